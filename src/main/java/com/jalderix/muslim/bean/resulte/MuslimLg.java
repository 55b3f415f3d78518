/*
 * Carries the parsed languages reply as three lists that share one entry shape. The entry
 * subclasses add nothing to LangBean and only give each list its own element type. A field added
 * to LangBean therefore reaches all three kinds at once.
 */
package com.jalderix.muslim.bean.resulte;

import java.util.List;

/**
 * The languages reply: reciters (mp3_lang), transliterations (phonetic_lang) and translations
 * (translation_lang). Each entry has a lang_code, a display_name, an author and an icon URL.
 */
public class MuslimLg {

    /**
     * Field names follow the reply's keys; each list stays null until set, so callers check before
     * iterating.
     */
    private List<Mp3LangBean> mp3_lang;
    private List<PhoneticLangBean> phonetic_lang;
    private List<TranslationLangBean> translation_lang;

    public List<Mp3LangBean> getMp3_lang() {
        return mp3_lang;
    }

    public void setMp3_lang(List<Mp3LangBean> mp3_lang) {
        this.mp3_lang = mp3_lang;
    }

    public List<PhoneticLangBean> getPhonetic_lang() {
        return phonetic_lang;
    }

    public void setPhonetic_lang(List<PhoneticLangBean> phonetic_lang) {
        this.phonetic_lang = phonetic_lang;
    }

    public List<TranslationLangBean> getTranslation_lang() {
        return translation_lang;
    }

    public void setTranslation_lang(List<TranslationLangBean> translation_lang) {
        this.translation_lang = translation_lang;
    }

    /** The fields every language entry has. */
    public static class LangBean {
        private String lang_code;
        private String display_name;
        private String author;
        /**
         * Held as the URL string only; nothing here loads it.
         */
        private String icon;

        public String getLang_code() {
            return lang_code;
        }

        public void setLang_code(String lang_code) {
            this.lang_code = lang_code;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Identical to the other two subclasses; entries differ only in which list they came from.
     */
    public static class Mp3LangBean extends LangBean {
    }

    public static class PhoneticLangBean extends LangBean {
    }

    public static class TranslationLangBean extends LangBean {
    }
}
