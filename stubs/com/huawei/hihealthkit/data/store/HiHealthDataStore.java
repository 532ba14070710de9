// Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), written for this project (called members only).
package com.huawei.hihealthkit.data.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time heart rate. No reading is produced by itself: a test hands one to the started
 * listeners with deliverHeartRate. Stopping ends the reading for every started listener.
 */
public final class HiHealthDataStore {
    private static final List<HiRealTimeListener> heartRateListeners = new ArrayList<>();

    private HiHealthDataStore() {
    }

    public static void startReadingHeartRate(Context context, HiRealTimeListener listener) {
        synchronized (heartRateListeners) {
            if (!heartRateListeners.contains(listener)) {
                heartRateListeners.add(listener);
            }
        }
        listener.onResult(0);
    }

    public static void stopReadingHeartRate(Context context, HiRealTimeListener listener) {
        synchronized (heartRateListeners) {
            heartRateListeners.clear();
        }
        listener.onResult(0);
    }

    /**
     * Stand-in only: hands a reading to every started listener, on the calling thread, as the
     * kit's onChange(resultCode, value). Returns how many listeners received it.
     */
    public static int deliverHeartRate(int resultCode, String value) {
        List<HiRealTimeListener> receivers;
        synchronized (heartRateListeners) {
            receivers = new ArrayList<>(heartRateListeners);
        }
        for (HiRealTimeListener receiver : receivers) {
            receiver.onChange(resultCode, value);
        }
        return receivers.size();
    }
}
