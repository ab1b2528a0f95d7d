/*
 * Renders one document element as a fixed-size image. The constructor wraps the image in an
 * ImageIcon to learn its width and height. The preferred spans report those sizes, paint draws the
 * image at the allocation's top-left corner, and the two mapping methods treat the element as one
 * caret step.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Draws an img element with an image handed in by an {@link ImageProvider}, at the image's own size.
 */
public class EMImageView extends View {

	private final Image image;
	private final int width;
	private final int height;

	public EMImageView(Element elem, Image image) {
		super(elem);
		ImageIcon icon = new ImageIcon(image);
		this.image = icon.getImage();
		// ImageIcon reports -1 while a size is unknown, and clamping turns that into 0.
		this.width = Math.max(icon.getIconWidth(), 0);
		this.height = Math.max(icon.getIconHeight(), 0);
	}

	public float getPreferredSpan(int axis) {
		return axis == View.X_AXIS ? width : height;
	}

	public void paint(Graphics g, Shape a) {
		Rectangle r = a instanceof Rectangle ? (Rectangle) a : a.getBounds();
		g.drawImage(image, r.x, r.y, width, height, getContainer());
	}

	public Shape modelToView(int pos, Shape a, Position.Bias b) {
		Rectangle r = a.getBounds();
		// Any position after the start sits at the right edge. For example, an allocation at x=10
		// with width 40 puts that caret at x=50.
		if (pos > getStartOffset()) {
			r.x += r.width;
		}
		r.width = 0;
		return r;
	}

	public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
		Rectangle r = a.getBounds();
		bias[0] = Position.Bias.Forward;
		// Clicks left of the midpoint map to the start offset, and all others map to the end
		// offset.
		return x < r.x + r.width / 2 ? getStartOffset() : getEndOffset();
	}
}
