/*
 * Three plain constants with no fields or behavior of their own.
 */
package com.galtatix.media.util;

/**
 * 列表加载方式：首次加载（显示加载框）、下拉刷新、上拉加载更多
 */
public enum LoadType {
    Dialog, Refresh, LoadMore
}
