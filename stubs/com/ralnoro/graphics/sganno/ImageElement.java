/* Stand-in for the platform graphics library's annotations (com.ralnoro.graphics.sganno.ImageElement, not available): a plain stand-in
 * with only the members that the suite's callers use. */
package com.ralnoro.graphics.sganno;

/** An image drawn over a view. */
public class ImageElement extends AnnotateElement {
    private final java.awt.Image image;
    private final String file;
    public ImageElement(java.awt.Image image, String file) { this.image = image; this.file = file; }
    public java.awt.Image getImage() { return image; }
    public String getFile() { return file; }
}
