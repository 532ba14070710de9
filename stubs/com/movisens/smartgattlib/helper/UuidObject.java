// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib.helper;

import java.util.UUID;

/** A GATT UUID with a readable name; 4-digit short forms expand onto the Bluetooth base UUID. */
public class UuidObject {
    private static final long BLUETOOTH_BASE_LSB = 0x800000805f9b34fbL;

    private final UUID uuid;
    private final String name;

    public UuidObject(String uuid, String name) {
        this.uuid = uuid.length() == 4
                ? new UUID((Long.parseLong(uuid, 16) << 32) | 0x1000L, BLUETOOTH_BASE_LSB)
                : UUID.fromString(uuid);
        this.name = name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
