// Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), written for this project (called members only).
package com.huawei.hihealthkit.auth;

import android.content.Context;

/**
 * There is no Huawei Health app (and so no grant screen) here: every request is answered at once
 * as granted, result code 0 (success).
 */
public final class HiHealthAuth {
    private HiHealthAuth() {
    }

    public static void requestAuthorization(Context context, int[] writeTypes, int[] readTypes,
                                            IAuthorizationListener listener) {
        listener.onResult(0, "success");
    }
}
