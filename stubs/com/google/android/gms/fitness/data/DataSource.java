// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness.data;

/** Where data points come from: a data type, raw or derived, and optionally a device and stream name. */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final Device device;
    private final String streamName;

    private DataSource(Builder builder) {
        dataType = builder.dataType;
        type = builder.type;
        device = builder.device;
        streamName = builder.streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public Device getDevice() {
        return device;
    }

    public String getStreamName() {
        return streamName;
    }

    /**
     * The identifier here has no application package part and uses Device.toString for the device,
     * so two sources that differ only by app are equal, and its text should be compared, not
     * parsed, since the real API builds it differently.
     */
    public String getStreamIdentifier() {
        return (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType.getName()
                + (device == null ? "" : ":" + device) + ":" + streamName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataSource && ((DataSource) other).getStreamIdentifier().equals(getStreamIdentifier());
    }

    @Override
    public int hashCode() {
        return getStreamIdentifier().hashCode();
    }

    @Override
    public String toString() {
        return "DataSource{" + getStreamIdentifier() + "}";
    }

    public static final class Builder {
        private DataType dataType;
        private int type = -1;
        private Device device;
        private String streamName = "";

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setDevice(Device device) {
            this.device = device;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName == null ? "" : streamName;
            return this;
        }

        /** As in the real API, the data type and the source type must be set. */
        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
