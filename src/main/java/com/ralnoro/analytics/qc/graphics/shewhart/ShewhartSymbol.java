package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * This utility class draws and provides a bounding box for a Shewhart symbol.
 * A symbol is a base letter, optionally decorated with a bar, a double bar or tildes
 * drawn above it, followed by a single or double quote, and/or a "0" subscript
 * drawn at 2/3 the size of the base letter. The symbols accepted in this class 
 * are the integer constants defined below.
 */
public final class ShewhartSymbol
{
    /**
     * Symbol codes taken by draw and getSize. Codes outside the cases below draw nothing.
     */
    public static final int C = 0;
    public static final int CBAR = 1;
    public static final int CPM = 2;
    public static final int CPM2 = 3;
    public static final int C0 = 4;
    public static final int MBAR = 5;
    public static final int MTIL = 6;
    public static final int MU = 7;
    public static final int MU0 = 8;
    public static final int NP = 9;
    public static final int NPBAR = 10;
    public static final int NPPM = 11;
    public static final int NPPM2 = 12;
    public static final int NP0 = 13;
    public static final int P = 14;
    public static final int PBAR = 15;
    public static final int PPM = 16;
    public static final int PPM2 = 17;
    public static final int P0 = 18;
    public static final int R = 19;
    public static final int RBAR = 20;
    public static final int RPM = 21;
    public static final int R0 = 22;
    public static final int S = 23;
    public static final int SBAR = 24;
    public static final int SPM = 25;
    public static final int S0 = 26;
    public static final int U = 27;
    public static final int UBAR = 28;
    public static final int UPM = 29;
    public static final int UPM2 = 30;
    public static final int U0 = 31;
    public static final int XBAR = 32;
    public static final int XTIL = 33;
    public static final int XBAR2 = 34;
    public static final int XTIL2 = 35;
    public static final int XTILBAR = 36;
    public static final int XBARPM = 37;
    public static final int XBAR0 = 38;
    public static final int XBAR0PM = 39;
  	
    private static final String SYMBOL_C  = "C";
    private static final String SYMBOL_M  = "M";
    private static final String SYMBOL_MU = "\u03BC";
    private static final String SYMBOL_NP = "NP";
    private static final String SYMBOL_P  = "P";
    private static final String SYMBOL_R  = "R";
    private static final String SYMBOL_S  = "S";
    private static final String SYMBOL_U  = "U";
    private static final String SYMBOL_X  = "X";
    
    public static final String[] names =  {"C","CBAR","CPM","CPM2","C0","MBAR","MTIL","MU","MU0",
   										   "NP","NPBAR","NPPM","NPPM2","NP0",
    									   "P","PBAR","PPM","PPM2","P0","R","RBAR","RPM","R0",
    									   "S","SBAR","SPM","S0","U","UBAR","UPM","UPM2","U0",
    									   "XBAR","XTIL","XBAR2","XTIL2","XTILBAR","XBARPM","XBAR0","XBAR0PM"};
   
	/**
	 * Case-insensitive linear search of names, returning -1 when nothing matches. A null name
	 * throws.
	 */
	public static final int getIndex(String name)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (name.equalsIgnoreCase(names[i]))
				return i;
		}
		
		return -1;
	}
    
	public static final String getName(int index)
	{
		// Out-of-range indices give an empty string rather than throwing.
		return (index >= 0 && index <= names.length-1) ? names[index] : "";
	}
	
    /**
     * Runs draw at 0,0 without painting, so the box matches what draw reports. The Graphics2D font
     * is still changed.
     */
    public static final Rectangle getSize(Object obj, Font font, int symb)
    {
    	final boolean drawSymbol = false;
    	
        return draw(obj, font, symb, 0, 0, drawSymbol);
    }
    
    public static final Rectangle draw(Object obj, Font font, int symb, int xLoc, int yLoc)
    {
    	final boolean drawSymbol = true;
    	
        return draw(obj, font, symb, xLoc, yLoc, drawSymbol);
    }
 
    /**
     * obj must be a Graphics2D, and null returns null. yLoc is the baseline, since TextLayout
     * draws from its baseline origin. Only the stroke is restored at the end; the Graphics2D font
     * stays at the last font set.
     */
    public static final Rectangle draw(Object obj, Font userFont, int symb, int xLoc, int yLoc, boolean drawSymbol)
    {
       if (obj == null)
         return null;
 
       Graphics2D g2d = (Graphics2D) obj;
       String symbol = null;
       int lineWidth = 1;  	
 
       Stroke oldStroke = g2d.getStroke();
       BasicStroke stroke = new BasicStroke(lineWidth);
       g2d.setStroke(stroke);

       Font font = userFont;
       Font boldFont = font;
       
       FontRenderContext fr = null;
       TextLayout tl = null;
 
       Rectangle2D r = null;
       Rectangle bbox = new Rectangle(0,0,0,0); // bounding box
       
       boolean bold = false;
       
       // bold is initially false; if bold is later set to true then boldFont is used.
       switch(symb) {
	       case C     : // falls through to superscript(C)
	       case CPM   : // falls through to superscript(C)
	       case CPM2  : // falls through to superscript(C)
	       case C0    : if (bold) {font = boldFont; lineWidth = 2;}
	       			    symbol = SYMBOL_C;
						break;
	       case CBAR  : // superscript subscript( C
			 	   	    if (bold) {font = boldFont; lineWidth = 2;}
			 	   	    symbol = SYMBOL_C; 
			 	   	    break;
	       case MBAR  : // superscript subscript(M
		        		if (bold) {font = boldFont; lineWidth = 2;}
	       				symbol = SYMBOL_M;
		 	   	    	break; 
	       case MTIL  : // superscript subscript(M without the vertical bar 
			            if (bold) {font = boldFont; lineWidth = 2;}
			         	symbol = SYMBOL_M; 
			 	   	    break; 
	       case MU    : // falls through to superscript(MU)
	       case MU0   : // falls through to superscript(MU)
			 	   	    if (bold) {font = boldFont; lineWidth = 2;}
			 	   	    symbol = SYMBOL_MU;
			 	   	    break;
	 	   case NPBAR : // superscript subscript( NP
			         	if (bold) {font = boldFont; lineWidth = 2;}
					    // falls through to superscript(NP)
       	   case NP    : // falls through to superscript(NP)
     	   case NPPM  : // falls through to superscript(NP)
      	   case NPPM2 : // falls through to superscript(NP)
      	   case NP0   : // falls through to superscript(NP)
	                    symbol = SYMBOL_NP;
	                    break;
	     	   case PBAR  : // superscript subscript( P
		 	   	    	if (bold) {font = boldFont; lineWidth = 2;}
			 	   	    // falls through to superscript(P)
		       case P     : // falls through to superscript(P)
		       case PPM   : // falls through to superscript(P)
		       case PPM2  : // falls through to superscript(P)
		       case P0    : // falls through to superscript(P)
		    	   	        symbol = SYMBOL_P;
		    	   	        break;
	     	   case RBAR  : // superscript subscript( R
		 	   	    	if (bold) {font = boldFont; lineWidth = 2;}
		 	   	    // falls through to superscript(R)
		       case R     : // falls through to superscript(R)
		       case RPM   : // falls through to superscript(R)
		       case R0    : // falls through to superscript(R)
			    	   	    symbol = SYMBOL_R;
			    	   	    break;
		      case SBAR   : // superscript subscript(S)
			 	   	        if (bold) {font = boldFont; lineWidth = 2;}
			 	   	    // falls through to superscript(S)
		      case S      : // falls through to superscript(S)
		      case SPM    : // falls through to superscript(S)
		      case S0     : // falls through to superscript(S)
			 	   	        symbol = SYMBOL_S;
			 	   	        break;
		      case UBAR   : // superscript subscript( U
	 	   	    		    if (bold) {font = boldFont; lineWidth = 2;}
	 	   	    // falls through to superscript(U)
		      case U      : // falls through to superscript(U)
		      case UPM    : // falls through to superscript(U)
		      case UPM2   : // falls through to superscript(U)
		      case U0     : // falls through to superscript(U)
			        	    symbol = SYMBOL_U;
			        	    break;
		      case XBAR   : // superscript subscript( X
		           	   	    if (bold) {font = boldFont; lineWidth = 2;}
		           	   	    // falls through to superscript(X)
		      case XTIL   : // superscript subscript( X
		      case XBAR2  : // superscript subscript( X
		      case XTIL2  : // superscript subscript( X
		      case XTILBAR: // superscript subscript( X or tilde X bar
		      case XBARPM : // superscript subscript( X with quote
		      case XBAR0  : // superscript subscript( X with 0 subscript
		      case XBAR0PM: // superscript subscript( X with 0 subscript and quote
			        	    symbol = SYMBOL_X;
			        	    break;
       }
 
       // An unmatched code returns the 0x0 box before any font is set or text drawn.
       if (symbol == null)
       {
          g2d.setStroke(oldStroke);
          return bbox;
       }
 
       g2d.setFont(font);
       
       fr = g2d.getFontRenderContext();
       tl = new TextLayout(symbol,font,fr);
       if (drawSymbol)
         tl.draw(g2d, xLoc, yLoc);
 
       // The box starts from the letter's visual bounds, truncated to int. The advance width from
       // getStringBounds is what positions the decorations and suffix.
       r = tl.getBounds();
       int width  = (int) r.getWidth();
       int ascent = (int) tl.getAscent();
       int descent = (int) tl.getDescent();
       bbox.height = (int) r.getHeight();  //superscript height by itself
       bbox.width = (int) r.getWidth();    //superscript width by itself     
       
       // calculate superscript width
       width = (int) font.getStringBounds(symbol,fr).getWidth();
 
       // The bar drawn over the superscript is one pixel shorter than the superscript width.
       int dx = width - 1;
       // Overlines sit at yLoc - ascent, the top of the font's ascent above the baseline. The box
       // grows by descent to hold them.
       switch (symb)
       {
       	case CBAR   : 
       	case MBAR   : 
       	case NPBAR  : 
       	case PBAR   : 
       	case RBAR   : 
       	case SBAR   : 
       	case UBAR   : 
       	case XBAR   : 
       	case XBARPM : 
       	case XBAR0  : 
       	case XBAR0PM: 
       		if (drawSymbol)
       		{
		        // Draw a line over the superscript. xLoc and yLoc bound the superscript character.
		        int yDraw = yLoc-ascent;
		        stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
		        g2d.setStroke(stroke);
		        g2d.drawLine(xLoc,yDraw,xLoc+dx,yDraw);
       		}
       		bbox.height += descent;  // add descent to accomodate the bar over the superscript 
       		break;
       	case MTIL   : // Tilde
       	case XTIL   : // Tilde
          	g2d.setFont(font);
      	    fr = g2d.getFontRenderContext(); // get new FontContext
         	tl = new TextLayout("~",font,fr);
         	if (drawSymbol)
         	{
          	  r = tl.getBounds();
          	  // The cast applies before the halving, e.g. width 10 and tilde 6.5 give (int)3.5 / 2
          	  // = 1. dy places the tilde two-thirds of the ascent above the baseline, e.g. ascent
          	  // 12 gives 8.
          	  dx = (int) (width - r.getWidth())/2;
          	  int dy = (2*ascent)/3;  
          	  tl.draw(g2d,xLoc+dx,yLoc-dy);
          	}
			bbox.height += descent; //add descent to accomodate the tilde 
       		break;
     	case XTIL2      : // Tilde tilde
       		g2d.setFont(font);
       		fr = g2d.getFontRenderContext(); // get new FontContext
       		tl = new TextLayout("~",font,fr);  // width more than width of X
       		if (drawSymbol)
       		{
       		   r = tl.getBounds();
       		   dx = (int) (width - r.getWidth())/2;
       		   int dy = (2*ascent)/3;  
       		   tl.draw(g2d,xLoc+dx,yLoc-dy);  // one tilde
       		   // The second tilde sits 2*descent above the first, so the box grows by 2*descent
       		   // here.
       		   tl.draw(g2d,xLoc+dx,yLoc-dy-2*descent);  // high tilde
       		}
       		bbox.height += 2*descent; //add descent to accomodate the tilde 
       		break;
     	case XTILBAR    :
   	    // one tilde vertically above bar at X
   	    g2d.setFont(font);
   	    fr = g2d.getFontRenderContext(); // get new FontContext
   	    tl = new TextLayout("~",font,fr);  // width more than width of X
   	    if (drawSymbol)
   	    {
   	      r = tl.getBounds();
   	      dx = (int) (width - r.getWidth())/2;
   	      int dy = (2*ascent)/3;  
   	      tl.draw(g2d,xLoc+dx,yLoc-dy);  // one tilde
   	      stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
   	      g2d.setStroke(stroke);
   	      // This bar is width-2 long, one pixel shorter than the plain overline. It sits 2*descent
   	      // above the overline height, less half the line width, so it clears the tilde.
   	      dx = width-2;  // no vertical bar
   	      int yDraw = yLoc-ascent-2*descent;
   	      yDraw -= lineWidth/2;
   	      g2d.drawLine(xLoc,yDraw,xLoc+dx,yDraw);
   	    }
   	    bbox.height += 2*descent; //add 2 descents to accomodate the bar
   	    break;
       case XBAR2: // double bar over superscript
       	if (drawSymbol)
       	{
       		int yDraw = yLoc - ascent;
       		stroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
       		g2d.setStroke(stroke);
       		g2d.drawLine(xLoc, yDraw, xLoc + dx, yDraw);
       		// The gap between the two bars is descent plus half the line width, but never under 2,
       		// e.g. descent 1 and width 1 give max(1, 2) = 2.
       		int bar2Separation = descent + lineWidth / 2;
       		bar2Separation = Math.max(bar2Separation, 2);
       		yDraw -= bar2Separation;
       		g2d.drawLine(xLoc, yDraw, xLoc + dx, yDraw);
       	}
       	bbox.height += descent;
       	break;
       }
 
       // Suffix text is drawn with a 1-pixel stroke. The caller's stroke is restored at the end.
       stroke = new BasicStroke(1f);
       g2d.setStroke(stroke);
       
       // Draw the single or double quote to the right of the superscript.
       // Move over the printed width of the superscript.
       // Calculate the width of the quote to add to the superscript width. 
       xLoc += width; 
       int pmWidth = 0;
       switch (symb)
       {
       case CPM:
       case NPPM:
       case PPM:
       case RPM:
       case SPM:
       case UPM:
       case XBARPM:
       case XBAR0PM:
          // Handle all cases where a single quote is superscripted
     	  g2d.setFont(font);
          fr = g2d.getFontRenderContext(); // get new FontContext
          tl = new TextLayout("'",font,fr);
          if (drawSymbol)
            tl.draw(g2d, xLoc, yLoc);
          pmWidth = (int)tl.getBounds().getWidth(); // single quote superscript width
          break;
       case CPM2:
       case NPPM2:
       case PPM2:
       case UPM2:
          // Handle all cases where a double quote is superscripted
       	  g2d.setFont(font);
          fr = g2d.getFontRenderContext(); // get new FontContext
          tl = new TextLayout("\"",font,fr);
          if (drawSymbol)
            tl.draw(g2d, xLoc, yLoc);
          pmWidth = (int)tl.getBounds().getWidth(); // double quote superscript width
          break;
       }
  
       // Draw the "0" subscript after the superscript.
       // Draw the subscript at 2/3 the size of the superscript.
       int oWidth = 0;
       switch (symb)
       {
       case C0:
       case MU0:
       case NP0:
       case P0:
       case R0:
       case S0:
       case U0:
       case XBAR0:
       case XBAR0PM:
          // Handle all cases where a "0" is subscripted 
          int dy = 0; 
          // The "0" is drawn at two-thirds of the font's size.
          float size = 2f*font.getSize()/3f;  
          Font oFont = font.deriveFont(size);
          g2d.setFont(oFont);
          fr = g2d.getFontRenderContext(); // get new FontContext with smaller size
          tl = new TextLayout("0",oFont,fr);
          dy = oFont.getSize()/2;
          if (drawSymbol)
          {
            // spacing = 2 pixels; 
          	dx = 2;    // extra space after X before 0 subscript.
          	xLoc += dx;
           	tl.draw(g2d, xLoc, yLoc+dy);
          }
         oWidth = (int)tl.getBounds().getWidth(); // width of subscript 0 
         bbox.y -= dy;  // calculate new y baseline
         break;
       }
  
       // Calculate the width for bounding box of the subscript with the superscript.
       // use the one which is wider.
       int width2   = Math.max(oWidth, pmWidth);
       bbox.width  += width2; // width of X with quote, 0, or 0 and quote.
  
       g2d.setStroke(oldStroke);
  
       return bbox;
    }
}
