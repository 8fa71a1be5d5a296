package com.talnora.afford.books.entity;

/**
 * How far the reader is towards an unlock, and the coins earned.
 */
public class DeblockingProgress {
    public int progress;
    public int coin;

    public int getProgress() {
        return progress;
    }

    public int getCoin() {
        return coin;
    }
}
