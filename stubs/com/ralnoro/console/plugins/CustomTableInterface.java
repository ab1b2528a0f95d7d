/*
 * Stand-in for the platform's com.ralnoro.console.plugins.CustomTableInterface (outside code that cannot be had here):
 * the table component of a console table view.
 */
package com.ralnoro.console.plugins;

public interface CustomTableInterface
{
    /** One of JTable's AUTO_RESIZE_ modes. */
    void setAutoResizeMode(int mode);
}
