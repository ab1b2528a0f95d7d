// Stand-in for the platform graphical data explorer's table viewer
// (com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.ColorMappedTable): a plain table.
package com.ralnoro.graphics.compositecomponents.graphicaldataexplorer;

import javax.swing.JTable;

public class ColorMappedTable extends JTable {
}
