/*
 * Builds a DataPatternVar from an information-map business object and its extended attributes, and
 * offers static helpers that resolve a data item's physical table name, libref, libname statement
 * and connect statement. loadVar creates the var once and caches it in _var. setupVar then copies
 * label, description, format, SAS name, type and table, and parses extended attributes. After that
 * it either expands a multiple filter into a replacement DataPattern folder or pulls details from
 * the data item a single filter references. _var, _multipleFilter and _replacementDP are instance
 * state shared across these steps, so getReplacementDP is only meaningful after loadVar. The
 * static helpers read the first qualified column of a non-calculated item and return an empty
 * string when no table resolves.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Table;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 
 * Class used to provide metadata-specific functionality on top of the DataItem 
 * object: metadata ids, metadata labels, sas fields, sas field types, sas formats,
 * loading metadata extended attribute information.
 * 
 */
class MADataItem implements DataConstInterface {
    /**
     * Maps the upper-cased form of each accepted Level value to its canonical spelling, so
     * validateLevel can match case-insensitively; for example "nominal" is looked up as "NOMINAL"
     * and yields "Nominal".
     */
    private static final Map _validLevelMap = new ValidLevelMap();
    
    /**
     * Filling the map in its own constructor lets the static field be initialised in one
     * expression; keys are upper case, while values keep the mixed-case form that is stored into
     * the var.
     */
    private static class ValidLevelMap extends TreeMap<String, String> {
		private static final long serialVersionUID = 1L;

		ValidLevelMap() {
            put("Interval".toUpperCase(), "Interval");
            put("Unary".toUpperCase(), "Unary");
            put("Binary".toUpperCase(), "Binary");
            put("Nominal".toUpperCase(), "Nominal");
            put("Ordinal".toUpperCase(), "Ordinal");
            put("Id".toUpperCase(), "Id");
        }            
    }
    
    /**
     * Created on first use by getLog from the current SID.
     */
    private Log _log = null;
    /**
     * The business object being translated; setupVar temporarily swaps it for a referenced data
     * item while parsing that item's extended attributes, because parseEA reads getItem().
     */
    private BusinessModelObject _item;
    /**
     * Cached result of loadVar; once non-null, later loadVar calls return it without rebuilding,
     * even when a different DataPattern is passed.
     */
    private DataPatternVar _var;
    private SID _sid;
    /**
     * Set by parseEA when a FilterItem's VarUsedWithFilter contains a '/', which makes setupVar
     * expand the item into a folder.
     */
    private boolean _multipleFilter = false;
    private String _forcedVarUsedWithFilter = null;
    /**
     * The folder DataPattern built for a multiple filter; it stays null for every other item.
     */
    private DataPattern _replacementDP = null;
    
    public MADataItem(BusinessModelObject item, SID sid) {
    	setItem(item);
        setSid(sid);
    }

    public BusinessModelObject getItem() {
        return _item;
    }

    public void setItem(final BusinessModelObject item) {
    	_item = item;
    }
    
    private void setForcedVarUsedWithFilter(final String value) {
    	_forcedVarUsedWithFilter = value;
    }
    
    public DataPattern getReplacementDP() {
    	return _replacementDP;
    }
    
    /**
     * Builds the var at most once: its id comes from the item's metadata id, then setupVar fills
     * in the rest. An InvalidIDException from getID is wrapped in ApplicationException.
     */
    public DataPatternVar loadVar(final DataPattern dp) throws ApplicationException {
    	if(_var != null) return _var;
    	
    	try {
    		_var = new DataPatternVar(dp);
    		_var.setId(getItem().getID());
    		setupVar();
    	} catch (InvalidIDException e) {
    		throw new ApplicationException(e);
    	}

    	return _var;
    }
    
    public boolean isMultipleFilter() { return _multipleFilter; }
    public void setMultipleFilter(final boolean value) { _multipleFilter = value; }
    
    /**
     * Copies format, SAS column name, type, physical table and aggregate flag from the given
     * DataItem. It reads only its argument, not getItem(), so setupVar can also apply it to the
     * item a single filter references.
     */
    private void setupDataItem(final DataItem dataItem) throws ApplicationException {
    	_var.setSasFormat(dataItem.getFormat());
    	_var.setSasName(getSasColumnName(dataItem));
    	setupVarType(dataItem);
    	setupTableName(dataItem);
        setupAggregateStatus(dataItem);
    }
    
    private void setupVar() throws ApplicationException {
    	_var.setName(getItem().getLabel());
    	_var.setDescription(getItem().getDescription());
        DataItem dataItem = null;
        if(getItem() instanceof DataItem) {
            dataItem = ((DataItem) getItem());
        	setupDataItem(dataItem);
        } else {
        	// Objects that are not DataItems default to Numeric, with a SAS name made from the
        	// intra-model id; a referenced item may override both further down.
        	_var.setType("Numeric");
        	String colName = getItem().getIntraModelID();
        	_var.setSasName(MAUtil.createSasNameFrom(colName));
        }
        
        // Extended attributes must be read before the branch below, since parseEA is what sets
        // _multipleFilter and VarUsedWithFilter.
        parseEA();
        if(isMultipleFilter()) {
        	// The original var is hidden, and its visibility is carried over to the new folder
        	// instead.
        	final boolean wasParentVisible = _var.isVisible();
        	_var.setIsVisible(false);
        	
        	//a multiple filter will automatically be a folder
        	String[] filterIds = _var.getVarUsedWithFilter().split("/");
        	// VarUsedWithFilter holds slash-separated ids relative to the map; for example "A/B"
        	// gives the ids A and B, each later qualified as mapId.A and mapId.B.
        	final InformationMap infoMap = (InformationMap)getItem().getBusinessModel();
        	final String mapRootString = infoMap.getID() + ".";
        	final List children = new ArrayList();
        	final List childrenDO = new ArrayList();
        	// The replacement folder reuses the var's id, name, description and subjects and hangs
        	// under the var's own DataPattern. The children lists are attached empty and filled in
        	// the loop, so the folder sees every child added there.
        	final DataPattern newParent = new DataPattern(_var.getId());
        	newParent.setName(_var.getName());
        	newParent.setDescription(_var.getDescription());
        	newParent.setSubjectList(_var.getDataPattern().getSubjectList());
        	newParent.setParent(_var.getDataPattern());
        	newParent.setChildren(children);
        	newParent.setChildrenDO(childrenDO);
        	newParent.setIsVisible(wasParentVisible);
        	_replacementDP = newParent;
        	
        	// Child ids share the prefix mapId._CI_. startLength marks where the per-child suffix
        	// begins, so the buffer can be reset for each id.
        	final StringBuilder newId = new StringBuilder(256);
        	newId.append(mapRootString).append("_CI_");
        	final int startLength = newId.length();
        	
        	for(String id : filterIds) {
        		final String qualifiedId = mapRootString + id;
        		// Ids that resolve to no DataItem are logged as warnings and skipped, so the
        		// folder can end up with fewer children than ids.
        		final DataItem di =
        			IQueryUtil.getDataItemByName(infoMap, qualifiedId, true);
        		if(null != di) {
            		// Each child is built through its own MADataItem with newParent as its
            		// DataPattern, so its extended attributes are parsed independently of this
            		// item's.
            		final MADataItem subDI = new MADataItem(di, getSid());
            		final DataPatternVar subDP = subDI.loadVar(newParent);
            		
            		// A child that is itself a multiple filter is logged and not added, so folders
            		// are never nested from here.
            		if(subDI.isMultipleFilter()) {
            			getLog().error("Nested Multiple Filters detected.  Not processing " + id);
            		} else {
            			//create the ID
            			newId.setLength(startLength);
                    	// Example: map id M, this item's intra-model id F and child id A give the
                    	// child id M._CI_F_A.
                    	newId.append(getItem().getIntraModelID()).append('_').append(id);
                    	subDP.setId(newId.toString());
                    	// Each child becomes a visible filter item bound to this var's subject and
                    	// linked back to the var, with its referenced variable set to the
                    	// qualified id.
                    	subDP.setIsFilterItem(true);
                    	subDP.setSubjectUsedWithFilter(_var.getSubjectUsedWithFilter());
                    	subDP.setDPFilterUsedWithVar(_var);
                    	subDP.setVarUsedWithFilter(qualifiedId);
                    	subDP.setIsVisible(true);
                    	
                    	children.add(subDP);
                    	childrenDO.add(subDP.getVarInfoDO());
            		}
            		
        		} else {
        		    StringBuilder sb = new StringBuilder(256);
        		    sb.append("Unable to create the sub-filter for ID ")
        		      .append(qualifiedId)
        		      .append(", no such DataItem.");
        			getLog().warn(sb.toString());
        		}
        	}
        	
        	//since we're a folder, don't allow metadata
        	_var.setNoMetadata(true);
        	// NoMetadata, its specified flag and a Metadata value of "None" are kept consistent,
        	// as parseEA does for the NoMetadata attribute.
        	_var.setNoMetadataSpecified(true);
    		_var.setMetadata("None");
        } else if(getItem() instanceof FilterItem) {
        	// A single filter with a referenced variable takes its format, type, SAS name and
        	// table from the referenced DataItem, looked up by id or name; if no item is found,
        	// the var keeps its defaults.
        	final String var = _var.getVarUsedWithFilter();
        	if(var != null ) {
        		final DataItem di =
        			IQueryUtil.getDataItemByIdOrName((InformationMap)getItem().getBusinessModel(),
        											  var);
        		if(di != null) {
        			//process the item being referenced
        			final boolean wasVisible = _var.isVisible();
        			setupDataItem(di);
        			// The filter's own attributes were parsed earlier; parsing the referenced
        			// item's attributes now overwrites any value both of them set.
        			final BusinessModelObject orig = getItem();
        			setItem(di);
        			parseEA();
        			setItem(orig);
        			// SAS name and table are set again after parseEA because an OutputColumnName
        			// attribute on the referenced item would otherwise have replaced the column
        			// name.
        			_var.setSasName(getSasColumnName(di));
        	    	setupTableName(di);
        	    	_var.setIsVisible(wasVisible);
        		}
        	}
        }
        // dataItem is null unless the item itself is a DataItem; in that case setupInfo only
        // handles the multiple-filter debug log.
        setupInfo(dataItem);
    }

    /**
     * Expression type 3 maps to Char and 2 to Numeric. Types 4 to 6 map to Date with a subtype,
     * and any other value falls back to Numeric.
     */
    private void setupVarType(final DataItem dataItem) {
    	if(dataItem.getExpressionType() == 3) {
            _var.setType("Char");
        } else if(dataItem.getExpressionType() == 2) {
            _var.setType("Numeric");
        } else if(dataItem.getExpressionType() == 4 ||
                  dataItem.getExpressionType() == 5 ||
                  dataItem.getExpressionType() == 6) {
        	_var.setType("Date");
	        setupVarSubType(dataItem);
        } else {
            _var.setType("Numeric");
        }
    }
    
    /**
     * Sets the table name only when an item is given; the name is an empty string when the item
     * has no column on a DataSourceTable.
     */
    private void setupTableName(final DataItem dataItem) 
		throws ApplicationException {
		final String tableName;
    	if (dataItem != null) {
    		tableName = getPhysicalTableName(dataItem);
    		_var.setTableName(tableName);
    	}

    }
    
    private void setupAggregateStatus(final DataItem dataItem) 
			throws ApplicationException {

    		// Only ever sets the aggregate flag; a non-aggregate item leaves it as it was rather
    		// than clearing it.
    		if (null != dataItem && 
                                dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
    			_var.getVarInfoDO().setAggregate(true);    			
    		}
    	

    }
    
    /**
     * Called from setupVarType only for types 4 to 6, so the "None" branch is not reached from
     * there.
     */
    private void setupVarSubType(final DataItem dataItem) {
    	// set the date/time subtype
        if(dataItem.getExpressionType() == 4) {
        	_var.setSubType("Date");
        }
        else if(dataItem.getExpressionType() == 5) {
        	_var.setSubType("Time");
        }
        else if(dataItem.getExpressionType() == 6) {
        	_var.setSubType("Timestamp");
        } else {
            _var.setSubType("None");
        }
    }
    
    /**
     * Runs after parseEA, so an ExportIgnoresRefinement=true read from the attributes can be reset
     * to false on a non-aggregate DataItem, with a warning naming the item.
     */
    private void setupInfo(final DataItem dataItem) throws ApplicationException{
        if(dataItem != null) {
        	if(dataItem.getUsage() != DataItemActionType.USAGE_AGGREGATE) {
        	    //force ignoresNewRefinement to false
        		if(_var.isIgnoresNewRefinement()) {
            	    StringBuffer buf = new StringBuffer(256);
            	    buf.append("\nData item Name:'");
            	    buf.append(dataItem.getLabel());
            	    buf.append(", ID:'");
                    buf.append(dataItem.getIntraModelID());
                    buf.append("' has the EA '");
                    buf.append("ExportIgnoresRefinement");
                    buf.append("' set to ");
                    buf.append("true");
                    buf.append("\nThis state is not allowed on Non-Aggregates and therefore it is forced to ");
                    buf.append("false");
                    
            	    _var.setIgnoresNewRefinement(false);
                    getLog().warn(buf.toString());
        		}
        	} 
        }
        if(isMultipleFilter() && getLog().isDebugEnabled()) {
    	    // Debug message announcing that a multiple filter is turned into a folder; "unknown"
    	    // stands in for name and id when there is no var.
    	    StringBuffer buf = new StringBuffer(256);
    	    buf.append("\nData item Name:'");
    	    buf.append(null == _var ? "unknown" : _var.getName());
    	    buf.append(", ID:'");
            buf.append(null == _var ? "unknown" : _var.getId());
            buf.append("' is a filter item with multiple outputs.  It will be converted to a Folder.'");
            
            getLog().debug(buf.toString());
        }
    }
    
    /**
     * Walks the item's extended attributes, skipping entityKey, and dispatches on the trimmed
     * attribute name case-insensitively, reading each value as the attribute default cast to
     * String. A RemoteException from the metadata calls is wrapped in ApplicationException, and an
     * item without extended attributes leaves the var unchanged.
     */
    private void parseEA() throws ApplicationException {
    	try {
	    	final EntityInterface ent = getItem().getExtendedAttributes();
	        List validSubjectList = null;
	        if(ent != null) {
	        	final AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();
	            // Tracks an explicit visible attribute. A Level attribute makes the var visible
	            // only if no visible attribute came earlier in the list, so an earlier
	            // visible=false wins, while a later visible attribute overrides the Level default.
	            Boolean _visibleSetting = null;
	            
	        	for(int i = 0 ; i < extAttrs.length ; i++) {
	                if(!extAttrs[i].getName().equals("entityKey")) {
	                    final String name = extAttrs[i].getName().trim();
	                    final String value = (String)extAttrs[i].getDefault();
	                    if(name.equalsIgnoreCase("Level")) {
	                        _var.setLevel(validateLevel(name, value));
	                        if(null == _visibleSetting) _var.setIsVisible(true);
	                    } else if(name.equalsIgnoreCase("Precision")) {
	                        _var.setPrecision(value);
	                    } else if(name.equalsIgnoreCase("UseInSubjectId")
	                    		  || name.equalsIgnoreCase("UseInSubjectIdTop")) {
	                    	// Both names store the subject id in upper case; the Top variant also
	                    	// flags the var as top in the subject id.
	                    	_var.setUseInSubjectId(value.toUpperCase());
	                        
	                    	if(name.equalsIgnoreCase("UseInSubjectIdTop")) {
	                    		_var.setTopInSubjectId(true);
	                    	}
	                    } else if(name.equalsIgnoreCase("UseInReports")) {
	                        _var.setIsUseInReports(
	                        		value.equalsIgnoreCase("true"));
	                    } else if(name.equalsIgnoreCase("IsFilterItem")) {
	                        _var.setIsFilterItem(
	                        		value.equalsIgnoreCase("true"));
	                    } else if(name.equalsIgnoreCase("VarUsedWithFilter")) {
	                        _var.setVarUsedWithFilter(value);
	                        if(getItem() instanceof FilterItem) {
	                            // Only a FilterItem whose referenced variable contains '/' becomes
	                            // a multiple filter; for example "A/B" sets the flag and "A" does
	                            // not.
	                            if(-1 < _var.getVarUsedWithFilter().indexOf("/"))
	                            		setMultipleFilter(true);
	                        }
	                    } else if(name.equalsIgnoreCase("SubjectForFilter")) {
	                        _var.setSubjectUsedWithFilter(value);
	                    } else if(name.toUpperCase().startsWith("SUBJECT_ID_".toUpperCase())) {
	                        // Every attribute whose name starts with SUBJECT_ID_ adds its
	                        // upper-cased value to one list, so SUBJECT_ID_1 and SUBJECT_ID_2 both
	                        // end up in it.
	                        if(validSubjectList == null) validSubjectList = new ArrayList();
	                        validSubjectList.add(value.toUpperCase());
	                    } else if(name.equalsIgnoreCase("Histogram_NumBins")) {
	                    	// Histogram values go through Integer.parseInt and Double.parseDouble,
	                    	// so a non-numeric value throws NumberFormatException, which
	                    	// propagates as is rather than being wrapped.
	                    	_var.setNumBinsMetadata(Integer.parseInt(value));
	                    	_var.setIsNumBinsMetadataSpecified(true);
	                    } else if(name.equalsIgnoreCase("Histogram_DisplayNumBins")) {
	                    	_var.setNumBins(Integer.parseInt(value));
	                    	_var.setIsNumBinsSpecified(true);
	                    } else if(name.equalsIgnoreCase("Histogram_Start")) {
	                        _var.setHistogramStart(Double.parseDouble(value));
	                    } else if(name.equalsIgnoreCase("Histogram_Increment")) {
	                        _var.setHistogramIncrement(Double.parseDouble(value));
	                    } else if(name.equalsIgnoreCase("Contact_History")) {
	                    	_var.setContactHistorySubjectId(value.toUpperCase());
	                    } else if(name.equalsIgnoreCase("Responses")) {
	                        _var.setResponsesSubjectId(value.toUpperCase());
	                    } else if(name.equalsIgnoreCase("Presented_Treatments")) {
	                        _var.setPresentedTreatmentsSubjectId(value.toUpperCase());
	                    } else if(name.equalsIgnoreCase("NoMetadata")) {
	                        _var.setNoMetadata(value.equalsIgnoreCase("true"));
	                        _var.setNoMetadataSpecified(true);
	                        //this will force both metadataTypes and noMetadata to match
	                        if(_var.getMetadata() != null) {
	                            if(!_var.getVarInfoDO().isNoMetadata() && 
	                            		_var.getMetadata().equalsIgnoreCase("None")) {
	                                _var.setMetadata("Counts");
	                            }
	                            if(_var.getVarInfoDO().isNoMetadata() && 
	                            		!_var.getMetadata().equalsIgnoreCase("None")) {
	                                _var.setMetadata("None");
	                            }
	                        }
	                    } else if(name.equalsIgnoreCase("UseInCluster")) {
	                        _var.setIsUseInCluster(value.equalsIgnoreCase("true"));
	                    } else if(name.equalsIgnoreCase("AllowBlankValue")) {
	                        _var.setAllowBlankValue(value.equalsIgnoreCase("true"));
	                    } else if(name.equalsIgnoreCase("OutputColumnName")) {
	                        _var.setOutputColumnNameUsed(true);
	                        // The column name from the attribute replaces the derived SAS name
	                        // once it has been made a valid field name.
	                        _var.setSasName(MAUtil.makeFieldNameValid(value));
	                    } else if(name.equalsIgnoreCase("Metadata")) {
	                    	_var.setMetadata(IQueryUtil.validateMetadataAttr(getItem().getLabel(), name, value));
	                    } else if(name.equalsIgnoreCase("UseInOptimization")) {
	                    	_var.setUseInOptimization(value);
	                    } else if(name.equalsIgnoreCase("ExportIgnoresRefinement")) {
	                    	_var.setIgnoresNewRefinement(
	                    			value.equalsIgnoreCase("true"));
	                    } else if(name.equalsIgnoreCase("Identifier")) {
	                    	_var.setIdentifier(value);
	                    } else if("visible".equalsIgnoreCase(name)) {
	                    	_visibleSetting =
	                    		 "true".equalsIgnoreCase(value) ? Boolean.TRUE
	                    		    : Boolean.FALSE;
	                    	_var.setIsVisible(_visibleSetting);
	                    } else if(name.charAt(0) != '_') {
	                        getLog().warn("Warning: " + name + " = " + value + " is an unknown extended attribute in the item "+ getItem().getLabel());
	                    }
	                }
	            }
	            
	            //set if necessary...
	            setupSubjects(validSubjectList);
	            
	            // Any non-empty UseInSubjectId forces Level to Id. This runs after the loop, so it
	            // wins over a Level attribute in any position.
	            if(_var.getUseInSubjectId() != null &&
	            	_var.getUseInSubjectId().length() > 0 &&
	                !"Id".equals(_var.getLevel()))
	            {
	            	//use in subject id is set, force the level
	                getLog().warn("Forcing level on " + _var.getId() + "/" + _var.getName() + " to " + "Id" + ".");
	                _var.setLevel("Id");
	            }
	        }
	        
	    	return;
    	} catch(RemoteException re) { throw new ApplicationException(re); }
    }
    
	/**
	 * A null or empty list leaves the valid subjects already on the info object unchanged.
	 */
	private void setupSubjects(final List validSubjectList) {
		if(validSubjectList != null && !validSubjectList.isEmpty() && _var != null) {
			_var.getVarInfoDO().setValidSubjects(validSubjectList);
            return;
        }
	}
	
	/**
	 * Matches the value case-insensitively against _validLevelMap and returns the canonical
	 * spelling, for example "ORDINAL" gives "Ordinal". A blank value and any other unmatched value
	 * raise InfrastructureExceptions with different messages.
	 */
	private String validateLevel(final String name, final String value) throws ApplicationException {
		String ret = null;
		
		if(_validLevelMap.containsKey(value.toUpperCase())) {
			ret = (String)_validLevelMap.get(value.toUpperCase());
		} else if(value != null && value.trim().length() == 0) {
		    throw new InfrastructureException("Error: the value for Level is not given in the item " + getItem().getLabel() + ".");
        } else 
            throw new InfrastructureException("Error: " + name + " = " + value + " : the value for Level in the item " + getItem().getLabel() + " is incorrect.");
		
		return ret;
	}
    
    /**
     * Create the column name for a supplied data item.
     * 
     * @param dataItem the data item to name
     * @return String, the proper column name. 
     */
    private String getSasColumnName(final DataItem dataItem) 
    	throws ApplicationException {
    	return MAInformationMap.getColumnNameByDataItem(dataItem);
    }
    
    
    /**
     * Builds libref.tablename from the owning table of the item's first qualified column; for
     * example libref MART and table CUST give MART.CUST. Calculated items, items without columns
     * and columns not owned by a DataSourceTable give an empty string. A null item raises
     * ApplicationException, and a MetadataException is wrapped in one.
     */
    public static String getPhysicalTableName(DataItem dataItem) throws ApplicationException {
        try {
            if(dataItem == null) {
                throw new ApplicationException("dataItem is null in MADataItem:getPhysicalTableName.");
            }
            StringBuffer tableName = new StringBuffer();
            
            List cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if(!dataItem.isCalculatedItem() && cols != null && !cols.isEmpty()) {
                //get a column from that data item
                Column column = (Column)cols.get(0);
                if(column != null
                   && column.getOwningTable() != null
                   && column.getOwningTable() instanceof DataSourceTable) {
                    final DataSourceTable table = (DataSourceTable)column.getOwningTable();
                    final AccessPathToRelationalData data = table.getAccessPath();
                    final SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();
                    
                    tableName.append(sasLibrary.getLibref());
                    tableName.append(".").append(table.getSasName());
                }
            }
            
            return tableName.toString();
        } catch(MetadataException me) {
            throw new ApplicationException(me);
        }
    }
    
    /**
     * Resolves the item through IQueryUtil.getBaseMapItem first, then reads the owning table of
     * its first column. A query-based table recurses on the query's first result item until a
     * DataSourceTable is reached. A plain table yields its SAS library's libname statement, and
     * any other case yields an empty string.
     */
    public static String getLibnameStatement(DataItem dataItem) throws ApplicationException {
        try {
            if(dataItem == null) {
                throw new ApplicationException("dataItem is null in MADataItem:getLibnameStatement.");
            }
            
            dataItem = IQueryUtil.getBaseMapItem(dataItem);
            
            StringBuffer libnameStmt = new StringBuffer();
            
            List cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if(!dataItem.isCalculatedItem() && cols != null && !cols.isEmpty()) {
                //get a column from that data item
                Column column = (Column)cols.get(0);
                if(column != null
                   && column.getOwningTable() != null) {
                	final Table t = column.getOwningTable();
                	
                	if(t instanceof DataSourceRelationalQuery) {
                		/*
                		 * a query-based table: use the libname of the
                		 * query's first result item
                		 */
                		final DataSourceRelationalQuery dsrq = (DataSourceRelationalQuery)t;
                		final BusinessQuery bq = dsrq.getBusinessQuery();
                		if(null != bq) {
                			final List<DataItem> resultItems = bq.getResultItems();
                			if(null != resultItems && !resultItems.isEmpty()) {
                				return getLibnameStatement(resultItems.get(0));
                			}
                		}
                	} else if(t instanceof DataSourceTable) {
	                	final DataSourceTable table = (DataSourceTable)t;
	                    final AccessPathToRelationalData data = table.getAccessPath();
	                    final SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();

	                    // A null schema leaves the statement empty instead of failing.
	                    if(null != sasLibrary) libnameStmt.append(sasLibrary.getLibnameStatement());	
                	}
                }
            }
            
            return libnameStmt.toString();
        } catch(MetadataException me) {
            throw new ApplicationException(me);
        }
    }
    
    /**
     * Uses the same column lookup as getPhysicalTableName but returns only the libref; unlike
     * getLibnameStatement, it neither resolves the base map item nor follows query-based tables.
     */
    public static String getLibref(DataItem dataItem) throws ApplicationException {
        try {
            if(dataItem == null) {
                throw new ApplicationException("dataItem is null in MADataItem:getLibnameStatement.");
            }
            StringBuffer libref = new StringBuffer();
            
            List cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if(!dataItem.isCalculatedItem() && cols != null && !cols.isEmpty()) {
                //get a column from that data item
                Column column = (Column)cols.get(0);
                if(column != null
                   && column.getOwningTable() != null
                   && column.getOwningTable() instanceof DataSourceTable) {
                    final DataSourceTable table = (DataSourceTable)column.getOwningTable();
                    final AccessPathToRelationalData data = table.getAccessPath();
                    final SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();

                    libref.append(sasLibrary.getLibref());
                }
            }
            
            return libref.toString();
        } catch(MetadataException me) {
            throw new ApplicationException(me);
        }
    }
    
    /**
     * Returns the library's explicit pass-through connect statement, obtained with a null
     * argument, or an empty string when the item has no column on a DataSourceTable.
     */
    public static String getConnectStatement(DataItem dataItem) throws ApplicationException {
        try {
            if(dataItem == null) {
                throw new ApplicationException("dataItem is null in MADataItem:getConnectStatement.");
            }
            String connectStatement = "";
            
            List cols = dataItem.getResources(QualifiedColumn.class, 65535);
            if(!dataItem.isCalculatedItem() && cols != null && !cols.isEmpty()) {
                //get a column from that data item
                Column column = (Column)cols.get(0);
                if(column != null
                   && column.getOwningTable() != null
                   && column.getOwningTable() instanceof DataSourceTable) {
                    final DataSourceTable table = (DataSourceTable)column.getOwningTable();
                    final AccessPathToRelationalData data = table.getAccessPath();
                    final SASLibrary sasLibrary = (SASLibrary)data.getRelationalSchema();

                    connectStatement = sasLibrary.getConnectStatementForExplicitPassThru(null);
                }
            }
            
            return connectStatement;
        } catch(MetadataException me) {
            throw new ApplicationException(me);
        }
    }
    
    public SID getSid() {
		return _sid;
	}

	public void setSid(SID sid) {
		_sid = sid;
	}
	
	/**
	 * Creates the log on first use from LoggingService, keyed by the current SID and the runtime
	 * class name, and reuses it afterwards.
	 */
	private Log getLog() {
    	if(_log == null) {
    		final LoggingService ls = LoggingService.getInstance();
    		final String className = getClass().getName();
    		
    		_log = ls.getLog(getSid(), className);
    	}
    	
    	return _log;
    }

}
