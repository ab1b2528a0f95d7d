/*
 * Turns a style code into a PdfStyle by looking up the matching font name and size in the shared
 * PdfTypesettingParams and adding a fixed face and alignment for that code. Font directories are
 * registered with FontFactory once per generator, on the first style request and before any font
 * lookup. Each getFont call builds a new Font. The params object is kept by reference, so later
 * changes to it affect later calls. main separately prints the font families and fonts that
 * registration finds.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.Iterator;

public class PdfStyleGenerator
{
    /**
     * Codes 1 to 12 are the only values getFont accepts; each selects one pair of name and size
     * getters in the params.
     */
    public static final int     STYLE_HEAD1 = 1;
    public static final int     STYLE_HEAD2 = 2;
    public static final int     STYLE_HEAD3 = 3;
    public static final int     STYLE_HEAD4 = 4;
    public static final int     STYLE_HEAD5 = 5;
    
    public static final int     STYLE_TEXTNORMAL = 6;
    public static final int     STYLE_TEXTBOLD = 7;
    public static final int     STYLE_TEXTITALIC = 8;
    public static final int     STYLE_TEXTEMPH = 9;
    public static final int     STYLE_TEXTCODE = 10; 
    
    public static final int     STYLE_TABLE_HEAD = 11;
    public static final int     STYLE_TABLE_TEXT = 12;
    
    private PdfTypesettingParams  _params;
    
    /**
     * Registers the system font directories, then prints every registered family name and every
     * registered font name to standard output, which shows the names that can go into the
     * typesetting params.
     */
    public static void main(String[] args)
    {
        FontFactory.registerDirectories();
        System.out.println("Font Familes:");
        for( Iterator it=FontFactory.getRegisteredFamilies().iterator(); it.hasNext(); )
        {
            Object fontInfo = it.next();
            System.out.println("Font: "+((String)fontInfo));
        }
                
        System.out.println("");
        System.out.println("Fonts:");
        for( Iterator it=FontFactory.getRegisteredFonts().iterator(); it.hasNext(); )
        {
            Object fontInfo = it.next();
            System.out.println("Font: "+((String)fontInfo));
        }
        System.out.println("");
    }
    
    /**
     * Guards the one-time FontFactory.registerDirectories call in createPdfStyle; the flag is per
     * instance, so each new generator registers again.
     */
    private boolean _fontDirectoriesRegistered = false;
    
    
    public PdfStyleGenerator(PdfTypesettingParams params) 
    {
        _params = params;
    }
    
    /**
     * Fonts are requested with Identity-H encoding and without embedding, at the given size and
     * face.
     */
    private PdfStyle createPdfStyle(String fontName, float fontSize, int fontFace, int fontAlign) throws WarrantyException 
    {
        if(!_fontDirectoriesRegistered)
        {
            FontFactory.registerDirectories();
            _fontDirectoriesRegistered = true;
        }
        
        PdfStyle style = null;
        
        try
        {
            
            Font font = FontFactory.getFont(fontName, BaseFont.IDENTITY_H, false, fontSize, fontFace);
            
            // FontFactory returns a font without a base font when the name is not registered, so
            // this check turns a silent fallback into an error.
            if(font.getBaseFont() == null)
            {
                throw new WarrantyException(ErrorCode.EXPORT_FAILED_TO_FIND_FONT_BY_NAME, fontName);
            }
            
            style = new PdfStyle(font, fontAlign);
           
        }
        catch(Exception e)
        {
            throw new WarrantyException("Failed to create base font with name ["+fontName+"]", e);
        }
        return  style;
    }
    
    /**
     * Example: STYLE_TABLE_HEAD uses the table head name and size, bold and centered, and is the
     * only centered style. STYLE_HEAD2 is the only bold italic style, STYLE_TEXTEMPH uses
     * underline, and STYLE_TEXTCODE is plain bold. Any other code throws IllegalArgumentException.
     */
    public PdfStyle getFont(int styleCode) throws WarrantyException 
    {
        PdfStyle style = null;
        
        switch(styleCode)
        {
            case STYLE_HEAD1:
                style = createPdfStyle(_params.getHead1FontName(), _params.getHead1FontSize(), Font.BOLD, Element.ALIGN_LEFT);
                break;
            case STYLE_HEAD2:
                style = createPdfStyle(_params.getHead2FontName(), _params.getHead2FontSize(), Font.BOLDITALIC , Element.ALIGN_LEFT);
                break;
            case STYLE_HEAD3:
                style = createPdfStyle(_params.getHead3FontName(), _params.getHead3FontSize(), Font.BOLD, Element.ALIGN_LEFT);
                break;
            case STYLE_HEAD4:
                style = createPdfStyle(_params.getHead4FontName(), _params.getHead4FontSize(), Font.BOLD, Element.ALIGN_LEFT);
                break;
            case STYLE_HEAD5:
                style = createPdfStyle(_params.getHead5FontName(), _params.getHead5FontSize(), Font.BOLD, Element.ALIGN_LEFT);
                break;
            case STYLE_TEXTNORMAL:
                style = createPdfStyle(_params.getTextNormalFontName(), _params.getTextNormalFontSize(), Font.NORMAL, Element.ALIGN_LEFT);
                break;
            case STYLE_TEXTBOLD:
                style = createPdfStyle(_params.getTextBoldFontName(), _params.getTextBoldFontSize(), Font.BOLD, Element.ALIGN_LEFT);
                break;
            case STYLE_TEXTITALIC:
                style = createPdfStyle(_params.getTextItalicFontName(), _params.getTextItalicFontSize(), Font.ITALIC, Element.ALIGN_LEFT);
                break;
            case STYLE_TEXTEMPH:
                style = createPdfStyle(_params.getTextEmphasisFontName(), _params.getTextEmphasisFontSize(), Font.UNDERLINE, Element.ALIGN_LEFT);
                break;
            case STYLE_TEXTCODE:
                style = createPdfStyle(_params.getTextCodeFontName(), _params.getTextCodeFontSize(), Font.BOLD, Element.ALIGN_LEFT);
                break;
            case STYLE_TABLE_HEAD:
                style = createPdfStyle(_params.getTableHeadFontName(), _params.getTableHeadFontSize(), Font.BOLD, Element.ALIGN_CENTER);
                break;
            case STYLE_TABLE_TEXT:
                style = createPdfStyle(_params.getTableTextFontName(), _params.getTableTextFontSize(), Font.NORMAL, Element.ALIGN_LEFT);
                break;
            default:
                throw new IllegalArgumentException("Unknown style code requested: ["+styleCode+"]");
        }
        return style;
    }
}
