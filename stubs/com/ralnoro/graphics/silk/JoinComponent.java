/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.JoinComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class JoinComponent extends com.ralnoro.graphics.silk.SILKXYComponent {
}
