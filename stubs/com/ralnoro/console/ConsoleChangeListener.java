/*
 * Stand-in for the platform's com.ralnoro.console.ConsoleChangeListener (outside code that cannot be had here): hears
 * the console's changes (connection, user).
 */
package com.ralnoro.console;

public interface ConsoleChangeListener
{
    void consoleChange(ConsoleChangeEvent event);
}
