// Stand-in for the platform's class (com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView).
package com.ralnoro.workspace.mgmt.visuals;

public class GeneralPropertyView {
}
