/*
 * Writes an OLAP result set into an Excel sheet through an ExcelWriter, one worksheet row at a
 * time. writeToStream drives the order: optional sheet headers, one header row per column-axis
 * level, a row of row-axis level names, one row per row-axis tuple in the requested range, then
 * footers, then save. Every write method places cells at the shared static worksheetRowIndex and
 * advances it after each row, so the calls must follow that sequence after the reset. Each row has
 * the row-label columns first, then one cell per column-axis tuple. The writer's type enables
 * extras: a WorkbookProvider supplies the sheet and header styles, and a
 * SizeColumnToFitHeaderExcelWriter sizes columns to their labels.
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

public class HPRiskOLAPExcelExporter extends ExcelExporter {
	

    static final Logger logger = Logger.getLogger(HPRiskOLAPExcelExporter.class.getName());

    /**
     * Shared row cursor that the write methods read and advance. writeToStream resets it while
     * holding the class lock. Because it is a short, it holds row indices only up to 32767.
     */
    protected static short worksheetRowIndex = 0; // 0
    /**
     * Throws so that no instance can be created, even reflectively; the class is used only through
     * its static methods.
     */
    private HPRiskOLAPExcelExporter() {
        throw new AssertionError();
    }

    /**
     * Write to the stream
     * 
     * @param writeParameters The write parameters object.
     */
    @SuppressWarnings("deprecation")
	public static synchronized void writeToStream(OLAPWriteParameters writeParameters) {

    	// Without this reset, an export would continue from the row where the previous export
    	// stopped.
    	worksheetRowIndex = 0;
    	
        String[] headers = writeParameters.getHeaders();
        ExcelWriter writer = writeParameters.getWriter();
        Workbook workbook = null;
        Sheet sheet = null;
        // Only a WorkbookProvider exposes a workbook. Otherwise workbook and sheet stay null,
        // which turns off autoSizeColumn and the header cell style. The sheet at index 0 is the
        // one sized.
        if(writer instanceof WorkbookProvider) {
            workbook = ((WorkbookProvider) writer).getWorkbook();
            if(workbook != null)
            sheet = workbook.getSheetAt(0);
        }
        // A streaming writer gets the sheet headers at row 0 before anything else. A
        // POIExcelWriter gets them written last, after the footers.
        if(writer instanceof StreamingExcelWriter) {
        	writeSheetHeaders(worksheetRowIndex, headers, writer);
        }
        // Reserves one row per header plus a blank row, so with 2 headers the column headers start
        // at row 3. With null headers the cursor stays at 0.
        worksheetRowIndex = (short) ((headers != null) ? (headers.length + 1) : worksheetRowIndex);

        Object model = writeParameters.getModel();
        ResultSetInterface result = (ResultSetInterface) model;
        ResultSetMetadataInterface metadata;
        AxisInterface[] axis;
        try {
            metadata = result.getResultSetMetadata();
            // The checked OLAPException is rethrown unchecked, as in most of this class.
            axis = metadata.getAxes(0 /* start index */, -1 /* all axes */);
        } catch (OLAPException oe) {
            throw new UncheckedException(oe, null);
        }
        Locale locale = writeParameters.getLocale();
        HPRiskOLAPExcelExporterHelper.Axes axes = HPRiskOLAPExcelExporterHelper.getAxes(axis);
        // -1 means no header style. It changes only when the writer provides a workbook to
        // register the style in.
        int headerStyleIndex = -1;
        if(writer instanceof WorkbookProvider)
        	headerStyleIndex = CellStyleIndexProviderFactory.getCellStyleIndexProvider().getCellStyleIndexFor(CellType.ROW_COLUMN_HEADER, workbook);
        boolean repeatLabels = writeParameters.isRepeatLabels();
        boolean autoSizeColumnHeaders = writeParameters.isAutosizeColumnToFitHeader();
        writeColumnHeaders(writer, repeatLabels, headerStyleIndex, sheet, autoSizeColumnHeaders,axes.getColumnAxis(), axes.getRowAxis());
        writeRows(metadata, result, writer, writeParameters.getStartRow(), writeParameters.getRowCount(), writeParameters.isRawData(), repeatLabels, locale, headerStyleIndex, sheet, autoSizeColumnHeaders, axes.getColumnAxis(), axes.getRowAxis(), ExportUtil.getDataLocale((ResultSetInterface)model));
        // The style provider is released only after every header-styled cell has been written.
        if(writer instanceof WorkbookProvider)
        	CellStyleIndexProviderFactory.getCellStyleIndexProvider().noMoreCellStyleIndexNeeded(workbook);
        String[] footers = writeParameters.getFooters();
        // Footers go at the cursor, directly below the last data row.
        writeSheetFooters(worksheetRowIndex, footers, writer);
        if(writer instanceof POIExcelWriter)
        	writeSheetHeaders(0, headers, writer);
        writer.save(writeParameters.getOutputStream());
    }

    /**
     * Writes the header rows above the data: one per column-axis level, plus, when a row axis
     * exists, one row of row-axis level names. nRowsDown is the count of label columns at the left
     * of each data row, so the headers line up with writeRow. With no column axis nothing is
     * written.
     */
    protected static void writeColumnHeaders(ExcelWriter writer, boolean repeatLabels, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders, AxisInterface columnAxis, AxisInterface rowAxis) {
        int nRowsDown = 0; 
        int nColumnsInAcross = 0; // # of columns to move across.

        if ((columnAxis != null) && (rowAxis == null)) { // only column axis
            try {
                nColumnsInAcross = columnAxis.getTupleCount();
            } catch (OLAPException oe) {
                throw new UncheckedException(oe, null);
            }
            // One leading column, matching the empty cell that the single-row writeRow puts in
            // column 0.
            nRowsDown = 1;
            String[] headers = null;
            writeColumnAxisHeaders(nRowsDown, nColumnsInAcross, headers, writer, repeatLabels, headerStyleIndex, sheet, autoSizeColumnHeaders, columnAxis);
        } else if (columnAxis != null) {
            try {
                if (rowAxis.getAxisHeaders() != null) {
                    // One label column per row-axis level. With no row-axis headers there are
                    // none, and the data starts at column 0.
                    nRowsDown = rowAxis.getAxisHeaders().length;
                }
                nColumnsInAcross = columnAxis.getTupleCount();
            } catch (OLAPException oe) {
                throw new UncheckedException(oe, null);
            }
            int nColumns = nRowsDown + nColumnsInAcross;
            String[] headers = null;
            writeColumnAxisHeaders(nRowsDown, nColumnsInAcross, headers, writer, repeatLabels, headerStyleIndex, sheet, autoSizeColumnHeaders, columnAxis);
            try {
                headers = rowAxis.getAxisHeaders();
            } catch (OLAPException oe) {
                throw new UncheckedException(oe, null);
            }
            String label;
            if (headers != null) {
                int i;
                int measureElementIndex = Util.INVALID_MEASURE_ELEMENT_INDEX;
                try {
                    // The measure level's name is left blank in this row. If the first row tuple
                    // can't be read, the error is only logged, the index stays invalid, and no
                    // name is blanked.
                    measureElementIndex = Util.getMeasureElementIndex(rowAxis.getTuple(0).getElements(0, -1));
                } catch (OLAPException e) {
                    logger.log(Level.ERROR, e.getLocalizedMessage());
                }

                // Example: headers {"Region","Measure"} with the measure at index 1 put "Region"
                // in column 0 and an empty header cell in column 1.
                for (i = 0; (i < nRowsDown) && (i < headers.length); i++) {
                    label = ((i != measureElementIndex) && i < headers.length) ? headers[i] : "";
                    writer.write(label, worksheetRowIndex, i, headerStyleIndex);
                }
            }
            // The data columns of this row get empty header-styled cells rather than being left
            // unwritten.
            for (int columnIndex = nRowsDown; columnIndex < nColumns; columnIndex++) {				
                writer.write("", worksheetRowIndex, columnIndex, headerStyleIndex);
            }
            worksheetRowIndex++;
        }
    }

    /**
     * Without a row axis, a single data row with rowIndex 0 is written. With a row axis,
     * boundaries gives the first and last tuple indexes, both inclusive, for startRow and nRows.
     * Each tuple in that range becomes one worksheet row, whose rowIndex is the tuple's position
     * on the axis, so cell lookups stay right when the export starts past tuple 0.
     */
    protected static void writeRows(ResultSetMetadataInterface metadata, ResultSetInterface model, ExcelWriter writer, int startRow, int nRows, boolean isRawData, boolean repeatLabels, Locale locale, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders, AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale) {
        try {
            int nColumnsInAcross = columnAxis.getTupleCount();
            int rowIndex = 0;
            int rowDepth = 0;
            if (rowAxis == null) {
                writeRow(metadata, model, writer, rowIndex, nColumnsInAcross, isRawData, locale, headerStyleIndex, columnAxis, rowAxis, dataLocale);
            } else {
                if (rowAxis.getAxisHeaders() != null) {
                    rowDepth = rowAxis.getAxisHeaders().length;
                }
                TupleInterface[] tuples = rowAxis.getTuples(0 /* start range */, -1 /* end range */);
                int[] boundaries = ExportUtil.getBoundaries(startRow, nRows, tuples.length);
                // Built once from all row tuples, not only from the exported range, and shared by
                // every row written.
                HPRiskOLAPExcelExporterHelper.RowLabelsData rowLabelsData = HPRiskOLAPExcelExporterHelper.createLevelUniqueNamesList(rowDepth, tuples);
                for (rowIndex = boundaries[0]; rowIndex <= boundaries[1]; rowIndex++) {
        			TupleElementInterface[] elements = tuples[rowIndex].getElements(0, -1);
                    writeRow(metadata, model, writer, rowIndex, rowDepth, nColumnsInAcross, elements, isRawData, repeatLabels, locale, headerStyleIndex, sheet, autoSizeColumnHeaders, columnAxis, rowAxis, dataLocale, rowLabelsData);
                }
            }
        } catch (OLAPException oe) {
            throw new UncheckedException(oe, null);
        }
    }


    /**
     * Row for a result with no row axis: an empty header-styled cell in column 0, then the data
     * cells from column 1.
     */
    protected static void writeRow(ResultSetMetadataInterface metadata, ResultSetInterface model, ExcelWriter writer, int rowIndex, int nColumnsInAcross, boolean isRawData, Locale locale, int headerStyleIndex, AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale) {

        int worksheetColumnIndex = 0;

        writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
        worksheetColumnIndex++;	        

        writeRowDataCells(metadata, model, writer, rowIndex, nColumnsInAcross, isRawData, locale, worksheetColumnIndex, columnAxis, rowAxis, dataLocale);

        worksheetRowIndex++;

    }
    
    
    /**
     * Row for one row-axis tuple: rowDepth label columns, each label chosen by the helper from
     * this tuple's elements and repeatLabels, then the data cells. For example, rowDepth 2 puts
     * labels in columns 0 and 1 and the first value in column 2.
     */
    protected static void writeRow(ResultSetMetadataInterface metadata, ResultSetInterface model, ExcelWriter writer, int rowIndex, int rowDepth, int nColumnsInAcross, TupleElementInterface[] elements, boolean isRawData, boolean repeatLabels, Locale locale, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders, AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale, HPRiskOLAPExcelExporterHelper.RowLabelsData rowLabelsData) {
        int worksheetColumnIndex = 0;
        for (int q = 0; q < rowDepth; q++) {
        	if(autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter)
        		((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(HPRiskOLAPExcelExporterHelper.getRowLabelForColumn(elements, q, repeatLabels, rowLabelsData), worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
        	else
        		writer.write(HPRiskOLAPExcelExporterHelper.getRowLabelForColumn(elements, q, repeatLabels, rowLabelsData), worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
	        // autoSizeColumn measures the column as it stands, so it runs again after each label
	        // is added.
	        if(sheet != null && autoSizeColumnHeaders) {
	        	sheet.autoSizeColumn(worksheetColumnIndex);
	        }
	        worksheetColumnIndex++;
        }

        writeRowDataCells(metadata, model, writer, rowIndex, nColumnsInAcross, isRawData, locale, worksheetColumnIndex, columnAxis, rowAxis, dataLocale);
        
        // Advancing the shared cursor here is what moves the next row down; callers don't advance
        // it.
        worksheetRowIndex++;

    }
    
 	/**
 	 * Writes one cell per column tuple for result row rowIndex, starting at worksheetColumnIndex.
 	 * A cell is left unwritten when its raw value is null, its directive is missing, or its number
 	 * is NaN or has no format. It still takes its column, because the loop header advances
 	 * worksheetColumnIndex together with colIndex.
 	 */
 	public static void writeRowDataCells(ResultSetMetadataInterface metadata, ResultSetInterface model, ExcelWriter writer, int rowIndex, int nColumnsInAcross, boolean isRawData, Locale locale, int worksheetColumnIndex, AxisInterface columnAxis, AxisInterface rowAxis, Locale dataLocale) {
        // The page coordinate stays 0, so only the first page is read.
        int[] tupleCoordinates = { 0, 0, 0 }; // [0] --> column index; [1] --> rowIndex; [2] --> page index
        for (int colIndex = 0; colIndex < nColumnsInAcross; colIndex++, worksheetColumnIndex++) {
            tupleCoordinates[0] = colIndex;
            tupleCoordinates[1] = rowIndex;
            try {
                long cellOrdinal = OLAPUtil.calculateCellOrdinal(metadata, tupleCoordinates);
                // A one-cell range from the ordinal to itself, so element 0 is that cell.
                Object rawValue = model.getCells(cellOrdinal, cellOrdinal)[0];
                Object formattedValue = model.getFormattedCells(cellOrdinal, cellOrdinal)[0];

                if (rawValue != null) {
                    int dataType = 3;
                    ExcelDirectives excelDirectives = ExportUtil.getExcelXMLNumericFormattingDirective(rawValue, null, dataType, dataLocale, null, false, "General");
                    if (!excelDirectives.missing) {
                        if (excelDirectives.treatAsText) {
                            // In text cells, raw-data mode converts the raw value with the display
                            // locale. Otherwise the formatted value is written, or null when there
                            // is none.
                            writer.write(isRawData ? ExportUtil.getObjectToStringTransform(locale).transform(model.getCells(cellOrdinal, cellOrdinal)[0]).toString() : (formattedValue != null ? formattedValue.toString() : null), worksheetRowIndex, worksheetColumnIndex);
                        }else {
                        	// A formula takes precedence over a number.
                        	if(excelDirectives.formula != null) {
                        		writer.writeFormula(excelDirectives.formula, worksheetRowIndex, worksheetColumnIndex);
                        	} else if(!Double.isNaN(excelDirectives.value) && excelDirectives.format != null) {
                        		writer.write(excelDirectives.value, worksheetRowIndex, worksheetColumnIndex, excelDirectives.format);
                        	}
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, not only an OLAPException, is rethrown unchecked and ends the
                // export.
                throw new UncheckedException(e, null);
            }
        }
    }

    /**
     * Writes one worksheet row per column-axis level. Each row starts with rowDepth label columns,
     * all empty except the last, which holds the level name unless it is the measure level. Then
     * one cell per column tuple holds the label of that tuple's element on this level, matched by
     * unique level name.
     */
    protected static void writeColumnAxisHeaders(int rowDepth, int nColumnsInAcross, String[] headers, ExcelWriter writer, boolean repeatLabels, int headerStyleIndex, Sheet sheet, boolean autoSizeColumnHeaders, AxisInterface columnAxis) {
        int axis0Depth;
        try {
            // The headers argument is replaced by the axis's own headers.
            headers = columnAxis.getAxisHeaders();
            axis0Depth = 0;
            if (headers != null) {
                axis0Depth = columnAxis.getAxisHeaders().length;
            }
            TupleInterface[] tuples = null;
            tuples = columnAxis.getTuples(0 /* start range */, -1 /* end range */);
            String label;
            TupleElementInterface[] elements;
            String[] uniqueLevelNames = columnAxis.getUniqueLevelNames();
            int i;
            boolean found;
            // Unlike in writeColumnHeaders, a failure reading the first tuple here ends the
            // export.
            int measureElementIndex = Util.getMeasureElementIndex(columnAxis.getTuple(0).getElements(0, -1));

            // With null headers axis0Depth is 0, so the loop stops before headers.length is read.
            for (i = 0; i < axis0Depth && i < headers.length; i++) {
                int worksheetColumnIndex = 0;
                for (int q = 0; q < rowDepth; q++) {
                	// Only the column at q == rowDepth - 1 gets the name; with rowDepth 0 the name
                	// is never written.
                	if( ((q+1) >= rowDepth) && i != measureElementIndex) {
                		if(autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter)
                    		((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(headers[i], worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                    	else
                    		writer.write(headers[i], worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
	                    if(sheet != null && autoSizeColumnHeaders) {
	    	        		sheet.autoSizeColumn(worksheetColumnIndex);
	    		        }
                	} else {
                		writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                	}	                
                    worksheetColumnIndex++;
                }		                            
                // tuples is indexed directly by q, so it must hold at least nColumnsInAcross
                // entries.
                for (int q = 0; q < nColumnsInAcross; q++) {
                    try {
                        elements = tuples[q].getElements(0, -1);
                        found = false;
                        if (elements != null) {
                            for (TupleElementInterface element : elements) {
                                // uniqueLevelNames needs an entry for each level i. If the array
                                // is null, nothing matches and every cell in this row stays empty.
                                if (uniqueLevelNames != null && uniqueLevelNames[i] != null && element != null && uniqueLevelNames[i].equals(element.getUniqueLevelName())) {
                                    label = element.getLabel();
                                    if (label != null) {
                                        label = label.trim();
                                    }
                                    if (repeatLabels == false) {
                                        // A label that spans columns appears only once: an element
                                        // covering columns 2 to 4 is written at column 2, with
                                        // empty cells at 3 and 4.
                                        if (element.getMinimumCoordinate() == q) { // first column of the span
                                            if(autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter)
                                            		((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(label, worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
	                                    	else
	                                    		writer.write(label, worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
	                                        if(sheet != null && autoSizeColumnHeaders) {
	        	    	        				sheet.autoSizeColumn(worksheetColumnIndex);
	        	    		        		}
                                        } else {
	        	                        writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
	        	                    }
                                    } else { // repeat labels
                                    	if(autoSizeColumnHeaders && writer instanceof SizeColumnToFitHeaderExcelWriter)
                                    			((SizeColumnToFitHeaderExcelWriter)writer).writeToFitHeaderWidth(label, worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                                    	else
                                    		writer.write(label, worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                                        if(sheet != null && autoSizeColumnHeaders) {
        	    			                sheet.autoSizeColumn(worksheetColumnIndex);
        	    			            }
                                    }// end of else (repeat labels)
                                    found = true;
                                    break;
                                }
                            }
                        }	// end of if elements
                        // A column with no element on this level still gets an empty header-styled
                        // cell.
                        if (!found) {
                            writer.write("", worksheetRowIndex, worksheetColumnIndex, headerStyleIndex);
                        }
                    } catch (OLAPException oe) {
                        throw new UncheckedException(oe, null);
                    }					
                    worksheetColumnIndex++;
                }	// end of for
                worksheetRowIndex++;
            }

        } catch (OLAPException oe) {
            throw new UncheckedException(oe, null);
        }	
    }

    /**
     * Adds repeatLabels to the base write parameters and passes every other argument straight to
     * ExcelExporter.WriteParameters.
     */
    public static class OLAPWriteParameters extends ExcelExporter.WriteParameters {
        
        private boolean repeatLabels;
        
        public OLAPWriteParameters(Object model, OutputStream outputStream, ExcelWriter writer, int startRow, int rowCount, boolean isRawData, boolean repeatLabels, Locale locale, String[] headers, String[] footers, boolean isAutosizeColumnToFitHeader) {
            super(model, outputStream, writer, startRow, rowCount, isRawData, locale, headers, footers, isAutosizeColumnToFitHeader);
            setRepeatLabels(repeatLabels);
        }

        /**
         * @param repeatLabels the repeatLabels to set
         */
        public void setRepeatLabels(boolean repeatLabels) {
            this.repeatLabels = repeatLabels;
        }

        /**
         * @return the repeatLabels
         */
        public boolean isRepeatLabels() {
            return repeatLabels;
        }

    }

}
