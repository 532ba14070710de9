/*
 * Turns a list of strings into a JSON array string and back with Gson for Room columns, creating a
 * new Gson on every call.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

 class StringToListConverter {
    @TypeConverter
    fun restoreList(listOfString: String?): List<String?>? {
        return Gson().fromJson(listOfString, object : TypeToken<List<String?>?>() {}.getType())
    }

    @TypeConverter
    fun joinList(listOfString: List<String?>?): String? {
        return Gson().toJson(listOfString);
    }
}
