// Stand-in for the platform's class (com.ralnoro.workspace.WATextArea).
package com.ralnoro.workspace;

public class WATextArea {
}
