// Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), written for this project (called members only).
package com.huawei.hihealthkit.data.store;

public interface HiRealTimeListener {
    /** The outcome of starting or stopping (0 = success). */
    void onResult(int state);

    /** A reading: resultCode 0 and a JSON value such as {"hr_info":"72","time_info":"1700000000000"}. */
    void onChange(int resultCode, String value);
}
