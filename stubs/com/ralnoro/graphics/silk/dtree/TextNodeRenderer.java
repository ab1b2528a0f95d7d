// Stand-in for the platform's class (com.ralnoro.graphics.silk.dtree.TextNodeRenderer).
package com.ralnoro.graphics.silk.dtree;

public class TextNodeRenderer {
    public TextNodeRenderer(TreeCanvas a0) { }
    public TextNodeRenderer() { }
}
