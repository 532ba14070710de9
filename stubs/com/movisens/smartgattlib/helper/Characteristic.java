// Stand-in for SmartGattLib (com.movisens.smartgattlib), written for this project (called members only).
package com.movisens.smartgattlib.helper;

import com.movisens.smartgattlib.attributes.DefaultAttribute;

/** A GATT characteristic and the attribute class that decodes its value. */
public class Characteristic<T extends AbstractAttribute> extends UuidObject {
    private final Class<T> attributeClass;

    public Characteristic(String uuid, String name, Class<T> attributeClass) {
        super(uuid, name);
        this.attributeClass = attributeClass;
    }

    /** Decodes data; bytes the attribute class cannot decode come back as a DefaultAttribute. */
    public AbstractAttribute createAttribute(byte[] data) {
        try {
            return attributeClass.getConstructor(byte[].class).newInstance(data);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new DefaultAttribute(data);
        }
    }
}
