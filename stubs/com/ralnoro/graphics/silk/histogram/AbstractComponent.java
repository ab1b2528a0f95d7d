/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.histogram.AbstractComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.histogram;

public class AbstractComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
}
