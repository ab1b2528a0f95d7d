// Stand-in for the platform's interface (com.ralnoro.console.ConsoleInterface).
package com.ralnoro.console;

public interface ConsoleInterface {
}
