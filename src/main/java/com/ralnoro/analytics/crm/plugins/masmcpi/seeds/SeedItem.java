package com.ralnoro.analytics.crm.plugins.masmcpi.seeds;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

/**
 * Represents a seed item used to display seeds in the console.
 */
public class SeedItem implements ElementInterface {
    private NodeInterface _node;
        private String _id;
    private String _infoMap;
    private String _name;
    private Date _dateModified;
    private String _modifiedBy;
    /**
     * Create the element to handle a specific view of seed template information.
     *
     * @param node
     * @param id
     * @param name
     * @param modifiedBy
     * @param dateModified
     * @param infoMap
     */
    public SeedItem(NodeInterface node, String id, String name, String modifiedBy, Date dateModified, String infoMap) {
        _node = node;
        _id = id;
        _name = name;
        _modifiedBy = modifiedBy;
        _dateModified = dateModified;
        _infoMap = infoMap;

    }
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getPropertyTabs()
     */
    public List getPropertyTabs(){
        // No property tabs are provided.
        return null;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
     */
    public Icon getIcon(int size){
        // No icon is provided; callers get null for every size.
        return null;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getNode()
     */
    public NodeInterface getNode(){
        return _node;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getName()
     */
    public String getName(){
        return _name;
    }
    /**
     * Sets the name of the item. Not supported; does nothing.
     * @param name The new name for the node.
     */
    public void setName(String name){

    }


    /**
     * delete() and persist() do nothing for this element.
     */
    public void delete(){

    }
    public void persist(){

    }
    public Root getMetadataObject(){

        return null;
    }
    public String getModifiedBy(){
        return _modifiedBy ;
    }
    /**
     * @return the modification date, or the current date if unknown
     */
    public Date getDate(){
        // An unknown date yields the current time, which is a new value on every call.
        return _dateModified == null ? new Date() : _dateModified;
    }
        /**
         * @return the id, or "0" if unknown
         */
        public String getId(){
                // An unknown id is reported as "0".
                return _id == null ? "0" : _id;
        }
    public String getInfoMap(){
        return _infoMap;
        }


}
