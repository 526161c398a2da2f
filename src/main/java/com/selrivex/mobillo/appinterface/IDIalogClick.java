/*
 * Single-method callback fired when a dialog's OK button is clicked.
 */
package com.selrivex.mobillo.appinterface;

public interface IDIalogClick {

    void okClick();
}
