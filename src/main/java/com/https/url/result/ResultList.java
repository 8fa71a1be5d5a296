package com.https.url.result;

import java.util.List;

/**
 * A page of items.
 */
public class ResultList<T> {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
