// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib;

import com.movisens.smartgattlib.helper.Service;

public final class Services {
    public static final Service HEART_RATE = new Service("180d", "Heart Rate");

    private Services() {
    }
}
