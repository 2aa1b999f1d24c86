/*
 * Every method locks the instance, so inserts and polls from several threads act on the list one
 * at a time, in insertion order.
 */
package com.galtatix.media.manager.mydownload;

import java.util.LinkedList;

/**
 * 线程安全的先进先出队列
 */
public class DynamicArray<T> {
    private final LinkedList<T> mList = new LinkedList<>();

    public synchronized void insert(T item) {
        mList.addLast(item);
    }

    public synchronized T poll() {
        // Returns null on an empty queue instead of throwing.
        return mList.pollFirst();
    }

    public synchronized boolean isEmpty() {
        return mList.isEmpty();
    }
}
