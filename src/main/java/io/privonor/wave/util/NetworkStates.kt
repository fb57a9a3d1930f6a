package io.privonor.wave.util

/*
 * The kinds of network DeviceUtil's monitor reports (see DeviceDataProvider.getConnectionType).
 */

object EthernetState : BaseModel()

object WifiState : BaseModel()

object UnknownNetworkState : BaseModel()

data class CellularState(val generation: CellularGeneration) : BaseModel()

/** The mobile network generation; the same constants as [NetworkGeneration]. */
enum class CellularGeneration {
    UNKNOWN,
    TWO,
    THREE,
    FOUR,
    FIVE,
}

/** The name data/NetworkGenerationSwitchMap switches on. */
enum class NetworkGeneration {
    UNKNOWN,
    TWO,
    THREE,
    FOUR,
    FIVE,
}
