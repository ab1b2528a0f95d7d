// Stand-in for the platform's class (com.ralnoro.console.visuals.MainConsole).
package com.ralnoro.console.visuals;

public class MainConsole {
}
