package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfOutline;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The main Pdf document content filling processing logic for the
 * iText open-source classes.
 * 
 */
public class PdfGenerator extends PdfPageEventHelper {
    private OutputStream _finalOutputStream = null;

    private static final int LISTTYPE_ORDERED = 1;

    private static final int LISTTYPE_UNORDERED = 2;

    /**
     * Unicode bullet symbol.
     */
    private static final String _bulletCharCode = "\u2022";


    /**
     * Font size in points of the bullet character of an unordered list.
     */
    private static final int _bulletSize = 12;

    /**
     * Shared by every unordered list at an odd level.
     */
    private static final Chunk _bulletSymbolChunk = new Chunk(_bulletCharCode,
            FontFactory.getFont(FontFactory.HELVETICA, _bulletSize,
                    Font.BOLD));

    private static final int MAX_HEADING_LEVEL = 4;

    private static final float LEADING_FONT_SIZE_MULTIPLIER = 1.2f;

    private static final float SPACING_BEFORE_FONT_SIZE_MULTIPLIER = 0.7f;

    /* The largest percentage of the font calculated size for spacing above we will allow to be dropped per level down into the list structure. */
    private static final float LIST_ITEM_SPACE_ABOVE_DROPOFF_PER_LEVEL = 0.2f;

    private PdfStyle _headStyle1 = null;

    private PdfStyle _headStyle2 = null;

    private PdfStyle _headStyle3 = null;

    private PdfStyle _headStyle4 = null;

    private PdfStyle _headStyle5 = null;

    private PdfStyle _textStyle = null;

    private PdfStyle _boldStyle = null;

    private PdfStyle _italicStyle = null;

    private PdfStyle _emphStyle = null;

    private PdfStyle _codeStyle = null;

    private PdfStyle _tableHeadStyle = null;

    private PdfStyle _tableTextStyle = null;

    /* the page header for top of each page */
    private String _headerText;

    private float _listIndent;

    /* Text non-indentation value */
    private float _textIndent;

    /* Paragraph alignment used for body text.  Default paragraph alignment is ALIGN_LEFT. */
    private int _paraAlignment = Paragraph.ALIGN_LEFT;

    /**
     * Holds the most recent table of contents item for each heading level, at index level minus 1.
     */
    private TableOfContentsItem[] _tableOfContentsTracker = new TableOfContentsItem[MAX_HEADING_LEVEL];

    private List _tableOfContentsItems = new ArrayList();

    private TableOfContentsItem _justAddedContentsItem = null;

    /**
     * -1 means the total page count is not known.
     */
    private int _predeterminedPageCount = -1;

    private String _publishedDate = null;

    protected PdfTemplate _headerTemplate;

    protected PdfTemplate _footerTemplate;

    public PdfGenerator(OutputStream finalOutputStream) {
        _finalOutputStream = finalOutputStream;
    }

    // Add outlines for destinations
    public void onParagraph(PdfWriter writer, Document document,
            float position) {
        // Only the first paragraph added after createTableOfContentsItem gets an outline. Every
        // other paragraph finds the field null and is ignored. The parent's outline already exists
        // because the parent heading was added as a paragraph earlier.
        if (document.isOpen() && _justAddedContentsItem != null) {
            PdfContentByte cb = writer.getDirectContent();
            PdfDestination destination = new PdfDestination(PdfDestination.FITH, position);
            PdfOutline parent = cb.getRootOutline();
            TableOfContentsItem parentTocItem = _justAddedContentsItem.getParent();
            if (parentTocItem != null) {
                parent = parentTocItem.getPdfOutline();
            }
            PdfOutline outline = new PdfOutline(parent, destination,
                    _justAddedContentsItem.getTocText());
            _justAddedContentsItem.setOutline(outline);
            // Cleared so the next paragraph, usually body text, does not receive a second outline
            // entry for the same heading.
            _justAddedContentsItem = null;
        }
    }
    
    /**
     * Builds the whole PDF into the output stream and returns the number of pages. Any failure is
     * rethrown as a plain Exception with the cause attached.
     */
    public int generatePdfFromContent(Rectangle pageSize, 
    								  ContentItem rootContentItem, 
    								  PdfTypesettingParams params,
    								  String headerText,
    								  String userName, 
    								  String subjectText, 
    								  int predeterminedPageCount) throws Exception {
    	int numPages = 0;
        // If the number of pages is not known (-1), the footer uses a
        // folio format that leaves the page count out.
        
        _predeterminedPageCount = predeterminedPageCount;
        // Both values are read by onEndPage for every footer, so they must be set before the
        // document is built.
        _publishedDate = QueueClientUtil.getShortDate(new Date(), Locale.getDefault());
        
        try {
        	 // Set header text from content.
            _headerText = headerText;
            	            
            // Initialize typesetting parameters from the given parameters.
            initializeTypesettingParameters(params);
            
            numPages = buildPdfDocument(pageSize, rootContentItem, headerText, userName, subjectText);
            
        } catch (DocumentException de) {
            throw new Exception("DocumentException: Failed to generate PDF file", de);
        } catch (IOException ioe) {
            throw new Exception("IOException: Failed to generate PDF file", ioe);
        } catch (Exception e) {
            throw new Exception("Unknown Exception: Failed to generate PDF file", e);
        }
        
        return numPages;
    } // end method
    
    public void onStartDocument(PdfWriter writer, Document document) {
        _headerTemplate = writer.getDirectContent().createTemplate(100, 100);
        // The bounding box starts at -20 so that drawing at small negative offsets from the
        // template origin is not clipped.
        _headerTemplate.setBoundingBox(new Rectangle(-20, -20, 100, 100));
        _footerTemplate = writer.getDirectContent().createTemplate(100, 100);
        _footerTemplate.setBoundingBox(new Rectangle(-20, -20, 100, 100));
    }

    // Add the header
    public void onStartPage(PdfWriter writer, Document document) {
        PdfContentByte cb = writer.getDirectContent();
        cb.saveState();
        // The baseline sits 20pt above the top margin line, inside the 40pt margin set in
        // buildPdfDocument.
        float textBase = document.top() + 20;
        String text = _headerText;
        // Header and footer use the base font of heading style 1 at a fixed 11pt.
        // initializeTypesettingParameters must therefore run before the first page starts.
        float textSize = _headStyle1.getFont().getBaseFont().getWidthPoint(text, 11);
        cb.beginText();
        cb.setFontAndSize(_headStyle1.getFont().getBaseFont(), 11);
        // Centers the text between the margins. Example: a 612pt page with 40pt margins gives
        // 532pt. A 200pt wide string gets an offset of 166pt and starts at 206pt. A string wider
        // than the area gets a negative offset and starts left of the margin.
        float centerAdjust = (document.right() - document.left() - textSize) / 2;
        cb.setTextMatrix(document.left() + centerAdjust, textBase);
        cb.showText(text);
        cb.endText();
        cb.addTemplate(_headerTemplate, document.left() + centerAdjust, textBase);
        cb.restoreState();
    }
    
    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte cb = writer.getDirectContent();
        cb.saveState();
        // A page count of -1 selects the folio format without a total. All three values are always
        // passed, as arguments 0, 1 and 2: the publication date, the current page and the
        // predetermined count.
        String pageFolioKey = _predeterminedPageCount == -1 ? "pdf.pageFolioOne.fmt.txt" : "pdf.pageFolioTwo.fmt.txt";
        String text = MessageFormat.format(RB.getStringResource(pageFolioKey),
                                           new Object[] { _publishedDate, 
                                                          new Integer(writer.getPageNumber()),
                                                          new Integer(_predeterminedPageCount) });
        // The baseline sits 20pt below the bottom margin line, inside the 40pt margin.
        float textBase = document.bottom() - 20;
        float textSize = _headStyle1.getFont().getBaseFont().getWidthPoint(text, 11);
        cb.beginText();
        cb.setFontAndSize(_headStyle1.getFont().getBaseFont(), 11);
        float centerAdjust = (document.right() - document.left() - textSize) / 2;
        cb.setTextMatrix(document.left() + centerAdjust, textBase);
        cb.showText(text);
        cb.endText();
        cb.addTemplate(_footerTemplate, document.left() + centerAdjust, textBase);
        cb.restoreState();
    }

    /**
     *  Initialize the document-wide stylistic properties parameters.  
     * @throws Exception 
     *  
     */
    private void initializeTypesettingParameters(PdfTypesettingParams params) throws Exception { 
        try {
            // Style indices 1 to 5 are the heading levels, 6 is body text, 7 to 10 are bold,
            // italic, emphasis and code, and 11 and 12 are table header and table text.
            PdfStyleGenerator styleGen = new PdfStyleGenerator(params);
            
            /* set the PDF fonts */
            _headStyle1 = styleGen.getFont(1);
            _headStyle2 = styleGen.getFont(2);
            _headStyle3 = styleGen.getFont(3);
            _headStyle4 = styleGen.getFont(4);
            _headStyle5 = styleGen.getFont(5);
            _textStyle = styleGen.getFont(6);
            _boldStyle = styleGen.getFont(7);
            _italicStyle = styleGen.getFont(8);
            _emphStyle = styleGen.getFont(9);
            _codeStyle = styleGen.getFont(10); 
            _tableHeadStyle = styleGen.getFont(11);
            _tableTextStyle = styleGen.getFont(12);

            // _listIndent is the symbol indent given to every list. Body text, lists, tables and
            // images are offset 40pt from the left margin.
            _listIndent = 10;
            _textIndent = 40;
        } catch (Exception e) {
            throw new Exception("Failed to initialize typesetting parameters", e);
        }
    } // end method

    private void writeContentIntoDocument(ContentItem rootContentItem,
            Document contentDoc, PdfWriter pdfContentWriter) throws Exception {
        try {
            List contentToScan = rootContentItem.getContentItems();
            
            // Add titled header as first heading (content type 1, level 1)
            // holding a text item (content type 3).
            ContentItem reportTitle = new ContentItem(1, 1);
            reportTitle.addContentItem(new ContentItem(3,
                                                       _headerText));
            // The title is prepended to the caller's own list. It is written as the first level 1
            // heading and becomes the first outline entry and the first table of contents parent.
            contentToScan.add(0, reportTitle);
            
            this.writeListOfContentItemsIntoDocument(contentToScan,
                 contentDoc, pdfContentWriter);
            
            // Remove header content item so this method has no lasting side effects.
            contentToScan.remove(0);
        } catch (Exception e) {
            throw new Exception("Failed to write content into document", e);
        }
    }
    
    private void  writeListOfContentItemsIntoDocument( List contentToScan, 
    												   Document contentDoc, 
    												   PdfWriter pdfContentWriter ) throws Exception {
    	try {
            boolean previousItemWasHeading = false;
            for (int i = 0; i < contentToScan.size(); i++) {
                ContentItem topChild = (ContentItem) contentToScan.get(i);
                handleTopLevelItem(topChild, contentDoc, pdfContentWriter,
                        previousItemWasHeading);
                // content type 1 is a heading
                previousItemWasHeading = (topChild.getConType() == 1); 
            }
        } catch (Exception e) {
            throw new Exception("Failed to write content into document", e);
		}
    }
    
    private int buildPdfDocument(Rectangle pageSize, 
    							 ContentItem rootContentItem, 
    							 String headerText,
    							 String userName, 
    							 String subjectText) throws Exception {
    	int numPages = 0;
    	try
        {
    		// create the document object
            Document pdfFinalDoc = new Document(pageSize, 40, 40, 40, 40);

            PdfWriter pdfFinalWriter = PdfWriter.getInstance(pdfFinalDoc, _finalOutputStream);
            pdfFinalDoc.addAuthor(userName);
            pdfFinalDoc.addTitle(headerText);
            pdfFinalDoc.addSubject(subjectText);
            String creatingApplication = RB.getStringResource("Application.windowTitle.txt");
            pdfFinalDoc.addCreator(creatingApplication);
            pdfFinalWriter.setViewerPreferences(32);

            // open the document
            pdfFinalDoc.open();

            // The page event is registered only after open(), so this call creates the header and
            // footer templates directly. setPageEvent must still come before any content is
            // written, so that the page and paragraph callbacks see that content.
            this.onStartDocument(pdfFinalWriter, pdfFinalDoc);
            // add the event handler to the pdfCreator
            pdfFinalWriter.setPageEvent(this);

            this.writeContentIntoDocument(rootContentItem, pdfFinalDoc,
                    pdfFinalWriter);

            // Capture the page count before closing the document.
            numPages = pdfFinalWriter.getPageNumber();

            pdfFinalDoc.close();
        } catch (DocumentException de) {
            throw new Exception("DocumentException: Failed to generate PDF file", de);
        } catch (IOException ioe) {
            throw new Exception("IOException: Failed to generate PDF file", ioe);
        } catch (Exception e) {
            throw new Exception("Unknown Exception: Failed to generate PDF file", e);
        }
     
    	return numPages;
    }
    
    /**
     * @param item -
     *            the next top level item in document to process
     * @param pdfDoc -
     *            the pdf document
     * @param pdfWriter -
     *            the pdf writer tied to the pdf doc
     * @param previousItemWasHeading -
     *            <code>true</code> the previously sibling content item was a
     *            heading (no blank space above for bodytext).
     * @throws DocumentException
     * @throws IOException
     * @throws Exception
     */
    private void handleTopLevelItem(ContentItem item, Document pdfDoc,
            PdfWriter pdfWriter, boolean previousItemWasHeading)
            throws DocumentException, IOException, Exception {
        /* All top-level lists are first level. */
        int listLevel = 1;

        int conType = item.getConType();
        // Content types without a case here produce no output.
        switch (conType)
        {
            case 4 : // unordered list
            case 5 : // ordered list
                int listType = (conType == 5)
                        ? LISTTYPE_ORDERED
                        : LISTTYPE_UNORDERED;
                com.lowagie.text.List listContent = handleList(listType, listLevel, item, pdfDoc,
                        previousItemWasHeading);
                listContent.setIndentationLeft(_textIndent);
                pdfDoc.add(listContent);
                break;

            case 1 : // heading
                processHeading(item, pdfDoc, pdfWriter, _textIndent);
                break;

            case 2 : // paragraph
                // Centered body paragraphs are not indented, so they center across the full width
                // between the margins.
                Paragraph para = this.createParaToConditions(_textStyle.getFont(), previousItemWasHeading,
                        			(_paraAlignment != Paragraph.ALIGN_CENTER));
                para.setAlignment(_paraAlignment);
                this.handleSubordinateContent(pdfDoc, item,
                                              para, 
                        _textStyle.getFont());
                pdfDoc.add(para);
                break;

            case 13 : // code
                para = this.createParaToConditions(_codeStyle.getFont(), previousItemWasHeading);
                this.handleSubordinateContent(pdfDoc, item,
                                              para, 
                        _codeStyle.getFont());
                pdfDoc.add(para);
                break;
            case 14 : // top-level heading text
            	para = createParaToConditions(_textStyle.getFont(), previousItemWasHeading ); 
            	handleSubordinateContent(pdfDoc, item, 
                        para,
                        _textStyle.getFont());
                pdfDoc.add(para);
                break;
            case 7 : // table
                this.handleDocumentLevelTable((ContentItemTable) item, 
                                              pdfDoc,
                                              previousItemWasHeading);
                break;

            case 16 : // image
                scaleAndAddImageToDocument(pdfDoc, (ContentItemGraph) item);
                break;

            case 17 : // page break
                pdfDoc.newPage();
                Rectangle pageRect = pdfDoc.getPageSize();
                boolean nextPageIsLandscape = item.getLandscapeAfterPageBreak();
                // Width and height are swapped only when the current orientation differs from the
                // requested one. Example: 612x792 with landscape requested becomes 792x612. A
                // square page never changes.
                if ((nextPageIsLandscape && (pageRect.height() > pageRect.width())) ||
                    (!nextPageIsLandscape && (pageRect.width() > pageRect.height()))) {
                	Rectangle newPageRect = new Rectangle(pageRect.height(), pageRect.width());
                	pdfDoc.setPageSize(newPageRect);
                }
                break;
        }
    } // end method

    /**
     * The width of the table is specified as a percentage of the 
     * text-only content area.
     * 
     * @param pdfDoc
     * @return tableWidthPercentAsPageTextPercent
     */
    private float getTablePageWidthPercentage(Document pdfDoc) {
        /* First determine actual percent of table as a percentage of 
         * the page size specification. */
    	float pageSize = pdfDoc.getPageSize().width();
        float usablePageSize = 
            pageSize - (pdfDoc.rightMargin() + pdfDoc.leftMargin());
        // Text area after the indent, as a percentage of the usable width. Example: a 612pt page
        // with 40pt margins gives 532pt usable. (532 - 40) * 100 / 532 is about 92.5 percent, or
        // 492pt.
        float textAsPercentOfWidth = 
        	((usablePageSize - _textIndent) * 100) / usablePageSize;
                
        return textAsPercentOfWidth;
    }
    
    private void scaleAndAddImageToDocument(Document pdfDoc,
            ContentItemGraph imageItem) throws Exception {
        try {
            Image image = imageItem.getContentImage();

            /*
             * Compensate for indentation left and indentation right (excess
             * whitespace at the beginning and end of line).
             */
            float leftMargin = pdfDoc.leftMargin();
            float rightMargin = pdfDoc.rightMargin();
            float pageSize = pdfDoc.getPageSize().width();
            float usablePageSize = pageSize
                    - (rightMargin + leftMargin + _textIndent);
            float imageWidth = image.plainWidth();
    
            // Images wider than the text area (page width less both margins and the text indent)
            // are scaled to fit it exactly. Example: a 612pt page, 40pt margins and a 40pt indent
            // leave 492pt. A 600pt image is reduced by 108pt, 100 - 18 = 82 percent, giving 492pt.
            if (imageWidth > usablePageSize) {
                float reduceWidth = imageWidth - usablePageSize;
                float reducePercent = 100 - ((reduceWidth * 100) / imageWidth);
                image.scalePercent(reducePercent);
                // A scaled image fills the whole text area, so right alignment makes it start at
                // the text indent and end at the right margin.
                image.setAlignment(Image.RIGHT);
            } else {
                // Place image central in the line.
                image.setAlignment(Image.MIDDLE);

                // Set image outside left margin to indent to left indentation of text
                image.setIndentationLeft(_textIndent);
            }

            pdfDoc.add(image);
        } catch (Exception e) {
            throw new Exception("Failed to add image to document", e);
        }
    }

    /**
     * Iterates a top-level item and its subordinate items, adding the
     * chunks they contribute to the given phrase. An item without
     * subordinate items is processed itself.
     * 
     * @param pdfDoc -
     *            the pdf document
     * @param topItem -
     *            the content item whose subordinate items are processed
     * @param phrase -
     *            the phrase receiving the content
     * @param defaultFont -
     *            the default font
     * @throws DocumentException
     * @throws IOException
     * @throws Exception
     */
    private void handleSubordinateContent(Document pdfDoc,
                                          ContentItem topItem,
                                          Phrase phrase, 
                                          Font defaultFont) 
                                                  throws DocumentException, 
                                                         IOException, Exception {
    	List contentToScan = topItem.getContentItems();
    	
    	if (contentToScan != null && contentToScan.size() > 0) {
            for (int i = 0; i < contentToScan.size(); i++) {
                ContentItem item = (ContentItem) contentToScan.get(i);
                processContentItem(item, pdfDoc, topItem, phrase,
                        defaultFont);
            } 
        } else {
            // An item without children is handled as content itself, with no parent, so the
            // table-cell check in handleImage does not apply.
            processContentItem(topItem, pdfDoc, null, phrase, defaultFont);
        }
    } // end method

    /**
     * Creates a paragraph with standard indentation and description style applied.
     *
     * @param paraFont -
     *            the font to apply to the paragraph
     * @param isHeadingSibling -
     *            <code>true</code> if the previous sibling contentItem is a
     *            heading (i.e., no blank space above this).
     * 
     * @return the paragraph descriptor
     */
    private Paragraph createParaToConditions(Font paraFont, 
                                             boolean isHeadingSibling) {
        return createParaToConditions(paraFont, isHeadingSibling, true);
    }
    
    /**
     * Creates a paragraph with standard indentation and description style applied.
     *
     * @param paraFont -
     *            the font to apply to the paragraph
     * @param isHeadingSibling -
     *            <code>true</code> if the previous sibling contentItem is a
     *            heading (i.e., no blank space above this).
     * @param doLeftIndentation -
     *            <code>true</code> to indent the paragraph from the left margin.  
     * 
     * @return the paragraph descriptor
     */
    private Paragraph createParaToConditions(Font paraFont, 
                                             boolean isHeadingSibling, 
                                             boolean doLeftIndentation) {
    	// Spacing before is 0.7 times and leading 1.2 times the font size. A 10pt font gives 7pt
    	// above and 12pt between lines.
    	Paragraph para = new Paragraph();
        // set the spacing before the element
        if (!isHeadingSibling) {
            /* suppress spacing when text follows its header */
 
            para.setSpacingBefore(paraFont.getCalculatedSize() * SPACING_BEFORE_FONT_SIZE_MULTIPLIER);
                                  
        }

        // set the indentation from left margin
        if (doLeftIndentation) {
            para.setIndentationLeft(_textIndent);
        }

        para.setLeading(paraFont.getCalculatedSize() * LEADING_FONT_SIZE_MULTIPLIER);
        
        return para;
    }

    private void processHeading(ContentItem item, Document pdfDoc,
            PdfWriter pdfWriter, float indentationLeft) throws Exception {
        try
        {
        	boolean useParaForOutline = false;
        	
            indentationLeft = 0;
        
            int itemLevel = item.getLevel();
            // Levels 1 to 4 pick their own heading style. Any other level falls back to heading
            // style 5 and gets no outline entry.
            PdfStyle currentStyle = this._headStyle5;
        
            switch (itemLevel) {
            case (1) :
                currentStyle = this._headStyle1;
                useParaForOutline = true;
                break;
            case (2) :
                currentStyle = this._headStyle2;
                useParaForOutline = true;
                break;
            case (3) :
                currentStyle = this._headStyle3;
                useParaForOutline = true;
                break;
            case (4) :
                currentStyle = this._headStyle4;
                break;    
            }
        
            // Uses default indent.
            Paragraph para = new Paragraph();
            para.setAlignment(currentStyle.getAlignment());
            String headText = item.getTextOnlyContent();
            Chunk headChunk = new Chunk(headText, currentStyle.getFont());
            try
            {
            	// The heading text itself names the local destination.
            	headChunk.setLocalDestination(headText);
            	para.add(headChunk);
            } catch(Exception e)
            {
            	throw e;
            }
        
            para.setSpacingBefore(10f);
            // Leading is 1.2 times the heading font size, for example 16.8pt for a 14pt font.
            para.setLeading(currentStyle.getFont().getCalculatedSize() * 1.2f);

            /* set default spacing after value */
            float spaceAfter = 0;

            // Space after is 12pt, 7pt and 5pt for levels 1 to 3, and zero for any other level.
            switch (itemLevel) {
            case (1) :
                spaceAfter = 12f;
                break;
            case (2) :
                spaceAfter = 7f;
                break;
            case (3) :
                spaceAfter = 5f;
                break;
            default :
                break;    
            }

            para.setSpacingAfter(spaceAfter);

            // Only headings of levels 1 to 3 get an outline entry. The entry is created before the
            // paragraph is added because onParagraph, which the writer fires when the paragraph is
            // placed, attaches the outline to _justAddedContentsItem at that paragraph's vertical
            // position.
            if (useParaForOutline)
            {
            	int pageNumber = pdfWriter.getPageNumber();
            	createTableOfContentsItem(headText, itemLevel, pageNumber, 
            							  headText, 
            							  false  /* suppressFromTableOfContents */ );
            }
        
            pdfDoc.add(para);
        } catch (Exception e)
        {
        	throw new Exception("Failed to process heading", e);
        }
    }

	private void createTableOfContentsItem(String tocLabel, 
								            int itemLevel, 
								            int pageNumber, 
								            String headPrefix, 
								            boolean suppressFromTableOfContents) throws Exception {
		try
		{
			// Precondition: itemLevel is between 1 and MAX_HEADING_LEVEL. For level 2 or more, a
			// level 1 heading must already be recorded in the tracker, or the lookup fails
			// and the wrapped exception is thrown. The report title, inserted as a level 1
			// heading, fills the first slot before any content heading.
			_justAddedContentsItem = new TableOfContentsItem(itemLevel, tocLabel, pageNumber, headPrefix, suppressFromTableOfContents);
		
			/* Add new table of contents item to list of all items */
			_tableOfContentsItems.add(_justAddedContentsItem);
		
			/* Add new table of contents item to the current parent tracker */
			_tableOfContentsTracker[itemLevel - 1] = _justAddedContentsItem;
			for (int level = itemLevel; level < MAX_HEADING_LEVEL; level++) {
				_tableOfContentsTracker[level] = null;
			}
		
			/* If the new table of contents item is at a level lower than the first
			 * level, link it to its parent */
			if (itemLevel >= 2) {
				// The tracker keeps only the latest item per level and clears deeper levels, so a
				// new child is linked to the most recent heading at the nearest level above it.
				int parentIdx = itemLevel - 2;
				while (parentIdx > 0 && _tableOfContentsTracker[parentIdx] == null) {
					parentIdx--;
				}
				_tableOfContentsTracker[parentIdx].addChildItem(_justAddedContentsItem);
			}
		} catch (Exception e)
		{
			throw new Exception("Failed to create table of contents item", e);
		}
	} // end method

    private com.lowagie.text.List handleList(int listType, int listLevel, ContentItem listItem,
            Document pdfDoc, boolean previousItemWasHeading)
            throws DocumentException, IOException, Exception {
        boolean orderedList = (listType == LISTTYPE_ORDERED);

        com.lowagie.text.List listContent = new com.lowagie.text.List(orderedList, _listIndent);
        // The bold bullet replaces the symbol only on odd levels (1, 3, ...). Unordered lists at
        // even levels keep the list's default symbol.
        if ((listType == LISTTYPE_UNORDERED) && (listLevel % 2 == 1)) {
            listContent.setListSymbol(_bulletSymbolChunk);
        }

        List contentToScan = listItem.getContentItems();

        ContentItem item;
        // Only children of content type 6 become list items. Other children are skipped.
        for (int i = 0; i < contentToScan.size(); i++) {
            item = (ContentItem) contentToScan.get(i);
            switch (item.getConType()) {
            case 6 : // list item
                handleListItem(listLevel, listContent, item, pdfDoc, previousItemWasHeading);
                break;
            }
            // Only the first child can directly follow a heading. Every later item gets its space
            // above.
            previousItemWasHeading = false;
        }

        return listContent;
    }

    private void handleListItem(int listLevel, com.lowagie.text.List listContent,
            ContentItem listItem, Document pdfDoc, boolean previousItemWasHeading)
            throws DocumentException, IOException, Exception {
        ListItem listItemContent = new ListItem("", _textStyle.getFont());

        /* 
         * Create a small leading space above each item to set it between the
         * text above it and the text below it to assist readability.  The space
         * shrinks with each level down into the list structure based on ...
         * 
         * ... the LIST_ITEM_SPACE_ABOVE_DROPOFF_PER_LEVEL constant. 
         */
        if (!previousItemWasHeading) { 
            // Level 1 gives 0.7 - 0.14 = 0.56 of the font size, level 2 gives 0.42, level 3 gives
            // 0.28 and level 4 gives 0.14. From level 5 the result is zero or slightly negative
            // and is clamped to zero. With a 10pt font, a level 1 item gets 5.6pt above it.
            float listSpaceAboveMultiplier = SPACING_BEFORE_FONT_SIZE_MULTIPLIER - 
            	(listLevel * LIST_ITEM_SPACE_ABOVE_DROPOFF_PER_LEVEL * SPACING_BEFORE_FONT_SIZE_MULTIPLIER);
            if (listSpaceAboveMultiplier < 0) {
            	listSpaceAboveMultiplier = 0;
            }
            float listItemSpaceAbove = _textStyle.getFont().getCalculatedSize() * listSpaceAboveMultiplier;
            
            listItemContent.setSpacingBefore(listItemSpaceAbove);
        }
        listItemContent.setLeading( _textStyle.getFont().getCalculatedSize() * 1.2f );

        ContentItem item;
        List contentToScan = listItem.getContentItems();
        for (int i = 0; i < contentToScan.size(); i++) {
            item = (ContentItem) contentToScan.get(i);
            int conType = item.getConType();
            switch (conType) {
            case 3 : // text
                listItemContent.add(item.getContentText());
                break;
            case 4 : // unordered list
            case 5 : // ordered list
                //  Add this item to the parent list.
                listContent.add(listItemContent);
                //  All sub-list items get second and more levels, so start
                //  at the second level.
                int listType = (conType == 5)
                        ? LISTTYPE_ORDERED
                        : LISTTYPE_UNORDERED;
                // A nested list closes the current item. The text gathered so far goes in as one
                // entry, the sub-list follows as its own element, and later content starts a fresh
                // item, so one source item can become several list entries.
                com.lowagie.text.List subListContent = handleList(listType, (listLevel + 1),
                        item, pdfDoc, false);
                // Add the sub list to the parent list.
                listContent.add(subListContent);
                // Create a new list item for subsequent content.
                listItemContent = new ListItem("", _textStyle.getFont());
                break;
            case 10 : // bold
                handleSubordinateContent(pdfDoc, item, 
                        listItemContent,
                        _boldStyle.getFont());
                break;
            case 11 : // italic
                handleSubordinateContent(pdfDoc, item, 
                        listItemContent,
                        _italicStyle.getFont());
                break;
            case 12 : // emphasis
                handleSubordinateContent(pdfDoc, item, 
                        listItemContent,
                        _emphStyle.getFont());
                break;
            case 13 : // code
                handleSubordinateContent(pdfDoc, item, 
                        listItemContent,
                        _codeStyle.getFont());
                break;
            default :
                handleSubordinateContent(pdfDoc, item, 
                        listItemContent,
                        _textStyle.getFont());
            }
        }

        // The last open item is always added, even the empty one left after a trailing nested
        // list.
        listContent.add(listItemContent);
    }

    private void processContentItem(ContentItem item, Document pdfDoc,
            ContentItem topItem, Phrase phrase, Font defaultFont)
            throws DocumentException, IOException, Exception {
        switch (item.getConType()) {
        case 16 : // image
            /* Handle images directly here */
            handleImage(pdfDoc, topItem, item, phrase, defaultFont);
            break;
        case 3 : // text
            /* Handle the straight text directly here */
            handleTextContent(item, phrase, defaultFont);
            break;
        
        case 10 : // bold
            handleSubordinateContent(pdfDoc, item, phrase,
                    _boldStyle.getFont());
            break;
        case 11 : // italic
            handleSubordinateContent(pdfDoc, item, phrase,
                    _italicStyle.getFont());
            break;
        case 12 : // emphasis
            handleSubordinateContent(pdfDoc, item, phrase,
                    _emphStyle.getFont());
            break;
        case 13 : // code
            handleSubordinateContent(pdfDoc, item, phrase,
                    _codeStyle.getFont());
            break;
        default :
            // Unknown inline types do not abort. A localized message naming the type is written in
            // place of the content.
            handleErrorContent(pdfDoc, item, phrase, defaultFont);
        }
    }

    private void handleImage(Document pdfDoc, ContentItem topItem,
            ContentItem item, Phrase phrase, Font defaultFont)
            throws DocumentException, Exception {
        /* Images mixed with other content inside a table data cell
         * (content type 9) are not supported, so check that the parent
         * item isn't such a cell.
         */
        if (topItem != null
                && topItem.getConType() == 9) {
            String noMixedModelMessage = RB.getStringResource("pdf.image.noMixedTableCellContentSupport.txt");
            // An image mixed with other content in a data cell is replaced by a localized notice
            // in the text.
            phrase.add(noMixedModelMessage); 
        } else {
        	if (phrase instanceof Paragraph) {
        		Paragraph para = (Paragraph)phrase;
        		float lineSpacingAfter = defaultFont.getCalculatedSize() * 
        		                         SPACING_BEFORE_FONT_SIZE_MULTIPLIER; 
        				
        		para.setSpacingAfter(lineSpacingAfter);
        	}
            // The text gathered so far is written before the image so that both keep their order
            // on the page. The spacing after separates the text from the image.
            pdfDoc.add(phrase);
        	            
            scaleAndAddImageToDocument(pdfDoc, (ContentItemGraph) item);
            
            /* empty the phrase for the content that follows */
            phrase.clear();
            if (phrase instanceof Paragraph) {
                ((Paragraph) phrase).setSpacingBefore(0);
                ((Paragraph) phrase).setSpacingAfter(0);
            }
        }
    }

    private void handleTextContent(ContentItem item, Phrase phrase,
            Font defaultFont) {
        String text = item.getContentText();

        Chunk chunk = new Chunk(text, defaultFont);
        phrase.add(chunk);
    }

    private void handleErrorContent(Document pdfDoc, ContentItem item,
            Phrase phrase, Font defaultFont) {
        String conTypeLabel = ContentItem.getConTypeLabel(item.getConType());
        String errorMessage = 
            MessageFormat.format(RB.getStringResource("pdf.processError.unhandledSubordinateContent.fmt.txt"),
                                 new Object[] { conTypeLabel });
        Chunk chunk = new Chunk(errorMessage, defaultFont);
        phrase.add(chunk);
    }

    private void handleDocumentLevelTable(ContentItemTable tableItem,
                                          Document pdfDoc,
                                          boolean previousItemWasHeading) throws DocumentException,
                                                            IOException, 
                                                            Exception {
        int columnCount = tableItem.getColumnCount();
        float tableWidthAsPercentage = tableItem.getWidth();

        // Explicit column percentages, when present, set both the number of columns and their
        // relative widths. Otherwise columnCount equal columns are used.
        float[] columnWidthsAsPercentages = 
                            tableItem.getColumnWidthPercentages();

        PdfPTable table = null;
        if (columnWidthsAsPercentages != null) {
            table = new PdfPTable(columnWidthsAsPercentages);
        } else {
            table = new PdfPTable(columnCount);
        }
        
        // Only set width in terms of percentage of page if attribute exists, in 
        // which case the not-zero value has been set for tableWidthAsPercentage.
        if (tableWidthAsPercentage != 0) {
            table.setWidthPercentage(tableWidthAsPercentage);
        }

        int columsAsHeadersCount = tableItem.getHeaderRowCount();
        // Header rows repeat at the top of every page the table spans.
        if (columsAsHeadersCount > 0) {
            table.setHeaderRows(columsAsHeadersCount);
        }
        
        if (tableWidthAsPercentage == 0) {
            float textAsPercentOfWidth = getTablePageWidthPercentage(pdfDoc);
            table.setWidthPercentage(textAsPercentOfWidth);
        }
        
        // Right alignment at the text-area width puts the table's left edge at the text indent and
        // its right edge at the right margin.
        table.setHorizontalAlignment(Element.ALIGN_RIGHT);

        List rowsToScan = tableItem.getContentItems();
        
        boolean suppressTableSpaceBefore = previousItemWasHeading;
        
        for (int rowIdx = 0; rowIdx < rowsToScan.size(); rowIdx++) {
            ContentItem tableContentItem = (ContentItem) rowsToScan.get(rowIdx);
            switch (tableContentItem.getConType())
            {
                case 8 : // table row
                    this.handleTableRow(tableItem, table,
                            tableContentItem, pdfDoc);
                    break;
                case 14 : // top-level heading text
                	// Type 14 items are written to the document at once as bold paragraphs. They
                	// therefore appear above the table, which is added only after every row has
                	// been collected.
                	Paragraph tableHeadPara = createParaToConditions(_boldStyle.getFont(), 
                                                                     suppressTableSpaceBefore);
                	this.handleSubordinateContent( pdfDoc, 
                                                   tableContentItem,
                			                       tableHeadPara,
                			                       _boldStyle.getFont());

                	pdfDoc.add(tableHeadPara);
                	
                	break;
                default :
                	// Any other item aborts the whole table with an exception carrying a localized
                	// message.
                	String message = RB.getStringResource("pdf.processError.unsupportedTopLevelTableContent.fmt.txt",
                			               ContentItem.getConTypeLabel( tableContentItem.getConType() ));  
                    throw new IllegalStateException( message );

            }
        }
        
        // Fixed 15pt of space above and below every top-level table, whether or not a heading
        // precedes it.
        table.setSpacingBefore( 15f );
        table.setSpacingAfter( 15f );

        pdfDoc.add(table);
    } // end method


    private void handleTableRow(ContentItemTable tableItem, 
            					PdfPTable table, 
            					ContentItem rowItem, 
            					Document pdfDoc ) throws DocumentException,
                      							  		IOException, 
                      							  		Exception {
    	List cellsToScan = rowItem.getContentItems();

        int columnIdx = 0;
        for (int cellIdx = 0; cellIdx < cellsToScan.size(); cellIdx++) {
            // Every child of a row must be a ContentItemTableCell, or the cast fails. Its type
            // must be 9 or 15, or an exception ends the table.
            ContentItemTableCell cellItem = (ContentItemTableCell) cellsToScan.get(cellIdx);
            
            Font defaultFont = null;
            
            switch (cellItem.getConType()) 
            {
                case 9 : // table data cell
        			defaultFont = _tableTextStyle.getFont();
                	break;
                case 15 : // table header cell
                	defaultFont = _tableHeadStyle.getFont();
                	break;
            	default:
            		throw new IllegalStateException("Expected to find only TH or TD content, found instead contype=" + cellItem.getConType());
            }
            
            PdfPCell cell = new PdfPCell();

        	// A cell with more than one child handles each child into the same PdfPCell. Otherwise
        	// the cell item is handled as a whole.
        	if (cellItem.getContentItemCount() > 1) 
        	{
        		this.handleComplexTableCellContent( table, tableItem, cellItem,
 		                                            cell, columnIdx, pdfDoc, defaultFont );
        	} else
        	{
        		this.handleSimpleTableCellContent(table, tableItem, cellItem, 
        				cell, columnIdx, pdfDoc, defaultFont);
        	}

        	int colSpan = cellItem.getColSpan();
        	// UNDEFINED means no span was given, so the cell keeps iText's default span.
        	if (colSpan != PdfPCell.UNDEFINED) { 
        		cell.setColspan( colSpan );
        	}
        	columnIdx += (colSpan != PdfPCell.UNDEFINED) ? colSpan : 1;
        	
        	// If the cell is a header cell, center the column header
            if (cellItem.getConType() == 15) {
                // Header cells are centered. Data cells are right-aligned unless their data type
                // is 1, which keeps the default alignment.
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE | Element.ALIGN_CENTER);
            } else if (cellItem instanceof ContentItemTableCell) {
        		// Right align the cell unless its data type is 1
        		if (cellItem.getDataType() != 1) {
        			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        		}
        	}

        	// Set cell for the current row.
            table.addCell(cell);
        }
    } // end method

	private void handleComplexTableCellContent(PdfPTable table,
											   ContentItemTable tableItem,
			                                   ContentItemTableCell cellItem,
			                                   PdfPCell cell,
			                                   int cellIdx,
			                                   Document pdfDoc,
			                                   Font defaultFont) 
			                                           throws DocumentException, 
			                                                  IOException,
			                                                  Exception {
		List  complexCellContent = cellItem.getContentItems();
		ContentItem complexItem;
		for (int i = 0; i < complexCellContent.size(); i++) {
			complexItem = (ContentItem) complexCellContent.get(i);
			this.handleSimpleTableCellContent(table, tableItem, complexItem, cell, 
					cellIdx, pdfDoc, defaultFont);
		}
		
	} // end method
    
	private void handleSimpleTableCellContent(PdfPTable table,
											ContentItemTable tableItem,
											ContentItem cellItem, 
											PdfPCell cell, 
			                                int cellIdx,
											Document pdfDoc,
											Font defaultFont) 
			                                         throws DocumentException, 
			                                                IOException,
			                                                Exception {
		// Content is chosen in a fixed order: an image, then a nested table, then a list. Only
		// when none of these is present is the text paragraph built.
		int conType = cellItem.getConType();
		
        // content type 16 is an image
        Image cellImage = (conType == 16)
                          ? ((ContentItemGraph) cellItem).getContentImage()
                          : cellItem.getGraphicOnlyContent();
        
        // content type 7 is a table
        ContentItemTable cellTable = (conType == 7)
                                      ?  (ContentItemTable) cellItem
                                      : cellItem.getTableOnlyContent();
        
        // content types 4 and 5 are unordered and ordered lists
        ContentItem cellList = 
        	(conType == 4 || conType == 5)
        	? cellItem
        	: cellItem.getListOnlyContent(); 

        int listType = (cellList != null && cellList.getConType() == 5)
                ? LISTTYPE_ORDERED
                : LISTTYPE_UNORDERED;
        
        /* if the cell contains image, scale the image if needed */
        if (cellImage != null) {
			boolean scaleCellImage = doCellImageScaling(pdfDoc, tableItem, table, cellImage, cellIdx);       
            
            if (scaleCellImage) {
            	cell.setImage(cellImage);
            } else {
            	cell.addElement(cellImage);
            }
        } else if (cellTable != null) {
        	PdfPTable nestedTable = handleNestedTable(cellTable, pdfDoc);
        	cell.addElement(nestedTable);
        	
        } else if (cellList != null) {
        	// A list inside a cell always starts at level 1, with space above every item.
        	com.lowagie.text.List listContent = this.handleList(listType, 1, cellList, pdfDoc, 
        									   false);
        	cell.addElement(listContent);
        } else {
            // The paragraph repeats the cell's alignment because elements added with addElement
            // use their own alignment, not the cell's.
            Paragraph cellPara = new Paragraph( "", defaultFont );
            
			// If the cell is a header cell, center the column header
            if (cellItem.getConType() == 15) {
            	cellPara.setAlignment( Paragraph.ALIGN_CENTER );
            } else if (cellItem instanceof ContentItemTableCell) {
        		// Right align the cell unless its data type is 1
        		if (((ContentItemTableCell)cellItem).getDataType() != 1) {
            		cellPara.setAlignment( Paragraph.ALIGN_RIGHT );
            	}
        	}
            
            this.handleSubordinateContent(pdfDoc, cellItem, cellPara, 
                                          defaultFont);
            
            // Add the current phrase to the cell.
            cell.addElement(cellPara);
        }
    }
    
	private boolean doCellImageScaling(Document pdfDoc, 
			                           ContentItemTable tableItem, 
			                           PdfPTable table, 
			                           Image cellImage, 
			                           int columnIdx) throws Exception {
		boolean scaleCellImage = false;
			
		// The absolute widths stay zero unless a total width has been set on the table. Only a
		// width percentage is set here, so in that case the column width is estimated below from
		// the page size.
		float[] columnWidths = table.getAbsoluteWidths();
		float columnWidth = columnWidths[columnIdx];
		if (columnWidth == 0) {
			float tableWidthAsPercentage = tableItem.getWidth();
			float[] columnWidthPercentages = tableItem.getColumnWidthPercentages();
			float columnWidthPercentage = (columnWidthPercentages != null)
										   ? columnWidthPercentages[columnIdx] : 0;
            /*
             * Compensate for indentation left and indentation right (excess
             * whitespace at the beginning and end of line).
             */
			float leftMargin = pdfDoc.leftMargin();
			float rightMargin = pdfDoc.rightMargin();
			float pageSize = pdfDoc.getPageSize().width();
			
			float tableWidth;
			// Estimate example: a 612pt page with a table width of 50 gives 306pt. Less 40 + 40
			// margins and the 40pt text indent leaves 186pt. With no column percentages, each of 3
			// columns gets 62pt. A column set to 25 percent gets 46.5pt.
			if (tableWidthAsPercentage > 0) {
			    tableWidth = (pageSize * tableWidthAsPercentage) / 100;
			} else {
			    tableWidth = pageSize;
			}

            float usableColumnSize = tableWidth
            	    - (rightMargin + leftMargin + _textIndent);
			if (columnWidthPercentage == 0) {
			    columnWidth = usableColumnSize / columnWidths.length;
			} else {
				columnWidth = (usableColumnSize * columnWidthPercentage) / 100;
			}
		}
			
		float imageWidth = cellImage.plainWidth();
		// A zero or negative width never triggers scaling. True makes the caller place the image
		// with setImage instead of addElement.
		if (imageWidth > columnWidth && columnWidth > 0) {
			scaleCellImage = true;
		}
		return scaleCellImage;
	} // end method

    private PdfPTable handleNestedTable(ContentItemTable tableItem, 
										Document pdfDoc) throws DocumentException,
											  											IOException, 
											  											Exception {
        int columnCount = tableItem.getColumnCount();
        float tableWidthAsPercentage = tableItem.getWidth();
        float[] columnWidthsAsPercentages = tableItem.getColumnWidthPercentages();
        
        PdfPTable table = null;
        if (columnWidthsAsPercentages != null) {
            table = new PdfPTable(columnWidthsAsPercentages);
        } else {
            table = new PdfPTable(columnCount);
        }
        if (tableWidthAsPercentage != 0) {
            table.setWidthPercentage(tableWidthAsPercentage);
        }

        int columsAsHeadersCount = tableItem.getHeaderRowCount();
        if (columsAsHeadersCount > 0) {
            table.setHeaderRows(columsAsHeadersCount);
        }
            
        // Nested tables are centered in their cell and get no page-based width. Only row items are
        // accepted.
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
                
        List rowsToScan = tableItem.getContentItems();
        
        int rowIdx = 0;
        while (rowIdx < rowsToScan.size())
        {
            ContentItem tableContentItem = (ContentItem) rowsToScan.get(rowIdx);
            switch (tableContentItem.getConType()) {
                case 8 : // table row
                    this.handleTableRow(tableItem, table,
                            tableContentItem, pdfDoc);
                    break;
                default :
                	String message = RB.getStringResource("pdf.processError.unsupportedNestedTableContent.fmt.txt",
                			               ContentItem.getConTypeLabel( tableContentItem.getConType() ));  
                    throw new IllegalStateException( message );
            }
            
            rowIdx++;
        }
	
		return table;
	} // end method
    
} // end class
