/*
 * Represents one export definition as a console element. It holds the owning node, the id, name,
 * record, output code, last modifier and modification date given to the constructor. The getters
 * for record, date and id substitute defaults when the stored value is null. The property tab,
 * icon and metadata lookups return null.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.Date;
import java.util.List;

import javax.swing.Icon;

public class ExportItem implements ElementInterface {

	private NodeInterface _node;
	private String _id;
	private String _name;
	private String _record;
	private int _output;
	private Date _dateModified;
	private String _modifiedBy;
	
	public ExportItem(NodeInterface node, String id, String name, String record,
					int output, String modifiedBy, Date dateModified) {
		
		_node = node;
		_id = id;
		_name = name;
		_record = record;
		_output = output;
		_modifiedBy = modifiedBy;
		_dateModified = dateModified;
	}
	
	public List getPropertyTabs() {
		return null;
	}

	public Icon getIcon(int arg0) {
		return null;
	}

	public NodeInterface getNode() {
		return _node;
	}

	public String getName() {
		return _name;
	}

	public void setName(String newName) {
	}

	public void delete() {
	}

	public void persist() {
	}

	public Root getMetadataObject() {
		return null;
	}
	public int getOutput() {
		return _output;
	}
	public String getModifiedBy() {
		return _modifiedBy;
	}

	public String getRecord() {
		// A null record is reported as "0".
		return _record == null ? "0" : _record;
	}

	public Date getDate() {
		// A null date is replaced by the current time, so each call returns a fresh Date and two
		// calls can differ.
		return _dateModified == null ? new Date() : _dateModified;
	}

	public String getId(){
		// A null id becomes "0", the value DuplicateExportAction then passes to its command.
		return _id == null ? "0" : _id;
	}
	
	
}
