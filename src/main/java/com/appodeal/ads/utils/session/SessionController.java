/*
 * Declares a session controller that extends SessionCounters, adding lifecycle callback
 * registration, command handling with a nullable result, a non-null session state and the current
 * session record.
 */
package com.appodeal.ads.utils.session;

import com.appodeal.ads.modules.common.internal.context.ActivityProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import un.u_2;

public interface SessionController extends SessionCounters {

    void addLifecycleCallback(@NotNull ActivityProvider.LifecycleCallback callback);

    @Nullable
    Object handleCommand(@NotNull SessionCommand command);

    @NotNull
    u_2 getSessionState();

    @Nullable
    SessionRecord getCurrentSession();
}
