/*
 * Turns a folder hierarchy of map metadata into a tree of DataPattern nodes, with one MAFolder per
 * folder. loadDataPattern creates and caches the node for its folder, lets setupDP and parseEA
 * apply the folder's extended attributes, then recurses into each subfolder with itself as parent
 * and turns each folder item into a variable through MADataItem. Once the children are gathered,
 * setupSubjectsForVars pushes subject lists and histogram bin counts down to variables that lack
 * their own. The show-missing-value, metadata and univariate-method settings are resolved up the
 * chain of parent attributes when a folder leaves them unset.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarConstUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.MapFolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class MAFolder implements DataConstInterface, NestedExtendedAttributes {
    private Log _log = null;
    private MapFolder _folder;
    private DataPattern _dp; 
    /**
     * Shared by all instances and filled once when the class loads; keys are upper-case so
     * validateRule can match case-insensitively and return the canonical spelling, e.g.
     * "morethanone" looks up "MORETHANONE" and yields "MoreThanOne".
     */
    private static final Map _validRuleMap = new ValidRuleMap();
    private SID _sid;
    private String _defaultSubjectId;

    /**
     * the parser that initiated this recursive iteration
     */
    private final ExtendedAttributeParser parser;
    /**
     * the nested extended attributes that this one is subordinate too.
     */
    private final NestedExtendedAttributes parentExtendedAttribute;
    /**
     * Null means this folder did not set ShowMissingValue, which makes isShowMissingValue ask the
     * parent instead.
     */
    private Boolean showMissingValue = null;
    /**
     * Default acts as unset: getUnivariateMethod then defers to the parent when there is one.
     */
    private VarConst.UnivariateMethod univariateMethod = VarConst.UnivariateMethod.Default;
    /**
     * Null means unset; getMetadata then defers to the parent chain.
     */
    private String metadata = null;
    
    private static class ValidRuleMap extends TreeMap<String,String> {
		private static final long serialVersionUID = 1L;

		ValidRuleMap() {
        		put("All".toUpperCase(),"All");
		        put("Any".toUpperCase(),"Any");
		        put("First".toUpperCase(),"First");
		        put("Last".toUpperCase(),"Last");
		        put("MoreThanOne".toUpperCase(),"MoreThanOne");
		        put("None".toUpperCase(),"None");
		        put("One".toUpperCase(),"One");
		    }
    }

    /**
     * Parent is null for the root folder, which ends every inherited-attribute lookup; the parser
     * is handed on unchanged to every subfolder and item.
     */
    public MAFolder(MapFolder folder, SID sid, String defaultSubjectId, 
            NestedExtendedAttributes parent, ExtendedAttributeParser parser) {
        this.parser = parser;
        this.parentExtendedAttribute = parent;
        
        setFolder(folder);
     
        setSid(sid);
        setDefaultSubjectId(defaultSubjectId);
    }
    
    public MapFolder getFolder() {
        return _folder;
    }

    public void setFolder(MapFolder folder) {
        _folder = folder;
    }
    
    public String getDefaultSubjectId() {
        return _defaultSubjectId;
    }
    
    public void setDefaultSubjectId(String s) {
        _defaultSubjectId = s;
    }
    
    public DataPattern loadDataPattern(DataPattern parentDP) throws ApplicationException {
        // Memoized per instance: a second call returns the first tree and ignores the parentDP it
        // is given.
        if (null != _dp) return _dp;
        DataPatternVar dpVar;
        MapFolder folder = getFolder();
        String id = folder.getDisplayPath();
        List children = new ArrayList();
        List childrenDO = new ArrayList();
        // Assigned before setupDP and the subfolder loop, because setupDP writes into _dp and each
        // subfolder receives _dp as its parent pattern.
        _dp = new DataPattern(id);
        
        // Runs parseEA before any child is built, so subfolders and items created below already
        // see this folder's ShowMissingValue, Metadata and UnivariateMethod through the parent
        // chain.
        setupDP(parentDP, children, childrenDO);
        // process sub folders
        List folders = folder.getSubfolders();
        Iterator it = folders.iterator();
        while (it.hasNext()) {
            MapFolder subFolder = (MapFolder)it.next();
            // Each subfolder gets this instance as parent, so attributes it leaves unset resolve
            // to this folder's values; recursion depth follows folder nesting.
            MAFolder maSubFolder = new MAFolder(subFolder, getSid(), 
                    getDefaultSubjectId(), this, parser);
            DataPattern childDP = maSubFolder.loadDataPattern(_dp);
            children.add(childDP);
            // children and childrenDO are filled in step, so the same index refers to the same
            // child in both lists.
            childrenDO.add(childDP.getDataPatternDO());
        }
        
        List<DataPattern> subFilterDPVar = null;
        List<DataPatternVar> regularDPVar = null;

        // process items in this folder
        List items = folder.getItems();
        it = items.iterator();
        while (it.hasNext()) {
            BusinessModelObject item = (BusinessModelObject)it.next();
            MADataItem maItem = new MADataItem(item, getSid(), this, parser);
            // loadVar runs for every item, hidden ones and multiple filters included, before the
            // item is classified.
            dpVar = maItem.loadVar(_dp);
            if (maItem.isMultipleFilter()) {
                // A Multiple Filter is not added as a variable by itself; its
                // replacement DataPattern is added instead.
                DataPattern subFilters = maItem.getReplacementDP();
                if (null != subFilters) {
                    if (null == subFilterDPVar) {
                        subFilterDPVar = new ArrayList();
                    }
                    subFilterDPVar.add(subFilters);
                } else {
                    // The filter item is left out of the tree and loading continues.
                    getLog().warn(item.getLabel() + ": Unexpected MultipleFilter " +
                    "with no subFilters");
                }
            }
            else if (dpVar.isVisible()) {
                if (null == regularDPVar) {
                    regularDPVar = new ArrayList<DataPatternVar>();
                }
                regularDPVar.add(dpVar);
            }
        }
        
        // After processing all the items, add the MultipleFilter replacements
        // in the order they occurred in the list.
        if (null != subFilterDPVar) {
            // Resulting child order is subfolders, then multiple-filter replacements, then visible
            // variables; e.g. a folder with subfolder S, variable V and filter F gives [S, F's
            // pattern, V].
            for (DataPattern dp: subFilterDPVar) {
                children.add(dp);
                childrenDO.add(dp.getDataPatternDO());
            }
        }
        
        // Then add the visible regular variables.
        if (null != regularDPVar) {
            for (DataPatternVar dpv: regularDPVar) {
                children.add(dpv);
                childrenDO.add(dpv.getVarInfoDO());     // can be null
            }
        }
        
        // Called at every level of the recursion, so a nested folder's pass runs first; its
        // variables then carry a subject list and set bin flags, which this outer pass leaves
        // unchanged, so the nearest enclosing folder wins.
        setupSubjectsForVars(_dp);
        
        return _dp;
    }
    
    // Go through the tree of dp and, for each DataPatternVar whose VarInfoDO
    // has an empty "validSubjects" property, take the subjects of the
    // enclosing DataPattern. The histogram bin settings are cascaded as well.
    private void setupSubjectsForVars(DataPattern dp) {
    	if (dp == null || dp.getChildren() == null)
    		return;
    	List children = dp.getChildren();
    	// for each entry in children, check if they are DataPattern
    	Iterator iter = children.iterator();
    	while (iter.hasNext()) {
    		Object obj = iter.next();
    		if (obj instanceof DataPatternVar) {
    			DataPatternVar dpVar = (DataPatternVar)obj;
    			// update validSubjects
    			if (dpVar.getVarInfoDO() != null) {
    				if (dpVar.getVarInfoDO().getValidSubjects().isEmpty()) {
    					// Only an empty list is replaced, so subjects set on the variable itself
    					// or by a deeper pass are kept.
    					dpVar.getVarInfoDO().setValidSubjects(dp.getSubjectList());
    				}
    			}
    			
    			// cascade the settings from root to its DataPatternVar
    			if (!dpVar.isNumBinsMetadataSpecified()) {
    				// The flag set next marks the value as decided, so passes from outer folders
    				// do not overwrite it.
    				dpVar.setNumBinsMetadata(dp.getNumBinsMetadata());
    				dpVar.setIsNumBinsMetadataSpecified(true);
    			}
    			if (!dpVar.isNumBinsSpecified()) {
    				// A positive Histogram_DisplayNumBins on the nearest folder wins; otherwise
    				// the variable's metadata bin count is used, e.g. display 0 with metadata bins
    				// 10 gives 10 bins.
    				if (dp.getNumBins() > 0) {
    					dpVar.setNumBins(dp.getNumBins());
    				} else {
    					if (dpVar.getNumBinsMetadata() == 16) {
							dpVar.setNumBins(16);
						} else {
							dpVar.setNumBins(dpVar.getNumBinsMetadata());
						}
    				}
    				dpVar.setIsNumBinsSpecified(true);
    			}
    		} else if (obj instanceof DataPattern) {
    			// Nested patterns are filled from their own subject list and bin settings, not
    			// this one's.
    			setupSubjectsForVars((DataPattern)obj);
    		}
    	}
    }
    
    /**
     * Wires the new node to its label, description, parent and child lists before parsing
     * attributes, so parseEA can fill its DataPatternDO and rules.
     */
    private void setupDP(DataPattern parentDP, List children, List childrenDO) throws ApplicationException {
        MapFolder folder = getFolder();
        _dp.setName(folder.getLabel());
        _dp.setDescription(folder.getDescription());
        _dp.setParent(parentDP);
        _dp.setChildren(children);
        _dp.setChildrenDO(childrenDO);
        
        parseEA();
    }
    
    /**
     * Attribute names are trimmed and matched case-insensitively; each value is the descriptor's
     * default, cast to String.
     */
    private void parseEA() throws ApplicationException {
        try {
            DataPatternDO dpDO = _dp.getDataPatternDO();
            List validSubjectList = new ArrayList();
            List ruleList = new ArrayList();
            EntityInterface ent = getFolder().getExtendedAttributes();
            if (ent != null) {
                AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();
                for (int i = 0; i < extAttrs.length; i++) {
                    // entityKey is compared before trimming and case-sensitively, so only that
                    // exact name is skipped.
                    if (!extAttrs[i].getName().equals("entityKey")) {
                        String name = extAttrs[i].getName().trim();
                        String value = (String)extAttrs[i].getDefault();

                        if (name.equalsIgnoreCase("visible")) {
                            // Any value other than "true", in any case, marks the pattern hidden.
                            _dp.setIsVisible(value.equalsIgnoreCase("true"));
                        } else if (name.toUpperCase().startsWith(
                                "SUBJECT_ID_".toUpperCase())) {
                            // Every SUBJECT_ID_ attribute adds one upper-cased subject, e.g.
                            // SUBJECT_ID_1 = cust adds "CUST"; order follows the descriptor array.
                            validSubjectList.add(value.toUpperCase());
                        } else if (name.toUpperCase().startsWith(
                                "Rule_".toUpperCase())) {
                            // An unknown rule value throws from validateRule and aborts loading of
                            // the whole tree.
                            ruleList.add(validateRule(name, value));
                        } else if (name.equalsIgnoreCase("Histogram_NumBins")) {
                        	// A non-numeric value throws NumberFormatException, which is not
                        	// caught here.
                        	_dp.setNumBinsMetadata(Integer.parseInt(value));
                        } else if (name.equalsIgnoreCase("Histogram_DisplayNumBins")) {
                            _dp.setNumBins(Integer.parseInt(value));
                        } else if (name.equalsIgnoreCase("Metadata")) {
							// The folder label is passed for messages; the returned value becomes
							// this folder's inheritable Metadata.
							setMetadata(IQueryUtil.validateMetadataAttr(getFolder().getLabel(), 
									name, value, getLog()));
                        } else if ("ShowMissingValue".equalsIgnoreCase(name)) {
                            setShowMissingValue("true".equalsIgnoreCase(value));
                        } else if ("UnivariateMethod".equalsIgnoreCase(name)) {
                            setUnivariateMethod(VarConstUtil.univariateMethod(value));
                        } else if (name.charAt(0) != '_') {
                            getLog().warn("Warning: " + name + " = " + value + 
                                    " is an unknown extended attribute in the folder " 
                                    + getFolder().getLabel());
                        }
                    }
                }
            }
            // if there is no such extended attribute, use the default ID
            if (validSubjectList.size() == 0 && getDefaultSubjectId() != null) {
            	// Used only when no SUBJECT_ID_ attribute was found and a default exists;
            	// otherwise the list may stay empty.
            	validSubjectList.add(getDefaultSubjectId());
            }
            dpDO.setValidSubjects(validSubjectList);
            _dp.setRules(ruleList);
        }
        catch (RemoteException re) {
            // Remote failures from the attribute calls surface as ApplicationException.
            throw new ApplicationException(re);
        }
    }
    
    /**
     * Matches the rule case-insensitively against the seven names in _validRuleMap and returns the
     * canonical spelling, e.g. "ANY" returns "Any"; an unknown value throws ApplicationException
     * naming the attribute and folder.
     */
    private String validateRule(String name, String rule) 
    throws ApplicationException {
        String ret = null;
        if (_validRuleMap.containsKey(rule.toUpperCase())){
            ret = (String)_validRuleMap.get(rule.toUpperCase());
        }
        else {
            throw new ApplicationException("Error: " + name + " = " + rule + 
                    " for the extended attribute in the folder " 
                    + getFolder().getLabel());
        }
        return ret;
    }

    /**
     * @return Returns the sid.
     */
    public SID getSid() {
        return _sid;
    }

    /**
     * @param sid The sid to set.
     */
    public void setSid(SID sid) {
        _sid = sid;
    }
    
    private Log getLog() {
        // Created on first use with the SID held at that moment; a later setSid does not change
        // the cached log.
        if (null == _log) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }
    
    public boolean isShowMissingValue() {
        // Resolution order is this folder's value, else the parent's, else false at the root.
        if (null == showMissingValue) {
            if (null == parentExtendedAttribute) {
                return false;
            }
            return parentExtendedAttribute.isShowMissingValue();
        }
        return showMissingValue;
    }

    /**
     * @param b the showMissingValue to set
     */
    public void setShowMissingValue(boolean b) {
        this.showMissingValue = b;
    }
    
    public String getMetadata() {
        // Null at the root when no folder on the chain set Metadata.
        if (null == metadata) {
            if (null == parentExtendedAttribute) {
                return null;
            }
            return parentExtendedAttribute.getMetadata();
        }
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

	public VarConst.UnivariateMethod getUnivariateMethod() {
        // Default is inherited only when a parent exists, so the root returns Default itself.
        if (VarConst.UnivariateMethod.Default == univariateMethod && null != parentExtendedAttribute) {
            return parentExtendedAttribute.getUnivariateMethod();
        }
        return univariateMethod;
    }

    public void setUnivariateMethod(VarConst.UnivariateMethod m) {
        this.univariateMethod = m;
    }
}
