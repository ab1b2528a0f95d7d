/* Stand-in for the platform's item list manager (com.ralnoro.swing.visuals.itemlistmanager.RightGroupRenderer), HAND
 * written: shows the groups that close at a row. */
package com.ralnoro.swing.visuals.itemlistmanager;

import javax.swing.table.DefaultTableCellRenderer;

public class RightGroupRenderer extends DefaultTableCellRenderer {
    public RightGroupRenderer(int alignment) { setHorizontalAlignment(alignment); }
}
