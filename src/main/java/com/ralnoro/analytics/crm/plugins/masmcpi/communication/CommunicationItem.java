/*
 * Read-only console element for one communication, holding the node, id, name, channel and
 * modification details passed to its constructor. Renaming, deleting and persisting do nothing,
 * and the property tabs, icon and metadata object are all null.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public class CommunicationItem implements ElementInterface {
	private NodeInterface _node;

	private String _id;

	private String _name;

	private String _channel;

	private Date _dateModified;

	private String _modifiedBy;

	public CommunicationItem(NodeInterface node, String id, String name,
			String channel, String modifiedBy, Date dateModified) {
		_node = node;
		_id = id;
		_name = name;
		_channel = channel;
		_modifiedBy = modifiedBy;
		_dateModified = dateModified;
	}

	public List getPropertyTabs() {
		return null;
	}

	public Icon getIcon(int size) {
		return null;
	}

	public NodeInterface getNode() {
		return _node;
	}

	public String getName() {
		return _name;
	}

	public String getChannel() {
		return _channel;
	}

	public void setName(String name) {
	}

	public void delete() {
	}

	public void persist() {
	}

	public Root getMetadataObject() {
		return null;
	}

	public String getModifiedBy() {
		return _modifiedBy;
	}

	public Date getDate() {
		// With no modification date, a new Date holding the current time is returned on each call.
		return (_dateModified == null) ? new Date() : _dateModified;
	}

	public String getId() {
		// A null id is reported as "0".
		return (_id == null) ? "0" : _id;
	}

}
