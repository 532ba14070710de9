// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

public interface OnDataPointListener {
    void onDataPoint(DataPoint dataPoint);
}
