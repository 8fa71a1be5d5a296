/*
 * Its three fields reach BookDetailsActivity as the "id", "cover" and "title" extras when a book
 * in MainActivity's grid is tapped.
 */
package com.talnora.afford.books.entity;

/**
 * One book of a list.
 */
public class BookInfo {
    public String id;
    public String cover;
    public String title;

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }
}
