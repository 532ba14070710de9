// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib.helper;

/** A characteristic value decoded from its raw bytes. */
public abstract class AbstractAttribute {
    protected byte[] data;

    public byte[] getBytes() {
        return data;
    }
}
