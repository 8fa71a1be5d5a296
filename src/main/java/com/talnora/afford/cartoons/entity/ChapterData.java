package com.talnora.afford.cartoons.entity;

/**
 * A cartoon's chapter list; named by BookChapterView and BookDetailView, which no screen implements.
 */
public class ChapterData {
}
