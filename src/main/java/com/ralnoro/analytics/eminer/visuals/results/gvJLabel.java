/*
 * A JLabel that prints itself on a single page, scaled evenly to fit the page's imageable area.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JLabel;

class gvJLabel extends JLabel implements Printable{
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if(graphics==null || pageFormat==null)
			return Printable.NO_SUCH_PAGE;
		// Only page 0 exists, so the print loop stops after one page.
		if(pageIndex==0){
			Graphics2D g2=(Graphics2D)graphics;
			// The translation is applied first, so the scaling below is not applied to the page
			// margin offset.
			g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			Dimension d=getSize(); //get size of document
			double scaleX, scaleY;
			scaleX = pageFormat.getImageableWidth()/(double)d.width;
			scaleY = pageFormat.getImageableHeight()/(double)d.height;
			// Taking the smaller factor keeps the aspect ratio. A 936×400 label on a 468×648 area
			// gives scaleX 0.5 and scaleY 1.62, so it prints at 0.5.
			double scale=Math.min(scaleX, scaleY);
			AffineTransform defaultXfm = g2.getTransform();
			AffineTransform xfm = new AffineTransform(defaultXfm);
			xfm.scale(scale, scale);
			g2.setTransform(xfm);
			paint(g2);
			return Printable.PAGE_EXISTS;
		}
		else return Printable.NO_SUCH_PAGE;
	}
}
