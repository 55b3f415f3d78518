/*
 * Carries one ringtone choice for the reminder screen: a name and asset path fixed at
 * construction, plus a selection flag and a playback state and progress that callers update while
 * previewing it, starting at false, 0 and 0.0.
 */
package com.jalderix.muslim.db.clock;

/**
 * A ringtone offered on the reminder screen. Not stored: no DAO, no table.
 */
public class ClockMp3 {

    private String id;
    private String name;
    /** Asset path, "clock_mp3/<name>.mp3". */
    private String path;
    /**
     * Marks the selected entry; nothing in this class keeps it unique across a list.
     */
    private boolean choice;
    /** 0 idle, 1 playing, 2 paused, 3 stopped. */
    private int playState;
    /** Playback progress in degrees, 0 to 360. */
    private double playProgress;

    public ClockMp3(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public double getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(double playProgress) {
        this.playProgress = playProgress;
    }
}
