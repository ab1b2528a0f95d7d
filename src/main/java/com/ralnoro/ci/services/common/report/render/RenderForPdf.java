package com.ralnoro.ci.services.common.report.render;

import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.codec.PngImage;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * This implementation of the Renderer interface renders report content into a PDF document, 
 * using the iText PDF library.
 */

public class RenderForPdf implements Renderer{
	
	/**
	 * Only the Russian value turns on the short-space text treatment in manipulateTextForLocale;
	 * None leaves all text unchanged.
	 */
	private enum ChunkTreatmentSpecial {None, Russian};
	private ChunkTreatmentSpecial _chunkTreatmentSpecial = ChunkTreatmentSpecial.None;
	/**
	 * The width of the page excluding the margins.  Unit is 1/72 of an inch.
	 */
	protected static final int WIDTH_EXCLUDING_MARGINS = 540;
	
	/**
	 * 10 points narrower than the 540-point text width.
	 */
	protected static final int MAX_WIDTH_FOR_TABLE_WITH_BUFFER = 530;

	/**
	 * The margin from the top and bottom of the page to the invisible buffer for the body of the page.  Unit is 1/72 of an inch.
	 */
	protected static final int VISIBLE_SPACE = 5;

	/**
	 * The amount of usable height on the page.  Unit is 1/72 of an inch.
	 */
	protected static final int PAGE_HEIGHT = 720;
	
	/**
	 * The minimum amount of space in points needed on a page for content
	 */
	protected static final int ORPHAN_CUTOFF = 115;	
	
	/**
	 * One point below the 756-point top of the text area on a Letter page (792 - 36).
	 */
	protected static final int TOP_OF_PAGE = 755;
	
	/**
	 * The position required to move to the next page. Unit is 1/72 of an inch.
	 */
	protected static final int NEXT_PAGE_CUTOFF = 64;
	
	/**
	 * The highest position on the page at which it is acceptable to keep a table together.  Unit is 1/72 of an inch.
	 */
	protected static final int KEEP_TOGETHER_CUTOFF = 539;
	
	/**
	 * On every side; 612 - 2 * 36 gives the 540-point text width.
	 */
	protected static final int MARGIN = 36;
	
	/**
	 * Half the 792-point Letter height.
	 */
	protected static final int VERTICAL_CENTER = 396;
	
	/**
	 * Half the 612-point Letter width.
	 */
	protected static final int HORIZONTAL_CENTER = 306;
	
	/**
	 * Line widths, in virtual characters, at which Cyrillic text in even and odd table cells is broken
	 */
	private static int _leftLimit = 18;
	private static int _rightLimit = 50; 
	/**
	 * Width of a full line of text on the page excluding margins, in virtual characters
	 */
	private static int _fullPageWidth = 58;
	
	/* Title page image scaling information */
	protected static final int TITLE_PAGE_IMAGE_MAX_HEIGHT = 300;
	protected static final int TITLE_PAGE_IMAGE_MIN_WIDTH = 130;
	protected static final int TITLE_PAGE_IMAGE_MIN_HEIGHT = 100;
	
	/* SAS logo image scaling information */
	protected static final int SAS_LOGO_WIDTH = 150;
	protected static final int SAS_LOG_HEIGHT = 75;
	
	protected static final int FONT_SIZE_FOR_SECTION_TITLE = 14;
	protected static final int FONT_SIZE_FOR_TOC_TITLE = 14;
	protected static final int FONT_SIZE_FOR_TOC_ENTRY = 12;
	
	protected static final int DEFAULT_FONT_SIZE = 10;
	
	protected static final String TAB_REPLACEMENT = "     ";
	
	protected static final CellProperties TABLE_HEADING_CELL_PROPERTIES = new CellProperties(CellProperties.CellAlignment.LEFT, 0);
	
	protected LoggerForRenderer _logger;

	protected RendererProperties _rendererProperties;
	
	protected Document _document;
	
	protected ByteArrayOutputStream _baos;
	
	protected PdfPTable _currentTable;
	
	protected TableProperties _tableProperties;
	
	protected List<PdfPCell> _allCells;
	
	protected PdfPCell _invisibleCell;

	protected float[] _columnWidths;
	//Minimum column widths
	protected float[] _columnWidthsMin;
	//Sum of (Table cell width - minimum width) for each column. Eventually traverse to get total width
	protected float[] _columnWidthsSum;
	
	protected int _currentColumn;
	
	protected int _columnCount;
	
	protected int _invisibleColumnNumber;
	
	protected int _sectionCounter;
	
	protected PdfWriter _writer;
	
	protected List<String> _sections = new LinkedList<String>();
	
	protected int _pagesInTableOfContents;
	
	/**
	 * The report title.
	 */
	protected String _title;
	
	/**
	 * A subreport name depending on where the subreport occurs and how it was referenced.
	 */
	protected String _subreportName;
	
	/**
	 * Number of line breaks requested but not yet applied to the document.
	 */
	protected int _breakBuffer;
	
	protected BaseFont _baseFontGeneral;
	protected BaseFont _baseFontMonospaced;
	
	protected Font _preformattedFont;
	
	protected CellProperties _previousCellProperties;
	
	protected List<String> _coverPageText;
	protected byte[] _coverPageImage;
	protected byte[] _sasLogo;

	/**
	 * Row i must hold character code 1040 + i in column 0; getIndexCyrllicPaddingInfo checks this
	 * and returns -1 on a mismatch. Column 1 is added as extra short spaces after the character.
	 * Columns 2-5 and 6-9 are multiplied pairwise in getCyrillicKerning. All 64 codes from 1040 to
	 * 1103 need a row in this order.
	 */
	private final static int[][]  _cyrillic_padding_info = {
			         {1040, 3, 0, 0, 0, 1, 0, 0, 0, 1},
			         {1041, -3, 1, 1, 1, 1, 1, 0, 1, 0},
			         {1042, -4, 1, 1, 1, 1, 0, 1, 1, 0},
			         {1043, -2, 1, 1, 1, 1, 1, 0, 0, 0},
			         {1044, 2, 0, 0, 0, 1, 0, 0, 0, 1},
			         {1045, -3, 1, 1, 1, 1, 1, 0, 0, 1},
			         {1046, 10, 1, 0, 0, 1, 1, 0, 0, 1},
			         {1047, -5, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1048, -1, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1049, -1, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1050, -4, 1, 1, 1, 1, 1, 0, 0, 1},
			         {1051, 0, 0, 0, 0, 1, 1, 1, 1, 1},
			         {1052, 5, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1053, -1, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1054, 1, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1055, -1, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1056, -3, 1, 1, 1, 1, 0, 1, 0, 0},
			         {1057, 0, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1058, -1, 1, 0, 0, 0, 1, 0, 0, 0},
			         {1059, 1, 1, 0, 0, 1, 1, 0, 0, 0},
			         {1060, 4, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1061, 0, 1, 0, 0, 1, 1, 0, 0, 1},
			         {1062, 2, 1, 1, 1, 0, 1, 1, 1, 1},
			         {1063, -3, 1, 1, 0, 0, 1, 1, 1, 1},
			         {1064, 7, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1065, 7, 1, 1, 1, 1, 0, 0, 0, 1},
			         {1066, 6, 1, 0, 0, 0, 0, 0, 1, 0},
			         {1067, 6, 1, 1, 1, 1, 1, 1, 1, 1},
			         {1068, -3, 1, 1, 1, 1, 0, 0, 1, 0},
			         {1069, 0, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1070, 7, 1, 1, 1, 1, 0, 1, 1, 0},
			         {1071, 0, 0, 1, 0, 1, 1, 1, 1, 1},
			         {1072, -6, 0, 1, 1, 0, 0, 1, 1, 1},
			         {1073, -4, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1074, -8, 0, 1, 1, 1, 0, 0, 1, 0},
			         {1075, -12, 0, 1, 1, 1, 0, 1, 0, 0},
			         {1076, -2, 0, 0, 0, 1, 0, 0, 0, 1},
			         {1077, -5, 0, 0, 1, 0, 0, 0, 1, 0},
			         {1078, 2, 0, 1, 0, 1, 0, 1, 0, 1},
			         {1079, -10, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1080, -6, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1081, -6, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1082, -10, 0, 1, 1, 1, 0, 1, 0, 1},
			         {1083, -2, 0, 0, 0, 1, 0, 1, 1, 1},
			         {1084, -2, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1085, -8, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1086, -6, 0, 1, 1, 0, 0, 1, 1, 0},
			         {1087, -6, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1088, -6, 0, 1, 1, 1, 0, 1, 1, 0},
			         {1089, -9, 0, 0, 1, 0, 0, 0, 1, 0},
			         {1090, -8, 0, 1, 0, 0, 0, 1, 0, 0},
			         {1091, -5, 0, 1, 0, 1, 0, 1, 0, 0},
			         {1092, 5, 0, 0, 1, 0, 0, 0, 1, 0},
			         {1093, -7, 0, 1, 0, 0, 0, 1, 0, 1},
			         {1094, -3, 0, 1, 1, 0, 0, 1, 1, 1},
			         {1095, -5, 0, 1, 1, 0, 0, 1, 1, 1},
			         {1096, 3, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1097, 4, 0, 1, 1, 0, 0, 1, 1, 1},
			         {1098, -2, 0, 1, 0, 0, 0, 0, 0, 1},
			         {1099, 0, 0, 1, 1, 1, 0, 1, 1, 1},
			         {1100, -6, 0, 1, 1, 1, 0, 0, 0, 1},
			         {1101, -7, 0, 0, 1, 0, 0, 0, 1, 0},
			         {1102, 0, 0, 1, 1, 1, 0, 0, 1, 0},
			         {1103, -6, 0, 1, 0, 1, 0, 1, 1, 1}
			               };
	
	private final static int  CYRILLIC_SLAVIC_CHAR_MIN = 1040;
	private final static int  CYRILLIC_SLAVIC_CHAR_MAX = 1103;
	/**
	 * Used only to count characters in getLineLengthVirtualChars and to pick padding branches.
	 */
	private final static String PUNCTUATION = ",.';:'";
	
	private 	boolean 	_useShortSpaces = false;
	private     int 		_shortSpaceLength = 0; // 1/1000nds of the body font size, e.g., 250 means 1/4 of 10 point font
	private     int 		_shortSpaceRatio = 0; // Relative to standard space, how small is the short space (1 <= 10) 	
    private     int       _cyrillicKerningSpacesToGo = 0; // When we utilize cyrillic tighting, we need to grab back some of the spaces we introduce
    /**
     * With 0, kerning is applied only when the two characters touch at no point.
     */
    private static int    _numberCyrillicKernTouchPoints = 0; //Number of points on a cyrillic slavic characters considered to reflect that it is touching something
    private static int    _numFullSpacesPerCharStandardRatio = 305;  //What we usually need as a ratio of full spaces to standard characters
	private static int    _upperCaseLatinRatio               = 100;  //Adjust the latin uppercase ratio
	private static int    _lowerCaseLatinRatio               = 100;  //Adjust the latin lower case
	private static int    _otherCarsRatio                    = 100;  //Adjust the general case

	private boolean	      _cyrillic_slavic_char_check_done = false;
	
	/**
	 * Left null when the properties locale is null, so the lookup is repeated on every call.
	 * isCyrillic never falls back to Locale.getDefault the way initializeFonts does. With a null
	 * locale and a Russian default, the fonts get Cp1251 but short spaces stay off.
	 */
	private Boolean _isRussian = null;
	
	/**
	 * Creates a PDF renderer with the underlying helper classes needed to do the work 
	 * 
	 * @param logger an instance of LoggerForRenderer to aid in debugging
	 * 
	 * @param rendererProperties properties of the report
	 */
	public RenderForPdf(LoggerForRenderer logger, RendererProperties rendererProperties) {
		
		// Properties must be set before initializeFonts, which reads the locale through them.
		_logger = logger;
		
		_rendererProperties = rendererProperties;
		
		initializeFonts();
		
		_invisibleCell = new PdfPCell(new Paragraph(""));
		
		_invisibleCell.setBorderWidth(0);
		
		try {
			
			if (_rendererProperties.getIncludeTableOfContents()) {
				
				// Run through the document once in order to determine what page the TOC will expand to.  
				// The page number of each section will then be that + whatever the section is in the document.

				createNewDocument();
				
				// The measuring pass renders a throwaway TOC with placeholder page numbers into
				// its own document and closes it.
				_pagesInTableOfContents = calculatePagesInTableOfContents(rendererProperties.getTableOfContents());
				
				_logger.debug("number of sections " + _rendererProperties.getTableOfContents().size() + " pages in TOC " + _pagesInTableOfContents);
			}
			
			// Replaces the writer, stream and _sections from the measuring pass, so its dummy
			// entries are dropped and only the page count survives.
			createNewDocument();
			
			// linear page mode lets the pages be reordered when the document is closed
			_writer.setLinearPageMode();


		} catch (DocumentException e) {
			
			handleDocumentException(e);
		}
		
		_document.open();
	}
	
	/**
	 * Adds a break at the end of the current position on the report.
	 */
	public void addBreaks(int breaks) {
		
		// A table closed here adds one buffered break of its own. addBreaks(2) after an open table
		// leaves 3 in the buffer.
		endTable();
		
		addToBreakBuffer(breaks);
	}
	
	/**
	 * Adds a cell to a table. 
	 * No check is made to be sure that the row is full.
	 * 
	 * @param text Description of table cell.
	 * 
	 * @param fontProperties The properties of the font for the text parameter
	 * 
	 * @param cellProperties Properties representing the cell. 
	 */
	public void addCellToTable(String text, CellProperties cellProperties, FontProperties fontProperties) {
		
		addCell(replaceTab(text), cellProperties, fontProperties, false);
	}

	/**
	 * Place an image at the last position the pdfwriter was placed before being directed to place this image.
	 * If the image is larger than the space left on the page, it is scaled to fit while retaining the aspect ratio.
	 * The image is always placed after the text that has already been added to the pdf.
	 *
	 * @param id the reference id for the image.  Not used in pdf.
	 * @param imageName the name of the image.  Not used in pdf.
	 * @param imageData the bytes of the PNG image; required.
	 * @return boolean success
	 */
	public boolean addImage(String id, String imageName, byte[] imageData) {
		
		// TODO: don't place the image if it does not contain anything useful
		
		if (imageData == null) {
			
			// Any byte array that PngImage cannot read ends in a RuntimeException from the
			// IOException below.
			throw new UnsupportedOperationException("addImage method of RenderForPdf requires the byte contents of the image");
		}
		
		try {
			
			endTable();

			Image pngImage = PngImage.getImage(imageData);
			
			pngImage.setAlignment(Image.LEFT);
			
			_logger.debug("image width " + pngImage.width() + " height " + pngImage.height() + " vertical position " + _writer.getVerticalPosition(true));
			
			// scale to fit if the image is too wide or too tall
			
			int availableWidth = (int) PageSize.LETTER.right(2 * MARGIN);
			
			// Space from the current position down to the bottom margin, less the 5-point gap. At
			// position 500 this is 459.
			int availableHeight = (int) _writer.getVerticalPosition(true) - VISIBLE_SPACE - MARGIN;
			
			if ((pngImage.width() > availableWidth) || (pngImage.height() > availableHeight)) {
				
				pngImage.scaleToFit(availableWidth	,availableHeight);
			}
			
			// start images one buffer below the bottom of any text already on the page
			
			float verticalPosition = _writer.getVerticalPosition(true) - pngImage.plainHeight() - VISIBLE_SPACE;
			
			// Absolute placement on the direct content does not advance the writer's vertical
			// position.
			pngImage.setAbsolutePosition(MARGIN, verticalPosition);
			
			_writer.getDirectContent().addImage(pngImage);
	
		} catch (IOException e) {
			
			throw new RuntimeException(e);
			
		} catch (DocumentException e) {
			
			handleDocumentException(e);
			
		} 
		
	    return true;
	}
	
	/**
	 * Adds a page break at the end of the current position on the report.
	 */
	public boolean addPageBreak() {
		
		newPage(true);
		
		return true;
	}
	
	/**
	 * Adds a paragraph of text to the document at the current reporting Locale to maintain word wrapping, etc.
	 * 
	 * @param string The text of the element.
	 * 
	 * @param fontProperties The properties of the font for the text parameter
	 * 
	 */
	public void addParagraph(String string, FontProperties fontProperties) {
		
		endTable();
		
		// If we are in the midst of a series of breaks, execute them before adding this paragraph
		
		applyBreakBuffer();
		
		Chunk c = createChunk(replaceTab(string), fontProperties, _fullPageWidth);

		Paragraph p = new Paragraph(c);

		try {
			_document.add(p);
			
		} catch (DocumentException e) {

			handleDocumentException(e);
		} 
	}
	
	/**
	 * Adds blank cells to the row to make it full based on the column count of the current table. 
	 */
	public void addRow() {
		
		// Blank fillers reuse the last cell's properties so the row keeps its look. Does nothing
		// when the row is already complete.
		while (_currentColumn != 0) {
			
			addCellToTable("", (_previousCellProperties != null && _previousCellProperties.isSpanColumns()) ? null : _previousCellProperties, null);
		}
	}
	
	/**
	 * Adds a header for a section to the document.
	 * 
	 * This section is used as a bookmark in the table of contents.
	 * 
	 * If subreportName is non-null and not zero-length, it will be prepended to the string.
	 * 
	 * @param sectionName the name of the section
	 */
	public void addSection(String sectionName) {

		try {
			
			// The first section starts on the current page; each later one starts on a new page
			// and closes any open table.
			if (_sectionCounter != 0) {
		
				newPage(true);
			}
			
			_sectionCounter++;
			
			String chapterName = null;
			
			if (_subreportName != null && !_subreportName.isEmpty()) {
				
				chapterName = _sectionCounter + ". " + _subreportName + " - " + sectionName;
				
			} else {
				
				chapterName = _sectionCounter + ". " + sectionName;
			}
			

			
			_logger.debug("PDF renderer: beginning section " + chapterName);

			// The body page is shifted by the TOC pages and the cover so it matches the final
			// order. Body page 3 with a 2-page TOC and a cover becomes page 6.
			int pageNumber = _writer.getPageNumber();
			
			pageNumber += _pagesInTableOfContents;
			
			if (_rendererProperties.getIncludeCoverPage()) {
				
				pageNumber++;
			}
			
			Font titleFont = new Font(_baseFontGeneral, FONT_SIZE_FOR_SECTION_TITLE, Font.BOLD);

			Chunk chunk = createChunk(chapterName, titleFont, -1); // update whenever section names can contain special east Asian characters

			// The unmanipulated chapterName is the destination name. The TOC link uses the same
			// raw string from _sections, so both sides must stay identical.
			chunk.setLocalDestination(chapterName);
			
			Paragraph pTitle = new Paragraph(chunk);
			
			Chapter ch = new Chapter(pTitle, _sectionCounter);
			
			ch.setNumberDepth(0);
			
			_document.add(ch);
			
			// Name and page are joined by a newline and split again in addTableOfContents. A
			// section name containing a newline would put part of the name in the page column.
			_sections.add(chapterName + "\n" + pageNumber);
			
		} catch (DocumentException e) {

			handleDocumentException(e);
		} 
	}
	
	/**
	 * Currently ignored by this implementation
	 */
	public void addSubreport(String subReportName) {
	}

	/**
	 * Starts a new table.
	 * 
	 * Note that tables must be closed (and should not contain nested tables)
	 * 
	 * @param properties object representing the table
	 */
	public void beginTable(TableProperties properties) {
		
		// set up the table
		
		try {
			endTable();
			
			// One blank line before the table, applied when the table is closed.
			addToBreakBuffer(1);	
			
			_columnCount = properties.getColumns();
			
			_currentColumn = 0;
						
			// add extra column at the end and merge with full width
			
			if (properties.getTableHeading() != null && properties.isMinimizeColumnWidths()) {
				
				// The extra invisible last column exists only for tables that have a heading and
				// minimised widths.
				_invisibleColumnNumber = _columnCount;
				
				_columnCount++;
			} else {
				
				_invisibleColumnNumber = -1;
			}
			
			_currentTable = new PdfPTable(_columnCount);
			
			_columnWidths = new float[_columnCount];
			
			_columnWidthsMin = new float [_columnCount];
			
			_columnWidthsSum = new float [_columnCount];
			
			_allCells = new LinkedList<PdfPCell>();
			
			if (!properties.isMinimizeColumnWidths()) {
				
				_currentTable.setWidthPercentage(100);
				
				if (_columnCount == 2) {
					
					// Two columns in a 1:2 ratio, so 180 and 360 of the 540-point width.
					_currentTable.setWidths(new float[] {1,2});
				}
			}

			_currentTable.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			
			if (properties.getHorizontalAlignment() != null) {
				
				// Same ordinal rule as cell alignment: the enum order must match the iText
				// constants.
				_currentTable.setHorizontalAlignment(properties.getHorizontalAlignment().ordinal());
			}
			
			_tableProperties = properties;

			if (_tableProperties.getTableHeading() != null) {
				
				// Added after _tableProperties is set, since addCell reads it.
				addHeadingToTable(_tableProperties.getTableHeading(), _tableProperties.getTableHeadingFontProperties());
			}
			
		} catch (DocumentException e) {

			handleDocumentException(e);
		} 	
	}

	/**
	 * Closes the PDF document, rearranges it if necessary and returns the contents as a byte array.
	 */
	public Object closeDocument() {
		
		byte[] result = null;

		try {

			// make sure there is not an unclosed page left over from subreports or unclosed tables, for example
			
			_logger.debug("closing document");
			
			newPage(true);
			
			if (_rendererProperties.getIncludeCoverPage() || _rendererProperties.getIncludeTableOfContents()) {
				
				// reorderPages(null) only counts pages. The cover and TOC are then written after
				// the body and moved to the front.
				int totalPriorToToc = _writer.reorderPages(null);

				if (_rendererProperties.getIncludeCoverPage()) {
					
					addCoverPage();
				} 
				
				if (_rendererProperties.getIncludeTableOfContents()) {
					
					addTableOfContents(true);
				} 
				
				reorderPages(totalPriorToToc);
			}
			
			// Must be closed before addPageNumbers reads the bytes from _baos.
			_document.close();
			
			// Page numbers are stamped after reordering, so they reflect the final positions
			// including cover and TOC.
			result = addPageNumbers();
			
		} catch (DocumentException e) {

			handleDocumentException(e);
		}
		
		return result;
	}

	/**
	 * Closes the current table.
	 * 
	 * @return boolean indicating if there was an open table that was closed.
	 */
	public boolean endTable() {

		try {
			
			if (_currentTable == null) {
				
				return false;
			}
			
			_logger.debug("closing table " + _tableProperties.getTableHeading() + " with comments " + _tableProperties.getComments());

			if (_tableProperties.isMinimizeColumnWidths()) {
				
				_logger.debug("table stats: "+ Arrays.toString(_columnWidthsMin) + " " + Arrays.toString(_columnWidths) + " " + Arrays.toString(_columnWidthsSum));

				_columnWidths = RenderUtils.calculateOptimalColumnWidths(MAX_WIDTH_FOR_TABLE_WITH_BUFFER, _columnWidthsMin, _columnWidths, _columnWidthsSum, _invisibleColumnNumber);
		
				_logger.debug("new table widths " + Arrays.toString(_columnWidths));
				
				_currentTable.setTotalWidth(_columnWidths);
				
			} else {
				
				_currentTable.setTotalWidth(WIDTH_EXCLUDING_MARGINS);
			}

			// Locking makes the widths absolute points instead of a percentage of the page.
			_currentTable.setLockedWidth(true);
			
			for (PdfPCell cell : _allCells) {
				
				_currentTable.addCell(cell);
			}
			
			float verticalPosition = _writer.getVerticalPosition(true);
			
			// Positions count down from about 756 at the top of a Letter page to 36 at the bottom
			// margin. Keep-together is used only for a table under 720 points tall once more than
			// about 217 points of the page are used.
			boolean keepTogether = _currentTable.getTotalHeight() < PAGE_HEIGHT && verticalPosition < KEEP_TOGETHER_CUTOFF;
			
			_currentTable.setKeepTogether(keepTogether);
			
			boolean newPage = false;
			
			if (!keepTogether) {
				
				// don't put a table down if we are past the orphan limit 
				
				newPage = (verticalPosition < ORPHAN_CUTOFF && verticalPosition > NEXT_PAGE_CUTOFF);
				
			}
			
			if (newPage) {
			
				// Passes false: newPage(true) would call endTable again while _currentTable is
				// still set and add the cells a second time.
				newPage(false);
			}
						
			_logger.debug("table details: heading " + _tableProperties.getTableHeading() + " height " + _currentTable.getTotalHeight() + " vertical position " + verticalPosition + " cells " + _allCells.size() + " columns " + _columnCount + " keep together " + keepTogether + " new page " + newPage);

			// newPage has already cleared the buffer, so a table moved to a fresh page gets no
			// leading blank lines.
			applyBreakBuffer();
			
			_document.add(_currentTable);

			_logger.debug("new starting position: " + _writer.getVerticalPosition(true));

			addToBreakBuffer(1);
			
			// Cleared last, so a DocumentException above leaves the table open.
			_currentTable = null;
		} catch (DocumentException e) {

			handleDocumentException(e);
		} 		
		
		return true;
	}
	
	/**
	 * Passes in the text and images to be used in the cover page.
	 * 
	 * @param text Text list used by the cover page.  The first element is the title, the second is the subtitle, 
	 * and any remaining elements are put below them.
	 * 
	 * @param images Graphic images to use on the cover page.  The first image is the SAS logo 
	 * and the second is the cover page image.
	 */
	public void setCoverPage(List<String> text, List<byte[]> images) {
		
		if (!_rendererProperties.getIncludeCoverPage()) {
			
			throw new UnsupportedOperationException();
		}
		
		_coverPageText = text;
		
		// The images are taken only as a pair: index 0 is the logo, index 1 the cover image. Any
		// other count leaves both unchanged.
		if (images != null && images.size() == 2) {
		
			_sasLogo = images.get(0);
			
			_coverPageImage = images.get(1);
		}
	}
	
	/**
	 * Sets a subreport name that is prepended to the names of the following sections.
	 */
	public void setSubreportName(String subreportName) {
		
		_subreportName = subreportName;
	}
	
	/**
	 * Stores the report title.
	 */
	public void setTitle(String title) {
		
		_title = title;
	}
	
	/**
	 * Adds a cell to the current row of the current table.
	 * 
	 * @param text Description of table cell.
	 * 
	 * @param fontProperties The properties of the font for the text parameter
	 * 
	 * @param cellProperties Properties representing the cell. 
	 *  
	 * @param heading Is the cell being added part of the table heading?
	 */
	protected void addCell(String text, CellProperties cellProperties, FontProperties fontProperties, boolean heading) {
		
		if (text == null) {
			
			text = "";
		}

		// In Russian, cells are broken at 18 or 50 virtual characters by the parity of
		// _allCells.size(). That count includes the heading cell and invisible filler cells, not
		// only the column index.
		int forcedLineBreak = -1;
        if (isCyrillic() && _allCells != null)
        {
               // Requires beginTable to have run. _allCells and _tableProperties are used below
               // without further checks.
               int numCellsSoFar  = _allCells.size();
               int remainder = numCellsSoFar % 2;
               if (remainder == 0)
               {
                      //Even cell
                      forcedLineBreak =  _leftLimit;
               }
               else
              {
                      //ODD cell
                      forcedLineBreak =  _rightLimit; //Force to break the cells at a nice point
               }
         }
		
		Chunk chunk = createChunk(text, fontProperties, forcedLineBreak); 
		
		Paragraph p = new Paragraph(chunk);
		
		PdfPCell pdfCell = new PdfPCell(p);

		_allCells.add(pdfCell);

		_previousCellProperties = cellProperties;
		
		// apply the table-wide properties
		
		if (_tableProperties != null) {

			if (_tableProperties.getCellPadding() != null) {

				pdfCell.setPadding(calculatePdfCellPadding(_tableProperties.getCellPadding()));
			} 
				
			if (_tableProperties.getBackgroundColor() != null) {
					
				pdfCell.setBackgroundColor(_tableProperties.getBackgroundColor());
			} 
				
			if (_tableProperties.getBorder() != null) {
					
				pdfCell.setBorderWidth(_tableProperties.getBorder());
			}
		}

		if (cellProperties == null) {
			
			cellProperties = new CellProperties();
		}

		if (cellProperties.getIndent() != 0) {
			
			// Indent is added to the padding already set from the table properties, not written in
			// its place.
			pdfCell.setPaddingLeft(pdfCell.getPaddingLeft() + cellProperties.getIndent()); // PDF pads automatically
		} 
			
		if (cellProperties.getAlignment() != null) {
				
			// The ordinal is passed as an iText alignment constant, so the enum order must stay
			// LEFT, CENTER, RIGHT to match 0, 1, 2.
			pdfCell.setHorizontalAlignment(cellProperties.getAlignment().ordinal());
		} 
			
		if (cellProperties.getBackgroundColor() != null) {
				
			pdfCell.setBackgroundColor(cellProperties.getBackgroundColor());
		} 
		
		if (heading) {
			
			pdfCell.setBorderWidth(0);
			
			pdfCell.setBackgroundColor(Color.WHITE);
			
			pdfCell.setPaddingLeft(0);
			
			// Heading cells span every column, including the invisible one. They do not advance
			// _currentColumn, so the first data cell still lands in column 0.
			pdfCell.setColspan(_columnCount);
			
		} else if (cellProperties.isSpanColumns()) {

			if (_invisibleColumnNumber > -1) {
				
				// _currentColumn is not advanced for spanning cells. A span fills exactly one row
				// only when it is added at column 0.
				pdfCell.setColspan(_columnCount - 1);
				
				// The last real column spans all but the invisible column, and the invisible cell
				// fills that remaining slot so the row stays complete.
				_allCells.add(_invisibleCell);
				
			} else {
				
				pdfCell.setColspan(_columnCount);
			}
			
		} else {
			
			//
			// Maintain max of cell widths for each column, i.e., non-spanning cells
			//           
			if  ( _tableProperties.isMinimizeColumnWidths() && text.trim().length() > 0) {
		
       
				Font font = convertToITextFont(fontProperties);
				Chunk c = createChunk(text, font, -1);   // update whenever section names can contain special Asian characters
			
				// Add a little extra width .. as zero margins do not appear to work
				float indentWidth = (float) cellProperties.getIndent();
				// Width is the text width plus indent, left and right padding, and 2 points. Text
				// 80 points wide with padding 2 and 2 and no indent measures 86.
				float cellWidth  = c.getWidthPoint() + indentWidth + pdfCell.getPaddingLeft() + pdfCell.getPaddingRight() + 2f;
				
				//Check if there are carriage returns in the cell
				if (text.contains("\n")) {
					//Split into lines, loop through each one and calculate cell width. Choose
					//longest cell width for comparison
					
					String[]t = text.split("\\n");
					
					// The whole-text width above is discarded. Only the widest line counts, since
					// each line wraps separately.
					cellWidth = 0f;
					for (String tt : t ) {
					    c = createChunk(tt, font, -1);
					    float cellWidth2 = c.getWidthPoint() + indentWidth + pdfCell.getPaddingLeft() + pdfCell.getPaddingRight() + 2f;
						cellWidth  = Math.max(cellWidth, cellWidth2); 
					}
				}
					
			
				// Only non-blank, non-spanning cells feed the widths. Blank filler cells from
				// addRow never widen a column.
				_columnWidths[_currentColumn] = Math.max(_columnWidths[_currentColumn], cellWidth);
					
				// Maintain a minimum column width if this cell's contents require it
				if (cellProperties.isMinimumColumnSizeRequired()) {
						
					// Minimum column width is the length of the longest single word
	
		            // Strategy.  Get an array of words separated by spaces.  Pick the longest word
					String[] words = text.split("\\s+");
		            for (String word : words)
			        {
			            Chunk chunkWord = createChunk(word, font, -1);   // update whenever section names can contain special east Asian characters
			            float cellWidthChunk = chunkWord.getWidthPoint() + indentWidth + pdfCell.getPaddingLeft() + pdfCell.getPaddingRight() + 2f;
			            _columnWidthsMin[_currentColumn] = Math.max(_columnWidthsMin[_currentColumn], cellWidthChunk);	
			        }
				}
	
				// Maintain sum of (cell width - minimum width). So, we have a
				// priority from which cells have to reduce their widths
				if (cellWidth > _columnWidthsMin[_currentColumn]) 
				{
					// The excess is measured against the minimum known when this cell arrives; a
					// later, longer word does not revise earlier sums.
					_columnWidthsSum[_currentColumn] += (cellWidth - _columnWidthsMin[_currentColumn]);
				}
			}
			
			// increment for next cell and reset if a row autoclosed
			
			_currentColumn++;
			
			// After the last real cell, the invisible column is filled automatically, so callers
			// never add a cell for it.
			if (_currentColumn == _invisibleColumnNumber) {
				
				 _allCells.add(_invisibleCell);
				 
				 _currentColumn++;
			}
			
			// A full row wraps back to column 0; nothing checks that callers finish a row.
			if (_currentColumn >= _columnCount) {
				
				_currentColumn = 0;
			}
		}
	}
	
	/**
	 * Creates a cover page using the list of text strings and graphic images provided by the reporting framework. 
	 * 
	 * The contents of these fields is set elsewhere.
	 */
	protected void addCoverPage() {
		
		try {
			
			// Spacer paragraphs in the 10-point monospaced font place the title and subtitle
			// vertically.
			for (int i = 0 ; i < 3; i++) {
				
				_document.add(new Paragraph(" ", _preformattedFont));
			}
			
			// Removes the first two entries from the caller's list, so it needs at least two
			// entries and is consumed by this call.
			String coverTitle = _coverPageText.remove(0);
			coverTitle = manipulateTextForLocale(coverTitle, -1);
			Chunk bannerChunk = fitOnOneLine(coverTitle, new Font(_baseFontGeneral, 20, Font.BOLD));
			Paragraph paragraphCoverTitle = new Paragraph(bannerChunk);
			paragraphCoverTitle.setAlignment(Paragraph.ALIGN_CENTER);
			_document.add(paragraphCoverTitle);
			
			for (int i = 0 ; i < 24; i++) {
				
				_document.add(new Paragraph(" ", _preformattedFont));
			}
			String coverSubTitle = _coverPageText.remove(0);
			coverSubTitle = manipulateTextForLocale(coverSubTitle, -1);
			Paragraph paragraphCoverSubTitle = new Paragraph(coverSubTitle, new Font(_baseFontGeneral, 16, Font.NORMAL));
			paragraphCoverSubTitle.setAlignment(Paragraph.ALIGN_CENTER);
			_document.add(paragraphCoverSubTitle);
			
			for (String line : _coverPageText) {

				line = manipulateTextForLocale(line, -1);
				Chunk chunk = fitOnOneLine(line, new Font(_baseFontGeneral, 12, Font.NORMAL));
				Paragraph paragraph = new Paragraph(chunk);
				paragraph.setAlignment(Paragraph.ALIGN_CENTER);
				_document.add(paragraph);
			}
			
			if (_coverPageImage != null) {
				
				Image pngImage = PngImage.getImage(_coverPageImage);
				
				// scale large images down and small images up
					
				if (pngImage.width() > (WIDTH_EXCLUDING_MARGINS) || pngImage.height() > TITLE_PAGE_IMAGE_MAX_HEIGHT) {
					
					// scaleToFit keeps the aspect ratio, so a small image can still shrink. 260x50
					// becomes 130x25 in the 130x100 box, while 65x50 grows to 130x100.
					pngImage.scaleToFit(WIDTH_EXCLUDING_MARGINS, TITLE_PAGE_IMAGE_MAX_HEIGHT);
				}
				
				else if (pngImage.width() < TITLE_PAGE_IMAGE_MIN_WIDTH || pngImage.height() < TITLE_PAGE_IMAGE_MIN_HEIGHT) {
						
					pngImage.scaleToFit(TITLE_PAGE_IMAGE_MIN_WIDTH, TITLE_PAGE_IMAGE_MIN_HEIGHT);
				}
				
				_logger.debug("title page image " + pngImage.width() + "x" + pngImage.height() + " -> " + pngImage.scaledWidth() + "x" + pngImage.scaledHeight());
				
				float x = HORIZONTAL_CENTER - (pngImage.scaledWidth() / 2);
				
				// Letter is 612x792, so the image is centred horizontally and its centre sits 100
				// points above the page centre.
				float y = VERTICAL_CENTER - (pngImage.scaledHeight() / 2) + 100;
				
				pngImage.setAbsolutePosition(x, y);
				
				_writer.getDirectContent().addImage(pngImage);
			}
			
			if (_sasLogo != null) {
				
				// place the SAS logo near the bottom right of the page
				
				Image sasImage = PngImage.getImage(_sasLogo);
				
				sasImage.scaleToFit(SAS_LOGO_WIDTH, SAS_LOG_HEIGHT);
				
				_logger.debug("SAS logo " + sasImage.width() + "x" + sasImage.height() + " -> " + sasImage.scaledWidth() + "x" + sasImage.scaledHeight());
			
				// Fixed position in points from the lower-left corner, independent of the text on
				// the page.
				sasImage.setAbsolutePosition(400f, 100f);
				
				_writer.getDirectContent().addImage(sasImage);
			} 

			newPage(true);
			
		} catch (IOException e) {
			
			throw new RuntimeException(e);
			
		} catch (DocumentException e) {
			
			handleDocumentException(e);
		
		}
	}
	
	/**
	 * Adds a heading for a table to the document.  
	 * 
	 * If text exceeds the width of the table, it wraps.
	 * 
	 * @param text the message
	 * 
	 * @param fontProperties The properties of the font for the text parameter
	 */
	protected void addHeadingToTable(String text, FontProperties fontProperties) {
		
		addCell(text, TABLE_HEADING_CELL_PROPERTIES, fontProperties, true);
	}
	
	/**
	 * Stamps each page with the desired text reflecting its page number and the overall document page
	 * length.  If the report includes a table of contents, the numbers will reflect where a section falls in the final document.
	 * 
	 * @return the bytes of the stamped document
	 */
	@SuppressWarnings("resource")
	protected byte []  addPageNumbers() throws DocumentException {
		
		// The footer must show where the page falls relative to all the other pages in the report.  
		// This relative position is not known at document creation time, 
		// so the footer must be created after the document is created and closed.

		try {
			byte[] result = null;
			
			_logger.debug("adding page numbers");
			
			PdfReader reader = new PdfReader(_baos.toByteArray());
			
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			PdfStamper stamper = new PdfStamper(reader, baos2);
			int n = reader.getNumberOfPages();
			String lastPage = Integer.toString(n);                    
			
			for (int i = 1; i <= n; i++) {

				PdfContentByte over = stamper.getOverContent(i);
				
				String text = _rendererProperties.getPageXofY();
				
				// {0} is this page and {1} the total. Each page is stamped 9 points high and
				// centred 20 points above the bottom edge.
				text = text.replace("{0}", Integer.toString(i));
				
				text = text.replace("{1}", lastPage);
				
				text = manipulateTextForLocale(text, -1);
				
				over.beginText();
				
				over.setFontAndSize(_baseFontGeneral, 9);
				
				over.showTextAligned(PdfContentByte.ALIGN_CENTER, text, HORIZONTAL_CENTER, 20f, 0);
				
				over.endText();
			}
			
			stamper.close();

			reader.close();
			
			_logger.debug("done adding page numbers");
			
			result = baos2.toByteArray();
			
			_logger.debug("returning result of length " + result.length);
			
			return result;
			
		} catch (IOException ieo) {
			
			throw new RuntimeException(ieo);
			 
		}
	}
	
	/**
	 * Creates a table of contents for a document.
	 * 
	 * Text of the table of contents comes from the renderer properties.
	 * 
	 * @param addDestinations do we add destinations for the hyperlinks?  For the first pass through we don't know where they will fall yet,
	 * so no
	 */
	protected void addTableOfContents(boolean addDestinations) throws DocumentException{
		
		_logger.debug("adding table of contents");

		int fontSize = FONT_SIZE_FOR_TOC_TITLE;
		
		Font fTitle = new Font(_baseFontGeneral, fontSize, Font.NORMAL);
				
		String tocText = manipulateTextForLocale(_rendererProperties.getTocText(), -1);
		
		Paragraph pTitle = new Paragraph(tocText, fTitle);
		
		pTitle.setAlignment(Paragraph.ALIGN_CENTER);
		
		_document.add(pTitle);

		addToBreakBuffer(1);
		
		TableProperties tableProperties = new TableProperties();
		
		tableProperties.setMinimizeColumnWidths(true);
				
		tableProperties.setCellSpacing(1);
		
		tableProperties.setCellPadding(8);
		
		tableProperties.setBorder(0);
		
		tableProperties.setAlignment(TableProperties.TableAlignment.CENTER);
		
		tableProperties.setColumns(2);
				
		beginTable(tableProperties);
		
		// Size 4 is tripled for SANSSERIF in convertToITextFont, giving 12 points.
		FontProperties cellFont = new FontProperties(false, FontProperties.FontFace.SANSSERIF, 4, Color.BLACK);
		
		FontProperties cellFontWithHyperlink = new FontProperties(false, FontProperties.FontFace.SANSSERIF, 4, Color.BLACK);
		
		CellProperties leftCellProperties = new CellProperties(CellProperties.CellAlignment.LEFT, Color.WHITE, 0);
		
		CellProperties rightCellProperties = new CellProperties(CellProperties.CellAlignment.RIGHT, Color.WHITE, 0);
		
		// Keeps the page column at least as wide as its longest word, so numbers are never
		// wrapped.
		rightCellProperties.setMinimumColumnSizeRequired(true);
		
		addCell(_rendererProperties.getReportSectionText(), leftCellProperties, cellFont, false);
		
		addCell(_rendererProperties.getPageText(), rightCellProperties, cellFont, false);
		
		for (String s : _sections) {
			
			String[] columns = s.split("\n");
						
			// The measuring pass passes false, since its throwaway document has no destinations.
			if (addDestinations) {

				// The shared font properties are changed before each pair of cells, so each row
				// links to its own section. Both the name and the page number are links.
				cellFontWithHyperlink.setLocalGoto(columns[0]);
				
				addCell(columns[0], leftCellProperties, cellFontWithHyperlink, false);
				
				addCell(columns[1], rightCellProperties, cellFontWithHyperlink, false);
				
			} else {
			
				addCell(columns[0], leftCellProperties, cellFont, false);
				
				addCell(columns[1], rightCellProperties, cellFont, false);
			}
		}		
		
		// Closes the TOC table and its last page, so body text never shares a page with it.
		newPage(true);
	}
	
	/**
	 * Set aside the number of breaks requested.  Breaks are applied later, after the user has requested no table open or a new table open.
	 * 
	 * @param breaks breaks requested
	 */
	protected void addToBreakBuffer(int breaks) {
		
		_breakBuffer += breaks;
	}
	
	/**
	 * Creates the necessary number of breaks to end on a new line.  
	 * 
	 * Does not break at the top of a page or once a previous break has moved to a new page.  This helps prevent extra pages.
	 */
	protected void applyBreakBuffer() {

		try {
			
			// 1000 lies above any position on a 792-point page, so the first break is never taken
			// for a page change.
			float previousVerticalPosition = 1000f;
			
			while (_breakBuffer != 0) {
				
				float newVerticalPosition = _writer.getVerticalPosition(true);

				// Nothing has been placed on the page yet (its top is at 756), so breaks there
				// would only push content down.
				if (newVerticalPosition > TOP_OF_PAGE) {
					
					_logger.debug("At top of page.  No need to apply break at " + _writer.getVerticalPosition(true));
				}
				else if (newVerticalPosition > previousVerticalPosition) {
					// We must have moved to a new page by one of the previous break actions.
					// Do not add the previous breaks though
					_logger.debug("Subsequent break on a new page.  No need to apply break at " + _writer.getVerticalPosition(true));
					
				} else {
					
					_document.add(new Paragraph(System.getProperty("line.separator")));
					
					previousVerticalPosition = newVerticalPosition; // save to tell if we are now on a new page
				}
				
				// Breaks that were skipped are still used up; the buffer always ends at zero.
				_breakBuffer--;
			}
			
		} catch (DocumentException e) {

			handleDocumentException(e);
		} 	
	}
	
	/**
	 * Returns the number of pages that the table of contents will occupy.  Expects sections to be passed because 
	 * in some cases no sections will exist yet, but it is known that they will exist when the document is created.
	 * 
	 * Also closes the document.
	 * 
	 * @param mySections sections passed in in case they don't exist yet
	 * 
	 * @return number of pages needed for table of contents
	 */
	protected int calculatePagesInTableOfContents(List<String> mySections) throws DocumentException{

		// With no sections the TOC is assumed to fill one page and no measuring pass is run.
		if (mySections.isEmpty()) {
			
			return 1;

		} else {

			_document.open();
			
			for (String section : mySections) {
				
				// Raw section names are used here, so the width is an estimate that omits the
				// numbering added in addSection.
				_sections.add(section + "\n" + 9999);  // TOC page width should be the same regardless of page numbers.  Use 9999 as a marker we are calculating.
			}
			
			addTableOfContents(false);
			
			_document.close();
			
			boolean testTOC = false;
			
			if (testTOC) {
				
				try {
				FileOutputStream fos = new FileOutputStream("C:\\toc.pdf");
				fos.write(_baos.toByteArray());
				fos.close();
				} catch (Exception ex) {System.out.println(ex); };
			}
			
			// addTableOfContents ends with newPage, so the counter already points past the last
			// TOC page.
			return _writer.getPageNumber() - 1; // reduce by one as the front page of the TOC is page 1
		}
	}

	/**
	 * Converts padding units into PDF cell padding.
	 *  
	 * @param units number of padding units
	 * 
	 * @return the number of padding points (1/72 inch)
	 *  
	 */
	protected float calculatePdfCellPadding(int units) {
		
		// Padding examples: 1 gives 2, 2 gives 4, 3 gives 5, 5 gives 7, 6 gives 6, and the TOC's 8
		// gives 8.
		if (units <= 2) {
			
			return 2 * units;
		}
		
		if (units <= 5) {
			
			return units + 2;
		} 

		return units;
	}
	
	private Chunk createChunk(String text, Font font, int forceWidthForShortSpaces){

		text = manipulateTextForLocale(text, forceWidthForShortSpaces);
		Chunk c = new Chunk(text, font);
		
		return c;

	}
	
	private Chunk createChunk(String text, FontProperties fontProperties, int forceWidthForShortSpaces){

		text = manipulateTextForLocale(text, forceWidthForShortSpaces);

		Font myFont = convertToITextFont(fontProperties);

		Chunk c = new Chunk(text, myFont);

		if (fontProperties != null){

			if (fontProperties.getLocalGoto() != null){

				c.setLocalGoto(fontProperties.getLocalGoto());
			}

			if (fontProperties.getLocalDestination() != null){

				c.setLocalDestination(fontProperties.getLocalDestination());
			}

			if (fontProperties.getUrlLink() != null){

				String url = convertUrl(fontProperties.getUrlLink());

				c.setAnchor(url);
			}
		}

		return c;
	}
	/**
	 * The short spaces inserted for kerning stop the normal word break detection, so lines are broken here instead.
	 * 
	 * A line that exceeds forceLineBreakBy virtual characters is broken at the last real space before that point;
	 * short spaces at the start of the following line are dropped.
	 * 
	 * @param buf the text, already padded with short spaces
	 * @param forceLineBreakBy maximum line length in virtual characters
	 * @param realSpaceOffsets offsets in buf of the spaces that were in the original text
	 * @return the text with line breaks inserted
	 */
	private StringBuffer breakLineWhereShortSpacesStopWordBreakDetection(StringBuffer buf, int forceLineBreakBy, List<Integer> realSpaceOffsets)  {
		 
		try {
			 
			// Leave small lines alone.
			if (forceLineBreakBy > 8 && _useShortSpaces && buf != null) { 


				if (realSpaceOffsets == null)
				{
					realSpaceOffsets = new ArrayList<Integer>();
				}

				if (getLineLengthVirtualChars(buf) > forceLineBreakBy)
				{
					//Go break the lines up
					StringBuffer tempBuf = new StringBuffer("");

					int currPos = 0;
					int endLinePos = 0;
					int maxPos = buf.length()-1;
					int lastGoodEndPos = -1;
					 
					// Guards the do-loop at three passes per buffer character. When hit, the whole
					// text is returned unbroken.
					int deadLoopCount = buf.length()*3;
					int loopCount = 0;

					//Advance to the end of the line
					boolean done = false;
					do
					{
						if (++loopCount > deadLoopCount)
						{
							tempBuf = new StringBuffer(buf);
							done = true;
							break;
						}

						//skip leading spaces
						for (int thisPos=currPos;thisPos<=endLinePos;thisPos++)
						{
							char thisChar = buf.charAt(thisPos);
							boolean remove = false;
							if (thisChar == ' ')
							{
								remove = true;
								if (realSpaceOffsets.contains(thisPos))
								{
									remove = false;
								}
							}

							if (remove)
							{
								currPos = thisPos;
							}
							else
							{
								break;
							}
						}

						StringBuffer currentLine  			= new StringBuffer(buf.substring(currPos,endLinePos));

						// The latest real space reached becomes the preferred break point for this
						// line. A real space at offset 0 is never used, because of the > 0 test
						// below.
						if (realSpaceOffsets.contains(endLinePos))
						{
							lastGoodEndPos = endLinePos;
						}

						int currentLineLength = getLineLengthVirtualChars(currentLine);

						//Keep extending the line while it fits and the buffer is not used up
						if (currentLineLength < forceLineBreakBy && endLinePos <= maxPos)
						{
							// A newline already in the text closes the line early, and the break
							// candidate is reset for the next line.
							if (currentLine.length() > 0 && currentLine.charAt(currentLine.length()-1) == '\n')
							{
								tempBuf.append(currentLine.substring(0, currentLine.length()-1));
								tempBuf.append('\n');
								currPos  = endLinePos;
								lastGoodEndPos = -1;
							}
							endLinePos++;
						}
						else
						{
							// Breaks at the last real space when one was seen. Otherwise the line
							// is cut wherever the width ran out.
							if (endLinePos <= maxPos && lastGoodEndPos > 0)
							{
								//Back up to a real space
								endLinePos = lastGoodEndPos;
								currentLine = new StringBuffer(buf.substring(currPos, lastGoodEndPos)); 
							}	  

							//End loop or ran out of available space
							if (endLinePos <= maxPos)
							{
								//Append new line character
								currentLine.append('\n');
							}
							//Put in our current buffer
							tempBuf.append(currentLine.toString());

							//Strip out spaces which are short spaces until we hit a real space
							for (currPos = endLinePos+1;;currPos++)
							{
								//Skip multiples of non-breaking spaces
								if (realSpaceOffsets.contains(currPos))
								{
									break;
								}
								if (currPos <= maxPos)
								{
									if ((buf.charAt(currPos) == ' '))
									{
										continue;
									}
								}
								break;
							}

							//Check for end
							if (currPos > maxPos )
							{
								done = true;
								break;
							}
							else
							{
								endLinePos = currPos;
								lastGoodEndPos = -1;
								//Reset for the next line
							}
						}					   
					}
					while (!done);

					// buf is replaced only here. Any exception before this point returns the
					// padded text unbroken.
					buf = tempBuf;
				}
			} //use short space
		}
		catch (Exception e)
		{
			//Any problem get us out 
		}
		return buf;
	} //method end
	
	/**
	 * Returns true if the text contains a character above 0xFF,
	 * or a space while short spaces are in use.
	 * @param text
	 * @return
	 */
	private boolean containsNonStandardCharacterOrSpaceToBeAdjusted( String text)  {
		boolean contains = false;
		if (text != null)
		{
			int len = text.length();
			for (int i=0;i<len;i++)
			{
				char c = text.charAt(i);
				if (c == ' ' && _useShortSpaces)
				{
					contains = true;
					break;
				}
				if (isNonStandard(c))
				{
					contains = true;
					break;
				}
			}
		}
		return contains;

	}
	/**
	 * Returns true if it is a non-standard character (could be more than one byte)
	 * @param c
	 * @return
	 */
	private boolean isNonStandard(Character c)
	{
		boolean nonStandard = false;
		if (c != null)
		{
			nonStandard =  (c > 0x00ff);
		}
		return nonStandard;
	}

	/**
	 * Sets up the document for first use.
	 */
	@SuppressWarnings("deprecation")
	protected void createNewDocument() throws DocumentException {

		// _sections is reset with each new document, so the constructor's second call drops the
		// measuring-pass entries.
		_sections = new ArrayList<String>(); 
		_document = new Document(PageSize.LETTER, MARGIN, MARGIN,  MARGIN,  MARGIN);
		_baos = new ByteArrayOutputStream();
		_writer = PdfWriter.getInstance(_document, _baos);
	}

	/**
	 * Converts FontProperties into an iText Font.
	 */
	protected Font convertToITextFont(FontProperties fontProperties) { 
		
		BaseFont baseFont = _baseFontGeneral;
		
		if (fontProperties == null) {
			
			// Null properties give 10-point normal text in the general font with the default
			// colour.
			return new Font(baseFont, DEFAULT_FONT_SIZE, Font.NORMAL, null);
		}
		
		int fontSize = fontProperties.getSize();

		if (fontProperties.getFontFace() != null) {
			
			switch (fontProperties.getFontFace()) {
			
				// SANSSERIF sizes are tripled, so size 4 becomes 12 points. COURIER keeps its size
				// but uses the monospaced base font.
				case SANSSERIF: fontSize *= 3; break;
				
				case COURIER: baseFont = _baseFontMonospaced; break;
			}
		}
		
		int style = Font.NORMAL;
		
		if (fontProperties.isBold()) {
			
			// These increments equal the iText style bits BOLD 1, ITALIC 2 and UNDERLINE 4, so the
			// flags combine; bold italic is 3.
			style++;
		}
		
		if (fontProperties.isItalic()) {
			
			style += 2;
		}
		
		if (fontProperties.isUnderline()) {
			
			style += 4;
		}
		
		return new Font(baseFont, fontSize, style, fontProperties.getColor());
	}
	
	/**
	 * Converts a UNC path (\\server\share\file) into a file URL.
	 * Other URLs are returned unchanged.
	 * 
	 * @param url
	 * @return
	 */
	protected String convertUrl(String url){

		if (url.startsWith("\\\\")) {
			url = url.replace("\\\\", "file://///");
			url = url.replace("\\", "/");
		}

		return url;
	}
		
	/**
	 * Reduces the font size until the text fits on one line of the page.
	 * 
	 * @param s The text
	 * 
	 * @param font Font to use for the text
	 */
	protected Chunk fitOnOneLine(String s, Font font) {
				
		// Works on a copy so the caller's font keeps its size.
		Font testFont = new Font(font);
	
		Chunk chunk; // if it is too large, keep reducing the font size until it fits
	
		int fontSize = (int) testFont.getCalculatedSize();
		
		// Shrinks by one point per pass until the text is at most 540 points wide.
		for (chunk = new Chunk(s, testFont) ; chunk.getWidthPoint() > WIDTH_EXCLUDING_MARGINS ; chunk = new Chunk(s, testFont)) {
		
			testFont.setSize(--fontSize);
		}

		return chunk;
	}	

	/**
	 * Returns the number of short spaces to remove between two Cyrillic letters
	 * whose facing sides touch at no more than the allowed number of points.
	 * 
	 * @param c this character
	 * @param nextChar the next character
	 * @param numberClosePointsAllowed how many touching points are still allowed for the characters to be moved closer
	 * @return
	 */
	private int getCyrillicKerning (char c, char nextChar, Integer numberClosePointsAllowed )
	{
		int numShortSpacesToRemove = 0;
		
		int numberClosePointsMax = 0;
		if (numberClosePointsAllowed != null)
		{
			numberClosePointsMax = numberClosePointsAllowed;
		}
		
		if (isCyrillic() && isCharCyrillicSlavic(c) && isCharCyrillicSlavic(nextChar))
		{
			int thisIndex = getIndexCyrllicPaddingInfo(c);
			int nextIndex = getIndexCyrllicPaddingInfo(nextChar);
			if (thisIndex >= 0 && nextIndex >= 0)
			{
				//points are in columns 2-9 of the array: left side 2-5, right side 6-9
				int thisPoint5 = _cyrillic_padding_info[thisIndex][6];
				int thisPoint6 = _cyrillic_padding_info[thisIndex][7];
				int thisPoint7 = _cyrillic_padding_info[thisIndex][8];
				int thisPoint8 = _cyrillic_padding_info[thisIndex][9];
				int nextPoint1 = _cyrillic_padding_info[nextIndex][2];
				int nextPoint2 = _cyrillic_padding_info[nextIndex][3];
				int nextPoint3 = _cyrillic_padding_info[nextIndex][4];
				int nextPoint4 = _cyrillic_padding_info[nextIndex][5];
				// Each touch is a right-side point of this character set to 1 against the matching
				// left-side point of the next. For example, right side 0,0,0,1 against left side
				// 1,1,1,1 gives 1 touch. Right side 0,0,0,1 against left side 0,1,1,0 gives 0.
				int numberTouches = thisPoint5   * nextPoint1;
				numberTouches +=  thisPoint6 * nextPoint2;
				numberTouches +=  thisPoint7 * nextPoint3;
				numberTouches +=  thisPoint8 * nextPoint4;
				
				// With _numberCyrillicKernTouchPoints at 0, the 3 spaces in
				// _cyrillicKerningSpacesToGo are taken back only when no pair touches at all.
				if (numberTouches <= numberClosePointsMax)
				{
					numShortSpacesToRemove =  _cyrillicKerningSpacesToGo;
				}
			}
		}
		return numShortSpacesToRemove;
	}
	private int getCyrillicPaddingChange( char c)
	{
		int padding = 0;
		if (isCyrillic())
		{
			// Runs once per renderer instance and only logs mismatches; the lookups below still
			// check every character.
			if (!_cyrillic_slavic_char_check_done)
			{
				for (char testC=CYRILLIC_SLAVIC_CHAR_MIN;testC<=CYRILLIC_SLAVIC_CHAR_MAX;testC++)
				{
					try
					{
					int index = testC  - CYRILLIC_SLAVIC_CHAR_MIN;
					char foundC = (char) _cyrillic_padding_info[index][0];
					if (testC != foundC)
					{
						String message = "Problem with lookup in CYRILLIC_PADDING_INFO - Expected character ";
						message+= "0x"+ Integer.toHexString((int)testC) + " found "+ Integer.toHexString((int)foundC);
						_logger.warn(message);
					}
					}
					catch (Exception e)
					{
						_logger.error("One time check of CYRILLIC_PADDING_INFO", e);
					}
				}
				_cyrillic_slavic_char_check_done = true;
				
			}
			int cyrillicPaddingIndex = getIndexCyrllicPaddingInfo(c);
			if (cyrillicPaddingIndex >= 0)
			{
				padding = _cyrillic_padding_info[cyrillicPaddingIndex][1];
			}
			//If this is Cyrillic short space characters force the issue. TODO Check for non standard Asian characters
			if (this.isNonStandard(c))
			{
                 // Every character above 0xFF gets another _shortSpaceRatio (10) on top of its
                 // table value. A table value of 3 therefore yields 13.
                 padding += _shortSpaceRatio;
			}
		 }
		return padding;
	}
	private List<Character> getCyrillicSlavicLowerCaseChars()
	{
		List<Character> chars = new ArrayList<Character>();
		
		for (char c = 1072; c <= 1103;c++)
		{
			chars.add((Character)c);
			
		}
		
		return chars;
	}
	
	private List<Character> getCyrillicSlavicUpperCaseChars()
	{
		List<Character> chars = new ArrayList<Character>();
		
		for (char c = 1040; c <= 1071;c++)
		{
			chars.add((Character)c);
			
		}
		
		return chars;
	}
	/**
	 * Return the index into the cyrillic padding information based on a character value.  "sanity check" the value returned
	 * For instance, 'A' would yield 0, 'B' would yield 1... 'a' would yield 32
	 * Returns -1 if the input is out of range or if the sanity check fails
	 * @param c
	 */
	private int  getIndexCyrllicPaddingInfo( char c)
	{ 
		int indexFound = -1;
		
		// Only codes 1040 to 1103 are looked up; others return -1 without a warning.
		if (c >= CYRILLIC_SLAVIC_CHAR_MIN && c <= CYRILLIC_SLAVIC_CHAR_MAX)
		{	
		 	int index = c  - CYRILLIC_SLAVIC_CHAR_MIN;
			try
			{				 
			   int sanityCheckCharInt = _cyrillic_padding_info[index][0];
			   if (sanityCheckCharInt == c)
			   {
				   indexFound = index;
			   }
			   else
			   {
				   _logger.warn( "Sanity check looking up Cyrillic character 0x" + Integer.toHexString((int)c) + " found 0x"+ Integer.toHexString(sanityCheckCharInt));
			   }
			}
			catch (Exception e)
			{ 
				_logger.error( "Sanity check looking up Cyrillic character 0x" + Integer.toHexString((int)c), e);
			}
		  
		}
	  
		return indexFound;	
	}

	/**
	 * Estimates the length of a line in virtual characters, counting short spaces as fractions of a character.
	 * Returns 0 unless short spaces are used for Cyrillic text.
	 * @param bufFull the line
	 * @return the estimated length
	 */
	private int getLineLengthVirtualChars(StringBuffer bufFull)
	{
		int lengthVirtual = 0;
		if (bufFull != null && _useShortSpaces && isCyrillic())
		{
			StringBuffer buf = new StringBuffer(bufFull.toString());
			int numShortSpaces = 0;
			int numPunctuation = 0;
			int numUpperCaseCyrillic = 0;
			int numLowerCaseCyrillic = 0;
			int numUpperCaseLatin = 0;
			int numLowerCaseLatin = 0;
			int numOtherChars = 0;
			for (int pos = 0; pos < buf.length(); pos++)
			{
				char thisChar = buf.charAt(pos);
				boolean thisCharCyrillic = false;
				boolean thisCharPunctuation = false;
				boolean thisCharSpace = false;
				boolean thisCharUpperCase = false;
				boolean thisCharLowerCase = false;
				thisCharSpace = (thisChar == ' ');
				thisCharPunctuation = isCharPuntuation(thisChar);
				thisCharCyrillic = isCharCyrillicSlavic(thisChar);
				thisCharUpperCase = Character.isUpperCase(thisChar);
				thisCharLowerCase = Character.isLowerCase(thisChar);
				if (thisCharSpace)
				{
					numShortSpaces++;
				}
				else if (thisCharPunctuation)
				{
					numPunctuation++;
				}
				else if (thisCharCyrillic)
				{
					if (thisCharUpperCase)
					{
						numUpperCaseCyrillic++;
					}
					else
					{
						numLowerCaseCyrillic++;
					}
				}
				else if (thisCharUpperCase)
				{
					numUpperCaseLatin++;
				}
				else if (thisCharLowerCase)
				{
					numLowerCaseLatin++;
				}
				else
				{
					numOtherChars++;
				}
			}
			// Cyrillic letters are counted but not added to the total, so their width comes only
			// from the short spaces that follow them. Each short or real space counts 1 unit.
			int forSpaces = numShortSpaces;
			int forPunctuation = numPunctuation * _shortSpaceRatio;
			// With ratio 10 and 305, a Latin letter is worth 10 * 305 * 100 / 10000 = 30 units
			// after integer division per call. Ten Latin letters give 305 units.
			int forUpperCaseLatin = numUpperCaseLatin * _shortSpaceRatio * _numFullSpacesPerCharStandardRatio * _upperCaseLatinRatio / 10000;
			int forLowerCaseLatin = numLowerCaseLatin * _shortSpaceRatio * _numFullSpacesPerCharStandardRatio * _lowerCaseLatinRatio / 10000;
			int forOtherCars = numOtherChars * _shortSpaceRatio * _numFullSpacesPerCharStandardRatio * _otherCarsRatio / 10000;
			lengthVirtual = forSpaces + forPunctuation + forUpperCaseLatin + forLowerCaseLatin + forOtherCars;
			// This divides by 3050, so 305 units make 10 virtual characters. A Cyrillic letter
			// followed by about 30 short spaces counts as roughly one character. A real space with
			// its 12 padding spaces counts as 13 units, well under one character.
			lengthVirtual = lengthVirtual * 100 / (_numFullSpacesPerCharStandardRatio * _shortSpaceRatio);
		}
		return lengthVirtual;
	}

	private boolean isLanguageRussian()
	{
		if (_isRussian == null)
		{
			Locale locale = _rendererProperties.getLocale();
	
			if( locale != null ) {
				
				String language = locale.getLanguage();
				_isRussian = "ru".equals(language);
			}
		}
		
		return _isRussian != null && _isRussian;	
	}
	private boolean isCharPuntuation (char thisChar)
	{
		boolean isPunctuation = (PUNCTUATION.indexOf(thisChar) >= 0);
		return isPunctuation;  
	}
	private boolean isCharCyrillicSlavic (char thisChar)
	{
		return (thisChar>= CYRILLIC_SLAVIC_CHAR_MIN && thisChar<= CYRILLIC_SLAVIC_CHAR_MAX);
	}

	private boolean isCyrillic()
	{
		boolean isCyrillic = isLanguageRussian();
		return isCyrillic;
	}

	/**
	 * Pads Cyrillic text with short spaces to adjust the spacing between characters,
	 * and breaks the resulting lines where needed.
	 * 
	 * @param text 
	 * 
	 * @param forceLineBreakBy maximum line length in virtual characters, or -1
	 * 
	 * @return modified string, mainly by using short spaces in place of some of the spaces 
	 */
	private String manipulateTextForLocale(String text, int forceLineBreakBy){

		String newText = text;

		boolean doManipulate = isCyrillic(); // currently, only Cyrillic is manipulated
		doManipulate &= ((text != null) && (text.trim().length() > 1));
		doManipulate &= (_chunkTreatmentSpecial != ChunkTreatmentSpecial.None);
		// Text that is all Latin-1 is left alone. While short spaces are on, any real space
		// triggers the padding so word gaps keep their width. Text shorter than two non-blank
		// characters is never touched.
		doManipulate &= containsNonStandardCharacterOrSpaceToBeAdjusted(text);

		if (doManipulate){

			StringBuffer buf 			= new StringBuffer(""); 
			int 		 textLen 		= text.length();
			int 		 endi 			= textLen - 1;  
			
			//Stores real offsets of spaces
			List<Integer> realSpaceOffsets = new ArrayList<Integer>();

			for (int i = 0; i <= endi; i++) {

				char thisChar = text.charAt(i);

				//Look ahead to the next character
				Character nextChar = null;
				if (i == endi) {
					nextChar = null;
				} else {
					nextChar = text.charAt(i + 1);
				}

				//Real space
				if (thisChar == ' ') {
					//Remember offsets for real spaces
					realSpaceOffsets.add(buf.length());
				}

				buf.append(thisChar);

				//We can only insert extra spaces to the left of the next character
				//We will get real spaces if not using short ones
				if (nextChar != null && isNonStandard(thisChar))
				{ 
					boolean thisCharUpperCase = (Character.isUpperCase(thisChar));
					boolean nextCharSpecial = isNonStandard(nextChar);
					boolean nextCharSpace = (nextChar == ' ');
					boolean thisCharPunctuation = isCharPuntuation(thisChar);
					
					// need to add something, and it will likely be more than one short space 
				
					int numToAdd = 0;
					if (thisCharUpperCase)
					{
						if (nextCharSpecial)
						{
							numToAdd = this._shortSpaceRatio * 2;
						}
						else if (nextCharSpace)
						{
							numToAdd = this._shortSpaceRatio * 2;
						}
						else
						{
							numToAdd = this._shortSpaceRatio * 2;
						}
					}
					else
					{
						//This character is not an uppercase letter
						if (nextCharSpecial)
						{								
							numToAdd = _shortSpaceRatio * 2;
						}
						else if (thisCharPunctuation)
						{
							numToAdd = _shortSpaceRatio * 2;
						}
						else if  (nextCharSpace)
						{
							numToAdd = _shortSpaceRatio * 2;
						}
						else
						{
							numToAdd = _shortSpaceRatio * 2;
						}
					}
					//Handle when we are trying to slide a Cyrillic Slavic character to the right
					if (isCyrillic())
					{
						//So we can slide to the right
						int shortSpacesToAdd = getCyrillicPaddingChange( thisChar);
						int shortSpacesToRemove = getCyrillicKerning( thisChar, nextChar,  _numberCyrillicKernTouchPoints);
						// All branches above give 20 (ratio 10 times 2). A character with table
						// padding 3 followed by a non-touching Cyrillic letter ends with 20 + 3 +
						// 10 - 3 = 30 short spaces.
						numToAdd += shortSpacesToAdd - shortSpacesToRemove;
					}
					
					
					for (int add = 0; add < (numToAdd); add++) {
						buf.append(' ');
					}


				} else if (nextChar != null && this._useShortSpaces && thisChar == ' ') {
					// space follows a character which is not compressed,
					// for instance in the Russian word "... так bad ..."
					int numToAdd = (this._shortSpaceRatio * 5)/4;
					// A real space after a character of 0xFF or below gets (10 * 5) / 4 = 12 short
					// spaces, making 13 space characters in all.
					for (int add = 0; add < (numToAdd); add++){
						buf.append(' ');
					}

				} 
			} // loop through each character

			//Revise to breaks up lines if we are using short spaces
			buf = breakLineWhereShortSpacesStopWordBreakDetection(buf, forceLineBreakBy, realSpaceOffsets);

			newText = buf.toString();
		}

		return newText;
	}

	/**
	 * An explicit break by the caller ensures a new page and clears the break buffer.
	 * 
	 * @param endTable request to close the current table as a side effect
	 */
	protected void newPage(boolean endTable) {
		
		if (endTable) {
			
			endTable();
		}
		
		if (_breakBuffer != 0) {
			
			_logger.debug("Clearing nonzero break buffer");
			
			_breakBuffer = 0;
		}
		
		try {
			
			_document.newPage();
			
		} catch (DocumentException e) {

			handleDocumentException(e);
		}
	}
	
	/**
	 * Moves the pages added after the first totalPriorToToc pages (cover page and table of contents) to the front.
	 * 
	 * @throws DocumentException
	 */
	protected void reorderPages(int totalPriorToToc) throws DocumentException {
		
		int newTotal = _writer.reorderPages(null);
		
		int[] order = new int[newTotal];
		
		for (int i = 0; i < newTotal; i++) {
		      
		      // Rotates the pages so the trailing cover and TOC come first. With 5 body pages and
		      // 3 new ones, the order is 6,7,8,1,2,3,4,5.
		      order[i] = i + totalPriorToToc + 1;
		      
		      if (order[i] > newTotal) {
		    	  
		    	  order[i] -= newTotal;
		      }
		}
		
		_writer.reorderPages(order);
	}

	/**
	 * Expands tabs into spaces.
	 * 
	 * @param originalString
	 * @return The string with tabs replaced by five spaces, or an empty string for null
	 */
	protected String replaceTab(String originalString) {

		if (originalString == null){

			return "";
		}


		// Each tab becomes five spaces. In Russian these spaces are later padded like any other
		// real space.
		return originalString.replaceAll("\t", TAB_REPLACEMENT);
	}

	/**
	 * Wraps a DocumentException in a RuntimeException.
	 *
	 * @param e the exception that was thrown
	 */
	@SuppressWarnings("unused")
	protected void handleDocumentException(DocumentException e){

		// Always throws, so callers never continue after a DocumentException.
		throw new RuntimeException(e);
	}

	/**
	 * Sets up the fonts and BaseFont's that will be needed to render text to the PDF, based on the report locale.
	 */
	protected void initializeFonts() {
		
		_logger.debug("creating fonts");
		
		Locale locale = _rendererProperties.getLocale();
		
		_chunkTreatmentSpecial = ChunkTreatmentSpecial.None;

		// The default locale is used for fonts only; the short-space switch still reads the
		// properties locale.
		if (locale == null) {
			
			locale = Locale.getDefault();
		}
		
		String language = locale.getLanguage();
		
		String country = locale.getCountry();
		
		String fontFamilyGeneral = BaseFont.HELVETICA;
		
		String encodingGeneral = "";
		
		String fontFamilyFixed = BaseFont.COURIER;
		
		String encodingFixed = "";
		
		if (language.equals(Locale.JAPANESE.getLanguage())) {
			
			fontFamilyGeneral = "HeiseiKakuGo-W5";
			
			encodingGeneral = "UniJIS-UCS2-H";

			fontFamilyFixed = fontFamilyGeneral;
			
			encodingFixed = encodingGeneral;
			
		} else if (language.equals(Locale.KOREAN.getLanguage())) {
			
			fontFamilyGeneral = "HYGoThic-Medium";
			
			encodingGeneral = "UniKS-UCS2-H";
			
			fontFamilyFixed = fontFamilyGeneral;
			
			encodingFixed = encodingGeneral;
			
		} else if (language.equals(Locale.CHINESE.getLanguage())) {
			
			if (country.startsWith(Locale.CHINA.getCountry())) {
				
				fontFamilyGeneral = "STSong-Light";  // Simplified Chinese
				
				encodingGeneral = "UniGB-UCS2-H";
				
				fontFamilyFixed = fontFamilyGeneral;
				
				encodingFixed = encodingGeneral;
				
			} else if (country.startsWith("HK")) {
				
				fontFamilyGeneral = "MHei-Medium";    
		
				encodingGeneral = "";
				
				fontFamilyFixed = fontFamilyGeneral;
				
				encodingFixed = encodingGeneral;
				
			} else if (country.startsWith(Locale.TAIWAN.getCountry())) {
				
				fontFamilyGeneral = "MHei-Medium";  // Traditional Chinese
				
				encodingGeneral = "UniCNS-UCS2-H";
				
				fontFamilyFixed = fontFamilyGeneral;
				
				encodingFixed = encodingGeneral;
			}

		} else if (language.equals("sq") || language.equals("hr") || language.equals("cs") || 
				language.equals("hu") || language.equals("pl") || language.equals("ro") || 
				(language.equals("sr") && country.startsWith("L")) || language.equals("sk") || 
				language.equals("sl")) {
		
			encodingGeneral = "Cp1250";
			
			encodingFixed = encodingGeneral;
			
		} else if (language.equals("ru")) {
			
			// Sets the flag before the fonts are created; manipulateTextForLocale needs it as well
			// as a Russian locale.
			_chunkTreatmentSpecial = ChunkTreatmentSpecial.Russian;
			
			encodingGeneral = "Cp1251";  	// same as Windows1251:   Windows Cyrillic
			
			encodingFixed = encodingGeneral;
			
			fontFamilyGeneral = "Helvetica";
			
			fontFamilyFixed = "Helvetica";

		} else if (language.equals("et") || language.equals("lv") || language.equals("lt")) {
			
			encodingGeneral = "Cp1257";  	// same as WinBaltRim:   baltic pc rim
			
			encodingFixed = encodingGeneral;
			
		} 
		
		_logger.debug("locale " + language + "_" + country + " will use fonts " + fontFamilyGeneral + "/" + encodingGeneral + " and " + fontFamilyFixed + "/" + encodingFixed);
		
		try {
			
			_baseFontGeneral = BaseFont.createFont(fontFamilyGeneral, encodingGeneral, true);
			
			_baseFontMonospaced = BaseFont.createFont(fontFamilyFixed, encodingFixed, true);
			
			// Used for the spacer lines on the cover page.
			_preformattedFont = new Font(_baseFontMonospaced, 10f);
			
			if (this.isCyrillic())
			{
				// the space character becomes a short space; wider gaps are built from several of them
				this._useShortSpaces = true;
				// These three values must be set together with _useShortSpaces.
				// getLineLengthVirtualChars divides by _shortSpaceRatio times 305, so the ratio
				// must not be zero while short spaces are on.
				this._shortSpaceRatio = 10;
				this._shortSpaceLength = 25;
				this._cyrillicKerningSpacesToGo = 3;

				// setCharAdvance changes the BaseFont itself, so uncached instances are used here
				// and the narrowed space stays with this renderer.
				_baseFontGeneral = BaseFont.createFont(fontFamilyGeneral, encodingGeneral, true, false, null, null);
				_baseFontMonospaced = BaseFont.createFont(fontFamilyFixed, encodingFixed, true, false, null, null);
				_preformattedFont = new Font(_baseFontMonospaced, 10f);
				boolean adv1 = _baseFontGeneral.setCharAdvance(' ', this._shortSpaceLength);
				boolean adv2 = _baseFontMonospaced .setCharAdvance(' ', this._shortSpaceLength);
				boolean adv3 = (adv1 && adv2);
				if (!(adv3))
				{
					int debugCatchPoint = 1;
				}


			}

		} catch (Exception e) {
			
			throw new RuntimeException(e);
		}
		
		_logger.debug("done creating fonts");
	}
	
}
