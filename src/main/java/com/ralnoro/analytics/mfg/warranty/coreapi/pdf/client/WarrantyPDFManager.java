/*
 * Writes a PDF report file from a tree of content items by running the same generator twice over
 * one output path. The page size comes from a system property or the typesetting params and is
 * turned to match the requested orientation. The first pass writes a complete file with a page
 * count of -1 and returns the page count it found. The second pass truncates the file and writes
 * it again, now given that count. The static members below build sample content and params and
 * drive two sample runs from main.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.Rectangle;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is the central access point for generating PDF documents.
 *
 */
public class WarrantyPDFManager {
	
	/**
	 * Set on the first call to instance(); the class has no other fields, so this shared object
	 * carries no state between report calls.
	 */
	private static WarrantyPDFManager _instance = null;

	
	/**
	 * Private so that the only way to get an object is through instance().
	 */
	private WarrantyPDFManager() {}

	
	/**
	 * Get an instance of this class (only one will ever exist).
	 */
	public static WarrantyPDFManager instance() {
		
		// The object is created lazily on the first call, and every later call returns that same
		// object.
		if (_instance == null) {
			_instance = new WarrantyPDFManager ();
		}
		
		return _instance;
	}
	
	
	/**
	 * Generate a PDF file from the input report content.
	 * 
	 * @param landscape specifies if the document should be generated in landscape mode (otherwise generate in portrait mode)
	 * @param pdfFilePath (string) the path to the PDF document to create (will be overwritten if it already exists)
	 * @param reportTitle (string) the title of the report
	 * @param reportUser (string) the user requesting the report
	 * @param reportTopic (string) the name of the topic being analyzed
	 * @param rootContentItem the root-level content item for the document to generate
	 * @param params the typesetting parameters to apply in generating the document
	 * @throws WarrantyException if a problem occurs
	 */
	public void createPdfFileFromWarrantyContent (
			boolean landscape,
			String pdfFilePath, 
			String reportTitle,
			String reportUser,
			String reportTopic, 
			ContentItem rootContentItem,
			PdfTypesettingParams params) 
		throws WarrantyException {
		
		try {
			Rectangle pageSize = getPageSize(params);
			
			// Swaps width and height when the shape disagrees with the flag: a 600 by 800 size
			// with landscape true becomes 800 by 600, and with landscape false it stays. A square
			// size is never swapped.
			if (landscape) {
				if (pageSize.height() > pageSize.width()) {
					pageSize = new Rectangle (pageSize.height(), pageSize.width());
				}
			}
			else
			{
				if (pageSize.width() > pageSize.height()) {
					pageSize = new Rectangle (pageSize.height(), pageSize.width());				
				}
			}
			
			// do first pass to figure toc and number of pages
			int numPages = doFirstPass(
					pageSize,
					pdfFilePath, 
					reportTitle, 
					reportUser, 
					reportTopic, 
					rootContentItem, 
					params);
			
			// do second pass to render actual document content
			doSecondPass(	
					pageSize,
					pdfFilePath, 
					reportTitle, 
					reportUser, 
					reportTopic, 
					rootContentItem, 
					params, 
					numPages);
		}
		catch (Exception e)	{
			// Any failure from either pass, including a WarrantyException already raised there, is
			// wrapped again with the target path, so callers catch one exception type.
			throw new WarrantyException (
					"Failed to create Warranty PDF document [" + pdfFilePath + "]",
					e);
		}
		
		return;
	}
	
	
	private Rectangle getPageSize(PdfTypesettingParams params) {
		
		// A value in this system property wins over the params code, so one JVM setting forces the
		// same page size for every report it generates.
		String pageSizeCode = System.getProperty("pdfGen.pageSizeCode");
		
		Rectangle pageSize = null;
		
		try {
			if (pageSizeCode != null) {
				pageSize = QueueClientUtil.getPDFPageSizeFromCode(pageSizeCode);
			}
			else {
				pageSize = QueueClientUtil.getPDFPageSizeFromCode(params.getPageSizeCode());
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			pageSize = QueueClientUtil.getPDFPageSizeFromCode(params.getPageSizeCode());
		}

		return pageSize;
	}


	private int doFirstPass (
			Rectangle pageSize,
			String pdfFilePath, 
			String reportTitle, 
			String reportUser, 
			String reportTopic, 
			ContentItem content,
			PdfTypesettingParams params) 
		throws WarrantyException {
			
		int numPages = 0;
		OutputStream finalOutputStream = null;
		
		try {
			// Opening the stream creates or truncates the file, so this pass leaves a full
			// document on disk that the second pass later replaces.
			finalOutputStream = new FileOutputStream (pdfFilePath);
			
			PdfGenerator pdfGen = new PdfGenerator(finalOutputStream);
			
			// The -1 in the last argument marks this as the counting pass. The count returned here
			// is the value passed to the second pass.
			numPages = pdfGen.generatePdfFromContent(
					pageSize,
					content, 
					params, 
					reportTitle, 
					reportUser, 
					reportTopic, 
					-1);
		}
		catch (Exception e) {
			throw new WarrantyException (
					"Failed to create Warranty PDF document [" + pdfFilePath + "]",
					e);
		}
		finally
		{
			// Close errors are swallowed so they cannot replace the page count being returned or
			// an exception already being thrown.
			if (finalOutputStream != null) {
				try {
					finalOutputStream.close();
				}
				catch (Exception e) {}
			}
		}
		
		return numPages;
	}	
	
	
	private void doSecondPass (
			Rectangle pageSize,
			String pdfFilePath, 
			String reportTitle, 
			String reportUser, 
			String reportTopic, 
			ContentItem rootContentItem,
			PdfTypesettingParams params,
			int numPages) 
		throws WarrantyException {
		
		OutputStream finalOutputStream = null;
		
		try {
			// Reopening the same path truncates the first-pass output, so only the document
			// written here remains.
			finalOutputStream = new FileOutputStream (pdfFilePath);
			
			PdfGenerator pdfGen = new PdfGenerator(finalOutputStream);
			
			// This call differs from the first pass only in its last argument, which is the page
			// count found by that pass.
			pdfGen.generatePdfFromContent(
					pageSize,
					rootContentItem, 
					params, 
					reportTitle,
					reportUser, 
					reportTopic,
					numPages);
		}
		catch (Exception e) {
			throw new WarrantyException (
					"Failed to create Warranty PDF document [" + pdfFilePath + "]",
					e);
		}
		finally
		{
			if (finalOutputStream != null) {
				try {
					finalOutputStream.close();
				}
				catch (Exception e) {}
			}
		}
		
		return;
	}
		

	/**
	 * Test entry point: it prints the font families, reads up to 128 characters of UTF-8 text from
	 * a fixed file and prefixes them to titles and text. It then writes two landscape sample PDFs,
	 * and it prints any failure instead of rethrowing it.
	 */
	public static void main(String[] args) {
		try {
			outputAvailableFonts();
			
			File unicodeInput = new File ("c:\\unicodeInput.txt");
			InputStreamReader reader = new InputStreamReader (new FileInputStream(unicodeInput), "UTF8");
			char[] buffer = new char[128];
			int numRead = reader.read(buffer);
			reader.close();
			// A single read fills at most 128 chars. If 20 are read, index 20 gets '\0', and the
			// String below still has length 128, because unread slots hold the array's default
			// '\0'. If the file is empty, read returns -1 and the whole buffer stays '\0'.
			if (numRead >= 0 && numRead < buffer.length) {
				buffer[numRead] = '\0';
			}
			String unicodeInputStr = new String (buffer);
			
			System.out.print("Creating simpler PDF...");
			
			ContentItem rootItem = createSimpleContent (unicodeInputStr);
			
			instance().createPdfFileFromWarrantyContent (
					true, 
					"C:\\junk1.pdf",
					unicodeInputStr + "My Simple Report Title",
					"Pat Example",
					"Some Simple Analysis Topic",
					rootItem,
					getTypesettingParams ());
			
			System.out.println(" Finished!");
			
			System.out.print("Creating more involved PDF...");

			rootItem = createComplexContent (unicodeInputStr);
			
			instance().createPdfFileFromWarrantyContent (
					true, 
					"C:\\junk2.pdf",
					unicodeInputStr + "My Complex Report Title",
					"Pat Example",
					"Some Complex Analysis Topic",
					rootItem,
					getTypesettingParams ());
			
			System.out.println(" Finished!");
			
			System.out.println ("End of test program!");
		}
		catch (Exception e) {
			System.out.println ("Failed to generate PDF document: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	
	private static ContentItem createSimpleContent (String unicodeInputStr) 
		throws WarrantyException, UnsupportedEncodingException, FileNotFoundException, IOException {
		
		// Builds a root with one child, and that child has no children of its own.
		ContentItem rootItem = new ContentItem (0);
		
		ContentItem paraItem;

		paraItem = new ContentItem (2);
		rootItem.addContentItem(paraItem);
		
		return rootItem;
	}
	
	private static ContentItem createComplexContent (String unicodeInputStr) 
		throws WarrantyException, UnsupportedEncodingException, FileNotFoundException, IOException {
		
		ContentItem rootItem = new ContentItem (0);
		ContentItem nextItem = null;
		
		ContentItem paraItem = new ContentItem (2);
		rootItem.addContentItem(paraItem);
		nextItem = new ContentItem (3, "Here is some text for content"); 
		paraItem.addContentItem(nextItem);
		
		// The graph item is given a fixed image path; it sits after the first paragraph, before
		// the repeated headings.
		ContentItemGraph graph = new ContentItemGraph ("c:\\junk.png");
		rootItem.addContentItem(graph);
		
		// Also add a second page to the TOC so we can see the page number...
		
		String paraText = unicodeInputStr + "These are the times that try men's souls. E Pluribus Unum. Carpe Diem. Go for it. Tear along the dotted line. Call your mother.";
		
		// Each of the 10 rounds adds four root children: two heading items, each holding one text
		// item, and each heading is followed by an item holding five copies of paraText. That
		// gives 40 children here, 43 in the root with the items before and the table after.
		for (int headItem1Idx = 1; headItem1Idx <= 10; headItem1Idx++) {
			ContentItem headItem1 = new ContentItem (1, 2);
			nextItem = new ContentItem (3, "Heading " + unicodeInputStr + " " + headItem1Idx);
			headItem1.addContentItem(nextItem);
			rootItem.addContentItem(headItem1);

			paraItem = new ContentItem (2);
			for (int i = 1; i <= 5; i++) {
				nextItem = new ContentItem (3, paraText);
				paraItem.addContentItem(nextItem);
			}
			rootItem.addContentItem(paraItem);
			
			ContentItem headItem2 = new ContentItem (1, 3);
			nextItem = new ContentItem (3, "Heading " + headItem1Idx + "-2");
			headItem2.addContentItem(nextItem);
			rootItem.addContentItem(headItem2);

			paraItem = new ContentItem (2);
			for (int i = 1; i <= 5; i++) {
				nextItem = new ContentItem (3, paraText);
				paraItem.addContentItem(nextItem);
			}
			rootItem.addContentItem(paraItem);
		}
		
		// The table gets one header row and then 40 body rows, each of five cells with one text
		// item. That makes 41 rows and 205 cells, and the five "20%" widths per row add to 100
		// percent.
		ContentItemTable table = new ContentItemTable ();
		rootItem.addContentItem(table);
		
		ContentItem rowHead = new ContentItem (8);
		table.addContentItem(rowHead);
		
		for (int j = 1; j <= 5; j++) {
			ContentItemTableCell cell = new ContentItemTableCell (15, "20%", 1);
			rowHead.addContentItem (cell);
			ContentItem cellText = new ContentItem (3, "Column Head");
			cell.addContentItem(cellText);
		}
		
		for (int i = 1; i <= 40; i++) {
			ContentItem row = new ContentItem (8);
			table.addContentItem(row);
			for (int j = 1; j <= 5; j++) {
				ContentItemTableCell cell = new ContentItemTableCell (9, "20%", 1);
				row.addContentItem(cell);
				ContentItem cellText = new ContentItem (3, "Here's text");
				cell.addContentItem(cellText);
			}
		}
		
		return rootItem;
	}
	
	private static void outputAvailableFonts() {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();  
		Font[] fonts = env.getAllFonts();
	
		// Using the family as both key and value removes repeats, since many fonts share a family.
		// HashMap gives no ordering, so the printed list is not sorted.
		Map fontFamilies = new HashMap();
		
		for (int i = 0; i < fonts.length; i++) {
			String family = fonts[i].getFamily();
			fontFamilies.put(family, family);
		}
		
		Iterator i = fontFamilies.keySet().iterator();
		String name;
		while (i.hasNext())
		{
			name = (String) i.next();
			System.out.println (name);
		}
	}

	
	private static PdfTypesettingParams getTypesettingParams () {

		// These params are built fresh for each sample document. The LETTER code set below is used
		// only when the pdfGen.pageSizeCode property is unset or rejected.
		PdfTypesettingParams params = new PdfTypesettingParams ();
		
		String arialFontName = "Arial Unicode MS";
		
		String timeRomanFontName = "Serif";

		params.setPageSizeCode ("LETTER");
		
		params.setHead1FontName(arialFontName);
		params.setHead2FontName(arialFontName);
		params.setHead3FontName(timeRomanFontName);
		params.setHead4FontName(timeRomanFontName);
		params.setHead5FontName(timeRomanFontName);
		
		params.setTableHeadFontName(arialFontName);
		params.setTableTextFontName(arialFontName);
	
		params.setTextNormalFontName(arialFontName);
		params.setTextBoldFontName(timeRomanFontName);
		params.setTextItalicFontName(timeRomanFontName);
		params.setTextEmphasisFontName(timeRomanFontName);
		params.setTextCodeFontName(arialFontName);
		
		// The first heading level is the largest size at 14. The other heading levels and the
		// table heads use 12, and all table and body text uses 10.
		params.setHead1FontSize((float)14.0);
		params.setHead2FontSize((float)12.0);
		params.setHead3FontSize((float)12.0);
		params.setHead4FontSize((float)12.0);
		params.setHead5FontSize((float)12.0);
		
		params.setTableHeadFontSize((float)12.0);
		params.setTableTextFontSize((float)10.0);
	
		params.setTextNormalFontSize((float)10.0);
		params.setTextBoldFontSize((float)10.0);
		params.setTextItalicFontSize((float)10.0);
		params.setTextEmphasisFontSize((float)10.0);
		params.setTextCodeFontSize((float)10.0);
		
		return params;
	}
}
