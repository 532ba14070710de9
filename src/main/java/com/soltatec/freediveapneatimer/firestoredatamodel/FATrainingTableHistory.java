/*
 * Plain history record holding an id, a Timestamp date, two int values and a description.
 */
package com.soltatec.freediveapneatimer.firestoredatamodel;

import com.google.firebase.Timestamp;

public class FATrainingTableHistory {
    public String id;
    public Timestamp trainingDate;
    public int bestTimeValue;
    public int avgContractionTime;
    public String description;

    public FATrainingTableHistory() {
    }
}
