/*
 * Streams export data that earlier requests left in the HTTP session back to the browser as an
 * .xlsx workbook, or as a PDF for the XML-PDF type. The exportKey request parameter picks a
 * session attribute, and processRequest sends it to a handler chosen by its runtime type. Each
 * handler removes the attribute, settles the locale and sets the response headers. It then starts
 * a streaming sheet, writes name/value header rows from row 0, passes the grid to an exporter at a
 * fixed start row and finishes the workbook into the response stream. OLAP views are first
 * reshaped in place by fixOlap and then wrapped as an OLAPDataSet by getDataModel; main and
 * runTests write a built-in sample cube to a temporary file.
 */
package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportExcelData;
import com.ralnoro.analytics.riskhp.mid.data.ExportOlapData;
import com.ralnoro.analytics.riskhp.mid.data.ExportPDFData;
import com.ralnoro.analytics.riskhp.mid.data.ExportPDFXMLData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
import com.ralnoro.commands.export.Util;
import com.ralnoro.dataservices.olap.Axis;
import com.ralnoro.dataservices.olap.OLAPViewData;
import com.ralnoro.dataservices.olap.ResultSet;
import com.ralnoro.dataservices.olap.ResultSetMetadata;
import com.ralnoro.dataservices.olap.Tuple;
import com.ralnoro.dataservices.olap.TupleElement;
import com.ralnoro.export.office.exporters.OLAPExcelExporter;
import com.ralnoro.export.office.writers.ExcelWriterFactory;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

public class ExportServlet extends HttpServlet {

	   private static final long serialVersionUID = 2768040682461891342L;
	   
	   /**
	    * Appended as the charset parameter to the content type set by every handler, PDF included.
	    */
	   private static final String charset = "UTF8";
	   
	   private static final String contentTypeExcel = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	   
	    /**
	     * Inline disposition with a fixed file name, shared by all three Excel handlers, so every
	     * workbook download gets the same name.
	     */
	    private static final String contentDispositionExcel = "inline;filename=HPRisk.xlsx";

	    private static final String contentTypePDF = "application/pdf";
	    
	    private static final String contentDispositionPDF = "inline;filename=HPRisk.pdf";
	    
	    /**
	     * First row of OLAP grids; rows above it are left for the name/value rows written by
	     * writeFormattedHeader.
	     */
	    private static final int OLAPDATA_START_ROW = 4;
	    
	    /**
	     * First row of relational and crosstab grids; the embedded image is anchored on this same
	     * row (PLOTIMAGE_START_ROW) but starts at column PLOTIMAGE_START_COLUMN.
	     */
	    private static final int PLOTDATA_START_ROW = 13;
	    
	    private static final int PLOTIMAGE_START_ROW = 13;
	    
	    private static final int PLOTIMAGE_START_COLUMN = 5;
	    
	    /**
	     * Header rows put each entry's name in column 0 and its value in column 1
	     * (FORMATTED_HEADER_VALUE_COLUMN).
	     */
	    private static final int FORMATTED_HEADER_NAME_COLUMN = 0;
	    
	    private static final int FORMATTED_HEADER_VALUE_COLUMN = 1;
	 
	    static final Logger logger = Logger.getLogger(ExportServlet.class.getName());

	    public ExportServlet() {
	        super();
	    }

		public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	         processRequest(request, response, "POST");
	    }
	    
	    @Override
		public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	         processRequest(request, response, "GET");
	    }
	    
	    private void processRequest(HttpServletRequest request, HttpServletResponse response, String requestType) throws ServletException {
	    	try {
	    		// Only the first value is used; if the parameter is absent, getParameterValues
	    		// returns null, and the resulting NullPointerException reaches the caller as a
	    		// ServletException.
	    		String[] values = request.getParameterValues("exportKey");
	    		String key = "exportKey" + values[0];

	    		HttpSession httpSession = request.getSession();
	    		// The payload is looked up under the prefixed name, e.g. exportKey=42 reads
	    		// attribute "exportKey42".
	    		Object sessionObject = httpSession.getAttribute(key);

	    		// An expired, never-stored or already-consumed key produces a 500 with this
	    		// message rather than an empty file.
	    		if (sessionObject == null) {
	                String err = "Data to be exported not found";
	                logger.error(err);
	                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, err);
	            } 
	    		else if (sessionObject instanceof ExportOlapData) {
	    			handleExcelOlapData(request, response, httpSession, key, requestType, (ExportOlapData)sessionObject);
	    		}
	    		else if (sessionObject instanceof ExportTableData) {
	    			handleExcelTableData(request, response, httpSession, key, requestType, (ExportTableData)sessionObject);
	    		}
	    		else if (sessionObject instanceof CrosstabTableData) {
	    			handleExcelCrosstabTableData(request, response, httpSession, key, requestType, (CrosstabTableData)sessionObject);
	    		}	
	    		else if (sessionObject instanceof ExportData[]) {
	    			ExportData[] exportData = (ExportData[])sessionObject;
	    			handleArrayData(request, response, httpSession, key, requestType, exportData);
	    		}
	    		else if (sessionObject instanceof ExportPDFXMLData) {
	    			handlePDFXMLData(request, response, httpSession, key, requestType, (ExportPDFXMLData)sessionObject);
	    		}
	    	}
	    	catch (Exception e) {
	            // Checked IO and OLAP failures from the handlers, and runtime failures such as bad
	            // casts, are all rethrown wrapped in one ServletException.
	            throw new ServletException(e);
	        }
	    }
	    
	    /**
	     * Writes one row per page-context header, header i on row i, so the grid start rows (4 or
	     * 13) must stay below the last header row. Each entry is a map with "name", "format" and
	     * "value". A numeric format needs a Double value, and any other format needs a String
	     * value; a wrong type throws ClassCastException, and a missing "format" throws
	     * NullPointerException on unboxing.
	     */
	    protected void writeFormattedHeader(StreamingExcelWorkbookWriter streamingExcelWorkbookWriter, ExportExcelData data) {
	    	for (int i=0; i<data.pageContextHeaders.size(); i++) {
	    		streamingExcelWorkbookWriter.write((String)(data.pageContextHeaders.get(i).get("name")), i, FORMATTED_HEADER_NAME_COLUMN);
	    		if (((Integer)(data.pageContextHeaders.get(i).get("format"))).intValue() == ExportExcelData.DATA_TYPE_NUMERIC) {
	    			streamingExcelWorkbookWriter.write(((Double)(data.pageContextHeaders.get(i).get("value"))).doubleValue(), i, FORMATTED_HEADER_VALUE_COLUMN, null);
	    		}
	    		else {
	    			streamingExcelWorkbookWriter.write((String)(data.pageContextHeaders.get(i).get("value")), i, FORMATTED_HEADER_VALUE_COLUMN);
	    		}
	    	}
	    }
	    
	    /**
	     * Builds a multi-sheet workbook from several payloads. Table, crosstab and OLAP elements
	     * each get a sheet; any other element is logged and produces no sheet, while the rest of
	     * the array is still written.
	     */
	    public void handleArrayData(HttpServletRequest request, HttpServletResponse response, HttpSession httpSession, String key, String requestType, ExportData[] data) throws IOException, OLAPException {
	    	// Removing the attribute before writing means a repeated request with the same key
	    	// finds nothing and gets the 500 response.
	    	httpSession.removeAttribute(key);

            Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
            // A missing session locale becomes the JVM default inside cleanUpLocale.
            locale = ExportServlet.cleanUpLocale(locale);
            
            // Produces e.g. "application/vnd...sheet; charset=UTF8".
            response.setContentType( new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString() );
    		response.setHeader("Content-disposition", contentDispositionExcel);

            // The same response stream is handed to every exporter call and finally to finish, so
            // all sheets end up in one download.
            ServletOutputStream os = response.getOutputStream();

            StreamingExcelWorkbookWriter streamingExcelWorkbookWriter = new StreamingExcelWorkbookWriter();
            
            // Sheets are written in the reverse order of the supplied array
            for (int i=data.length-1; i>=0; i--) {
	            if (data[i] instanceof ExportTableData) {
	                ExportTableData exportData = (ExportTableData)data[i];
	                // Sheet names are cut to 31 characters, the most Excel allows.
	                streamingExcelWorkbookWriter.startNewSheet(getTitleOfProperSize(exportData.title));
	                writeFormattedHeader(streamingExcelWorkbookWriter, exportData);
	                Workbook wb = null;
			        // Widths can only be set when the writer exposes its POI workbook and that
			        // workbook exists; otherwise the exporter's defaults stay.
			        if (streamingExcelWorkbookWriter instanceof WorkbookProvider) {
			        	wb = ((WorkbookProvider)streamingExcelWorkbookWriter).getWorkbook();
			            if (wb != null) {
			            	if (exportData.image != null && exportData.image.length>0) {
			            		// POI widths are in 1/256 of a character, so 256 * 20 = 5120 makes
			            		// each of columns 0 to 3 twenty characters wide when an image will
			            		// be embedded.
			            		wb.getSheetAt(0).setColumnWidth(0, 256 * 20);
			            		wb.getSheetAt(0).setColumnWidth(1, 256 * 20);
			            		wb.getSheetAt(0).setColumnWidth(2, 256 * 20);
			            		wb.getSheetAt(0).setColumnWidth(3, 256 * 20);
			            	}
			            	else {
			            		// Without an image, every column defaults to 20 characters
			            		// instead.
			            		wb.getSheetAt(0).setDefaultColumnWidth(20);
			            	}
			            }
			        }
			        // Exports rows 0 up to getRowCount() over the given column indexes, placing
			        // the grid at PLOTDATA_START_ROW (13) below the header rows.
			        RelationalExcelExporter2.writeToStream(new RelationalExcelExporter2.RelationalWriteParameters(exportData, os, streamingExcelWorkbookWriter, 0, exportData.getRowCount(), exportData.getColumnIndexes(), false, locale, null, null, false), PLOTDATA_START_ROW);
			        // The image goes at row 13, column 5; embedImage does nothing when the byte
			        // array is null or empty.
			        embedImage(streamingExcelWorkbookWriter, exportData.image, PLOTIMAGE_START_ROW, PLOTIMAGE_START_COLUMN);
	            }
	            else if (data[i] instanceof CrosstabTableData) {
	                CrosstabTableData exportData = (CrosstabTableData)data[i];
	                streamingExcelWorkbookWriter.startNewSheet(getTitleOfProperSize(exportData.title));
	                Workbook wb = null;
			        if (streamingExcelWorkbookWriter instanceof WorkbookProvider) {
			        	wb = ((WorkbookProvider)streamingExcelWorkbookWriter).getWorkbook();
			            if (wb != null) {
			            	wb.getSheetAt(0).setDefaultColumnWidth(20);
			            }
			        }
                    writeFormattedHeader(streamingExcelWorkbookWriter, exportData);
	                // Crosstab grids start at the same row 13 as relational ones but have no image
	                // step.
	                TableExcelExporter.writeToStream(new TableExcelExporter.TableWriteParameters(exportData, os, streamingExcelWorkbookWriter, 0, exportData.getRowCount(), exportData.getColumnIndexes(), false, locale, null, null, false), PLOTDATA_START_ROW);
	            }
	            else if (data[i] instanceof ExportOlapData) {
	            	ExportOlapData exportData = (ExportOlapData)data[i];
	                streamingExcelWorkbookWriter.startNewSheet(getTitleOfProperSize(exportData.title));
	                writeFormattedHeader(streamingExcelWorkbookWriter, exportData);
	                OLAPViewData ovd = exportData.olapViewData;
	                // fixOlap rewrites the view's axes in place and must run before getDataModel,
	                // which builds the model from those axes.
	                fixOlap(ovd);
	                // The row count is read after fixOlap, from the reshaped row axis; OLAP grids
	                // start at row 4.
	                HPRiskOLAPExcelExporter2.writeToStream(new HPRiskOLAPExcelExporter2.OLAPWriteParameters(getDataModel(ovd), os, streamingExcelWorkbookWriter, 0, ovd.rows.getTupleCount(), false, true, locale, null, null, true), OLAPDATA_START_ROW);
	            }
	            else {
	            	// Only logged: the loop goes on, so the workbook is still finished with the
	            	// supported sheets.
	            	String err = "Export data array type not supported";
	                logger.error(err);
	            }
            }

	        // Writes the finished workbook to the response after all sheets have been added.
	        streamingExcelWorkbookWriter.finish(os);
	    }
	    
	    /**
	     * Single-sheet version of the table branch in handleArrayData: header rows, column widths,
	     * grid from row 13, then the optional image.
	     */
	    public void handleExcelTableData(HttpServletRequest request, HttpServletResponse response, HttpSession httpSession, String key, String requestType, ExportTableData data) throws IOException {
	    	httpSession.removeAttribute(key);

            Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
            locale = ExportServlet.cleanUpLocale(locale);
            
            response.setContentType( new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString() );
    		response.setHeader("Content-disposition", contentDispositionExcel);

            ServletOutputStream os = response.getOutputStream();

            StreamingExcelWorkbookWriter streamingExcelWorkbookWriter = new StreamingExcelWorkbookWriter();
            
            streamingExcelWorkbookWriter.startNewSheet(getTitleOfProperSize(data.title));
            writeFormattedHeader(streamingExcelWorkbookWriter, data);
            
	        Workbook wb = null;
	        if (streamingExcelWorkbookWriter instanceof WorkbookProvider) {
	        	wb = ((WorkbookProvider)streamingExcelWorkbookWriter).getWorkbook();
	            if (wb != null) {
	            	// The image case fixes four columns at 20 characters; the plain case sets 20
	            	// as the default for all columns.
	            	if (data.image != null && data.image.length>0) {
	            		wb.getSheetAt(0).setColumnWidth(0, 256 * 20);
	            		wb.getSheetAt(0).setColumnWidth(1, 256 * 20);
	            		wb.getSheetAt(0).setColumnWidth(2, 256 * 20);
	            		wb.getSheetAt(0).setColumnWidth(3, 256 * 20);
	            	}
	            	else {
	            		wb.getSheetAt(0).setDefaultColumnWidth(20);
	            	}
	            }
	        }
	        
	        // Row range 0..getRowCount() and the payload's column indexes choose what is exported;
	        // the grid starts at PLOTDATA_START_ROW.
	        RelationalExcelExporter2.writeToStream(new RelationalExcelExporter2.RelationalWriteParameters(data, os, streamingExcelWorkbookWriter, 0, data.getRowCount(), data.getColumnIndexes(), false, locale, null, null, false), PLOTDATA_START_ROW);
	        // Must follow the grid write so that the picture is added to the sheet the grid was
	        // written into.
	        embedImage(streamingExcelWorkbookWriter, data.image, PLOTIMAGE_START_ROW, PLOTIMAGE_START_COLUMN);
	        streamingExcelWorkbookWriter.finish(os);
	    }
	    
	    /**
	     * Adds a picture to the workbook's first sheet with its top-left corner at the given row
	     * and column. The call is skipped when the writer is null or the image is null or empty.
	     */
	    private void embedImage(StreamingExcelWorkbookWriter streamingExcelWorkbookWriter, byte[] image, int row, int column) {
	    	if (streamingExcelWorkbookWriter != null && image != null && image.length>0) {
	    		Workbook wb = streamingExcelWorkbookWriter.getWorkbook();
	    		// Index 0 is the first sheet, which in the single-sheet handlers is the one just
	    		// written.
	    		Sheet sheet = wb.getSheetAt(0);
	    		if (sheet != null) {
	    			Drawing drawing = sheet.createDrawingPatriarch();
	    			CreationHelper helper = wb.getCreationHelper();
	    			//create an anchor with upper left column and row coordinates
	    			ClientAnchor anchor = helper.createClientAnchor();
	    			anchor.setCol1(column);
	    			anchor.setRow1(row);
	    			// The bytes are registered as PNG data; the returned index links the picture
	    			// to the stored bytes.
	    			int pictureIdx = wb.addPicture(image,Workbook.PICTURE_TYPE_PNG);
	    			Picture pict = drawing.createPicture(anchor, pictureIdx);
	    			// resize() with no argument sizes the picture to its own dimensions, so only
	    			// the top-left anchor cell is set above.
	    			pict.resize();
	    		}
	    	}
	    }
	    		    	
	    /**
	     * Single-sheet crosstab export: header rows, a 20-character default column width, then the
	     * grid from row 13.
	     */
	    public void handleExcelCrosstabTableData(HttpServletRequest request, HttpServletResponse response, HttpSession httpSession, String key, String requestType, CrosstabTableData data) throws IOException {
	    	httpSession.removeAttribute(key);

            Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
            locale = ExportServlet.cleanUpLocale(locale);
            
            response.setContentType( new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString() );
    		response.setHeader("Content-disposition", contentDispositionExcel);

            ServletOutputStream os = response.getOutputStream();

            StreamingExcelWorkbookWriter streamingExcelWorkbookWriter = new StreamingExcelWorkbookWriter();
            
            streamingExcelWorkbookWriter.startNewSheet(getTitleOfProperSize(data.title));
            writeFormattedHeader(streamingExcelWorkbookWriter, data);
	        Workbook wb = null;
	        if (streamingExcelWorkbookWriter instanceof WorkbookProvider) {
	        	wb = ((WorkbookProvider)streamingExcelWorkbookWriter).getWorkbook();
	            if (wb != null) {
	            	wb.getSheetAt(0).setDefaultColumnWidth(20);
	            }
	        }
	        TableExcelExporter.writeToStream(new TableExcelExporter.TableWriteParameters(data, os, streamingExcelWorkbookWriter, 0, data.getRowCount(), data.getColumnIndexes(), false, locale, null, null, false), PLOTDATA_START_ROW);
	        streamingExcelWorkbookWriter.finish(os);
	    }
	    
	    /**
	     * Reshapes an OLAP view before export. It blanks all axis headers, collapses adjacent
	     * repeated dimension, hierarchy and level names on the row axis, trims the row headers to
	     * the remaining dimension count, and merges adjacent row-tuple elements. The OLAPViewData
	     * passed in is modified in place.
	     */
	    private void fixOlap(OLAPViewData olapViewData) throws IOException, OLAPException {
	    	// Headers are replaced with the same number of empty strings, so the axis keeps its
	    	// header count while nothing is shown.
	    	int numberOfColumnHeaders = olapViewData.columns.getAxisHeaders().length;
	    	String emptyColumnHeaders[] = new String[numberOfColumnHeaders];
	    	for (int i=0; i<numberOfColumnHeaders; i++) {
	    		emptyColumnHeaders[i] = "";
	    	}

	    	setAxisHeader(olapViewData.columns, emptyColumnHeaders);
	                
	    	int numberOfRowHeaders = olapViewData.rows.getAxisHeaders().length;
	    	String emptyRowHeaders[] = new String[numberOfRowHeaders];
	    	for (int i=0; i<numberOfRowHeaders; i++) {
	    		emptyRowHeaders[i] = "";
	    	}

	    	// Row headers are blanked the same way; only a concrete Axis is changed (see
	    	// setAxisHeader).
	    	setAxisHeader(olapViewData.rows, emptyRowHeaders);

	    	Axis rowAxis = (Axis)olapViewData.getRows();
	    	
	    	// Remove "double items"
	    	rowAxis.setDimensionNames(removeDoops(new ArrayList<String>(Arrays.asList(rowAxis.getDimensionNames())))); 
	        // Hierarchy names are deduplicated on their own, so both lists are copied into
	        // ArrayLists first: removeDoops removes in place, and the fixed-size list from
	        // Arrays.asList would reject removal.
	        rowAxis.setHierarchyNames(removeDoops(new ArrayList<String>(Arrays.asList(rowAxis.getHierarchyNames()))));
	        
	        // Keep only one header per remaining dimension
	        ArrayList<String> labels = new ArrayList<String>(Arrays.asList(rowAxis.getAxisHeaders()));
	        // Keeps the first N headers, N being the dimension count after deduplication; after
	        // the blanking above these are empty strings. subList throws IndexOutOfBoundsException
	        // if there are fewer headers than dimensions.
	        ArrayList<String> trimmedLabels = new ArrayList<String>(labels.subList(0, rowAxis.getDimensionNames().length)); 
	        rowAxis.setAxisHeaders(trimmedLabels.toArray(new String[0])); 
	        
	        // Remove "doop-like" unique level names, ignoring the last character of each name
	        rowAxis.setUniqueLevelNames(removeDoops(new ArrayList<String>(Arrays.asList(rowAxis.getUniqueLevelNames())), true));

	        // Consolidate elements in each tuple that are the same
	        // Be sure this is done after the addition and removal of non-data axis headers as needed
	        ArrayList originalTuples = rowAxis.getTuples();
	        // The axis gets a new list of cloned tuples, and the merging below edits those clones
	        // through fixedTuples.
	        ArrayList fixedTuples = new ArrayList(originalTuples.size());
	        for (int tIndex = 0; tIndex < originalTuples.size(); tIndex++) {
	        	fixedTuples.add(tIndex, ((Tuple)originalTuples.get(tIndex)).clone());
	        	Tuple tuple = (Tuple)fixedTuples.get(tIndex);
	        	ArrayList tupleElements = tuple.getElements();
	        	int index = 0;
	        	for (index = 0; index < tupleElements.size(); index++) {
	        		if (index > 0) {
	        			TupleElement previous = (TupleElement)tupleElements.get(index - 1);
	        			TupleElement current = (TupleElement)tupleElements.get(index);
	        			// Two neighbours merge when the current element's unique level name
	        			// contains the previous element's label. For example, a previous label "A"
	        			// and a current level name "X.A.B" match, so the previous element takes
	        			// the current label and name and the current one is dropped.
	        			if (current.getUniqueLevelName().indexOf(previous.getLabel()) != -1) {
	        				previous.setLabel(current.getLabel());
	        				previous.setName(current.getName());
	        				// The post-decrement makes the loop test the same position again
	        				// against the merged element, so a chain of matching elements
	        				// collapses into one.
	        				tupleElements.remove(index--);
	        			}
	        		}
	        	}
	            // After the loop, index equals the number of elements left, e.g. three elements
	            // with one merge give depth 2.
	            tuple.setTupleDepth(index);
	        }
	        rowAxis.setTuples(fixedTuples);
	    }
	    
	    private String getTitleOfProperSize(String title) {
	    	// Excel sheet names may not be longer than 31 characters: a 40-character title keeps
	    	// its first 31, and a shorter one is returned whole. A null title throws
	    	// NullPointerException.
	    	return title.substring(0, Math.min(title.length(), 31));
	    }
	    
	    /**
	     * Exact-match form: collapses runs of equal adjacent strings.
	     */
	    private String[] removeDoops(List<String> list) {
	    	return removeDoops(list, false);
	    }
	    
	    /**
	     * Removes each element equal to the one before it, so only adjacent repeats are dropped:
	     * ["A","A","B","A"] becomes ["A","B","A"]. With ignoreLastCharacter, "L1" and "L2" compare
	     * as "L" and "L", so "L2" is removed. In that mode every element must be non-empty, or
	     * substring throws. The list passed in is modified, and the array returned is a new copy
	     * of what is left.
	     */
	    private String[] removeDoops(List<String> list, boolean ignoreLastCharacter) {
	    	for (int i=0; i<list.size(); i++) {
	        	if (i > 0) {
	        		String current = ignoreLastCharacter ? list.get(i).substring(0, list.get(i).length() - 1) : list.get(i);
	        		String previous = ignoreLastCharacter ? list.get(i-1).substring(0, list.get(i-1).length() - 1) : list.get(i-1);
	        		if (current.equals(previous)) {
	        			// Stepping i back compares the next element with the same kept one, so
	        			// runs of any length collapse: ["A","A","A","B"] becomes ["A","B"].
	        			list.remove(i--);
	        		}
	        	}
	    	}
	        return list.toArray(new String[0]);
	    }
	    
	    /**
	     * Single-sheet OLAP export: reshape the view, write the header rows, then the cube grid
	     * from row 4.
	     */
	    public void handleExcelOlapData(HttpServletRequest request, HttpServletResponse response, HttpSession httpSession, String key, String requestType, ExportOlapData data) throws IOException, OLAPException {
	    	httpSession.removeAttribute(key);

            Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
            locale = ExportServlet.cleanUpLocale(locale);
            
            OLAPViewData olapViewData = data.olapViewData;
            // fixOlap runs before any response header is set, so an OLAPException here becomes a
            // ServletException before anything is written.
            fixOlap(olapViewData);

            // The exporter is given null page headers and footers; the header rows come from
            // writeFormattedHeader instead.
            String[] headers = null;
            String[] footers = null;
                
	        response.setContentType(new StringBuffer(contentTypeExcel).append("; charset=").append(charset).toString());
	        response.setHeader("Content-disposition", contentDispositionExcel);
                
	        ServletOutputStream os = response.getOutputStream();
                
	        StreamingExcelWorkbookWriter streamingExcelWorkbookWriter = new StreamingExcelWorkbookWriter();
	        
	        streamingExcelWorkbookWriter.startNewSheet(getTitleOfProperSize(data.title));
	        writeFormattedHeader(streamingExcelWorkbookWriter, data);

	        // getDataModel returns null if building the model failed, and that null is passed to
	        // the exporter as is.
	        HPRiskOLAPExcelExporter2.writeToStream(new HPRiskOLAPExcelExporter2.OLAPWriteParameters(getDataModel(olapViewData), os, streamingExcelWorkbookWriter, 0, olapViewData.rows.getTupleCount(), false, true, locale, headers, footers, true), OLAPDATA_START_ROW);

	        streamingExcelWorkbookWriter.finish(os);
	    }
	    
		/**
		 * Builds an OLAPDataSet from the view: the metadata lists the column axis first and the
		 * row axis second, and the cells are the view's cell rows flattened into one list. On
		 * OLAPException the message is logged and null is returned.
		 */
		public Object getDataModel(OLAPViewData ovd) {
			OLAPDataSet olapTableModel = null;
			try {
				
				// Combine columns axis and rows axis to an axis array
				AxisInterface[] axes = { ovd.columns, ovd.rows };

				// Create a result set metadata object using specified axis array
				ResultSetMetadata resultSetMetadata = new ResultSetMetadata(axes);

				// Create a result set to be returned to the caller 
				ResultSet resultSet = new ResultSet();

				// Set result set metadata for the result set
				resultSet.setResultSetMetadata(resultSetMetadata);

				// Set result set cell values
				resultSet.setCells(getCellsFromOLAPViewData(ovd));

				// Create an OLAPDataSet object to return
				olapTableModel = new OLAPDataSet(resultSet);
			}
			catch(OLAPException e) {
				logger.error(e.getMessage());
			}
			
			return olapTableModel;
		}
	    
	    /**
	     * Only a concrete Axis can take new headers; other AxisInterface implementations are left
	     * unchanged. An OLAPException is logged and swallowed, so fixOlap goes on with the old
	     * headers.
	     */
	    private void setAxisHeader(AxisInterface olapAxis, String[] headers) {
	        try {
	        	if (olapAxis instanceof Axis) {
	                Axis axis = (Axis)olapAxis;
	                axis.setAxisHeaders(headers);
	            }
	        }
	        catch (OLAPException e) {
	        	logger.error(e.getMessage());
	        }
	    }
	    
	    /**
	     * Flattens the view's cell rows, in row order, into one list. An Object[] row is added
	     * whole. Any other row must be a HashMap keyed by column position as a string ("0", "1",
	     * ...), and any other type throws ClassCastException.
	     */
	    private ArrayList getCellsFromOLAPViewData(OLAPViewData ovd) {
	    	ArrayList cells = new ArrayList();
	        ArrayList data = ovd.getCells();
	        for (int i=0; i<data.size(); i++) {
	            Object row = data.get(i);
	            if (row instanceof Object[]) {
	                Object[] array = (Object[])row;
	                cells.addAll(Arrays.asList(array));
	            }
	            else {
	            	HashMap cellMap = (HashMap)row;
	                boolean found = true;
	                // Keys are read in order until the first gap, and at most size() keys are
	                // tried. For example, {"0":a, "1":b, "3":c} has size 3, so "0" and "1" are
	                // read, "2" is missing, and c is never added.
	                for (int j=0; found && j<cellMap.size(); j++) {
	                    String key = String.valueOf(j);
	                    if (cellMap.containsKey(key)) {
	                        Object value = cellMap.get(key);
	                        cells.add(value);
	                    }
	                    else { 
	                        found = false;
	                    }
	                }
	            }
	        }
	        return cells;
	    }
	    
	    /**
	     * Normalizes the inbound Locale. If its language string contains underscores,
	     * the language and country are taken from the underscore-separated parts.
	     * @param inputLocale input locale			 		 	 
	     * @return normalized Locale
	     */
	    public static Locale cleanUpLocale(Locale inputLocale) { 
	        // Returned as is when the input is null, which covers a session with no locale
	        // attribute.
	        Locale locale = java.util.Locale.getDefault();
	    	if(inputLocale != null && inputLocale.getLanguage() != null) {
	    		String language = inputLocale.getLanguage();
				// Only the language field is parsed; the input's own country and variant are not
				// read.
				int firstUnderscorePosition = language.indexOf('_');

				// If there are no underscores in the language then just use what we are given
				if (firstUnderscorePosition > 0) {
					// We have some underscores
					String newLanguage = null;
					String newCountry = null;
					String newVariant = null;

					// "en_us" gives language "en"; the underscore sits at position 2.
					newLanguage = language.substring(0, firstUnderscorePosition);
					int secondUnderscorePosition = language.indexOf('_', firstUnderscorePosition + 1);
					if (secondUnderscorePosition > firstUnderscorePosition || language.length() > firstUnderscorePosition) {
						// We have a country code or a variant code, whether or not it is valid or invalid.
						int endOfCountry = language.length();
						if (secondUnderscorePosition > firstUnderscorePosition) {
							// We have a variant, and the country (if there is one) ends at the 2nd underscore
							endOfCountry = secondUnderscorePosition;
						}
						// The country runs to the second underscore or to the end: "en_us" gives
						// "us", "en_us_x" gives "us", and "en_" gives "".
						newCountry = language.substring(firstUnderscorePosition + 1, endOfCountry);
						if (secondUnderscorePosition > firstUnderscorePosition) {
							// We have a variant code
							// Country could be empty, but not null
							newVariant = language.substring(secondUnderscorePosition + 1, language.length());
						}        
					}
					// A variant, e.g. "x" in "en_us_x", is parsed but dropped; the result is a
					// lowercase language with an uppercase country, here en_US.
					if (newLanguage != null && newCountry != null && newVariant != null) {
						// We have a language, country, and variant; the variant is not used
						locale = new java.util.Locale(newLanguage.toLowerCase(), newCountry.toUpperCase());
					}
					else if (newLanguage != null && newCountry != null) {
						// We have a language and a country, but no variant
						locale = new java.util.Locale(newLanguage.toLowerCase(), newCountry.toUpperCase());
					}
					else if (newLanguage != null) {
						// We have a language but no variant (and thus any country)
						locale = new java.util.Locale(newLanguage.toLowerCase());
					}
					else {
						locale = java.util.Locale.getDefault();
					}
				}
				else {
					// With no underscore, or one only at index 0 (e.g. "_us"), the input locale is
					// returned unchanged.
					locale = inputLocale;
				}
	    	}
	    	return locale;
	    }
	    
	    /**
	     * PDF response: only the ExportPDFXMLData subtype writes a body, and the stream is flushed
	     * and closed in every case, body or not.
	     */
	    public void handlePDFXMLData(HttpServletRequest request, HttpServletResponse response, HttpSession httpSession, String key, String requestType, ExportPDFData data) throws IOException, OLAPException {
	    	httpSession.removeAttribute(key);

            Locale locale = (Locale)httpSession.getAttribute("sas_flex_session_locale");
            locale = ExportServlet.cleanUpLocale(locale);
            
            response.setContentType( new StringBuffer(contentTypePDF).append("; charset=").append(charset).toString() );
    		response.setHeader("Content-disposition", contentDispositionPDF);

            ServletOutputStream os = response.getOutputStream();
                
    		if (data instanceof ExportPDFXMLData) {
    			ExportPDFXMLData exportPDFXMLData = (ExportPDFXMLData)data;
    			helloWorldPDF(os);
    		}
    		
            os.flush();
            os.close();
	    }
	    
	    /**
	     * Writes a fixed single-page PDF line by line, independent of any export data. Exceptions
	     * while writing are caught and ignored, so the caller still flushes and closes the stream.
	     */
	    private void helloWorldPDF(ServletOutputStream os) throws IOException {
	    	try {
				os.println("%PDF-1.1");
				os.println("");
				os.println("7 0 obj");
				os.println("<<");
				os.println("/Type /Font");
				os.println("/Subtype /Type1");
				os.println("/Name /F1");
				os.println("/BaseFont /Helvetica");
				os.println("/Encoding /MacRomanEncoding");
				os.println(">>");
				os.println("endobj");
				os.println("");
				os.println("6 0 obj");
				os.println("[/PDF /Text]");
				os.println("endobj");
				os.println("");
				os.println("5 0 obj");
				os.println("<< /Length 46 >>");
				os.println("stream");
				os.println("BT");
				os.println("/F1 24 Tf");
				os.println("100 700 Td");
				os.println("(Hello World!)Tj");
				os.println("ET");
				os.println("endstream");
				os.println("endobj");
				os.println("");
				os.println("4 0 obj");
				os.println("<<");
				os.println("/Type /Page");
				os.println("/Parent 3 0 R");
				os.println("/MediaBox [0 0 612 792]");
				os.println("/Contents 5 0 R");
				os.println("/Resources ");
				os.println("<< /ProcSet 6 0 R");
				os.println("/Font << /F1 7 0 R >>");
				os.println(">>");
				os.println(">>");
				os.println("endobj");
				os.println("");
				os.println("3 0 obj");
				os.println("<<");
				os.println("/Type /Pages");
				os.println("/Kids [4 0 R]");
				os.println("/Count 1");
				os.println(">>");
				os.println("endobj");
				os.println("");
				os.println("2 0 obj");
				os.println("<<");
				os.println("/Type /Outlines");
				os.println("/Count 0");
				os.println(">>");
				os.println("endobj");
				os.println("");
				os.println("1 0 obj");
				os.println("<<");
				os.println("/Type /Catalog");
				os.println("/Outlines 2 0 R");
				os.println("/Pages 3 0 R");
				os.println("/OpenAction 8 0 R");
				os.println(">>");
				os.println("endobj");
				os.println("");
				os.println("xref");
				os.println("0 9");
				os.println("0000000000 65535 f");
				os.println("0000000565 00000 n");
				os.println("0000000509 00000 n");
				os.println("0000000440 00000 n");
				os.println("0000000273 00000 n");
				os.println("0000000169 00000 n");
				os.println("0000000136 00000 n");
				os.println("0000000012 00000 n");
				os.println("0000000662 00000 n");
				os.println("trailer");
				os.println("<<");
				os.println("/Size 9");
				os.println("/Root 1 0 R");
				os.println(">>");
				os.println("startxref");
				os.println("750");
				os.println("%%EOF");
			} 
	    	catch (Exception e) {
			}
	    }
	    
	    /**
	     * Builds a sample cube: four column tuples pair a product with a measure, and six row
	     * tuples pair a state with a name. Returns null, after logging, if an OLAPException
	     * occurs.
	     */
	    private static Object getTestDataModel() {
			OLAPDataSet defaultEmptyOLAPTableModel = null;
			try {
				// Create tuple elements
				TupleElement tupleElement1 = new TupleElement("Candy");
				tupleElement1.setUniqueLevelName("P");
				TupleElement tupleElement2 = new TupleElement("Sales");
				tupleElement2.setUniqueLevelName("T");
				TupleElement tupleElement3 = new TupleElement("Candy");
				tupleElement3.setUniqueLevelName("P");
				TupleElement tupleElement4 = new TupleElement("Profits");
				tupleElement4.setUniqueLevelName("T");
				TupleElement tupleElement5 = new TupleElement("Magazines");
				tupleElement5.setUniqueLevelName("P");
				TupleElement tupleElement6 = new TupleElement("Sales");
				tupleElement6.setUniqueLevelName("T");
				TupleElement tupleElement7 = new TupleElement("Magazines");
				tupleElement7.setUniqueLevelName("P");
				TupleElement tupleElement8 = new TupleElement("Profits");
				tupleElement8.setUniqueLevelName("T");
				TupleElement tupleElement9 = new TupleElement("North Carolina");
				tupleElement9.setUniqueLevelName("S");
				TupleElement tupleElement10 = new TupleElement("Bob");
				tupleElement10.setUniqueLevelName("N");
				TupleElement tupleElement11 = new TupleElement("North Carolina");
				tupleElement11.setUniqueLevelName("S");
				TupleElement tupleElement12 = new TupleElement("Mary");
				tupleElement12.setUniqueLevelName("N");
				TupleElement tupleElement13 = new TupleElement("Virginia");
				tupleElement13.setUniqueLevelName("S");
				TupleElement tupleElement14 = new TupleElement("Jean");
				tupleElement14.setUniqueLevelName("N");
				TupleElement tupleElement15 = new TupleElement("Virginia");
				tupleElement15.setUniqueLevelName("S");
				TupleElement tupleElement16 = new TupleElement("Joe");
				tupleElement16.setUniqueLevelName("N");
				TupleElement tupleElement17 = new TupleElement("Tennessee");
				tupleElement17.setUniqueLevelName("S");
				TupleElement tupleElement18 = new TupleElement("Tom");
				tupleElement18.setUniqueLevelName("N");
				TupleElement tupleElement19 = new TupleElement("Tennessee");
				tupleElement19.setUniqueLevelName("S");
				TupleElement tupleElement20 = new TupleElement("Dave");
				tupleElement20.setUniqueLevelName("N");
				
				// Create tuples
				TupleInterface tuple1 = new Tuple(new TupleElementInterface[] { tupleElement1, tupleElement2 });
				TupleInterface tuple2 = new Tuple(new TupleElementInterface[] { tupleElement3, tupleElement4 });
				TupleInterface tuple3 = new Tuple(new TupleElementInterface[] { tupleElement5, tupleElement6 });
				TupleInterface tuple4 = new Tuple(new TupleElementInterface[] { tupleElement7, tupleElement8 });
				TupleInterface tuple5 = new Tuple(new TupleElementInterface[] { tupleElement9, tupleElement10 });
				TupleInterface tuple6 = new Tuple(new TupleElementInterface[] { tupleElement11, tupleElement12 });
				TupleInterface tuple7 = new Tuple(new TupleElementInterface[] { tupleElement13, tupleElement14 });
				TupleInterface tuple8 = new Tuple(new TupleElementInterface[] { tupleElement15, tupleElement16 });
				TupleInterface tuple9 = new Tuple(new TupleElementInterface[] { tupleElement17, tupleElement18 });
				TupleInterface tuple10 = new Tuple(new TupleElementInterface[] { tupleElement19, tupleElement20 });
				
				// Create axes
				Axis columnAxis = new Axis(0, null, new TupleInterface[] { tuple1, tuple2, tuple3, tuple4 });
				// Column and row axes each get two headers and two unique level names, one per
				// tuple element.
				columnAxis.setAxisHeaders(new String[] { "Product", " " });
				columnAxis.setUniqueLevelNames(new String[] { "P", "T" });
				
				Axis rowAxis = new Axis(1, null, new TupleInterface[] { tuple5, tuple6, tuple7, tuple8, tuple9, tuple10 });
				rowAxis.setAxisHeaders(new String[] { "State", "Name" });
				rowAxis.setUniqueLevelNames(new String[] { "S", "N" });
				
				// Combine the axes
				AxisInterface[] axes = { columnAxis, rowAxis };
				
				// Create result set metadata
				ResultSetMetadata resultSetMetadata = new ResultSetMetadata(axes);
				
				// Create and set info for the result data set
				ResultSet resultSet = new ResultSet();
				resultSet.setResultSetMetadata(resultSetMetadata);
				// 24 values, one per cell of the 4 column tuples times 6 row tuples.
				Object[] values = new Object[] { "500", "150", "200", "75", "450", "105", "300", "85", "335", "80", "120", "25", "570", "175", "150", "35", "475", "125", "205", "40", "610", "230", "95", "30" };
				resultSet.setCells(0L, 23L, values);
				
				// Create an OLAPDataSet object to return
				defaultEmptyOLAPTableModel = new OLAPDataSet(resultSet);
			}
			catch(OLAPException e) {
				logger.error(e.getMessage());
			}
			return defaultEmptyOLAPTableModel;
		}
	    
	    /**
	     * Writes the sample cube through the library's OLAPExcelExporter, not the exporter used by
	     * the servlet, into a new .xlsx temporary file in the working directory; any failure is
	     * printed rather than thrown.
	     */
	    private void runTests() {
			try {
				// create tmp file
				File file = File.createTempFile(Util.getExportFileName(""), ".xlsx", new File(System.getProperty("user.dir")));
				OutputStream os = new FileOutputStream(file);
				String[] headers = new String[2];
				headers[0] = "From OlapExportTest";
				headers[1] = "This is a header";
				String[] footers = new String[2];
				footers[0] = "From OlapExportTest";
				footers[1] = "This is a footer";
				// Uses a streaming writer from ExcelWriterFactory, US locale, and two header and
				// two footer lines.
				OLAPExcelExporter.writeToStream(new OLAPExcelExporter.OLAPWriteParameters(getTestDataModel(), os, ExcelWriterFactory.getExcelStreamingWriter(), 0, 7, false, true, Locale.US, headers, footers, true));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * Command-line entry that runs runTests without a servlet container and then prints a
	     * completion line.
	     */
	    public static void main(String[] args) throws Exception {
			ExportServlet serviceTest = new ExportServlet();
			serviceTest.runTests();
			System.out.println("ExportServlet: OlapExportTest complete");
		}
	}
