/*
 * Each constant creates its XSSF cell style at most once per workbook: it looks up the workbook's
 * hashCode plus the constant's name in Excel2010BuiltInCellStylesHelper, and builds and records a
 * new style only when the lookup returns -1. Later calls return the recorded index. A workbook
 * that is not an XSSFWorkbook gets -1 and no style is created. The records stay until the helper
 * removes them, which DefaultCellStyleIndexProvider.noMoreCellStyleIndexNeeded does for a given
 * workbook.
 */
package com.ralnoro.analytics.riskhp.mid.export.servlet.style;

import com.ralnoro.export.office.styles.impl.Excel2010BuiltInCellStylesHelper;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FontScheme;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;

/**
 * Enum for Excel built-in styles.
 */
public enum Excel2010BuiltInCellStyles{
    /**
     * A bold 15-point font with a themed color, over a thick themed bottom border.
     */
    HEADING_1 {
        @Override
        public short getCellStyleIndex(Workbook workbook){
            short styleIndex = -1;

            if(workbook instanceof XSSFWorkbook) {
                XSSFWorkbook xssfWorkbook = (XSSFWorkbook)workbook;
                // -1 from the lookup means this workbook has no record yet under this constant's
                // name.
                short existingStyleIndex = Excel2010BuiltInCellStylesHelper.getStyleIndex(xssfWorkbook.hashCode(), HEADING_1.name());
                if(existingStyleIndex == -1){
                    XSSFCellStyle style = xssfWorkbook.createCellStyle();
                    styleIndex = style.getIndex();
                    // The index is recorded as soon as the style exists. The font and border are
                    // then set on that same style object, so the recorded index already refers to
                    // the finished style.
                    Excel2010BuiltInCellStylesHelper.recordStyle(xssfWorkbook.hashCode(),HEADING_1.name(),styleIndex);

                    XSSFColor borderColor = new XSSFColor();
                    borderColor.setTheme(4);    //as in Accent 1
                    style.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, borderColor);
                    style.setBorderBottom(BorderStyle.THICK);

                    XSSFColor fontColor = new XSSFColor();
                    fontColor.setTheme(3);
                    fontColor.setRGB(new byte[] { (byte)0x1F, (byte)0x49, (byte)0x7D});

                    XSSFFont font = xssfWorkbook.createFont();
                    font.setBold(true);
                    font.setFontHeightInPoints((short) 15);
                    font.setFontName(CALIBRI_FONT_NAME);
                    font.setColor(fontColor);
                    font.setFamily(2);  //swiss (sans-serif) font family
                    // The minor font scheme ties the font to the workbook theme's body font.
                    font.setScheme(FontScheme.MINOR);

                    style.setFont(font);
                } else{
                    styleIndex = existingStyleIndex;
                }
            }//end-if
            return styleIndex;
        }//getCellStyleIndex
    }, SIXTY_PERCENT_ACCENT_1 {
        @Override
        public short getCellStyleIndex(Workbook workbook){
            short styleIndex = -1;

            if(workbook instanceof XSSFWorkbook) {
                XSSFWorkbook xssfWorkbook = (XSSFWorkbook)workbook;
                short existingStyleIndex = Excel2010BuiltInCellStylesHelper.getStyleIndex(xssfWorkbook.hashCode(), SIXTY_PERCENT_ACCENT_1.name());
                if(existingStyleIndex == -1){
                    XSSFCellStyle style = xssfWorkbook.createCellStyle();
                    styleIndex = style.getIndex();
                    // Because the key includes the constant's name, each constant gets its own
                    // style entry even when two constants look alike.
                    Excel2010BuiltInCellStylesHelper.recordStyle(xssfWorkbook.hashCode(), SIXTY_PERCENT_ACCENT_1.name(), styleIndex);

                    XSSFColor fontColor = new XSSFColor();
                    fontColor.setTheme(0);
                    fontColor.setRGB(new byte[] { (byte)0xFF, (byte)0xFF, (byte)0xFF});

                    XSSFFont font = xssfWorkbook.createFont();
                    font.setFontHeightInPoints((short) 11);
                    font.setFontName(CALIBRI_FONT_NAME);
                    font.setColor(fontColor);
                    font.setFamily(2);  //swiss (sans-serif) font family
                    font.setScheme(FontScheme.MINOR);

                    style.setFont(font);
                    // With SOLID_FOREGROUND, the visible fill is the foreground color set below.
                    style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

                    XSSFColor fillForegroundColor = new XSSFColor();
                    fillForegroundColor.setTheme(4);    //as in Accent 1
                    fillForegroundColor.setTint(0.3999755851924192D);
                    style.setFillForegroundColor(fillForegroundColor);

                    style.setFillBackgroundColor((short) 65);
                } else{
                    styleIndex = existingStyleIndex;
                }
            }//end-if
            return styleIndex;
        }//getCellStyleIndex
    }, SIXTY_PERCENT_ACCENT_2 {
        @Override
        public short getCellStyleIndex(Workbook workbook){
            short styleIndex = -1;

            if(workbook instanceof XSSFWorkbook) {
                XSSFWorkbook xssfWorkbook = (XSSFWorkbook)workbook;
                short existingStyleIndex = Excel2010BuiltInCellStylesHelper.getStyleIndex(xssfWorkbook.hashCode(), SIXTY_PERCENT_ACCENT_2.name());
                if(existingStyleIndex == -1){
                    XSSFCellStyle style = xssfWorkbook.createCellStyle();
                    styleIndex = style.getIndex();
                    Excel2010BuiltInCellStylesHelper.recordStyle(xssfWorkbook.hashCode(), SIXTY_PERCENT_ACCENT_2.name(), styleIndex);

                    XSSFColor fontColor = new XSSFColor();
                    fontColor.setTheme(0);  //lt1
                    fontColor.setRGB(new byte[] { (byte)0xFF, (byte)0xFF, (byte)0xFF});

                    XSSFFont font = xssfWorkbook.createFont();
                    font.setFontHeightInPoints((short) 11);
                    font.setFontName(CALIBRI_FONT_NAME);
                    font.setColor(fontColor);
                    font.setFamily(2);  //swiss (sans-serif) font family
                    font.setScheme(FontScheme.MINOR);

                    style.setFont(font);
                    style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

                    XSSFColor fillForegroundColor = new XSSFColor();
                    fillForegroundColor.setTheme(4);    //as in Accent 1
                    fillForegroundColor.setTint(0.3999755851924192D);
                    style.setFillForegroundColor(fillForegroundColor);

                    style.setFillBackgroundColor((short) 65);
                    // Centering is part of this style itself, so any cell given this index is
                    // centered even without the exporter's own alignment call.
                    style.setAlignment(HorizontalAlignment.CENTER);
                } else{
                    styleIndex = existingStyleIndex;
                }
            }//end-if
            return styleIndex;
        }//getCellStyleIndex
    };
    /**
     * The one font name shared by the fonts of all three constants.
     */
    private static final String CALIBRI_FONT_NAME = "Calibri";

    /**
     * Returns the excel cell style index for the specified Excel style.  If there is not a cell style already created
     * for the specified style in the workbook, it creates one and returns the index of the newly created cell style.
     *
     * @param workbook WorkBook instance
     * @return Cell Style Index.  <code>-1</code> if workbook instance not instance of XSSFWorkbook
     */
    public abstract short getCellStyleIndex(Workbook workbook);
}
