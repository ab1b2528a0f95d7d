/* Stand-in for the platform graphics library's data options dialog (com.ralnoro.graphics.silk.ui.DataOptionsDialog): a
 * chart's dialog for choosing the data it shows. Plain: a dialog with the chart's title and nothing to choose. */
package com.ralnoro.graphics.silk.ui;

public class DataOptionsDialog extends java.awt.Dialog {
    public DataOptionsDialog(java.awt.Frame owner, String title) {
        super(owner, title, true);
    }
}
