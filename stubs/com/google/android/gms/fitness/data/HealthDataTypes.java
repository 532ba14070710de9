// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.data;

public final class HealthDataTypes {
    /**
     * One field here; Google Fit's type also has supplemental-oxygen and measurement fields.
     */
    public static final DataType TYPE_OXYGEN_SATURATION =
            new DataType("com.google.oxygen_saturation", HealthFields.FIELD_OXYGEN_SATURATION);
    public static final DataType AGGREGATE_OXYGEN_SATURATION_SUMMARY = new DataType(
            "com.google.oxygen_saturation.summary",
            new Field("oxygen_saturation_average", Field.FORMAT_FLOAT),
            new Field("oxygen_saturation_min", Field.FORMAT_FLOAT),
            new Field("oxygen_saturation_max", Field.FORMAT_FLOAT));

    private HealthDataTypes() {
    }
}
