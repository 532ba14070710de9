// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib.attributes;

import com.movisens.smartgattlib.helper.AbstractAttribute;

/** Raw bytes of a characteristic with no decoder. */
public class DefaultAttribute extends AbstractAttribute {
    public DefaultAttribute(byte[] data) {
        this.data = data;
    }
}
