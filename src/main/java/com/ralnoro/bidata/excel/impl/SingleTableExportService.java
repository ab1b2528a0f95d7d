package com.ralnoro.bidata.excel.impl;

import com.ralnoro.bicommon.export.office.commands.ExportCommand;
import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bicommon.shared.logging.LogLevel;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.excel.DataProviderCreationAttributes;
import com.ralnoro.bidata.excel.ExportService;
import com.ralnoro.bidata.excel.ReportExportAttributes;
import com.ralnoro.bidata.excel.VisualElementExportAttributes;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.tablemodel.TableModelRelationalQueryRunner;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * This class is the exporter for a single table-oriented model.  It uses an ExportCommand to execute
 * the export.
 */
public class SingleTableExportService implements ExportService 
{
	/** The model to export */
	protected Object model = null;
	/** A cached instance of the log object **/
	protected Log log = null;
	
	/**
	 * This returns an instance of this class, so consumers do not need to call the
	 * constructor.
	 * @return a ExportService object
	 */
	public static ExportService getInstance() 
	{
		// A new instance is returned on every call, so the model field belongs to a single export.
		return new SingleTableExportService();
	}
	
	/**
	 * This hides the constructor from external consumers.
	 */
	private SingleTableExportService() {
		log = new LogImpl(this);
	}
	@Override	
	public void export(
			ReportExportAttributes reportExportAttributes, 
			DataProviderCreationAttributes dataProviderCreationAttributes,
			Map<RomDataDefinition, VisualElementExportAttributes> visualIdentifierToExportAttributesMap) {
		
		// The stream stays null because setCommandAttributes does not use it.
		OutputStream outputStream = null;
		
		if (reportExportAttributes == null || dataProviderCreationAttributes == null || visualIdentifierToExportAttributesMap == null || visualIdentifierToExportAttributesMap.isEmpty()) {
			throw new IllegalArgumentException("One of the received parameters is null or the received map is empty.");
		}
		
		ExportCommand exportCommand = new ExportCommand();										
			
		// Only the first entry in the map's iteration order is exported, and any other entries are
		// ignored.
		RomDataDefinition dataDefinition = visualIdentifierToExportAttributesMap.keySet().iterator().next();
						
		VisualElementExportAttributes visualElementExportAttributes = visualIdentifierToExportAttributesMap.get(dataDefinition);
		// When the first key has no attributes, the model stays null and the exception at the end
		// is thrown.
		if (visualElementExportAttributes != null) 
		{
			DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
			Filter constructedFilter = new Filter(visualElementExportAttributes.getStringExpressionFilters(), dataErrorHandler);
			
			/** Check if there is a DataError that has a severe ErrorType in the DataErrorHandlerInterface
			 * and if so, log it.
			*/
			ExportHelper.checkForErrorAndReportIfExists(log, dataErrorHandler);
				
			long maxRowsToOutput = visualElementExportAttributes.getMaxRowsToOutput();
			QueryLimits queryLimits = visualElementExportAttributes.getQueryLimits();
				
			model = new TableModelRelationalQueryRunner(
					dataProviderCreationAttributes.getServerContext(), 
					dataDefinition, 
					dataProviderCreationAttributes.getLocale(),
					constructedFilter,
					maxRowsToOutput,
					queryLimits);
		} // if
					
		if (model != null) {
			ExportHelper.preCommit(model);
			// This takes the first value in the map. For maps whose keySet and values iterate in
			// step, it is the same attributes object read above.
			ExportHelper.setCommandAttributes(
					exportCommand,
					model,
					reportExportAttributes, 
					visualIdentifierToExportAttributesMap.values().iterator().next(), 
					outputStream,
					getClass().getClassLoader());
			// An IOException from commit is logged and rethrown unchecked, so the caller sees the failure.
			// The finally block closes the model whether or not commit succeeds.
			try {
		
				exportCommand.commit();
		
			} catch (IOException e) {
				log.log(LogLevel.ERROR, e);
				throw new UncheckedIOException(e);
			} finally {
				ExportHelper.postCommit(model);
			}
		} else {
			throw new IllegalArgumentException("The data model in the ReportElementInterface instance of the received ExportMetadata object is null.");
		}
	}
}
