/* Stand-in for the platform graphics library's tree icon model (com.ralnoro.graphics.components.TreeIconModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import javax.swing.Icon;

/** The icon of a row of a chart's table axis. */
public class TreeIconModel {
    private final Icon icon;
    public TreeIconModel(Icon icon) { this.icon = icon; }
    public Icon getIcon() { return icon; }
}
