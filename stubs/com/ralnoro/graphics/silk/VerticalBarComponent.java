/* Stand-in for the platform's chart renderer (not rebuilt: a plain component that draws nothing). */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.base.BaseElementComponent;

public class VerticalBarComponent extends BaseElementComponent {
    // ---- members used by the results package viewer
    public VerticalBarComponent() { }
    public VerticalBarComponent(com.ralnoro.graphics.silk.base.BaseElement chart) { addChart(chart); }
}
