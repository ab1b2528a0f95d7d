/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.DataDlg (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk;

public class DataDlg {
    public DataDlg() { }
    public void setVisible(boolean visible) {  }
}
