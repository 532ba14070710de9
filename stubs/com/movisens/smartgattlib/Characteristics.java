// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib;

import com.movisens.smartgattlib.attributes.DefaultAttribute;
import com.movisens.smartgattlib.attributes.HeartRateMeasurement;
import com.movisens.smartgattlib.helper.Characteristic;

import java.util.UUID;

public final class Characteristics {
    public static final Characteristic<HeartRateMeasurement> HEART_RATE_MEASUREMENT =
            new Characteristic<>("2a37", "Heart Rate Measurement", HeartRateMeasurement.class);

    private Characteristics() {
    }

    /** The known characteristic with this UUID, else an unnamed one whose values stay raw bytes. */
    public static Characteristic<?> lookup(UUID uuid) {
        // Only Heart Rate Measurement is known here. SmartGattLib's own lookup covers the standard
        // GATT characteristics, so other standard UUIDs come back unnamed only in this stub.
        if (HEART_RATE_MEASUREMENT.getUuid().equals(uuid)) {
            return HEART_RATE_MEASUREMENT;
        }
        return new Characteristic<>(uuid.toString(), "Unknown characteristic", DefaultAttribute.class);
    }
}
