/*
 * Axis-aligned box kept as two mutable corner points, upper-left ul and lower-right lr, with width
 * and height worked out as their differences rather than stored. The moving setters shift both
 * corners, while the size setters move only lr. Containment and intersection tests go through a
 * fresh java.awt.Rectangle built by getRectangle.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.Point;
import java.awt.Rectangle;

public class BBox {

	  Point ul = new Point();
	  Point lr = new Point();

	  public BBox() {
	  }

	  /**
	   * Copies the coordinates, not the Point objects, so the two boxes stay independent.
	   */
	  public BBox( BBox in ) {
	    ul.x = in.ul.x;
	    ul.y = in.ul.y;
	    lr.x = in.lr.x;
	    lr.y = in.lr.y;
	  }

	  public BBox(int ulx, int uly, int lrx, int lry) {
	    ul.x = ulx;
	    ul.y = uly;
	    lr.x = lrx;
	    lr.y = lry;
	  }

	  public void copy( BBox copy ) {
	    ul.x = copy.ul.x;
	    ul.y = copy.ul.y;
	    lr.x = copy.lr.x;
	    lr.y = copy.lr.y;
	  }

	  public int getX() {
	    return ul.x;
	  }

	  public int getLRX() {
	    return lr.x;
	  }

	  /**
	   * Shifts both corners to keep the width: with ul.x 10 and lr.x 30, setX(15) gives 15 and 35.
	   */
	  public void setX(int x) {
	    int dx = x - ul.x;
	    ul.x = x;
	    lr.x += dx;
	  }

	  public int getY() {
	    return ul.y;
	  }

	  public int getLRY() {
	    return lr.y;
	  }

	  public void setY(int y) {
	    int dy = y - ul.y;
	    ul.y = y;
	    lr.y += dy;
	  }

	  public int getWidth() {
	    return lr.x - ul.x;
	  }

	  public void setWidth(int w) {
	    lr.x = ul.x + w;
	  }

	  public int getHeight() {
	    return lr.y - ul.y;
	  }

	  public void setHeight(int h) {
	    lr.y = ul.y + h;
	  }

	  public Rectangle getRectangle() {
	    return new Rectangle(ul.x, ul.y, lr.x - ul.x, lr.y - ul.y);
	  }

	  public boolean contains(Point p) {
	    Rectangle r = getRectangle();
	    return r.contains(p);
	  }

	  public boolean contains(int x, int y) {
	    Rectangle r = getRectangle();
	    return r.contains(x, y);
	  }

	  public boolean intersects(Rectangle a) {
	    Rectangle b = getRectangle();
	    return a.intersects(b);
	  }

}
