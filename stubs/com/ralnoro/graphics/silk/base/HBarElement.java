/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.HBarElement (outside code that cannot be had here): the
 * horizontal bar chart, a plain replacement (not drawn).
 */
package com.ralnoro.graphics.silk.base;

public class HBarElement extends com.ralnoro.graphics.silk.base.BaseElement {
}
