/*
 * Each call returns a Realm from Realm.getInstance using the application singleton's
 * configuration.
 */
package com.soltatec.freediveapneatimer.services

import com.soltatec.freediveapneatimer.Application

import io.realm.Realm

object RealmProvider : () -> Realm {
    override fun invoke(): Realm {
        return Realm.getInstance(Application.instance.getRealmConfig())
    }
}
