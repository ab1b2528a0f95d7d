// Stand-in for the platform's class (com.ralnoro.console.ConsoleChangeEvent).
package com.ralnoro.console;

public class ConsoleChangeEvent extends java.util.EventObject {
    public ConsoleChangeEvent(Object source) { super(source); }
}
