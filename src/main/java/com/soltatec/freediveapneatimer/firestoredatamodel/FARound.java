/*
 * Plain per-round record with public int timings, a round number and a last-round flag.
 */
package com.soltatec.freediveapneatimer.firestoredatamodel;

public class FARound {
    public int id;
    public int roundNumber;
    public int roundTime;
    public int contractionTime;
    public int restTime;
    public int extraRestTime;
    public int extraRoundTime;
    public boolean isLastRound;

    public FARound() {
    }
}
