package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.packager.PackageData;
import com.ralnoro.bidata.packager.PackageInteractionVariable;
import com.ralnoro.bidata.packager.PackageQueryPropertiesInterface;
import com.ralnoro.bidata.packager.PackageQueryRunnerInterface;
import com.ralnoro.bidata.packager.PackageRelationalQueryProperties;
import com.ralnoro.bidata.packager.PackageResult;
import com.ralnoro.bidata.packager.PackageResultDataItem;
import com.ralnoro.bidata.packager.PackageResultInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.dataitem.DataItemCardinalityInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperandInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.datastep.GenericDataStepOperand;
import com.ralnoro.bidata.query.datastep.OrderedListDataStepOperand;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.filter.expression.function.OrderedListFilterOperand;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.reportModel.ReportModelManager;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.multiResult.MultiResultInterface;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.Rom.RomUtilNavigationStep;
import com.ralnoro.bidata.util.Rom.RomUtilRank;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.data.live.definition.ParentDataDefinition;
import com.ralnoro.bireport.models.rom.RomSASReport;
import com.ralnoro.bireport.models.rom.RomVisualElement;
import com.ralnoro.bireport.models.rom.actions.RomAbstractAction;
import com.ralnoro.bireport.models.rom.actions.RomNavigationAction;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.iface.prompts.values.RomAbstractPromptValueInterface;
import com.ralnoro.bireport.models.rom.iface.prompts.values.RomCollectionMemberInterface;
import com.ralnoro.bireport.models.rom.interaction.RomInteraction;
import com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference;
import com.ralnoro.bireport.models.rom.prompts.RomPromptDefinition;
import com.ralnoro.bireport.models.rom.prompts.values.RomCollection;
import com.ralnoro.bireport.models.rom.prompts.values.RomDateValue;
import com.ralnoro.bireport.models.rom.prompts.values.RomDefaultValue;
import com.ralnoro.bireport.models.rom.prompts.values.RomMissingValue;
import com.ralnoro.bireport.models.rom.prompts.values.RomNumberValue;
import com.ralnoro.bireport.models.rom.prompts.values.RomNumericRange;
import com.ralnoro.bireport.models.rom.prompts.values.RomStringValue;
import com.ralnoro.bireport.models.rom.prompts.visual.RomPrompt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builds query properties for a data definition and runs them through a multi-result runner in the
 * constructor. Each result is wrapped in a PackageResult. Data, data items, model and type are
 * read from the first result only.
 */
public class PackageQueryRunner implements PackageQueryRunnerInterface {

	private QueryProperties _queryProperties = null;
	private MultiResultInterface _multiResult = null;
	private DataErrorHandlerInterface _dataErrorHandler = null;
	/**
	 * Set by the first getNextData that finds a result, which ends moreData.
	 */
	private boolean _dataAcquired = false;
	public static final String DEFAULT_NAME_FOR_TOTAL_COUNT = "";
	public static final String DEFAULT_LABEL_FOR_TOTAL_COUNT = "";
	/**
	 * Set in the normal path, and by every expandAll step added while preparing interactive
	 * offline data.
	 */
	private boolean _partiallyAggregatedData = false;
	private PackageQueryPropertiesInterface _packageQueryProperties = null;
	/**
	 * Filled in the constructor in the result order of the multi-result runner.
	 */
	private List<PackageResult> _packageResultList = new ArrayList<PackageResult>();

	/**
	 * @deprecated use the PackageQueryRunner constructor that takes a
	 *             ReportModelManagerInterface
	 * 
	 * Runs the query for the data definition using a new ReportModelManager.
	 * 
	 * @param dataDefinition
	 * @param serverContext
	 * @param packageQueryProperties
	 */
	@Deprecated
	public PackageQueryRunner(DataDefinition dataDefinition, ServerContextInterface serverContext,
			PackageQueryPropertiesInterface packageQueryProperties) {
		// Each runner built this way gets its own new ReportModelManager.
		this(dataDefinition, serverContext, packageQueryProperties, new ReportModelManager());

	}

	/**
	 * Method to see if this is a parent data definition where
	 * childQueryRelationshipType is independent.
	 * 
	 * @param dataDefinition
	 * @return Boolean. True if this is a parent data definition where
	 *         childQueryRelationshipType is independent. False if not.
	 *
	 */
	public boolean isParentWithIndependentChildren(DataDefinition dataDefinition) {
		// False for anything that is not a ParentDataDefinition, and for a parent whose
		// relationship type is not "independent".
		boolean result = false;
		if (dataDefinition instanceof ParentDataDefinition) {
			ParentDataDefinition parentDataDefinition = (ParentDataDefinition) dataDefinition;
			if (EqualsUtil.areEquals(parentDataDefinition.getChildQueryRelationshipType(), "independent")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Runs the query for the data definition. Parent data definitions with
	 * independent children that request interactive offline data are handled
	 * per child; everything else is handled as a normal data definition.
	 * 
	 * @param dataDefinition
	 * @param serverContext
	 * @param packageQueryProperties
	 * @param reportModelManager
	 */
	public PackageQueryRunner(DataDefinition dataDefinition, ServerContextInterface serverContext,
			PackageQueryPropertiesInterface packageQueryProperties, ReportModelManagerInterface reportModelManager) {
		// The per-child path is taken only when both conditions hold. A parent with independent
		// children in default or custom state goes through the normal path.
		if (isParentWithIndependentChildren(dataDefinition) && isInteractiveOfflineDataRequested(packageQueryProperties)) {
			initializeForInteractiveOfflineForCustomGraph(dataDefinition, serverContext, packageQueryProperties, reportModelManager);
		} else {
			initializeForNormalDataDefinition(dataDefinition, serverContext, packageQueryProperties, reportModelManager);
		}
	}

	/**
	 * Method to build the PackageInteractiveInfo list. For independent child
	 * data definitions, there is one PackageInteractiveInfo object per child
	 * data definition. Otherwise there is one PackageInteractiveInfo object.
	 * 
	 * @param romDataDefinition
	 * @return List<PackageInteractiveInfo> list of PackageInteractiveInfo
	 *         objects.
	 */
	public List<PackageInteractiveInfo> buildPackageInteractiveInfoList(RomDataDefinition romDataDefinition) {
		List<PackageInteractiveInfo> packageInteractiveInfoList = new ArrayList<PackageInteractiveInfo>();
		// One info per child only when the children are independent; otherwise one info covers the
		// whole definition.
		if (romDataDefinition instanceof RomParentDataDefinition) {
			RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
			if (EqualsUtil.areEquals(romParentDataDefinition.getChildQueryRelationshipType(), "independent")) {
				List<RomDataDefinition> romDataDefinitionList = romParentDataDefinition.getDataDefinitionList();
				for (RomDataDefinition childRomDataDefinition : romDataDefinitionList) {
					PackageInteractiveInfo interactiveInfo = new PackageInteractiveInfo(childRomDataDefinition);
					packageInteractiveInfoList.add(interactiveInfo);
				}
			} else {
				PackageInteractiveInfo interactiveInfo = new PackageInteractiveInfo(romDataDefinition);
				packageInteractiveInfoList.add(interactiveInfo);
			}
		} else {
			PackageInteractiveInfo interactiveInfo = new PackageInteractiveInfo(romDataDefinition);
			packageInteractiveInfoList.add(interactiveInfo);
		}
		return packageInteractiveInfoList;
	}

	/**
	 * Initialize for interactive offline data for a parent data definition
	 * with independent children. Each child is tracked in its own
	 * PackageInteractiveInfo and yields its own result.
	 * 
	 * @param dataDefinition
	 * @param serverContext
	 * @param packageQueryProperties
	 * @param reportModelManager
	 */
	public void initializeForInteractiveOfflineForCustomGraph(DataDefinition dataDefinition, ServerContextInterface serverContext,
			PackageQueryPropertiesInterface packageQueryProperties, ReportModelManagerInterface reportModelManager) {
		_packageQueryProperties = packageQueryProperties;
		_dataErrorHandler = new DataErrorHandler();
		// 0 means no timeout was provided; only a positive value is copied into the query limits.
		int socketTimeout = 0;
		if (packageQueryProperties instanceof PackageRelationalQueryProperties) {
			socketTimeout = ((PackageRelationalQueryProperties) packageQueryProperties).getSocketTimeout();
		}

		RomDataDefinition romDataDefinition = RomUtil.constructRomDataDefinition(dataDefinition);

		RomSASReport romSASReport = RomUtil.constructRomSASReport(dataDefinition, _dataErrorHandler);

		/*
		 * If the ROM data definition has a parent data definition, the
		 * interactions target the parent; otherwise they target the ROM data
		 * definition itself.
		 */
		RomDataDefinition dataDefinitionTargettedByInteractions = romDataDefinition;
		// Unlike the normal path, the parent's child list is left unchanged here, so every
		// independent child is still queried.
		if (romDataDefinition.getParent() instanceof RomDataDefinition) {
			dataDefinitionTargettedByInteractions = (RomDataDefinition) romDataDefinition.getParent();
		}

		/*
		 * The brush column request is made once on the query properties for
		 * all children.
		 */
		boolean addBrushColumn = false;

		boolean requestGatherInteractiveOfflineData = isInteractiveOfflineDataRequested(packageQueryProperties);
		boolean isDefaultState = isDefaultState(packageQueryProperties);
		// Custom state applies only when neither default state nor gather mode was requested.
		boolean isCustomState = !isDefaultState && !requestGatherInteractiveOfflineData;

		List<PackageInteractiveInfo> interactiveInfoList = new ArrayList<PackageInteractiveInfo>();
		// One info per independent child, so each child is judged, adjusted and queried on its
		// own.
		interactiveInfoList = buildPackageInteractiveInfoList(romDataDefinition);

		for (PackageInteractiveInfo interactiveInfo : interactiveInfoList) {
			interactiveInfo.setGatherInteractiveOfflineData(requestGatherInteractiveOfflineData);
			interactiveInfo.setIsDefaultState(isDefaultState);
			interactiveInfo.setIsCustomState(isCustomState);
		}

		/*
		 * We run in one of three modes:
		 * 1. gather data mode
		 * 2. default state mode
		 * 3. custom state mode
		 * 
		 * In gather data mode each PackageInteractiveInfo may still be turned
		 * off or reset to the default state below.
		 */
		if (requestGatherInteractiveOfflineData) {

			for (PackageInteractiveInfo interactiveInfo : interactiveInfoList) {
				// These two steps are cleared when the ROM is prepared for gathering, and added
				// back afterwards.
				interactiveInfo.addDataStep(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted));
				interactiveInfo.addDataStep(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsAlways));

				// Reset before the checks. Only the first matching condition below turns it back
				// on. The slider case and the distinct-count-on-detail case also request
				// aggregatable detail.
				interactiveInfo.setRequestInteractiveOffline(false);

				// The slider and filter-target checks use the parent, so they give the same answer
				// for every child; the other checks use this child.
				if (RomUtil.isThisDataDefinitionTheTargetOfASlider(dataDefinitionTargettedByInteractions, romSASReport,
						serverContext.getDataProviderManager(), _dataErrorHandler, socketTimeout)) {
					interactiveInfo.setDoRequestAggregatableDetail(true);
					interactiveInfo.setRequestInteractiveOffline(true);
				} else if (RomUtil.hasPageAxisMultidimensionalDataItems(interactiveInfo.getRomDataDefinition())) {
					interactiveInfo.setRequestInteractiveOffline(true);
				} else if (RomUtil.hasVisibleMultidimensionalDataItems(interactiveInfo.getRomDataDefinition())) {
					interactiveInfo.setRequestInteractiveOffline(true);
				} else if (RomUtil.isThisDataDefinitionTheTargetOfAnInteractionAgainstAHiddenColumn(dataDefinitionTargettedByInteractions, interactiveInfo.getRomDataDefinition(), romSASReport)) {
					interactiveInfo.setRequestInteractiveOffline(true);
				} else if (RomUtil.isTotalOrSubtotalOn(interactiveInfo.getRomDataDefinition())) {
					interactiveInfo.setRequestInteractiveOffline(true);
				} else if (RomUtil.isThisDataDefinitionTheTargetOfAFilter(dataDefinitionTargettedByInteractions, romSASReport)
						&& RomUtil.doesThisContainVisiblePostAggregateCalculation(interactiveInfo.getRomDataDefinition())) {
					interactiveInfo.setRequestInteractiveOffline(true);
				} else if (RomUtil.doesDataDefinitionHaveVisibleCountDistinctDataItem(interactiveInfo.getRomDataDefinition(), _dataErrorHandler, socketTimeout) && LasrQueryRunnerHelper.isDetail(interactiveInfo.getRomDataDefinition())) {
					interactiveInfo.setDoRequestAggregatableDetail(true);
					interactiveInfo.setRequestInteractiveOffline(true);
				}

				/*
				 * Interactive offline data is requested; check for content that
				 * cannot be supported with partially aggregated data.
				 */
				if (interactiveInfo.getRequestInteractiveOffline() && !interactiveInfo.getTurnOffInteractive()) {

					/*
					 * Post aggregate calculations are only supported when they
					 * are total count percent calculations against the grand
					 * total.
					 */
					if (RomUtil.doesThisContainVisiblePostAggregateCalculation(interactiveInfo.getRomDataDefinition())
							&& !RomUtil.isOnlyVisiblePostAggregateCalculationOfTypeAndTotal(interactiveInfo.getRomDataDefinition(), "totalCountPercent",
									"grandTotal")) {
						interactiveInfo.setTurnOffInteractive(true);
						interactiveInfo.setResetToDefaultState(true);
					}

					/*
					 * Now, determine if there are any "lookup" data items.
					 */
					if (RomUtil.hasVisibleLookupDataItems(interactiveInfo.getRomDataDefinition(), interactiveInfo.getDataSteps(), _dataErrorHandler)) {
						interactiveInfo.setTurnOffInteractive(true);
						interactiveInfo.setResetToDefaultState(true);
					}

					/*
					 * A defined rank also turns off interactive data.
					 */
					if (RomUtilRank.hasDefinedRank(interactiveInfo.getRomDataDefinition())) {
						interactiveInfo.setTurnOffInteractive(true);
						interactiveInfo.setResetToDefaultState(true);
					}

					/*
					 * Time series bins whose values change depending on the
					 * interactions also turn off interactive data.
					 */
					if (RomUtil.doesDataDefinitionHaveVisibleBinnedTimeSeriesBinThatChangesOnInteractions(interactiveInfo.getRomDataDefinition())) {
						interactiveInfo.setTurnOffInteractive(true);
						interactiveInfo.setResetToDefaultState(true);
					}
				}

				/*
				 * Interactive data is not supported for this data definition.
				 */
				if (interactiveInfo.getTurnOffInteractive()) {
					DataError error = new DataError(ErrorLevel.Warn, ErrorType.InteractiveDataNotSupported,
							new Exception("interactive data turned off because partially aggregated not supported"));
					// The warning goes into this info's own error handler, which is later copied
					// into its query modifiers rather than into the runner's handler.
					interactiveInfo.getDataErrorHandler().addError(error);

					interactiveInfo.setGatherInteractiveOfflineData(false);
					interactiveInfo.setDoRequestAggregatableDetail(false);

					if (interactiveInfo.getResetToDefaultState()) {
						interactiveInfo.setIsDefaultState(true);
					}
				}
				/*
				 * Nothing requires interactive offline data, so turn it off.
				 */
				else if (!interactiveInfo.getRequestInteractiveOffline()) {
					interactiveInfo.setTurnOffInteractive(true);
				}
				/*
				 * Interactive offline data is still requested.
				 */
				else {

					/*
					 * Distinct count measures require the aggregatable detail.
					 */
					if (RomUtil.doesDataDefinitionHaveVisibleCountDistinctDataItem(interactiveInfo.getRomDataDefinition(), _dataErrorHandler, socketTimeout)) {
						interactiveInfo.setDoRequestAggregatableDetail(true);
					}

					// Only an info that still requests interactive data is marked as partially
					// aggregated; detail children are cleared again below.
					interactiveInfo.setPartiallyAggregatedData(true);
				}
			}
		}

		for (PackageInteractiveInfo interactiveInfo : interactiveInfoList) {
			if (interactiveInfo.getGatherInteractiveOfflineData()) {
				// The same depth is used for every child.
				int drillDepth = getInteractiveDrillDepth(packageQueryProperties);

				// Page axis items are moved first, so the call below sees them as visible and
				// expands them like any other visible item.
				movePageAxisMultidimensionalItemsOntoVisibleAxis(interactiveInfo.getRomDataDefinition());

				modifyRomAndAddDataStepsForInteractiveOfflineData(dataDefinitionTargettedByInteractions, interactiveInfo.getRomDataDefinition(), interactiveInfo.getDataSteps(), romSASReport,
						drillDepth);

				// The same arguments are used on every iteration, so each iteration yields the
				// same value.
				addBrushColumn = RomUtil.isThisDataDefinitionTheTargetOfABrush(dataDefinitionTargettedByInteractions, romSASReport);

				// Do not normalize the results
				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.doNotNormalizeData);
				interactiveInfo.addDataStep(dataStepOperation);

				// Do not perform Mid Tier Sorting
				dataStepOperation = new DataStepOperation(DataStepOperators.doNotMidTierSort);
				interactiveInfo.addDataStep(dataStepOperation);

				interactiveInfo.addDataStep(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted));
				interactiveInfo.addDataStep(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsAlways));

				if (interactiveInfo.getDoRequestAggregatableDetail()) {
					setAggregatableDetail(interactiveInfo.getRomDataDefinition());
				}

			} else if (interactiveInfo.getIsDefaultState()) {

				// Prompt and drill filters are looked up against the parent, because the
				// interactions target it.
				modifyFiltersWithDefaultStateFromPrompt(interactiveInfo.getDataDetailFilter(), interactiveInfo.getBrushDetailFilter(), dataDefinitionTargettedByInteractions, romSASReport);
				// Get the filter from the drills of other visuals
				modifyFiltersWithDefaultStateFromOtherVisualDrills(interactiveInfo.getDataDetailFilter(), interactiveInfo.getBrushDetailFilter(), dataDefinitionTargettedByInteractions,
						romSASReport);

				// A brush column is requested for the whole query as soon as any child has a brush
				// filter.
				if (interactiveInfo.getBrushDetailFilter().isFilterDefined()) {
					addBrushColumn = true;
				}

			} else if (interactiveInfo.getIsCustomState()) {
				/*
				 * Custom state: use the filters and data steps provided in the
				 * query properties. These are empty if none were provided.
				 */

				RomUtil.clearNavigationSteps(romDataDefinition);
				// Every child receives the same filters and steps from the query properties.
				interactiveInfo.setDataDetailFilter(getInteractiveFilterIfDefined(packageQueryProperties, "DATA_DETAIL_FILTER"));
				interactiveInfo.setBrushDetailFilter(getInteractiveFilterIfDefined(packageQueryProperties, "BRUSH_DETAIL_FILTER"));

				interactiveInfo.setDataSteps(getInteractiveDataStepsIfDefined(packageQueryProperties));
			}

		}

		Locale locale = Locale.getDefault();
		List<DataItemCardinalityInterface> dataItemCardinalityList = new ArrayList<DataItemCardinalityInterface>();

		QueryLimits queryLimits = new QueryLimits();
		if (socketTimeout > 0) {
			queryLimits.setSocketTimeout(socketTimeout);
		}

		queryLimits = processPackageRelationalQueryProperties(queryLimits, packageQueryProperties);

		// Detail queries are never treated as partially aggregated data
		for (PackageInteractiveInfo interactiveInfo : interactiveInfoList) {
			if (interactiveInfo.getPartiallyAggregatedData() && LasrQueryRunnerHelper.isDetail(interactiveInfo.getRomDataDefinition())) {

				interactiveInfo.setPartiallyAggregatedData(false);
			}
		}

		List<QueryInteractiveModifiers> queryInteractiveModifierList = new ArrayList<QueryInteractiveModifiers>();
		for (PackageInteractiveInfo interactiveInfo : interactiveInfoList) {

			QueryInteractiveModifiers queryInteractiveModifiers = new QueryInteractiveModifiers();
			queryInteractiveModifiers.setPartiallyAggregatedData(interactiveInfo.getPartiallyAggregatedData());
			queryInteractiveModifiers.setAggregetableDetail(interactiveInfo.getDoRequestAggregatableDetail());
			queryInteractiveModifiers.setDataSteps(interactiveInfo.getDataSteps());
			queryInteractiveModifiers.setDataDetailFilter(interactiveInfo.getDataDetailFilter());
			queryInteractiveModifiers.setBrushDetailFilter(interactiveInfo.getBrushDetailFilter());
			queryInteractiveModifiers.addErrorsFromErrorHandler(interactiveInfo.getDataErrorHandler());
			
			queryInteractiveModifierList.add(queryInteractiveModifiers);
		}
		Filter parentDataDetailFilter = new Filter();
		Filter parentBrushDetailFilter = new Filter();
		DataSteps dataSteps = new DataSteps();
		// The top-level filters and data steps are empty. Each child's own filters and steps
		// travel in its QueryInteractiveModifiers entry.
		_queryProperties = new QueryProperties(serverContext, romDataDefinition, parentDataDetailFilter,
				parentBrushDetailFilter, locale, dataItemCardinalityList, dataSteps, _dataErrorHandler, queryLimits, queryInteractiveModifierList);

		_queryProperties.setReportModelManager(reportModelManager);

		if (addBrushColumn) {
			_queryProperties.setRequestBrushColumn(true);
		}

		_multiResult = ResultQueryRunnerFactory.getMultiResultQueryRunner(_queryProperties);
		_multiResult.initialize();
		int resultCount = _multiResult.getResultCount();
		for (int resultIndex = 0; resultIndex < resultCount; resultIndex++) {
			InternalResultInterface internalResult = _multiResult.getInternalResult(resultIndex);
			QueryProperties queryProperties = _multiResult.getQueryProperties(resultIndex);
			if (queryProperties == null) {
				queryProperties = _queryProperties;
			}

			// We default to false
			boolean partiallyAggregatedData = false;

			// With one info, every result takes its flag. Otherwise result i takes the flag of
			// info i by position, and results past the end of the list stay false.
			if (interactiveInfoList.size() == 1) {
				partiallyAggregatedData = interactiveInfoList.get(0).getPartiallyAggregatedData();
			} else {
				if (resultIndex < interactiveInfoList.size()) {
					partiallyAggregatedData = interactiveInfoList.get(resultIndex).getPartiallyAggregatedData();
				}
			}

			PackageResult packageResult = new PackageResult(internalResult, queryProperties, partiallyAggregatedData, getMaxCellsToProduce());

			List<DataDefinition> dataDefinitionList = new ArrayList<DataDefinition>();
			DataDefinition sourceDataDefinition = dataDefinition;
			if (dataDefinition instanceof ParentDataDefinition) {
				ParentDataDefinition parentDataDefinition = (ParentDataDefinition) dataDefinition;
				dataDefinitionList = parentDataDefinition.getDataDefinitionList();
				// Result i is matched to child i of the parent; if there is no such child, the
				// whole data definition is used.
				if (dataDefinitionList != null && resultIndex < dataDefinitionList.size()) {
					sourceDataDefinition = dataDefinitionList.get(resultIndex);
				}
			}

			// Set the consumer data model of the result from its child data definition
			RomUtil.setConsumerDataModelForIndependentChild(packageResult, sourceDataDefinition);
			_packageResultList.add(packageResult);
		}
	}

	public void initializeForNormalDataDefinition(DataDefinition dataDefinition, ServerContextInterface serverContext,
			PackageQueryPropertiesInterface packageQueryProperties, ReportModelManagerInterface reportModelManager) {
		_packageQueryProperties = packageQueryProperties;
		_dataErrorHandler = new DataErrorHandler();

		int socketTimeout = 0;
		if (packageQueryProperties instanceof PackageRelationalQueryProperties) {
			socketTimeout = ((PackageRelationalQueryProperties) packageQueryProperties).getSocketTimeout();
		}

		RomDataDefinition romDataDefinition = RomUtil.constructRomDataDefinition(dataDefinition);

		RomSASReport romSASReport = RomUtil.constructRomSASReport(dataDefinition, _dataErrorHandler);

		/*
		 * If the ROM data definition has a parent data definition, the parent
		 * gets it as its only child and is used both as the queried data
		 * definition and as the one targeted by interactions.
		 */
		RomDataDefinition dataDefinitionTargettedByInteractions = romDataDefinition;

		// The parent's child list is replaced with a list holding only this child. The parent then
		// serves as both the queried definition and the interaction target, and any other children
		// it held are dropped from it.
		if (dataDefinitionTargettedByInteractions.getParent() instanceof RomParentDataDefinition) {
			RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) dataDefinitionTargettedByInteractions.getParent();
			List<RomDataDefinition> romDataDefinitionList = new ArrayList<RomDataDefinition>();
			romDataDefinitionList.add(dataDefinitionTargettedByInteractions);
			romParentDataDefinition.setDataDefinitionList(romDataDefinitionList);
			romDataDefinition = romParentDataDefinition;
			dataDefinitionTargettedByInteractions = romParentDataDefinition;
		}

		QueryLimits queryLimits = new QueryLimits();
		if (socketTimeout > 0) {
			queryLimits.setSocketTimeout(socketTimeout);
		}
		queryLimits = processPackageRelationalQueryProperties(queryLimits, packageQueryProperties);

		Filter dataDetailFilter = new Filter();
		Filter brushDetailFilter = new Filter();
		DataSteps dataSteps = new DataSteps();
		boolean addBrushColumn = false;

		/*
		 * We run in one of three modes:
		 * 1. gather data mode
		 * 2. default state mode
		 * 3. custom state mode
		 */
		boolean requestGatherInteractiveOfflineData = isInteractiveOfflineDataRequested(packageQueryProperties);
		boolean doRequestAggregatableDetail = false;
		boolean isDefaultState = isDefaultState(packageQueryProperties);
		boolean isCustomState = !isDefaultState;

		if (requestGatherInteractiveOfflineData) {
			isCustomState = false;

			dataSteps.add(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted));
			dataSteps.add(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsAlways));

			boolean turnOffInteractive = false;
			boolean resetToDefaultState = false;

			List<RomDataDefinition> romDataDefinitionList = new ArrayList<RomDataDefinition>();
			if (romDataDefinition instanceof RomParentDataDefinition) {
				RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
				romDataDefinitionList.addAll(romParentDataDefinition.getDataDefinitionList());
			} else {
				romDataDefinitionList.add(romDataDefinition);
			}

			if (romDataDefinitionList != null) {

				boolean requestInteractiveOffline = false;
				// Per child, only the first matching condition applies. A match in any child
				// requests interactive offline data for the whole definition.
				for (RomDataDefinition testRomDataDefinition : romDataDefinitionList) {
					// The slider check looks at the interaction target, not at
					// testRomDataDefinition, so it gives the same answer for every child.
					if (RomUtil.isThisDataDefinitionTheTargetOfASlider(dataDefinitionTargettedByInteractions, romSASReport,
							serverContext.getDataProviderManager(), _dataErrorHandler, socketTimeout)) {
						doRequestAggregatableDetail = true;
						requestInteractiveOffline = true;
					} else if (RomUtil.hasVisibleMultidimensionalDataItems(testRomDataDefinition)) {
						requestInteractiveOffline = true;
					} else if (RomUtil.isThisDataDefinitionTheTargetOfAnInteractionAgainstAHiddenColumn(dataDefinitionTargettedByInteractions, testRomDataDefinition, romSASReport)) {
						requestInteractiveOffline = true;
					} else if (RomUtil.isTotalOrSubtotalOn(testRomDataDefinition)) {
						requestInteractiveOffline = true;
					} else if (RomUtil.isThisDataDefinitionTheTargetOfAFilter(dataDefinitionTargettedByInteractions, romSASReport)
							&& RomUtil.doesThisContainVisiblePostAggregateCalculation(testRomDataDefinition)) {
						requestInteractiveOffline = true;
					} else if (RomUtil.doesDataDefinitionHaveVisibleCountDistinctDataItem(testRomDataDefinition, _dataErrorHandler, socketTimeout) && LasrQueryRunnerHelper.isDetail(testRomDataDefinition)) {
						doRequestAggregatableDetail = true;
						requestInteractiveOffline = true;
					}
				}

				// When nothing needs interactive data, it is turned off without a reset and
				// without a warning. If default state was not also requested, neither the default
				// branch nor the custom branch below runs. The query then keeps empty filters and
				// only the two show-unformatted steps.
				if (!requestInteractiveOffline) {
					turnOffInteractive = true;
				}

				for (RomDataDefinition testRomDataDefinition : romDataDefinitionList) {

					// Once interactive data is off, the remaining children are not checked.
					if (!turnOffInteractive) {
						/*
						 * Post aggregate calculations are only supported when
						 * they are total count percent calculations against the
						 * grand total.
						 */
						if (RomUtil.doesThisContainVisiblePostAggregateCalculation(testRomDataDefinition)
								&& !RomUtil.isOnlyVisiblePostAggregateCalculationOfTypeAndTotal(testRomDataDefinition, "totalCountPercent",
										"grandTotal")) {
							// A single failing child turns interactive data off for every child,
							// and the query falls back to the default state.
							turnOffInteractive = true;
							resetToDefaultState = true;
						}

						/*
						 * Now, determine if there are any "lookup" data items.
						 */
						if (RomUtil.hasVisibleLookupDataItems(testRomDataDefinition, dataSteps, _dataErrorHandler)) {
							turnOffInteractive = true;
							resetToDefaultState = true;
						}

						/*
						 * A defined rank also turns off interactive data.
						 */
						if (RomUtilRank.hasDefinedRank(testRomDataDefinition)) {
							turnOffInteractive = true;
							resetToDefaultState = true;
						}

						/*
						 * Time series bins whose values change depending on
						 * the interactions also turn off interactive data.
						 */
						if (RomUtil.doesDataDefinitionHaveVisibleBinnedTimeSeriesBinThatChangesOnInteractions(testRomDataDefinition)) {
							turnOffInteractive = true;
							resetToDefaultState = true;
						}
					}
				}
			}

			/*
			 * Interactive data is not supported, or not needed.
			 */
			if (turnOffInteractive) {
				requestGatherInteractiveOfflineData = false;
				doRequestAggregatableDetail = false;
				// The warning is added only on a reset; a turn-off because nothing needed
				// interactive data is silent.
				if (resetToDefaultState) {
					isDefaultState = true;
					DataError error = new DataError(ErrorLevel.Warn, ErrorType.InteractiveDataNotSupported,
							new Exception("interactive data turned off because partially aggregated not supported"));
					_dataErrorHandler.addError(error);
				}

			} else {

				for (RomDataDefinition testRomDataDefinition : romDataDefinitionList) {
					/*
					 * Distinct count measures require the aggregatable detail.
					 */
					if (RomUtil.doesDataDefinitionHaveVisibleCountDistinctDataItem(testRomDataDefinition, _dataErrorHandler, socketTimeout)) {
						doRequestAggregatableDetail = true;
					}
				}
				// Set only when gathering stays on; it is cleared again further down for detail
				// queries.
				_partiallyAggregatedData = true;

			}
		}

		if (requestGatherInteractiveOfflineData) {
			int drillDepth = getInteractiveDrillDepth(packageQueryProperties);

			List<RomDataDefinition> romDataDefinitionList = new ArrayList<RomDataDefinition>();
			if (romDataDefinition instanceof RomParentDataDefinition) {
				RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
				romDataDefinitionList = romParentDataDefinition.getDataDefinitionList();
			} else {
				romDataDefinitionList.add(romDataDefinition);
			}

			if (romDataDefinitionList != null) {
				for (RomDataDefinition dataDefinitionToAdjust : romDataDefinitionList) {

					modifyRomAndAddDataStepsForInteractiveOfflineData(dataDefinitionTargettedByInteractions, dataDefinitionToAdjust, dataSteps, romSASReport, drillDepth);
					// The same arguments are used on every iteration, so each assignment yields
					// the same value.
					addBrushColumn = RomUtil.isThisDataDefinitionTheTargetOfABrush(dataDefinitionTargettedByInteractions, romSASReport);

					// Do not normalize the results
					DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.doNotNormalizeData);
					dataSteps.add(dataStepOperation);

					// Do not perform Mid Tier Sorting
					dataStepOperation = new DataStepOperation(DataStepOperators.doNotMidTierSort);
					dataSteps.add(dataStepOperation);

					dataSteps.add(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsIfSorted));
					dataSteps.add(new DataStepOperation(DataStepOperators.showUnformattedColumnsForUserDefinedFormatsAlways));

					// Turns every relational and multidimensional query of this child into a
					// detail query.
					if (doRequestAggregatableDetail) {
						setAggregatableDetail(dataDefinitionToAdjust);
					}

				}
			}

		} else if (isDefaultState) {

			modifyFiltersWithDefaultStateFromPrompt(dataDetailFilter, brushDetailFilter, dataDefinitionTargettedByInteractions, romSASReport);
			// Get the filter from the drills of other visuals
			modifyFiltersWithDefaultStateFromOtherVisualDrills(dataDetailFilter, brushDetailFilter, dataDefinitionTargettedByInteractions, romSASReport);

			if (brushDetailFilter.isFilterDefined()) {
				addBrushColumn = true;
			}

		} else if (isCustomState) {
			/*
			 * Custom state: use the filters and data steps provided in the
			 * query properties. These are empty if none were provided.
			 */

			RomUtil.clearNavigationSteps(romDataDefinition);
			if (romDataDefinition instanceof RomParentDataDefinition) {
				RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
				List<RomDataDefinition> childRomDataDefinitionList = romParentDataDefinition.getDataDefinitionList();
				if (childRomDataDefinitionList != null) {
					for (RomDataDefinition childDataDefinition : childRomDataDefinitionList) {
						RomUtil.clearNavigationSteps(childDataDefinition);
					}
				}
			}

			dataDetailFilter = getInteractiveFilterIfDefined(packageQueryProperties, "DATA_DETAIL_FILTER");
			brushDetailFilter = getInteractiveFilterIfDefined(packageQueryProperties, "BRUSH_DETAIL_FILTER");

			dataSteps = getInteractiveDataStepsIfDefined(packageQueryProperties);
		}

		Locale locale = Locale.getDefault();
		List<DataItemCardinalityInterface> dataItemCardinalityList = new ArrayList<DataItemCardinalityInterface>();

		// Detail queries are never treated as partially aggregated data
		if (_partiallyAggregatedData && LasrQueryRunnerHelper.isDetail(romDataDefinition)) {
			_partiallyAggregatedData = false;

		}

		List<QueryInteractiveModifiers> queryInteractiveModifierList = new ArrayList<QueryInteractiveModifiers>();
		// In this path the modifier carries only the partially aggregated flag. The filters and
		// data steps go into the QueryProperties directly.
		QueryInteractiveModifiers queryInteractiveModifier = new QueryInteractiveModifiers();
		queryInteractiveModifier.setPartiallyAggregatedData(_partiallyAggregatedData);
		queryInteractiveModifierList.add(queryInteractiveModifier);
		
		_queryProperties = new QueryProperties(serverContext, romDataDefinition, dataDetailFilter,
				brushDetailFilter, locale, dataItemCardinalityList, dataSteps, _dataErrorHandler, queryLimits, queryInteractiveModifierList);
		
		_queryProperties.setReportModelManager(reportModelManager);

		if (doRequestAggregatableDetail) {
			boolean notForTransferAggregatableCountDistinctCharacterColumns = false;
			_queryProperties.setAggregatableDetail(notForTransferAggregatableCountDistinctCharacterColumns);
		}

		if (addBrushColumn) {
			_queryProperties.setRequestBrushColumn(true);
		}

		/*
		 * For detail queries, raise the detail page size to the number of rows
		 * that fit in the max cells to produce.
		 */
		modifyQueryLimitsToReduceDetailPaging(_queryProperties);

		_multiResult = ResultQueryRunnerFactory.getMultiResultQueryRunner(_queryProperties);
		_multiResult.initialize();
		int resultCount = _multiResult.getResultCount();
		for (int resultIndex = 0; resultIndex < resultCount; resultIndex++) {
			InternalResultInterface internalResult = _multiResult.getInternalResult(resultIndex);
			QueryProperties queryProperties = _multiResult.getQueryProperties(resultIndex);
			// A result without its own properties falls back to the shared ones.
			if (queryProperties == null) {
				queryProperties = _queryProperties;
			}

			PackageResult packageResult = new PackageResult(internalResult, queryProperties, _partiallyAggregatedData, getMaxCellsToProduce());

			// Result i is matched by position to child i of a parent. The whole data definition is
			// used when there is no such child.
			DataDefinition targetDataDefinition = getDataDefinitionForIndex(dataDefinition, resultIndex);

			RomUtil.setConsumerDataModel(packageResult, targetDataDefinition);
			_packageResultList.add(packageResult);
		}

	}

	/**
	 * For detail queries, raises the detail page size to the number of rows
	 * that fit in the max cells to produce for the visible columns.
	 * 
	 */
	public void modifyQueryLimitsToReduceDetailPaging(QueryProperties queryProperties) {
		if (queryProperties != null && queryProperties.isDetail()) {
			int totalVisibleColumns = queryProperties.getVisibleCategoryColumnCount();
			totalVisibleColumns += queryProperties.getVisibleOrAggregatedMeasureCount();
			// With no visible columns nothing changes, which also avoids a division by zero.
			if (totalVisibleColumns > 0) {

				long maxCellsToProduce = getMaxCellsToProduce();
				// Worked example: 250000 cells over 5 category columns and 3 measures is 250000 /
				// 8 = 31250 rows. The page size is only ever raised by this, never lowered.
				int rowsToPassAlongCount = (int) maxCellsToProduce / totalVisibleColumns;
				int existingDetailPageSize = queryProperties.getQueryLimits().getDetailPageSize();
				if (rowsToPassAlongCount > existingDetailPageSize) {
					queryProperties.getQueryLimits().setDetailPageSize(rowsToPassAlongCount);
				}
			}
		}
	}

	/**
	 * Get the data definition associated with the result at the passed in index
	 * 
	 * @return DataDefinition
	 */
	public DataDefinition getDataDefinitionForIndex(DataDefinition dataDefinition, int index) {
		DataDefinition sourceDataDefinition = dataDefinition;
		if (dataDefinition instanceof ParentDataDefinition) {
			ParentDataDefinition parentDataDefinition = (ParentDataDefinition) dataDefinition;
			List<DataDefinition> dataDefinitionList = parentDataDefinition.getDataDefinitionList();
			if (dataDefinitionList != null && index < dataDefinitionList.size()) {
				sourceDataDefinition = dataDefinitionList.get(index);
			}
		}
		return sourceDataDefinition;
	}

	/**
	 * Checks to see if the default state was requested.
	 * 
	 * @param packageQueryProperties.
	 * @return boolean Value is defaultState if provided or false otherwise
	 *         (indicating that its not in default state)
	 */
	private boolean isDefaultState(PackageQueryPropertiesInterface packageQueryProperties) {
		boolean result = false;
		// Non-relational properties never request default state.
		if (packageQueryProperties instanceof PackageRelationalQueryProperties) {
			PackageRelationalQueryProperties relationalProperties = (PackageRelationalQueryProperties) packageQueryProperties;
			if (relationalProperties.getDefaultState()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Method to process the packageRelationaQueryProperties.
	 * 
	 * @param incomingQueryLimits The initial queryLimits.
	 * @param packageQueryProperties The packageQueryProperties object.
	 * 
	 * @return queryLimits
	 */
	private QueryLimits processPackageRelationalQueryProperties(QueryLimits incomingQueryLimits, Object packageQueryProperties) {
		QueryLimits queryLimits = incomingQueryLimits;
		if (packageQueryProperties instanceof PackageRelationalQueryProperties) {
			PackageRelationalQueryProperties packageRelationalQueryPropeties = (PackageRelationalQueryProperties) packageQueryProperties;

			QueryLimits storedQueryLimits = ((PackageRelationalQueryProperties) packageQueryProperties).getQueryLimits();
			if (storedQueryLimits != null) {
				// Stored limits replace the incoming object entirely. A socket timeout that the
				// caller set on the incoming limits is therefore not applied when stored limits
				// exist.
				queryLimits = storedQueryLimits;
			}

			boolean responsiveUserAttached = ((PackageRelationalQueryProperties) packageQueryProperties).getResponsiveUserAttached();
			// Only true is applied; false keeps whatever the limits already hold.
			if (responsiveUserAttached) {
				queryLimits.setResponsiveUserAttached(responsiveUserAttached);
			}

			long cardinalityLimitOnGroupBy = ((PackageRelationalQueryProperties) packageQueryProperties).getCardinalityLimitOnGroupBy();
			// Zero or negative means not provided, and the limits keep their own value; the same
			// rule holds for the positive checks below.
			if (cardinalityLimitOnGroupBy > 0) {
				queryLimits.setCardinalityLimitOnGroupBy(cardinalityLimitOnGroupBy);
			}

			long maxAcceptableQuerySize = ((PackageRelationalQueryProperties) packageQueryProperties).getAllowAnyQueryToRunOnDatasetsSmallerThan();
			if (maxAcceptableQuerySize > 0) {
				queryLimits.setAllowAnyQueryToRunOnDatasetsSmallerThan(maxAcceptableQuerySize);
			}

			int distinctCountServerLimit = ((PackageRelationalQueryProperties) packageQueryProperties).getDistinctCountServerLimit();
			// Unlike the other numeric limits, any nonzero value is applied here, including a
			// negative one.
			if (distinctCountServerLimit != 0) {
				queryLimits.setDistinctCountServerLimit(distinctCountServerLimit);
			}

			int returnedFromServerSummarizedResultLimit = ((PackageRelationalQueryProperties) packageQueryProperties).getReturnedFromServerSummarizedRowLimit();

			if (returnedFromServerSummarizedResultLimit > 0) {
				queryLimits.setReturnedFromServerSummarizedRowLimit(returnedFromServerSummarizedResultLimit);
			}

			if (packageRelationalQueryPropeties.getCheckCardinalityBeforeQueryDefined()) {
				boolean checkCardinalityBeforeQuery = ((PackageRelationalQueryProperties) packageQueryProperties).getCheckCardinalityBeforeQuery();
				// Only a defined true is applied; a defined false leaves the limits unchanged.
				if (checkCardinalityBeforeQuery) {
					queryLimits.setCheckCardinalityBeforeQuery(true);
				}
			}

			if (packageRelationalQueryPropeties.getCheckCardinalityWithinQueryDefined()) {
				boolean checkCardinalityWithinQuery = ((PackageRelationalQueryProperties) packageQueryProperties).getCheckCardinalityWithinQuery();
				// Here the defined value is applied whether it is true or false.
				queryLimits.setCheckCardinalityWithinQuery(checkCardinalityWithinQuery);
			}

			int detailTableSortResultLimit = ((PackageRelationalQueryProperties) packageQueryProperties).getDetailTableSortResultLimit();
			if (detailTableSortResultLimit > 0) {
				queryLimits.setDetailTableSortResultLimit(detailTableSortResultLimit);
			}

			int midTierCellLimit = ((PackageRelationalQueryProperties) packageQueryProperties).getMidTierCellLimit();
			if (midTierCellLimit > 0) {
				queryLimits.setMidTierCellLimit(midTierCellLimit);
			}

			int maxSparkTables = ((PackageRelationalQueryProperties) packageQueryProperties).getMaxSparkTables();
			if (maxSparkTables > 0) {
				queryLimits.setMaxSparkTables(maxSparkTables);
			}

		}
		return queryLimits;
	}

	/**
	 * Checks to see if we are in the gather data mode which is when
	 * interactiveOfflineData is true. Default is false.
	 * 
	 * @param packageQueryProperties.
	 * @return boolean Value is interactiveOfflineData if provided or
	 *         false otherwise (indicating that it is not gather data mode)
	 */
	private boolean isInteractiveOfflineDataRequested(PackageQueryPropertiesInterface packageQueryProperties) {
		boolean result = false;
		// Non-relational properties never request gather mode.
		if (packageQueryProperties instanceof PackageRelationalQueryProperties) {
			PackageRelationalQueryProperties relationalProperties = (PackageRelationalQueryProperties) packageQueryProperties;
			if (relationalProperties.getInteractiveOfflineData()) {
				result = true;
			}
		}
		return result;

	}

	/*
	 * Marks every relational and multidimensional query of the data
	 * definition as a detail query.
	 */
	private void setAggregatableDetail(RomDataDefinition romDataDefinition) {

		// Forces every relational and multidimensional query of the definition to be a detail
		// query.
		List<RomRelationalQuery> rQueryList = romDataDefinition.getRelationalQueryList();
		if (rQueryList != null) {
			for (RomRelationalQuery query : rQueryList) {
				if (!query.isDetail()) {
					query.setDetail(true);
				}
			}
		}

		List<RomMultidimensionalQuery> mdQueryList = romDataDefinition.getMultidimensionalQueryList();
		if (mdQueryList != null) {
			for (RomMultidimensionalQuery query : mdQueryList) {
				if (!query.isDetail()) {
					query.setDetail(true);
				}
			}
		}

	}

	/*
	 * Get the max depth of drilling to pull into the transfer object.
	 */
	private int getInteractiveDrillDepth(PackageQueryPropertiesInterface packageQueryProperties) {
		// The default of 3 applies only to non-relational properties. A negative relational value
		// is clamped to 0, which limits expansion to the depth already drilled.
		int result = 3;
		if (packageQueryProperties instanceof PackageRelationalQueryProperties) {
			PackageRelationalQueryProperties relationalProperties = (PackageRelationalQueryProperties) packageQueryProperties;
			result = relationalProperties.getInteractiveOfflineDrillDepth();
			if (result < 0) {
				result = 0;
			}
		}
		return result;
	}

	/*
	 * Moves the page axis multidimensional data items that are not yet on a
	 * visible axis onto a visible axis.
	 */
	private void movePageAxisMultidimensionalItemsOntoVisibleAxis(RomDataDefinition romDataDefinition) {
		List<String> pageAxisItemList = RomUtil.getListOfPageAxisMultidimensionalDataItems(romDataDefinition);

		if (pageAxisItemList != null) {
			if (pageAxisItemList.size() > 0) {
				for (String dataItemIdentifier : pageAxisItemList) {
					// Only items that are not already on a visible axis are moved.
					if (!RomUtil.isDataItemOnVisibleAxis(dataItemIdentifier, romDataDefinition)) {
						RomUtil.moveDataItemOntoVisibleAxis(dataItemIdentifier, romDataDefinition);
					}
				}
			}
		}
	}

	/*
	 * Prepares the ROM and data steps for gathering interactive offline data:
	 * keeps only the drill steps, clears navigation steps and totals, moves
	 * the data items required by the interactions onto a visible axis and
	 * adds expandAll steps for the visible multidimensional data items.
	 */
	private void modifyRomAndAddDataStepsForInteractiveOfflineData(RomDataDefinition romDataDefinitionTargettedByInteractions,
			RomDataDefinition romDataDefinition, DataSteps dataSteps, RomSASReport romSASReport, int drillDepth) {

		// Discards every step the caller added earlier, including the show-unformatted steps.
		// Callers add back the steps they need after this returns.
		dataSteps.clear();

		/*
		 * Drill steps of brushes targeting us, plus those of navigation
		 * filters targeting us.
		 */
		List<DataStepOperation> brushDrillDataStepsList = getDrillOperationsForDrillObjectsTargetingUs(
				"brush", romDataDefinitionTargettedByInteractions, romSASReport, false);
		// Brush drills, together with the filter drills of navigation actions (the true flag), are
		// used only to measure how deep another section or brush has drilled. They never enter
		// dataSteps.
		DataSteps brushAndOtherSectionFilterDrillSteps = new DataSteps(brushDrillDataStepsList);

		List<DataStepOperation> differentSectionFilterSteps = getDrillOperationsForDrillObjectsTargetingUs(
				"filter", romDataDefinitionTargettedByInteractions, romSASReport, true);
		brushAndOtherSectionFilterDrillSteps.addAll(differentSectionFilterSteps);

		List<DataStepOperation> filterDrillDataSteps = getDrillOperationsForDrillObjectsTargetingUs(
				"filter", romDataDefinitionTargettedByInteractions, romSASReport, false);
		// Filter drills of non-navigation interactions become steps of this data definition and
		// survive the drill-only clearing below.
		dataSteps.addDataStepList(filterDrillDataSteps);

		RomUtilNavigationStep.traverseRomToAddNavigationSteps(romDataDefinition, dataSteps, _dataErrorHandler);
		// This snapshot is taken before the next line strips everything but drill steps. The
		// expand depths read later in the loop come from this copy, so moving it below the
		// clearing would lose them.
		DataSteps allDataSteps = new DataSteps(dataSteps);

		// From here on, dataSteps holds only drill operations; the expandAll steps built below are
		// added on top of them.
		dataSteps.clearEverythingButOperator(DataStepOperators.drill);

		// The navigation steps were already copied into dataSteps by the traversal above, so
		// clearing them from the ROM must stay after that call.
		RomUtil.clearNavigationSteps(romDataDefinition);
		RomUtil.clearTotalsAndSubtotals(romDataDefinition);

		// Add data items as the interaction requires.
		List<String> requiredDataItemList = RomUtil.obtainRequiredDataItemsForInteractions(romDataDefinitionTargettedByInteractions, romSASReport);
		// Items that an interaction needs are moved onto a visible axis before the visible
		// multidimensional items are listed, so these items get expanded too.
		if (requiredDataItemList != null) {
			if (requiredDataItemList.size() > 0) {
				for (String dataItemIdentifier : requiredDataItemList) {
					if (!RomUtil.isDataItemOnVisibleAxis(dataItemIdentifier, romDataDefinition)) {
						RomUtil.moveDataItemOntoVisibleAxis(dataItemIdentifier, romDataDefinition);
					}
				}
			}
		}

		// Now for each visible multidimensional hierarchy, expand it out
		List<String> multidimensionalDataItemList = RomUtil.getListOfVisibleMultidimensionalDataItems(romDataDefinition);
		for (String multidimensionalDataItemIdentifier : multidimensionalDataItemList) {
			// Read from the snapshot, so an expand step that was removed by the drill-only
			// clearing still sets a floor for maxDepth.
			int existingExpandDepth = allDataSteps.getExpandDepth(multidimensionalDataItemIdentifier);

			/*
			 * The max depth is limited to our current drill depth plus the
			 * drill depth, raised by any deeper drill from a brush targeting
			 * us, but never below the existing expand depth.
			 */
			int ourCurrentDrillDepth = dataSteps.getDrillDepth(multidimensionalDataItemIdentifier);
			int maxDepth = RomUtil.getMaxDepthOfDataItem(multidimensionalDataItemIdentifier, romDataDefinition);
			int brushTargetingUsDrillDepth = brushAndOtherSectionFilterDrillSteps.getDrillDepth(multidimensionalDataItemIdentifier);
			int depthDifferential = brushTargetingUsDrillDepth - ourCurrentDrillDepth;
			if (depthDifferential > 0) {
				// drillDepth is the method parameter and is not reset per data item. An increase
				// made for one item therefore also raises the cap for every later item in this
				// loop.
				drillDepth += depthDifferential;
			}
			// Worked example: maxDepth 6, drillDepth 3, ourCurrentDrillDepth 1 and a brush drill
			// depth of 2 give a differential of 1. drillDepth becomes 4, so the cap is 4 + 1 = 5.
			// If the steps gathered before clearing had already expanded this item to depth 6, the
			// next check raises maxDepth back to 6.
			if (maxDepth > (drillDepth + ourCurrentDrillDepth)) {
				maxDepth = (drillDepth + ourCurrentDrillDepth);
			}

			if (maxDepth < existingExpandDepth) {
				maxDepth = existingExpandDepth;
			}

			// Expanding starts at depth 2
			for (int expandDepth = 2; expandDepth <= maxDepth; expandDepth++) {

				// Reached only when maxDepth is at least 2, so the flag is raised only when an
				// expandAll step is actually added.
				_partiallyAggregatedData = true;

				// Each step is prepended in increasing depth order. Depths 2 to 5 therefore end up
				// ordered 5, 4, 3, 2, ahead of the drill steps that were kept.
				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.expandAll);

				GenericDataStepOperand identifierOperand = GenericDataStepOperand.getIdentifierInstance(multidimensionalDataItemIdentifier, _dataErrorHandler);
				dataStepOperation.addOperand(identifierOperand);

				GenericDataStepOperand depthOperand = new GenericDataStepOperand(Integer.toString(expandDepth), _dataErrorHandler);
				dataStepOperation.addOperand(depthOperand);

				// Add this expand step to the beginning of the data steps
				dataSteps.prependDataStep(dataStepOperation);
			}

		}
	}

	/**
	 * Gets the max cells to produce, from the relational query properties if
	 * provided.
	 */
	public long getMaxCellsToProduce() {

		// This default applies only to non-relational properties. Relational properties always
		// supply the value, with no range check.
		long result = 250000L;
		if (_packageQueryProperties instanceof PackageRelationalQueryProperties) {
			result = ((PackageRelationalQueryProperties) _packageQueryProperties).getMaxCellsProduced();
		}
		return result;
	}

	/**
	 * Determine the underlying value, or filter expression value.
	 * 
	 * @param promptValue
	 * @return Object Actual value that can be used in the FilterOperations
	 */
	private Object getUnderlyingValue(RomAbstractPromptValueInterface promptValue) {
		Object result = null;

		if (promptValue instanceof RomStringValue) {
			result = ((RomStringValue) promptValue).getValue();
			if (result != null) {
				// Encoded so the value can sit inside a single-quoted string constant of a filter
				// expression.
				result = StringUtil.encodeSingleQuoteStringConstant((String) result);
			}
		} else if (promptValue instanceof RomNumberValue) {
			double doubleValue = ((RomNumberValue) promptValue).getDoubleValue();
			result = doubleValue;
		} else if (promptValue instanceof RomDateValue) {
			result = ((RomDateValue) promptValue).getValue();
		}

		// Null for a missing string and for any type not handled above.
		return result;
	}

	/**
	 * Get the filters from the default values of the prompts targeting this
	 * data definition with the interactionType.
	 * 
	 * @param interactionType
	 * @param romDataDefinition
	 * @param romSASReport
	 * @return List<FilterOperation> A list of filters that match the passed in
	 *         interaction type. Any navigation actions are skipped. Empty if
	 *         there are no matches
	 */
	private List<FilterOperation> getPromptFiltersDefaultStateMatchingType(String interactionType, RomDataDefinition romDataDefinition, RomSASReport romSASReport) {

		List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();

		// Get the filters from the prompt
		List<RomInteraction> interactionList = RomUtil.getInteractionsOfTypeTargetingDataDefinition(romDataDefinition,
				romSASReport, interactionType);

		for (RomInteraction romInteraction : interactionList) {

			// Interactions with a navigation action produce no filter.
			boolean addTheseSteps = true;
			if (romInteraction != null) {

				RomAbstractAction romAction = romInteraction.getActionObject();
				if (romAction instanceof RomNavigationAction) {
					addTheseSteps = false;
				}

				RomInteractionElementReference sourceInteractionElementReference = RomUtil.getSource(romInteraction);
				RomInteractionElementReference targetInteractionElementReference = RomUtil.getTarget(romInteraction);

				if (sourceInteractionElementReference != null) {
					if (addTheseSteps && targetInteractionElementReference != null) {

						RomVisualElement romVisualElement = sourceInteractionElementReference.getElementObject();
						if (romVisualElement != null) {
							if (romVisualElement instanceof RomPrompt) {
								RomPrompt romPrompt = (RomPrompt) romVisualElement;
								RomPromptDefinition romPromptDefinition = romPrompt.getDefinitionObject();

								if (romPromptDefinition != null) {
									RomDefaultValue defaultValue = romPromptDefinition.getDefaultValue();

									// If the default value object is missing,
									// then there is no value present.
									if (defaultValue != null) {

										RomAbstractPromptValueInterface promptValue = defaultValue.getValue();
										List<String> variableList = RomUtil.getListOfInteractionVariables(targetInteractionElementReference);
										if (variableList != null) {
											if (variableList.size() > 0) {

												// Only the first target variable is filtered on.
												String targetVariable = variableList.get(0);
												if (targetVariable != null) {

													GenericFilterOperand dataItemOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(targetVariable,
															_dataErrorHandler);

													if (promptValue instanceof RomCollection) {
														RomCollection romCollection = (RomCollection) promptValue;
														List<FilterOperandInterface> matchingOperandList = new ArrayList<FilterOperandInterface>();
														// The data item is the first operand and the values
														// follow, as in in(item, 'A', 'B').
														matchingOperandList.add(dataItemOperand);

														List<RomCollectionMemberInterface> romCollectionMemberList = romCollection.getMemberList();

														if (romCollectionMemberList != null) {
															for (RomCollectionMemberInterface romCollectionMember : romCollectionMemberList) {

																if (romCollectionMember instanceof RomAbstractPromptValueInterface) {

																	Object underlyingValue = getUnderlyingValue((RomAbstractPromptValueInterface) romCollectionMember);
																	if (underlyingValue != null) {

																		GenericFilterOperand matchingOperand = GenericFilterOperand.getInstance(underlyingValue, _dataErrorHandler);
																		matchingOperandList.add(matchingOperand);
																	}
																}
															}
														}

														// More than one operand means at least one value
														// besides the data item. A collection with no usable
														// members adds no filter.
														if (matchingOperandList.size() > 1) {
															FilterOperation collectionMatchOperation = FilterOperation.getInstance(FilterOperators.in,
																	matchingOperandList);
															filterOperationList.add(collectionMatchOperation);
														}

													} else if (promptValue instanceof RomNumericRange) {
														RomNumericRange romNumericRange = (RomNumericRange) promptValue;
														Double maxValue = romNumericRange.getDoubleMaxValue();
														Double minValue = romNumericRange.getDoubleMinValue();

														// Both bounds are required; a range with a missing
														// bound adds no filter. Worked example: min 10
														// inclusive and max 20 exclusive give and(item lt
														// 20, item ge 10).
														if (maxValue != null && minValue != null) {
															boolean maxInclusive = romNumericRange.isMaxInclusive();
															boolean minInclusive = romNumericRange.isMinInclusive();
															List<FilterOperation> filterOperationsForRangeList = new ArrayList<FilterOperation>();

															GenericFilterOperand maxValueOperand = GenericFilterOperand
																	.getInstance(maxValue, _dataErrorHandler);
															GenericFilterOperand minValueOperand = GenericFilterOperand
																	.getInstance(minValue, _dataErrorHandler);

															if (maxInclusive) {
																FilterOperation filterOperation = new FilterOperation(
																		FilterOperators.le, dataItemOperand, maxValueOperand);
																filterOperationsForRangeList.add(filterOperation);
															} else {
																FilterOperation filterOperation = new FilterOperation(FilterOperators.lt,
																		dataItemOperand, maxValueOperand);
																filterOperationsForRangeList.add(filterOperation);
															}

															if (minInclusive) {
																FilterOperation filterOperation = new FilterOperation(FilterOperators.ge,
																		dataItemOperand, minValueOperand);
																filterOperationsForRangeList.add(filterOperation);

															} else {
																FilterOperation filterOperation = new FilterOperation(FilterOperators.gt,
																		dataItemOperand, minValueOperand);
																filterOperationsForRangeList.add(filterOperation);
															}

															FilterOperation rangeFilterOperation = new FilterOperation(FilterOperators.and, filterOperationsForRangeList);
															filterOperationList.add(rangeFilterOperation);
														}
													} else if (promptValue instanceof RomMissingValue) {
														// A missing-value default becomes an ismissing test
														// on the data item.
														FilterOperation filterOperation = new FilterOperation(FilterOperators.ismissing, dataItemOperand);
														filterOperationList.add(filterOperation);
													} else if (promptValue instanceof RomDateValue) {
														// A date value is used as its raw string, without
														// the single-quote encoding that string values
														// receive.
														String actualValue = ((RomDateValue) promptValue).getValue();
														if (actualValue != null) {
															GenericFilterOperand stringValueOperand = GenericFilterOperand.getInstance(actualValue, _dataErrorHandler);

															FilterOperation filterOperation = new FilterOperation(FilterOperators.eq, dataItemOperand, stringValueOperand);
															filterOperationList.add(filterOperation);
														}
													} else {

														// Strings arrive quote-encoded and numbers as a
														// Double. Any other type yields null and adds no
														// filter.
														Object actualValue = getUnderlyingValue(promptValue);
														if (actualValue != null) {
															GenericFilterOperand stringValueOperand = GenericFilterOperand.getInstance(actualValue, _dataErrorHandler);

															FilterOperation filterOperation = new FilterOperation(FilterOperators.eq, dataItemOperand, stringValueOperand);
															filterOperationList.add(filterOperation);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return filterOperationList;
	}

	/*
	 * Adds the filters from the prompt default values to the data and brush
	 * filters.
	 */
	private void modifyFiltersWithDefaultStateFromPrompt(Filter dataFilter, Filter brushFilter, RomDataDefinition romDataDefinition, RomSASReport romSASReport) {

		List<FilterOperation> brushFilterOperationList = getPromptFiltersDefaultStateMatchingType("brush", romDataDefinition, romSASReport);
		List<FilterOperation> dataFilterOperationList = getPromptFiltersDefaultStateMatchingType("filter", romDataDefinition, romSASReport);

		// Brush operations are added first, so the check below sees whether the prompts defined a
		// brush.
		for (FilterOperation brushFilterOperation : brushFilterOperationList) {
			brushFilter.add(brushFilterOperation);
		}

		for (FilterOperation dataFilterOperation : dataFilterOperationList) {
			dataFilter.add(dataFilterOperation);
			// Data filters are copied into the brush filter only when it already holds something,
			// so the brush becomes brush AND data. An empty brush stays undefined, and no brush
			// column is requested for it.
			if (brushFilter.isFilterDefined()) {
				brushFilter.add(dataFilterOperation);
			}
		}

	}

	/**
	 * Get the drill operations of the visuals whose interactions target this
	 * data definition. If addForNavigationAction is true, only interactions
	 * with navigation actions are used. If addForNavigationAction is false,
	 * only interactions without navigation actions are used.
	 * 
	 * @param interactionType
	 * @param romDataDefinition
	 * @param romSASReport
	 * @param addForNavigationAction
	 * @return List<DataStepOperation> A list of drill operations that match the
	 *         passed in interaction type. Empty if there are no matches
	 */
	private List<DataStepOperation> getDrillOperationsForDrillObjectsTargetingUs(String interactionType, RomDataDefinition romDataDefinition, RomSASReport romSASReport,
			boolean addForNavigationAction) {

		List<DataStepOperation> dataStepOperationList = new ArrayList<DataStepOperation>();

		List<RomInteraction> interactionList = RomUtil.getInteractionsOfTypeTargetingDataDefinition(romDataDefinition,
				romSASReport, interactionType);

		for (RomInteraction romInteraction : interactionList) {

			if (romInteraction != null) {

				boolean addTheseSteps = false;

				RomAbstractAction romAction = romInteraction.getActionObject();
				// Exactly one of these two checks sets the flag, which selects either the
				// navigation interactions or the non-navigation interactions.
				if (addForNavigationAction && romAction instanceof RomNavigationAction) {
					addTheseSteps = true;

				}

				if (!addForNavigationAction && !(romAction instanceof RomNavigationAction)) {
					addTheseSteps = true;
				}

				RomInteractionElementReference sourceInteractionElementReference = RomUtil.getSource(romInteraction);
				RomInteractionElementReference targetInteractionElementReference = RomUtil.getTarget(romInteraction);

				if (sourceInteractionElementReference != null && targetInteractionElementReference != null) {

					List<String> targetVariableList = RomUtil.getListOfInteractionVariables(targetInteractionElementReference);
					List<String> sourceVariableList = RomUtil.getListOfInteractionVariables(sourceInteractionElementReference);

					if (targetVariableList != null && sourceVariableList != null) {
						if (targetVariableList.size() > 0) {

							// Source and target variables pair by position, so lists of different
							// lengths add nothing.
							if (targetVariableList.size() == sourceVariableList.size()) {
								/*
								 * For each source and target variable pair,
								 * pull the drill steps of the source visual
								 * into drills on the target variable.
								 */
								for (int indexIntoVariableLists = 0; indexIntoVariableLists < targetVariableList
										.size(); indexIntoVariableLists++) {

									String targetVariable = targetVariableList.get(indexIntoVariableLists);

									RomVisualElement romSourceVisualElement = sourceInteractionElementReference.getElementObject();
									RomVisualElement romTargetVisualElement = targetInteractionElementReference.getElementObject();

									if (romSourceVisualElement != null && romTargetVisualElement != null) {

										RomDataDefinition sourceDataDefinition = romSourceVisualElement.getDataDefinition();
										if (sourceDataDefinition != null) {

											if (addTheseSteps) {
												String sourceIdentifier = sourceVariableList.get(indexIntoVariableLists);

												DataStepOperation drillOperation = pullInDrillDataStepsAsDrillOperation(sourceDataDefinition, sourceIdentifier, targetVariable);

												if (drillOperation != null) {
													dataStepOperationList.add(drillOperation);
												}

												// The independent children of a parent source also
												// contribute their own drills.
												if (sourceDataDefinition instanceof RomParentDataDefinition) {
													RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) sourceDataDefinition;

													String childRelationshipType = romParentDataDefinition.getChildQueryRelationshipType();
													if (EqualsUtil.areEquals(childRelationshipType, "independent")) {
														List<RomDataDefinition> childDataDefinitionList = romParentDataDefinition.getDataDefinitionList();
														if (childDataDefinitionList != null) {
															for (RomDataDefinition childDataDefinition : childDataDefinitionList) {

																drillOperation = pullInDrillDataStepsAsDrillOperation(childDataDefinition, sourceIdentifier, targetVariable);

																if (drillOperation != null) {
																	dataStepOperationList.add(drillOperation);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return dataStepOperationList;
	}

	/**
	 * Returns a drill operation on the target variable built from the last
	 * drill step of the source data definition on the source identifier.
	 * 
	 * @param romDataDefinition
	 * @param sourceIdentifier
	 * @param targetVariable
	 * @return DataStepOperation the drill operation, or null if there is none
	 * 
	 */
	private DataStepOperation pullInDrillDataStepsAsDrillOperation(RomDataDefinition romDataDefinition, String sourceIdentifier, String targetVariable) {
		DataStepOperation drillOperation = null;

		if (romDataDefinition != null) {
			if (sourceIdentifier != null) {
				if (targetVariable != null) {
					DataSteps sourceDataSteps = new DataSteps();

					RomUtilNavigationStep.traverseRomToAddNavigationSteps(romDataDefinition, sourceDataSteps, _dataErrorHandler);

					// Only pull in the steps for the identifier that matches
					DataSteps matchingDataSteps = sourceDataSteps.getDataStepsUsingIdentifier(sourceIdentifier);

					List<DataStepOperation> sourceObjectDrillOperationsList = matchingDataSteps.getDrillOperations();

					// Each qualifying step overwrites the previous one, so only the last drill
					// with a non-empty ordered list is returned.
					for (DataStepOperation dataStepOperation : sourceObjectDrillOperationsList) {
						OrderedListDataStepOperand orderedList = dataStepOperation.getFirstOrderedList();
						if (orderedList != null) {
							if (orderedList.getSize() > 0) {

								// The drilled path of the source is copied onto the target
								// variable as a new drill.
								OrderedListDataStepOperand dataStepOperand = new OrderedListDataStepOperand(orderedList);

								DataStepOperandInterface operandDataItem = GenericDataStepOperand.
										getInstanceFromDataItemIdentifier(targetVariable, _dataErrorHandler);
								drillOperation = new DataStepOperation(DataStepOperators.drill);
								drillOperation.addOperand(operandDataItem);
								drillOperation.addOperand(dataStepOperand);
							}
						}
					}
				}
			}
		}

		return drillOperation;

	}

	/**
	 * Returns a filter operation on the target variable built from the last
	 * drill step of the source data definition on the source identifier.
	 * 
	 * For faux hierarchies, the filter is an and of one eq operation per
	 * drilled level.
	 * 
	 * @param sourceDataDefinition
	 * @param sourceIdentifier
	 * @param targetVariable
	 * @return FilterOperation the filter operation, or null if there is none
	 * 
	 */
	private FilterOperation pullInDrillDataStepsToFilter(RomDataDefinition sourceDataDefinition, PackageInteractionVariable sourceIdentifier, PackageInteractionVariable targetVariable) {
		FilterOperation filterOperation = null;

		if (sourceDataDefinition != null) {
			if (sourceIdentifier != null) {
				if (targetVariable != null) {
					DataSteps sourceDataSteps = new DataSteps();

					RomUtilNavigationStep.traverseRomToAddNavigationSteps(sourceDataDefinition, sourceDataSteps, _dataErrorHandler);

					// Only pull in the steps for the identifier that matches
					DataSteps matchingDataSteps = sourceDataSteps.getDataStepsUsingIdentifier(sourceIdentifier.getIdentifier(0));

					List<DataStepOperation> drillOperationList = matchingDataSteps.getDrillOperations();

					// As with drill operations, the last qualifying drill step decides the
					// returned filter.
					for (DataStepOperation dataStepOperation : drillOperationList) {
						OrderedListDataStepOperand orderedList = dataStepOperation.getFirstOrderedList();
						if (orderedList != null) {
							if (orderedList.getSize() > 0) {
								FilterOperation eqFilterOperation;

								if (targetVariable.isFauxHierarchy()) {
									FilterOperation andFilterOperation = new FilterOperation(FilterOperators.and);

									// One eq per drilled level, pairing a level with the path
									// value at the same position. A path [2020, Q1] on levels
									// [Year, Quarter] gives and(Year eq 2020, Quarter eq Q1).
									for (int depth = 0; depth < orderedList.getSize(); depth++) {

										String targetVariableIdentifier = targetVariable.getIdentifier(depth);
										// Levels with no mapped target are skipped, as are path
										// values that are not GenericOperand instances.
										if (targetVariableIdentifier != null) {

											OperandInterface valueObject = orderedList.getOrderedOperandList().get(depth);
											if (valueObject instanceof GenericOperand) {
												FilterOperandInterface filterValueObject = new GenericFilterOperand(
														(GenericOperand) valueObject);
												FilterOperandInterface operandDataItem = GenericFilterOperand.
														getInstanceFromDataItemIdentifier(targetVariableIdentifier, _dataErrorHandler);

												eqFilterOperation = new FilterOperation(FilterOperators.eq, operandDataItem, filterValueObject);
												andFilterOperation.addOperand(eqFilterOperation);

											}
										}
									}
									filterOperation = andFilterOperation;
								} else {
									// Without a faux hierarchy, the whole drilled path is compared
									// against the single target identifier.
									OrderedListFilterOperand filterOperand = new OrderedListFilterOperand(orderedList);

									FilterOperandInterface operandDataItem = GenericFilterOperand.
											getInstanceFromDataItemIdentifier(targetVariable.getIdentifier(0), _dataErrorHandler);
									filterOperation = new FilterOperation(FilterOperators.eq, operandDataItem, filterOperand);
								}
							}
						}
					}
				}
			}
		}
		return filterOperation;

	}

	/**
	 * True for any identifier containing a dot, including one that starts with it.
	 */
	private boolean isDotHierarchyNotationIdentifier(String identifier) {
		boolean result = false;

		if (identifier != null && identifier.contains(".")) {
			result = true;
		}
		return result;
	}

	/**
	 * Precondition: identifier is not null. "Geo.City" gives "Geo"; "Sales" and ".x" are returned
	 * unchanged, because only a dot after the first character splits.
	 */
	private String getHierarchyIdentifierInDotHierarchyNotationIdentifier(String identifier) {
		String result = identifier;
		int indexOfDot = identifier.indexOf(".");
		if (indexOfDot > 0) {
			result = identifier.substring(0, indexOfDot);
		}
		return result;
	}

	/*
	 * Plain identifiers, or the first portion of a . notation identifier
	 */
	private List<String> getSimpleIdentifierSourceList(List<String> sourceVariableList) {

		// The set removes duplicates while the list keeps first-seen order. ["Geo.Country",
		// "Geo.City", "Sales"] gives ["Geo", "Sales"].
		List<String> simpleIdentifierSourceList = new ArrayList<String>();
		Set<String> simpleIdentifierSourceSet = new HashSet<String>();

		for (String identifier : sourceVariableList) {

			if (identifier != null) {

				String hierarchyIdentifier = getHierarchyIdentifierInDotHierarchyNotationIdentifier(identifier);
				if (!simpleIdentifierSourceSet.contains(hierarchyIdentifier)) {
					simpleIdentifierSourceSet.add(hierarchyIdentifier);
					simpleIdentifierSourceList.add(hierarchyIdentifier);
				}
			}
		}

		return simpleIdentifierSourceList;
	}

	/**
	 * With sources ["Geo.Country", "Sales"], "Geo" is a faux hierarchy and "Sales" is not.
	 */
	private boolean hasFauxHierarchyOnTarget(String hierarchyIdentifier, List<String> sourceVariableList) {
		boolean result = false;
		/*
		 * The hierarchy is a faux hierarchy if any source variable uses the
		 * . notation with this hierarchy as its first portion.
		 */
		for (String sourceVariable : sourceVariableList) {

			if (isDotHierarchyNotationIdentifier(sourceVariable)) {

				String sourceHierarchy = getHierarchyIdentifierInDotHierarchyNotationIdentifier(sourceVariable);
				if (EqualsUtil.areEquals(sourceHierarchy, hierarchyIdentifier)) {
					result = true;

				}
			}
		}
		return result;
	}

	/**
	 * The search does not stop at a match, so the last match wins. The result is null when there
	 * is no match or the target list is shorter than the source list. With sources ["Geo.Country",
	 * "Geo.City"] and targets ["T1", "T2"], "Geo.City" gives "T2".
	 */
	private String getTargetIdentifier(String sourceIdentifier, List<String> sourceVariableList, List<String> targetVariableList) {
		String result = null;
		int foundIndex = -1;

		for (int searchIndex = 0; searchIndex < sourceVariableList.size(); searchIndex++) {
			if (EqualsUtil.areEquals(sourceVariableList.get(searchIndex), sourceIdentifier)) {
				foundIndex = searchIndex;
			}
		}

		if (foundIndex >= 0 && foundIndex < targetVariableList.size()) {
			result = targetVariableList.get(foundIndex);
		}
		return result;
	}

	/*
	 * Create a list of levels based on the simple source identifier passed in.
	 */
	private List<String> createFauxHierarchyListForIdentifier(String simpleIdentifier, List<String> sourceVariableList, List<String> targetVariableList,
			RomSASReport romSASReport) {
		List<String> fauxHierarchyLevelList = new ArrayList<String>();

		// An unknown identifier yields an empty level list.
		RomDataDefinition romDataDefinition = RomUtil.getRomDataDefinitionWithIdentifier(simpleIdentifier, romSASReport);
		if (romDataDefinition != null) {

			List<String> levelIdentifierList = RomUtil.getLevelDataItemIdentifiers(simpleIdentifier, romDataDefinition);
			for (String levelIdentifier : levelIdentifierList) {
				// Rebuilds the dot form, as in "Geo" + "." + "City", to find the target mapped to
				// this level.
				String dotNotationSourceIdentifier = simpleIdentifier + "." + levelIdentifier;
				String fauxLevel = getTargetIdentifier(dotNotationSourceIdentifier, sourceVariableList, targetVariableList);
				// A null is added for a level with no target, keeping positions aligned with the
				// level order.
				fauxHierarchyLevelList.add(fauxLevel);
			}

		}
		return fauxHierarchyLevelList;
	}

	private List<PackageInteractionVariable> constructPackageInteractionTargetList(List<String> targetVariableList, List<String> sourceVariableList, RomDataDefinition romDataDefinition,
			RomSASReport romSASReport) {
		List<PackageInteractionVariable> packageInteractionVariableList = new ArrayList<PackageInteractionVariable>();

		List<String> simpleSourceIdentifierList = getSimpleIdentifierSourceList(sourceVariableList);
		// The source list is built from the same simple identifiers in the same order, so entry i
		// here pairs with entry i there.
		for (String simpleIdentifier : simpleSourceIdentifierList) {

			if (hasFauxHierarchyOnTarget(simpleIdentifier, sourceVariableList)) {

				List<String> fauxHierarchyTargetList = createFauxHierarchyListForIdentifier(simpleIdentifier, sourceVariableList, targetVariableList, romSASReport);
				PackageInteractionVariable interactionVariable = new PackageInteractionVariable(fauxHierarchyTargetList);
				packageInteractionVariableList.add(interactionVariable);

			} else {
				String targetIdentifier = getTargetIdentifier(simpleIdentifier, sourceVariableList, targetVariableList);
				PackageInteractionVariable interactionVariable = new PackageInteractionVariable(targetIdentifier);
				packageInteractionVariableList.add(interactionVariable);
			}

		}
		return packageInteractionVariableList;
	}

	private List<PackageInteractionVariable> constructPackageInteractionSourceList(List<String> targetVariableList, List<String> sourceVariableList) {
		List<PackageInteractionVariable> packageInteractionVariableList = new ArrayList<PackageInteractionVariable>();

		List<String> simpleSourceIdentifierList = getSimpleIdentifierSourceList(sourceVariableList);
		for (String simpleIdentifier : simpleSourceIdentifierList) {

			PackageInteractionVariable interactionVariable = new PackageInteractionVariable(simpleIdentifier);
			packageInteractionVariableList.add(interactionVariable);
		}

		return packageInteractionVariableList;
	}

	/**
	 * Get the filters from the drills of the visuals whose interactions target
	 * this data definition.
	 * 
	 * @param interactionType
	 * @param romDataDefinition
	 * @param romSASReport
	 * @return List<FilterOperation> A list of filters that match the passed in
	 *         interaction type. Any navigation actions are skipped. Empty if
	 *         there are no matches
	 */
	private List<FilterOperation> getFilterOperationsForDrilledObjectsTargetingUs(String interactionType, RomDataDefinition romDataDefinition, RomSASReport romSASReport) {

		List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();

		List<RomInteraction> interactionList = RomUtil.getInteractionsOfTypeTargetingDataDefinition(romDataDefinition,
				romSASReport, interactionType);

		for (RomInteraction romInteraction : interactionList) {

			if (romInteraction != null) {
				boolean addTheseSteps = true;
				RomAbstractAction romAction = romInteraction.getActionObject();
				if (romAction instanceof RomNavigationAction) {
					addTheseSteps = false;
				}

				RomInteractionElementReference sourceInteractionElementReference = RomUtil.getSource(romInteraction);
				RomInteractionElementReference targetInteractionElementReference = RomUtil.getTarget(romInteraction);

				if (sourceInteractionElementReference != null) {
					if (targetInteractionElementReference != null) {

						List<String> targetVariableList = RomUtil.getListOfInteractionVariables(targetInteractionElementReference);
						List<String> sourceVariableList = RomUtil.getListOfInteractionVariables(sourceInteractionElementReference);
						if (addTheseSteps) {
							if (targetVariableList != null && sourceVariableList != null) {
								List<PackageInteractionVariable> targetInteractionVariableList = constructPackageInteractionTargetList(targetVariableList, sourceVariableList, romDataDefinition,
										romSASReport);
								List<PackageInteractionVariable> sourceInteractionVariableList = constructPackageInteractionSourceList(targetVariableList, sourceVariableList);

								if (targetVariableList.size() > 0) {

									// This compares the raw variable lists, while the loop runs
									// over the grouped lists, which can be shorter when
									// dot-notation levels collapse into one hierarchy.
									if (targetVariableList.size() == sourceVariableList.size()) {
										/*
										 * For each source and target
										 * interaction variable pair, pull the
										 * drill steps of the source visual into
										 * filters on the target variable.
										 */
										for (int interactionVariableIndex = 0; interactionVariableIndex < targetInteractionVariableList.size(); interactionVariableIndex++) {

											PackageInteractionVariable targetVariable = targetInteractionVariableList.get(interactionVariableIndex);

											RomVisualElement romVisualElement = sourceInteractionElementReference.getElementObject();

											if (romVisualElement != null) {

												RomDataDefinition sourceDataDefinition = romVisualElement.getDataDefinition();
												if (sourceDataDefinition != null) {

													// Paired by index with the target list built from
													// the same simple identifiers.
													PackageInteractionVariable sourceIdentifier = sourceInteractionVariableList.get(interactionVariableIndex);
													FilterOperation filterOperation = pullInDrillDataStepsToFilter(sourceDataDefinition, sourceIdentifier, targetVariable);

													if (filterOperation != null) {
														filterOperationList.add(filterOperation);
													}

													// The independent children of a parent source also
													// contribute their own drill filters.
													if (sourceDataDefinition instanceof RomParentDataDefinition) {
														RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) sourceDataDefinition;

														String childRelationshipType = romParentDataDefinition.getChildQueryRelationshipType();
														if (EqualsUtil.areEquals(childRelationshipType, "independent")) {
															List<RomDataDefinition> childDataDefinitionList = romParentDataDefinition.getDataDefinitionList();
															if (childDataDefinitionList != null) {

																for (RomDataDefinition childDataDefinition : childDataDefinitionList) {

																	FilterOperation childFilterOperation = pullInDrillDataStepsToFilter(childDataDefinition, sourceIdentifier,
																			targetVariable);

																	if (childFilterOperation != null) {
																		filterOperationList.add(childFilterOperation);
																	}

																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return filterOperationList;
	}

	/**
	 * Adds filters based on the drills of the other visuals on the report
	 * that target this data definition.
	 * 
	 * @param detailDataFilter
	 * @param detailBrushFilter
	 * @param romDataDefinition
	 * @param romSASReport
	 */
	private void modifyFiltersWithDefaultStateFromOtherVisualDrills(Filter detailDataFilter, Filter detailBrushFilter, RomDataDefinition romDataDefinition, RomSASReport romSASReport) {

		List<FilterOperation> brushFilterOperations = getFilterOperationsForDrilledObjectsTargetingUs(
				"brush", romDataDefinition, romSASReport);
		for (FilterOperation filterOperation : brushFilterOperations) {
			detailBrushFilter.add(filterOperation);
		}

		// Despite these being drills, they are filter objects
		List<FilterOperation> dataFilterOperations = getFilterOperationsForDrilledObjectsTargetingUs(
				"filter", romDataDefinition, romSASReport);
		for (FilterOperation filterOperation : dataFilterOperations) {
			detailDataFilter.add(filterOperation);
			// The same rule as for prompts: drill filters join the brush filter only when it is
			// already defined.
			if (detailBrushFilter.isFilterDefined()) {
				detailBrushFilter.add(filterOperation);
			}
		}
	}

	/*
	 * Get the interactive data steps from the query properties; these are
	 * empty if none are defined.
	 */
	private DataSteps getInteractiveDataStepsIfDefined(PackageQueryPropertiesInterface packageQueryProperties) {
		DataSteps dataSteps = new DataSteps();

		if (packageQueryProperties.containsKey("DATA_STEPS")) {
			// A value that is not a List is ignored and leaves the steps empty; non-string
			// elements are dropped.
			if (packageQueryProperties.get("DATA_STEPS") instanceof List) {

				List<?> stepsAsObjectList = (List<?>) packageQueryProperties.get("DATA_STEPS");
				List<String> stepsAsStringList = new ArrayList<String>();
				for (Object object : stepsAsObjectList) {
					if (object instanceof String) {
						stepsAsStringList.add((String) object);
					}
				}

				dataSteps = new DataSteps(stepsAsStringList, _dataErrorHandler);
			}
		}
		return dataSteps;
	}

	/*
	 * Get the interactive filter from the query properties; this is empty if
	 * no filter is defined.
	 */
	private Filter getInteractiveFilterIfDefined(PackageQueryPropertiesInterface packageQueryProperties, String propertyDefinition) {
		Filter filter = new Filter();

		if (packageQueryProperties.containsKey(propertyDefinition)) {

			// A value that is not a List leaves the filter empty. Each string element is parsed
			// into one operation, and other elements are dropped.
			if (packageQueryProperties.get(propertyDefinition) instanceof List) {

				List<?> filterAsStringList = (List<?>) packageQueryProperties.get(propertyDefinition);
				List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
				if (filterAsStringList != null) {
					FilterOperation newOperation;
					for (Object expressionString : filterAsStringList) {
						if (expressionString instanceof String) {
							newOperation = FilterExpressionParser.parse((String) expressionString, _dataErrorHandler);
							filterOperationList.add(newOperation);
						}
					}
				}
				filter = Filter.getInstance(filterOperationList);
			}
		}

		return filter;
	}

	/**
	 * Add an error to the error handler of this query runner.
	 */
	@Override
	public void addError(DataError error) {
		_dataErrorHandler.addError(error);
	}

	/**
	 * Get a list of all of the errors.
	 */
	@Override
	public List<DataError> getErrors() {
		return _dataErrorHandler.getErrors();
	}

	/**
	 * Does a severe error exist?
	 */
	@Override
	public boolean severeErrorExists() {
		return _dataErrorHandler.severeErrorExists();
	}

	/**
	 * Get the first severe error.
	 */
	@Override
	public DataError getFirstSevereError() {
		return _dataErrorHandler.getFirstSevereError();
	}

	/*
	 * Clear any errors in the error handler.
	 */
	@Override
	public void clearErrors() {
		_dataErrorHandler.clearErrors();

	}

	/**
	 * Determine if an authorization failure has occurred.
	 * 
	 * @return boolean is there an authorization failure
	 */
	@Override
	public boolean doesAuthorizationFailureExist() {
		return _dataErrorHandler.doesAuthorizationFailureExist();
	}

	/**
	 * Determine if an authentication failure has occurred.
	 * 
	 * @return boolean is there an authentication failure
	 */
	@Override
	public boolean doesAuthenticationFailureExist() {
		return _dataErrorHandler.doesAuthenticationFailureExist();
	}

	/**
	 * Determine if the first result is complete, that is not truncated.
	 *
	 * @return isMinimalDataComplete true if the first result is not
	 * truncated, false if it is truncated or there are no results.
	 */
	@Override
	public boolean isMinimalDataComplete() {
		// False when there are no results.
		if (_packageResultList.size() > 0) {
			return !_packageResultList.get(0).isTruncated();
		}
		return false;
	}

	/**
	 * Gets the result count
	 *
	 * @return result count
	 */
	@Override
	public int getResultCount() {
		return _packageResultList.size();
	}

	/**
	 * Get the packageResult at the index, or null if the index is out of
	 * range.
	 *
	 * @return PackageResult The package result object.
	 */
	@Override
	public PackageResultInterface getResult(int index) {
		// Null for a negative index or one past the end.
		if (index >= 0 && index < _packageResultList.size()) {
			return _packageResultList.get(index);
		}
		return null;
	}

	/**
	 * Return the number of data items associated with the first packageResult.
	 *
	 * @return data item count
	 */
	@Override
	public int getDataItemCount() {
		int result = 0;

		// Zero when there is no result.
		PackageResultInterface packageResult = getResult(0);
		if (packageResult != null) {
			result = packageResult.getDataItemCount();
		}
		return result;
	}

	/**
	 * Get the data item at the index passed in.
	 * 
	 * @param index
	 */
	@Override
	public PackageResultDataItem getDataItem(int index) {
		PackageResultDataItem result = null;

		PackageResultInterface packageResult = getResult(0);
		if (packageResult != null) {
			result = packageResult.getDataItem(index);
		}
		return result;
	}

	/**
	 * Determine if there is more data to be fetched.
	 */
	@Override
	public boolean moreData() {

		// True until getNextData has found a result; a runner with no results never stops
		// reporting more data.
		return !_dataAcquired;

	}

	/**
	 * Get the data.
	 * 
	 */
	@Override
	public PackageData getNextData() {
		PackageData result = null;

		PackageResultInterface packageResult = getResult(0);
		if (packageResult != null) {
			result = packageResult.getData();

			// Data is fetched once from the first result only; later results are not read here.
			_dataAcquired = true;
		}
		return result;
	}

	@Override
	public String getDataModel() {
		String result = null;

		PackageResultInterface packageResult = getResult(0);
		if (packageResult != null) {
			result = packageResult.getDataModel();
		}
		return result;
	}

	@Override
	public String getResultType() {
		String result = null;

		PackageResultInterface packageResult = getResult(0);
		if (packageResult != null) {
			result = packageResult.getResultType();
		}
		return result;
	}
	
	/**
	 * Get the DataErrorHandler 
	 * 
	 * @return DataErrorHandlerInterface
	 */
	public DataErrorHandlerInterface getDataErrorHandler(){
		return _dataErrorHandler;
	}
	
	/**
	 * Determine if the passed in error type exists.
	 * 
	 */
	@Override
	public boolean doesErrorOfTypeExist(ErrorType errorType) {
	    return _dataErrorHandler.doesErrorOfTypeExist(errorType);
	}
}
