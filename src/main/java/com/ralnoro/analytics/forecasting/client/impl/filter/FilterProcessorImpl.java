package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Keeps a local copy of a project's filters and paging state and mirrors most changes to the
 * midtier filter processor under the session key. Filters are keyed by name in a TreeMap, so
 * getFilters and getFilterNames return them in name order.
 */
public class FilterProcessorImpl implements FilterProcessor{
	private transient ForecastingProject        owner      = null;
	private transient RemoteServiceArray        services;

	private int          resultPageSize;
	private Map          filterMap                = new TreeMap(); 
	private String       lastServedFilterName     = null;
	private double       lastServedPageNumber;
	private Map          displayOnlyVariables       = null; 
	private double       totalNumberOfSeries;
	private boolean      formatNumericColumnsInPage;
	private String       resultsLocaleName        = null;
	private int          resultsLocaleStatus      = -1;

	/**
	 * 
	 * Constructs filter processor object for a given forecasting project.
	 * 
	 * @param project filter processor will be attached to this project, must be non-null
	 * @param state attributes of this filter processor object, if non-null these
	 * attributes will be used for this filter processor object. No deep cloning of
	 * input parameter is performed. 
	 * @param persistenceLocation this is the name of the SAS dataset which
	 * represents the persistent store for this object, must be non-null.
	 * @throws HierarchyFilterException
	 */
	public FilterProcessorImpl(ForecastingProjectImpl project,
			            FilterProcessorState state,
			            String persistenceLocation) throws HierarchyFilterException{
		owner = project;
		services = ((ForecastingSessionImpl)(owner.getForecastingSession())).getMidtierServices();
		try {
			services.filterProcessor.create(owner.getForecastingSession().getSessionKey(),
					                        state, persistenceLocation);
			// A new processor starts with page size 50 and last served page -1. The setters also
			// send these values to the server.
			if (state == null){
				setResultPageSize(50);
				setLastServedPageNumber(-1);
				return;
			}
			filterMap                = state.filterMap;
			if (filterMap == null){
				filterMap = new TreeMap();
			}else { 
				// A HashMap from saved state is copied into a TreeMap to keep name ordering.
				if (filterMap instanceof HashMap) {	
					Map newMap = new TreeMap(filterMap);
					filterMap = newMap;
				}
				Iterator iter = filterMap.values().iterator();
				while (iter.hasNext()){ 
					ServerSideFilterImpl filter = (ServerSideFilterImpl)iter.next();
					// Restored filters need their owner set again, because renameFilter rejects
					// filters whose owner is not this processor.
					filter.owner = this;
				}
			}

		
			// Assigned directly rather than through the setters, so nothing is sent to the server
			// and the project's modified time is untouched.
			resultPageSize           = state.resultPageSize;
			lastServedFilterName     = state.lastServedFilterName;
			lastServedPageNumber     = state.lastServedPageNumber;
			displayOnlyVariables     = state.displayOnlyVariables;
			totalNumberOfSeries      = state.totalNumberOfSeries;
			formatNumericColumnsInPage = state.formatNumericColumnsInPage;
			resultsLocaleName        = state.resultsLocaleName;
			resultsLocaleStatus      = state.resultsLocaleStatus;
			return;
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
	}

	public FilterProcessorState getState() throws HierarchyFilterException {
		FilterProcessorState state;
		try {
			state = services.filterProcessor.getState(owner.getForecastingSession().getSessionKey());
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
		return state;
	}

	public void setResultPageSize(int pageSize)throws HierarchyFilterException{
		// Only zero is rejected here.
		if (pageSize == 0)
			throw new HierarchyFilterException(new IllegalArgumentException("Cannot set result page size to 0"));
		// The local value is set before the remote call, so it stays even if that call fails.
		resultPageSize = pageSize;
		try {
			services.filterProcessor.setResultPageSize(owner.getForecastingSession().getSessionKey(),
					pageSize);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
	}

	public int getResultPageSize(){
		return resultPageSize;
	}

	public void addFilter(ServerSideFilter filter) throws HierarchyFilterException {
		if (filter == null ||
			filter.getName() == null ||
			filter.getName().trim().length() == 0)
			throw new HierarchyFilterException(new IllegalArgumentException("Method must be invoked with non-null filter with non-blank name"));     

		// The duplicate check is an exact match on the name key.
		if (filterMap.containsKey(filter.getName()))
			throw new HierarchyFilterException("Filter: " + filter.getName() + 
					" already exists.",
					142, 
					new String[] {filter.getName()});

		((ServerSideFilterImpl)filter).setInternalName(getFirstAvailableInternalName());
		// The filter enters the map before the remote call. If that call throws, it stays in the
		// map without an owner.
		filterMap.put(filter.getName(), filter);
		try {
			services.filterProcessor.addFilter(owner.getForecastingSession().getSessionKey(),
					                           filter);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
		((ServerSideFilterImpl)filter).owner = this;
	}

	/**
	 * Returns the lowest free slot, starting at 1, among names of the form "_FLT_" plus hex
	 * digits. Example: existing _FLT_1, _FLT_2 and _FLT_4 give slots {1,2,4}, so the result is
	 * _FLT_3. Slots 1..15 all taken give _FLT_10.
	 */
	private String getFirstAvailableInternalName(){
		TreeSet usedSlots = new TreeSet();

		Iterator iter = filterMap.values().iterator();
		while (iter.hasNext()){
			ServerSideFilterImpl filter = (ServerSideFilterImpl)iter.next();
			String internalName = filter.getInternalName();
			// we need to make sure this is an internal name and not any old name so as not to conflict
			// with an existing filter
			if (internalName.substring(0,5).equals("_FLT_")){
				try {
					int num = Integer.parseInt(internalName.substring(5), 16);
					usedSlots.add(new Integer(num));
				}catch(NumberFormatException e){
					// if we are unable to parse the number then it was not a proper internal name
					// anyway so just ignore this case
				}
			}
		}
		// TreeSet iterates in ascending order, so the first gap in the sequence 1,2,3... ends the
		// scan.
		int available = 1;
		Iterator iter1 = usedSlots.iterator();
		while (iter1.hasNext()){
			int used = ((Integer)(iter1.next())).intValue();
			if (used != available)
				break;
			else
				available = used + 1;
		}
		// Integer.toString with radix 16 gives lowercase digits, e.g. 26 becomes "1a". parseInt
		// above accepts either case.
		return ("_FLT_" + Integer.toString(available, 16).trim());
	}



	public void removeFilter(ServerSideFilter filter) throws HierarchyFilterException {
		// Lookup and removal are by name only.
		ServerSideFilter oldFilter = (ServerSideFilter)(filterMap.remove(filter.getName()));
		if (oldFilter == null)
			throw new HierarchyFilterException(new IllegalArgumentException("Filter: " + 
					filter.getName() +
					" does not exist in project and can not be removed.")); 

		try {
			services.filterProcessor.removeFilter(owner.getForecastingSession().getSessionKey(),
					filter);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
		((ServerSideFilterImpl)filter).owner = null;
	}

	public void renameFilter(ServerSideFilter filter, String newName) throws HierarchyFilterException {        
		if (filter == null){
			throw new HierarchyFilterException(new IllegalArgumentException("Method must be invoked with non-null filter"));      
		}
		// Names differing only in letter case count as no change, so the filter keeps its old
		// name.
		if (filter.getName().equalsIgnoreCase(newName))
			return;

		if (!filterMap.containsKey(filter.getName()))
			throw new HierarchyFilterException("Filter '" + filter.getName() + "' does not exist. Cannot rename it.", 
					                           142, 
					                           new String[] {filter.getName()});

		if (((ServerSideFilterImpl)filter).owner != this){
			throw new HierarchyFilterException(new IllegalArgumentException("Filter object is not associated with this filter processor"));
		}
		boolean newNameExists = false;
		try {
			ServerSideFilter newNameFilter = getFilter(newName);
			if (newNameFilter != null)
				newNameExists = true;
		}catch(HierarchyFilterException e){
			// we expect to come here, in that case there is no conflict in names so ignore this exception
		}
		if (newNameExists)
			throw new HierarchyFilterException("Filter '" + newName + "' already exists. Cannot rename filter '" + filter.getName() + "' to '" + newName + "'.",
					142, 
					new String[] {filter.getName()});


		// The rename is not sent to the midtier here. The renamed map reaches it through
		// saveFilters.
		ServerSideFilterImpl oldfilter = (ServerSideFilterImpl)(filterMap.remove(filter.getName()));
		if (oldfilter != filter){
			throw new HierarchyFilterException(new IllegalArgumentException("Provided filter object is not same as the one added previously with same name " + filter.getName()));
		}

		// getFilterResultsByType() tracks filter switches by name, so keep the last served name
		// in step with the rename
		if (lastServedFilterName != null && 
			lastServedFilterName.equalsIgnoreCase(filter.getName())){
			setLastServedFilterName(newName);
		}
		oldfilter.owner = null;
		oldfilter.setName(newName);
		oldfilter.owner = this;
		// re-add under the new name
		filterMap.put(newName, filter);
	}

	public ServerSideFilter[] getFilters() throws HierarchyFilterException {
		if (filterMap == null)
			return new ServerSideFilter[0];

		return ((ServerSideFilter[])(filterMap.values().toArray(new ServerSideFilter[0])));
	}

	public String[] getFilterNames()throws HierarchyFilterException{
		ArrayList names = new ArrayList();

		if (filterMap != null){
			Iterator iter = filterMap.keySet().iterator();
			while (iter.hasNext()){
				String name = (String)(iter.next());
				names.add(name);
			}
		}
		return ((String[])(names.toArray(new String[0])));
	}

	public ServerSideFilter getFilter(String name) throws HierarchyFilterException {
		// A null name returns null, while an unknown name throws code 143. renameFilter relies on
		// that exception.
		if (name == null)
			return null;

		ServerSideFilter theFilter = (ServerSideFilter)(filterMap.get(name));

		if (theFilter == null){
			throw new HierarchyFilterException("Filter with name: " + name + " does not exists in the project", 143, new String[] {name});
		}
		return theFilter;
	}

	public FilterResults getFilterResultPage(String filterName,
			                                 int absolutePageNumber,
			                                 boolean retrieveRowsEnabled)throws HierarchyFilterException{
		// Defaults are one page and refresh type 102, and the filter is recorded as last served.
		return getFilterResultsByType(filterName,
				absolutePageNumber,
				1,
				retrieveRowsEnabled,
				102,
				true);        
	}

	public FilterResults getFilterResultPage(String filterName,
            int absolutePageNumber,
            int    numberOfPagges,
            boolean retrieveRowsEnabled)throws HierarchyFilterException{
		return getFilterResultsByType(filterName,
				absolutePageNumber,
				numberOfPagges,
				retrieveRowsEnabled,
				102,
				true);        
	}

	public FilterResults getFilterResultPage(String filterName,
			int absolutePageNumber, 
			boolean retrieveRowsEnabled,
			int refreshType)throws HierarchyFilterException{
		return getFilterResultsByType(filterName,
				absolutePageNumber,
				1,
				retrieveRowsEnabled,
				refreshType, 
				true);
	}

	public FilterResults getFilterResultPage(String filterName,
			int absolutePageNumber,
			int    numberOfPagges,
			boolean retrieveRowsEnabled,
			int refreshType)throws HierarchyFilterException{
		return getFilterResultsByType(filterName,
				absolutePageNumber,
				numberOfPagges,
				retrieveRowsEnabled,
				refreshType, 
				true);
	}

	public FilterResults getFilterResultPage(String filterName, 
			int absolutePageNumber,
			int    numberOfPagges,
			boolean retrieveRowsEnabled,
			int refreshType, 
			boolean persistThisFilterAsLastServed)throws HierarchyFilterException{
		return getFilterResultsByType(filterName,
				absolutePageNumber,
				numberOfPagges,
				retrieveRowsEnabled,
				refreshType, 
				persistThisFilterAsLastServed);
	}

	private FilterResults getFilterResultsByType(String filterName, 
			int pageNumber, 
			int numberOfPages,
			boolean retrieveRowsEnabled,
			int refreshType,
			boolean persistThisFilterAsLastServed)throws HierarchyFilterException {
		// Locks the session object, the same one saveFilters locks, so cleanup, SAS submission and
		// last-served bookkeeping from the two paths never interleave.
		synchronized (owner.getForecastingSession()){
			if (owner.getStage() < 5){
				// Cannot obtain filter results
				throw new HierarchyFilterException(new IllegalStateException("Project state below forecasted. Cannot obtain filter results."));
			}
			ServerSideFilterImpl filter = (ServerSideFilterImpl)getFilter(filterName);
			ForecastingProjectImpl projectRmi = (ForecastingProjectImpl)owner;

			boolean          ovrdCodeSubmitted = false;
			double           nfilterobs = -1;
			// set to true from the sorting code section
			boolean          sortBaseVarsPresentInSorted = false;  

			// The first call, with no last served name, never counts as a switch. The name
			// comparison ignores case.
			boolean hasFilterChangedFromPreviousCall = 
				     lastServedFilterName != null &&
		                  !filterName.equalsIgnoreCase(lastServedFilterName);
			
			if (hasFilterChangedFromPreviousCall){
				// the filter has changed since last call, so see if we need to cleanup from
				// prior sorting
				ServerSideFilterImpl oldFilter = null;
				try {
				oldFilter = (ServerSideFilterImpl)getFilter(lastServedFilterName);
				}catch(HierarchyFilterException e){
					// if the filter does not exist, we will ignore this failed lookup
				}
				// Leftover sorted data of the previous filter is removed only if that filter does
				// not persist sorted results. A previous name that no longer resolves is skipped.
				if (oldFilter != null && !oldFilter.isPersistSortedResults()){
					// clean up left over sorted dataset
					boolean anyErrors = false;
					try {
						String code = FilterCodeGenerator.getCode(102,
								oldFilter,
								projectRmi);
						anyErrors = projectRmi.executeSASCode(code);
						projectRmi.getForecastingSession().addCode(code);
					} catch (Exception e) {
						throw new HierarchyFilterException(e);
					}
					if (anyErrors){
						throw new HierarchyFilterException("SAS errors while removing sorted dataset for filter " + oldFilter.getName(), 11, new String[] {});
					}
					oldFilter.setCodeStatus(Math.min(oldFilter.getCodeStatus(),
							100));
				}
				// Capping the status at 100 sends the requested filter into the full rebuild
				// branch below, which triggers on any status under 102.
				if (!filter.isPersistSortedResults()){
					filter.setCodeStatus(Math.min(filter.getCodeStatus(),
							100));
				}
			}

			// Decide how much of the filter results has to be regenerated. A filter whose results
			// were never completed is rebuilt fully; otherwise the sorted dataset is checked against
			// the recorded unit count and the current criterion.
			if (filter.getCodeStatus() < 102){
				// Any status under 102 forces refresh type 102, whatever the caller passed.
				filter.setCodeStatus(100);
				refreshType = 102;
			}else {

				if (refreshType == 102){
				}else {
					try {
						// check to see if the sorted table was cleared behind our backs
						if (refreshType == 101 ||
								lastServedFilterName == null ||
								hasFilterChangedFromPreviousCall){
							double nobsInSortedDataset = services.information.getNobs(owner.getForecastingSession().getSessionKey(), 
									new String[] {"_curfilt"}, 
									"sorted",
									FilterCodeGenerator.getFilterLibnameStatement (filter, projectRmi));

							// A sorted dataset whose row count differs from the recorded
							// filtered-unit count escalates the request to a full rebuild.
							if (nobsInSortedDataset != filter.getNumFilteredUnits()){
								// some other action has clobbered the dataset or the number of units
								filter.setCodeStatus(100);
								refreshType = 102;
							}
						}
						// Only reached with type 100 if the count check above did not already
						// raise it to 102.
						if (refreshType == 100){
							// compare the previous criterions stored with the current criterion
							Map currentSystemSortVars = filter.getSystemSortVariables();
							ProcedureSetting criterionSetting = projectRmi.openProjectPreferences().getProcedureSettings().getProcedureSetting("CriterionOption");
							// The criterion from the CriterionOption setting, trimmed and
							// upper-cased, must be among the filter's system sort variables, or
							// the results are fully rebuilt.
							FilterVariable fvar = new FilterVariable(1006, criterionSetting.getValueAsString().trim().toUpperCase());
							if (!currentSystemSortVars.containsKey(fvar)) {
								filter.setCodeStatus(100);
								refreshType = 102;
							}
						}
					}catch(Exception e){
						throw new HierarchyFilterException(e);
					}
				}
			}

			if (refreshType == 102){
				// we will create the sorted dataset which also creates the needed base dataset if needed
				boolean prepareSorted = false;
				// Even with type 102, the sorted dataset is rebuilt only when a flag says so or
				// the recomputed system sort order differs. Otherwise the existing data is reused.
				if (filter.isRecreateFilterResults() || 
						filter.haveWhereClauseElementsChanged() || 
						filter.haveUserSortVariablesChanged()){
					prepareSorted = true;
				}else {
					Map currentSystemSortVars = filter.getSystemSortVariables();
					// The comparison is between the map fetched before this call and the one the
					// filter holds after it.
					FilterCodeGenerator.setSystemSortOrderForFilter(filter, projectRmi, null);
					if (!currentSystemSortVars.equals(filter.getSystemSortVariables())){
						prepareSorted = true;
					}
				}
				if (prepareSorted){
					// recreate the sorted filter dataset
					if (!filter.isWhereClauseValid(owner, true))
						throw new HierarchyFilterException("For current project settings, filter " + filterName + " has invalid definition of where clause",
								                           20480,
								                           new String [] {filterName});

					// On success this resets the recreate flag, sets status 102 and records the
					// new filtered-unit count.
					ovrdCodeSubmitted = buildSortedDatasetFromScratch(filter, ovrdCodeSubmitted, true);
					sortBaseVarsPresentInSorted = false;
				}  
			}else if (refreshType == 101){
				// compare the previous sort order with the current one
				boolean rerunSort = false;

				if (filter.haveUserSortVariablesChanged()){
					rerunSort = true;
				}else {
					Map currentSystemSortVars = filter.getSystemSortVariables();
					FilterCodeGenerator.setSystemSortOrderForFilter(filter, projectRmi, null);
					if (!currentSystemSortVars.equals(filter.getSystemSortVariables())){
						rerunSort = true;
					}
				}
				if (rerunSort){
					// rerun only the sort portion since the sort order has changed
					ovrdCodeSubmitted = rebuildSortedDataset(filter, ovrdCodeSubmitted);
				}
			}

			// A negative count means the sorted results were never built for this filter.
			nfilterobs = filter.getNumFilteredUnits();

			// safety test to stop the request in case the results were not prepared
			if (nfilterobs < 0) {
				throw new HierarchyFilterException("Filtered results are not prepared " + filterName, 11, new String [] {});
			}
			//**** Start of a special case
			FilterResultsImpl results = null;
			// No matching units: an empty page 0 of 0, marked as the end in both directions,
			// returned without running any SAS code.
			if (nfilterobs == 0) {
				results = new FilterResultsImpl();
				results.setResultPages(new ArrayList());
				results.setPageNumber(0);
				results.setMaxPageNumber(0);
				results.setLastInBackwardDirection(true);
				results.setLastInForwardDirection(true);
				if (persistThisFilterAsLastServed){
					// tag this filter as previously served, this will help detect filter switches on the next call
					setLastServedFilterName(filterName);
					// no rows, so the last served page number is 0
					setLastServedPageNumber(0);
				}
				return results;
			}
			//**** End of a special case

			// first determine paging parameters
			double maxPageNumber = 1;
			double firstPageToRetrieve = 1;
			double lastPageToRetrieve = 1;
			double startObs = 0;
			double endObs = 0;

			// -max page number
			maxPageNumber     = Math.floor(nfilterobs/((double)getResultPageSize()));

			if (maxPageNumber * getResultPageSize() < nfilterobs){
				maxPageNumber++;
			}
			// -first page
			firstPageToRetrieve = pageNumber;

			if (firstPageToRetrieve <= 0){
				// page numbers start from 1, if numbers less than 1 are used, set it to 1
				firstPageToRetrieve = 1;
			}
			if (firstPageToRetrieve > maxPageNumber){
				firstPageToRetrieve = maxPageNumber;
			}

			// -last page
			double numberOfRequestedPages = (double)numberOfPages;
			// A page count of 0 means one page. A negative count asks for maxPageNumber pages,
			// which the min below cuts off at the last page, so it returns everything from the
			// first page on.
			if (numberOfPages == 0){
				numberOfRequestedPages = 1;
			}else if (numberOfPages < 0){
				numberOfRequestedPages = maxPageNumber;
			}

			lastPageToRetrieve = Math.min(firstPageToRetrieve + numberOfRequestedPages - 1, maxPageNumber);

			// startObs and endObs are 1-based, inclusive observation numbers into the sorted
			// results.
			startObs = ((firstPageToRetrieve - 1) * getResultPageSize() + 1);
			endObs   = Math.min(nfilterobs, (lastPageToRetrieve * getResultPageSize()));

			// then paging code   
			try {
				StringBuffer prepResCode = new StringBuffer();                                              
				Map finalDatasetVarOrder = FilterCodeGenerator.getFinalDatasetVarOrder(filter, 
						projectRmi,
						displayOnlyVariables);

				// The ovrdunits code runs at most once per request. It is skipped if a rebuild or
				// resort above already submitted it.
				if (!ovrdCodeSubmitted){
					// - create the dataset that includes just those obs from ovrdunits that are within the filter
					StringBuffer ovrdCode = FilterCodeGenerator.getCodeToGenerateOvrdunits(filter, 
							projectRmi,
							finalDatasetVarOrder!=null?finalDatasetVarOrder.keySet():null,
									false );
					if (ovrdCode.length() > 0){
						prepResCode.append(ovrdCode);
						ovrdCodeSubmitted = true;
					}
				}

				// provide inputs for the print code generator
				String[] columnNamesInOrder   = new String[finalDatasetVarOrder.size()];
				Integer[] columnTypesInOrder  = new Integer[finalDatasetVarOrder.size()];
				FilterVariable[] columnVariablesInOrder  = new FilterVariable[finalDatasetVarOrder.size()];
				String[] columnFormatNamesInOrder  = new String[finalDatasetVarOrder.size()];
				
				Map varsToFormat = new HashMap();
				fillResultColumnInformation(finalDatasetVarOrder,
						columnNamesInOrder,
						columnTypesInOrder,
						columnVariablesInOrder,
						columnFormatNamesInOrder,
						varsToFormat,
						projectRmi);	

				// raw data is returned unless numeric columns are to be formatted
				if (!isFormatNumericColumnsInPage()) varsToFormat = null;

				prepResCode.append(FilterCodeGenerator.getPrepareFilterPageCode (filter, 
						finalDatasetVarOrder, 
						sortBaseVarsPresentInSorted, 
						projectRmi,
						startObs,
						endObs,
						varsToFormat
				));

				if (sortBaseVarsPresentInSorted){
					prepResCode.append(FilterCodeGenerator.getCode(105, filter, projectRmi));
				}

				// Preparation code and page fetch go out in one remote call. Log errors are
				// checked only afterwards, so a fetched page still fails with code 11 if the log
				// has errors.
				results = services.filterProcessor.retrieveFilterPage(owner.getForecastingSession().getSessionKey(),
						prepResCode.toString(), columnNamesInOrder, columnTypesInOrder, retrieveRowsEnabled, getResultPageSize(), true);

				// log the code for the page generation
				boolean anyErrors = projectRmi.getForecastingSession().addCode(prepResCode.toString());
				if (anyErrors){
					throw new HierarchyFilterException("SAS errors while fetching result page " + firstPageToRetrieve + " for filter " + filterName, 11, new String [] {});
				}


				// translate the model source values into Default, Generated or Custom
				results.setColumnVariables(columnVariablesInOrder);
				results.setColumnFormatNames(columnFormatNamesInOrder);
				// column number of the source variable
				int sourceVariableIndex = -1;
				for (int i=0; i<columnVariablesInOrder.length; i++){
					FilterVariable variable = columnVariablesInOrder[i];
					if (variable.getType() == 1012 &&
							variable.getName().equals("_SOURCE_")){
						sourceVariableIndex = i;
						break;
					}
				}
				if (sourceVariableIndex != -1){
					List allPages = results.getResultPages();
					for (int i=0; i<allPages.size(); i++){
						List listOfRows = (List)(allPages.get(i));
						for (int j=0; j<listOfRows.size(); j++){
							List row = (List)(listOfRows.get(j));
							// Source values are mapped ignoring case: HPFDFLT to Default,
							// HPFDIAGNOSE or HPFENGINE to Generated, anything else to Custom. Rows
							// are changed in place in the returned pages.
							String sourceValue = (String)(row.get(sourceVariableIndex));
							if (sourceValue.equalsIgnoreCase("HPFDFLT")){
								row.set(sourceVariableIndex, "Default");
							}else if (sourceValue.equalsIgnoreCase("HPFDIAGNOSE") ||
									sourceValue.equalsIgnoreCase("HPFENGINE")){
								row.set(sourceVariableIndex, "Generated");
							}else {
								row.set(sourceVariableIndex, "Custom");
							}
						}
					}
				}
				results.setByColumnInformation(projectRmi);
				results.setPageNumber(firstPageToRetrieve);
				results.setMaxPageNumber(maxPageNumber);
				// Backward ends at page 1. Forward ends when the last page retrieved is the
				// highest page.
				if ((firstPageToRetrieve == 1|| maxPageNumber == 1)){
					results.setLastInBackwardDirection(true);
				}else {             
					results.setLastInBackwardDirection(false);     
				}              
				// forward 
				if (lastPageToRetrieve == maxPageNumber ||
						maxPageNumber == 1){
					results.setLastInForwardDirection(true);
				}else {
					results.setLastInForwardDirection(false);          
				}
			}catch(Exception e){
				// Every failure in this block, including the code 11 exception above, is rewrapped
				// here.
				throw new HierarchyFilterException(e);
			}


			// The first page of the retrieved range, not the last, is recorded as last served.
			if (persistThisFilterAsLastServed){
				// tag this filter as previously served, this will help detect filter switches on the next call
				setLastServedFilterName(filterName);
				// record the first page retrieved as the page last accessed
				setLastServedPageNumber(firstPageToRetrieve);
			}
			return results;
		}
	}
	
	/**
	 * Each value in varorder is a 1-based column position, so position 1 fills index 0. Positions
	 * must be distinct and within 1..size for every array slot to be filled.
	 */
	private void fillResultColumnInformation(Map varorder, 
			                                 String[] columnNamesInOrder,
                                             Integer[] columnTypesInOrder,
                                             FilterVariable[] columnVariablesInOrder,
                                             String[] columnFormatNamesInOrder,
                                             Map varsToFormat,
                                             ForecastingProjectImpl projectRmi)throws HierarchyFilterException {

		ByVariable[] byvars = projectRmi.openDataSpecification().getByVariables();

		Iterator iter = varorder.entrySet().iterator();
		while (iter.hasNext()){
			Map.Entry entry = (Map.Entry)(iter.next());
			FilterVariable fvar = (FilterVariable)(entry.getKey());
			int order = ((Integer)(entry.getValue())).intValue() - 1;
			// set the output values
			columnNamesInOrder[order] = fvar.toString();
			columnVariablesInOrder[order] = fvar;
			columnFormatNamesInOrder[order] = "";

			int type = fvar.getType();
			// By variables take their type and format from the data specification entry whose
			// system name matches, ignoring case. With no match the column type stays null.
			if (type == 1000){
				for (int j=0; j<byvars.length; j++){
					if (fvar.getName().equalsIgnoreCase(byvars[j].getSystemName())){
						columnTypesInOrder[order] = new Integer(byvars[j].getType());
						String format = byvars[j].getVariableMetaData().getFormat();
						if (format != null){
							columnFormatNamesInOrder[order] = format;
						}
						break;
					}
				}
			}else if (type == 1001){
				columnTypesInOrder [order] = 0;
			}else {
				// With formatting on, every column here is declared type 0, the type the branch
				// below uses for non-numeric variables. The chosen format is recorded in
				// varsToFormat and in the format names.
				if (isFormatNumericColumnsInPage ()){
					columnTypesInOrder [order] = 0;
					// fetch an appropriate format for the column
					{
						String format = null;
						// Statistics-of-fit types 1005..1011 look up their format by the
						// upper-cased variable name.
						if (type >= 1005 && type <= 1011) {
							String normalizedVarname = fvar.getName().trim().toUpperCase();
							format= (String)StatisticsOfFit.NAMES_AND_FORMATS.get(normalizedVarname);
						} else if (type == 1013){ 
							String normalizedVarname = fvar.getName().trim().toUpperCase();
							format = DescriptiveStatistics.getFormattingPattern(normalizedVarname);

							// start and end variables require the TIMEID format
							if (format == null && (normalizedVarname.equals("START") || normalizedVarname.equals("END"))){
								format = projectRmi.openDataSpecification().getTimeID().getFormat();
							}
						} else if (FilterCodeGenerator.isFilterVariableOfNumericType(fvar, projectRmi)) {
							// Any other numeric variable gets BEST. for type 1012 and NLD.
							// otherwise.
							if (type == 1012){
								format = "BEST.";
							} else {
								format = "NLD.";
							}
						}
						if (format != null) {
							varsToFormat.put(fvar, format);
							columnFormatNamesInOrder[order] = format;
						}
					}
				}else {
					columnTypesInOrder [order] = FilterCodeGenerator.isFilterVariableOfNumericType(fvar, projectRmi)?new Integer(1):new Integer(0);
					if (fvar.getType() == 1013){
						String normalizedVarname = fvar.getName().trim().toUpperCase();
						// start and end variables require the TIMEID format
						if (normalizedVarname.equals("START") || normalizedVarname.equals("END")){
							columnFormatNamesInOrder[order] = projectRmi.openDataSpecification().getTimeID().getFormat();
						}
					}
				}
			}
		}
	}

	/**
	 * Build the sorted results from scratch. This is called only after the where clause
	 * has been validated. 
	 * 
	 * @param filter  - filter that is being processed, must be non-null.
	 * @param ovrdCodeSubmitted - indicates if the ovrdunits code was already submitted
	 * @param checkLogErrors - whether SAS log errors cause an exception
	 * @return did the code run the ovrdunits section
	 * @throws HierarchyFilterException
	 */
	private boolean buildSortedDatasetFromScratch(ServerSideFilterImpl filter, 
			                                      boolean ovrdCodeSubmitted,
			                                      boolean checkLogErrors)throws HierarchyFilterException{
		// With checkLogErrors false, log errors do not throw, and the status is still set to 102.
		// Any failure, including the code 11 one, is rewrapped as "Cannot create sorted results".
		try {
			ForecastingProjectImpl projectRmi = (ForecastingProjectImpl)owner;

			StringBuffer code = new StringBuffer();
			// Set the ovrdCodeSubmitted flag to avoid running this repeatedly if this flow was run previously
			if (!ovrdCodeSubmitted ) {
				StringBuffer ovrdCode = FilterCodeGenerator.getCodeToGenerateOvrdunits(filter, 
						projectRmi,
						filter.getUserSortVariables()!=null?filter.getUserSortVariables().keySet():null,
								true );

				if (ovrdCode.length() > 0){
					ovrdCodeSubmitted = true;
					code.append(ovrdCode);
				}
			}
			// - create the base and sorted datasets
			code.append(FilterCodeGenerator.getPrepareBaseAndSortedCode(filter, projectRmi));
			// Only the libnames of accessible hierarchy levels are passed to the server.
			List accessibleLevelNames = new ArrayList();
			HierarchyLevel[] levels = owner.openDataSpecification().getHierarchy().getHierarchyLevels();
			for (int i=0; i<levels.length; i++){
				if (levels[i].isAccessible()){
					accessibleLevelNames.add(levels[i].getLibName());
				}
			}
			// The server runs the code and returns two Doubles: the filtered-unit count first,
			// then the total number of series.
			List filtAndTotalObs = services.filterProcessor.prepareSortedResults(owner.getForecastingSession().getSessionKey(), 
					code.toString(), accessibleLevelNames);
			filter.setNumFilteredUnits(((Double)(filtAndTotalObs.get(0))).doubleValue());
			setTotalNumberOfSeries(((Double)(filtAndTotalObs.get(1))).doubleValue());

			// log the code
			boolean anyErrors = projectRmi.getForecastingSession().addCode(code.toString());
			if (checkLogErrors && anyErrors){
				throw new HierarchyFilterException("SAS errors while creating sorted results for filter " + filter.getName(),
												11,
												new String [] {});
			}
			filter.setRecreateFilterResults(false);
			filter.setCodeStatus(102);          
		}catch(Exception e){
			throw new HierarchyFilterException("Cannot create sorted results for filter " + filter.getName(),
					11,
					new String [] {}, e);
		}
		return ovrdCodeSubmitted;
	}


	/**
	 * Resorts the existing sorted dataset
	 * @throws HierarchyFilterException
	 */
	private boolean rebuildSortedDataset(ServerSideFilterImpl filter, 
			                             boolean ovrdCodeSubmitted)throws HierarchyFilterException{
		// Only resorts the existing sorted dataset. The filtered-unit count and code status are
		// left unchanged.
		try {
			StringBuffer code = new StringBuffer();
			ForecastingProjectImpl projectRmi = (ForecastingProjectImpl)owner;
			// Set the ovrdCodeSubmitted flag to avoid running this repeatedly if this flow was run previously
			if (!ovrdCodeSubmitted ){
				StringBuffer ovrdCode = FilterCodeGenerator.getCodeToGenerateOvrdunits(filter, 
						projectRmi,
						filter.getUserSortVariables()!=null?filter.getUserSortVariables().keySet():null,
								false );
				if (ovrdCode.length() > 0){
					ovrdCodeSubmitted = true;
					code.append(ovrdCode);
				}
			}
			// - resort into the sorted dataset that was built in the prior run
			code.append(FilterCodeGenerator.getPrepareResortedResultsCode(filter, projectRmi));

			boolean anyErrors = projectRmi.executeSASCode(code.toString());
			// log the code for the sort run
			projectRmi.getForecastingSession().addCode(code.toString());
			if (anyErrors){
				throw new HierarchyFilterException("SAS errors while resorting results for filter " + filter.getName(), 11, new String[] {});
			}          
		}catch(Exception e){
			throw new HierarchyFilterException("Cannot resort results for filter " + filter.getName(),
					11,
					new String [] {}, e);
		}
		return ovrdCodeSubmitted;
	}

	public String getLastServedFilterName() {
		return lastServedFilterName;
	}

	private void setLastServedFilterName(String lastServedFilterName) throws HierarchyFilterException {
		this.lastServedFilterName = lastServedFilterName;
		try {
			services.filterProcessor.setLastServedFilterName(owner.getForecastingSession().getSessionKey(), 
					lastServedFilterName);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
	}

	public double getLastServedPageNumber() {
		return lastServedPageNumber;
	}

	private void setLastServedPageNumber(double lastServedPageNumber) throws HierarchyFilterException {
		this.lastServedPageNumber = lastServedPageNumber;
		try {
			services.filterProcessor.setLastServedPageNumber(owner.getForecastingSession().getSessionKey(), 
					lastServedPageNumber);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
	}

	public void saveFilters() throws HierarchyFilterException {
		// Locks the same session object as page retrieval.
		synchronized (owner.getForecastingSession()){
			try{
				ForecastingProjectImpl projectRmi = (ForecastingProjectImpl)owner;

				// remove any remnants of sorted results on current filters that don't want to persist them
				StringBuffer code = new StringBuffer();

				Iterator iter = filterMap.values().iterator();
				while (iter.hasNext()){ 
					ServerSideFilterImpl filter = (ServerSideFilterImpl)iter.next();
					if (filter == null)continue;
					// Code 104 is appended for every filter, and the _curfilt libname is cleared
					// once, after the last filter. An empty map submits no SAS code but still
					// pushes the map and display variables.
					code.append(FilterCodeGenerator.getCode(104, filter, projectRmi));
					// Capping at 100 makes the next page request rebuild these filters.
					if (!filter.isPersistSortedResults()){
						filter.setCodeStatus(Math.min(filter.getCodeStatus(), 
								100));
					}
					if (!iter.hasNext()){
						code.append("\nlibname ").append("_curfilt").append(" clear;\n");
					}
				}  
				if (code.length() > 0){
					boolean anyErrors = projectRmi.executeSASCode(code.toString());
					// log the activity
					projectRmi.getForecastingSession().addCode(code.toString());
					if (anyErrors){
						throw new HierarchyFilterException("SAS errors while cleaning up filter footprint",
								                           20483,
								                           new String [] {});
					}
				}
				services.filterProcessor.setFilterMap(owner.getForecastingSession().getSessionKey(), filterMap);
				services.filterProcessor.setDisplayOnlyVariables(owner.getForecastingSession().getSessionKey(), displayOnlyVariables);
			}catch(Exception e){
				throw new HierarchyFilterException(e);
			}
		}
	}

	/**
	 * A null map is accepted and clears the setting. Every key must be a FilterVariable valid for
	 * the project, and every value an Integer position from 1 to the map size, e.g. 1..3 for three
	 * entries. Validation happens before any field changes, so a rejected map leaves the previous
	 * one in place.
	 */
	public void setDisplayOnlyVariables(Map displayOnlyVariables) throws HierarchyFilterException {
		if (displayOnlyVariables != null){
			Iterator iter = displayOnlyVariables.entrySet().iterator();
			while (iter.hasNext()){
				Map.Entry entry = (Map.Entry)iter.next();
				Object var = entry.getKey();
				Object value = entry.getValue();
				if (!(var instanceof FilterVariable)){
					throw new HierarchyFilterException(new IllegalArgumentException("Argument must contain a map with only FilterVariable objects as keys."));
				}
				if (!((FilterVariable)var).isValid(owner, false)){
					throw new HierarchyFilterException(new IllegalArgumentException("Variable "  + (FilterVariable)var + " is not valid"));
				}
				if (!(value instanceof Integer)){
					throw new HierarchyFilterException(new IllegalArgumentException("Argument must contain a map with only Integer objects as values."));
				}
				Integer intval = (Integer)value;
				if (intval.intValue() < 1 || intval.intValue() > displayOnlyVariables.size()){
					throw new HierarchyFilterException(new IllegalArgumentException("The values in the map must be between 1 and " + displayOnlyVariables.size()));
				}
			}
		}
		this.displayOnlyVariables = displayOnlyVariables;
		try {
			services.filterProcessor.setDisplayOnlyVariables(owner.getForecastingSession().getSessionKey(), 
					displayOnlyVariables);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}

	}

	public Map getDisplayOnlyVariables() {
		return displayOnlyVariables;
	}


	/**
	 * Each filter goes through addFilter, so a duplicate name throws and stops the migration.
	 * Filters already added stay.
	 */
	public void migrateClientSideFilterDefinitions(List<HierarchyFilter> listOfFilters)throws HierarchyFilterException{
		for (Iterator iter=listOfFilters.iterator(); iter.hasNext();) {
			HierarchyFilter clientSideFilter = (HierarchyFilter)iter.next();
			ServerSideFilter serverSideFilter = FilterTranslator.getEquivalentServerSideFilter(clientSideFilter);
			// filters without a server side equivalent are skipped
            if (serverSideFilter != null){
            	addFilter(serverSideFilter);
            }
		}
	}

	/**
	 * Stage changes are applied as at most two steps: old stage to the lowest new stage, then
	 * lowest to highest. Example: newStages {6,3} with oldStage 5 runs (3,5), which marks all
	 * filters, then (6,3), which rebuilds all filters. An empty array does nothing.
	 */
	public void setRecreateFilterResults(int[] newStages, int oldStage)throws HierarchyFilterException {
		if (newStages.length == 0){
			return;
		}
		int minNewStage = newStages[0];
		if (newStages.length == 1){
			setRecreateFilterResults(minNewStage, oldStage);    
		}else {
			// first call and if needed the second
			int maxNewStage = newStages[newStages.length -1];
			for (int i=0; i<newStages.length; i++){
				if (minNewStage > newStages[i]){
					minNewStage = newStages[i];
				}
				if (maxNewStage < newStages[i]){
					maxNewStage = newStages[i];
				}
			}
			setRecreateFilterResults(minNewStage, oldStage);
			if (maxNewStage != minNewStage){
				setRecreateFilterResults(maxNewStage, minNewStage);
			}
		}
	}

	/**
	 * Outcomes by stage. New 5: mark all if oldStage >= 5, else rebuild all. New 0: cap every code
	 * status at 100. New 1..4: mark all only when not moving up. Above 5: rebuild all from below
	 * 5, mark all from exactly 5. From above 5, only a move to 6 has an effect, and it marks only
	 * the _OVERRIDE_ filters.
	 */
	private void setRecreateFilterResults(int newStage, int oldStage)throws HierarchyFilterException{
		// stage 5 is the boundary: below it filters are only marked, crossing it upward rebuilds them
		if (newStage == 5){
			if (oldStage >= newStage){
				markAllFiltersForRebuild();
			} else{
				// rebuild the entire dataset from scratch
				rebuildAllFilters();
			}
		}else  if (newStage < 5){
			if (newStage == 0){
				// lower the code state so the needed datasets are regenerated
				setAllFilterCodeStates(100); 
			}else {
				if (oldStage >= newStage){
					markAllFiltersForRebuild();
				}
			}
		}else {
			if (oldStage < 5){
				rebuildAllFilters();
			}else if (oldStage == 5){
				markAllFiltersForRebuild();
			}else if (newStage == 6){
				// only filters that use the _OVERRIDE_ column are affected
				markOverrideNoteFiltersDirty(true);
			}
		}
	}

	/**
	 * Marks the filters that use the _NOTE_ column for rebuild.
	 */
	public void markNoteFiltersDirty() {
		markOverrideNoteFiltersDirty(false);
	}
	/**
	 * Marks the filters that use the _OVERRIDE_ column for rebuild.
	 */
	public void markOverrideFiltersDirty() {
		markOverrideNoteFiltersDirty(true);
	}

	/**
	 * A filter is marked when its user sort variables contain the exact variable, or when any
	 * where clause element has the matching type regardless of name. Marking sets only the
	 * recreate flag.
	 */
	private void markOverrideNoteFiltersDirty(boolean isOverride) {
		int type;
		FilterVariable filtVar;
		if (isOverride) {
			type = 1003;
			filtVar = new FilterVariable(1003,
					"_OVERRIDE_");
		} else {
			type = 1004;
			filtVar = new FilterVariable(1004,
					"_NOTE_");
		}
		ArrayList filters = new ArrayList();

		Iterator iter = filterMap.values().iterator();
		while (iter.hasNext()){
			ServerSideFilterImpl filter = (ServerSideFilterImpl)iter.next();								
			// check sort variables and where clause
			boolean dirty = false;
			Map sortVars = filter.getUserSortVariables();
			ArrayList elements = filter.getWhereClauseElements();

			if (sortVars != null && sortVars.containsKey(filtVar)){
				dirty = true;
			}else if (elements != null){
				// step through all the where clause elements and look for the var in question
				for (int i=0; i<elements.size(); i++){
					WhereClauseElement elem = (WhereClauseElement)(elements.get(i)); 
					if (elem.getVariable().getType() == type){
						dirty = true;
						break;
					}
				}                         
			}
			if (!dirty){
				continue;
			}
			filters.add(filter);
		}
		markFiltersForRebuild(((ServerSideFilterImpl[])filters.toArray(new ServerSideFilterImpl[0])));
	}

	/**
	 * Set the code state to a lower state to force a rerun when the next
	 * action is requested
	 *
	 */
	public void setAllFilterCodeStates(int status_code){
		// Statuses are only ever lowered. A status already below status_code is kept.
		if (filterMap != null){
			Iterator iter = filterMap.values().iterator();
			while (iter.hasNext()){
				ServerSideFilterImpl filter = (ServerSideFilterImpl)iter.next();
				filter.setCodeStatus(Math.min(filter.getCodeStatus(), 
						status_code));
			}
		}
	}

	/**
	 * Mark all filters for recreation of their results
	 *
	 */
	private void markAllFiltersForRebuild(){
		if (filterMap != null){
			markFiltersForRebuild(((ServerSideFilterImpl[])filterMap.values().toArray(new ServerSideFilterImpl[0])));
		}
	}

	private void markFiltersForRebuild(ServerSideFilterImpl[] filters){
		if (filters != null){
			for (int i=0; i<filters.length; i++){
				filters[i].setRecreateFilterResults(true);
			}
		}
	}

	/**
	 * ovrdCodeSubmitted is carried across filters so the ovrdunits code runs at most once. Log
	 * errors are not fatal here, but a thrown exception stops the loop.
	 */
	private void  rebuildAllFilters()throws HierarchyFilterException {
		if (filterMap != null){
			boolean ovrdCodeSubmitted = false;
			Iterator iter = filterMap.values().iterator();

			while (iter.hasNext()){
				ServerSideFilterImpl filter = (ServerSideFilterImpl)iter.next();
				// reset the user sort variables before rebuilding
				filter.setUserSortVariables(new HashMap());
				// filters with an invalid where clause are skipped
				if (!filter.isWhereClauseValid(owner, true)) continue;
				ovrdCodeSubmitted = buildSortedDatasetFromScratch(filter, ovrdCodeSubmitted, false);
			}
		}
	}

	public double getTotalNumberOfSeries() {
		return totalNumberOfSeries;
	}

	public void setTotalNumberOfSeries(double totalNumberOfSeries) throws HierarchyFilterException {
		this.totalNumberOfSeries = totalNumberOfSeries;
		try {
			services.filterProcessor.setTotalNumberOfSeries(owner.getForecastingSession().getSessionKey()
					, totalNumberOfSeries);
			owner.updateLastModifiedTime();
		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
	}

	public boolean isFormatNumericColumnsInPage() {
		return formatNumericColumnsInPage;
	}

	/**
	 * The local flag and locale name are set before the remote calls. The name is trimmed and
	 * upper-cased, or null when formatting is off or no locale is given. The server may substitute
	 * a different name.
	 */
	public int setFormatNumericColumnsInPage(boolean formatNumericColumnsInPage, String clientLocaleName) throws HierarchyFilterException {
		this.formatNumericColumnsInPage = formatNumericColumnsInPage;

		/* Capture the original locale client requested. */
		if (formatNumericColumnsInPage && clientLocaleName != null) {
			this.resultsLocaleName = clientLocaleName.trim().toUpperCase();
		} else {
			/* Return unformatted data --- an empty client locale name */
			this.resultsLocaleName = null;
		}
		int localeStatus = -1;

		try {
			services.filterProcessor.setFormatNumericColumnsInPage(owner.getForecastingSession().getSessionKey(), this.formatNumericColumnsInPage);
			/* The server validates the locale name and may substitute another one. */
			Object[] retval = 
				services.filterProcessor.setAndValidateResultsLocaleName(
						owner.getForecastingSession().getSessionKey(), resultsLocaleName);
			localeStatus = (Integer)retval[0];
			resultsLocaleName = (String)retval[1];

			/* Status 2 is reported to the caller but not kept as the results locale status. */
			if (localeStatus == 2) {
				resultsLocaleStatus = -1;
			} else {
				resultsLocaleStatus = localeStatus;
			}
			owner.updateLastModifiedTime();

		}catch(Exception e){
			throw new HierarchyFilterException(e);
		}
		return localeStatus;

	}

	/**
	 * Returns locale status. 
	 * 
	 * @return locale status
	 */
	public int getResultsLocaleStatus() {
		// -1 until a locale has been validated, and also after a status 2 result.
		return resultsLocaleStatus;
	}

	/** 
	 * Returns current locale name, or null for raw data. 
	 * 
	 * @return current locale name
	 */
	public String getResultsLocaleName() {
		return resultsLocaleName;
	}
}
