/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.Icicle (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class Icicle extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final com.ralnoro.graphics.silk.data.TreeModel model;
    public Icicle(com.ralnoro.graphics.silk.data.TreeModel model) { this.model = model; }
    public com.ralnoro.graphics.silk.data.TreeModel getModel() { return model; }
}
