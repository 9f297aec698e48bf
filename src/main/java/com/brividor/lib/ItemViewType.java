/*
 * Single-method contract that reports an int type code for an item.
 */
package com.brividor.lib;

public interface ItemViewType {

    int getType();
}
