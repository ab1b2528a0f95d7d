package com.ralnoro.bidata.excel.impl;

import com.ralnoro.bicommon.export.office.commands.ExportCommand;
import com.ralnoro.bicommon.export.office.commands.OutputType;
import com.ralnoro.bicommon.export.office.commands.multidata.DataDefinitionExportAttributes;
import com.ralnoro.bicommon.export.office.commands.multidata.RelationalMultiDataExportToExcelCommand;
import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bicommon.shared.logging.LogLevel;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.excel.ReportExportAttributes;
import com.ralnoro.bidata.excel.VisualElementExportAttributes;
import com.ralnoro.bidata.tablemodel.DataItemNameProvider;
import com.ralnoro.bidata.tablemodel.TableModelRelationalQueryRunner;
import com.ralnoro.dataselectors.export.ExportSelectorAdapterFactory;
import com.ralnoro.entities.AttributeSetException;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;
import javax.swing.table.TableModel;

/**
 * This is a helper class for export services.  It performs preCommit and postCommit helper tasks.  It also provides
 * a convenient way to set a multitude of attributes on an ExportCommand based on the received export attributes.
 */
public class ExportHelper 
{
	/**
	 * This prepares the model for export.  It calls the model's initialize method 
	 * if it is of type TableModelRelationalQueryRunner.
	 * @param model the model
	 */
	public static void preCommit(Object model) 
	{
		// Only TableModelRelationalQueryRunner models are initialized; any other model passes
		// through unchanged. An initialize failure is logged and not rethrown, so the export still
		// goes ahead with that model.
		if (model instanceof TableModelRelationalQueryRunner) {
			try {
				((TableModelRelationalQueryRunner)model).initialize();
			} catch (Exception e) {
				new LogImpl(model).log(LogLevel.ERROR, e);
			}
		}
	}
	
	/**
	 * This causes the model to clean up after its export.
	 * @param model the model
	 */
	public static void postCommit(Object model) 
	{
		// Only TableModelRelationalQueryRunner models are closed. A close failure is logged and
		// swallowed so that cleanup never fails the caller.
		if (model instanceof TableModelRelationalQueryRunner) {
			try {
				((TableModelRelationalQueryRunner)model).close();
			} catch (Exception e) {
				new LogImpl(model).log(LogLevel.ERROR, e);
			}
		}
	}
	
	/**
	 * This sets all the properties on an ExportCommand based on input parameters.
	 * @param exportCommand the command on which to set the properties
	 * @param model the model to export
	 * @param reportExportAttributes ReportExportAttributes object
	 * @param visualElementExportAttributes VisualElementExportAttributes object
	 * @param outputStream the output stream (not used)
	 * @param classLoader the class loader to use
	 */
	public static void setCommandAttributes(
			ExportCommand exportCommand,
			Object model,
			ReportExportAttributes reportExportAttributes,
			VisualElementExportAttributes visualElementExportAttributes,
			OutputStream outputStream,
			ClassLoader classLoader) {
		// The checks run in this order and only the first failing one is reported. outputStream is
		// not checked and may be null.
		if (model == null) {
			throw new IllegalArgumentException("model cannot be null.");
		} else if (exportCommand == null) {
			throw new IllegalArgumentException("exportCommand cannot be null.");
		} else if (reportExportAttributes == null) {
			throw new IllegalArgumentException("reportExportAttributes cannot be null.");
		} else if (visualElementExportAttributes == null) {
			throw new IllegalArgumentException("visualElementExportAttributes cannot be null.");
		} else if (classLoader == null) {
			throw new IllegalArgumentException("classLoader cannot be null.");
		}
		
		// The response is required because it is passed to the command as the "response"
		// attribute.
		HttpServletResponse response = reportExportAttributes.getResponse();
		if (response == null) {
			throw new IllegalArgumentException("response in ReportExportAttributes cannot be null.");
		}
		
		// First set the model
		exportCommand.setModel(model);
		
		// Get the adapter for the export for the given model type
		exportCommand.setAdapter(ExportSelectorAdapterFactory.getAdapter(model));
		
		// Set the output type, and if it was not specified, export to Excel
		OutputType outputType = reportExportAttributes.getOutputType();
		outputType = outputType == null ? OutputType.XLSX : outputType;
		
		// Set the character set, and if that was not specified, retrieve it from the output type
		String characterSet = reportExportAttributes.getCharacterSet();
		// This must follow the output type default, because the fallback character set comes from
		// the resolved output type (XLSX when none was given).
		characterSet = characterSet == null ? outputType.getCharacterSet() : characterSet;
		
		// Get the locale
		Locale locale = model instanceof TableModelRelationalQueryRunner ?
				((TableModelRelationalQueryRunner)model).getDataLocale() : 
				reportExportAttributes.getLocale();
		
		// Now we need to set these attributes on the export command:
		//  "response" = HttpServletResponse object
		//  "model" = the model to be used for the export
		//  "locale" = the locale to be used for the export
		//  "charset" = the character set
		//  "autosizeColumnHeaders" = whether to auto-size the column headers
		try {
			// All five attributes share one try block. If one setAttribute throws, the failure is
			// logged and rethrown, since the export cannot run without these attributes.
			exportCommand.setAttribute("response", response);
			exportCommand.setAttribute("model", model);
			exportCommand.setAttribute("locale", locale);
			exportCommand.setAttribute("charset", characterSet);
			exportCommand.setAttribute("autosizeColumnHeaders", visualElementExportAttributes.isAutoSizeColumnHeaders());
		} catch (AttributeSetException e) {
			new LogImpl(model).log(LogLevel.ERROR, e);
			throw new IllegalStateException("Could not set export command attributes.", e);
		}
		exportCommand.setOutputType(outputType);
		
		// Now set all the settings on the command
		exportCommand.setRows(visualElementExportAttributes.isAllRows() ? "A" : "R");
		exportCommand.setStartRow(visualElementExportAttributes.getStartRow());
		// The end row is inclusive. For example, a start row of 10 with 5 rows gives rows 10 to
		// 14. Zero rows gives an end row of start - 1.
		exportCommand.setEndRow(visualElementExportAttributes.getStartRow() + visualElementExportAttributes.getNRows() - 1);
		// "A" means all columns and "S" means selected columns. Column indexes are still computed
		// and set either way.
		exportCommand.setWhichColumns(visualElementExportAttributes.isAllColumns() ? "A" : "S");
		String[] columnNames = visualElementExportAttributes.getColumnNames();
		exportCommand.setColumns(getColumnIndexes(model, columnNames));
		exportCommand.setFormatted(visualElementExportAttributes.isFormatted() ? "1" : "0");
		exportCommand.setRepeatLabels(visualElementExportAttributes.isRepeatLabels() ? "1" : "0");
		exportCommand.setLoader(classLoader);
		exportCommand.setHeaders(visualElementExportAttributes.getHeaders());
		exportCommand.setFooters(visualElementExportAttributes.getFooters());
	}
	
	/**
	 * This returns the column indexes for the column names that it is passed.
	 * @param model the model whose columns must match
	 * @param columnNames the column names to look up
	 * @return an array of column indexes that would be internal to the model
	 */
	private static String[] getColumnIndexes(Object model, String[] columnNames) {
		// The result is empty when no names are requested or the model is not both a TableModel
		// and a DataItemNameProvider. Requested names not found in the model are dropped silently.
		List<String> indexes = new ArrayList<String>();
		if (columnNames != null && columnNames.length > 0 && model instanceof TableModel && model instanceof DataItemNameProvider) {
			List<String> names = Arrays.asList(getColumnNames((DataItemNameProvider)model, ((TableModel)model).getColumnCount()));
			int position = -1;
			for (String colName : columnNames) {
				// Indexes follow the order of the requested names, not the model's column order.
				// For example, model names [a, b, c] and requested [c, x, a] give ["2", "0"]. If
				// the model repeats a name, indexOf returns the first match, and a repeated
				// request yields a repeated index.
				position = names.indexOf(colName);
				if (position >= 0) {
					indexes.add(String.valueOf(position));
				}
			}
		}
		return indexes.toArray(new String[0]);
	}
		
	/**
	 * This returns an array of column names given a model with internal names.
	 * @param model the model (data model) with data item names and corresponding indexes.
	 * @param nModelCols the number of columns in the model
	 * @return an array of strings mapping index to names
	 */
	private static String[] getColumnNames(DataItemNameProvider model, int nModelCols) {
		// Builds a name list where position i holds the data item name of model column i, so a
		// list position is also a model column index.
		String[] modelColNames = new String[nModelCols];
		for (int i=0; i<nModelCols; i++) {
			modelColNames[i] = model.getDataItemName(i);
		}
		return modelColNames;
	}
	
	/**
	 * If the DataErrorHandlerInterface has a severe error, this logs the first one.
	 * @param log the Log object to use
	 * @param dataErrorHandler the DataErrorHandlerInterface object to check for severe errors
	 */
	public static void checkForErrorAndReportIfExists(Log log, DataErrorHandlerInterface dataErrorHandler) {
		// Only the first severe error is logged, and only when both the log and the handler are
		// present. An error with no ErrorType is logged with an empty message.
		if (log != null && dataErrorHandler != null && dataErrorHandler.severeErrorExists()) { 
			DataError dataError = dataErrorHandler.getFirstSevereError();
			if (dataError != null) {
				ErrorType errorType = dataError.getErrorType();
				String message = errorType != null ? errorType.toString() : "";
				log.log(LogLevel.ERROR, message, dataError.getException());
			}
		}
	}
	
	/**
	 * This sets all the properties on an RelationalMultiDataExportToExcelCommand based on input parameters.
	 * @param reportExportAttributes ReportExportAttributes object
	 * @param exportCommand the command on which to set the properties
	 */
	public static void setReportExportAttributes(
			ReportExportAttributes reportExportAttributes,
			RelationalMultiDataExportToExcelCommand exportCommand) 
	{
		if (exportCommand == null) {
			throw new IllegalArgumentException("exportCommand cannot be null.");
		} else if (reportExportAttributes == null) {
			throw new IllegalArgumentException("reportExportAttributes cannot be null.");
		}
		
		HttpServletResponse response = reportExportAttributes.getResponse();
		if (response == null) {
			throw new IllegalArgumentException("response in ReportExportAttributes cannot be null.");
		}
		
		// Always export to Excel
		exportCommand.setOutputType(OutputType.XLSX);
		
		// The output type is fixed to XLSX above, so only the response, locale and character set
		// come from the report attributes. The locale is passed on even if it is null.
		exportCommand.setRepsonse(response);
		// Set the locale
		exportCommand.setLocale(reportExportAttributes.getLocale());
		
		// Set the character set, and if that was not specified, retrieve it from the output type
		String characterSet = reportExportAttributes.getCharacterSet();
		// The fallback uses XLSX directly, since this command's output type is always XLSX.
		characterSet = characterSet == null ? OutputType.XLSX.getCharacterSet() : characterSet;
		exportCommand.setCharacterSet(characterSet);
	}
	
	/**
	 * This sets all the properties on an DataDefinitionExportAttributes based on input parameters.
	 * @param visualElementExportAttributes VisualElementExportAttributes object
	 * @param model the model to export
	 * @return populated DataDefinitionExportAttributes object
	 */
	public static DataDefinitionExportAttributes getDataDefinitionExportAttributes(
			VisualElementExportAttributes visualElementExportAttributes,
			Object model) {
		// Unlike setCommandAttributes, this method does not need a response or a class loader.
		if (model == null) {
			throw new IllegalArgumentException("model cannot be null.");
		}  else if (visualElementExportAttributes == null) {
			throw new IllegalArgumentException("visualElementExportAttributes cannot be null.");
		}
		DataDefinitionExportAttributes dataDefinitionExportAttributes = new DataDefinitionExportAttributes();
		
		dataDefinitionExportAttributes.setAutoSizeColumnHeaders(visualElementExportAttributes.isAutoSizeColumnHeaders());
		dataDefinitionExportAttributes.setRows(visualElementExportAttributes.isAllRows() ? "A" : "R");
		dataDefinitionExportAttributes.setStartRow(visualElementExportAttributes.getStartRow());
		// This uses the same inclusive end row as setCommandAttributes: start + nRows - 1.
		dataDefinitionExportAttributes.setEndRow(visualElementExportAttributes.getStartRow() + visualElementExportAttributes.getNRows() - 1);
		// The DataDefinitionExportAttributes constants are used here instead of the "A" and "S"
		// literals used for ExportCommand.
		dataDefinitionExportAttributes.setWhichColumns(visualElementExportAttributes.isAllColumns() ? DataDefinitionExportAttributes.ALL_COLUMNS : DataDefinitionExportAttributes.SELECTED_COLUMNS);
		
		String[] columnNames = visualElementExportAttributes.getColumnNames();
		dataDefinitionExportAttributes.setColumns(getColumnIndexes(model, columnNames));
		dataDefinitionExportAttributes.setFormatted(visualElementExportAttributes.isFormatted() ? "1" : "0");
		dataDefinitionExportAttributes.setRepeatLabels(visualElementExportAttributes.isRepeatLabels() ? "1" : "0");
		dataDefinitionExportAttributes.setHeaders(visualElementExportAttributes.getHeaders());
		dataDefinitionExportAttributes.setFooters(visualElementExportAttributes.getFooters());
		dataDefinitionExportAttributes.setExcelDataSheetName(visualElementExportAttributes.getExcelDataSheetName());
		// The data locale is set only for query runner models. Other models leave it unset on the
		// attributes.
		if (model instanceof TableModelRelationalQueryRunner) {
			dataDefinitionExportAttributes.setDataLocale(
					((TableModelRelationalQueryRunner)model).getDataLocale());
		}
		
		return dataDefinitionExportAttributes;
	}
}
