package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Size;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/**
 * Static helpers that read style elements from a Style, build fonts and strokes scaled by the
 * global scale factor, and map a data index to a GraphDataStyle context name.
 */
public class ShewhartStyleUtilities
{
    public static final int GRAPH_DATA_DEFAULT   = 0;   // default data style context ordinal number
    public static final int GRAPH_DATA_OVERLAY   = 1;   // default overlay data style context ordinal number

    public static final int GRAPH_DATA_EMPTY     = -99;
    /**
     * Equals the length of graphData; getGraphDataContext wraps indices by this count.
     */
    public static final int GRAPH_DATA_MAX       = 12;  // number of GraphDataStyle contexts

    /**
     * Passing this to getSmallScale makes it return 1.0, so no height-based reduction is applied.
     */
    private static final int NOSCALE = -1;

    public static final Color sgBand = new Color(185,207,231);

    private static final String graphData[] = {"GraphDataStyle1","GraphDataStyle2","GraphDataStyle3",
    										   "GraphDataStyle4","GraphDataStyle5","GraphDataStyle6",
   										  	   "GraphDataStyle7","GraphDataStyle8","GraphDataStyle9",
    										   "GraphDataStyle10","GraphDataStyle11","GraphDataStyle12"};
    
    /**
     * Looks the element up with fallback off, so a missing element gives an empty DataStyleElement
     * rather than one inherited from a fallback. The Style's own fallback flag is put back before
     * returning.
     */
    public static final DataStyleElement getDataStyle(Style style, String elementName)
    {
    	// turn off the fall back in case the Style file does not have a StyleElement for the given context
        boolean save = style.isFallbackEnabled();
        style.setFallbackEnabled(false);
        
        Object obj = style.getStyleElement(elementName);
         
        // restore the Style's fall back
        style.setFallbackEnabled(save);

        // An empty element stands in so the cast and getAsDataStyle call still have an object.
        if (obj == null)
        	obj = new DataStyleElement(null);

        return ((StyleElement) obj).getAsDataStyle();
    }
    
    /**
     * With override true this is the two-argument version. With false, a missing element returns
     * null, so callers can tell an absent element from an empty one.
     */
    public static final DataStyleElement getDataStyle(Style style, String elementName, boolean override)
    {
        if (override)
            return getDataStyle(style,elementName);

        // turn off the fall back in case the Style file does not have a StyleElement for the given context
        boolean save = style.isFallbackEnabled();
        style.setFallbackEnabled(false);
        
        StyleElement element = style.getStyleElement(elementName);
         
        // restore the Style's fall back
        style.setFallbackEnabled(save);

        return (element == null) ? null : element.getAsDataStyle();
    }
 
    /**
     * Fallback is left as the Style has it here. A missing element becomes an empty
     * TextStyleElement.
     */
    public static final TextStyleElement getTextStyle(Style style, String elementName)
    {
    	Object obj = style.getStyleElement(elementName);
    	if (obj == null)
    		obj = new TextStyleElement(null);
    	
    	return ((StyleElement) obj).getAsTextStyle();
    }

    public static final LineStyleElement getLineStyle(Style style, String elementName)
    {
        Object obj = style.getStyleElement(elementName);
        if (obj == null)
        	obj = new LineStyleElement(null);
    
        return ((StyleElement) obj).getAsLineStyle();
    }

    /**
     * Property 54 when it holds a Number, else 1.0. getSmallScale(NOSCALE) is 1.0, so the result
     * equals that property value.
     */
    public static final double getDPIScale()
    {
        // property 54 holds the global scale factor
        Object obj = SILKGlobal.getInstance().getPropertyValue(54);
        double scale = (obj instanceof Number) ? ((Number) obj).doubleValue() : 1.0;        
        scale *= getSmallScale(NOSCALE);
 
        return scale;        
    }

    /**
     * A value is adjusted according to the current global scale factor property.  
     * 
     * @param value 
     * @return  an rounded value that has been adjusted by the current scale factor.
     */
    public static final int adjustForDPI(double value)
    {
        Object obj = SILKGlobal.getInstance().getPropertyValue(54);
        double scale = (obj instanceof Number) ? ((Number) obj).doubleValue() : 1.0;        
        scale *= getSmallScale(NOSCALE);
 
        // Adding 0.5 and truncating rounds halves up for non-negative products, e.g. scale 1.5 and
        // value 3 give 4.5 + 0.5 = 5.
        int adjust = (int) (scale*value + 0.5);
        
        return adjust;
    }

    /**
     * At 640 or more, or NOSCALE, there is no reduction. Below 640 the scale is the fourth root of
     * height/640, e.g. 320 gives about 0.841 and 40 gives 0.5. Zero gives 0.0, and other negative
     * heights give NaN.
     */
    private static final double getSmallScale(int outHeight)
    {
    	if (outHeight >= 640 || outHeight == NOSCALE)
    		return 1.0;
    	
    	double y = (double) outHeight / 640.0;
    	double slope = 0.25;
    	double scale = Math.pow(y,slope);
    	return Math.min(scale, 1.0);
    }
    
    /**
     * A sizeFactor of exactly -1.0 keeps the style's size untouched. Any other factor scales it,
     * rounding halves up, and passes it through SILKUtilities.adjustFontSize, e.g. 10 at 1.25 is
     * 13 before adjustment.
     */
    public static final Font getFont(TextStyleElement s, double sizeFactor)
    {
        String family = s.getFontFamily();
        int    size   = s.getFontSize().getSizeValue();
        int    style  = s.getFontStyle();
        int    weight = s.getFontWeight();
        if (sizeFactor != -1.0)
        {
        	size = (int) (size * sizeFactor + 0.5);
        	size = SILKUtilities.adjustFontSize(size);
        }
 
        // The sum is used as the AWT style. It equals a bitwise combination only when the two
        // values share no bits.
        return  new Font(family,style+weight,size);
    }

    public static final Font getFont(TextStyleElement s)
    {
    	// 1.0 is not the -1.0 marker, so the size still goes through adjustFontSize.
    	return getFont(s, 1.0);
    }

    /**
     * The family comes from the unicode element, while size, style and weight come from s.
     */
    public static final Font getFont(TextStyleElement unicode, TextStyleElement s, double sizeFactor)
    {
        String family = unicode.getFontFamily();
        int    size   = s.getFontSize().getSizeValue();
        int    style  = s.getFontStyle();
        int    weight = s.getFontWeight();
        if (sizeFactor != -1 )
        {
        	size = (int) (size * sizeFactor + 0.5);
        	size = SILKUtilities.adjustFontSize(size);
        }
 
        return  new Font(family,style+weight,size);
    }
    
    public static final Font getFont(TextStyleElement unicode, TextStyleElement s)
    {
    	return getFont(unicode, s, 1.0);
    }
    
    // if serif is true, the serif symbol font is loaded otherwise the sans serif symbol font is loaded
    public static final Font getQCFont(TextStyleElement s, double sizeFactor, boolean serif)
    {
        // Returns the "Times New Roman Symbol" font when serif is true and "Arial Symbol"
        // otherwise. It returns null when FontManager hands back a font of another name (compared
        // ignoring case), so callers must handle null.
        int    size   = s.getFontSize().getSizeValue();
        int    style  = s.getFontStyle();
        int    weight = s.getFontWeight();
        if (sizeFactor != -1)
        {
        	size = (int) (size * sizeFactor + 0.5);
        	size = SILKUtilities.adjustFontSize(size);
        }
 
        s.getFontFamily(); // unused
        String qcFamily = serif ? "Times New Roman Symbol" : "Arial Symbol";
        Font newFont = FontManager.getFont(qcFamily,style+weight,size);
     	if (!newFont.getName().equalsIgnoreCase(qcFamily))
          System.out.println("Unable to load " + qcFamily + " font." );
     	if (!newFont.getName().equalsIgnoreCase(qcFamily))
     		System.out.println(newFont.getName() + "loaded instead.");
     	
        return  newFont.getName().equalsIgnoreCase(qcFamily) ? newFont : null;
    }

    public static final Font getQCFont(TextStyleElement s)
    {
    	return getQCFont(s,1.0,false);
    }

    public static final Font getQCFont(TextStyleElement s, double sizeFactor)
    {
    	return getQCFont(s,sizeFactor,false);
    }
    public static final Font getQCFont(TextStyleElement s, boolean serif)
    {
    	return getQCFont(s,1.0,serif);
    }
    
    /**
     * When the element is missing, this is a solid, butt-capped, mitered stroke of adjustForDPI(1)
     * thickness. Otherwise the element's thickness is scaled and handed with its line pattern to
     * SASLinePatterns.
     */
    public static final BasicStroke getStroke(Style style, String elementName) 
    {
        StyleElement element = style.getStyleElement(elementName);
        if (element == null)
        {
            int thickness = adjustForDPI(1);
            return new BasicStroke(thickness,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
        }
       
        DataStyleElement dataStyle = element.getAsDataStyle();
        LineStyleElement lineStyle = dataStyle.getAsLineStyle();
 
        Size size = lineStyle.getLineThickness();
        int lineThickness = size.getSizeValue();
        int linePattern = lineStyle.getLineStyle();
 
        // apply the DPI factor to the thickness of the line
        lineThickness = adjustForDPI(lineThickness);        
        
        // get the suffix pattern
        BasicStroke stroke = SASLinePatterns.getStroke(linePattern, lineThickness); 
 
        return stroke;
    }

    /**
     * -1 gives the default context. Non-negative k cycles through the twelve names, e.g. 13 gives
     * 13 - 12 = 1, "GraphDataStyle2". Other negative k leave a negative remainder and fail the
     * array index.
     */
    public static final String getGraphDataContext(int k)
    {
		if (k == -1)
			return "GraphDataStyleDefault";
    	
		int n = graphData.length;
		int j = k/n;
		j = k - j*n;
    	
		return graphData[j];    	
    }

    /**
     * One marker size for all symbols used in an output may appear in the output as 
     * a pixel-rich size or a character.  
     * Use of this method solves this problem by adjusting a marker size according to
     * the current DPI scale factor.  
     * 
     * @param marker size in points
     * @return  an rounded value that has been adjusted by the current DPI scale factor.
     */
    public static final int adjustMarkerSize(int size)
    {
    	// The scale here comes from SILKUtilities.getDPIScaleFactor, not property 54, and is
    	// rounded half up, e.g. 7 at 1.5 gives 11.
    	double dpi = SILKUtilities.getDPIScaleFactor();
 
    	int adjust = (int) (size*dpi + 0.5);
    	
    	return adjust;
    }	 

    public static final void printRGB(Color color)
    {
    	printRGB(null,color);
    }
    /**
     * Writes to standard output in lowercase hex. A null name prints the label "color", and a zero
     * component prints as "00".
     */
    public static final void printRGB(String name, Color color)
    {
		String rx = Integer.toHexString(color.getRed());
		String gx = Integer.toHexString(color.getGreen());	
		String bx = Integer.toHexString(color.getBlue());
		if (rx.length() == 1)
			rx = "0" + rx;
		if (gx.length() == 1)
			gx = "0" + gx;	
		if (bx.length() == 1)
			bx = "0" + bx;	
		
		if (name == null)
			System.out.println("color:  " + rx + gx + bx);
		else
			System.out.println(name + ":  " + rx + gx + bx);
    }
}
