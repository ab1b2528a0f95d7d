/*
 * Keeps a list of field members together with a group tree and a data type. findMembers filters
 * the members down to one group and returns them sorted with InputFieldSeqNoComparator. clone
 * deep-copies the member list through deepCopy, which clones each element, while the group tree
 * and data type stay shared between original and clone.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldSeqNoComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseFieldHolder 
	extends BaseDTO
{
	private static final long serialVersionUID = 16448;
	
	private List _members;
	private Tree _groups;
	private DataType _dataType;
	
	public BaseFieldHolder() {
		_members = new ArrayList();
	}
	
	public List getMembers(){
		return _members;
	}
	
	public Tree getGroups() {
		return _groups;
	}
	
	public void setGroups(Tree groups) {
		_groups = groups;
	}

	public DataType getDataType() {
		return _dataType;
	}
	
	public void setDataType(DataType dataType) {
		_dataType = dataType;
	}
	
	/**
	 * A null argument empties the current list in place instead of replacing it, so the member
	 * list is never null; anyone still holding the old list reference sees it emptied.
	 */
	public void setMembers(List members) {
		if (members != null) {
			_members = members;
		}
		else {
			_members.clear();
		}
	}
	
	public List findMembers(ID groupId) {
		return findFieldsInGroup(groupId,getMembers());
	}
	
	/**
	 * Returns a new list, which is empty when the group ID is null or the list is null or empty.
	 * Each element must be a BaseField or the cast throws ClassCastException. Matching calls
	 * groupId.equals on each field's group ID, so a field whose group ID is null never matches.
	 */
	public static List findFieldsInGroup(ID groupId, List fields) {
		ArrayList fieldsInGroup = new ArrayList();		
		if ( groupId != null && fields != null && !fields.isEmpty()) {
			int nFields = fields.size();
			for (int i = 0; i < nFields; i++) {
				BaseField field = (BaseField) fields.get(i);
				if (groupId.equals(field.getGroupId())) {
					fieldsInGroup.add(field);
				}
			}
		}
		Collections.sort(fieldsInGroup, new InputFieldSeqNoComparator() );
		return fieldsInGroup;
	}
	
	public Object clone() {
        try {
	        final BaseFieldHolder	clone	= (BaseFieldHolder)super.clone();
	        // Without this line the clone would share the member list with the original; deepCopy
	        // returns null for a null list.
	        clone._members = BaseFieldHolder.deepCopy(this._members);
	        return clone;
        }
        catch( final CloneNotSupportedException e ) {
        	// super.clone cannot fail here because BaseDTO implements Cloneable.
        	throw new Error("Assertion failure");
        }
	}
	
}
