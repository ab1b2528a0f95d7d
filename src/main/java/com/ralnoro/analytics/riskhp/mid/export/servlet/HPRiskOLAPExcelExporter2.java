/*
 * Writes an OLAP result set into an Excel worksheet through an ExcelWriter. The order is optional
 * sheet header lines, a header block for the column axis, one body row per row-axis tuple (label
 * columns, then data cells), optional footers, and finally a save to the output stream.
 * writeToStream runs this sequence. Each writing helper takes the next free worksheet row index
 * and returns the one after what it wrote, and the caller passes that value on to the next step.
 * When the writer exposes a workbook, one header cell style index is looked up and shared by every
 * label cell, then released once the body is done. With autosizing on and a sheet available, label
 * and header columns are auto-sized as they are written.
 */
package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.export.office.ExcelDirectives;
import com.ralnoro.export.office.ExportUtil;
import com.ralnoro.export.office.exporters.ExcelExporter;
import com.ralnoro.analytics.riskhp.mid.export.servlet.style.CellStyleIndexProviderFactory;
import com.ralnoro.analytics.riskhp.mid.export.servlet.style.CellType;
import com.ralnoro.export.office.writers.ExcelWriter;
import com.ralnoro.export.office.writers.SizeColumnToFitHeaderExcelWriter;
import com.ralnoro.export.office.writers.WorkbookProvider;
import com.ralnoro.export.office.writers.impl.POIExcelWriter;
import com.ralnoro.export.office.writers.impl.StreamingExcelWriter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.export.Util;
import com.ralnoro.util.UncheckedException;

import java.io.OutputStream;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Holds only static methods plus a nested parameter class, and it cannot be instantiated.
 */
public class HPRiskOLAPExcelExporter2 extends ExcelExporter {

	/**
	 * Used only when reading the first row-axis tuple fails while the row-axis header line is
	 * built; that failure is logged rather than thrown.
	 */
	final static Logger logger = Logger.getLogger(HPRiskOLAPExcelExporter2.class.getName());

    /**
     * Throwing here also stops instantiation through reflection, not just through ordinary calls.
     */
    private HPRiskOLAPExcelExporter2() {
        // This class cannot be instantiated
        throw new AssertionError();
    }

    /**
     * Writes an OLAP ResultSet document to an output stream.
     * 
     * @param writeParameters
     *            the parameters of the export
     * @throws UncheckedException
     */
    public static void writeToStream(OLAPWriteParameters writeParameters) {
        // Starts the export at the top worksheet row, index 0.
        writeToStream(writeParameters, 0);
    }

    /**
     * Writes an OLAP ResultSet document to an output stream.
     * 
     * @param writeParameters
     *            the parameters of the export
     * @param worksheetRowIndex
     *            the row index to start at.
     * @throws UncheckedException
     */
    public static void writeToStream(OLAPWriteParameters writeParameters, int worksheetRowIndex) {
    	String[] headers = writeParameters.getHeaders();
	    ExcelWriter writer = writeParameters.getWriter();
	    // Keeps the original start row, because a POI writer gets its sheet headers here after the
	    // body has moved worksheetRowIndex further down.
	    int headerRowIndex = worksheetRowIndex;
	    
	    Workbook workbook = null;
	    Sheet sheet = null;
	    // The workbook and its first sheet are only available through a WorkbookProvider.
	    // Otherwise both stay null, which turns off autoSizeColumn calls and the header style
	    // lookup below.
	    if (writer instanceof WorkbookProvider){
	    	workbook = ((WorkbookProvider)writer).getWorkbook();
	    	if (workbook != null)
	    		sheet = workbook.getSheetAt(0);
	    }
        // a streaming writer gets its headers
        // before anything else is written
        if (writer instanceof StreamingExcelWriter)
            writeSheetHeaders(worksheetRowIndex, headers, writer);

        // the data is shifted down
        // if we have headers
        if (headers != null && headers.length > 0)
            worksheetRowIndex = worksheetRowIndex + headers.length + 1;
    
	    // The row index has now skipped headers.length + 1 rows when headers exist, so starting at
	    // 0 with 2 headers puts the first table row at 3, leaving one blank separator row. The
	    // cast fails if the model is not a ResultSetInterface.
	    ResultSetInterface model = (ResultSetInterface) writeParameters.getModel();
	    ResultSetMetadataInterface metadata;
        AxisInterface[] axis;
        try{
	    	// Any OLAPException while reading metadata or axes is rethrown unchecked, so the
	    	// export stops before anything past the streaming headers is written.
	    	metadata = model.getResultSetMetadata();
		    axis = metadata.getAxes(0, -1);
        }catch(OLAPException oe){
        	throw new UncheckedException(oe, null);
        }
        Locale locale = writeParameters.getLocale();
        // Splits the axes into a column axis and a row axis; the later branches handle a row axis
        // that is null.
        HPRiskOLAPExcelExporterHelper.Axes axes = HPRiskOLAPExcelExporterHelper.getAxes(axis);
        
        // The style index for row and column labels is always the same.
        // So it only needs to be calculated once.
        int headerStyleIndex = -1;
    
        // Without a workbook the index stays -1, and that value is still passed to every styled
        // write.
        if (writer instanceof WorkbookProvider) {
            headerStyleIndex = CellStyleIndexProviderFactory.getCellStyleIndexProvider()
                .getCellStyleIndexFor(CellType.ROW_COLUMN_HEADER, workbook);
        }
        
        boolean repeatLabels = writeParameters.isRepeatLabels();
        boolean autoSizeColumnHeaders = writeParameters.isAutosizeColumnToFitHeader();

        // After this call worksheetRowIndex points at the first body row, or is unchanged if there
        // is no column axis.
        worksheetRowIndex = writeColumnHeaders(writer, repeatLabels,
                headerStyleIndex, sheet, autoSizeColumnHeaders, axes.getColumnAxis(), axes.getRowAxis(), worksheetRowIndex);

        // dataLocale drives the numeric formatting directives for cells, while the export locale
        // is only used to turn raw values into text.
        Locale dataLocale = ExportUtil.getDataLocale(model);

        // The start row and row count limit which row-axis tuples are exported, not the worksheet
        // position.
        worksheetRowIndex = writeRows(metadata, model, writer,
                writeParameters.getStartRow(), writeParameters.getRowCount(),
                writeParameters.isRawData(), repeatLabels, locale, headerStyleIndex, sheet,
                autoSizeColumnHeaders, axes.getColumnAxis(), axes.getRowAxis(), dataLocale, worksheetRowIndex);
        
        // Released only after the body is written, because writeRows keeps using headerStyleIndex
        // for every row label.
        if (writer instanceof WorkbookProvider) {
            CellStyleIndexProviderFactory.getCellStyleIndexProvider()
            .noMoreCellStyleIndexNeeded(workbook);
        }

        // Footers after the entire body of the ResultSet.
        // These will appear at the bottom.
        String[] footers = writeParameters.getFooters();
        // Footers start at the first row after the last body row.
        writeSheetFooters(worksheetRowIndex, footers, writer);

        // a POI writer gets its headers
        // after the data has been added
        if (writer instanceof POIExcelWriter)
            writeSheetHeaders(headerRowIndex, headers, writer);
        
        // Saving comes last, so any header written after the body by a POI writer is included.
        writer.save(writeParameters.getOutputStream());
    }

  /* writes the column headers */
    protected static int writeColumnHeaders(
            ExcelWriter writer,
            boolean repeatLabels,
            int headerStyleIndex,
            Sheet sheet,
            boolean autoSizeColumnHeaders,
            AxisInterface columnAxis, 
            AxisInterface rowAxis, 
            int worksheetRowIndex) {

    	// rowDepth is the number of label columns to the left of the data columns.
    	int rowDepth = 0;
    	
        // Column axis without a row axis: one label column is reserved so the headers line up with
        // the blank first cell that the no-row-axis writeRow writes.
        if (columnAxis != null && rowAxis == null) {
            int nColumnsInAcross;
            try{
            	nColumnsInAcross = columnAxis.getTupleCount();
            }catch(OLAPException oe){
            	throw new UncheckedException(oe, null);
            }

            rowDepth = 1;
            //no headers from the row axis are passed
        	String[] headers = null;
        	worksheetRowIndex = writeColumnAxisHeaders(rowDepth, nColumnsInAcross, headers, writer,
            		repeatLabels, headerStyleIndex, sheet, autoSizeColumnHeaders, columnAxis, worksheetRowIndex);
  
        } else if (columnAxis != null){
        	try{
	            // Here the row axis is non-null, because the null case took the first branch. Its
	            // header count sets the number of label columns.
	            if (rowAxis.getAxisHeaders() != null)
	                rowDepth = rowAxis.getAxisHeaders().length;
	            int nColumnsInAcross = columnAxis.getTupleCount();
	            // Full width of the row-axis header line, label columns plus one column per column
	            // tuple.
	            int nColumns = rowDepth + nColumnsInAcross;
            
            	String[] headers = null;
        		// The column-axis header rows come first; the row-axis header line goes directly
        		// below them.
        		worksheetRowIndex = writeColumnAxisHeaders(rowDepth, nColumnsInAcross, headers, writer,
            		repeatLabels, headerStyleIndex, sheet, autoSizeColumnHeaders, columnAxis, worksheetRowIndex);

	            headers = rowAxis.getAxisHeaders();
	            if (headers != null) {
	            	// Position of the measures element in the first row tuple; its header is left
	            	// blank. If that tuple cannot be read, the error is logged and the index stays
	            	// invalid, so every header is written.
	            	int measureElementIndex = Util.INVALID_MEASURE_ELEMENT_INDEX;
	            	TupleElementInterface[] elements;
					try {
						elements = rowAxis.getTuple(0).getElements(0, -1);
		            	measureElementIndex = Util.getMeasureElementIndex(elements);
					} catch (OLAPException e) {
						logger.log(Level.ERROR, e.getLocalizedMessage());
					}
	                // Bounded by both rowDepth and the header array length.
	                for (int labelIndex=0; labelIndex < rowDepth && labelIndex < headers.length; labelIndex++) {
	                    //if measure axis is used and the header equals the measure axis label disregard
	                	String label = (labelIndex == measureElementIndex)? "" :  headers[labelIndex];
	                    writer.write(label, worksheetRowIndex,
	                            labelIndex, headerStyleIndex);
	                }
	            }
	
	            // Fills the data columns of the row-axis header line with blank styled cells so
	            // the whole line has the header style.
	            for (int columnIndex = rowDepth; columnIndex < nColumns; columnIndex++) {
	                writer.write("", worksheetRowIndex, columnIndex,
	                        headerStyleIndex);
	            }
	
	            // Moves past the row-axis header line.
	            worksheetRowIndex++;
        	} catch (OLAPException oe){
        		throw new UncheckedException(oe, null);
        	}
           
        }
        return worksheetRowIndex;
    }

    /* writes all of the rows */
    protected static int writeRows(ResultSetMetadataInterface metadata, ResultSetInterface model, ExcelWriter writer,
            int startRow, int nRows, boolean isRawData, boolean repeatLabels,
            Locale locale, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders, 
            AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale, int worksheetRowIndex) {

    	int rowDepth = 0;
		try {
    		// The column tuple count is the number of data cells written per body row.
    		int nColumnsInAcross = columnAxis.getTupleCount();
    		
    		// With no row axis, a single body row is written using row coordinate 0.
    		if (rowAxis == null) {
    	        worksheetRowIndex = writeRow(metadata, model, writer, 0, nColumnsInAcross, isRawData, locale, 
    	        		 headerStyleIndex, columnAxis, rowAxis, dataLocale, worksheetRowIndex);
    		} else {
    			if (rowAxis.getAxisHeaders() != null)
    	            rowDepth = rowAxis.getAxisHeaders().length;
    	        TupleInterface[] tuples = rowAxis.getTuples(0, -1);
    	        // The loop below treats boundaries[0] and boundaries[1] as the first and last
    	        // tuple positions, both included.
    	        int[] boundaries = ExportUtil.getBoundaries(startRow, nRows, tuples.length);
    	        
    	        // Built from every row tuple, not just the exported range. getRowLabelForColumn
    	        // uses it when choosing each row's labels.
    	        HPRiskOLAPExcelExporterHelper.RowLabelsData rowLabelsData = HPRiskOLAPExcelExporterHelper.createLevelUniqueNamesList(rowDepth, tuples);

    	        for (int rowIndex = boundaries[0]; rowIndex <= boundaries[1]; rowIndex++) {
    	            TupleElementInterface[] elements = tuples[rowIndex].getElements(0, -1);
    	    		// rowIndex is the tuple position used for cell coordinates, while
    	    		// worksheetRowIndex is the output row. They differ by the header block and by
    	    		// any start-row offset.
    	    		worksheetRowIndex = writeRow(metadata, model, writer, worksheetRowIndex, rowIndex, rowDepth, nColumnsInAcross, elements, isRawData, repeatLabels, locale, 
    	           		 headerStyleIndex, sheet, autoSizeColumnHeaders, columnAxis, rowAxis, dataLocale, rowLabelsData);
    	        }
    		}
    		
        }catch (OLAPException oe){
        	throw new UncheckedException(oe, null);
        }   

        return worksheetRowIndex;
		
    }

    /*
     * writes a row with an empty label in the first column followed by the
     * data cells, used when no row axis exists
     */
    protected static int writeRow(ResultSetMetadataInterface metadata, ResultSetInterface model, ExcelWriter writer, int rowIndex,
                                  int nColumnsInAcross, boolean isRawData, Locale locale,
                                  int headerStyleIndex, AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale, int worksheetRowIndex) {

        // Column 0 gets a blank styled cell that fills the single label column reserved by
        // writeColumnHeaders.
        int worksheetColumnIndex = 0;
        writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);

        worksheetColumnIndex++;

        // Write data cells.
        writeRowDataCells(metadata, model, writer, worksheetRowIndex, rowIndex, nColumnsInAcross, isRawData,
                          locale, worksheetColumnIndex, columnAxis, rowAxis, dataLocale);
        // Exactly one worksheet row is used.
        worksheetRowIndex++;

        return worksheetRowIndex;
    }

    /*
	 * writes a row of defined cells. this row contains both the labels for the
	 * rows (if exists) and the cells made up of data.
	 */
    protected static int writeRow(ResultSetMetadataInterface metadata, ResultSetInterface model,
                                  ExcelWriter writer, int worksheetRowIndex, int rowIndex, int rowDepth, int nColumnsInAcross,
                                  TupleElementInterface[] elements,
                                  boolean isRawData, boolean repeatLabels,
                                  Locale locale, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders,  
                                  AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale, HPRiskOLAPExcelExporterHelper.RowLabelsData rowLabelsData) {
        int worksheetColumnIndex = 0;

        // One label column per row-axis level. getRowLabelForColumn decides the text, using
        // repeatLabels and rowLabelsData.
        for (int level = 0; level < rowDepth; level++) {

       		// A writer that can size columns to fit the header writes through that path when
       		// autosizing is on; any other writer does a plain styled write.
       		if (autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter){
       			((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(HPRiskOLAPExcelExporterHelper.getRowLabelForColumn(elements, level,
                            repeatLabels, rowLabelsData), 
                            worksheetRowIndex,
                            worksheetColumnIndex,
                            headerStyleIndex);	
			}
			else{
				writer.write(HPRiskOLAPExcelExporterHelper.getRowLabelForColumn(elements, level,
                        repeatLabels, rowLabelsData), 
                        worksheetRowIndex,
                        worksheetColumnIndex,
                        headerStyleIndex);
			}
       		
            // The sheet-level autosize needs a workbook sheet, so it is skipped for writers that
            // do not provide one.
            if (sheet != null && autoSizeColumnHeaders)
            	sheet.autoSizeColumn(worksheetColumnIndex);

            worksheetColumnIndex++;
        }

        // Data cells start right after the label columns, at column rowDepth.
        writeRowDataCells(metadata, model, writer, worksheetRowIndex, rowIndex, nColumnsInAcross, isRawData,
                          locale, worksheetColumnIndex, columnAxis, rowAxis, dataLocale);
        worksheetRowIndex++;

        return worksheetRowIndex;
    }

    /*
	 * writes the data cells of a row, starting at the given worksheet column.
	 */
    public static void writeRowDataCells(ResultSetMetadataInterface metadata, ResultSetInterface model, 
    		ExcelWriter writer, int worksheetRowIndex, int rowIndex, int nColumnsInAcross,
            boolean isRawData, Locale locale, 
            int worksheetColumnIndex, AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale) {

    	// Coordinates are {column tuple, row tuple, 0}, so any third axis is always read at
    	// position 0.
    	int[] tupleCoordinates = {0,0,0};
        long cellOrdinal;
    	for (int colIndex = 0; colIndex < nColumnsInAcross; colIndex++) {
            try {
                tupleCoordinates[0] = colIndex;
                tupleCoordinates[1] = rowIndex;
                // The flat cell ordinal is derived from the metadata and these coordinates, then
                // used to fetch a one-cell range.
                cellOrdinal = OLAPUtil.calculateCellOrdinal(metadata, tupleCoordinates);
                Object rawValue = model.getCells(cellOrdinal, cellOrdinal)[0];
                Object formattedValue = model.getFormattedCells(cellOrdinal, cellOrdinal)[0];
                // A null raw value leaves the cell unwritten, but the column index still advances,
                // so later cells keep their positions.
                if (rawValue != null) {
                    // The directive lookup always gets DECIMAL, no named precision and a "General"
                    // fallback format.
                    int dataType = java.sql.Types.DECIMAL;
                    boolean isNamedPrecision = false;
                    String namedPrecisionFormat = null;
                    String defaultExcelFormattingDirective = "General";
                    ExcelDirectives excelDirectives = ExportUtil.getExcelXMLNumericFormattingDirective(
                            rawValue, null, dataType, dataLocale,
                            namedPrecisionFormat, isNamedPrecision, defaultExcelFormattingDirective);
    
                    // Cells marked missing are skipped.
                    if (!excelDirectives.missing) {
                        // Write (formatted) data into the worksheet cell.
                        if (excelDirectives.treatAsText) { 
                            // When treated as text, raw-data mode converts the raw value with the
                            // export locale. Otherwise the formatted value's string is written, or
                            // null if there is none.
                            writer.write((isRawData) ? ExportUtil.getObjectToStringTransform(locale).transform(model.getCells(cellOrdinal, cellOrdinal)[0]).toString() : formattedValue != null ? formattedValue.toString() : null,
                            		worksheetRowIndex, worksheetColumnIndex);
                        } else if (excelDirectives.formula != null) {
                            // A formula directive is written as a formula instead of a value.
                            writer.writeFormula(excelDirectives.formula, worksheetRowIndex, worksheetColumnIndex);
    
                        } else if (!Double.isNaN(excelDirectives.value)) {
                            // A numeric value is written only when a format is present. NaN values
                            // and values without a format leave the cell empty.
                            if (excelDirectives.format != null) 
                            	writer.write(excelDirectives.value, worksheetRowIndex, worksheetColumnIndex, excelDirectives.format);
                        }
                    }
                }
            }catch (Exception e) {
            	// Any failure in a cell, including unchecked ones, is wrapped and ends the export.
            	throw new UncheckedException(e, null);
            }
        	worksheetColumnIndex++;
        }
    }    

    /* writes the column headers */
    protected static int writeColumnAxisHeaders(int rowDepth, int nColumnsInAcross, String[] headers, ExcelWriter writer,
            boolean repeatLabels, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders, AxisInterface columnAxis
          , int worksheetRowIndex) {

    	// The headers argument is replaced by the column axis's own headers, so the value passed
    	// in is never used.
    	int axis0Depth = 0;
    	TupleInterface[] tuples;
    	String[] uniqueLevelNames;
    	int measureElementIndex;
    	
    	try{
            headers = columnAxis.getAxisHeaders();
            if (headers != null)
                axis0Depth = columnAxis.getAxisHeaders().length;
            tuples = columnAxis.getTuples(0, -1);
            uniqueLevelNames = columnAxis.getUniqueLevelNames();
            // Position of the measures element in the first column tuple; that header level is
            // left blank in the label columns.
            measureElementIndex = Util.getMeasureElementIndex(columnAxis.getTuple(0).getElements(0, -1));
    	}catch(OLAPException oe){
    		throw new UncheckedException(oe, null);
    	} 

    	
        // One worksheet row per column-axis header level.
        for (int headerIndex = 0; headerIndex < axis0Depth && headerIndex < headers.length; headerIndex++) {
           
            int worksheetColumnIndex = 0;

            // Fill in the row header columns with blanks; the last one gets the column axis header.
            for (int level = 0; level < rowDepth; level++) {

                // Only the last label column shows the level's header, unless the level is the
                // measures one. Example: rowDepth 2, headers {"Year","Measures"}, measure index 1
                // gives row one as "", "Year" and row two as "", "".
                if ((level + 1) >= rowDepth && headerIndex != measureElementIndex) {
					if (autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter){
						((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(headers[headerIndex], worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
					}
					else{
						writer.write(headers[headerIndex], worksheetRowIndex, worksheetColumnIndex,
	                            headerStyleIndex);
					}
                    
                    if (sheet != null && autoSizeColumnHeaders)
                    	sheet.autoSizeColumn(worksheetColumnIndex);
                } else{
                    writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                }
     
                worksheetColumnIndex++;
            }

            //The worksheet column index is now ready for the start of the column axis.
            for (int tupleIndex = 0; tupleIndex < nColumnsInAcross; tupleIndex++) {
                try {
                    // The tuple of this column may contain multiple elements.
                    TupleElementInterface[] elements = tuples[tupleIndex].getElements(0, -1);
    
                    boolean found = false;
                    for (TupleElementInterface element : elements) {
                        // A null name list, name entry or element means no match for that element.
                        if ((uniqueLevelNames != null) && (elements != null) && (uniqueLevelNames[headerIndex] != null)
                                && (element != null) && uniqueLevelNames[headerIndex].equals(element.getUniqueLevelName())) {
                            String label = element.getLabel();
    
                            // Trim the label before passing it to the writer.
                            if (label != null)
                                label = label.trim();
                            // Without repeated labels, a label is written only in the column
                            // matching the element's minimum coordinate. For example, a member
                            // spanning tuples 0 to 2 has minimum 0, so columns 1 and 2 get blanks.
                            if (!repeatLabels) {
                                if (element.getMinimumCoordinate() == tupleIndex) {
             						if (autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter){
										((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(label, worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
									}
            						else{
                                        writer.write(label, worksheetRowIndex,
                                                worksheetColumnIndex,
                                                headerStyleIndex);
                            		}
                                   
                                    if (sheet != null && autoSizeColumnHeaders)
                                    	sheet.autoSizeColumn(worksheetColumnIndex);
                                } else {
                                    writer.write("", worksheetRowIndex,
                                            worksheetColumnIndex,
                                            headerStyleIndex);
                                }
                            } else {
								if (autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter){
									((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(label, worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
								}
            					else{
                                    writer.write(label, worksheetRowIndex,
                                            worksheetColumnIndex,
                                            headerStyleIndex);
                                }
                                
                                if (sheet != null && autoSizeColumnHeaders)
                                	sheet.autoSizeColumn(worksheetColumnIndex);
                            }
    
                            // Only the first matching element in a tuple is used.
                            found = true;
                            break;
                        }
                    }
                    // A tuple with no element at this level gets a blank styled cell.
                    if (!found)
                       writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                
                }catch(OLAPException oe){
                	throw new UncheckedException(oe, null);
                }              
                // Advances on every path, keeping data columns aligned with the tuple index.
                worksheetColumnIndex++;

            }
            
            // Each header level takes exactly one worksheet row.
            worksheetRowIndex++;
        }
        return worksheetRowIndex;

    }
    
    /**
     * Parameters needed for writing to an Excel export stream.
     */
    public static class OLAPWriteParameters extends ExcelExporter.WriteParameters {

        /**
         * Controls whether a label repeats in every cell it covers or appears only once, for both
         * column headers and row labels.
         */
        private boolean repeatLabels;

        public OLAPWriteParameters(Object model, OutputStream outputStream, ExcelWriter writer, int startRow, int rowCount, 
                boolean isRawData, boolean repeatLabels, Locale locale, String[] headers, String[] footers, boolean isAutosizeColumnToFitHeader) {
            // The superclass stores every other setting; only the repeat-labels flag is kept here.
            super(model, outputStream, writer, startRow, rowCount, isRawData, locale, headers, footers, isAutosizeColumnToFitHeader);
            setRepeatLabels(repeatLabels);
        }
        
        public void setRepeatLabels(boolean repeatLabels) {
            this.repeatLabels = repeatLabels;
        }

        public boolean isRepeatLabels() {
            return this.repeatLabels;
        }
    }
}
