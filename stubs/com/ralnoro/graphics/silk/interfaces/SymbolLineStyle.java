/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.SymbolLineStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public class SymbolLineStyle implements com.ralnoro.graphics.silk.interfaces.LineStyleInterface {
    public SymbolLineStyle() { }
    public void setColor(java.awt.Color color) {  }
}
