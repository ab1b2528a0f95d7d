package com.ralnoro.bidata.excel.impl;

import com.ralnoro.bicommon.export.office.commands.multidata.DataDefinitionExportAttributes;
import com.ralnoro.bicommon.export.office.commands.multidata.RelationalMultiDataExportToExcelCommand;
import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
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

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * This class is the exporter for data definitions that map to relational 
 * tables.  This calls the corresponding RelationalMultiDataExportToExcelCommand 
 * to export the model or models.
 */
public class MultiDataExportService implements ExportService 
{
	/** A cached instance of the log object **/
	protected Log log = null;
	
	/**
	 * This returns an instance of this class, so consumers do not need to call the
	 * constructor.
	 * @return a ExportService object
	 */
	public static ExportService getInstance() 
	{
		// A new instance is returned on every call, so no state is shared between exports.
		return new MultiDataExportService();
	}
	
	/**
	 * This hides the constructor from external consumers.
	 */
	private MultiDataExportService() {
		log = new LogImpl(this);
	}
	
	@Override
	public void export(
			ReportExportAttributes reportExportAttributes, 
			DataProviderCreationAttributes dataProviderCreationAttributes,
			Map<RomDataDefinition, VisualElementExportAttributes> visualIdentifierToExportAttributesMap) {
			
			if (reportExportAttributes == null || dataProviderCreationAttributes == null || visualIdentifierToExportAttributesMap == null || visualIdentifierToExportAttributesMap.isEmpty()) {
				throw new IllegalArgumentException("One of the received parameters is null or the received map is empty.");
			}
			
		    RelationalMultiDataExportToExcelCommand exportCommand = new RelationalMultiDataExportToExcelCommand();
		    
		    // Report-level settings are applied once to the shared command before any
		    // per-definition models are added.
		    ExportHelper.setReportExportAttributes(reportExportAttributes, exportCommand);
		    
			RomDataDefinition dataDefinition = null;
			VisualElementExportAttributes visualElementExportAttributes = null;
			Filter constructedFilter = null;
			long maxRowsToOutput = Long.MAX_VALUE;
			QueryLimits queryLimits = null;
			DataDefinitionExportAttributes dataDefinitionExportAttributes = null;
			
			// A single handler collects filter errors for every data definition. Because only the
			// first severe error is logged, once one exists it is logged again on each later pass
			// through the loop.
			DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
			
			/**
			 * Map to store TableModel objects and the corresponding DataDefinitionExportAttributes.
			 * It is a LinkedHashMap to preserve the insertion order of the elements.
			 */
			Map<TableModel, DataDefinitionExportAttributes> models = new LinkedHashMap<TableModel, DataDefinitionExportAttributes>();
			Object model = null;
			// The models are exported in the iteration order of this map's keys, and the
			// LinkedHashMap below keeps that order.
			Iterator<RomDataDefinition> dataDefinitions = visualIdentifierToExportAttributesMap.keySet().iterator();
				
			while (dataDefinitions.hasNext() == true) 
			{
				dataDefinition = dataDefinitions.next();
				// Null definitions and definitions with no export attributes are skipped without
				// error.
				if (dataDefinition != null) 
				{
					visualElementExportAttributes = visualIdentifierToExportAttributesMap.get(dataDefinition);
					if (visualElementExportAttributes != null) 
					{
						// Filter errors are logged but do not stop this definition from being
						// exported.
						constructedFilter = new Filter(visualElementExportAttributes.getStringExpressionFilters(), dataErrorHandler);
						
						/** Check if there is a DataError that has a severe ErrorType in the DataErrorHandlerInterface
						 * and if so, log it.
						*/
						ExportHelper.checkForErrorAndReportIfExists(log, dataErrorHandler);
							
						maxRowsToOutput = visualElementExportAttributes.getMaxRowsToOutput();
						queryLimits = visualElementExportAttributes.getQueryLimits();
							
						model = new TableModelRelationalQueryRunner(
											dataProviderCreationAttributes.getServerContext(), 
											dataDefinition, 
											dataProviderCreationAttributes.getLocale(),
											constructedFilter,
											maxRowsToOutput,
											queryLimits);
							
						if (model != null) {
							// The model is initialized before its export attributes are derived
							// from it.
							ExportHelper.preCommit(model);
							dataDefinitionExportAttributes = ExportHelper.getDataDefinitionExportAttributes(
									visualElementExportAttributes,
									model);
							models.put((TableModel) model, dataDefinitionExportAttributes);
						}
					} // if
				} // if
			} // while
			
			// This exception is raised when every entry was skipped.
			if (!models.isEmpty()) {
				exportCommand.setModels(models);
				// The models are closed after commit finishes, even if it throws, in insertion order.
				try {
					exportCommand.commit();
				} finally {
				
					Iterator<TableModel> modelsIterator = models.keySet().iterator();
					while (modelsIterator.hasNext()) {
						ExportHelper.postCommit(modelsIterator.next());
					}
				}
			} else {
				throw new IllegalArgumentException("There are no data models to export.");
			}
	}
}
