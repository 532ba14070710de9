// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib.attributes;

import com.movisens.smartgattlib.helper.AbstractAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart Rate Measurement (0x2A37), little-endian: a flags byte, then the heart rate (UINT8, or
 * UINT16 when flag bit 0 is set), then energy expended (UINT16 kJ, when bit 3 is set), then RR
 * intervals (UINT16 in 1/1024 s, when bit 4 is set) to the end. Bits 1-2 give sensor contact.
 * Too few bytes throw IndexOutOfBoundsException (Characteristic.createAttribute then falls back to
 * a DefaultAttribute).
 */
public class HeartRateMeasurement extends AbstractAttribute {
    public enum SensorWorn {
        UNSUPPORTED, WORN, NOT_WORN
    }

    private final int hr;
    private final int ee;
    private final SensorWorn sensorWorn;
    private final List<Float> rrIntervals = new ArrayList<>();

    public HeartRateMeasurement(byte[] data) {
        this.data = data;
        int flags = uint8(data, 0);
        int offset = 1;
        if ((flags & 0x01) != 0) {
            hr = uint16(data, offset);
            offset += 2;
        } else {
            hr = uint8(data, offset);
            offset += 1;
        }
        if ((flags & 0x04) == 0) {
            sensorWorn = SensorWorn.UNSUPPORTED;
        } else {
            sensorWorn = (flags & 0x02) != 0 ? SensorWorn.WORN : SensorWorn.NOT_WORN;
        }
        if ((flags & 0x08) != 0) {
            ee = uint16(data, offset);
            offset += 2;
        } else {
            ee = -1;
        }
        if ((flags & 0x10) != 0) {
            for (; offset + 1 < data.length; offset += 2) {
                rrIntervals.add(uint16(data, offset) / 1024f);
            }
        }
    }

    private static int uint8(byte[] data, int offset) {
        if (offset >= data.length) {
            throw new IndexOutOfBoundsException("Heart rate measurement too short: " + data.length + " bytes");
        }
        return data[offset] & 0xFF;
    }

    private static int uint16(byte[] data, int offset) {
        return uint8(data, offset) | (uint8(data, offset + 1) << 8);
    }

    /** Beats per minute. */
    public int getHr() {
        return hr;
    }

    /** Energy expended in kJ, or -1 when the measurement carries none. */
    public int getEe() {
        return ee;
    }

    public SensorWorn getSensorWorn() {
        return sensorWorn;
    }

    /** RR intervals in seconds, oldest first. */
    public List<Float> getRrIntervals() {
        return rrIntervals;
    }

    @Override
    public String toString() {
        return "Heart Rate Measurement: hr = " + hr + " bpm, ee = " + ee + ", sensorworn = " + sensorWorn;
    }
}
