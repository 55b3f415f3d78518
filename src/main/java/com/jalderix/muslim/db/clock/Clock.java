/*
 * Holds one prayer's time and reminder settings for one day, as the entity greenDAO reads and
 * writes through ClockDao and ClockDb. Besides plain fields, it derives a display time from
 * timeMill. That uses the time format stored on the current user, which is looked up again on
 * every call.
 */
package com.jalderix.muslim.db.clock;

import com.base.share_data.ShareSparse;
import com.base.share_data.user.User;
import com.jalderix.muslim.utils.TimeFormatConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One prayer time of one day, a row of the CLOCK table (see ClockDao).
 */
public class Clock {

    /**
     * Null until the row is inserted; ClockDb.saveAll then sets the new id on the entity.
     */
    private Long id;
    /** The prayer instant in ms. */
    private long timeMill;
    /** The prayer's day, yyyy-MM-dd. */
    private String timeYMD;
    /** Minutes the reminder comes before the prayer. */
    private int preMunite;
    /** The alarm instant: timeMill minus preMunite minutes. */
    private long clockTime;
    /** 0 none, 1 notification, 2 notification and ringtone. */
    private int clockType;
    /** The ringtone, an asset path such as "clock_mp3/adhan.mp3". */
    private String clockVoicePath;
    private String prytimeName;
    /** The prayer's key, shared by its rows of every day ("fajr", "sunrise", ...). */
    private String iconId;
    /**
     * The four remark fields are only stored and returned; toString leaves them out.
     */
    private String remarkF;
    private String remarkS;
    private String remarkT;
    private String remarkSs;

    /**
     * Takes every column in table order; no value is checked or derived, so clockTime is stored as
     * given.
     */
    public Clock(Long id, long timeMill, String timeYMD, int preMunite, long clockTime, int clockType,
                 String clockVoicePath, String prytimeName, String iconId, String remarkF,
                 String remarkS, String remarkT, String remarkSs) {
        this.id = id;
        this.timeMill = timeMill;
        this.timeYMD = timeYMD;
        this.preMunite = preMunite;
        this.clockTime = clockTime;
        this.clockType = clockType;
        this.clockVoicePath = clockVoicePath;
        this.prytimeName = prytimeName;
        this.iconId = iconId;
        this.remarkF = remarkF;
        this.remarkS = remarkS;
        this.remarkT = remarkT;
        this.remarkSs = remarkSs;
    }

    /**
     * Not a column: timeMill in the current user's time format, "hh:mm AM" (one space before the
     * suffix, which callers split off) for the 12-hour format, else "HH:mm".
     */
    public String getShowTime() {
        // The current user is read under key "1"; with no user, the time shows in 24-hour form.
        User user = (User) ShareSparse.getValueBy("1");
        // Only an exact match with TimeFormatConfig's 12-hour value selects it; any other stored
        // value gives 24-hour.
        boolean format12 = user != null && new TimeFormatConfig().getFormat12().equals(user.getTimeFormat());
        // Locale.ENGLISH keeps AM/PM and Western digits whatever the device language, while the
        // device time zone applies. A 17:05 instant becomes "05:05 PM" or "17:05".
        return new SimpleDateFormat(format12 ? "hh:mm a" : "HH:mm", Locale.ENGLISH).format(new Date(timeMill));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimeMill() {
        return timeMill;
    }

    public void setTimeMill(long timeMill) {
        this.timeMill = timeMill;
    }

    public String getTimeYMD() {
        return timeYMD;
    }

    public void setTimeYMD(String timeYMD) {
        this.timeYMD = timeYMD;
    }

    public int getPreMunite() {
        return preMunite;
    }

    public void setPreMunite(int preMunite) {
        this.preMunite = preMunite;
    }

    public long getClockTime() {
        return clockTime;
    }

    public void setClockTime(long clockTime) {
        // No setter keeps clockTime in step with timeMill and preMunite, so after changing either,
        // set it too. A 12:30 prayer with 15 minutes needs a clockTime 900000 ms earlier, at
        // 12:15.
        this.clockTime = clockTime;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        // No range check: values outside 0 to 2 are stored as given.
        this.clockType = clockType;
    }

    public String getClockVoicePath() {
        return clockVoicePath;
    }

    public void setClockVoicePath(String clockVoicePath) {
        this.clockVoicePath = clockVoicePath;
    }

    public String getPrytimeName() {
        return prytimeName;
    }

    public void setPrytimeName(String prytimeName) {
        this.prytimeName = prytimeName;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getRemarkF() {
        return remarkF;
    }

    public void setRemarkF(String remarkF) {
        this.remarkF = remarkF;
    }

    public String getRemarkS() {
        return remarkS;
    }

    public void setRemarkS(String remarkS) {
        this.remarkS = remarkS;
    }

    public String getRemarkT() {
        return remarkT;
    }

    public void setRemarkT(String remarkT) {
        this.remarkT = remarkT;
    }

    public String getRemarkSs() {
        return remarkSs;
    }

    public void setRemarkSs(String remarkSs) {
        this.remarkSs = remarkSs;
    }

    @Override
    public String toString() {
        // Omits the remarks, so two clocks differing only there print alike.
        return "Clock{" +
                "id=" + id +
                ", timeMill=" + timeMill +
                ", timeYMD='" + timeYMD + '\'' +
                ", preMunite=" + preMunite +
                ", clockTime=" + clockTime +
                ", clockType=" + clockType +
                ", clockVoicePath='" + clockVoicePath + '\'' +
                ", prytimeName='" + prytimeName + '\'' +
                ", iconId='" + iconId + '\'' +
                '}';
    }
}
