/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.brividor.utils;

public interface RyyCallback {
    void callback();
}
