// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A search for data sources by data type and, optionally, by source type (raw / derived). */
public final class DataSourcesRequest {
    private final List<DataType> dataTypes;
    private final List<Integer> dataSourceTypes;

    private DataSourcesRequest(Builder builder) {
        dataTypes = Collections.unmodifiableList(builder.dataTypes);
        dataSourceTypes = Collections.unmodifiableList(builder.dataSourceTypes);
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    /** Empty means any source type. */
    public List<Integer> getDataSourceTypes() {
        return dataSourceTypes;
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private final List<Integer> dataSourceTypes = new ArrayList<>();

        public Builder setDataTypes(DataType... dataTypes) {
            this.dataTypes.clear();
            this.dataTypes.addAll(Arrays.asList(dataTypes));
            return this;
        }

        public Builder setDataSourceTypes(int... dataSourceTypes) {
            this.dataSourceTypes.clear();
            for (int type : dataSourceTypes) {
                this.dataSourceTypes.add(type);
            }
            return this;
        }

        public DataSourcesRequest build() {
            if (dataTypes.isEmpty()) {
                throw new IllegalStateException("Must specify at least one data type");
            }
            return new DataSourcesRequest(this);
        }
    }
}
