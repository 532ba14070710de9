// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.data.DataType;

import java.util.LinkedHashMap;
import java.util.Map;

/** The data types (and read/write access) an app asks the user for. */
public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Map<DataType, Integer> access;

    private FitnessOptions(Map<DataType, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "FitnessOptions" + access;
    }

    public static final class Builder {
        private final Map<DataType, Integer> access = new LinkedHashMap<>();

        public Builder addDataType(DataType dataType, int accessType) {
            if (accessType != ACCESS_READ && accessType != ACCESS_WRITE) {
                throw new IllegalArgumentException("valid access types are FitnessOptions.ACCESS_READ or FitnessOptions.ACCESS_WRITE");
            }
            access.put(dataType, accessType);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashMap<>(access));
        }
    }
}
