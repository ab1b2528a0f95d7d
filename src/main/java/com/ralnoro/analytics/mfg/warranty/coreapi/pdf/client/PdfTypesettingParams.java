/*
 * Carries a page size code and a font name and size for each of twelve text styles, and is
 * serializable. The three-argument constructor gives every style the same name and size, after
 * which setters can override single styles. The no-argument constructor leaves names null and
 * sizes zero until they are set. PdfStyleGenerator reads the pair for a style code each time that
 * style is requested.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import java.io.Serializable;

public class PdfTypesettingParams implements Serializable
{
    /**
     * Fixed serialization version; a serialized instance only deserializes into a class that
     * declares the same value.
     */
    private static final long serialVersionUID = 16448L;
    
    /**
     * Only stored and returned here; no style lookup reads it.
     */
    private String pageSizeCode;
    
    /**
     * One font name per style; each name goes to FontFactory and must be registered there, or
     * creating that style fails.
     */
    private String head1FontName;
    private String head2FontName;
    private String head3FontName;
    private String head4FontName;
    private String head5FontName;
    
    private String textNormalFontName;
    private String textBoldFontName;
    private String textItalicFontName;
    private String textEmphasisFontName;
    private String textCodeFontName;
    
    private String tableHeadFontName;
    private String tableTextFontName;
    
    /**
     * Sizes are passed unchanged to FontFactory.getFont as point sizes; they are zero after the
     * no-argument constructor.
     */
    private float head1FontSize;
    private float head2FontSize;
    private float head3FontSize;
    private float head4FontSize;
    private float head5FontSize;
    
    private float textNormalFontSize;
    private float textBoldFontSize;
    private float textItalicFontSize;
    private float textEmphasisFontSize;
    private float textCodeFontSize;
    
    private float tableHeadFontSize;
    private float tableTextFontSize;
    
    
    /**
     * Leaves every name null and every size 0, so each style must be set before PdfStyleGenerator
     * asks for it.
     */
    public PdfTypesettingParams()
    {}
    
    /**
     * Example: family F at size 10 gives all twelve styles F at 10, so headings differ from body
     * text only by the face and alignment PdfStyleGenerator adds.
     */
    public PdfTypesettingParams(String pageSizeCode, String fontFamilyName, float fontSize)
    {
        this.pageSizeCode = pageSizeCode;
        
        this.head1FontName = fontFamilyName;
        this.head2FontName = fontFamilyName;
        this.head3FontName = fontFamilyName;
        this.head4FontName = fontFamilyName;
        this.head5FontName = fontFamilyName;
        
        this.textNormalFontName = fontFamilyName;
        this.textBoldFontName = fontFamilyName;
        this.textItalicFontName = fontFamilyName;
        this.textEmphasisFontName = fontFamilyName;
        this.textCodeFontName = fontFamilyName;
        
        this.tableHeadFontName = fontFamilyName;
        this.tableTextFontName = fontFamilyName;
        
        this.head1FontSize = fontSize;
        this.head2FontSize = fontSize;
        this.head3FontSize = fontSize;
        this.head4FontSize = fontSize;
        this.head5FontSize = fontSize;
        
        this.textNormalFontSize = fontSize;
        this.textBoldFontSize = fontSize;
        this.textItalicFontSize = fontSize;
        this.textEmphasisFontSize = fontSize;
        this.textCodeFontSize = fontSize;
        
        this.tableHeadFontSize = fontSize;
        this.tableTextFontSize = fontSize;
        
    }

    public String getPageSizeCode() {
        return pageSizeCode;
    }

    public void setPageSizeCode(String pageSizeCode) {
        this.pageSizeCode = pageSizeCode;
    }

    /**
     * Read for STYLE_HEAD1, which is bold and left-aligned.
     */
    public String getHead1FontName() {
        return head1FontName;
    }

    /**
     * Takes effect on the next getFont call for that style, since the generator keeps this object
     * and does not cache styles.
     */
    public void setHead1FontName(String head1FontName) {
        this.head1FontName = head1FontName;
    }

    /**
     * Read for STYLE_HEAD2, the only bold italic style.
     */
    public String getHead2FontName() {
        return head2FontName;
    }

    public void setHead2FontName(String head2FontName) {
        this.head2FontName = head2FontName;
    }

    public String getHead3FontName() {
        return head3FontName;
    }

    public void setHead3FontName(String head3FontName) {
        this.head3FontName = head3FontName;
    }

    public String getHead4FontName() {
        return head4FontName;
    }

    public void setHead4FontName(String head4FontName) {
        this.head4FontName = head4FontName;
    }

    public String getHead5FontName() {
        return head5FontName;
    }

    public void setHead5FontName(String head5FontName) {
        this.head5FontName = head5FontName;
    }

    /**
     * Read for STYLE_TEXTNORMAL, which is plain and left-aligned.
     */
    public String getTextNormalFontName() {
        return textNormalFontName;
    }

    public void setTextNormalFontName(String textNormalFontName) {
        this.textNormalFontName = textNormalFontName;
    }

    public String getTextBoldFontName() {
        return textBoldFontName;
    }

    public void setTextBoldFontName(String textBoldFontName) {
        this.textBoldFontName = textBoldFontName;
    }

    public String getTextItalicFontName() {
        return textItalicFontName;
    }

    public void setTextItalicFontName(String textItalicFontName) {
        this.textItalicFontName = textItalicFontName;
    }

    /**
     * Read for STYLE_TEXTEMPH, which is underlined rather than italic.
     */
    public String getTextEmphasisFontName() {
        return textEmphasisFontName;
    }

    public void setTextEmphasisFontName(String textEmphasisFontName) {
        this.textEmphasisFontName = textEmphasisFontName;
    }

    /**
     * Read for STYLE_TEXTCODE, which uses the same bold face as STYLE_TEXTBOLD, so only the name
     * and size tell them apart.
     */
    public String getTextCodeFontName() {
        return textCodeFontName;
    }

    public void setTextCodeFontName(String textCodeFontName) {
        this.textCodeFontName = textCodeFontName;
    }

    /**
     * Read for STYLE_TABLE_HEAD, the only centered style.
     */
    public String getTableHeadFontName() {
        return tableHeadFontName;
    }

    public void setTableHeadFontName(String tableHeadFontName) {
        this.tableHeadFontName = tableHeadFontName;
    }

    /**
     * Read for STYLE_TABLE_TEXT, the plain face used for table body cells.
     */
    public String getTableTextFontName() {
        return tableTextFontName;
    }

    public void setTableTextFontName(String tableTextFontName) {
        this.tableTextFontName = tableTextFontName;
    }

    /**
     * Paired with the head 1 name; a size left at zero still reaches FontFactory without any check
     * here.
     */
    public float getHead1FontSize() {
        return head1FontSize;
    }

    public void setHead1FontSize(float head1FontSize) {
        this.head1FontSize = head1FontSize;
    }

    public float getHead2FontSize() {
        return head2FontSize;
    }

    public void setHead2FontSize(float head2FontSize) {
        this.head2FontSize = head2FontSize;
    }

    public float getHead3FontSize() {
        return head3FontSize;
    }

    public void setHead3FontSize(float head3FontSize) {
        this.head3FontSize = head3FontSize;
    }

    public float getHead4FontSize() {
        return head4FontSize;
    }

    public void setHead4FontSize(float head4FontSize) {
        this.head4FontSize = head4FontSize;
    }

    public float getHead5FontSize() {
        return head5FontSize;
    }

    public void setHead5FontSize(float head5FontSize) {
        this.head5FontSize = head5FontSize;
    }

    public float getTextNormalFontSize() {
        return textNormalFontSize;
    }

    public void setTextNormalFontSize(float textNormalFontSize) {
        this.textNormalFontSize = textNormalFontSize;
    }

    public float getTextBoldFontSize() {
        return textBoldFontSize;
    }

    public void setTextBoldFontSize(float textBoldFontSize) {
        this.textBoldFontSize = textBoldFontSize;
    }

    public float getTextItalicFontSize() {
        return textItalicFontSize;
    }

    public void setTextItalicFontSize(float textItalicFontSize) {
        this.textItalicFontSize = textItalicFontSize;
    }

    public float getTextEmphasisFontSize() {
        return textEmphasisFontSize;
    }

    public void setTextEmphasisFontSize(float textEmphasisFontSize) {
        this.textEmphasisFontSize = textEmphasisFontSize;
    }

    public float getTextCodeFontSize() {
        return textCodeFontSize;
    }

    public void setTextCodeFontSize(float textCodeFontSize) {
        this.textCodeFontSize = textCodeFontSize;
    }

    public float getTableHeadFontSize() {
        return tableHeadFontSize;
    }

    public void setTableHeadFontSize(float tableHeadFontSize) {
        this.tableHeadFontSize = tableHeadFontSize;
    }

    /**
     * Last of the twelve sizes; each size getter is called once per matching getFont request.
     */
    public float getTableTextFontSize() {
        return tableTextFontSize;
    }

    public void setTableTextFontSize(float tableTextFontSize) {
        this.tableTextFontSize = tableTextFontSize;
    }

    /**
     * Static accessor for the serialization version constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
