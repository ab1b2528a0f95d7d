// Stand-in for the platform's class (com.ralnoro.workspace.Workspace).
package com.ralnoro.workspace;

public class Workspace {
}
