/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.AreaBarComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class AreaBarComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final com.ralnoro.graphics.silk.bar.AreaBar chart = new com.ralnoro.graphics.silk.bar.AreaBar();
    public com.ralnoro.graphics.silk.bar.AreaBar getChart() { return chart; }
    public com.ralnoro.graphics.silk.bar.AreaBar getChart(Object which) { return chart; }
    /** The scheme of the component's style (a plain style where none is set). */
    public com.ralnoro.graphics.silk.util.ColorScheme getColorScheme() {
        return new com.ralnoro.graphics.silk.util.ColorScheme(style != null ? style : new com.ralnoro.graphics.styles.Style());
    }
}
