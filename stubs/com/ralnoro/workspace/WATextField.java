// Stand-in for the platform's class (com.ralnoro.workspace.WATextField).
package com.ralnoro.workspace;

public class WATextField {
}
