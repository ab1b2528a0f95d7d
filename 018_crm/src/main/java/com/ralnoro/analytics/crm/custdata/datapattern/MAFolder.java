/*
 * Builds a tree of DataPattern objects from a MapFolder and its sub folders. loadDataPattern
 * creates the pattern for one folder. setupDP gives it a name, description, parent and child
 * lists, and parseEA turns the folder's extended attributes into visibility, subjects, rules, bin
 * counts and metadata. Each sub folder gets its own MAFolder and becomes a child pattern, followed
 * by the folder's data items. setupSubjectsForVars then fills in subjects and bin counts that
 * items leave unset. The result is cached in _dp, so repeated calls return the same pattern.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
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

/**
 * Builds a DataPattern from a MapFolder.
 * @see DataPattern
 * @see MapFolder
 */
class MAFolder
    implements DataConstInterface
{
    private Log _log = null;
    private MapFolder _folder;
    private DataPattern _dp;
    /**
     * Shared by all instances and only read after construction; validateRule uses it to check and
     * canonicalise rule values.
     */
    private static final Map _validRuleMap = new ValidRuleMap();
    private SID _sid;
    private String _defaultSubjectId;

    /**
     * Keys are the upper-case forms and values the canonical spellings, so a lookup of the
     * upper-cased input ignores case: "morethanone" becomes "MORETHANONE" and maps to
     * "MoreThanOne".
     */
    private static class ValidRuleMap extends TreeMap
    {
        private static final long serialVersionUID = 1L;
        ValidRuleMap()
        {
            put("All".toUpperCase(), "All");
            put("Any".toUpperCase(), "Any");
            put("First".toUpperCase(), "First");
            put("Last".toUpperCase(), "Last");
            put("MoreThanOne".toUpperCase(), "MoreThanOne");
            put("None".toUpperCase(), "None");
            put("One".toUpperCase(), "One");
        }
    }
    
    public MAFolder(MapFolder folder, SID sid, String defaultSubjectId)
    {
        setFolder(folder);
        setSid(sid);
        setDefaultSubjectId(defaultSubjectId);
    }

    public MapFolder getFolder()
    {
        return _folder;
    }

    public void setFolder(MapFolder folder)
    {
        _folder = folder;
    }

    public String getDefaultSubjectId()
    {
        return _defaultSubjectId;
    }

    public void setDefaultSubjectId(String defaultSubjectId)
    {
        _defaultSubjectId = defaultSubjectId;
    }

    public DataPattern loadDataPattern(DataPattern parentDP) throws ApplicationException
    {
        // A later call returns the cached pattern and ignores its parentDP argument, so the parent
        // is fixed by the first call.
        if (_dp != null)
            return _dp;
        // Set up the DataPattern for this folder.
        MapFolder folder = getFolder();
        String id = folder.getDisplayPath();
        List children = new ArrayList();
        List childrenDO = new ArrayList();
        // _dp must exist before setupDP, because setupDP and parseEA write straight into it and
        // its DataPatternDO.
        _dp = new DataPattern(id);
        // The two lists are handed to _dp while still empty and are filled below, so the order of
        // the add calls sets the child order.
        setupDP(parentDP, children, childrenDO);
        // Load the sub folders as child DataPatterns.
        List folders = folder.getSubfolders();
        Iterator it = folders.iterator();
        while (it.hasNext())
        {
            MapFolder subFolder = (MapFolder) it.next();
            // Each sub folder gets a new instance that carries the same SID and default subject,
            // and recursion goes as deep as the folders nest.
            MAFolder maSubFolder = new MAFolder(subFolder, getSid(), getDefaultSubjectId());
            DataPattern childDP = maSubFolder.loadDataPattern(_dp);
            children.add(childDP);
            childrenDO.add(childDP.getDataPatternDO());            
        }
        // Collect the items in two lists so that the filters from any Multiple Filter
        // come first, followed by the visible data items.
        List<DataPattern> subFilterDPVar = null;
        List<DataPatternVar> regularDPVar = null;
        List items = folder.getItems();
        Iterator it2 = items.iterator();
        while (it2.hasNext())
        {
            BusinessModelObject item = (BusinessModelObject) it2.next();
            MADataItem maItem = new MADataItem(item, getSid());
            // loadVar runs for every item, but the var it returns is not added when the item is a
            // multiple filter.
            DataPatternVar dpVar = maItem.loadVar(_dp);

            // A multiple filter contributes its replacement pattern instead of a var. One without
            // a replacement is logged and dropped, and so is any non-visible ordinary item.
            if (maItem.isMultipleFilter())
            {
                DataPattern subFilters = maItem.getReplacementDP();
                if (null != subFilters)
                {
                    if (null == subFilterDPVar)
                    {
                        subFilterDPVar = new ArrayList();            
                    }
                    subFilterDPVar.add(subFilters);
                }
                else
                {
                    getLog().warn(item.getLabel() + ": " + "Unexpected MultipleFilter with no subFilters");
                }
            }
            else if (dpVar.isVisible())
            {
                if (null == regularDPVar)
                {
                    regularDPVar = new ArrayList();                
                }
                regularDPVar.add(dpVar);
            }
        }
        // The lists are created only on first use, so null means the folder had none. Children end
        // up ordered as sub folders, then filter patterns, then visible vars.
        if (null != subFilterDPVar)
        {
            for (DataPattern dp : subFilterDPVar)
            {
                children.add(dp);
                childrenDO.add(dp.getDataPatternDO());         
            }
        }
        if (null != regularDPVar)
        {
            for (DataPatternVar dpv : regularDPVar)
            {
                children.add(dpv);
                childrenDO.add(dpv.getVarInfoDO());         
            }
        }
        // Runs only after every child has been added, so it sees the complete list.
        setupSubjectsForVars(_dp);
        return _dp;
    }

    /**
     * Fills in the valid subjects and bin counts of the data items that don't
     * specify them from their folder, descending into sub folders.
     */
    private void setupSubjectsForVars(DataPattern dp)
    {
        if ((null != dp) && (null != dp.getChildren()))
        {
            List children = dp.getChildren();
            Iterator iter = children.iterator();
            while (iter.hasNext())
            {
                Object obj = iter.next();
                if (obj instanceof DataPatternVar)
                {
                    DataPatternVar dpVar = (DataPatternVar) obj;
                    // Only an empty subject list is replaced. A var without a VarInfoDO is left
                    // alone.
                    if ((null != dpVar.getVarInfoDO()) && (dpVar.getVarInfoDO().getValidSubjects().isEmpty()))
                    {
                        dpVar.getVarInfoDO().setValidSubjects(dp.getSubjectList());
                    }
                    // The folder's metadata bin count is copied down, and the flag is set so later
                    // passes keep the value.
                    if (!dpVar.isNumBinsMetadataSpecified())
                    {
                        dpVar.setNumBinsMetadata(dp.getNumBinsMetadata());
                        dpVar.setIsNumBinsMetadataSpecified(true);
                    }
                    if (!dpVar.isNumBinsSpecified())
                    {
                        // A positive folder display count wins. Otherwise the var's display count
                        // falls back to its metadata count: folder numBins 0 with metadata 16
                        // gives 16.
                        if (dp.getNumBins() > 0)
                        {
                            dpVar.setNumBins(dp.getNumBins());
                        }
                        else
                        {
                            if (dpVar.getNumBinsMetadata() == 16)
                                dpVar.setNumBins(16);
                            else
                                dpVar.setNumBins(dpVar.getNumBinsMetadata());
                        }
                        dpVar.setIsNumBinsSpecified(true);
                    }
                }
                else if (obj instanceof DataPattern)
                {
                    // Child patterns are filled from their own subject lists and bin settings, not
                    // from this folder's.
                    setupSubjectsForVars((DataPattern) obj);
                }
            }
        }
    }

    /**
     * Configures the data pattern using the folder's properties.
     * @param parentDP parent data pattern.
     * @param children set of children data patterns or data objects.
     * @param childrenDO set of children data patterns' DOs.
     * @throws ApplicationException
     */
    private void setupDP(DataPattern parentDP, List children, List childrenDO)
        throws ApplicationException
    {
        MapFolder folder = getFolder();
        _dp.setName(folder.getLabel());
        _dp.setDescription(folder.getDescription());
        _dp.setParent(parentDP);
        _dp.setChildren(children);
        _dp.setChildrenDO(childrenDO);
        // Runs last, after the parent and child lists are attached.
        parseEA();
    }

    /**
     * Iterate over folder's extended attributes and set the configuration fields. 
     * @throws ApplicationException
     */
    @SuppressWarnings("unchecked")
    private void parseEA() throws ApplicationException
    {
        try
        {        
            DataPatternDO dpDO = _dp.getDataPatternDO();
            List validSubjectList = new ArrayList();
            List ruleList = new ArrayList();
            EntityInterface ent = getFolder().getExtendedAttributes();
            if (ent != null)
            {
                AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();
                for (int i = 0; i < extAttrs.length; i++)
                {
                    // The entityKey name is matched exactly, before trimming and with case.
                    if (!extAttrs[i].getName().equals("entityKey"))
                    {
                        String name = extAttrs[i].getName().trim();
                        // Assumes every default is a String; any other type makes the cast throw
                        // ClassCastException.
                        String value = (String) extAttrs[i].getDefault();
                        // Names are matched without regard to case. The subject and rule checks
                        // are prefix tests, so "Subject_Id_2" and "rule_x" both match.
                        if (name.equalsIgnoreCase("visible"))
                        {
                            _dp.setIsVisible(value.equalsIgnoreCase("true"));
                        }
                        else if (name.toUpperCase().startsWith("SUBJECT_ID_".toUpperCase()))
                        {
                            // Subject ids are stored upper-cased, while the default subject added
                            // below is stored as given.
                            validSubjectList.add(value.toUpperCase());
                        }
                        else if (name.toUpperCase().startsWith("Rule_".toUpperCase()))
                        {
                            // An unknown rule throws, which aborts the whole load rather than
                            // skipping the attribute.
                            ruleList.add(validateRule(name, value));
                        }
                        else if (name.equalsIgnoreCase("Histogram_NumBins"))
                        {
                            // A non-numeric value throws NumberFormatException, which is not
                            // wrapped in ApplicationException.
                            _dp.setNumBinsMetadata(Integer.parseInt(value));
                        }
                        else if (name.equalsIgnoreCase("Histogram_DisplayNumBins"))
                        {
                            _dp.setNumBins(Integer.parseInt(value));
                        }
                        else if (name.equalsIgnoreCase("Metadata"))
                        {
                            _dp.setMetadata(IQueryUtil.validateMetadataAttr(getFolder().getLabel(), name, value));                        
                        }
                        else if (name.charAt(0) != '_')
                        {
                            getLog().warn("Warning: " + name + " = " + value + " is an unknown extended attribute in the folder " + getFolder().getLabel());
                        }
                    }
                }
            }
            // Copy the list to DataPatternDO at the end of processing
            // the extended attributes.
            if (validSubjectList.size() == 0)
            {
                // if no valid subjects are specified, try using the default subject
                if (getDefaultSubjectId() != null)
                {
                    // The default subject is used only when no SUBJECT_ID_ attribute was found.
                    validSubjectList.add(getDefaultSubjectId());
                }
            }

            // Both lists are always written, even when empty, so earlier values are replaced.
            dpDO.setValidSubjects(validSubjectList);
            _dp.setRules(ruleList);
        }
        catch (RemoteException re)
        {
            // Remote failures while reading the attributes reach the caller as an
            // ApplicationException.
            throw new ApplicationException(re);
        }
    }

    /**
     * Verifies that the rule attribute value is valid. 
     * @param name the attribute name.
     * @param rule the attribute value.
     * @return String the rule in its canonical form.
     * @throws ApplicationException if the rule is unknown.
     */
    private String validateRule(String name, String rule) throws ApplicationException
    {
        String ret = null;
        // The value is looked up upper-cased, so "last" and "LAST" both return "Last".
        if (_validRuleMap.containsKey(rule.toUpperCase()))
        {
            ret = (String) _validRuleMap.get(rule.toUpperCase());            
        }
        else
        {
            throw new ApplicationException("Error: " + name + " = " + rule + " for the extended attribute in the folder " + getFolder().getLabel());
        }
        return ret;
    }

    public SID getSid()
    {
        return _sid;
    }

    
    public void setSid(SID sid)
    {
        _sid = sid;
    }

    /**
     * The log is created on first use and tied to this instance's SID and runtime class name.
     */
    private Log getLog()
    {
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }
}
