/*
 * Draws a line that follows the pointer along one axis onto a back-buffer graphics, clamped to an
 * optional clip box. init must come first: it stores the graphics and buffer, repaints the buffer
 * and sets a black 2-pixel stroke. Each update then moves the line's free coordinate and draws,
 * and reset repaints the saved image over earlier lines.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

public class ConstrainedMVLine {

	  public final static int HORIZONTAL = 1;
	  public final static int VERTICAL = 2;

	  /**
	   * The two ends of the line; the caller sets the fixed coordinate, and update changes only y
	   * for HORIZONTAL and only x for VERTICAL.
	   */
	  public Point[] pt = new Point[2];
	  public Color color;
	  public Graphics2D gBack;
	  public Image backBuffer;
	  public ImageObserver io;
	  public BasicStroke stroke;
	  public int type;
	  public BBox clipArea;

	  public ConstrainedMVLine(ImageObserver observer) {
	    pt[0] = new Point();
	    pt[1] = new Point();
	    io = observer;
	  }

	  public void init(Graphics2D g, Image buffer) {
	    gBack = g;
	    backBuffer =buffer;
	    color = Color.black;
	    stroke =  new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
	    gBack.drawImage(backBuffer, 0, 0, io);
	    gBack.setColor(color);
	    gBack.setStroke(stroke);
	  }

	  public void update(Point p) {
		int y, x;
	    switch (type) {
	      case HORIZONTAL:
	    	y = p.y;
	        if (clipArea != null) {
	          // Clamps into the clip box: with ul.y 20 and lr.y 200, a pointer at y 250 draws at
	          // 200.
	          if (y < clipArea.ul.y) {
	            y = clipArea.ul.y;
	          } else if (y > clipArea.lr.y) {
	            y = clipArea.lr.y;
	          }
	        }
	        pt[0].y = y;
	        pt[1].y = y;
	        break;
	      case VERTICAL:
	    	x = p.x;
	        if (clipArea != null) {
	          if (x < clipArea.ul.x) {
	            x = clipArea.ul.x;
	          } else if (x > clipArea.lr.x) {
	            x = clipArea.lr.x;
	          }
	        }
	        pt[0].x = x;
	        pt[1].x = x;
	        break;
	      default:
	        break;
	    }
	    // Also draws for an unknown type, using the ends unchanged; the previous line is not
	    // erased here.
	    gBack.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y);
	  }

	  public void reset() {
	    gBack.drawImage(backBuffer, 0, 0, io);
	  }

	  public void term() {
	  }

	  public void setClipArea(int ulx, int uly, int lrx, int lry) {
	    clipArea = new BBox(ulx, uly, lrx, lry);
	  }

	  /**
	   * Stores a copy, so later edits to box do not move the clip, and getClipArea returns that
	   * copy itself.
	   */
	  public void setClipArea(BBox box) {
	    clipArea = new BBox( box );
	  }

	  public BBox getClipArea() {
	    return clipArea;
	  }
	}
