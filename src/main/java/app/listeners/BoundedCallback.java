/*
 * Event handler that carries a fixed integer range, minValue to maxValue, set at construction; the
 * constructor accepts any two ints.
 */
package app.listeners;

import events.SessionEvent;

import androidx.annotation.NonNull;

public abstract class BoundedCallback {

    public BoundedCallback(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public final int minValue;
    public final int maxValue;

    public abstract void handle(@NonNull SessionEvent event);
}
