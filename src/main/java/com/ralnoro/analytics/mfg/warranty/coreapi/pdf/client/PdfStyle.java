/*
 * Pairs an iText Font with an alignment code; PdfStyleGenerator builds these, and neither value
 * can be replaced after construction.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.Font;

public class PdfStyle
{
    private Font _font;
    private int _alignment;
    
    public PdfStyle(Font font, int alignment)
    {
        _font = font;
        _alignment = alignment;
    }
    
    public Font getFont()
    {
        return _font;
    }
    
    public int getAlignment()
    {
        return _alignment;
    }
}
