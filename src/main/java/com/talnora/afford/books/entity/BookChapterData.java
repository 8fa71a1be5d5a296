package com.talnora.afford.books.entity;

/**
 * One chapter's text and the chapter after it; an empty next title marks the last chapter.
 */
public class BookChapterData {
    public String content;
    public String current_chapter_title;
    public String next_chapter_id;
    public String next_chapter_title;

    public String getContent() {
        return content;
    }

    public String getCurrent_chapter_title() {
        return current_chapter_title;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }
}
