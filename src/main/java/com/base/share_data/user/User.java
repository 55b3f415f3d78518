/*
 * Plain bean holding every user setting the app keeps, stored by ShareDataDb as one JSON text via
 * fastjson. fastjson maps it through the implicit no-argument constructor and the getters and
 * setters, so renaming an accessor changes the stored key and a user saved earlier loses that
 * value on load. ShareSparse hands out one shared instance: a setter's change is seen by every
 * reader at once but reaches the database only when the user is saved again.
 */
package com.base.share_data.user;

/**
 * The app's one user, kept in ShareSparse and ShareDataDb under "1".
 */
public class User {
    /** Creation time in milliseconds, as text. */
    private String id;
    /** The date (yyyy-MM-dd) the location was last refreshed; "" until then. */
    private String tody = "";
    private String city;
    /**
     * lat and lng start at 0.0, and a stored user missing them reads back as 0.0, so an unset
     * location looks like 0, 0.
     */
    private double lat;
    private double lng;
    /** The device locale, e.g. "en_US". */
    private String localLg;
    /** The qibla angle at lat/lng. */
    private double newAngle;
    /**
     * kaabasSkin, kaabasPoint and homeBg have no default, so they are null until set, and also
     * after loading a user stored without them.
     */
    private String kaabasSkin;
    private String kaabasPoint;
    private String homeBg;
    /** In memory, what changed: 1 wallpaper, 2 clocks or settings, 3 location, 4 compass skin, 5 languages; 0 once handled. */
    private int refresh;
    private boolean scriptureProgress;
    /** "title&pos&clId" of the last read place. */
    private String scriptureProgressP;
    /**
     * asrJuristic, adjustHighLats, calcMethod and rePlaySp are plain ints that default to 0, also
     * for a stored user that lacks them.
     */
    private int asrJuristic;
    private int adjustHighLats;
    private int calcMethod;
    private String arabLg;
    /** Language codes of the reciter, transliteration and translation. */
    private String mp3;
    private String transliteration;
    private String translate;
    private String mp3Msg;
    private String translateMsg;
    /** "0", "1" or "2". */
    private String spPlayType;
    private int rePlaySp;
    private String version;
    private String timeFormat;
    private boolean login;
    private String headUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTody() {
        return tody;
    }

    public void setTody(String tody) {
        this.tody = tody;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLocalLg() {
        return localLg;
    }

    public void setLocalLg(String localLg) {
        this.localLg = localLg;
    }

    public double getNewAngle() {
        return newAngle;
    }

    public void setNewAngle(double newAngle) {
        this.newAngle = newAngle;
    }

    public String getKaabasSkin() {
        return kaabasSkin;
    }

    public void setKaabasSkin(String kaabasSkin) {
        this.kaabasSkin = kaabasSkin;
    }

    public String getKaabasPoint() {
        return kaabasPoint;
    }

    public void setKaabasPoint(String kaabasPoint) {
        this.kaabasPoint = kaabasPoint;
    }

    public String getHomeBg() {
        return homeBg;
    }

    public void setHomeBg(String homeBg) {
        this.homeBg = homeBg;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    /**
     * The getter is named with get, not is, yet fastjson still treats this pair as the property
     * "scriptureProgress".
     */
    public boolean getScriptureProgress() {
        return scriptureProgress;
    }

    public void setScriptureProgress(boolean scriptureProgress) {
        this.scriptureProgress = scriptureProgress;
    }

    public String getScriptureProgressP() {
        return scriptureProgressP;
    }

    public void setScriptureProgressP(String scriptureProgressP) {
        this.scriptureProgressP = scriptureProgressP;
    }

    public int getAsrJuristic() {
        return asrJuristic;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public int getAdjustHighLats() {
        return adjustHighLats;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    public int getCalcMethod() {
        return calcMethod;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public String getArabLg() {
        return arabLg;
    }

    public void setArabLg(String arabLg) {
        this.arabLg = arabLg;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getMp3Msg() {
        return mp3Msg;
    }

    public void setMp3Msg(String mp3Msg) {
        this.mp3Msg = mp3Msg;
    }

    public String getTranslateMsg() {
        return translateMsg;
    }

    public void setTranslateMsg(String translateMsg) {
        this.translateMsg = translateMsg;
    }

    public String getSpPlayType() {
        return spPlayType;
    }

    public void setSpPlayType(String spPlayType) {
        this.spPlayType = spPlayType;
    }

    public int getRePlaySp() {
        return rePlaySp;
    }

    public void setRePlaySp(int rePlaySp) {
        this.rePlaySp = rePlaySp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * This boolean getter named with is maps to the JSON property "login".
     */
    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /** The key prefix of this user's language choice: mp3|transliteration|translate. */
    public String getLgAll() {
        // Plain string concatenation, so unset parts appear as the text "null": mp3 "ar",
        // transliteration null and translate "en" give "ar|null|en". Being a getter, it is also
        // written by fastjson as "lgAll" and ignored on parse, since it has no setter.
        return mp3 + "|" + transliteration + "|" + translate;
    }
}
