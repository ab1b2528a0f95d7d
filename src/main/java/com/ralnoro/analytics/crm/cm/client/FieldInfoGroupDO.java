package com.ralnoro.analytics.crm.cm.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A FieldInfoGroupDO is a data object class that holds information about a
 * list of FieldInfoDO objects. The purpose of this class is to be able to 
 * reference users groups of the FieldInfoDOs.
 */
public class FieldInfoGroupDO extends DefinitionDO
{
    private static final long serialVersionUID = 3L;
    
    // Possible usages when working with a FieldInfoGroup object
    public static final String AVAILABLE_IN_CAMPAIGNS = "campaigns";
    public static final String AVAILABLE_IN_COMMUNICATIONS = "communications";
    public static final String AVAILABLE_IN_CELLS = "cells";
    public static final String AVAILABLE_IN_REPLIES = "replies";
    public static final String AVAILABLE_IN_TREATMENTS = "treatments";
    public static final String AVAILABLE_IN_MESSAGES = "messages";
    public static final String AVAILABLE_IN_CONTENTS = "contents";

    private List _fieldList;
    private List _available;

    /**
     * Field names added to those the superclass gives for the concise form.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{"available"});

    @Override
    public List<String> getFieldsInConciseDO() {
        List<String> list = super.getFieldsInConciseDO();
        // addAll changes the list the superclass returns, so that list must be mutable. The
        // fixed-size list here is only read.
        list.addAll(fieldsInConciseDO);
        return list;
    }

    /**
     * This constructor sets the internal identifier of the group
     * 
     * 
     * @param id
     *           A string containing identifier
     */
    public FieldInfoGroupDO(String id)
    {
        // this() runs first so the object type is set before the id.
        this();
        this.setId(id);
    }

    /**
     * This constructor initializes the objecttype to fieldInfoGroup
     */
    public FieldInfoGroupDO()
    {
        this.setObjectType("fieldInfoGroup");
    }

    /** 
    * This method sets the list of fields in this group
    * 
    * @param newList - the new value
     */
    public void setFieldList(List newList)
    {
        this._fieldList = newList;
    }

    /**
     * This method gets the list of fields in this group
     * 
     * @return the fieldList
     */
    public List getFieldList()
    {
        return _fieldList;
    }
    
    /**
     * This method sets the available usages for this object
     * 
     * @param available
     *           A list object containing the available usages
     */
    public void setAvailable(List available)
    {
        this._available = available;
    }

    /**
     * This method gets the available usages for this object
     * 
     * @return A list containing the names of the available usages
     */
    public List getAvailable()
    {
        return this._available;
    }
    
    /**
     * This method determines if this object is available for the given
     * usage
     * 
     * @param scope
     *           A String containing the name of the usage
     */
    public boolean isAvailable(String scope)
    {
    	// A null usage list or a null scope both mean not available.
    	if (this._available != null && scope != null)
    	{
    		return this._available.contains(scope);
    	}
    	else return false;
    }
    
    /**
     * This method will add a new Field into the FieldInfoGroup, but it will check if its
     * name is currently in the list, and if it is not, then it will add it to the list.
     * 
     * 
     * @param field FieldInfoDO
     * @return True or False depending on whether it was successfully added to the list
     */
    public boolean addField(FieldInfoDO field)
    {
        // Created on first add, so a group loaded without fields can still take one.
        if(null == this._fieldList)
        {
            // Create ArrayList
            this._fieldList = new ArrayList();
        }
        
        // Iterate through it
        Iterator iter = this._fieldList.iterator();
        while(iter.hasNext())
        {
            FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
            // Duplicates are matched case-insensitively on getName, so "Region" and "REGION"
            // clash, and a field named only by its label clashes by label. On a clash the list is
            // left unchanged and false is returned. Every stored field must have a non-null name.
            if(fieldInfoDO.getName().equalsIgnoreCase(field.getName()))
            {
                // Found a match, don't add it
                return false;
            }
        }

        // No match or we've gotten this far, so add it to the List
        this._fieldList.add(field);
        return true;
    }    
   
    
    /**
     * This method validates the data elements belonging to this interface
     * 
     * @return A boolean indicating if validation was passed. TRUE if validated was passed. FALSE if
     *         not
     */
    @Override
    public boolean isValid()
    {
        // All checks run. A group is valid only with a name, a modifier, a modification date, at
        // least one field and at least one usage.
        boolean result = true;

        if (this.getName() == null || this.getName().length() == 0)
        {
            result = false;
        }

        if (this.getWhoModified() == null || this.getWhoModified().length() == 0)
        {
            result = false;
        }

        if (this.getDateModified() == null)
        {
            result = false;
        }
        
        if (this.getFieldList() == null || this.getFieldList().size() == 0)
        {
        	result = false;
        }
        
        if (this.getAvailable() == null || this.getAvailable().size() == 0)
        {
        	result = false;
        }

        return result;
    }

    /** The group's custom details as prompt values, or null before they are set. */
    private com.ralnoro.prompts.PromptValuesInterface _promptValues;

    public com.ralnoro.prompts.PromptValuesInterface getPromptValues() {
        return _promptValues;
    }

    public void setPromptValues(com.ralnoro.prompts.PromptValuesInterface promptValues) {
        _promptValues = promptValues;
    }

    /** The group as the client edits it; the folder is set only when the root and a folder exist. */
    public CustomDetailGroupVO toVO(String rootFolderPath) {
        CustomDetailGroupVO vo = new CustomDetailGroupVO();
        updateLockableVO(vo);
        if (rootFolderPath != null && getFolder() != null) {
            vo.folder = getFolder().toFolderVO(rootFolderPath);
        }
        vo.available = getAvailable();
        vo.shared = isShared();
        vo.sharedId = getSharedId();
        vo.saved = getPersisting();
        return vo;
    }

    /** Takes the client's edits: the lockable fields, where the group is available and its shared id. */
    public void updateFromVO(CustomDetailGroupVO vo) {
        updateDO(vo);
        setAvailable(vo.available);
        setSharedId(vo.sharedId);
    }
}
