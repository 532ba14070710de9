/*
 * Plain user record: uid, name, best time and trainingTables string.
 */
package com.soltatec.freediveapneatimer.firestoredatamodel;

public class FAUser {
    public String uid;
    public String name;
    public int userBestTime;
    public String trainingTables;

    public FAUser() {
    }
}
