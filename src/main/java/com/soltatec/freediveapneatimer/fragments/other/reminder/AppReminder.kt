/*
 * Lets the user pick a reminder time and turn day switches on or off, and keeps one alarm aimed at
 * WakeupReceiver armed while any switch is on. onCreate restores the time, the eight switch flags
 * and alarmOn from a preferences file, then wires the time button and the switches. Turning a
 * switch on calls scheduleAlarm and turning one off calls cancelAlarm(1); either way the new flag
 * is then saved. Picking a new time cancels and re-arms a running alarm. Scheduling and cancelling
 * both build the PendingIntent with request code 19823 and the same Intent, so they address the
 * same alarm.
 */
package com.soltatec.freediveapneatimer.fragments.other.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.AlarmManagerCompat
import androidx.databinding.DataBindingUtil
import app.databinding.TrainingBinding
import com.soltatec.freediveapneatimer.R
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.util.Calendar

class AppReminder : AppCompatActivity() {

    /**
     * Reminder time in 24-hour form; onCreate replaces these with stored values, or 10:00 if none
     * are stored.
     */
    private var hour = 0
    private var minute = 0
    /**
     * One flag per switch, saved under the keys bMon to bWeek; the alarm stays armed while at
     * least one of them is true.
     */
    private var monEnabled=false
    private var tueEnabled=false
    private var wedEnabled=false
    private var thuEnabled=false
    private var friEnabled=false
    private var satEnabled=false
    private var sunEnabled=false
    private var weekEnabled=false
    /**
     * Tracks whether an alarm is armed and is saved under isAlarmOn, so scheduleAlarm does not arm
     * a second one after a relaunch.
     */
    private var alarmOn = false
    lateinit var binding: TrainingBinding
    lateinit var prefs: SharedPreferences
    /**
     * Fetched again and overwritten on every schedule or cancel, so these carry no state from one
     * call to the next.
     */
    private var alarmManager: AlarmManager? = null
    private  var  pendingIntent: PendingIntent? = null
    companion object{
        const val REMINDER_PREFS_NAME = "reminderPrefsName"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_reminder)
        // The preferences file is private to the app.
        prefs = getSharedPreferences(REMINDER_PREFS_NAME, MODE_PRIVATE)

        // These keys match the ones written in showTimePicker, scheduleAlarm, cancelAlarm and
        // toggleDay; prefs must be assigned above before any of them is read.
        hour = prefs.getInt("monH",10)
        minute = prefs.getInt("monMin",0)
        monEnabled=prefs.getBoolean("bMon",false)
        tueEnabled=prefs.getBoolean("bTue",false)
        wedEnabled=prefs.getBoolean("bWen",false)
        thuEnabled=prefs.getBoolean("bThu",false)
        friEnabled=prefs.getBoolean("bFri",false)
        satEnabled=prefs.getBoolean("bSat",false)
        sunEnabled=prefs.getBoolean("bSun",false)
        weekEnabled=prefs.getBoolean("bWeek",false)
        alarmOn = prefs.getBoolean("isAlarmOn",false)

        // The switches show the stored flags. On a click the switch flips itself while toggleDay
        // flips the matching field, which keeps the two in step.
        binding.swMon.isChecked=monEnabled
        binding.swTue.isChecked=tueEnabled
        binding.swWen.isChecked=wedEnabled
        binding.swThu.isChecked=thuEnabled
        binding.swFri.isChecked=friEnabled
        binding.swSat.isChecked=satEnabled
        binding.swSun.isChecked=sunEnabled
        binding.swWeek.isChecked=weekEnabled


       updateTimeText()
       binding.btnTime.setOnClickListener{showTimePicker()}
       // The codes follow Calendar's day numbering, Sunday 1 through Saturday 7, with 8 for the
       // whole-week switch.
       binding.swMon.setOnClickListener{toggleDay(2)}
       binding.swTue.setOnClickListener{toggleDay(3)}
       binding.swWen.setOnClickListener{toggleDay(4)}
       binding.swThu.setOnClickListener{toggleDay(5)}
       binding.swFri.setOnClickListener{toggleDay(6)}
       binding.swSat.setOnClickListener{toggleDay(7)}
       binding.swSun.setOnClickListener{toggleDay(1)}
       binding.swWeek.setOnClickListener{toggleDay(8)}
    }


    /**
     * Zero-pads each part to two digits, so hour 9 and minute 5 give "09:05", while 14 and 30 give
     * "14:30".
     */
    fun updateTimeText(){
        var timeText = ""
        timeText = if (hour < 10) {
            timeText + "0" + hour
        } else {
            timeText + hour
        }
        timeText = if (minute < 10) {
            "$timeText:0$minute"
        } else {
            "$timeText:$minute"
        }
        binding.btnTime.text = timeText
    }

    fun showTimePicker(){
        // Opens in the device's 12- or 24-hour style, preset to the current time.
        val builder: MaterialTimePicker.Builder = MaterialTimePicker.Builder()
            .setTimeFormat(
                if (DateFormat.is24HourFormat(this)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
            )
                    .setHour(hour)
            .setMinute(minute)

        val picker = builder.build()
        picker.show(supportFragmentManager, "time_tag")
        // The listener is registered after show, which still works because the positive click can
        // only come later.
        picker.addOnPositiveButtonClickListener {
           hour = picker.hour
            minute = picker.minute
            updateTimeText()

            // The time is stored under the same monH and monMin keys that onCreate reads,
            // whichever day switches are on.
            prefs.edit().putInt("monH", hour).apply()
            prefs.edit().putInt("monMin", minute).apply()
            // Reschedule a running alarm for the new time
            if(alarmOn) {
                // Mode 2 cancels whatever the switches say and clears alarmOn. scheduleAlarm needs
                // alarmOn to be false before it will arm the new time.
                cancelAlarm(2)
                alarmOn = false
                scheduleAlarm()
            }
        }
    }

    fun scheduleAlarm(){
        // While an alarm is armed this does nothing, so turning on a second day keeps the existing
        // alarm.
        if(!alarmOn) {
            alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent = Intent(this, WakeupReceiver::class.java)
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates it with this
            // intent's data. Android 12 and later require a mutability flag such as
            // FLAG_IMMUTABLE.
            pendingIntent = PendingIntent.getBroadcast(
                this,
                19823,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Sets today at hour:minute:00; the date is not tied to any enabled weekday.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)

            val currentTime = Calendar.getInstance()
            // A time that has already passed moves to tomorrow. At 14:00, choosing 10:00 arms the
            // alarm for 10:00 the next day, while choosing 15:00 arms it for today.
            if (calendar.before(currentTime)) {
                calendar.add(Calendar.DATE, 1)
            }

            // This is a one-shot alarm that can fire during Doze; nothing in this class re-arms it
            // after it fires.
            AlarmManagerCompat.setAndAllowWhileIdle(
                alarmManager!!,
                AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent!!
            )

            alarmOn = true
            // Saved so that a later onCreate restores it.
            prefs.edit().putBoolean("isAlarmOn", alarmOn).apply()
        }
    }

    // Mode 1 cancels only once no day is enabled any more; any other mode cancels unconditionally
    fun cancelAlarm(mode: Int) {
        if(mode==1) {
            // Turning Monday off while Friday is still on leaves the alarm in place; turning off
            // the last switch cancels it.
            if(!monEnabled && !tueEnabled && !wedEnabled && !thuEnabled && !friEnabled && !satEnabled && !sunEnabled && !weekEnabled){
                if (alarmOn) {
                    alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val alarmIntent = Intent(this, WakeupReceiver::class.java)
                    // Uses the same request code and Intent as scheduleAlarm, so this finds the
                    // armed PendingIntent; the differing flags do not take part in that match.
                    pendingIntent = PendingIntent.getBroadcast(
                        this,
                        19823,
                        alarmIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    alarmManager?.cancel(pendingIntent!!)
                    alarmOn = false
                    prefs.edit().putBoolean("isAlarmOn", alarmOn).apply()
                }
            }
        }
        else {
            alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent = Intent(this, WakeupReceiver::class.java)
            pendingIntent = PendingIntent.getBroadcast(
                this,
                19823,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager?.cancel(pendingIntent!!)
            alarmOn = false
            prefs.edit().putBoolean("isAlarmOn", alarmOn).apply()
        }
    }

    // Mode: 1 = Sunday, 2..7 = Monday..Saturday, 8 = whole week
    fun toggleDay(mode: Int) {
        // Each branch flips its flag, then schedules if the flag became true or tries a mode-1
        // cancel if it became false, and saves the new value. Codes outside 1 to 8 change nothing.
        when (mode) {
            2 -> {
                monEnabled=!monEnabled
                if(monEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bMon",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bMon",false).apply()
                }
            }
            3 -> {
                tueEnabled=!tueEnabled
                if(tueEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bTue",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bTue",false).apply()
                }
            }
            4 -> {
                wedEnabled=!wedEnabled
                if(wedEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bWen",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bWen",false).apply()
                }
            }
            5 -> {
                thuEnabled=!thuEnabled
                if(thuEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bThu",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bThu",false).apply()
                }
            }
            6 -> {
                friEnabled=!friEnabled
                if(friEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bFri",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bFri",false).apply()
                }
            }
            7 -> {
                satEnabled=!satEnabled
                if(satEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bSat",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bSat",false).apply()
                }
            }
            1 -> {
                sunEnabled=!sunEnabled
                if(sunEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bSun",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bSun",false).apply()
                }
            }
            8 -> {
                weekEnabled=!weekEnabled
                if(weekEnabled) {
                    scheduleAlarm()
                    prefs.edit().putBoolean("bWeek",true).apply()
                }
                else {
                    cancelAlarm(1)
                    prefs.edit().putBoolean("bWeek",false).apply()
                }
            }
        }
    }

}
