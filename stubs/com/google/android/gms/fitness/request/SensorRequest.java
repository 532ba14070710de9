// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;

/** Which live data a listener wants: here, one data source. */
public final class SensorRequest {
    private final DataSource dataSource;

    private SensorRequest(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public static final class Builder {
        private DataSource dataSource;

        public Builder setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public SensorRequest build() {
            if (dataSource == null) {
                throw new IllegalStateException("Must call setDataSource() or setDataType()");
            }
            return new SensorRequest(dataSource);
        }
    }
}
