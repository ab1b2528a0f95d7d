// Stand-in for the platform's management console (com.ralnoro.console.plugins.CustomTableInterface):
// the table of a plug-in's table view.
package com.ralnoro.console.plugins;

public interface CustomTableInterface {
    void setAutoResizeMode(int mode);
}
