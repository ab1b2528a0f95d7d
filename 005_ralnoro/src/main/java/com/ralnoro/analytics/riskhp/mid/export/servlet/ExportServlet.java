package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportExcelData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
import com.ralnoro.analytics.riskhp.mid.export.ExportSessionContextData;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.storage.olap.OLAPException;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 *
 * This extends the HttpServlet for handling any ExportServlets from the actual server.
 *
 */
public class ExportServlet extends HttpServlet {
	private static final long serialVersionUID = 2768040682461891342L;
	private static final String charset = "UTF8";
	private static final String contentTypeExcel = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	private static final String contentDispositionExcel = "inline;filename=HPRisk.xlsx";

	private static final String USER_ERROR_MESSAGE = "An internal system error has occurred. Contact your system administrator";
	/**
	 * Plot data and plot image share row 13. That leaves rows 0 to 12 for the formatted headers
	 * written by writeFormattedHeader.
	 */
	private static final int PLOTDATA_START_ROW = 13; //  row index (0 based), plot data start here.
	private static final int PLOTIMAGE_START_ROW = 13; //  row index (0 based), plot image start here.
	private static final int PLOTIMAGE_START_COLUMN = 5; //  column index (0 based), plot image start here.
	private static final int FORMATTED_HEADER_NAME_COLUMN = 0; //  column index (0 based), header names go here.
	private static final int FORMATTED_HEADER_VALUE_COLUMN = 1; //  column index (0 based), header values go here.

	static final Logger logger = Logger.getLogger(ExportServlet.class.getName());

	@Override
	public void doPost(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException, IOException {
		this.processRequest(request, response, "POST");
	}

	@Override
	public void doGet(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException, IOException {
		this.processRequest(request, response, "GET");
	}

	/**
	 * Processes the get or post request for the servlet.
	 *
	 * @param request The request object
	 * @param response The response object
	 * @param requestType POST or GET
	 * @throws ServletException
	 */
	private void processRequest(final HttpServletRequest request,
			final HttpServletResponse response, final String requestType)
					throws ServletException {
		try {	
			// extract the key into the session
			String[] values = request.getParameterValues("exportKey");
			// A request without an exportKey parameter leaves values null, and the exception that
			// follows surfaces as a ServletException from the catch below.
			String key = values[0];

			// Extract the session
			HttpSession httpSession = request.getSession();

			// Retrieve the tableData
			Object o = httpSession.getAttribute(key);

			// If we couldn't retrieve the data from the session, send an error to the client.
			if (o == null) {
				String err = "Data to be exported not found";
				logger.error(err);
				response.sendError (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, USER_ERROR_MESSAGE);
			}
			else {
				// The session attribute must be an ExportSessionContextData. Any other type throws
				// ClassCastException, which is rethrown as a ServletException.
				ExportSessionContextData escd = (ExportSessionContextData)o;
				o = escd.getData();
				// The entry is removed before the data type is checked, so each key serves a
				// single download. A repeated request with the same key takes the not-found branch
				// above.
				httpSession.removeAttribute(key); // Remove it, we will never need it again

				// If we couldn't retrieve the tableData from the session, send an error to the client.
				if (o == null) {
					String err = "Processed data to be exported not found";
					logger.error(err);
					response.sendError (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, USER_ERROR_MESSAGE);
				}
				else {
					// Obtain the data
					if(o instanceof ExportTableData) {
						// We've got *simple* tabular data!
						ExportTableData tableData = (ExportTableData) o;
						handleExcelTableData(request, response, httpSession, key, requestType, tableData);
					} else if (o instanceof CrosstabTableData) { //check for CrosstabTableData
						CrosstabTableData ctData = (CrosstabTableData)o;
						handleExcelCrosstabTableData(request, response, httpSession, key, requestType, ctData);
					} else if (o instanceof ExportData[]) {
						// Obtain array of data
						ExportData[] data = (ExportData[])o;
						handleArrayData(request, response, httpSession, key, requestType, data);
					}
				}
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Writes the formatted headers to the Excel file. 
	 * 
	 * @param w the workbook to which to write the cell data.
	 * @param exportData the ExportExcelData (ExportTableData or CrosstabTabledata)
	 *        that contains formatting information for the cells.
	 */
	protected void writeFormattedHeader(StreamingExcelWorkbookWriter w, ExportExcelData exportData) {
		// Header i goes into row i, so at most 13 headers fit above the data at
		// PLOTDATA_START_ROW.
		for (int i = 0; i < exportData.pageContextHeaders.size(); i++) { 
			w.write((String)exportData.pageContextHeaders.get(i).get("name"), i, FORMATTED_HEADER_NAME_COLUMN);

			// Every header map needs a non-null Integer "format", because unboxing a missing one
			// throws.
			if ((Integer)exportData.pageContextHeaders.get(i).get("format") == ExportExcelData.DATA_TYPE_NUMERIC) {
				Object value = exportData.pageContextHeaders.get(i).get("value");
				Double valueAsDouble;
				// Numeric header values may arrive as Integer or Double. Both are written as a
				// double, so 5 becomes 5.0.
				if (value instanceof Integer) {
					valueAsDouble = (double)(Integer)value;
				} else {
					valueAsDouble = (Double)value;
				}
				w.write(valueAsDouble, i, FORMATTED_HEADER_VALUE_COLUMN, null);
			} else {
				w.write((String)exportData.pageContextHeaders.get(i).get("value"), i, FORMATTED_HEADER_VALUE_COLUMN);
			}
		}
	}
	
	public void handleArrayData(final HttpServletRequest request,
			final HttpServletResponse response, final HttpSession httpSession,
			final String key, final String requestType, final ExportData data[]) throws IOException, OLAPException {
		// Determine the user's preferred language, to ensure output is pretty
		Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
		locale = cleanUpLocale(locale);

		// Set up the response
		response.setContentType(new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString());
		// The response is sent inline under the fixed name HPRisk.xlsx, whatever sheets it holds.
		response.setHeader("Content-disposition", contentDispositionExcel);

		ServletOutputStream os = response.getOutputStream();

		StreamingExcelWorkbookWriter w = new StreamingExcelWorkbookWriter();
		// startNewSheet moves each new sheet to position 0, so walking the array backwards leaves
		// data[0] as the first sheet. The final sheet order then matches the array order.
		for (int i = data.length -1; i >= 0; i--) {
			if (data[i] instanceof ExportTableData) {
				ExportTableData tableData = (ExportTableData) data[i];
				w.startNewSheet(getTitleOfProperSize(tableData.title));
				writeFormattedHeader(w, tableData);

				writePlot(tableData, locale, w, os);
			} else if (data[i] instanceof CrosstabTableData) { //check for CrosstabTableData
				CrosstabTableData tableData = (CrosstabTableData)data[i];
				w.startNewSheet(getTitleOfProperSize(tableData.title));
				
				Workbook workbook = null;
				if( w instanceof WorkbookProvider ) {
					workbook = ((WorkbookProvider)w).getWorkbook();
						if( workbook != null ) {
							// Index 0 is the sheet just started, because startNewSheet places it
							// first.
							workbook.getSheetAt(0).setDefaultColumnWidth(20);
						}
				}		
				
				// Headers are written into the current sheet after it is started and before the
				// table rows that begin at PLOTDATA_START_ROW.
				writeFormattedHeader(w, tableData);
				//write out all column headers, row headers and data values
				TableExcelExporter.writeToStream( new TableExcelExporter.TableWriteParameters(tableData, os, w, 0, tableData.getRowCount(), tableData.getColumnIndexes(), 
						false, locale, null, null, false), PLOTDATA_START_ROW); 
			} else {
				String err = "Export data array type not supported";
				logger.error(err);
			}
		}

		// finish runs once, after every sheet is streamed, and assembles all sheets into the
		// single response body.
		w.finish(os);
	}

	/**
	 * Handle exporting a simple table of data to a Microsoft Excel file.
	 *
	 * @param request The request object from the servlet
	 * @param response The response object from the servlet
	 * @param httpSession The session object from the servlet
	 * @param key The key in the session that references the data
	 * @param requestType POST or GET
	 * @param tableData The raw tableData data to use
	 * @throws IOException
	 */
	public void handleExcelTableData(final HttpServletRequest request,
			final HttpServletResponse response, final HttpSession httpSession,
			final String key, final String requestType, final ExportTableData tableData)
					throws IOException {

		// Remove the data from the session, as we'll never need it again
		httpSession.removeAttribute(key);

		// Determine the user's preferred language, to ensure output is pretty
		Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
		locale = cleanUpLocale(locale);

		// Set up the response
		response.setContentType(new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString());
		response.setHeader("Content-disposition", contentDispositionExcel);

		// Grab the output stream to write to
		ServletOutputStream os = response.getOutputStream();

		StreamingExcelWorkbookWriter w = new StreamingExcelWorkbookWriter();
		// Each request builds its own writer, so no workbook state is shared between requests.
		w.startNewSheet(getTitleOfProperSize(tableData.title));

		writeFormattedHeader(w, tableData);
		writePlot(tableData, locale, w, os);

		w.finish(os);
	}

	private void writePlot(final ExportTableData tableData, Locale locale, final StreamingExcelWorkbookWriter w, ServletOutputStream os) {
		//force plot image appear in the row 13
		int plotStartColumn = PLOTIMAGE_START_COLUMN;
		//set the default column width to be normal
		Workbook workbook= null;
		if( w instanceof WorkbookProvider ) {
			workbook = ((WorkbookProvider)w).getWorkbook();
				if( workbook != null ) {
					if( tableData.image != null && tableData.image.length > 0 ){
						// The image goes one column to the right of the data. For example, 7 data
						// columns give plotStartColumn 8, leaving column 7 empty. With 4 or fewer
						// columns it stays at column 5.
						if(tableData.getColumnCount() > plotStartColumn -1) {
							plotStartColumn = tableData.getColumnCount() + 1;
						}
						// POI column widths are in 1/256 of a character. 80*64 = 5120 is 20
						// characters, the same as the default width used when there is no image.
						// The loop widens columns 0 to plotStartColumn-2.
						for(int col =0 ; col < plotStartColumn -1; col++) {
							workbook.getSheetAt(0).setColumnWidth(col, 80*64);
						}
						
					} else {
						// getSheetAt(0) is the sheet this table was just started on.
						workbook.getSheetAt(0).setDefaultColumnWidth(20);
					}
				}
		}
		RelationalExcelExporter2.writeToStream( new RelationalExcelExporter2.RelationalWriteParameters(tableData, os, w, 0, tableData.getRowCount(), tableData.getColumnIndexes(), 
				false, locale, null, null, false), PLOTDATA_START_ROW); 
		// The image is embedded after the data is streamed. embedImage does nothing for a null or
		// empty array.
		embedImage(w, tableData.image, PLOTIMAGE_START_ROW,plotStartColumn);
	}	
	
		private void embedImage(StreamingExcelWorkbookWriter writer, byte[] image, int row, int column) {
			// The bytes are added as PNG and anchored only by their top-left cell. resize() then
			// sizes the picture at its natural size.
			if(	writer != null && image != null && image.length > 0) {
				// Get the Excel Workbook bean from the Writer
				Workbook wb = writer.getWorkbook();
				// Get the first sheet from the Workbook bean
				Sheet sheet = wb.getSheetAt(0);
				
				if( sheet != null) {
					//get the patriarch drawing from the sheet's position
					Drawing drawing = sheet.createDrawingPatriarch();
					//get the creationhelper from the workbook
					CreationHelper helper = wb.getCreationHelper();
					ClientAnchor anchor = helper.createClientAnchor();
					// Row and column are both 0-based, matching the PLOTIMAGE_* constants.
					anchor.setCol1(column); //column of the first corner of anchor
					anchor.setRow1(row); //row of the first corner of anchor
					
					//add the image to the workbook(automatically determine the pictureIdx)
					int pictureIdx = wb.addPicture(image,  Workbook.PICTURE_TYPE_PNG);
					//create a picture object
					Picture pict = drawing.createPicture(anchor, pictureIdx);
					//make the image's size be default 100%
					pict.resize();
				}
			}
		}
	
	public void handleExcelCrosstabTableData(final HttpServletRequest request,
			final HttpServletResponse response, final HttpSession httpSession,
			final String key, final String requestType, CrosstabTableData tableData)
					throws IOException {
		
        // Remove the data from the session, as we'll never need it again
        httpSession.removeAttribute(key);

        // Determine the user's preferred language, to ensure output is pretty
        Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
        locale = cleanUpLocale(locale);
        
        // Set up the response
        response.setContentType(new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString());
        response.setHeader("Content-disposition", contentDispositionExcel);

        // Grab the output stream to write to
        ServletOutputStream os = response.getOutputStream();

        //Use POI to create workbook
        StreamingExcelWorkbookWriter w = new StreamingExcelWorkbookWriter();
        
        //create a new sheet named after the table title
        w.startNewSheet(getTitleOfProperSize(tableData.title));

        writeFormattedHeader(w, tableData);
        
        Workbook workbook = null;
        if( w instanceof WorkbookProvider ) {
        	workbook = ((WorkbookProvider)w).getWorkbook();
        		if( workbook != null ) {
        			workbook.getSheetAt(0).setDefaultColumnWidth(20);
        		}
        }
        
        //write out all column headers, row headers and data values
        TableExcelExporter.writeToStream( new TableExcelExporter.TableWriteParameters(tableData, os, w, 0, tableData.getRowCount(), tableData.getColumnIndexes(), 
        		false, locale, null, null, false), PLOTDATA_START_ROW); 

        //Write out everything in the stream
        w.finish( os);
	}	
	
	/*
	 * Excel Utility - we get the proper size of the title (31 chars or less need apply)
	 */
	private String getTitleOfProperSize(String title) {
		// Excel limits sheet names to 31 characters, so a 40-character title keeps its first 31. A
		// null title throws.
		int maxExcelTitleLength = 31;
		return title.substring(0, Math.min(title.length(), maxExcelTitleLength));
	}

	/**
	 * Analyze a raw Locale object and correct any issues present.
	 *
	 * This uses the default locale if the language is missing
	 * Locale Countries are uppercased
	 * Locale Languages are lowercased
	 *
	 * @param inputLocale The Locale object to be cleaned
	 * @return The cleaned up Locale
	 */
	public static Locale cleanUpLocale(final Locale inputLocale) {
		// Set a sensible default
		Locale locale = Locale.getDefault();

		// Check to ensure that we don't have null values, should not occur
		if (inputLocale != null && inputLocale.getLanguage() != null) {
			// Get the original language
			String language = inputLocale.getLanguage();

			// Make sure the language is in the correct format
			int firstUnderscorePosition = language.indexOf('_');
			// Only a language string holding '_' after its first character is split. For example,
			// "en_us" becomes language "en", country "US". Anything else, including a leading '_',
			// is returned unchanged.
			if (firstUnderscorePosition > 0) {
				String newLanguage = null, newCountry = null, newVariant = null;
				newLanguage = language.substring(0, firstUnderscorePosition);
				int secondUnderscorePosition = language.indexOf('_', firstUnderscorePosition + 1);
				if ((secondUnderscorePosition > firstUnderscorePosition) || (language.length() > firstUnderscorePosition)) {
					int endOfCountry = language.length();
					if (secondUnderscorePosition > firstUnderscorePosition)
						endOfCountry = secondUnderscorePosition;
					// The country runs up to the second '_' or to the end. For "de_" the result is
					// an empty country.
					newCountry = language.substring(firstUnderscorePosition + 1, endOfCountry);
					if (secondUnderscorePosition > firstUnderscorePosition)
						newVariant = language.substring(secondUnderscorePosition + 1, language.length());
				}
				// A variant is parsed, as in "en_us_x", but it is not put into the resulting
				// Locale.
				if ((newLanguage != null) && (newCountry != null) && (newVariant != null))
					locale = new Locale(newLanguage.toLowerCase(), newCountry.toUpperCase());
				else if ((newLanguage != null) && (newCountry != null))
					locale = new Locale(newLanguage.toLowerCase(), newCountry.toUpperCase());
				else if (newLanguage != null)
					locale = new Locale(newLanguage.toLowerCase());
				else
					locale = Locale.getDefault();
			} else {
				// The language was already properly formatted
				locale = inputLocale;
			}
		}
		// The method never returns null; a null input yields Locale.getDefault().
		return locale;
	}
}
