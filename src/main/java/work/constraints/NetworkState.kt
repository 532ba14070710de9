package work.constraints

/**
 * State of the network connection: whether it is connected, validated, metered and not roaming.
 */
data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean
)
