// Stand-in for the platform's management console (com.ralnoro.console.ConsoleChangeListener): told
// of the console's changes.
package com.ralnoro.console;

public interface ConsoleChangeListener extends java.util.EventListener {
    void consoleChange(ConsoleChangeEvent event);
}
