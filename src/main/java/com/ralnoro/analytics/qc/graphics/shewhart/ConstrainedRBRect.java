/*
 * Rubber-band rectangle whose anchor, stretch and end points are clamped into the range between
 * constrainedUL and constrainedLR before being passed to the superclass. In CONSTRAIN_HORIZONTAL
 * mode the anchor's y is pinned to the top and the moving corner's y to the bottom, so the user
 * picks only an x span covering the full height; CONSTRAIN_VERTICAL does the same with the axes
 * swapped. Each call changes the passed Point in place.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.util.RubberbandRectangle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

public class ConstrainedRBRect extends RubberbandRectangle {
	  public static final int UNCONSTRAINED = 0;
	  public static final int CONSTRAIN_HORIZONTAL = 1;
	  public static final int CONSTRAIN_VERTICAL = 2;

	  public static final int RB_FILL = 1;
	  public static final int RB_RECT = 2;

	  protected int type = UNCONSTRAINED;
	  protected boolean visible;
	  protected Point constrainedUL; // upper left corner
	  protected Point constrainedLR; // lower right corner

	  public ConstrainedRBRect(Component c) {
	    super(c);
	  }

	  public void setType(int t) {
	    type = t;
	  }

	  int getType() {
	    return type;
	  }

	  public void setVisible(boolean i) {
	    visible = i;
	  }

	  public boolean getVisible() {
	    return visible;
	  }

	  public void setRange(int ulx, int uly, int lrx, int lry) {
	    setConstrainedUL(ulx, uly);
	    setConstrainedLR(lrx, lry);
	  }

	  public void setRange(int type, Point ulp, Point lrp) {
	    setConstrainedUL(ulp);
	    setConstrainedLR(lrp);
	  }

	  /**
	   * Keeps the caller's Point, not a copy, so later edits to it move the range, and the int
	   * setters then write into that same object.
	   */
	  public void setConstrainedUL(Point ul) {
	    constrainedUL = ul;
	  }

	  public void setConstrainedLR(Point lr) {
	    constrainedLR = lr;
	  }

	  public void setConstrainedUL(int x, int y) {
	    if (constrainedUL == null) {
	      constrainedUL = new Point(x, y);
	    } else {
	      constrainedUL.x = x;
	      constrainedUL.y = y;
	    }
	  }

	  public void setConstrainedLR(int x, int y) {
	    if (constrainedLR == null) {
	      constrainedLR = new Point(x, y);
	    } else {
	      constrainedLR.x = x;
	      constrainedLR.y = y;
	    }
	  }

	  public Point getConstrainedUL() {
	    return constrainedUL;
	  }

	  public Point getConstrainedLR() {
	    return constrainedLR;
	  }

	  /**
	   * The constrained modes read both corners without null checks, so a range must be set first.
	   * For example, horizontal with range (50,10) to (300,200) turns p (20,120) into (50,10).
	   */
	  public void anchor(Point p) {
	    switch (type) {
	      case CONSTRAIN_HORIZONTAL:
	        p.x = Math.max(p.x, constrainedUL.x);
	        p.x = Math.min(p.x, constrainedLR.x);
	        p.y = constrainedUL.y;
	        break;
	      case CONSTRAIN_VERTICAL:
	        p.y = Math.max(p.y, constrainedUL.y);
	        p.y = Math.min(p.y, constrainedLR.y);
	        p.x = constrainedUL.x;
	        break;
	      default:
	        constrain(p);
	        break;
	    }

	    super.anchor(p);
	  }

	  /**
	   * Continuing the example, p (400,150) is clamped to (300,150) and then y goes to 200, so the
	   * band spans (50,10) to (300,200).
	   */
	  public void stretch(Point p) {
	    constrain(p);
	    switch (type) {
	      case CONSTRAIN_HORIZONTAL:
	        p.y = constrainedLR.y;
	        break;
	      case CONSTRAIN_VERTICAL:
	        p.x = constrainedLR.x;
	        break;
	      default:
	        break;
	    }
	    super.stretch(p);
	  }

	  /**
	   * Like stretch, pins the free coordinate to the lower-right corner. A vertical end point
	   * takes the right edge as its x.
	   */
	  public void end(Point p) {
	    constrain(p);
	    switch (type) {
	      case CONSTRAIN_HORIZONTAL:
	        p.y = constrainedLR.y;
	        break;
	      case CONSTRAIN_VERTICAL:
	        p.x = constrainedLR.x;
	        break;
	      default:
	        break;
	    }
	    super.end(p);
	  }

	  /**
	   * Each bound is applied only when it is set, so a missing corner leaves that side open.
	   */
	  private void constrain(Point p) {
	    if (constrainedUL != null) {
	      p.x = Math.max(p.x, constrainedUL.x);
	      p.y = Math.max(p.y, constrainedUL.y);
	    }

	    if (constrainedLR != null) {
	      p.x = Math.min(p.x, constrainedLR.x);
	      p.y = Math.min(p.y, constrainedLR.y);
	    }
	  }

	  public void drawLast(Graphics g) {
	  }

	  public void drawNext(Graphics g) {
	  }
	}
