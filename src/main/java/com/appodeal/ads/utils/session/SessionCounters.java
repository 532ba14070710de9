/*
 * Declares session counters that can be reset or restored from a JSONObject, started and stopped,
 * and read as elapsed time or count flows.
 */
package com.appodeal.ads.utils.session;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import un.i0_2;

public interface SessionCounters {

    void reset();

    void restore(@NotNull JSONObject jsonObject);

    @NotNull
    i0_2<Integer> getSessionCount();

    void start();

    long getElapsedTime();

    @NotNull
    i0_2<Long> getElapsedTimeFlow();

    void stop();
}
