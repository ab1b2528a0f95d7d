package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.generation2.MetadataDataSource;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.impl.EffectiveObjectsCache;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemorySASLibrary;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Metadata data source for a query with subqueries: initializes rules for the main data selection
 * and every subquery, and assembles the library allocation statements that precede the generated
 * SQL.
 */
public class RelationalMetadataDataSource extends MetadataDataSource
{
	// The processor of the selection we are processing
	private final DataSelectionProcessorAbstract _dataSelectionProcessor;

	// List of libref assignment statements for the physical objects (e.g. SASLibrary) that are associated, directly or indirectly, with the business objects that are associated with the query
	private final Collection<String> _libnameStatements = new ArrayList<String>();

	public RelationalMetadataDataSource(DataSelectionProcessorAbstract dataSelectionProcessor)
	{
		_dataSelectionProcessor = dataSelectionProcessor;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.generation2.MetadataDataSource#initializeData()
	 */
	@Override
	public void initializeData() throws 
		MetadataException,
		GenerationException
	{
		// A LinkedHashSet keeps first-seen order and drops duplicates, so the main selection is
		// initialized only once even when it is also returned as a subquery.
		LinkedHashSet<DataSelection> dsList = new LinkedHashSet<DataSelection>();

		// Get list of all child queries
		dsList.addAll(_dataSelectionProcessor.getAllSubqueries());
		
		// Add main data selection
		dsList.add(_dataSelectionProcessor.getDataSelection());
		
		EffectiveObjectsCache effectiveObjectsCache = _dataSelectionProcessor.getEffectiveObjectsCache();
		
		// Add effective rules from each data selection
		for(DataSelection ds:dsList)
		{
			// Initialize the rules for the objects reachable directly, or indirectly, from the "data selection" at the specified level of the "hierarchy"
			super.initializeDataForOneModel(ds, effectiveObjectsCache);
			
			// A CREATE TABLE query whose target library is not preassigned needs its own libname statement
			if (ds instanceof CreateTableDataSelection) {
				// A libname statement is added only when the creation schema is a SASLibrary that
				// is not preassigned; the read-only flag comes from the main data selection, not
				// from this child.
				CreateTableDataSelection createTableDataSelection = (CreateTableDataSelection) ds;
				RelationalSchema accessingSchema = createTableDataSelection.getRelationalSchemaForCreation();
				if (accessingSchema instanceof SASLibrary) {
					SASLibrary sasLibrary = (SASLibrary) accessingSchema;
					if (!sasLibrary.isPreassigned()) {
						// Add libname statement to the list of statements required
						_libnameStatements.add(sasLibrary.getLibnameStatement(false, _dataSelectionProcessor.getDataSelection().getQueryProperty(BusinessQueryProperty.LIBRARY_ACCESS_READONLY)));
					}
				}	
			} else if (ds instanceof SetOperationDataSelection) {
				// Each member of a set operation also gets its rules initialized, with the same
				// cache.
				SetOperationDataSelection setOperationDataSelection = (SetOperationDataSelection) ds;
				List<DataSelection> setSelections = setOperationDataSelection.getDataSelections();
				for(DataSelection setSelection:setSelections) {
					super.initializeDataForOneModel(setSelection, effectiveObjectsCache);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.generation2.MetadataDataSource#getLibraryAllocationStatements()
	 */
	@Override
	public List<String> getLibraryAllocationStatements()
		throws GenerationException
	{
		// Statement order: CREATE TABLE subquery libnames, base-class statements, processor
		// libnames, the create-table or export library, then query table texts. Duplicates are not
		// removed.
		List<String> allocList = new ArrayList<String>();
		allocList.addAll(_libnameStatements);
		allocList.addAll(super.getLibraryAllocationStatements());
		
		allocList.addAll(_dataSelectionProcessor.getLibnameStatements());
		addCreateTableLibnameStatement(allocList);
		List<String> inMemoryQueryTableTexts = getQueryTablesTexts();
		for(String inMemoryQueryTableText : inMemoryQueryTableTexts) {
			// Null and whitespace-only query table texts are skipped.
			if (inMemoryQueryTableText != null && inMemoryQueryTableText.trim().length() > 0) {
				allocList.add(inMemoryQueryTableText);
			}
		}
		return allocList;
	}
	/**
	 * Adds a libname statement for the create table library.
	 * If the specified create table data selection has an export
	 * rule, then the export library shall be used instead.
	 * @param libraryList
	 * @throws GenerationException
	 */
	private void addCreateTableLibnameStatement(List<String> libraryList) throws GenerationException
	{
		// Only the actual data selection is checked here; CREATE TABLE subqueries are covered by
		// _libnameStatements.
		if (_dataSelectionProcessor.getActualDataSelection() instanceof CreateTableDataSelection)
		{
			CreateTableDataSelection createTableDS = (CreateTableDataSelection) _dataSelectionProcessor.getActualDataSelection();
			try
			{
				String libname = createTableGetLibnameStatement(createTableDS);
				// The internal libref may have a null "library statement"
				if (libname!=null && libname.length() > 0)
				{
					libraryList.add(libname);
				}
			}
			catch (MetadataException e)
			{
				// Metadata failures are rethrown as GenerationException, keeping the original as
				// the cause.
				GenerationException ge = new GenerationException(
						IQDataServicesResourceBundle.
						getMessageFormatter("TempLibnameGeneration.Library.MetadataException.txt"), e);
				throw ge;
			}
		}
	}

	private String createTableGetLibnameStatement(CreateTableDataSelection createTable)
		throws MetadataException
	{
		// Stays null when there is no export rule, no export, or the export does not need the
		// created table; the caller then adds nothing.
		String libnameStatement = null;
		
		List<ExportRule> exportRules = createTable.getEffectiveRules(ExportRule.class);
		// Only the first effective export rule is used, and an empty list means there is no rule.
		ExportRule  exportRule = (exportRules.size()==0) ? null : exportRules.get(0);
		Export export = (exportRule!=null)? exportRule.getExport() : null;
		if ((export != null) && (export.isCreateTableRequiredForExport())) 
		{
			if (export.getSASLibrary()!=null)
			{
				// The export's own library takes precedence over the create-table library.
				libnameStatement = export.getSASLibrary().getLibnameStatement();
			}
			else
			{
				// Internal libname
				InMemorySASLibrary createTableLib = (InMemorySASLibrary) createTable.getRelationalSchemaForCreation();
				// The cast requires the creation schema to be an InMemorySASLibrary whenever the
				// export has no library; any other schema type throws ClassCastException.
				libnameStatement = createTableLib.getLibnameStatement();
			}
		}
		return libnameStatement;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.generation2.MetadataDataSource#getQueryTablesTexts()
	 */
	@Nonnull
	@Override
	public List<String> getQueryTablesTexts() throws GenerationException
	{
		return _dataSelectionProcessor.getQueryTablesTexts();

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.generation2.MetadataDataSource#getQueryTablesPrepareLogs()
	 */
	@Nonnull
	@Override
	public List<String> getQueryTablesPrepareLogs() throws GenerationException
	{
		return _dataSelectionProcessor.getQueryTablesPrepareLogs();
	}
	
	protected DataSelectionProcessorAbstract getDataSelectionProcessor() {
		return _dataSelectionProcessor;
	}
}
