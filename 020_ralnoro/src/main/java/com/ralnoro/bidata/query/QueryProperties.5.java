package com.ralnoro.bidata.query;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.embeddeddata.EmbeddedColumn;
import com.ralnoro.bidata.embeddeddata.EmbeddedResult;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.externalGeo.AssociatedColumnInfo;
import com.ralnoro.bidata.externalGeo.GeoExternalDefinition;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.datastep.GenericDataStepOperand;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.postAggregate.PostAggregateCalculationHelper;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.servercontext.ServerContext;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.definition.RomQueryDataItem;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * QueryProperties holds the query building objects (ie, Filter, Hierarchies, Measures, DataSteps) and
 * prepares them so that they are usable and consistent for building a query.
 *
 */
public class QueryProperties implements QueryPropertiesInterface {

	/**
	 * This starts non-null, so isBrushDefined is false until the filter has content.
	 */
	private Filter _brushDetailFilter = new Filter();  //default has no content
	private RomDataDefinition _romDataDefinition;
	private DataSteps _dataSteps = new DataSteps();  //default is empty
	
	private DataSourceInterface _dataSource = null;
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	private List<Hierarchy> _hierarchyList = new ArrayList();
	private List<MeasureColumn> _measureList = new ArrayList();
	private GeoExternalDefinition _geoExternalDefinition = null;

	private boolean _brushColumnRequested = false;
	/**
	 * This has no default and must be set before measures are constructed.
	 */
	private QueryLimits _queryLimits;
	
	private ReportModelManagerInterface _reportModelManager = null;
	private String _reportIdentifier = null;

	public boolean measureAlreadyInList(MeasureColumn measureNew) {
		boolean measureFound = false;
		
		if (_measureList != null && measureNew != null) {
			for (MeasureColumn measure : _measureList) {
				// Duplicates are detected by name only, so a measure with the same name but other
				// settings counts as already present.
				if (measure != null && EqualsUtil.areEquals(measureNew.getName(), measure.getName())) {
					measureFound = true;
				}
			}
			
		}
		return measureFound;
	}
	

	public boolean hierarchyAlreadyInList(Hierarchy hierarchyNew) {
		boolean hierarchyFound = false;
		
		if (_hierarchyList != null && hierarchyNew != null) {
			for (Hierarchy hierarchy : _hierarchyList) {
				if (hierarchy != null && EqualsUtil.areEquals(hierarchyNew.getName(), hierarchy.getName())) {
					hierarchyFound = true;
				}
			}
		}
		return hierarchyFound;
	}

	
	public void addHierarchy(Hierarchy hierarchyToAdd) {
		if (_hierarchyList != null && hierarchyToAdd != null) {
			// The first hierarchy with a given name wins. A later one with the same name is
			// dropped without notice.
			if (hierarchyAlreadyInList(hierarchyToAdd) == false) {
				_hierarchyList.add(hierarchyToAdd);
			}
		}
	}
	
	//This will find all hierarchies and measures referenced in the filter passed into this method
	//Also, it will make sure that any measures referenced with an explicit bin have their binned form
	public void constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(Filter filter) {
		
		//get all items referenced in the expression (filter)
		List <String> dataItemsReferencedList = filter.getReferencedDataItemIdentifiers();
		
		constructHierarchiesAndMeasuresReferencedThatDontExist(dataItemsReferencedList);
		
		List <String> dataItemsReferencedWithExplicitBinList = filter.getReferencedDataItemIdentifierWithExplicitBin();
		
		if (dataItemsReferencedWithExplicitBinList != null) {
			for (String explicitBinMeasure : dataItemsReferencedWithExplicitBinList) {
				makeSureMeasureHasBinnedForm(explicitBinMeasure);
			}
		}
		
	}

	
	//Uses the ROM to update the hierarchies and measures in the query properties
	public void traverseRomToConstructHierarchiesAndMeasures() {
		
		//We will create hierarchies for the data items on the column axis
		constructHierarchyAlongAxisFromDataDefinition( "column");
			
		//Next, let's do the same for everything on the row axis
		constructHierarchyAlongAxisFromDataDefinition( "row" );

		//Next, let's do the same for everything on the page axis
		constructHierarchyAlongAxisFromDataDefinition( "page" );
		
		//Next, the measures on the column axis
		constructMeasuresAndGeoExternalAlongAxisFromDataDefinition("column" );
		
		//And let's do the same for everything on the row axis
		constructMeasuresAndGeoExternalAlongAxisFromDataDefinition("row" );

		//No measures are constructed for the page axis
	}
	
	
	public boolean isNamedMeasure(String identifier) {
		boolean isNamed = false;
		
		for (MeasureColumn measure : _measureList) {
			if (measure != null && EqualsUtil.areEquals(measure, identifier)) {
				return true;
			}
		}
		return isNamed;
	}
	
	
	public void buildHierarchiesAndMeasuresFromEmbeddedData(RomDataDefinition romDataDefinition) {
		
		if (_reportModelManager != null && romDataDefinition != null) {
			String dataDefinitionName = romDataDefinition.getName();
			EmbeddedResult embeddedResult = _reportModelManager.getEmbeddedResult(dataDefinitionName, _reportIdentifier);
			
			if (embeddedResult != null) {
				int columnCount = embeddedResult.getColumnCount();
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					EmbeddedColumn embeddedColumn = embeddedResult.getEmbeddedColumn(columnIndex);
					if (embeddedColumn != null && EqualsUtil.areEquals(embeddedColumn.getUsage(), "categorical")) {
						//categorical embedded columns are not turned into hierarchies
					}
				}
			}
		}
	}
	
	
	//for a given axis we will traverse the ROM and construct measures, lookup hierarchies/measures and geo external definitions
	public void constructMeasuresAndGeoExternalAlongAxisFromDataDefinition(String axisZone ) {
		
		if (_romDataDefinition != null) {
		
			// Measures are built here, but the lookup and geo steps below run even when no
			// quantitative items are found.
			List<String> measureList = RomUtil.getListOfVisibleQuantitativeDataItemsOnAxis(_romDataDefinition, axisZone, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
	
			
			if (measureList != null) {
				int measureCount = measureList.size();
				if (measureCount > 0) {
					for (String measureAxisName : measureList) {
						MeasureColumn measureColumn = createMeasureFromRomDefinition(measureAxisName, axisZone, null, null);
						if (measureColumn != null) {
							addMeasure(measureColumn);
						}
					}
				}
			}
			
			//lookups are categorical and we track them as Hierarchies EXCEPT when we want them aggregated for geographical mapping
			List<IdentifierTriple> lookupDataItemsAndResolvedNameList = RomUtil.getListofLookupDataItemsOnAxisWithDataSourceLookups(_romDataDefinition, axisZone, _dataErrorHandler, _dataSteps);
			if (lookupDataItemsAndResolvedNameList != null) {
				int measureCount = lookupDataItemsAndResolvedNameList.size();
				if (measureCount > 0) {
					for (IdentifierTriple lookupItemAndResolvedDataItem : lookupDataItemsAndResolvedNameList) { 
						//external data items are skipped here
						if (EqualsUtil.areEquals(lookupItemAndResolvedDataItem.getSecondIdentifier(), "externalDataItem" ) == true) {
							continue;
						}

						// _queryLimits is read directly here and must be set before this runs.
						// When latitude and longitude are aggregated, each lookup becomes a
						// measure instead of a hierarchy.
						if (_queryLimits.getAggregateLatitudeAndLongitude() == false) {
							Hierarchy hierarchy = createLookupHierarchyFromRomDefinition(lookupItemAndResolvedDataItem, axisZone);
							if (hierarchy != null) {
								addHierarchy(hierarchy);
							}
						} else {
							MeasureColumn measureColumn = createLookupMeasureFromRomDefinition(lookupItemAndResolvedDataItem, axisZone);
							if (measureColumn != null) {
								addMeasure(measureColumn);
							}
						}
					}
				}
			}

			GeoExternalDefinition geoExternalDefinition = RomUtil.getGeoExternalDefinitionLookupDataItemsOnAxis(_romDataDefinition, axisZone, _dataErrorHandler, _dataSteps);
			if (geoExternalDefinition != null && geoExternalDefinition.doesRequestExternalData()) {
				// Each axis that requests external data replaces the stored definition. Because
				// the column axis is traversed before the row axis, the row axis wins when both
				// request it.
				_geoExternalDefinition = geoExternalDefinition;
				
				//For each associated column info, find the associated query data item on this axis and, if its category column
				//includes associated columns, add an AssociatedColumn built from the referenceName to it
				for (AssociatedColumnInfo associatedColumnInfo : _geoExternalDefinition.getAssociatedColumnInfoList()) {
					RomQueryDataItem queryDI = RomUtil.getRomQueryDataItemAreAssociated(_romDataDefinition, axisZone, associatedColumnInfo.getGeoDataItemName() );
					if (queryDI != null) {
						//get category column with the name of the query data item
						CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(queryDI.getName());  
						if (categoryColumn!= null) {
							// The associated column is added only when the category column asks
							// for associated columns. Its column is built from the reference name
							// with default override attributes.
							if (categoryColumn.isIncludeAssociatedColumns() ) {
								CategoryColumn associatedCategoryColumn = createCategoryColumnFromRomDefinition(associatedColumnInfo.getReferenceName(), axisZone, new ColumnOverrideAttributes() );
								
								AssociatedColumn associatedColumn = new AssociatedColumn(associatedCategoryColumn, axisZone, null, associatedColumnInfo.getName() );
								
								categoryColumn.addAssociatedColumn(associatedColumn);
							}
						}
					}
				}
				
				
			}
		}
	}
	
	
	public ReportModelManagerInterface getReportModelManager(ServerContextInterface serverContextInterface) {
		
		if (serverContextInterface != null) {
			// Only ServerContext implementations are accepted here; any other implementation fails
			// the cast.
			DataProviderManagerInterface dataProviderManager = ((ServerContext) serverContextInterface).getDataProviderManager();
			if (dataProviderManager != null && dataProviderManager.getReportModelManager() != null) {
				return dataProviderManager.getReportModelManager();
			}
		}
		
		return null;
	}
	
	
	//Gets the data source for the in-memory resource and retrieves its components
	private DataSourceInterface getAndInitializeDataProvider(DataProviderManagerInterface dataProviderManager, RomDataSource romDataSource, int socketTimeOut) {
		DataSourceInterface output = null;
		
		if (romDataSource != null && dataProviderManager != null && romDataSource.getInMemoryResource() != null) {
			String resourceName = romDataSource.getInMemoryResource().getResourceName();
			LasrDataIdentifier lasrDataIdentifier = new LasrDataIdentifier( resourceName);		
				
			output = dataProviderManager.getDataSource(lasrDataIdentifier, _dataErrorHandler, socketTimeOut);
		}

		// A severe error is recorded whenever no data source is found, including when the resource
		// or manager is null.
		if (output == null) {
			//Add data error that we could not find data source
			DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception("No valid data source.") );
			_dataErrorHandler.addError(dataError);
		} else {
			// Components are loaded only if no severe error exists, including one raised by
			// getDataSource above. The data source is still returned either way.
			if (_dataErrorHandler.severeErrorExists()) {
				//There was already a severe error, so we won't try to determine what data components exist
			} else {
				if (output instanceof LasrDataSource) {
					LasrDataSource lasrDataSource = (LasrDataSource)output;
					
					lasrDataSource.getDataSourceComponentsWithoutDistinctCounts(_dataErrorHandler, socketTimeOut);
				}
			}
		}
			
		
		return output;
		
	}


	public void convertCountDistinctToFrequency() {
		
		for (MeasureColumn measure : _measureList) {
			if (measure != null && measure.isCountDistinct() ) {
				// Each measure is changed in place, not replaced in the list.
				measure.convertToFrequency(getCalculationSupportInfo());
			}
			
		}
	}

	public boolean isAutoConstructHierarchy() {
		
		boolean autoConstruct = false;
		
		if( _dataSteps != null) {
			if (_dataSteps.autoConstructHierarchy()) {
				autoConstruct = true;
			}
		}
	
		return autoConstruct;
	}
	
	
	@Override
	public boolean areDataStepsDefined()
	{
		boolean isDataStepsDefined = false;
		
		if (_dataSteps != null) {
			if ( _dataSteps.areDataStepsDefined() ) {
				isDataStepsDefined = true;
			}				
		}
			
		return isDataStepsDefined;		
	}

	public boolean isDataStepOperatorUsed(DataStepOperators operator) {
		boolean isFound = false;
		
		if (_dataSteps != null) {
			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				if (dataStepOperation.usesOperator(operator) ) {
					isFound = true;
				}
			}
		}
		return isFound;
	}
	

	/**
	 * This matches isDataStepOperatorAskedFor called with allOther.
	 */
	public boolean isAllOtherAskedFor( ) {
		boolean allOtherAsAlternateForImplicitZeroPageAskedFor = false;		
		
		//We need to consider any dataSteps expressions
		if (_dataSteps != null) {
			 List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			 
			 for (DataStepOperation dataStepOperation : dataStepOperationList) {
				if (dataStepOperation.usesOperator(DataStepOperators.allOther) ) {
					allOtherAsAlternateForImplicitZeroPageAskedFor = true;
				}
			}
		}		
		
		return allOtherAsAlternateForImplicitZeroPageAskedFor;
	}
	
	
	public boolean isDataStepOperatorAskedFor( DataStepOperators dataStepOperator) {
		boolean aAskedFor = false;		
		
		//We need to consider any dataSteps expressions
		if (_dataSteps != null) {
			 List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			 
			 for (DataStepOperation dataStepOperation : dataStepOperationList) {
				if (dataStepOperation.usesOperator(dataStepOperator) ) {
					aAskedFor = true;
				}
			}
		}		
		
		return aAskedFor;
	}	
	
	//only subtotals referenced by post aggregate measures are counted
	public boolean subtotalsExistExplicitlyOrImplicitly() {
		boolean subtotalsAreDefinedExplicitlyOrImplicitly = false;
		
		if (_dataSteps != null) {
			
			if ( _dataSteps.isOperatorUsed(DataStepOperators.subtotal) ) {
				
			}
			
			if ( _dataSteps.isOperatorUsed(DataStepOperators.rowSubtotal )) {
				
			}
			
			if ( _dataSteps.isOperatorUsed(DataStepOperators.columnSubtotal )) {
				
			}
			
			// The result depends only on post-aggregate measures referencing row or column
			// subtotals. It stays false when _dataSteps is null, even if such references exist.
			List<MeasureColumn> postAggregateMeasureList = getPostAggregateMeasures();
			subtotalsAreDefinedExplicitlyOrImplicitly |= PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.columnSubtotal );
			subtotalsAreDefinedExplicitlyOrImplicitly |= PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.rowSubtotal );
		
		}		
		
		return subtotalsAreDefinedExplicitlyOrImplicitly;

	}


	public boolean isDataStepDefinedWithOperator(DataStepOperators operator) {
		boolean isDataStepDefinedWithOperator = false;
		
		if (_dataSteps != null) {
			
			if ( _dataSteps.isOperatorUsed(operator) ) {
				
			}
		}
		
		return isDataStepDefinedWithOperator;
		
	}

	public boolean areDataStepsDefinedRequiringMultipleAggregations() {
		boolean areDataStepsDefinedRequiringMultipleAggregations = false;
		
		if (_dataSteps != null) {
			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
					
			
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				
				if (dataStepOperation.usesOperator(DataStepOperators.collapse) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.expand) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.grandTotal) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if ( dataStepOperation.usesOperator(DataStepOperators.rowTotal) ) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.columnTotal )) {
					areDataStepsDefinedRequiringMultipleAggregations = true;
				}
				
				// onlyTotals returns false at once. This overrides any true already set by earlier
				// operations and skips the hierarchy checks below.
				if (dataStepOperation.usesOperator(DataStepOperators.onlyTotals)) {
					//onlyTotals decides regardless of the other operations
					areDataStepsDefinedRequiringMultipleAggregations = false;
					return areDataStepsDefinedRequiringMultipleAggregations;
				}		
			}		
		}
		
		for (Hierarchy hierarchy : _hierarchyList) {
			
			if (rollUpForOuterHierarchySubtotal( hierarchy, _dataSteps ) ) {
				areDataStepsDefinedRequiringMultipleAggregations = true;
			}
		}

		// _dataSteps is used here without a null check, so it must be non-null when this is
		// reached.
		for (Hierarchy hierarchy : _hierarchyList) {
			
			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			
			boolean askedForSubtotalOnThisHierarchy = false;
			boolean askedForExpansionOnThisHierarchy = false;
			
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				
				if (dataStepOperation.usesOperator(DataStepOperators.expandAll) ) {
					askedForExpansionOnThisHierarchy = true;
				}
				
				if (dataStepOperation.usesOperator(DataStepOperators.subtotal) ) {
					askedForSubtotalOnThisHierarchy = true;
				}
			}
			
			//an expandAll together with a subtotal requires multiple aggregations
			if (askedForExpansionOnThisHierarchy  && askedForSubtotalOnThisHierarchy ) {
				areDataStepsDefinedRequiringMultipleAggregations = true;
			}
			
		}
		
		return areDataStepsDefinedRequiringMultipleAggregations;
		
	}
	
	@Override
	public boolean isBrushDefined() {
		boolean brushDefined = false;
		
		if (_brushDetailFilter != null) {
			brushDefined = _brushDetailFilter.isFilterDefined();
		}
		
		return brushDefined;
	}
	
	public boolean isBrushColumnRequested() {
		return _brushColumnRequested;
	}
	
	
	public void setRequestBrushColumn(boolean brushColumnRequested) {
		_brushColumnRequested = brushColumnRequested;
	}
	
	
	/**
	 * Takes in a list of DataStepOperationS and returns true if one of them cancels another in the list.
	 */
	public boolean containsCancellation(List <DataStepOperation> dataStepOperationList) {
		boolean isContradiction = false;
		List<Integer> listOfContradictions = getCancelledIndexList(dataStepOperationList);
		if(listOfContradictions.size() > 0) {
			isContradiction = true;
		}
		return isContradiction;
	}
	
		
	//Returns the index of the first operation cancelled by a later one, or an empty list if none is cancelled
	public List<Integer> getCancelledIndexList(List<DataStepOperation> dataStepOperationList) {
		
		List<Integer> cancelledIndexList = new ArrayList();

		// Each operation is checked against the earlier ones only. For example, with [A, B, C]
		// where C cancels A, the result is [0]. Search stops at the first match, so the list never
		// holds more than one index.
		for (int outerOpLoop = 0; outerOpLoop < dataStepOperationList.size(); outerOpLoop++) {
			
			DataStepOperation outerDataStepOperation = dataStepOperationList.get(outerOpLoop);
			
			// A null outer entry is skipped, but earlier entries are passed to cancels as they
			// are, null included.
			if (outerDataStepOperation == null) {
				continue;
			}
			
			for (int innerOpLoop = 0; innerOpLoop < outerOpLoop ; innerOpLoop++) {
				
				DataStepOperation innerDataStepOperation = dataStepOperationList.get(innerOpLoop);
				
				if (outerDataStepOperation.cancels(innerDataStepOperation) ) {
					cancelledIndexList.add(innerOpLoop);
					return cancelledIndexList;
				}
			}
		}
		
		return cancelledIndexList;		
	}

	
	//adds a subtotal data step for every hierarchy on the given axis
	public void addDataStepsForSubtotalsForHierarchiesOnAxis(String axisDescription) {
	
		if (_hierarchyList != null && _dataSteps!= null) {
			for (Hierarchy hierarchy : _hierarchyList) {
				if (hierarchy != null) {
					String identifier = hierarchy.getName();
			
					if (EqualsUtil.areEquals(hierarchy.getAxis(), axisDescription)) {
						DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.subtotal );
						GenericDataStepOperand identifierOperand = GenericDataStepOperand.getIdentifierInstance(identifier, _dataErrorHandler);
						dataStepOperation.addOperand(identifierOperand);
						//the subtotal goes before the other data steps
						_dataSteps.prependDataStep(dataStepOperation );
					}
				}
			}	
		}
	}


	//rowSubtotal adds subtotals for the hierarchies on the column axis, columnSubtotal for those on the row axis
	public void convertSubtotalsToHierarchyReferences() {
		

		if (_dataSteps != null) {
			boolean rowSubtotalsExist = false;
			boolean columnSubtotalsExist = false;

			List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();
			
			if (dataStepOperationList != null) {
				
				for (DataStepOperation dataStepOperation : dataStepOperationList) {
					if (dataStepOperation.usesOperator(DataStepOperators.rowSubtotal ) ) {
						rowSubtotalsExist = true;
					}
					
					if (dataStepOperation.usesOperator(DataStepOperators.columnSubtotal ) ) {
						columnSubtotalsExist = true;
					}
				}
			}
			
			// The rowSubtotal and columnSubtotal operations stay in place. Calling this again
			// prepends another set of subtotal steps.
			if (rowSubtotalsExist) {
				addDataStepsForSubtotalsForHierarchiesOnAxis("column");
			}
			
			if (columnSubtotalsExist) {
				addDataStepsForSubtotalsForHierarchiesOnAxis("row");
			}
			
		}
		
	}
	

	//true if the previous operations already hold an expandAll, drill or the same operation at one less depth on the same data item
	public boolean preceedingDataStepsForExpandDoExist(DataStepOperation dataStepOperationToCompare, List <DataStepOperation> previousDataStepOperationList) {                                           
		boolean result = false;                                                                                                                
                                                                                                                                               
		if (dataStepOperationToCompare != null && previousDataStepOperationList != null) { 
			int currentDepth = dataStepOperationToCompare.getOperationDepth();
			
			// An expand at depth 1 or less has no lower depth, so it is never treated as preceded.
			if (currentDepth <= 1)   {
				return result;
			}
			

			// This copy is built only for comparison. For an expand at depth 3 on item X, a
			// previous expandAll or drill on X at depth 2, or an operation equal to this copy at
			// depth 2, counts as preceding.
			DataStepOperation ourOperationOneLessDepth = DataStepOperation.copyWithDepth( dataStepOperationToCompare, currentDepth - 1, _dataErrorHandler);
			
			for (DataStepOperation previousDataStepOperation : previousDataStepOperationList) {
				if (previousDataStepOperation.usesOperator(DataStepOperators.expandAll) 	
					&& EqualsUtil.areEquals(previousDataStepOperation.getDataItemIdentifier(), dataStepOperationToCompare.getDataItemIdentifier())		 
					&& previousDataStepOperation.getOperationDepth() == ourOperationOneLessDepth.getOperationDepth()
					   ) {
					result = true;
				} 
				
				if (previousDataStepOperation.usesOperator(DataStepOperators.drill) 	
						&& EqualsUtil.areEquals(previousDataStepOperation.getDataItemIdentifier(), dataStepOperationToCompare.getDataItemIdentifier())		 
						&& previousDataStepOperation.getOperationDepth() == ourOperationOneLessDepth.getOperationDepth()
						   ) {
						result = true;
				}				
				
				if (previousDataStepOperation.equals(ourOperationOneLessDepth) ) {
					result = true;				
				}				
			}		
		}
	
		
		return result;
	}
	
	//we may call this for multiple depths until expand occurs
	public boolean preceedingDataStepsForExpandDoExistAtDepth(DataStepOperation dataStepOperationToCompare, List <DataStepOperation> previousDataStepOperationList, int desiredDepth) {                                           
		boolean result = false;                                                                                                                
                                                                                                                                               
		// Only expandAll counts at the requested depth. A drill or an earlier expand copy at that
		// depth does not stop a new copy from being added.
		if (dataStepOperationToCompare != null && previousDataStepOperationList != null && desiredDepth > 0  ) { 
			
			for (DataStepOperation previousDataStepOperation : previousDataStepOperationList) {
				if (previousDataStepOperation.usesOperator(DataStepOperators.expandAll) 	
					&& EqualsUtil.areEquals(previousDataStepOperation.getDataItemIdentifier(), dataStepOperationToCompare.getDataItemIdentifier())		 
					&& previousDataStepOperation.getOperationDepth() == desiredDepth
					   ) {
					result = true;
				} 
			}		
		}
	
		
		return result;
	}
	

	/**
	 * For every expand, adds copies of it for the lower depths that are not preceded yet,
	 * then rebuilds the data steps from the resulting list of operations.
	 */
	public void addMissingDataSteps() {                                                                                                            
		List <DataStepOperation> formingDataStepOperationList = new ArrayList();
		            
		List <DataStepOperation> dataStepOperationList = _dataSteps.getDataStepOperationList();                
		
		// Order is kept. Added copies go directly before the expand that needed them, and all
		// other operations pass through unchanged.
		for (int i = 0; i < dataStepOperationList.size(); i++) {
			
			//get the current operation
			DataStepOperation dataStepOperation = dataStepOperationList.get(i);
			
			if (dataStepOperation.usesOperator(DataStepOperators.expand) ) {

				//is there a preceding dataStep for one less depth? if not, we add the missing depths first
				if ( preceedingDataStepsForExpandDoExist(dataStepOperation, formingDataStepOperationList) == false ) {                             
		
					int opDepth = dataStepOperation.getOperationDepth();                                                                                                   
					
					// Each lower depth is filled in unless an expandAll covers it. For an expand
					// at depth 3 with nothing before it, the list becomes: copy at depth 1, copy
					// at depth 2, then the expand itself. For depth 1 the loop runs zero times.
					for (int depth = 1; depth < opDepth; depth++) {
						if (preceedingDataStepsForExpandDoExistAtDepth(dataStepOperation, formingDataStepOperationList, depth) == false) {
							DataStepOperation newDataStepOperation = DataStepOperation.copyWithDepth(dataStepOperation, depth, _dataErrorHandler);
							formingDataStepOperationList.add( newDataStepOperation );
						}
					}
		
				   // finally put the current expand operation
					formingDataStepOperationList.add( dataStepOperation );
				} else {
					formingDataStepOperationList.add( dataStepOperation );
				}

			} else {
				formingDataStepOperationList.add( dataStepOperation );
			}
		}                          
		
		List <String> formingDataStepStringList = new ArrayList();
		
		//prepare the output back to dataSteps datatype
		for (DataStepOperation dataStepOperation : formingDataStepOperationList ) {
			
			if (dataStepOperation != null) {
				String opExpression = dataStepOperation.getExpressionAsString();
				formingDataStepStringList.add(opExpression);
			}
			
		}		
		
		DataSteps formingDataSteps = new DataSteps(formingDataStepStringList, _dataErrorHandler);
		
		//set my original dataSteps equal to the newly formed one.
		_dataSteps = formingDataSteps;
		
	}

}
