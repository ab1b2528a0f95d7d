package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class represents a group of related variables in a Information Map
 * or SAS table (data tree branch), or a folder under which calculated items
 * are stored. It is used as an element in a tree layout, and may be a branch.
 * If it has children, it is a branch; a "leaf" in the tree is represented by
 * a VarInfoDO, which represents a variable in a Information Map or a column
 * in a SAS table.
 *
 */
public class DataPatternDO extends BaseDO
{
    private static final long serialVersionUID = 1L;
    
    /** The ID of the data pattern */
    private String _id;
    /** List of child DataPatternDO and/or VarInfoDO objects */
    private List _children = new ArrayList();
    /** The parent of this data pattern, or null if this is a top-level pattern */
    private DataPatternDO _parent = null;
    /** The name of the data pattern */
    private String _name;
    /** The description of the data pattern, if any */
    private String _description;
    /** The subjects that map to this data pattern, if any */
    private List _validSubjects = new ArrayList();
    /** A flag indicating whether this is a calculated item folder or a data pattern */
    private boolean _isCalculatedItemFolder = false;
    /** The extended attributes. */
    private Properties _eaProps = new Properties();

    /**
    * Creates an instance of this class with the given parameters.
    * 
    * @param id The ID of the data pattern
    */
    public DataPatternDO(String id)
    {
        // Only the ID is set here; name and description stay null until set. The ID should be
        // non-null, since equals and hashCode call methods on it.
        _id = id;
    }

    /**
     * Returns the ID of this data pattern.
     * 
     * @return Returns the ID
     */
    public String getId() 
    {
    	return _id;
    }

    /**
     * Sets the ID of this data pattern.
     * 
     * @param id The ID to set
     */
    public void setId(String id)
    {
    	// The ID drives equals and hashCode. Changing it while this object is held in a HashSet or
    	// as a HashMap key leaves it unreachable there.
    	_id = id;
    }

    /**
     * Returns the data pattern name.
     * 
     * @return Returns the name
     */
    public String getName()
    {
    	return _name;
    }

    /**
     * Sets the data pattern name.
     * 
     * @param name The name to set
     */
    public void setName(String name)
    {
    	this._name = name;
    }

    /**
     * Returns the description.
     * 
     * @return Returns the description
     */
    public String getDescription() 
    {
    	return _description;
    }

    /**
     * Sets the description.
     * 
     * @param desc The description to set
     */
    public void setDescription(String desc)
    {
        _description = desc;
    }
    
    /**
     * Gets the List of child objects associated with this pattern.
     * 
     * @return Returns the List of child objects
     */
    public List getChildren()
    {
    	return _children;
    }

    /**
     * Sets the List of child objects associated with this pattern.
     * 
     * @param list The List of child objects to set
     */
    public void setChildren(List list)
    {
    	// The list is stored as given, so later changes by the caller show through here. Elements
    	// must be VarInfoDO or DataPatternDO, because getVarInfo casts every other element to
    	// DataPatternDO. Child parent links are not set here.
    	this._children = list;
    }

    /**
    * Gets the parent of this pattern, or null if it is a top-level pattern.
    * 
    * @return Returns a DataPatternDO
    */
    public DataPatternDO getParent()
    {
    	return _parent;
    }

    /**
     * Sets the parent of this pattern.
     * 
     * @param parent The parent to set
     */
    public void setParent(DataPatternDO parent)
    {
    	// Parent links and child lists are kept separately. getLevel walks parents, while
    	// getVarInfo and isAncestor walk children, so both sides must be set to agree.
    	_parent = parent;
    }

	/**
	 * Searches this pattern, and recursively its children, 
	 * for the specified variable. 
	 * 
	 * @param varInfoId Unique ID of the variable to find.
	 * @return The matching VarInfoDO object; null if not found.
	 */
	public VarInfoDO getVarInfo(String varInfoId) {
		// Depth-first search in list order; the first match wins, and a variable nested earlier
		// beats a direct child listed later. varInfoId must be non-null because equals is called
		// on it. With no children the result is null.
		VarInfoDO var;
		DataPatternDO childPattern;
		VarInfoDO rval = null;

		Iterator iter = _children.iterator();
		while (iter.hasNext()) {
	        Object child = iter.next();
	        if (child instanceof VarInfoDO) {
	        		var = (VarInfoDO)child;
	        		if (!varInfoId.equals(var.getId())) {
	        			// keep swimming, wrong var
	        			continue;
	        		}
        			// found it
        			rval = var;
        			break;	        	    		
	        } else {
	        		// Find in child pattern
	        		childPattern = (DataPatternDO)child;
	        		var = childPattern.getVarInfo(varInfoId);
	        		if (var == null) {
	        			// not found, try the next child
	        			continue;
	        		} 
	        		// found it
	        		rval = var;
	        		break;
	        }
		  }
			return rval;
	}

    /**
     * Puts every data item of this pattern and of its child patterns in the map, keyed by the
     * item's id with its name as the value when toUIForm is true, and the other way round otherwise.
     */
    public void populateItemVOIDMap(Map<String, String> map, boolean toUIForm) {
        for (Object child : _children) {
            if (child instanceof VarInfoDO) {
                VarInfoDO var = (VarInfoDO) child;
                if (toUIForm) {
                    map.put(var.getId(), var.getName());
                } else {
                    map.put(var.getName(), var.getId());
                }
            } else if (child instanceof DataPatternDO) {
                ((DataPatternDO) child).populateItemVOIDMap(map, toUIForm);
            }
        }
    }

    /**
     * Gets the List of subjects associated with this pattern.
     * 
     * @return Returns the List of SubjectDOs
     */
    public List getValidSubjects()
    {
        return _validSubjects;
    }

    /**
     * Sets the List of subjects associated with this pattern.
     * 
     * @param list The List of subjects to set
     */
    public void setValidSubjects(List list)
    {
        _validSubjects = list;
    }

    /**
     * Returns name.
     *
     * @return name
     */
    public String toString()
    {
        return getName();
    }

    /**
     * We claim to be equal to another data pattern if that object is a
     * DataPatternDO and our IDs match. (Return false otherwise.)
     * 
     * @param obj The object to compare against.
     * @return True, if the two objects are DataPatternDO objects and their IDs match.
     */
    public boolean equals(Object obj)
    {
        boolean rval = false;
        if (obj instanceof DataPatternDO)
        {
            // Comparison is by ID only, so two patterns with different names or children but the
            // same ID are equal. The ID of obj must be non-null.
            rval = ((DataPatternDO)obj).getId().equals(getId());
        }
        
        return rval;
    }
    
    /**
     * Returns the hash code of our ID.
     * 
     * @return The hashcode of our ID.
     */
    public int hashCode()
    {
        // Matches equals: equal IDs give equal hash codes.
        return (getId()).hashCode();
    }
    
    /**
     * Determines if the given data pattern is a descendent of this one
     * 
     * @param pattern the pattern to check
     * @return true if the pattern is a descendent, false otherwise
     */
    public boolean isAncestor(DataPatternDO pattern)
    {
        // True when the given pattern is found anywhere below this one, matched by ID through
        // equals; this pattern itself does not count. The child graph must be acyclic or the
        // recursion never ends.
        boolean rval = false;
        
        if (_children != null)
        {
            Iterator iter = _children.iterator();
            while (iter.hasNext())
            {
                Object child = iter.next();
                if (child instanceof DataPatternDO)
                {
                    if (child.equals(pattern) || 
                        ((DataPatternDO)child).isAncestor(pattern))
                    {
                        rval = true;
                        break;
                    }
                }
            }
        }
        
        return rval;
    }
    
    /**
     * Calculate the level of the pattern in the hierarchy
     * 
     * @return The level of the pattern
     */
    public int getLevel()
    {
        // A top-level pattern is level 1. For example, a pattern whose parent has no parent is
        // level 2.
        int level = 1;
        
        DataPatternDO parent = getParent();
        while (parent != null)
        {
            level++;
            parent = parent.getParent();
        }
        
        return level;
    }
    
    /**
     * Whether or not this DataPatternDO represents a calculated item
     * folder related to a Information Map or a data source.
     * 
     * @return true if the result represents a calculated item folder
     */
    public boolean isCalculatedItemFolder()
    {
    		return _isCalculatedItemFolder;
    }
    
    /**
     * Set whether or not this DataPatternDO represents a calculated item
     * folder related to a Information Map or a data source.
     * 
     * @param isCalculatedItemFolder true if the result represents a calculated item folder
     */
    public void setCalculatedItemFolder(boolean isCalculatedItemFolder)
    {
    		_isCalculatedItemFolder = isCalculatedItemFolder;
    }

  /**
   * Returns the Extended Attributes.
   *
   * @return Properties of Extended Attributes.
   */
  public Properties getExtendedAttributes()
  {
    return _eaProps;
  }
  
  /**
   * Sets the Extended Attributes.
   *
   * @param eaProps The Properties to set.
   */
  public void setExtendedAttributes(Properties eaProps)
  {
    // Stored as given, not copied.
    _eaProps = eaProps;
  }


    /**
     * The pattern as the client's tree shows it, under the given parent, with its child patterns
     * and data items. With a path builder, the pattern's name and "/" are appended to it; each
     * child pattern's part is trimmed again after the child. The two flags are not used here.
     */
    public DataPatternVO toDataPatternVO(DataPatternVO parent, boolean flag, StringBuilder path, boolean flag2)
    {
        return toDataPatternVO(parent, flag, path, null, flag2);
    }

    /**
     * As above; with a subject id, only the data items of one row per subject of that subject
     * are taken.
     */
    public DataPatternVO toDataPatternVO(DataPatternVO parent, boolean flag, StringBuilder path, String subjectId, boolean flag2)
    {
        DataPatternVO vo = new DataPatternVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.isCalculatedItemFolder = isCalculatedItemFolder();
        vo.parent = parent;
        vo.children = new ArrayList<com.ralnoro.analytics.crm.client.BaseVO>();
        if (path != null) {
            path.append(getName()).append('/');
        }
        int length = path == null ? 0 : path.length();
        for (Object child : getChildren() == null ? new ArrayList<Object>() : getChildren()) {
            if (child instanceof DataPatternDO) {
                vo.children.add(((DataPatternDO) child).toDataPatternVO(vo, flag, path, subjectId, flag2));
                if (path != null) {
                    path.setLength(length);
                }
            } else if (child instanceof VarInfoDO && (subjectId == null || !((VarInfoDO) child).isManyRowsFor(subjectId))) {
                vo.children.add(((VarInfoDO) child).toVarInfoVO(vo));
            }
        }
        return vo;
    }
}
