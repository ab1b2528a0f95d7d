package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.Format;
import com.ralnoro.analytics.riskhp.api.InstrumentVariable;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.ResourceType;
import com.ralnoro.analytics.riskhp.api.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.SearchType;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumericValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioStates;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.apache.log4j.Logger;

/**
 * An HpRiskConnection that exchanges fixed-width commands and binary
 * data with the cube server to get cube information.
 */
public class RestProcConnection implements HpRiskConnection {

	/**
	 * Resource bundle.
	 */
	private static final ResourceBundle rb = 
			ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
	
	/**
	 * The requests sent to the server are written to this stream.
	 */
	private HpDataOutput out;
	
	/**
	 * The data read from the server are read from this stream.
	 */
	private HpDataInput in;
	
	
	/**
	 * getCubeDimensions() data: ClassVariable.
	 */
	private List<ClassVariable> classVariables;
	
	/**
	 * getCubeDimensions() data: Integer.
	 */
	private List<Integer> defaultClassVariables;
	
	/**
	 * getCubeDimensions() data: Hierarchy.
	 */
	private List<Hierarchy> hierarchies;
	
	/**
	 * getCubeDimensions() data: RiskCube.
	 */
	private List<RiskCube> riskCubes;
	
	/**
	 * Cube information: CubeInfo.
	 */
	private List<CubeInfo> cubeInfos;
	
	/**
	 * getCubeDimensions() data: Horizon.
	 */
	private List<Horizon> horizons;
	
	/**
	 * getCubeDimensions() data: Integer.
	 */
	private List<Integer> defaultHorizons;
	
	/**
	 * getCubeDimensions() data: Boolean.
	 */
	private boolean hideMtm = false;
	
	/**
	 * getCubeDimensions() data: OutputVariable.
	 */
	private List<OutputVariable> outputVariables;
	
	/**
	 * getCubeDimensions() data: Integer.
	 */
	private List<Integer> defaultOutputVariables;
	
	/**
	 * getCubeDimensions() data: TypedVariable.
	 */
	private List<TypedVariable> computedVariables;
	
	/**
	 * getCubeDimensions() data: TypedVariable.
	 */
	private List<TypedVariable> benchmarkVariables;
	
	/**
	 * Instrument variables: TypedVariable.
	 */
	private List<TypedVariable> instrumentVariables;
	
	/**
	 * getCubeDimensions() data: Statistic.
	 */
	private List<Statistic> statistics;
	
	/**
	 * getCubeDimensions() data: Statistic.
	 */
	private List<Statistic> rowStatistics;
	
	/**
	 * getCubeDimensions() data: Statistic.
	 */
	private List<Statistic> userStatistics;
	
	/**
	 * getCubeDimensions() data: Integer.
	 */
	private List<Integer> defaultStatistics;
	
	/**
	 * getCubeDimensions() data: Integer.
	 */
	private List<Integer> defaultRowStatistics;
	
	/**
	 * getCubeDimensions() data: Integer.
	 */
	private List<Integer> defaultUserStatistics;
	
	/**
	 * getCubeDimensions() data: ExternalLink.
	 */
	private List<ExternalLink> externalLinks;
	
	/**
	 * getCubeDimensions() data: CashFlowLeg.
	 */
	private List<CashFlowLeg> cashFlowLegs;
	
	/**
	 * Risk analyses: RiskAnalysis.
	 */
	private List<RiskAnalysis> riskAnalyses;
	
	/**
	 * Risk analyses by upper-case name.
	 */
	private Map<String, RiskAnalysis> riskAnalysisMap;
	
	/**
	 * Instrument filters.
	 */
	private List<Map<String, String>> filters;
	
	/**
	 * Risk factor groups: RiskFactorGroup.
	 */
	private List<RiskFactorGroup> riskFactorGroups;
	
	/**
	 * Risk factor groups by id.
	 */
	private Map<String, RiskFactorGroup> riskFactorGroups2;
	
	/**
	 * Index of each risk factor group by upper-case name.
	 */
	private Map<String, Integer> riskFactorGroupIndexMap;
	
	/**
	 * The resource type of the cube.
	 */
	private ResourceType cubeType;
	
	/**
	 * For logging.
	 */
	private Logger log = Logger.getLogger(RestProcConnection.class);
	
  	
	/**
	 * Maximum number of values collected by a string value search.
	 */
	private int _filterPageSize = 2500;
	private RiskFactorGroup getRiskFactorGroup(String name) {
		// return an existing group or create a new one.
		RiskFactorGroup riskFactorGroup;
		// Groups are matched by upper-cased name. A new group takes the next list position as its
		// index, so riskFactorGroups, riskFactorGroups2 and riskFactorGroupIndexMap must be kept
		// in step.
		Integer index = riskFactorGroupIndexMap.get(name.toUpperCase());
		if (index == null) {
			index = riskFactorGroups.size();
			riskFactorGroup = new RiskFactorGroup(
					ItemType.riskFactorGroup, name, "", index);
			riskFactorGroups.add(riskFactorGroup);
			riskFactorGroups2.put(riskFactorGroup.getId(), riskFactorGroup);
			riskFactorGroupIndexMap.put( name.toUpperCase(), index );
			
			// system groups get their label from the resource bundle
			if( isSystemGroup(riskFactorGroup) ) {
				// The bundle key drops spaces and lowercases the name, so "Group A" looks up
				// systemGroup.groupa.label.txt. A missing key makes getString throw
				// MissingResourceException.
				String key = riskFactorGroup.getName().replaceAll(" ", "").toLowerCase();
				riskFactorGroup.setLabel(rb.getString("systemGroup."+key+".label.txt"));
			}
		} else
			riskFactorGroup = riskFactorGroups.get(index);
		return riskFactorGroup;
	}

	/*
	 * Load the risk analyses: name, label and type of each.
	 */
	private void loadRiskAnalyses(HpDataInput in, HpDataOutput out) throws IOException {
		// t is set only when trace is enabled and is read only under the same check.
		long t = 0;
		if (log.isTraceEnabled())
			t = System.currentTimeMillis();
		
		riskAnalysisMap = new HashMap<String, RiskAnalysis>(0);
		riskAnalyses = new ArrayList<RiskAnalysis>(0);
		
		// command to the server
		out.write("ANALYSES        ".getBytes());

		// error payload from the server
		readErrorMessages(in);
		
		// number of results
		int n = in.readInt();

		// The maps are rebuilt to size n after the reply. The empty ones created above keep the
		// fields non-null if the write or the error read throws.
		riskAnalysisMap= new HashMap<String, RiskAnalysis>(n);
		riskAnalyses = new ArrayList<RiskAnalysis>(n);
		for (int i = 0; i < n; i++) {
			String name = in.readString();
			String label = in.readString();
			int type = in.readInt();
			RiskAnalysis riskAnalysis = new RiskAnalysis(name, label, type);
			riskAnalyses.add(riskAnalysis);
			// Lookup by upper-cased name makes it case-insensitive. Names that differ only by case
			// keep both entries in the list, but the later one replaces the earlier one in the
			// map.
			riskAnalysisMap.put(name.toUpperCase(), riskAnalysis);
		}
		
		if (log.isTraceEnabled())
			log.trace("Loading RiskFactorAnalyses -- took "
					+ (System.currentTimeMillis() - t) + "ms");
		
	}

	
	/**
	 * Load the instrument Filters.
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public void loadFilters(HpDataInput in, HpDataOutput out) throws IOException {
		long t = 0;

		if (log.isTraceEnabled())
			t = System.currentTimeMillis();

		// command to the server		
		out.write("FILTER          ".getBytes());

		// error payload from the server
		readErrorMessages(in);

		// Each call replaces the previous filters. Each entry holds the keys "name" and "filter".
		filters = new ArrayList<Map<String, String>>();
		int numFilters = in.readInt();
		for (int i = 0; i < numFilters; i++) {
			String name = in.readString();
			String filterStr = in.readString();
			Map<String, String> filter = new HashMap<String, String>();
			filter.put("name", name);
			filter.put("filter", filterStr);
			filters.add(filter);
		} // end for i
		
		if (log.isTraceEnabled())
			log.trace("Loading Filters -- took "+(System.currentTimeMillis() - t) + "ms");
	}

	@Override
	public synchronized boolean stressSupported() throws Exception {
		// Only the first cube info is consulted. An empty list throws IndexOutOfBoundsException.
		return cubeInfos.get(0).getStressSupported();
	}

	@Override
	public synchronized boolean detailsSupported() throws Exception {
		boolean details = false;
		// Portfolio and stress cubes report details as supported even when the cube info does not.
		if (cubeInfos.get(0).getDetailsSupported() || 
				cubeType == ResourceType.PORTFOLIO || cubeType == ResourceType.STRESS)
			details = true;
		return details;
	}

	@Override
	public synchronized boolean instrumentsSupported() throws Exception {
		return cubeInfos.get(0).getInstrumentsSupported();
	}
	    
	@Override
	public synchronized CubeDimensions getCubeDimensions() throws Exception {
		CubeDimensions cubeDimensions = new CubeDimensions();
		
		cubeDimensions.setClassVariables(classVariables);
		cubeDimensions.setHierarchies(hierarchies);
		cubeDimensions.setRiskCubes(riskCubes);
		cubeDimensions.setHorizons(horizons);
		
		cubeDimensions.setOutputVariables(outputVariables);
		cubeDimensions.setComputedVariables(computedVariables);
		// Numeric instrument variables are always left null here.
		cubeDimensions.setNumericInstrumentVariables(null);
		
		cubeDimensions.setBenchmarkVariables(benchmarkVariables);
		cubeDimensions.setRowStatistics(rowStatistics);
		cubeDimensions.setStatistics(statistics);
		cubeDimensions.setUserStatistics(userStatistics);
		
		cubeDimensions.setCashFlowLegs(cashFlowLegs);
		cubeDimensions.setExternalLinks(externalLinks);

		cubeDimensions.setHideMtm(hideMtm);
		cubeDimensions.setDefaultClassVariables(defaultClassVariables);
		cubeDimensions.setDefaultHorizons(defaultHorizons);
		cubeDimensions.setDefaultOutputVariables(defaultOutputVariables);
		cubeDimensions.setDefaultRowStatistics(defaultRowStatistics);
		cubeDimensions.setDefaultStatistics(defaultStatistics);
		cubeDimensions.setDefaultUserStatistics(defaultUserStatistics);
		if (log.isDebugEnabled())
			log.debug(cubeDimensions.toString());
		
		return cubeDimensions;
		}

	@Override
	public synchronized List<ClassVariable> getClassVariables() throws Exception {
		return classVariables;
	}

	@Override
	public synchronized List<Hierarchy> getHierarchies() throws Exception {
		return this.hierarchies;
	}

	    /**
	     * Requests scenario state information from the cube.
	     * 
	     * @return A list of scenario states. 
	     */
	    @Override
	    public synchronized List<ScenarioStates> getScenarioStates() throws Exception {
	        // Any failure part way through leaves unread data in the stream, so the connection is
	        // closed before rethrowing.
	        try {
	            out.write("SCENSTATES      ".getBytes());
	            readErrorMessages(in);
	            List<ScenarioStates> list = new ArrayList<ScenarioStates>();
	            int stateSize = in.readInt();
	            int numScenarios = in.readInt();
	            for (int i = 0; i < numScenarios; i++) {
	                int key = in.readInt();
	                String scenarioName = in.readString();
	                int numHorizons = in.readInt();
	                int[] horizons = new int[numHorizons];
	                double[] horizonDates = new double[numHorizons];
	                // stateSize is in bytes and each state value is an 8-byte double. For example,
	                // 40 bytes gives 5 values per horizon, and any remainder bytes are not read.
	                int numValues = stateSize/8;
	                double[][] states = new double[numHorizons][numValues];
	                for (int horIdx=0; horIdx<numHorizons; horIdx++) {
	                    horizons[horIdx] = in.readInt();
	                    horizonDates[horIdx] = in.readDouble();
	                    for (int j=0; j<numValues; j++)
	                        states[horIdx][j] = in.readDouble();
	                }
	                ScenarioStates scenStates = new ScenarioStates(
	                		scenarioName, key, numHorizons, horizonDates, horizons, states);
	                list.add(scenStates);
	            }
	            return list;
	        }
	        catch (Exception ex) {
	            close();
	            throw ex;
	        }
	    }
	    
	    
	    /**
	     * Find one character value in a sorted list of values using a
	     * case-insensitive binary search.
	     * @param request The filter request holding the search string.
	     * @param charValues The sorted values to search.
	     * @return The matching value, if any.
	     */
		private FilterInfoChar charValuesExplicitSearch(
				FilterInfoRequest request,
				List<FilterInfoCharValue> charValues)
				throws Exception {
			long t = System.currentTimeMillis();
			// Get some additional information about this class variable.
			TypedVariable pc = instrumentVariables.get(request.getIndex());

			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(pc.getName());
			// enter trace method...
			enter("charValuesExplicitSearch", tb.toString());
			
			List<FilterInfoCharValue> resultList = new ArrayList<FilterInfoCharValue>();
			FilterInfoChar result = new FilterInfoChar(request.getIndex(), resultList);
			result.setStartRow(-1);
			// totalRows is the full list size, not the number of matches.
			result.setTotalRows(charValues.size());
			
			// binary search for the requested value
			Comparator<FilterInfoCharValue> comparator = new Comparator<FilterInfoCharValue>() {
				@Override
				public int compare(FilterInfoCharValue first,FilterInfoCharValue second) {
					return first.getValue().compareToIgnoreCase(second.getValue());
					}
				};
			FilterInfoCharValue target = new FilterInfoCharValue();
			target.setValue(request.getSearchString());
			// Collections.binarySearch needs charValues sorted by this same case-insensitive
			// order, or the result is undefined. A negative index means no match, which leaves the
			// result empty with startRow -1.
			int index = Collections.binarySearch(charValues, target, comparator);
			if (index >= 0) {
				resultList.add( charValues.get(index) );
				result.setStartRow( index );
				}
			
			exit("charValuesExplicitSearch", t);
			return result;
		}
		
		/**
	     * Get one page of character values.
	     */
		private FilterInfoChar charValuesPage(
				FilterInfoRequest request,
				List<FilterInfoCharValue> charValues)
				throws Exception {
			long t = System.currentTimeMillis();
			
			int startRow = request.getStartRow();
			int pageSize = request.getPageSize();
			// lastRow is clipped to the list size, so the last page may be short. For example,
			// startRow 90, pageSize 20 and 100 values gives rows 90 to 99. A startRow that is
			// negative or past the end makes subList throw.
			int lastRow = startRow + pageSize;
			if (lastRow > charValues.size())
				lastRow = charValues.size();
			
			// Get some additional information about this class variable.
			TypedVariable pc = instrumentVariables.get(request.getIndex());

			// enter trace method...
			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(pc.getName());
			tb.append(" startRow=").append(startRow);
			tb.append(" pageSize=").append(pageSize);
			enter("charValuesPage", tb.toString());
			
			// compute range of values...
			FilterInfoChar result = new FilterInfoChar(request.getIndex(), 
					charValues.subList(startRow, lastRow) );
			result.setStartRow(startRow);
			result.setTotalRows(charValues.size());
			
			exit("charValuesPage", t);
			return result;
		}
		/**
	     * Get filtered class variable information: sends the request with any
	     * search criteria to the server and reads either a page of values or
	     * the search results, as strings or numbers depending on the format.
	     */
		@Override
		public synchronized FilterInfoResult getClassInfo(FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			int cvIndex = request.getIndex();
			// Only this method checks the index. The private readers below index classVariables
			// with the same request index and rely on this check.
			if (cvIndex < 0 || cvIndex >= classVariables.size())
				throw new IllegalArgumentException("Invalid class variable index: "+cvIndex);
			ClassVariable cc = classVariables.get(cvIndex);
			Format format = cc.getFormat();
			
			// enter trace method...
			enter("getClassInfo","name="+cc.getName() );
			
			//  write the command away.
			try {
				out.write("CLASSINFO       ".getBytes());
				out.writeInt(request.getCube());
				out.writeInt(cvIndex);
				out.writeInt(request.getTalliesOnly() ? 1 : 0);
				out.writeInt(request.getPageSize());
				// startRow is zero-based on this side and one-based on the server, so row 0 is
				// sent as 1.
				out.writeInt(request.getStartRow() + 1);
				out.writeInt(request.getClearCache() ? 1 : 0);

				boolean searchRequest = false;
				SearchType searchType = SearchType.none;
				String searchString = "";
				List<Map<String, Object>> search = request.getSearch();
				if( search != null && search.size() > 0 ) {
					searchRequest = true;
					// Format type 0 is handled as a character variable. It sends one search type
					// and, unless that type is none, its string, taken only from the first search
					// map.
					if (format.getType() == 0) {
						Map<String, Object> searchItem = search.get(0);
						for (Map.Entry<String, Object> entry : searchItem.entrySet()) {
							searchType = SearchType.fromString(entry.getKey());
							out.writeInt(searchType.getValue());
							if( searchType != SearchType.none ) {
								searchString = (String) entry.getValue();
								out.writeString(searchString);
							}
						} // end for entry
					} else {
						Map<String, Object> searchItem = search.get(0);
						for (Map.Entry<String, Object> entry : searchItem.entrySet()) {
							searchType = SearchType.fromString(entry.getKey());
							out.writeInt(searchType.getValue());
							if( searchType != SearchType.none ) {
								Double value = (Double)entry.getValue();
								out.writeDouble(value);
							}
						} // end for entry
						// The numeric request always carries two search type codes. A missing
						// second criterion is sent as none so the server reads the same layout.
						if( search.size() > 1 ) {
							searchItem = search.get(1);
							for (Map.Entry<String, Object> entry : searchItem.entrySet()) { 
								searchType = SearchType.fromString(entry.getKey());
								out.writeInt(searchType.getValue());
								if( searchType != SearchType.none ) {
									Double value = (Double)entry.getValue();
									out.writeDouble(value);
								}
							} // end for entry
						} else {
							out.writeInt(SearchType.none.getValue());
						}
					}
				} else {
					// Without search criteria a single none code is sent, and the response is then
					// read as a page of values, not a search result.
					out.writeInt(SearchType.none.getValue());
				}

				// Inverted on the wire: including missing values sends 0 and excluding them sends
				// 1.
				int excludeMissings=request.getIncludeMissingValues() ? 0 : 1;
				out.writeInt(excludeMissings);
				
				// error payload from the server
				readErrorMessages(in);

				// process the response...
				FilterInfoResult result;
				// The response layout depends on the same two flags that shaped the request, so
				// the reader chosen here must match what was written above.
				if( ! searchRequest ) {
					if (format.getType() == 0)
						result = getClassInfoStringValues(request);
					else
						result = getClassInfoNumericValues(request);
				} else {
					if (format.getType() == 0)
						result = searchClassInfoStringValues(request);
					else
						result = searchClassInfoNumericValues(request);
					}
				
				exit("getClassInfo", t);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
		}

	    /**
	     * Clear the class information by repeating the request.
	     * @param request The filter request.
	     * @throws Exception
	     */
	    @Override
	    public synchronized void clearClassInfo(FilterInfoRequest request) throws Exception {
	        // The request is resent unchanged, so its clear-cache flag decides whether the server
	        // cache is cleared.
	        getClassInfo(request);
	    }
	
		/**
	     * Read the results of a string value search.
	     */
		private FilterInfoResult searchClassInfoStringValues (
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());
			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(cc.getName());
			tb.append(" pageSize=").append(request.getPageSize());
			tb.append(" searchType=").append(request.getSearchType().toString());
			tb.append(" searchString=[").append(request.getSearchString()).append("]");
			// enter trace method...
			enter("searchClassInfoStringValues", tb.toString() );
			// get data
			FilterInfoResult result = new FilterInfoResult();
			
			try {
				// These two leading ints are read only to keep the stream aligned and are
				// discarded.
				in.readInt();
				in.readInt();
				List<FilterInfoCharValue> values = new ArrayList<FilterInfoCharValue>();
				FilterInfoChar info = new FilterInfoChar(request.getIndex(), values);
				info.setStartRow(-1);
				info.setTotalRows(0);
				int foundItems=0;
				boolean pagedResult = false;
				boolean stopReading = false;
				while( ! stopReading ) {
					String value = "";
					int filteredTally = in.readInt();
					// A negative tally is the end marker and has no tally or value after it. Only
					// -2 marks the results as paged; any other negative value just ends the list.
					if (filteredTally < 0) {
						stopReading = true;
						if( filteredTally == -2 )
							pagedResult = true;
						continue;
					}
					int totalTally = in.readInt();
					value = in.readString();
					
					// if enough, wait for end marker
					if( foundItems < _filterPageSize ) {
						// An exact search keeps only values equal to the search string,
						// case-sensitive. Other search types keep every record sent. foundItems
						// counts every record read, matched or not.
						if( request.getSearchType() == SearchType.exact ) {
							if( value.equals(request.getSearchString()) )
								values.add(new FilterInfoCharValue(value, filteredTally, totalTally ));
						} else {
							values.add(new FilterInfoCharValue(value, filteredTally, totalTally ));
						}
						// foundItems is still the pre-increment count here, so 1 means the second
						// record read.
						if( foundItems == 1 ) {
							log.info("ClassVariableValues Search second match for " +
									"name="+cc.getName() + "  value=[" + value + "] valueLength=" + value.length());
						}
					} else if( foundItems == _filterPageSize ) {
						log.info("ClassVariableValues Search count has reached page size " + _filterPageSize + ".");
					} else {
						// Stopping here leaves the rest of the server response unread, so the
						// stream is no longer aligned with the protocol, and the check below
						// closes the connection.
						stopReading = true;
					}
					foundItems++;
				} // end while
				
				// totalRows is the number of values kept, which can be fewer than foundItems for
				// an exact search.
				if( foundItems > 0 ) {
					info.setStartRow(request.getStartRow());
					info.setTotalRows(values.size());
					info.setSearchResultsPaged(pagedResult);
				}
				// Any count above _filterPageSize throws. With the default of 2500, the first 2500
				// records are kept, the 2501st is read, logged and dropped, and a 2502nd ends the
				// loop with foundItems at 2502. A 2501st record followed by an end marker still
				// gives 2501 and throws.
				if( foundItems > _filterPageSize ) {
					log.info("ClassVariableValues Search count of "+ foundItems +
							" exceeds the limit of " + _filterPageSize + ".");
					log.error(
							"ClassVariableValues Search has detected an unending server loop. " +
									"Closing the cube connection.");
					close(false);
					throw new Exception("Endless server loop encountered");
				}
				
				exit("searchClassInfoStringValues", t);
				result.setCharInfo(info);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
		}
		
		
		/**
	     * Read the results of a numeric value search.
	     */
		private FilterInfoResult searchClassInfoNumericValues(
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());

			// enter trace method...
			enter("searchClassInfoNumericValues", "name="+cc.getName() );
			FilterInfoResult result = new FilterInfoResult();
			try {
				List<FilterInfoNumericValue> values = new ArrayList<FilterInfoNumericValue>();

				// These two leading ints are discarded to stay aligned with the stream before min
				// and max.
				in.readInt();
				in.readInt();
				double min = in.readDouble();
				double max = in.readDouble();
				// Filtered min and max are not part of this response and are left as NaN.
				double filteredMin = Double.NaN;
				double filteredMax = Double.NaN;
				FilterInfoNumeric info = new FilterInfoNumeric(
						request.getIndex(),
						min, max, filteredMin, filteredMax);
				info.setStartRow(-1);
				info.setTotalRows(0);
				
				int foundItems=0;
				boolean pagedResult = false;
				boolean stopReading = false;
				while(  ! stopReading ) {
					int filteredTally = in.readInt();
					if (filteredTally < 0) {
						stopReading = true;
						if( filteredTally == -2 )
							pagedResult = true;
						continue;
					}
					int totalTally = in.readInt();
					double value = in.readDouble();
					values.add(new FilterInfoNumericValue(value,
							filteredTally, totalTally ));
					foundItems++;
				} // end while
				
				// With no records, values are not set, startRow stays -1 and totalRows stays 0.
				if( foundItems > 0 ) {
					info.setValues(values);
					info.setStartRow(request.getStartRow());
					info.setTotalRows(foundItems);
					info.setSearchResultsPaged(pagedResult);
				}
				exit("searchClassInfoNumericValues", t);
				result.setNumericInfo(info);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
	}


		/**
	     * Get filtered class variable information.
	     */
		private FilterInfoResult getClassInfoStringValues(
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());

			// enter trace method...
			StringBuffer tb = new StringBuffer();
			tb.append("name=").append(cc.getName());
			tb.append(" pageSize=").append(request.getPageSize());
			enter("getClassInfoStringValues", tb.toString());
			
			// extract the results...
			FilterInfoResult result = new FilterInfoResult();
			try {
				int nTotalResults = in.readInt();
				int nResults = in.readInt();
				// This only logs a warning; all nResults values are still read.
				if (nTotalResults > 100000) {
					log.warn("ClassVariableValues name="+cc.getName() +
							" totalValues="+nTotalResults + " charValues="+nResults);
				}
				List<FilterInfoCharValue> values = new ArrayList<FilterInfoCharValue>();
				for (int j=0; j<nResults; j++) {
					int filteredTally = in.readInt();
					int totalTally = in.readInt();
					String value="";
					// In tallies-only mode the server sends no value, so an empty string stands in
					// for it and the read is skipped.
					if (! request.getTalliesOnly()) {
						value = in.readString();
					}
					values.add(new FilterInfoCharValue(value,
							filteredTally, totalTally ));
				}
				FilterInfoChar info = new FilterInfoChar(
						request.getIndex(), values);
				info.setStartRow(request.getStartRow());
				info.setTotalRows(nTotalResults);
				result.setCharInfo(info);
				exit("getClassInfoStringValues", t);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
		}

	    
		/**
	     * Get filtered class variable information.
	     */
		private FilterInfoResult getClassInfoNumericValues(
				FilterInfoRequest request)
				throws Exception {
			long t = System.currentTimeMillis();
			ClassVariable cc = classVariables.get(request.getIndex());

			// enter trace method...
			enter("getClassInfoNumericValues", "name= "+cc.getName());

			// extract the results..
			FilterInfoResult result = new FilterInfoResult();
			try {
				int nTotalResults = in.readInt();
				int nResults = in.readInt();
				double min = in.readDouble();
				double max = in.readDouble();
				double filteredMin = Double.NaN;
				double filteredMax = Double.NaN;
				List<FilterInfoNumericValue> values = new ArrayList<FilterInfoNumericValue>();
				for (int j=0; j<nResults; j++) {
					int filteredTally = in.readInt();
					int totalTally = in.readInt();
					Double value = Double.NaN;
					// In tallies-only mode no value is on the stream, so NaN stands in for it.
					if (! request.getTalliesOnly()) {
						value = in.readDouble();
					}
					values.add(new FilterInfoNumericValue(value,
							filteredTally, totalTally ));
				}
				
				// Create and populate the classVariable...
				FilterInfoNumeric info = new FilterInfoNumeric(
						request.getIndex(),
						min, max, filteredMin, filteredMax);
				info.setValues(values);
				info.setStartRow(request.getStartRow());
				info.setTotalRows(nTotalResults);
				result.setNumericInfo(info);
				exit("getClassInfoNumericValues", t);
				return result;
			} catch(Exception ex) {
				// close the connection on failure
				close();
				throw ex;
				}
	}

	@Override
	public synchronized List<RiskCube> getRiskCubes() throws Exception {
		return this.riskCubes;
	}

	@Override
	public synchronized List<Horizon> getHorizons() throws Exception {
		return this.horizons;
	}

	@Override
	public synchronized List<OutputVariable> getOutputVariables() throws Exception {
		return this.outputVariables;
	}

	@Override
	public synchronized List<TypedVariable> getComputedVariables() throws Exception {
		return this.computedVariables;
	}

	@Override
	public synchronized List<InstrumentVariable> getInstrumentVariables() throws Exception {
		// This always returns a new empty list.
		return new ArrayList<InstrumentVariable>();
	}

}
