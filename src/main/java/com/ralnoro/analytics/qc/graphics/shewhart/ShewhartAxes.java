package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/**
 * Axes used by Shewhart charts.
 */
public class ShewhartAxes extends Axes {
    /**
     * Tick size.
     */
    public static final int TICKSIZE = 6;
    public static final int MINOR_TICKSIZE = 3;

	public boolean refLinesOn;


/**
 * Creates the axes; the data object is not used.
 */
public ShewhartAxes( Object dataObject ) {
    
	// dataObject is ignored.
	super();

}
/**
 * Creates the axes without a data object.
 */
public ShewhartAxes() {
	
	this( null );
}

    public void setDateTime(boolean in) {
        this.dateTime = in;
    }


	/*
	 * Translate Shewhart tick values from character values to numeric values
	 */
  public void setCharTickValues (double value) {
  
      // Adds value to each tick value in display order, stopping at the first fake-string label,
      // so later ticks stay unshifted. For example, value 0.5 turns ticks 1 and 2 into 1.5 and
      // 2.5.
      int size = displayList.size();
      Axes.AxisElement e;

      for ( int i=0; i< size; i++ ) {
        e = (Axes.AxisElement)displayList.elementAt(i);
        if (SILKUtilities.isFakeString(e.label))
           break;
        else
           e.value += value;
      }
  }
    public void drawReferenceLines(Graphics g)
    {
		// Reference lines are drawn only when refLinesOn is set; it defaults to false.
		if (areReferenceLinesOn())
		{
			super.drawReferenceLines(g);
		}
    }
    protected boolean areReferenceLinesOn()
    {
	return (refLinesOn);
    }

public int getShewhartBottomHeight(Object graphics, boolean addPadding) {
     
    Graphics2D g = (Graphics2D)graphics;
       
    int bottomHeight = getShewhartLabelMargin(g);
    if (addPadding) {
        int outerPadding = ShewhartMargins.getAxisOuterY();
        bottomHeight += outerPadding;
    }
    
    return bottomHeight;
}
/**
 * 
 * @param graphics
 */
public int getShewhartLabelMargin(Object graphics) {
     
    Graphics2D g = (Graphics2D)graphics;    
    int ascent = 0;
    int descent = 0;
    int xOffset;
    int labelValueOffset;
    TextLayout layout = getLabelLayout(g);
    if (layout != null) {
         // Rounded to the nearest pixel, so an ascent of 11.6 becomes 12.
         ascent      = (int) (layout.getAscent()      + 0.5);
         descent     = (int) (layout.getDescent()     + 0.5);
    }
    labelValueOffset = ShewhartMargins.getODSLabelValueOffsetSmall();
    // Margin = label/value offset + tick value height + label ascent, for example 4 + 10 + 12 =
    // 26.
    xOffset = (labelValueOffset + this.getTickMarkValueHeight(g));
    xOffset = xOffset + ascent;
     
     
    return xOffset;
    }


	private TextLayout getLabelLayout(Graphics2D g) {
        
        
        
        // Returns null when the axis or its label is hidden or the label is blank, so the margin
        // then has no ascent.
        if (!isVisible()) {
            return null;
        }
       
        TextStyleInterface labelStyle = this.getLabel();
        if (!labelStyle.isVisible()) {
            return null;
        }
        
        // Rebuilding first makes getLabelString reflect the current axis state.
        if (isRebuildRequired()) {
            build(null);
        }
       
        // get label string
       
        String label = getLabelString();
        if ((label  == null) || (label.trim().equals(""))) {
            return null;
        }
               
        // Get label font
        
        Font font = labelStyle.getFont();
        font = font.deriveFont((float)SILKUtilities.adjustFontSize(font.getSize()));
     
        // Without a Graphics2D, measurement uses an identity transform with antialiasing and
        // fractional metrics, which may differ slightly from on-screen text.
        FontRenderContext frc = g != null
                                    ? g.getFontRenderContext()
                                    : new FontRenderContext(null, true, true);
        
        TextLayout textString = new TextLayout(label, font, frc);
        return textString;
    }

}
