// Stand-in for Google Fit (play-services-fitness, com.google.android.gms.fitness), written for this project (called members only).
package com.google.android.gms.fitness;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live sensor data. Nothing is found or produced by itself: a test makes a source findable with
 * addDataSource and hands a point to the registered listeners with deliverDataPoint. Like the real
 * service, registrations outlive the client object that made them; reset() forgets them all.
 */
public class SensorsClient {
    private static final List<DataSource> dataSources = new ArrayList<>();
    private static final Map<OnDataPointListener, SensorRequest> listeners = new LinkedHashMap<>();

    private final Context context;
    private final GoogleSignInAccount account;

    SensorsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /** Fails, as the real API does, when no account is signed in (the placeholder account has no id). */
    public Task<List<DataSource>> findDataSources(DataSourcesRequest request) {
        if (account == null || account.getId() == null) {
            return Tasks.forException(new Exception("4: The user must be signed in to make this API call."));
        }
        List<DataSource> found = new ArrayList<>();
        synchronized (SensorsClient.class) {
            for (DataSource source : dataSources) {
                boolean typeWanted = request.getDataTypes().contains(source.getDataType());
                boolean sourceTypeWanted = request.getDataSourceTypes().isEmpty()
                        || request.getDataSourceTypes().contains(source.getType());
                if (typeWanted && sourceTypeWanted) {
                    found.add(source);
                }
            }
        }
        // The task is returned already complete; the real client completes it later, after the
        // query to Google Play services returns.
        return Tasks.forResult(found);
    }

    /** Fails, as the real API does, for heart rate while the app lacks BODY_SENSORS. */
    public Task<Void> add(SensorRequest request, OnDataPointListener listener) {
        DataType type = request.getDataSource().getDataType();
        if (type.equals(DataType.TYPE_HEART_RATE_BPM)
                && context.checkSelfPermission(Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException(type.getName() + " requires android.permission.BODY_SENSORS"));
        }
        synchronized (SensorsClient.class) {
            listeners.put(listener, request);
        }
        // The task is already complete when add returns; the real client completes it only once
        // Google Play services has registered the listener.
        return Tasks.forResult(null);
    }

    /** True when the listener was registered. */
    public Task<Boolean> remove(OnDataPointListener listener) {
        synchronized (SensorsClient.class) {
            return Tasks.forResult(listeners.remove(listener) != null);
        }
    }

    /** Stand-in only: a test makes a data source findable by findDataSources. */
    public static synchronized void addDataSource(DataSource dataSource) {
        dataSources.add(dataSource);
    }

    /**
     * Stand-in only: a test hands a data point to every listener registered for its data source,
     * on the calling thread. Returns how many listeners received it.
     */
    public static int deliverDataPoint(DataPoint dataPoint) {
        List<OnDataPointListener> receivers = new ArrayList<>();
        synchronized (SensorsClient.class) {
            for (Map.Entry<OnDataPointListener, SensorRequest> entry : listeners.entrySet()) {
                if (entry.getValue().getDataSource().equals(dataPoint.getDataSource())) {
                    receivers.add(entry.getKey());
                }
            }
        }
        for (OnDataPointListener receiver : receivers) {
            receiver.onDataPoint(dataPoint);
        }
        return receivers.size();
    }

    /** Stand-in only: forget every findable source and every registered listener. */
    public static synchronized void reset() {
        dataSources.clear();
        listeners.clear();
    }
}
