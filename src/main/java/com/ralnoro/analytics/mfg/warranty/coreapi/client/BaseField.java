/*
 * Base for field descriptions that carry an ID, a group ID, a sequence number, an input type, a
 * name and a label, all fixed in the constructor with no setters. Equality compares IDs only, so
 * two fields with the same ID are equal even if their other values differ.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;

public abstract class BaseField
	extends BaseDTO
{

	private ID _id;
	private ID _groupId;
	private int _seqNo;
	private InputFieldType _type;
	private String _name;
	private String _label;
	
	public BaseField(
			ID ifid,
			ID groupId,
			int seqNo,
			InputFieldType type,
			String name,
			String label
		) {
		_id = ifid;
		_groupId = groupId;
		_seqNo = seqNo;
		_type = type;
		_name = name;
		_label = label;
	}
	
	public ID getId() {
		return _id;
	}
	
	public ID getGroupId() {
		return _groupId;
	}
	
	public int getSeqNo() {
		return _seqNo;
	}
	
	public InputFieldType getType() {
		return _type;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getLabel() {
		return _label;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof BaseField) {
			// This field's ID must be non-null whenever the other object is a BaseField, because
			// equals is called on it directly.
			return this.getId().equals(((BaseField) obj).getId()); 
		}
		else {
			return false;
		}
	}

}
