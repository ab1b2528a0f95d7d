package com.ralnoro.graphics.silk.ui;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.ui.TabPanelInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public interface TabPanelInterface {
}
