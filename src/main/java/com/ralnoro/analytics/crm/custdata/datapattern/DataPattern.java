package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * Data pattern fields
 */
class DataPattern implements Serializable, Cloneable
{
    static final long serialVersionUID = 1L;

    /**
     * @param id
     */
    public DataPattern(String id)
    {
        // The id goes to both the DO and the field here. setId later changes only the field, so
        // the DO keeps the id it was built with.
        _dpDO = new DataPatternDO(id);
        _id = id;
    }

    /**
     * @return name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * @param name
     */
    public void setName(String name)
    {
        // The name is written to both places, but getName reads only the field.
        _dpDO.setName(name);
        _name = name;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return _id;
    }

    /**
     * @param id
     */
    public void setId(String id)
    {
        _id = id;
    }

    /**
     * @return description
     */
    public String getDescription()
    {
        // The description lives only in the DO, so it changes whenever setDataPatternDO replaces
        // the DO.
        return _dpDO.getDescription();
    }

    /**
     * @param description
     */
    public void setDescription(String description)
    {
        _dpDO.setDescription(description);
    }

    /**
     * Dispose of all resources. Placeholder.
     */
    public void release()
    {
    }

    /**
     * @return DO
     */
    public DataPatternDO getDataPatternDO()
    {
        return _dpDO;
    }

    /**
     * @param dpDO
     */
    public void setDataPatternDO(DataPatternDO dpDO)
    {
        // Nothing is copied into the new DO. Name, children and parent link stay on the old DO,
        // while description and subjects are then read from the new one.
        _dpDO = dpDO;
    }

    public List getVarList()
    {
        return _varList;
    }

    public void setVarList(List varList)
    {
        _varList = varList;
    }

    /**
     * @return list
     */
    public List getVarDOList()
    {
        return _varDOList;
    }

    /**
     * @param varDOList
     */
    public void setVarDOList(List varDOList)
    {
        _varDOList = varDOList;
        // setVarDOList and setChildrenDO both write the DO's children, and the later call wins.
        _dpDO.setChildren(varDOList);
    }

    /**
     * @return list
     */
    public List getVarDataDOList()
    {
        return _varDataDOList;
    }

    /**
     * @param varDataDOList
     */
    public void setVarDataDOList(List varDataDOList)
    {
        _varDataDOList = varDataDOList;
    }

    /**
     * @return boolean
     */
    public boolean isVisible()
    {
        return _isVisible;
    }

    /**
     * @param isVisible
     */
    public void setIsVisible(boolean isVisible)
    {
        this._isVisible = isVisible;
    }

    /**
     * @return list
     */
    public List getSubjectList()
    {
        return _dpDO.getValidSubjects();
    }

    /**
     * @param subjectList
     */
    public void setSubjectList(List subjectList)
    {
        _dpDO.setValidSubjects(subjectList);
    }

    public void setSubjectListRecursive(List subjectList)
    {
        // Every descendant receives this same list instance. Only DataPattern children are
        // followed; other child types are skipped.
        setSubjectList(subjectList);
        // now propagate
        List children = getChildren();
        if (null != children)
        {
            for (Object objThisObject : children)
            {
                if (objThisObject instanceof DataPattern)
                {
                    DataPattern dp = (DataPattern) objThisObject;
                    dp.setSubjectListRecursive(subjectList);
                }
            }
        }
    }   // setSubjectListRecursive()

    /**
     * @return reference to parent
     */
    public DataPattern getParent()
    {
        return _parentDP;
    }

    /**
     * @param parentDP
     */
    public void setParent(DataPattern parentDP)
    {
        _parentDP = parentDP;
        DataPatternDO dpDO = getDataPatternDO();
        // The DO parent link is set only when both DO and parent are non-null. Passing null leaves
        // the DO's old parent in place.
        if ((dpDO != null) && (parentDP != null))
            dpDO.setParent(parentDP.getDataPatternDO());
    }

    /**
     * @return list of DataPatternVar references
     */
    public List getChildren()
    {
        return _children;
    }

    /**
     * @param list various types
     */
    public void setChildren(List list)
    {
        // Also replaces the var list, so getVarList and getChildren return one list.
        // executeOnDataPatterns then walks it twice, picking out a different type each pass.
        _children = list;
        _varList = list;
    }

    /**
     * @return list
     */
    public List getChildrenDO()
    {
        return _childrenDO;
    }

    /**
     * @param childrenDO
     */
    public void setChildrenDO(List childrenDO)
    {
        _childrenDO = childrenDO;
        _dpDO.setChildren(childrenDO);
    }

    /**
     * @return list of {@link Rule} references
     */
    public List getRules()
    {
        return _ruleList;
    }

    /**
     * @param rules list of {@link Rule} references
     */
    public void setRules(List rules)
    {
        _ruleList = rules;
    }

    private String _id;

    private String _name;

    private List _varList;

    private List _varDOList;

    private List _varDataDOList;

    private DataPatternDO _dpDO;

    private boolean _isVisible = true;

    private DataPattern _parentDP;

    private List _children;

    /**
     * List of {@link Rule} references
     */
    private List _ruleList;

    /**
     * List of DataPatternDO objects
     */
    private List _childrenDO;

    /**
     * Number of histogram bins
     */
    private int _numBins = 0;

    /**
    * Number of histogram bins for metadata
    */
    private int _numBinsMetadata = DataConstInterface.DEFAULT_VALUE_HISTOGRAM_NUMBINS_METADATA;

    /**
     * Metadata string
     */
    private String _metadata;

    /**
     * @return the numBins
     */
    public int getNumBins()
    {
        return _numBins;
    }

    /**
     * @param numBins the _numBins to set
     */
    public void setNumBins(int numBins)
    {
        // No range check is made here; 0 or a negative value is stored as given.
        this._numBins = numBins;
    }
    /**
     * @return the numBins for metadata
     */
    public int getNumBinsMetadata()
    {
        return _numBinsMetadata;
    }

    /**
     * @param numBinsMetadata the _numBinsMetadata to set
     */
    public void setNumBinsMetadata(int numBinsMetadata)
    {
        this._numBinsMetadata = numBinsMetadata;
    }
    /**
     * Executes a callback on each of the data pattern objects in the hierarchy
     * including DataPatternVar objects.
     * 
     * @param handler callback interface
     */
    public void executeOnDataPatterns(DataPatternHandler handler)
    {
        // Child subtrees are handled first and this pattern's own vars last. There is no cycle
        // check, so a pattern that is its own ancestor recurses without end.
        if (null != getChildren())
        {
            for (Object objThisObject : getChildren())
            {
                if (objThisObject instanceof DataPattern)
                {
                    DataPattern child = (DataPattern) objThisObject;
                    child.executeOnDataPatterns(handler);
                }
            }
        }
        if (null != getVarList())
        {
            for (Object objThisObject : getVarList())
            {
                if (objThisObject instanceof DataPatternVar)
                {
                    DataPatternVar dpVar = (DataPatternVar) objThisObject;
                    handler.handle(dpVar);
                }
            }
        }
    }   // executeOnDataPatterns()

    /**
     * Callback invoked for each DataPatternVar in the hierarchy.
     */
    public interface DataPatternHandler
    {
        /**
         * Called action method
         * @param dpVar
         */
        public void handle(DataPatternVar dpVar);
    }

    /* (non-Javadoc)
     * Overrides:
     * @see java.lang.Object#clone()
     */
    @Override
    public DataPattern clone() throws CloneNotSupportedException
    {
        // Shallow copy: the DO, parent and all lists are shared with the original.
        return (DataPattern)super.clone();
    }   // clone()
    
    /**
     * @param builder describing the full path
     */
    public void fillPath(@NonNull StringBuilder builder)
    {
        // Ancestors are written first. For example, root A with child B gives "/A/B". A null name
        // appends the text "null".
        if (null!= getParent())
        {
            getParent().fillPath(builder);
        }
        builder.append('/').append(getName());
    }   // fillPath()
}
