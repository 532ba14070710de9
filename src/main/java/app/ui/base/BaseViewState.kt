/*
 * Immutable UI state: an optional error message and a loading flag.
 */
package app.ui.base

data class BaseViewState(
    val error: String? = null,
    val isLoading: Boolean = false
)
