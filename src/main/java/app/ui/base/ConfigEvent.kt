/*
 * One-off UI events, where Error carries the message for a toast.
 */
package app.ui.base

sealed class ConfigEvent {
    data class Error(val error: String) : ConfigEvent()
}
