// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.data;

/** One named value of a data type. */
public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_BPM = new Field("bpm", FORMAT_FLOAT);

    private final String name;
    private final int format;

    /**
     * Fields here are equal only by identity; the real Field compares name and format.
     */
    Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return name + "(" + (format == FORMAT_FLOAT ? "f" : "i") + ")";
    }
}
