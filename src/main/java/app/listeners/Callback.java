/*
 * Single-method handler that receives a non-null SessionEvent.
 */
package app.listeners;

import events.SessionEvent;

import androidx.annotation.NonNull;

public interface Callback {
    void handle(@NonNull SessionEvent event);
}
