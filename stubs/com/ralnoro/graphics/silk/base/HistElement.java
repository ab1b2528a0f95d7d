/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.base.HistElement (not available; a chart renderer is not rebuilt):
 * a histogram element that draws nothing. */
package com.ralnoro.graphics.silk.base;

public class HistElement extends BaseElement {
}
