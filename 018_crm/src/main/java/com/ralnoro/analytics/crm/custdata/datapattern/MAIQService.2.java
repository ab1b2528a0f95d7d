package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterSet;
import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.FilterSetRuleItems;
import com.ralnoro.iquery.metadata.business.FilterSetRulesContainer;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface,  SASProgramSubmitInterface {
	private DataPatternFilter             _filter = null;
	private DataPatternFilter             _refinementFilter = null;
    private FilterOptimizer               _optimizer = null;
	private Map                           _macroVarsMap = new HashMap();
	private MADataPatternBaseInterface    _postOptimizationFilter = null;


	
	/**
	 * Create the DataSelection object, which selects all of the variables in the column list.
	 * If a filter is present, a filter section is added to the DataSelection object. 
	 */
	DataSelection createDataSelection(InformationMap informationMap, Set columnList, String modelID, boolean isDistinctCounts) 
	                                  throws ApplicationException, MetadataException {
		DataItem           fItem = null;
		String             filterName = "";
		boolean			   isSingleKey = true;
		boolean            setResultSetId = true;
		      
		if (_filter != null && _filter.getVariable() != null) {
			filterName = _filter.getVariable().getId();
		}
		
		// Result set IDs are set on created items only for plain selections, never for distinct
		// counts or reporting.
		setResultSetId = (!isDistinctCounts && !isReporting());
		
		DataSelection ds = DataSelectionFactory.newDataSelection(informationMap);
		ds.setID(modelID);
		
		if (informationMap != null) {
			// The information map is read and changed below (refinement filter sets, holding
			// tables, removal of replaced selections), so the whole build holds its lock.
			synchronized (informationMap) {
				List<DataPatternVar> subjVarsList =
					DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());
				
				// Zero or one subject output variable counts as a single key; distinct counts with
				// more keys get wrapped as a data source at the end.
				isSingleKey = (subjVarsList.size() <= 1);
				
				List           dil = informationMap.getObjects(false, DataItem.class);
				HashMap        idToItemMap = new HashMap(dil.size());
				
				Iterator iter = dil.iterator();
			     
				while (iter.hasNext()) {
			    	DataItem item = (DataItem) iter.next();
			    	
			    	idToItemMap.put(item.getID(), item);
			    }
			     
			    boolean        isSort = ((isDistinctCounts == false) && (getSortDataList() != null));
			    List           keyColumnList = new ArrayList();
			    DataSourceTable subjectTable = null;
			     
				Map            outNameMap = new HashMap();
				
				// From here on columnList holds replacement IDs in place of replaced keys, so
				// later lookups and the filter use the replaced IDs.
				columnList = processReplacementItems(columnList, idToItemMap, outNameMap);
				
				Map groupVarsMap = new HashMap(); // tracks which variables are actually used in the group by
				boolean groupBy = checkGroupBy(columnList, idToItemMap, subjVarsList, groupVarsMap);
		
				Iterator iter1 = columnList.iterator();
						     
				 while (iter1.hasNext()) {
					     String key = iter1.next().toString();
					     
					    key.trim();
					    DataPatternVar dpVar = IQueryUtil.getReplacementVar(informationMap, getSid(), getSubjectId(), key);
					    String outName = IQueryUtil.getOutputName(getSid(), key, outNameMap, true, dpVar);
					    
					     DataItem dataItem = (DataItem) idToItemMap.get(key);
					     
					     if (null != dataItem) {
					    	DataItem bItem;
					    	 
					    	if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
					    		bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_AGGREGATE,
					    				Role.COLUMN, setResultSetId, outName);
					    	} else if (groupBy && groupVarsMap.containsKey(key)) {
					    		bItem = IQueryUtil.createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY,
					    				Role.COLUMN, setResultSetId, outName);
					    	} else {
					    		bItem = IQueryUtil.createBusinessItem(ds, dataItem, Role.COLUMN, setResultSetId, outName);
					    	}
						    					    	
					    	if (isDistinctCounts) {
						    	 // process distinct counts
						    	 ds = distinctCountDataItems(informationMap, ds, bItem, isSingleKey, dataItem);
					     	}
					     
						     // Matched case-insensitively; if several items match, the last one
						     // seen becomes the filter item.
						     if (dataItem.getID().equalsIgnoreCase(filterName)) {
						    	 fItem = dataItem;
						     }
						     
						     if (isSort == true) {
					    		 // The subject table comes from the first data item in column
					    		 // order and is reused for the sort.
					    		 if (subjectTable == null) {
					    			 subjectTable = IQueryUtil.getSubjectTable(dataItem);
					    		 }
					    		 
					    		 QualifiedColumn keyColumn = IQueryUtil.getKeyColumn(dataItem);
					    		 
					    		 if (keyColumn != null) {
					    			 keyColumnList.add(keyColumn);
					    		 }
					     	}
					     }	
				 }
			
			   //
			   // optimize all of our filtering in one place
			   //
			   DataSelection dsOrg = ds;
			   
			   // Built once per instance and reused by later calls and by the refinement filters.
			   if (null == _optimizer) {
				   _optimizer = IQueryUtil.getFilterOptimizer(informationMap, getSid(), getSubjectId());
			   }
			     
			   // handle subject refinements
			   processSubjectRefinementFilters(informationMap, ds, modelID);
			   
    		   if (_filter != null) {
					_filter.getIQFilter().logSelf(getName());
					
					// The filter is applied only when isDistinctCounts is false; isSort does not
					// change the call.
					if (isDistinctCounts == false && isSort == false) {
						ds = _filter.getIQFilter().createDataSelection(informationMap, ds, fItem, columnList,
							  getSessionContext(), setResultSetId,  getSubjectId(), _optimizer, isPreserveRows(), !isSameTable());
					} else if (isDistinctCounts == false) {	
						ds = _filter.getIQFilter().createDataSelection(informationMap, ds, fItem, columnList,
							  getSessionContext(), setResultSetId,  getSubjectId(), _optimizer, isPreserveRows(), !isSameTable());
					}
				} else if (getTableSet() != null) {
					ds = getTableSet().createFilterDataSelection(informationMap, ds, fItem, columnList, _optimizer, isPreserveRows(), !isSameTable());
				}
				
				//
				// the refinement filter is applied after the optimization
				//
				boolean doFilter = false;
				
				// A refinement filter always forces the NOT NULL filter. It stays in
				// _postOptimizationFilter for later calls on this instance.
				if (null != _refinementFilter) {
					_postOptimizationFilter = _refinementFilter;
					doFilter = true;
				}
				
				if (_postOptimizationFilter != null) {
					
					// Without a refinement filter, only add the NOT NULL filter when the
					// join path contains an outer join.
					if (false == doFilter) {
						List joins = null;
						
						// Any failure reading the join path leaves joins null, and then no NOT
						// NULL filter is added.
						try {
							 joins = ds.getEffectiveJoinPath();
							 
						} catch (Exception e) {}

		
						if ( null != joins) {

							// iterate the joins to look for a left, right or full join
							Iterator iter2 = joins.iterator();
									        
							// Stops at the first LEFT, RIGHT or FULL join; inner joins alone never
							// trigger the filter.
							while (iter2.hasNext() && !doFilter) {
								Object o = iter2.next();
										            
								if (o instanceof DataSource) {
									; // do nothing
								} else {
									try {
										Join join = (Join) o;
								      
										// A non-Join element makes the cast fail; that is logged
										// and the scan goes on.
										if (((Object) JoinType.LEFT).equals(join.getType()) ||
											((Object) JoinType.RIGHT).equals(join.getType()) ||
											((Object) JoinType.FULL).equals(join.getType())) {
											doFilter = true;
										}
									} catch (Exception e) {
										getLog().warn("Not filtering SUBJECT: Object retrieved was not a Join, was a " +
															o.getClass().getName());
								    }
								}
							}
						}
					}

    		      
					if (doFilter == true) {
						getLog().debug("Including NOT NULL filter");
						List filterList = null;
						
						if (_postOptimizationFilter instanceof MATableSet) {
							MATableSet tableSet = (MATableSet)_postOptimizationFilter;
							
							filterList = tableSet.createFilterList(informationMap, ds, null);
						} else if (_postOptimizationFilter instanceof DataPatternFilter) {
							DataPatternFilter dpf = (DataPatternFilter)_postOptimizationFilter;
							
							filterList = dpf.getIQFilter().createFilterList(informationMap, ds, fItem, null, isDistinctCounts);
						}
						
						if (null != filterList) {
							List newFilters = ds.getFilters();
							
							// A null filter list is replaced by the new filters; otherwise the new
							// filters are appended to the list the selection returned.
							if (null == newFilters) { // filter is null
								newFilters = filterList;
							} else {
								newFilters.addAll(filterList);
							}
						
							// Some selections reject new filters; they are then wrapped by a
							// relational query over dsOrg, the selection as it was before
							// filtering, and the filters are set on the wrapper.
							try {
								ds.setFilters(newFilters);
							} catch (UnsupportedOperationException e) {
								getLog().debug("Caught an exception adding filter, wrapping selection and adding filter.");
								
								List createdItems = new ArrayList(ds.getResultItems().size());
				    
								ds = DataSelectionUtilities.createDataSourceRelationalQuery(dsOrg, createdItems);
								
								try {
									ds.setFilters(newFilters);
								} catch (Exception ie) {
									getLog().error("Unable to add NOT NULL filter:", ie);
								}
							}
						}
					} else {
						getLog().debug("NOT including SUBJECT VALID filter");
					}
				}
				
			     if (isSort == true) {
			    	 List orderList = getSortOrderList(informationMap, ds, dil, false);
			    	 
			    	 if ((orderList != null) && (orderList.size() > 0)) {
			    		 ds = DataSelectionUtilities.getDataSelectionSortedByItems(ds, orderList, subjectTable, keyColumnList);
			    	 }
			     }
			     
			    // we have to reverse map this back to our data item
			    DataItem subjectTableItem = isPreserveRows() ? (DataItem) ds.getEffectiveResultItems().get(0) : 
			    											   (DataItem) idToItemMap.get(subjVarsList.get(0).getId());
			    // Preserving rows narrows every join towards the subject table. Without it the
			    // subject item is subjVarsList.get(0), so an empty list throws here.
			    IQueryUtil.JoinMode mode = isPreserveRows() ? IQueryUtil.JoinMode.ALL_TOWARDS_TABLE : IQueryUtil.JoinMode.NORMAL;
			    
			    IQueryUtil.narrowJoinsTowardsTable(ds, subjectTableItem, mode, this.getSqlLog());
			    
			    if (this.getMember() != null && getMember().length() > 0) { // for input tables
				    // An input-table member becomes a holding table whose ID is the selection ID
				    // plus "_HT".
				    ds = IQueryUtil.createHoldingTable(ds, informationMap, getMember(), ds.getID() + "_HT", false);
			    }
			     
			     // Reporting output goes through a temporary holding table unless the selection
			     // already creates one.
			     if (isReporting() && (!(ds instanceof CreateTableDataSelection)) && needAssign()) {
			         ds = IQueryUtil.createHoldingTable(ds, this.getInformationMap(),
			                                                  generateTempMember(ds), ds.getID(), false);
			     }
			     
			     // The multi-key distinct-count wrap keeps dsOrg; otherwise a replaced original
			     // selection is removed from the map.
			     if (isDistinctCounts && isSingleKey == false) {
			    	 ds = MAInformationMap.wrapDataSourceFromSelection(ds, ds.getID(), true, true,
			    			 informationMap, IntelligentQueryMetadataServiceFactory.newService(), this.getSessionContext());
			     } else if (dsOrg != ds) { // remove the original selection
			    	 IQueryUtil.removeDS(this.getInformationMap(), dsOrg);
			     }		    	 
			}
		}
		
		return (ds);
    }
	
	/**
	 * Checks the columnList for replaceable items for profiling and summary.
	 */
	protected Set processReplacementItems(Set columnList, Map idToItemMap,
			Map outputNameMap) throws ApplicationException, MetadataException {
		// With no replacement context and no replacement tables the caller's set comes back
		// unchanged.
		Set         rv = columnList;
		CIInformationMapContext ciMapCtxt = IQueryUtil.getInfoMapContext(getInformationMap());
		
		if (null != ciMapCtxt) {
			// A LinkedHashSet copy keeps column order; a replacement ID is appended at the end,
			// not put where its key was.
			rv = new LinkedHashSet(columnList);
			
			 Iterator iter = columnList.iterator();
			 
			 while (iter.hasNext()) {
		    	 String key = iter.next().toString();    	
		    	 String id = ciMapCtxt.getReplacementID(getSid(), getSubjectId(), key);
		    	 
		    	 if (null != id) {
		    		 rv.remove(key);
		    		 rv.add(id);
		    		 
		    		 // we don't know the output name for the replacement item ahead of time, we must look it up.
		    		 DataItem replItem = IQueryUtil.getDataItemByName(getInformationMap(), id, true);
		    		 
		    		 if (null != replItem) {
		    			 outputNameMap.put(id, replItem.getResultSetID());
		    		 }
		    	 }
		     }
		}
		
		if (null != getReplacementItemTables()) {
			// Replacement tables change the information map's items, so the map is not returned to
			// the pool.
			setReturnMapToPool(false);
			
			rv = new LinkedHashSet(columnList);
			
			 Iterator iter = columnList.iterator();
			 
			 while (iter.hasNext()) {
		    	 String key = iter.next().toString();
		    	 
		    	 MATableSet tableSet = (MATableSet) getReplacementItemTables().get(key);
		    	 
		    	 if (null != tableSet) {
		    		 tableSet.replaceInfoMapItemsFromTable(getInformationMap(), idToItemMap);
		    		 
		    		 String replKey = tableSet.getReplacementKey();
		    		 rv.remove(key);
		    		 rv.add(replKey);
		    		 
		    		 if (null != outputNameMap) {
			    		 // update our output name map
				    	 DataItem item = (DataItem) idToItemMap.get(replKey);
				    	 
				    	 // replKey must be in idToItemMap after replaceInfoMapItemsFromTable; a
				    	 // missing entry throws NullPointerException here.
				    	 outputNameMap.put(replKey, item.getResultSetID());
		    		 }
		    	 }
		     }
		}
		
		return(rv);
	}
	
	void processSubjectRefinementFilters(InformationMap informationMap,
			DataSelection ds, String modelID) throws ApplicationException, MetadataException {
		if (null != this.getSubjectRefinementFilters()) {
			// The map gets a new filter set below, so it is not returned to the pool.
			setReturnMapToPool(false);
			
			// The information map must implement FilterSetRulesContainer, or this cast throws.
			FilterSetRulesContainer fsrc = (FilterSetRulesContainer)informationMap;
			FilterSet filterSet = fsrc.newFilterSet();
			String newID = informationMap.generateIntraModelID("ExportFilterSet");
		
			filterSet.setIntraModelID(newID);
			filterSet.setLabel(newID);
			
			Iterator subjIter = this.getSubjectRefinementFilters().keySet().iterator();
			
			while (subjIter.hasNext()) {
				String refSubjId = subjIter.next().toString();
				
				List subjVarsList =
					DataPatternManager.getInstance().getOutputVariableList(getSid(), refSubjId);
		
				if (!subjVarsList.isEmpty()) {
					// The current subject filters the selection being built; other subjects get a
					// simple selection of their own.
					DataSelection subjectDS = (refSubjId.equalsIgnoreCase(this.getSubjectId())) ? 
												ds :
												IQueryUtil.getSimpleDS(this.getSid(), refSubjId,
																informationMap, modelID + refSubjId, true);
					
					// The first output variable of the subject names the table the rule is
					// attached to.
					DataPatternVar dpVar = (DataPatternVar) subjVarsList.get(0);
					DataItem tableItem = IQueryUtil.getDataItemByName(this.getInformationMap(), dpVar.getId(), true);
					DataSourceTable filteredTable = IQueryUtil.getSubjectTable(tableItem);
					
					FilterSetMember fsmember = (FilterSetMember) filteredTable;
									
					DataPatternFilter subjDPB = (DataPatternFilter) this.getSubjectRefinementFilters().get(refSubjId);
					
					
					// Table nodes in the refinement expression are switched to the filter method
					// before the filter list is built.
					subjDPB.getSQLExpression().executeOnNodes(new SQLExprExecInterface() {
							 public boolean isAbort() {
						    	 return(false);
						     }
						     
						     public void executeOn(final AbstractNodeDO node) throws ApplicationException {
					    		 if (node.isTableNode()) {
					    			 SQLTableSet tableSetNode = (SQLTableSet)node;
					    			 MATableSet tableSet = tableSetNode.getTableSet();

					    			 tableSet.setForceSelectIn(false);
					    			 tableSet.setUseFilterMethod(true);					    			 
					    		 }
						     }
						});
					
					List andList = subjDPB.getIQFilter().createFilterList(getInformationMap(), subjectDS, null, _optimizer, true);
					FilterSetRuleItems fsrItems = fsrc.newFilterSetRuleItems(andList, false);
	
					filterSet.setFilterSetRuleItems(fsmember, fsrItems);
				
				} else {
					// A refinement on a subject with no output variables is an error, not skipped.
					throw new ApplicationException("NO REFINEMENT ON SUBJECT - No subject variables for: " +
							refSubjId);
				}
			}
			
			// All subjects share one filter set with one rule per subject table, installed as the
			// general filter set.
			informationMap.addBusinessRule(filterSet);
			fsrc.setGeneralFilterSet(filterSet);
		}
	}
	
	/**
	 * Get the list of sorted data item references built from the SortData objects.
	 */
	private List getSortOrderList(InformationMap informationMap, DataSelection ds,
			List dil, boolean createDataItemRef) throws ApplicationException, MetadataException {
		List orderList = new ArrayList();
		
		if (getSortDataList() == null) {
			return (orderList);
		}
		
		Map dataItemMap = new HashMap();
		
		Iterator iter = dil.iterator();
		
		while (iter.hasNext()) {
			DataItem dataItem = (DataItem) iter.next();
			
			dataItemMap.put(dataItem.getID(), dataItem);
		}
		
		Iterator it = getSortDataList().iterator();
		
		while (it.hasNext()) {
			SortData sortData = (SortData) it.next();
			DataItemActionType dir;
			
			// Order code 1 sorts ascending, 2 descending; any other value means no sort.
			switch (sortData.getOrder()) {
			    case 1:
			        dir = DataItemActionType.SORT_ASCENDING;
			        
			    	break;
			    	
			    case 2:
			        dir = DataItemActionType.SORT_DESCENDING;
			        
			    	break;
			    	
			    default:
			        dir = DataItemActionType.SORT_NONE;
			        
			    	break;
			}
			
			DataPatternVar dpVar = sortData.getVar();
			DataItem dataItem = (DataItem) dataItemMap.get(dpVar.getId());
			
			// fall back to the variable used with the filter item
			if (dataItem == null && dpVar.isFilterItem()) {
				String var = dpVar.getVarUsedWithFilter();
				
				if (var != null) {
					dataItem = IQueryUtil.getDataItemByName(informationMap, var, false);
				}
			}
          	
			if (createDataItemRef) {
          	 	DataItem dataItemRef = IQueryUtil.createBusinessItem(ds, dataItem, Role.HIDDEN, false, null);
            
          	 	dataItemRef.setSortDirection(dir);
          	 	orderList.add(dataItemRef);
			} else {
				// Each sort item gets its own new DataSelection; the caller's selection is not
				// changed in this branch.
				ds = DataSelectionFactory.newDataSelection(informationMap);
			 
				DataItem dataItemRef = ds.newDataItemReference(dataItem);
				
				ds.addBusinessItem(dataItemRef);
				 
				dataItemRef.setSortDirection(dir);
				orderList.add(dataItemRef);
			}
		}
		
		return(orderList);
	}
	
	private DataSelection createTodayMacroDS(DataSelection ds) throws MetadataException, ApplicationException {
		// With no macro variables the selection is returned unchanged.
		if (_macroVarsMap.size() > 0) {
			if (!(ds instanceof CreateTableDataSelection)) {
				ds = IQueryUtil.createHoldingTable(ds,
                        getInformationMap(),
                        generateTempMember(ds),
                        ds.getID(), false);
			}
        
			StringBuffer buf = new StringBuffer();
			
			buf.append("data _null_;\n");
			
			Iterator keys = _macroVarsMap.keySet().iterator();
			
			while (keys.hasNext()) {
				String name  = (String) keys.next();
				String value = (String) _macroVarsMap.get(name);
				
				// Emits one symputx call per entry, e.g. name X, value today() gives call
				// symputx("X", today());. The value goes in unquoted, so it must already be a
				// valid expression.
				buf.append("\tcall symputx(\"");
				buf.append(name);
				buf.append("\", ");
				buf.append(value);
				buf.append(");\n");
			}
			
			buf.append("run;\n");

			if (ds instanceof CreateTableDataSelection) {
				CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
				
				ds1.setPreProcessingCommand(buf.toString());
			}
		}
        
		return(ds);
	}

	// builds the data item reference, optionally wrapped in a date function (and datepart for timestamps)
	private static String createDItemString(String dataItemID, String dateType,
			boolean isDateFunc, boolean isTS) {
		// For ("D1", "year", true, true) this gives "year(datepart(<<D1>>))", and with isTS false
		// "year(<<D1>>)". With isDateFunc false it is "<<D1>>", and dateType and isTS are ignored.
		return  ((isDateFunc ? dateType + "(" : "") + 
					 (isDateFunc && isTS ? "datepart(" : "") +
					  "<<" + dataItemID + ">>" +
					  (isDateFunc && isTS ? ")" : "") +
					(isDateFunc ? ")" : "")); 
     }
}
