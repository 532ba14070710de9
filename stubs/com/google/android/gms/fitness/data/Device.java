// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.data;

/** The hardware a data source reads from. */
public final class Device {
    private final String manufacturer;
    private final String model;
    private final String uid;
    private final int type;

    public Device(String manufacturer, String model, String uid, int type) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Device)) {
            return false;
        }
        Device that = (Device) other;
        return type == that.type && String.valueOf(manufacturer).equals(String.valueOf(that.manufacturer))
                && String.valueOf(model).equals(String.valueOf(that.model))
                && String.valueOf(uid).equals(String.valueOf(that.uid));
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "Device{" + manufacturer + ":" + model + ":" + uid + "}";
    }
}
