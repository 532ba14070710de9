/*
 * Decodes oximeter notifications by their first byte. One header value marks a realtime pulse and
 * SpO2 packet, and another marks a chart packet made of the remaining bytes. Each recognised
 * packet is sent as a local broadcast and pushed to DataHub. Any other header returns false with
 * no side effects, and the gatt argument is never read.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Intent
import oximeter.ChartData
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Parses oximeter packets.
 * Returns true if the packet was handled as oximeter data.
 */
object PacketParser {

    fun handlePacket(
        gatt: BluetoothGatt?,
        chr: BluetoothGattCharacteristic,
        localBroadcastManager: LocalBroadcastManager
    ): Boolean {
        val data = chr.value
        val header = data[0]

        if (header.toInt() == -127) {
            // Realtime packet: [cmd][pulse][spo2]
            val intent = Intent("oximeter_data_action")
            intent.putExtra("oximeter_pulse_val", data[1])
            intent.putExtra("oximeter_spo_val", data[2])
            localBroadcastManager.sendBroadcast(intent)

            // The pulse byte is compared as a signed byte, so only values 1 to 127 emit a reading.
            // These values are widened without masking.
            if (data[1] > 0) {
                DataHub.readings.tryEmit(
                    OximeterReading(
                        pulse = data[1].toInt(),
                        spo = data[2].toInt()
                    )
                )
            }
            return true
        }

        if (header.toInt() == -128) {
            // Chart data packet: [cmd][v1..vN]
            val intent = Intent("oximeter_data_action")
            // The array is one byte shorter than the packet. For example, [-128, a, b, c, d]
            // yields [a, b, c, d], which then replaces DataHub.chartData as a whole.
            val values = ByteArray(data.size - 1)
            System.arraycopy(data, 1, values, 0, values.size)
            intent.putExtra("oximeter_chart_data", values)
            localBroadcastManager.sendBroadcast(intent)

            DataHub.chartData.value = ChartData(
                values.map { it.toInt() }
            )
            return true
        }

        return false
    }
}
