/*
 * Holds one campaign's node, id, name, modifier, modification date and inbound flags as an
 * ElementInterface element, all set once in the constructor and only read afterwards. The setter,
 * delete and persist do nothing, and the icon, property-tab and metadata accessors return null.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

/**
 * The class for maintaining each campaign inside a folder.
 */
public class CampaignItem implements ElementInterface {

	private NodeInterface _node = null;
	private String _id = null;
	private String _name = null;

    private Date _dateModified;
    private String _modifiedBy;    
    private boolean _inbound;
    private boolean _inboundTreatment;    

	public CampaignItem(NodeInterface node, String id, String name, String modifiedBy, Date dateModified, boolean inbound, boolean inboundTreatment) {

		_node = node;
		_id = id;
		_name = name;		
        _modifiedBy = modifiedBy;
        _dateModified = dateModified;		
        
        _inbound = inbound;
        _inboundTreatment = inboundTreatment;        
	}

	public List getPropertyTabs() {
		return null;
	}

	public Icon getIcon(int iconSize) {
		return null;
	}

	public NodeInterface getNode() {
		return _node;
	}

	public String getName() {
		return _name;
	}

	/**
	 * The argument is ignored, so the name stays as passed to the constructor.
	 */
	public void setName(String name) {};


	public void delete() {}
	public void persist() {}

	public com.ralnoro.metadata.remote.Root getMetadataObject() {
		return null;
	}

    public String getModifiedBy() {
        return _modifiedBy;
    }
    
	public Date getDate() {
        // Without a stored date, each call builds a new Date holding the current time, so two
        // calls can differ.
        return (_dateModified == null) ? new Date() : _dateModified;
        }    

	public String getId() {
		// A null id is reported as "0", so callers always get a non-null string.
		return (_id == null) ? "0" : _id;
	}
	
    public boolean getInbound() {
        return _inbound;
    }

    public boolean getInboundTreatment() {
        return _inboundTreatment;
    }
}
