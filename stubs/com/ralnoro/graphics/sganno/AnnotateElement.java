/* Stand-in for the platform graphics library's annotations (com.ralnoro.graphics.sganno.AnnotateElement, not available): a plain stand-in
 * with only the members that the suite's callers use. */
package com.ralnoro.graphics.sganno;

/** An element (a text or an image) drawn over a view. */
public class AnnotateElement {
}
