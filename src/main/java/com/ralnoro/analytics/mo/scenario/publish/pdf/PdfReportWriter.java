/*
 * Wraps an iText Document opened on a file and offers append operations for the published report:
 * paragraphs, line breaks, a title with an icon, full-page images and tables parsed from report
 * HTML. The constructor builds the fonts, opens the document and sets margins. Callers then append
 * content in order and must call closeDocument to finish the file. Image and table additions set
 * the page size and start a new page first, so each begins on its own page. Document errors raised
 * while adding content are rethrown as MOException.
 */
package com.ralnoro.analytics.mo.scenario.publish.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLCellValueFormatter;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLParser;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableCell;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableColumnHeader;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableRow;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.awt.Color;
import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

public class PdfReportWriter {

  /**
   * Built from the RGB parts of configured colors when the class loads, so ApplicationResources
   * must already be usable then.
   */
  public static final Color TABLE_HEADER_BACKGROUND_COLOR = new  Color(ApplicationResources.getInstance().getPdfTableHeaderBackgroundColor().getRGB().red, ApplicationResources.getInstance().getPdfTableHeaderBackgroundColor().getRGB().green, ApplicationResources.getInstance().getPdfTableHeaderBackgroundColor().getRGB().blue);
  public static final Color ALTERNATE_TABLE_ROW_BACKGROUND_COLOR = new  Color(ApplicationResources.getInstance().getPdfAlternateRowBackgroundColor().getRGB().red, ApplicationResources.getInstance().getPdfAlternateRowBackgroundColor().getRGB().green, ApplicationResources.getInstance().getPdfAlternateRowBackgroundColor().getRGB().blue);      
  public static final Color BINDING_CONSTRAINT_HIGHLIGHT_BACKGROUND_COLOR = new  Color(ApplicationResources.getInstance().getBindingConstraintBackgroundColor().getRGB().red, ApplicationResources.getInstance().getBindingConstraintBackgroundColor().getRGB().green, ApplicationResources.getInstance().getBindingConstraintBackgroundColor().getRGB().blue);  

  /**
   * Localized font name and encoding; an empty encoding selects the FontFactory overload without
   * one.
   */
  public static final String FONT_TYPE_txt = Messages.PdfReportWriter_FONT_TYPE_txt_lcl;
  public static final String FONT_ENCODING_txt = Messages.PdfReportWriter_FONT_ENCODING_txt_lcl;

  
  public static final boolean FONT_EMBEDDED = false;
  /**
   * Sizes are in points; headerFont is used only for the document title chunk.
   */
  public static final float FONT_TEXT_SIZE = 11.0f;
  public static final float FONT_HEADER_SIZE = 12.5f;
  
  /**
   * One document shared by every method; content is appended in call order.
   */
  private Document document;
  private Font textFont;  
  private Font headerFont;  
  

  /**
   * Constructor
   */
  public PdfReportWriter(String pdfFilename) throws DocumentException, FileNotFoundException, IOException {
    // Fonts are created before the document so they exist before any content is added.
    init();
    document = new Document();    
    FileOutputStream pdfFileStream = new FileOutputStream(pdfFilename);    
    PdfWriter.getInstance(document, pdfFileStream);
    document.open();
    // Margins are left 40, right 40, top 72 and bottom 36 points.
    document.setMargins(40, 40, 72, 36);
  }
  
  /**
   * Initialize
   */
  private void init() throws DocumentException, IOException {
    if (! StringUtil.isEmpty(FONT_ENCODING_txt)) {
    }
    // Both fonts use the same face and style; only the size differs.
    if (! StringUtil.isEmpty(FONT_ENCODING_txt)) {
      textFont = FontFactory.getFont(FONT_TYPE_txt, FONT_ENCODING_txt, FONT_TEXT_SIZE, Font.NORMAL);
      headerFont = FontFactory.getFont(FONT_TYPE_txt, FONT_ENCODING_txt, FONT_HEADER_SIZE, Font.NORMAL);
    }
    else {
      textFont = FontFactory.getFont(FONT_TYPE_txt, FONT_TEXT_SIZE, Font.NORMAL);
      headerFont = FontFactory.getFont(FONT_TYPE_txt, FONT_HEADER_SIZE, Font.NORMAL);
    }
  }
  
  /**
   * Add a paragraph
   */
  public void addParagraph(String text) throws MOException {
    try {
      Paragraph paragraph = new Paragraph(text, textFont);
      document.add(paragraph);
    }
    catch(DocumentException e) {
      throw new MOException(e);
    }
  }  

  /**
   * Add a linebreak
   */
  public void addLinebreak() throws MOException {
    try {
      // Chunk.NEWLINE adds an empty line of vertical space.
      document.add(Chunk.NEWLINE);
    }
    catch(DocumentException e) {
      throw new MOException(e);
    }
  }
    
  /**
   * Add a Title
   */
  public void addTitle(Image titleImage, String title) throws MOException {
    try {
      
      // A null color leaves transparent pixels transparent, and forceBlackAndWhite false keeps the
      // image's colors.
      Color color = null;
      boolean forceBlackAndWhite = false;
      com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(titleImage, color, forceBlackAndWhite);      
      // Zero offsets place the icon on the text baseline without shifting it.
      Chunk imageChunk = new Chunk(image, 0, 0);
      
      Chunk titleChunk = new Chunk(title, headerFont);

      Paragraph imageParagraph = new Paragraph(imageChunk);
      document.add(imageParagraph);
      
      Paragraph titleParagraph = new Paragraph(titleChunk);
      document.add(titleParagraph);
      
      // A one-space paragraph leaves a blank line under the title.
      Paragraph paragraph = new Paragraph(" ");
      document.add(paragraph);
    }
    catch(Exception e) {
      throw new MOException(e);
    }
  }
  
  
  /**
   * Add an image file
   */
  public void addImageFile(String imageFilename) throws MOException {
    try {
      // The page size is set before newPage so the new page, which holds the image, is portrait A4
      // even after a landscape table.
      document.setPageSize(PageSize.A4);
      document.newPage();
      com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(imageFilename);
      document.add(image);
    }
    catch(Exception e) {
      throw new MOException(e);
    }
  }
  
  
  
  /**
   * Add html report
   */
  public void addHtmlReport(String htmlContent, boolean landscapeLayout) throws MOException {
    
    // The parser runs before the try, so anything it throws is not wrapped by this method.
    ReportHTMLParser parser = new ReportHTMLParser(htmlContent);
    
    String title = parser.getTitle();    
    List columnHeaders = parser.getColumnHeaders();
    // The header count fixes the column count; each row is then read for exactly that many cells.
    int columnCount = columnHeaders.size();
    List rows = parser.getRows();
  
    try {
      
      if (landscapeLayout) 
        document.setPageSize(PageSize.A4.rotate());
      else
        document.setPageSize(PageSize.A4);
      // Every table starts on a fresh page using the size chosen just above.
      document.newPage();
       
      
      PdfPTable table = new PdfPTable(columnCount);
      table.setWidthPercentage(100.0f);    
      // Rows too tall for the remaining space are split across pages starting on the current page
      // instead of being moved whole.
      table.setSplitRows(true);
      table.setSplitLate(false);

      // PdfPTable fills cells left to right, so this order gives the spanning title row, then the
      // header row, then the data rows.
      addTitle(table, title, columnCount);
      addColumnHeaders(table, columnHeaders);
      addRows(table, columnHeaders, rows);

      document.add(table);      
    }
    catch(Exception e) {
      throw new MOException(e);
    }
  }
  
 
  /**
   * Add Title
   */  
  private void addTitle(PdfPTable table, String title, int columnCount) {
    // A white border makes the title cell look borderless on a white page while it spans every
    // column.
    PdfPCell cell = new PdfPCell(new Paragraph(title, textFont));    
    cell.setColspan(columnCount);
    cell.setBorderColor(Color.WHITE);
    table.addCell(cell);
  }
  
  /**
   * Add Column Headers
   */  
  private void addColumnHeaders(PdfPTable table, List columnHeaders) {
    for (int i=0; i<columnHeaders.size(); i++) {
      ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(i);
      String title = columnHeader.getTitle();
      PdfPCell pdfCell = new PdfPCell(new Phrase(title, textFont));    
      pdfCell.setNoWrap(false);
      // Headers are centred on the configured header background color.
      pdfCell.setBackgroundColor(TABLE_HEADER_BACKGROUND_COLOR);
      pdfCell.setHorizontalAlignment(Element.ALIGN_CENTER);
      table.addCell(pdfCell);
    }    
  }
  
  
  /**
   * Add Rows
   */  
  private void addRows(PdfPTable table, List columnHeaders, List rows) throws ParseException {

    Color backgroundColor = null;

    int numberColumns = columnHeaders.size();
    
    for (int row=0; row<rows.size(); row++) {
        
      // Even rows (0, 2, 4…) are white and odd rows use the alternate color; for example, row 3 is
      // shaded.
      if (row%2 == 0)
        backgroundColor = Color.white;
      else
        backgroundColor = ALTERNATE_TABLE_ROW_BACKGROUND_COLOR;
      
      ReportTableRow reportTableRow = (ReportTableRow) rows.get(row);     
      
      for (int col=0; col<numberColumns; col++) {
      
        ReportTableColumnHeader columnHeader = (ReportTableColumnHeader) columnHeaders.get(col);
        ReportTableCell cell = reportTableRow.getValueAt(col);          
        // The formatter receives the column header together with the cell, so a value's display
        // can depend on its column.
        String formattedStringValue = ReportHTMLCellValueFormatter.getFormattedCellValue(cell, columnHeader);
        
        PdfPCell pdfCell = new PdfPCell(new Phrase(formattedStringValue, textFont));  
        
        pdfCell.setNoWrap(false);
        pdfCell.setBackgroundColor(backgroundColor);
      
        // Numeric cells are right-aligned so digits line up; all other cells are left-aligned.
        if (cell.isNumberDataType())
          pdfCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        else
          pdfCell.setHorizontalAlignment(Element.ALIGN_LEFT);
       
        // Highlighting overrides the striping color for every cell of the row.
        if (reportTableRow.isHighlight()) {
          pdfCell.setBackgroundColor(BINDING_CONSTRAINT_HIGHLIGHT_BACKGROUND_COLOR);
        }
        
        table.addCell(pdfCell);
      }
    }
  }  
  
  
  /**
   * Close the document
   */
  public void closeDocument() {
    // Closing finishes and writes the PDF; no content can be added afterwards.
    document.close();
  }

}
