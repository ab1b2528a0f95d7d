/*
 * Drags a fixed-size rectangle outline with the pointer, keeping it wholly inside an optional clip
 * box, on a graphics set up by init. reset repaints the saved buffer to erase earlier outlines.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

public class ConstrainedMVRect {

	  public Color color;
	  public Graphics2D g;
	  public Image buffer;
	  public ImageObserver io;
	  public BasicStroke stroke;
	  public int x, y, width, height;
	  /**
	   * Pointer position relative to the rectangle's corner, subtracted in update so the grab
	   * point stays under the pointer.
	   */
	  public Point offset = new Point();
	  public BBox clipArea;
	  public Object object;
	  public int context;
	  public Cursor dropOK;
	  public Cursor dropNO;

	  public ConstrainedMVRect(ImageObserver io) {
	    this.io = io;
	  }

	  public void init(Graphics2D g, Image buffer) {
	    this.g = g;
	    this.buffer = buffer;
	    color = Color.black;
	    stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
	    g.drawImage(buffer, 0, 0, io);
	    g.setColor(color);
	    g.setStroke(stroke);
	  }

	  public void update(Point p) {
	    x = p.x - offset.x;
	    y = p.y - offset.y;
	    if (clipArea != null) {
	      if (x < clipArea.ul.x) {
	        x = clipArea.ul.x;
	      }
	      // Checks the far edge after the near one: with clip x 0..100, width 30 and x 85, x
	      // becomes 70. A rectangle wider than the clip ends up left of ul.x, since this later
	      // check wins.
	      if (x + width > clipArea.lr.x) {
	        x = clipArea.lr.x - width;
	      }
	      if (y < clipArea.ul.y) {
	        y = clipArea.ul.y;
	      }
	      if (y + height > clipArea.lr.y) {
	        y = clipArea.lr.y - height;
	      }
	    }
	    // An outline is drawn only when no object is attached; x and y are updated either way.
	    if (object == null) {
	      g.drawRect(x, y, width, height);
	    }
	  }

	  public void reset() {
	    g.drawImage(buffer, 0, 0, io);
	  }

	  public void term() {
	  }

	  public void setClipArea(int ulx, int uly, int lrx, int lry) {
	    clipArea = new BBox(ulx, uly, lrx, lry);
	  }

	  public void setClipArea(BBox box) {
	    clipArea = new BBox( box );
	  }

	  public BBox getClipArea() {
	    return clipArea;
	  }

	}
