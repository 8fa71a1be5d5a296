/*
 * Plain data holder for one screen's text values, all of them String except one List<String>. The
 * texts come in day, moon and quarter variants plus title, tips and line texts. It has no logic of
 * its own. Every field is public and also has a getter and setter pair, so reading or writing
 * either way reaches the same value.
 */
package com.talnora.afford.app.entity;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter or direct assignment fills it.
 */
public class SuperDeblocking {


    /**
     * Nothing here validates the values, so any field may be null or empty and readers must check
     * before display.
     */
    public String bg_image;
    public String day_desc;
    /**
     * Each of day_format, moon_format and quarter_format pairs with the matching submit field
     * below. Nothing in this class links a pair, so a caller has to read both fields of the same
     * period itself.
     */
    public String day_format;
    public String day_submit;
    public String deblocking_number_people;
    public String deblocking_submit;
    public String deblocking_success;
    public String deblocking_tips;

    public String deblocking_tips2;
    public String moon_format;
    public String moon_submit;
    public String name;
    public String quarter_format;

    public String quarter_submit;
    /**
     * show_close is held as a String, not a boolean; no parsing happens here, so callers decide
     * which values count as set.
     */
    public String show_close;
    public String super_line1;
    public String super_line2;
    public String super_tips;
    public String title;
    /**
     * title_attribute is the only non-String field, and it is held by reference rather than
     * copied.
     */
    public List<String> title_attribute;

    public String getBg_image() {
        return bg_image;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public String getDay_format() {
        return day_format;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public String getName() {
        return name;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getSuper_line1() {
        return super_line1;
    }

    public String getSuper_line2() {
        return super_line2;
    }

    public String getSuper_tips() {
        return super_tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so edits made through the returned list change this object's
     * state.
     */
    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    /**
     * Each setter only assigns; none checks for null, trims, or notifies anyone of the change.
     */
    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setSuper_line1(String super_line1) {
        this.super_line1 = super_line1;
    }

    public void setSuper_line2(String super_line2) {
        this.super_line2 = super_line2;
    }

    public void setSuper_tips(String super_tips) {
        this.super_tips = super_tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list instance as given, so later changes by the caller show through here;
     * null is accepted.
     */
    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }


}
