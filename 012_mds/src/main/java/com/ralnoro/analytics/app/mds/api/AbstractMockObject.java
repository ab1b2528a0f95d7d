package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.modelmanager.FolderTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * This is a placeholder ServerObj with no server object behind it. Reads return null or empty
 * collections, and writes do nothing.
 */
public class AbstractMockObject implements ServerObj {

    Object mockObj;

    public AbstractMockObject(String name) {
        mockObj = name;
    }

    public String getProperty(String key) {
        return null;
    }

    public Map getGeneralProperties() {
        return new HashMap();
    }

    public Map getProperties() {
        return new HashMap();
    }

    public Map getUserDefinedProperties() {
        return new HashMap();
    }
    public void setProperty(Map map){
    	// method here mainly for ServerObj implementation
    }

    public void setGeneralProperties(Map attributes){
    	// method here mainly for ServerObj implementation
    }

    public void setUserDefinedProperties(Map attributes){
    	// method here mainly for ServerObj implementation
    }

    public void removeUserDefinedProperty(Object key){
    	// method here mainly for ServerObj implementation
    }    
    
    public FolderTemplate getPropertyTemplate(){
    	return null;
    }
    
    public List getChildObjects() {
        return new ArrayList();
    }

    public Date getCreateDate() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getID() {
        return null;
    }
    
    public String getMMPath(){
        return null;
    }

    public Date getModifyDate() {
        return null;
    }

    public String getName() {
        // This throws NullPointerException when the object was constructed with a null name.
        return mockObj.toString();
    }

    public String getNotes() {
        return null;
    }

    public String getOwner() {
        return null;
    }

    public Object getRemoteObject(){
    	return mockObj;
    }
    public String getType() {
      return "Mock";
    }

    /**
     * A new value is built on every call from the current time in milliseconds. Two calls can
     * differ, and calls within the same millisecond match, so this is not a stable key.
     */
    public String getUniqueID(){
    	long time = System.currentTimeMillis();
    	Long id = new Long(time);
    	return new String(id.toString());
    }

    public String getURL(){
    	return null;    	
    }
    
    public void refresh(){
    	// method here mainly for ServerObj implementation
    }

    public void remove() {
    	// method here mainly for ServerObj implementation
    }

    public void rename (String name) {
    	// method here mainly for ServerObj implementation
    }

    public void save() {
    	// method here mainly for ServerObj implementation
    }

    public void setDescription (String desc){
    	// method here mainly for ServerObj implementation
    }
        
    public void setNotes (String notes){
    	// method here mainly for ServerObj implementation
    }

    public void setType (String type){
    	// method here mainly for ServerObj implementation
    }

    public Icon getIcon(){
    	return null;
    }

    public void setIcon(Icon icon){
    	// method here mainly for ServerObj implementation
    }

    public JMenu getMenu(){
    	// This returns null, unlike AbstractMetadata, which returns an empty menu.
    	return null;
    }
    public void updateActions() {
        MDSApp.disableActions();    
    }
    
    /**
     * Retrieves the string representation of this object.
     *
     * @return The name of the mock object.
     */
    public String toString() {
    	return getName();
    }
    public String getEntityKey() {
        return null;
    }
    public String getRepositoryID() {
        return null;
    }
}
