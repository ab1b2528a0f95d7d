// Stand-in for the platform's class (com.ralnoro.workspace.visuals.WAGeneralPanel).
package com.ralnoro.workspace.visuals;

public class WAGeneralPanel {
}
