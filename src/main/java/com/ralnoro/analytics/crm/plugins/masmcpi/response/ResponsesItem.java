/*
 * Holds one row of the responses list as a read-only value: the owning node plus the id, name,
 * communications text, modifier and modification date given to the constructor. The
 * ElementInterface hooks for property tabs, icon and metadata return null, and setName, delete and
 * persist do nothing. getId replaces a missing id with "0".
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public class ResponsesItem implements ElementInterface {

    private NodeInterface _node;
    private String _id;
    private String _name;
    private String _communications;
    private String _modifiedBy;
    private Date _dateModified;

    public ResponsesItem(NodeInterface node, String id, String name,
            String communications, String modifiedBy, Date dateModified) {
        _node = node;
        _id = id;
        _name = name;
        _communications = communications;
        _modifiedBy = modifiedBy;
        _dateModified = dateModified;
    }

    @Override
    public List getPropertyTabs() {
        return null;
    }

    @Override
    public Icon getIcon(int size) {
        return null;
    }

    @Override
    public NodeInterface getNode() {
        return _node;
    }

    @Override
    public String getName() {
        return _name;
    }

    /**
     * The argument is ignored, so the name stays the one set by the constructor.
     */
    @Override
    public void setName(String name) {
    }

    @Override
    public void delete() {
    }

    @Override
    public void persist() {
    }

    @Override
    public Root getMetadataObject() {
        return null;
    }

    public String getCommunications() {
        return _communications;
    }

    public String getId() {
        // A null id becomes "0", so ResponsesNode's open and duplicate actions get a non-null
        // string.
        return (_id == null) ? "0" : _id;
    }

    public Date getDateModified() {
        return (_dateModified);
    }

    public String getModifiedBy() {
        return (_modifiedBy);
    }
}
