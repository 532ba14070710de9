/*
 * Turns a pulse oximeter's GATT notifications on one fixed service into pulse, SpO2 and waveform
 * broadcasts. enableBerryMedNotifications must run first: it finds the notify characteristic and
 * writes the client configuration descriptor. After that, handleBerryMedData parses each
 * notification it is given. The last pulse and SpO2 sent are kept in companion fields shared by
 * all calls, so a reading is broadcast and emitted to DataHub only when one of the two values
 * changes.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.soltatec.freediveapneatimer.utils.logText
import java.util.UUID
import oximeter.DataHub
import oximeter.OximeterReading
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class BerryMedParser {
    companion object {
        private var lastSpo: Byte = -1
        private var lastPulse: Byte = -1

        /**
         * Returns true once the descriptor write has been issued; the result of writeDescriptor is
         * not checked. Returns false when the service or characteristic is absent, so the caller
         * can try another profile.
         */
        fun enableBerryMedNotifications(deviceTitle: String?, gatt: BluetoothGatt): Boolean {
            val rxService = gatt.services.firstOrNull {
                it.uuid == UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455")
            }
            val notifyChar = rxService?.characteristics?.firstOrNull {
                it.uuid == UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616")
            }
            if(rxService!=null && notifyChar!=null){
                logText("Connect to service: ${rxService.uuid} \n char: ${notifyChar.uuid}")
                // Uses the standard Client Characteristic Configuration descriptor (0x2902);
                // writing the enable value to it is what makes the device start notifying.
                val descriptor = notifyChar.getDescriptor(clientConfigUuid)
                gatt.setCharacteristicNotification(notifyChar, true)
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(descriptor)
                logText("Try to connect to: BerryMed")
                return true
            }
            return false
        }

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun handleBerryMedData(
            chr: BluetoothGattCharacteristic,
            localBroadcastManager: LocalBroadcastManager,
            deviceTitle: String?
        ): Boolean {
            // Both the characteristic and its service must match; a string comparison works here
            // because UUID.toString yields lowercase text, like these literals.
            if ("49535343-1e4d-4bd9-ba61-23c647249616" == chr.uuid.toString() &&
                "49535343-fe7d-4ae5-8fa9-9fafd205e455" == chr.service.uuid.toString())
            {
                // High bit of the first byte marks oximeter data
                if((chr.value[0].toInt() and 0x80) > 0){}//oxy data, continue
                else return false

                val withWaveBytes = chr.value
                logText("From OX data (${withWaveBytes.size}) ${withWaveBytes.contentToString()}")
                var spo = chr.value[4] //spo
                // A reported 100 is stored and broadcast as 99.
                if(spo==100.toByte()){ spo=99.toByte()}
                // Bit 6 of byte 2 becomes bit 7 of the pulse. Example: byte 2 = 0x40 and byte 3 =
                // 0x10 give 0x80 or 0x10 = 0x90, which is 144, held as the signed byte -112.
                var pulse = (((chr.value[2].toInt() and 0x40) shl 1) or chr.value[3].toInt()).toByte() //pulse
                // Packets longer than 17 bytes carry four wave samples, taken 5 bytes apart at
                // indices 1, 6, 11 and 16. They are broadcast before any of the checks below, so
                // they go out even when the values are skipped.
                if(withWaveBytes.size > 17)//4ch wave data
                {
                    val extraIntent = Intent("oximeter_data_action").apply {
                        val forGraph = byteArrayOf(
                            withWaveBytes[1],
                            withWaveBytes[6],
                            withWaveBytes[11],
                            withWaveBytes[16])
                        putExtra("oximeter_chart_data", forGraph)
                    }
                    localBroadcastManager.sendBroadcast(extraIntent)
                }
                // SpO2 bytes from 101 to 127 are dropped but still count as handled.
                if(spo > 100)return true//do not process
                if(lastPulse==pulse && lastSpo==spo)return true//no change, avoid spam
                lastPulse=pulse
                lastSpo=spo
                val bpmIntent = Intent("oximeter_data_action").apply {
                    putExtra("oximeter_pulse_val", pulse)
                    putExtra("oximeter_spo_val", spo)
                }
                localBroadcastManager.sendBroadcast(bpmIntent)
                // Masking with 0xFF turns the signed bytes back into 0..255, so a pulse held as
                // -112 is emitted as 144.
                DataHub.readings.tryEmit(OximeterReading(pulse.toInt() and 0xFF, spo.toInt() and 0xFF))
                return true
            }
            return false
        }

        private val clientConfigUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
