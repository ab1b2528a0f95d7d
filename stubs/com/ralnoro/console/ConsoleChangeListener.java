// Stand-in for the platform's interface (com.ralnoro.console.ConsoleChangeListener).
package com.ralnoro.console;

public interface ConsoleChangeListener extends java.util.EventListener {
}
