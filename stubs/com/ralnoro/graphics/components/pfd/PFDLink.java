/* Stand-in for the platform graphics library's com.ralnoro.graphics.components.pfd.PFDLink (not available; not rebuilt): draws nothing,
 * keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.components.pfd;

public class PFDLink {
}
