/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.Icicle (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the suite's callers use. */
package com.ralnoro.graphics.silk;

public class Icicle extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final Object model;
    /** An icicle chart of a tree model. */
    public Icicle(Object model) { this.model = model; }
    public Object getModel() { return model; }
}
