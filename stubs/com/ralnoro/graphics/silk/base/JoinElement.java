/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.base.JoinElement (not available; a chart
 * renderer is not rebuilt): the element of a join chart. */
package com.ralnoro.graphics.silk.base;

public class JoinElement extends BaseElement {
}
