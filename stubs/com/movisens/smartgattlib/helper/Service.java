// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib.helper;

public class Service extends UuidObject {
    public Service(String uuid, String name) {
        super(uuid, name);
    }
}
