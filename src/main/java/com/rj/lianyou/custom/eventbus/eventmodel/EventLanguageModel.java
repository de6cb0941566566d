/*
 * Wraps a language code in an immutable event; the code is set once in the constructor and is not
 * checked against the constants.
 */
package com.rj.lianyou.custom.eventbus.eventmodel;

public class EventLanguageModel {
    /**
     * These constants are instance fields, not static, so they can only be read through an
     * instance.
     */
    public final int LANGUAGE_CHINESE = 1;
    public final int LANGUAGE_ENGLISH = 2;
    public final int LANGUAGE_JAPANESE = 3;

    private int language;

    public int getLanguage() {
        return language;
    }

    public EventLanguageModel(int language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "EventLanguageModel{" +
                "LANGUAGE_CHINESE=" + LANGUAGE_CHINESE +
                ", LANGUAGE_ENGLISH=" + LANGUAGE_ENGLISH +
                ", LANGUAGE_JAPANESE=" + LANGUAGE_JAPANESE +
                ", language=" + language +
                '}';
    }
}
