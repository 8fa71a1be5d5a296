package com.talnora.afford.cartoons.entity;

/**
 * A cartoon's details; named by BookDetailView, which no screen implements.
 */
public class CartoonDetailsData {
}
