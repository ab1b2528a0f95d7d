package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import com.ralnoro.graphics.silk.dtree.HTMLNodeRenderer;

/**
 * HTMLNodeRenderer extension that handles Decision Tree tooltips.
 */
public class DTreeHTMLTooltipRenderer extends HTMLNodeRenderer
{
} // end of DTreeHTMLTooltipRenderer
