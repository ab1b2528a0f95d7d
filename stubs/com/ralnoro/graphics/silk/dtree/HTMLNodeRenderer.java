// Stand-in for the platform's class (com.ralnoro.graphics.silk.dtree.HTMLNodeRenderer).
package com.ralnoro.graphics.silk.dtree;

public class HTMLNodeRenderer {
    public HTMLNodeRenderer() { }
    public HTMLNodeRenderer(com.ralnoro.graphics.silk.DecisionTree tree) { }
}
