/*
 * A hook that takes no arguments and returns nothing, run through call().
 */
package com.lorrevik.artisto.utils;

public interface Callback {
    void call();
}
