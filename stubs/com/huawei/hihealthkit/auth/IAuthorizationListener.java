// Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), written for this project (called members only).
package com.huawei.hihealthkit.auth;

public interface IAuthorizationListener {
    void onResult(int resultCode, Object resultDesc);
}
