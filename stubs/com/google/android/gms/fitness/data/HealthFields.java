// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.data;

public final class HealthFields {
    /** Blood oxygen saturation in percent, the field of HealthDataTypes.TYPE_OXYGEN_SATURATION. */
    public static final Field FIELD_OXYGEN_SATURATION = new Field("oxygen_saturation", Field.FORMAT_FLOAT);

    private HealthFields() {
    }
}
