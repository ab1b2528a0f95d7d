package com.ralnoro.bidata.util;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.filter.expression.function.OrderedListFilterOperand;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bireport.models.ReportElementFactory;
import com.ralnoro.bireport.models.data.live.definition.MeasureSortItem;
import com.ralnoro.bireport.models.expression.NumericExpression;
import com.ralnoro.bireport.models.expression.ValueExpression;
import com.ralnoro.bireport.models.names.BeanElementDictionary;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomFilterItem;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomSortItem;
import com.ralnoro.bireport.models.rom.data.live.RomSortItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMeasureSortItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomSortLevel;
import com.ralnoro.bireport.models.rom.data.live.definition.RomSortMember;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.expression.RomValueExpression;
import com.ralnoro.bireport.models.rom.expression.RomValueTuple;

import java.util.ArrayList;
import java.util.List;

/**
 * Useful methods for {@code RomBean}
 * 
 */
public class RomUtil {
    
    /**
     * Creates axis sort definition based on the model's bean properties.
     * 
     * @param axissId "row" | "column"
     * @param romDataDefinition The model definition root
     * @param dataSteps Data steps definition 
     * @param dataErrorHandler An instance of {@link DataErrorHandlerInterface}
     * @return An {@link AxisSortDefinition} containing the list of supported {@link DataItemSortDefinition} entries
     */
    public static AxisSortDefinition createAxisSortDefinition(String axissId, 
            RomDataDefinition romDataDefinition, DataSteps dataSteps, 
            DataErrorHandlerInterface dataErrorHandler) {
        AxisSortDefinition info = null;
        // look first for relational definitions
        // note that the following method will return null if no relation query is defined in model
        RomRelationalQuery romRelationalQuery = RomUtil.getRelationalQuery(romDataDefinition);
        // When a relational query exists, the multidimensional queries are never consulted, even
        // though the relational branch yields nothing for any axis except "column".
        if (romRelationalQuery != null) {
        	if (EqualsUtil.areEquals(axissId, "column")) {
        		info = RomUtil.constructAxisDefinitionForRelationalQuery("column", romDataDefinition, romRelationalQuery);        	
        	}
        } else {
        	// now look at multidimensional definitions
        	info = RomUtil.constructAxisDefinitionForMultidimensionalQuery(axissId, romDataDefinition, 
        			dataSteps, dataErrorHandler);
        }
        // Null for a non-column axis on a relational definition. The multidimensional path always
        // returns a non-null definition.
        return info;
    }

    /**
     * Returns the sortOn setting (raw / formatted / custom) of the data item with the given identifier.
     * 
     * @param dataItemIdentifier The identifier of the data item
     * @param romDataDefinition The model definition root
     * @return The sortOn value, or <code>null</code> if none is found
     */
    public static String getSortOnForIdentifier(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        String result = null;
        RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        RomAbstractDataItem romDataItem = null;
        if (romRelationalDataItem != null) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                romDataItem = (RomDataItem) romBusinessItem;
            }
            // grouped items carry their own sortOn setting
            if (romBusinessItem instanceof RomGroupedItem) {
                // This returns even when the grouped item's sortOn is null, so the lookup by
                // identifier below is skipped for grouped items.
                return ((RomGroupedItem) romBusinessItem).getSortOn();
            }
        }
        // The identifier lookup also runs when a relational item exists but its base object is
        // neither a data item nor a grouped item.
        if (romDataItem == null) {
            romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
        }
        if (romDataItem != null) {
            result = romDataItem.getSortOn();
        }
        return result;
    }
    
    /**
     * Constructs the {@link DataItemSortDefinition} specifically for measures, based on the {@link RomMeasureSortItem}
     * passed in input.
     * @param romMeasureSortItem A {@link RomMeasureSortItem} element with the root of the information about the sorting
     *        action for a measure.
     * @param dataErrorHandler An instance of {@link DataErrorHandlerInterface}
     * @return An instance of {@link DataItemSortDefinition}, or <code>null</code> if the element cannot be resolved.
     */
    public static DataItemSortDefinition constructDataItemSortDefinitionForMeasure(
            RomMeasureSortItem romMeasureSortItem, DataErrorHandlerInterface dataErrorHandler) {
        // Reference and direction are read from the input before normalization, not from the
        // round-tripped bean.
        String dataItemIdentifier = romMeasureSortItem.getReference();
        String direction = romMeasureSortItem.getSortDirection();
        // we must normalize the Rom Bean element, in case it has any shortcut from
        // Report App object model (e.g. MeasureReferenceItems)
        MeasureSortItem measureSortItem = (MeasureSortItem) ReportElementFactory.makeResolvedReportElement(
                romMeasureSortItem);
        if (measureSortItem != null) {
            // The resolved element is turned back into a ROM bean with a fresh dictionary, so the
            // sort members read below come from the normalized form. The reference and direction,
            // however, were taken from the unresolved input.
            RomMeasureSortItem deNormalizedRomMeasureSortData = (RomMeasureSortItem) measureSortItem.makeRomBean(new BeanElementDictionary());
            if (deNormalizedRomMeasureSortData != null) {
                // now construct the DataFilterDefinition list
                List<RomSortMember> sortMemberList = deNormalizedRomMeasureSortData.getSortMemberList();
                FilterOperation composedFilter = null;
                List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
                if (sortMemberList != null) {
                    for (RomSortMember romSortMember : sortMemberList) {
                        // first we must parse the filter and construct the appropriate instance
                        String filterIdentifier = romSortMember.getReference();
                        RomValueTuple romValueTuple = romSortMember.getValueTuple();
                        // Several values become eq(dataItem, orderedList). Values that
                        // NumericExpression.getInstance does not map are dropped from the list,
                        // and the eq operation is still added even when none remain.
                        if ((romValueTuple != null) && (romValueTuple.getValueList() != null) 
                        			&& (romValueTuple.getValueList().size() > 0)) {
                            List<RomValueExpression> romValues = romValueTuple.getValueList();
                            OrderedListFilterOperand orderedListFilterOperand = new OrderedListFilterOperand();
                            for (RomValueExpression romValue : romValues) {
                                ValueExpression value = NumericExpression.getInstance(romValue);
                                if (value != null) {
                                    value.loadFromRomBean(romValue);
                                    String filterFormula = value.toPrefixNotation();
                                    GenericFilterOperand filterOperand = GenericFilterOperand.getInstance(filterFormula, dataErrorHandler); 
                                    orderedListFilterOperand.addOperand(filterOperand);
                                }
                            }
                            FilterOperation filterOperation = new FilterOperation(FilterOperators.eq);
                            FilterOperandInterface filterDataOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(filterIdentifier, dataErrorHandler);
                            filterOperation.addOperand(filterDataOperand);
                            filterOperation.addOperand(orderedListFilterOperand);
                            filterOperationList.add(filterOperation);
                        } else if (filterIdentifier != null) {
                            // single value: build the equality filter expression
                			StringBuilder sbuff = new StringBuilder();
                            String filterFormula = romSortMember.getValue();
                            // Builds a prefix-notation equality with the value appended as given.
                            // For example, identifier region and value 'East' give
                            // eq(${region},'East').
                            sbuff.append("eq(${");
                            sbuff.append(filterIdentifier);
                            sbuff.append("},");
                            sbuff.append(filterFormula);
                            sbuff.append(")");
                			FilterOperation filterOperation = new FilterOperation(sbuff.toString(), dataErrorHandler);
                			filterOperationList.add(filterOperation);
                        }
                    }
                }
                // Zero member filters leave composedFilter null, so the measure is sorted without
                // a member condition. One filter is used as is. Two or more are combined, for
                // example and(eq(${A},1), eq(${B},2)).
                if (filterOperationList.size() > 0) {
                    if (filterOperationList.size() == 1) {
                        composedFilter = filterOperationList.get(0);
                    } else {
                        composedFilter = new FilterOperation(FilterOperators.and, filterOperationList);
                    }
                }
                DataItemSortDefinition dataItemSortDefinition = 
                        new DataItemSortDefinition(dataItemIdentifier, direction, composedFilter);
                return dataItemSortDefinition;
            }
        }
        // Returns null when the element cannot be resolved or cannot be turned back into a bean.
        // The caller adds that result to its list unchanged.
        return null;
    }
    
    /**
     * Constructs an {@link AxisSortDefinition} out of the {@link RomMultidimensionalQuery}
     * data structures of the data definition
     * 
     * @param axisId "row" | "column"
     * @param romDataDefinition The model definition root
     * @param dataSteps Data steps definition
     * @param dataErrorHandler An instance of {@link DataErrorHandlerInterface}
     * @return An {@link AxisSortDefinition}
     */
    public static AxisSortDefinition constructAxisDefinitionForMultidimensionalQuery(
            String axisId, RomDataDefinition romDataDefinition, DataSteps dataSteps,
            DataErrorHandlerInterface dataErrorHandler) {
        // The result list starts empty, and the returned definition is non-null even when no query
        // contributes a sort.
        List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();
        List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
        if (romMultidimensionalQueryList != null) {
            for (RomMultidimensionalQuery romMultidimensionalQuery : romMultidimensionalQueryList) {
                if (romMultidimensionalQuery != null) {
                	// Extracts the relevant Rom Sort elements based on the requested axisId (row/column) and
                    // the structure of the multidimensional query
                    RomSortItems romSortItems = null;
                    // Any axisId other than "row" or "column" leaves romSortItems null, so every
                    // query is skipped and an empty definition is returned.
                    if (EqualsUtil.areEquals(axisId, "row")) {
                    	// row sort elements are associated to the correspondent "RowEdge"
                    	romSortItems = romMultidimensionalQuery.getRowSortItems();
                    }
                    if (EqualsUtil.areEquals(axisId, "column")) {
                    	// column sort elements are associated to the correspondent "ColumnEdge"
                    	romSortItems = romMultidimensionalQuery.getColumnSortItems();
                    }
                	if (romSortItems != null) {
                		List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
                		if (romSortItemsList != null) {
                			for (RomSortItem romSortItem : romSortItemsList) {
                				if (romSortItem != null) {
                					String dataItemId = romSortItem.getReference();
                					// we need to map the dataItemId to a set of levels identifiers
                					// in order to account for drillUp / drillDown actions
                					List<String> levelIdList = RomUtil.getLevelDataItemIdentifiers(dataItemId, romDataDefinition);
                					// we try to process the level information of the sort data
                					// (if this information is available) and associate it to the correspondent 
                					// level data items info
                					List<RomSortLevel> romSortLevelList = romSortItem.getSortLevelList();
                					// The i-th sort level is paired with the i-th level identifier
                					// by position, so both lists must share the same order. Sort
                					// levels past the end of levelIdList produce nothing: three
                					// sort levels with two level identifiers give two definitions.
                					if ((romSortLevelList != null) && (romSortLevelList.size() > 0)) {
                						// we construct several data item sort definition (one for each level)
                						// In order to identify properly each levels the respective list of the level identifiers
                						// needs to match the list of the RomSortLevels; levels without a matching identifier are skipped
                						for (int i = 0; i < romSortLevelList.size(); i++) {
                							RomSortLevel romSortLevel = romSortLevelList.get(i);
                							if (romSortLevel != null) {
                								if (levelIdList.size() > i) {
            										String levelDataItemIdentifier = levelIdList.get(i);
            										// sort on raw / formatted / custom is associated to the level data item 
            										boolean formatted = true;
            										boolean customSort = false;
            										String sortOnValue = getSortOnForIdentifier(levelDataItemIdentifier, romDataDefinition);
            										if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            					    					formatted = false;
            					    				}
            					    				if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            					    					customSort = true;
            					    				}
            										// overriding of sort on raw / formatted / custom at level by level sort data
            										sortOnValue = romSortLevel.getSortOn();
            				    					if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            				    						formatted = false;
            				    					}
            				    					if (EqualsUtil.areEquals(sortOnValue, "formatted")) {
            				    						formatted = true;
            				    					}
            										if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            											customSort = true;
            										}
            										String direction = romSortLevel.getSortDirection();
            										// we construct the object to pass to the DataItemSortDefinition
            										DataItemSortDefinition dataItemSortDefinition =
            												new DataItemSortDefinition(levelDataItemIdentifier, direction, formatted, customSort);
            										// we add to the list of the returned DataItemSortDefinition
            										dataItemSortDefinitionList.add(dataItemSortDefinition);
            									}
                							}
                						}
                					} else {
                						// A measure sort item without sort levels is turned into a
                						// sort definition carrying a member filter.
                						if (romSortItem instanceof RomMeasureSortItem) {
                							DataItemSortDefinition dataItemSortDefinition =  
                									RomUtil.constructDataItemSortDefinitionForMeasure(
                											(RomMeasureSortItem) romSortItem, dataErrorHandler);
                							dataItemSortDefinitionList.add(dataItemSortDefinition);
                						} else {
                							// not a measure nor has any parseable sort level information
                							String itemId = romSortItem.getReference();
                							String direction = romSortItem.getSortDirection();
                							// search for sortOn at sort data
                							// If none can be retrieved the raw/formatted/custom of the SortItem must be retrieved 
                							String sortOnValue = romSortItem.getSortOn();
                							boolean formatted = true;
                							boolean customSort = false;
                							// The drill-depth mapping runs only when the sort item
                							// has no sortOn of its own. When sortOn is set, itemId
                							// stays the original reference and the sort targets
                							// that item rather than the drilled level.
                							if (sortOnValue == null) {
                								// retrieve the info of the query dataItem (if available)
                								if ((dataSteps != null) && (levelIdList != null)) {
                									// try to see if a drill up / drill down action was performed from within the tool
                									// and rely instead on the reference to the current level data item
                									int drillDepth = dataSteps.getDrillDepth(itemId);
                									// A depth outside the range from 0 to size minus one
                									// keeps the original reference. With levels [year,
                									// quarter, month] and drill depth 1, the sort and
                									// the sortOn lookup both use quarter.
                									if ((drillDepth >= 0) && (drillDepth < levelIdList.size())) {
                										itemId = levelIdList.get(drillDepth);
                									}
                								}
                								// We report the raw / formatted / custom info from the level (hierarchy)
                								sortOnValue = getSortOnForIdentifier(itemId, romDataDefinition);
                							}
                							// No "formatted" check is needed here, because
                							// formatted already defaults to true.
                							if (EqualsUtil.areEquals(sortOnValue, "raw")) {
                								formatted = false;
                							}
                							if (EqualsUtil.areEquals(sortOnValue, "custom")) {
                								customSort = true;
                							}
                							DataItemSortDefinition dataItemSortDefinition =
                									new DataItemSortDefinition(itemId, direction, formatted, customSort);
                							dataItemSortDefinitionList.add(dataItemSortDefinition);
                						}
                					}
                				}
                			}
                		}
                	}
                }
            }
        }
        AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisId, dataItemSortDefinitionList);
        return axisSortDefinition;
    }
    
    /**
     * Constructs an {@link AxisSortDefinition} out of a {@link RomRelationalQuery}
     * data structure
     * 
     * @param axisId The axis identifier
     * @param romDataDefinition The model definition root
     * @param romRelationalQuery The root of the relational query
     * @return An {@link AxisSortDefinition}
     */
    public static AxisSortDefinition constructAxisDefinitionForRelationalQuery(String axisId, RomDataDefinition romDataDefinition,
    		RomRelationalQuery romRelationalQuery) {
        List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();
        if (romRelationalQuery != null) {
            RomSortItems romSortItems = romRelationalQuery.getSortItems();
            if (romSortItems != null) {
            	List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
            	if (romSortItemsList != null) {
            		for (RomSortItem romSortItem : romSortItemsList) {
            			if (romSortItem != null) {
            				String itemId = romSortItem.getReference();
            				String direction = romSortItem.getSortDirection();
            				// search for sortOn at Identifier, then at sort data level
            				String sortOnValue = RomUtil.getSortOnForIdentifier(itemId, romDataDefinition);
            				boolean formatted = true;
            				boolean customSort = false;
            				if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            					formatted = false;
            				}
            				if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            					customSort = true;
            				}
            				sortOnValue = romSortItem.getSortOn();
            				if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            					formatted = false;
            				}
            				if (EqualsUtil.areEquals(sortOnValue, "formatted")) {
            					formatted = true;
            				}
            				if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            					customSort = true;
            				}
            				DataItemSortDefinition dataItemSortDefinition =
            						new DataItemSortDefinition(itemId, direction, formatted, customSort);
            				dataItemSortDefinitionList.add(dataItemSortDefinition);
            			}
            		}
            	}
            }
        }
        AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisId, dataItemSortDefinitionList);
        return axisSortDefinition;
    }    
    
    /**
     * Collects the sort items of all relational and multidimensional queries of the data definition.
     */
    public static List<DataItemSortDefinition> getSortItems(RomDataDefinition romDataDefinition) {
    	// Relational entries come first, followed by multidimensional ones, each in its query's
    	// sort item order. A null data definition yields an empty list.
    	List<DataItemSortDefinition> sortItemList = new ArrayList<DataItemSortDefinition>();
    	if (romDataDefinition != null) {
    		List<RomRelationalQuery> romRelationalQueryList = romDataDefinition.getRelationalQueryList();
    		if (romRelationalQueryList != null) {
    			for (RomRelationalQuery romRelationalQuery : romRelationalQueryList) {
    				if (romRelationalQuery != null) {
    					RomSortItems romSortItems = romRelationalQuery.getSortItems();
    					if (romSortItems != null) {
    						List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
    						if (romSortItemsList != null) {
    							for (RomSortItem romSortItem : romSortItemsList) {
    								if (romSortItem != null) {
    									String itemId = romSortItem.getReference();
    									// search for sortOn at Identifier, then at sort data level
    									boolean formatted = true;
    			    					boolean customSort = false;
    			    					String identifierSortOnValue = RomUtil.getSortOnForIdentifier(itemId, romDataDefinition);
    			    					if (EqualsUtil.areEquals(identifierSortOnValue, "raw")) {
    			    						formatted = false;
    			    					}
    			    					if (EqualsUtil.areEquals(identifierSortOnValue, "custom")) {
    			    						customSort = true;
    			    					}
    			    					String sortOnValue = romSortItem.getSortOn();
    									if (EqualsUtil.areEquals(sortOnValue, "raw")) {
    										formatted = false;
    									}
    									if (EqualsUtil.areEquals(sortOnValue, "formatted")) {
    										formatted = true;
    									}
    									if (EqualsUtil.areEquals(sortOnValue, "custom")) {
    										customSort = true;
    									}
    									String direction = romSortItem.getSortDirection();                   
    				                    DataItemSortDefinition dataItemSortDefinition =  	    			                    	
    				                    		new DataItemSortDefinition(itemId, direction, formatted, customSort);
            				    		sortItemList.add(dataItemSortDefinition);
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    		List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultidimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultidimensionalQuery : romMultidimensionalQueryList) {
    				if (romMultidimensionalQuery != null) {
    					// Only the query's general sort items are read here, not the row or column
    					// lists used by constructAxisDefinitionForMultidimensionalQuery.
    					RomSortItems romSortItems = romMultidimensionalQuery.getSortItems();
    					if (romSortItems != null) {
    						List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
    						if (romSortItemsList != null) {
    							for (RomSortItem romSortItem : romSortItemsList) {
    								if (romSortItem != null) {
    									String itemId = romSortItem.getReference();
    									String direction = romSortItem.getSortDirection();                   
    				                    // Unlike the relational loop above, the multidimensional
    				                    // entries use only the sort item's own sortOn, with no
    				                    // lookup by identifier.
    				                    String sortOnValue = romSortItem.getSortOn();
    				                    boolean formatted = true;
    			    					boolean customSort = false;
    									if (EqualsUtil.areEquals(sortOnValue, "raw")) {
    										formatted = false;
    									}
    									if (EqualsUtil.areEquals(sortOnValue, "custom")) {
    										customSort = true;
    									}
    				                    DataItemSortDefinition dataItemSortDefinition =  	    			                    	
    				                    		new DataItemSortDefinition(itemId, direction, formatted, customSort);
            				    		sortItemList.add(dataItemSortDefinition);
    								}
    							}
    						}
    					}
    				}
    			}
    		}
        }
        return sortItemList;
    }

    /**
     * Returns <code>true</code> is the rowTotals property (at multidimensional query level) or the
     * columnTotals property (at relational query level) is set to true.
     * 
     * @param romDataDefinition the Rom data definition root
     * @return <code>true</code> if any of these properties is set to true 
     * <code>false</code> otherwise
     */
    public static boolean areRowTotalsOn(RomDataDefinition romDataDefinition) {
    	// The result is an OR across all queries: one query with the flag set is enough. A null
    	// definition or missing lists give false.
    	boolean rowTotalsOn = false;
    	if (romDataDefinition != null) {
    		List<RomMultidimensionalQuery> romMultdimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultdimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultdimensionalQuery : romMultdimensionalQueryList) {
    				if (romMultdimensionalQuery != null) {
    				  rowTotalsOn |= romMultdimensionalQuery.isRowTotals();
    				}
    			}
    		}
    		List<RomRelationalQuery> romRelationalQueryList = romDataDefinition.getRelationalQueryList();
    		if (romRelationalQueryList != null) {
    			for (RomRelationalQuery romRelationalQuery : romRelationalQueryList) {
    				if (romRelationalQuery != null) {
    					// Relational queries contribute their columnTotals flag to the row-totals
    					// result.
    					rowTotalsOn |= romRelationalQuery.isColumnTotals();
    				}
    			}
    		}
    	}
    	return rowTotalsOn;
    }

    /**
     * Returns <code>true</code> is the column subtotals property (at multidimensional query level) is set to true.
     * 
     * @param romDataDefinition the Rom data definition root
     * @return <code>true</code> is the column subtotals property (at multidimensional query level) is set to true 
     * <code>false</code> otherwise
     */
    public static boolean areColumnSubtotalsOn(RomDataDefinition romDataDefinition) {
    	// True if any multidimensional query has column subtotals. Relational queries are not
    	// consulted.
    	boolean columnSutotalsOn = false;
    	if (romDataDefinition != null) {
    		List<RomMultidimensionalQuery> romMultdimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultdimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultdimensionalQuery : romMultdimensionalQueryList) {
    				if (romMultdimensionalQuery != null) {
    					columnSutotalsOn |= romMultdimensionalQuery.isColumnSubtotals();
    				}
    			}
    		}
    	}
    	return columnSutotalsOn;
    }

    /**
     * Returns <code>true</code> is the row subtotals property (at multidimensional query level) is set to true.
     * 
     * @param romDataDefinition the Rom data definition root
     * @return <code>true</code> is the row subtotals property (at multidimensional query level) is set to true 
     * <code>false</code> otherwise
     */
    public static boolean areRowSubtotalsOn(RomDataDefinition romDataDefinition) {
    	// True if any multidimensional query has row subtotals. Relational queries are not
    	// consulted.
    	boolean rowSutotalsOn = false;
    	if (romDataDefinition != null) {
    		List<RomMultidimensionalQuery> romMultdimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultdimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultdimensionalQuery : romMultdimensionalQueryList) {
    				if (romMultdimensionalQuery != null) {
    					rowSutotalsOn |= romMultdimensionalQuery.isRowSubtotals();
    				}
    			}
    		}
    	}
    	return rowSutotalsOn;
    }

    /**
     * Obtain the {@code List} of detail {@link RomFilterItem} defined on the {@link RomDataDefinition}
     * and on its data source.
     */
    public static List<RomFilterItem> getListOfDetailRomFilterItems(RomDataDefinition romDataDefinition) {
        // Data definition filters come before data source filters in the returned list.
        List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        // accummulate DetailFilter from data definition
        List<RomFilterItem> detailFiltersOnDataDefinition = getListOfDetailRomFilterItemsOnDataDefinition(romDataDefinition);
        detailFilters.addAll(detailFiltersOnDataDefinition);
        // accummulate Detail filter items from data source
        List<RomFilterItem> detailFiltersOnDataSource = getListOfDetailRomFilterItemsOnDataSource(romDataDefinition);
        detailFilters.addAll(detailFiltersOnDataSource);
        return detailFilters;
    }
    
    /**
     * Gets the data subset filters at data source level
     * @param romDataDefinition The definition of the current widget (or control, or relation)
     * @return A {@link List} of {@link RomFilterItem}
     */
    public static List<RomFilterItem> getListOfDataSubsetFilterItems(RomDataDefinition romDataDefinition) {
    	// The result is always a new list holding the data source subset filters.
    	List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        List<RomFilterItem> dataSubsetFilters = getListOfDataSubsetRomFilterItemsOnDataSource(romDataDefinition);
        detailFilters.addAll(dataSubsetFilters);
        return detailFilters;
    }
    
    /**
     * Obtain the {@code List} of aggregate {@link RomFilterItem} defined on the {@link RomDataDefinition}
     * and on its data source.
     */
    public static List<RomFilterItem> getListOfAggregateRomFilterItems(RomDataDefinition romDataDefinition) {
        // Data definition filters come before data source filters in the returned list.
        List<RomFilterItem> aggregateFilters = new ArrayList<RomFilterItem>();
        // accummulate Aggregate filters from data definition
        List<RomFilterItem> aggregateFiltersOnDataDefinition = getListOfAggregateRomFilterItemsOnDataDefinition(romDataDefinition);
        aggregateFilters.addAll(aggregateFiltersOnDataDefinition);
        // accummulate Aggregate filters from data source
        List<RomFilterItem> aggregateFiltersOnDataSource = getListOfAggregateRomFilterItemsOnDataSource(romDataDefinition);
        aggregateFilters.addAll(aggregateFiltersOnDataSource);
        return aggregateFilters;
    }

    /**
     * Obtain the {@code List} of detail {@link RomFilterItem} applied on the {@link RomDataDefinition}
     * and on its relational and multidimensional queries.
     */
    public static List<RomFilterItem> getListOfDetailRomFilterItemsOnDataDefinition(RomDataDefinition romDataDefinition) {
    	// Order of accumulation: the parent definition's applied filters first, then each
    	// relational query, then each multidimensional query. A null definition yields an empty
    	// list.
    	List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
    	if (romDataDefinition != null) { 
    		// Only a parent data definition carries its own applied filters. Other definitions
    		// contribute through their queries alone.
    		if (romDataDefinition instanceof RomParentDataDefinition) {
    			// accummulate detail Filters from RomParentDataDefinition
    			final RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
    			final RomAppliedFilters romAppliedFilters = romParentDataDefinition.getAppliedFilters();
                _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
    		}
    		// accummulate applied filters from a RomRelationalDataDefinition
            final List<RomRelationalQuery> romRelationalQueryList = romDataDefinition.getRelationalQueryList();
            if (romRelationalQueryList != null) {
            	for (final RomRelationalQuery romRelationalQuery : romRelationalQueryList) {
            		// accummulate Filter
                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
    			}
            }
            // accummulate applied filters from a RomMultidimensionalDataDefinition
            final List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
            if (romMultidimensionalQueryList != null) {
            	for (final RomMultidimensionalQuery romRelationalQuery : romMultidimensionalQueryList) {
            		// accummulate Filter
                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
    			}
            }
        } 
    	return detailFilters;
    }
    
}
