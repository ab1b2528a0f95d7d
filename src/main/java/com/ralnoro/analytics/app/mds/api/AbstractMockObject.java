/*
 * Implements ServerObj around a single name, without any server access. getName, toString and
 * getRemoteObject all return that name, and getType always returns "Mock". Every setter, refresh,
 * save, remove and rename does nothing, and the other getters return null or new empty
 * collections. getUniqueID returns the current clock reading, and equals is not overridden, so two
 * instances are equal only when they are the same object.
 */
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

public class AbstractMockObject implements ServerObj {
    /**
     * Holds the name string. getName calls toString on it, so a null name makes getName and
     * toString throw NullPointerException.
     */
    Object mockObj;

    public AbstractMockObject(String name) {
        mockObj = name;
    }

    public String getProperty(String key) {
        return null;
    }

    public Map getGeneralProperties() {
        return new HashMap<>();
    }

    public Map getProperties() {
        return new HashMap<>();
    }

    public Map getUserDefinedProperties() {
        return new HashMap<>();
    }

    public void setProperty(Map map) {
    }

    public void setGeneralProperties(Map attributes) {
    }

    public void setUserDefinedProperties(Map attributes) {
    }

    public void removeUserDefinedProperty(Object key) {
    }

    public FolderTemplate getPropertyTemplate() {
        return null;
    }

    public List getChildObjects() {
        return new ArrayList<>();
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

    public String getMMPath() {
        return null;
    }

    public Date getModifyDate() {
        return null;
    }

    public String getName() {
        return mockObj.toString();
    }

    public String getNotes() {
        return null;
    }

    public String getOwner() {
        return null;
    }

    public Object getRemoteObject() {
        return mockObj;
    }

    public String getType() {
        return "Mock";
    }

    /**
     * Returns the current time in milliseconds as the unique ID.
     *
     * @return java.lang.String
     */
    public String getUniqueID() {

        // For example, a clock reading of 42 gives "42". Calls in different milliseconds give
        // different IDs, and calls within the same millisecond give the same one.
        long time = System.currentTimeMillis();

        Long id = new Long(time);

        return new String(id.toString());
    }

    public String getURL() {
        return null;
    }

    public void refresh() {
    }

    public void remove() {
    }

    public void rename(String name, String oldName) {
    }

    public void save() {
    }

    public void setDescription(String desc) {
    }

    public void setNotes(String notes) {
    }

    public void setType(String type) {
    }

    public Icon getIcon() {
        return null;
    }

    public void setIcon(Icon icon) {
    }

    public JMenu getMenu() {
        return null;
    }

    public void updateActions() {
        MDSApp.disableActions();
    }

    public String toString() {
        return this.getName();
    }

    public String getEntityKey() {
        return null;
    }

    public String getRepositoryID() {
        return null;
    }

    public Map<String, Object> getAllPropertiesMap() {
        // Uses the same three keys as AbstractMetadata, each holding a new empty map, so callers
        // can read every key without null checks.
        Map<String, Object> map = new HashMap<>();
        map.put("general", new HashMap<String, Object>());
        map.put("special", new HashMap<String, Object>());
        map.put("userdefined", new HashMap<String, Object>());
        return map;
    }
}
