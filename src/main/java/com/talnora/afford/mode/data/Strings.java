/*
 * Holds thirteen UI texts as public, non-final string fields, each paired with a getter. A text
 * that is never assigned reads as an empty string rather than null.
 */
package com.talnora.afford.mode.data;

/**
 * The UI texts of the hidden strings payload. Each defaults to "", so that String.format and setText run while the payload stays undecoded.
 */
public class Strings {
    public String ad_play_error = "";
    public String ad_unknown_ad = "";
    public String ad_unknown_appid = "";
    public String ad_unknown_context = "";
    public String ad_unknown_postid = "";
    public String app_details_title = "";
    public String app_text_people = "";
    public String app_text_update = "";
    public String book_all_chapter_unlocker = "";
    public String book_back_chapter = "";
    public String book_next_chapter = "";
    public String data_empty = "";
    public String text_loading = "";

    /**
     * Each getter returns its field as it stands, with no fallback, so a field assigned null
     * returns null here.
     */
    public String getAd_play_error() {
        return ad_play_error;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public String getApp_details_title() {
        return app_details_title;
    }

    public String getApp_text_people() {
        return app_text_people;
    }

    public String getApp_text_update() {
        return app_text_update;
    }

    public String getBook_all_chapter_unlocker() {
        return book_all_chapter_unlocker;
    }

    public String getBook_back_chapter() {
        return book_back_chapter;
    }

    public String getBook_next_chapter() {
        return book_next_chapter;
    }

    public String getData_empty() {
        return data_empty;
    }

    public String getText_loading() {
        return text_loading;
    }
}
