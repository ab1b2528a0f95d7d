/*
 * Keeps a box as upper-left and lower-right corners in double coordinates, with width and height
 * derived as corner differences. Position setters move both corners by the same amount, size
 * setters move only the lower-right corner, and the hit tests build a fresh Rectangle2D from the
 * corners on each call.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class BBox
{
	Point2D.Double ul = new Point2D.Double();
	Point2D.Double lr = new Point2D.Double();
	
	public BBox()
	{
	}
	
	public BBox(BBox in)
	{
		ul.x = in.ul.x;
		ul.y = in.ul.y;
		lr.x = in.lr.x;
		lr.y = in.lr.y;
	}
	
	public BBox(double ulx, double uly, double lrx, double lry)
	{
		ul.x = ulx;
		ul.y = uly;
		lr.x = lrx;
		lr.y = lry;
	}
	
	public void copy(BBox copy)
	{
		this.ul.x = copy.ul.x;
		this.ul.y = copy.ul.y;
		this.lr.x = copy.lr.x;
		this.lr.y = copy.lr.y;
	}

	public double getX()   { return(this.ul.x); }
	public double getULX() { return(this.ul.x); }
	public double getLRX() { return(this.lr.x); }
	/**
	 * Moves the box and keeps its width: with ul.x 10 and lr.x 50, setX(30) shifts lr.x by 20 to
	 * 70.
	 */
	public void setX(int x)
	{
		double dx = (x - ul.x);
		this.ul.x = x;
		this.lr.x += dx;
	}
	
	public double getY()   { return(this.ul.y); }
	public double getULY() { return(this.ul.y); }
	public double getLRY() { return(this.lr.y); }
	public void setY(int y)
	{
		double dy = (y - ul.y);
		this.ul.y = y;
		this.lr.y += dy;
	}
	
	public double getWidth() { return( this.lr.x - this.ul.x ); }
	/**
	 * Only the lower-right corner moves; a negative w puts lr left of ul, and getRectangle then
	 * reports a negative width.
	 */
	public void setWidth(int w) { this.lr.x = this.ul.x + w; }
		
	public double getHeight() { return( this.lr.y - this.ul.y ); }
	public void setHeight(int h) { this.lr.y = this.ul.y + h; }
	
	public Rectangle2D.Double getRectangle()
	{
		return new Rectangle2D.Double( this.ul.x, this.ul.y,
																	 this.lr.x - this.ul.x,
																	 this.lr.y - this.ul.y );
	}
	
  /*** Checks whether this rectangle contains the specified point.*/
	public boolean contains( Point p )
	{
		// Rectangle2D.contains counts the right and bottom edges as outside and returns false
		// whenever width or height is not positive.
		Rectangle2D.Double r = getRectangle();
		
		return r.contains(p);
	}
	
  /*** Checks whether this rectangle contains the specified point.*/
	public boolean contains( int x, int y)
	{
		Rectangle2D.Double r = getRectangle();

		return r.contains( x, y );
	}
	  
  /*** Checks whether this rectangle intersects the specified rectangle.*/
	public boolean intersects( Rectangle a )
	{
		Rectangle2D.Double b = getRectangle();		
	  
		// The test runs on the Rectangle side with this box passed as a Rectangle2D, so the
		// comparison uses the double corners.
		return a.intersects(b);
	}
}
