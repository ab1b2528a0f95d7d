/*
 * Holds one filter condition as a mutable bean: the referenced variable, its subject id, an
 * operator name and a Value, plus optional metadata. It is either filled from a FilterNodeDO or
 * created empty and populated through the setters.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;

/**
 * Instances of this class represent a single filter condition.
 */
public class FilterItem {

	private VarRefDO _varRef;
	private String _subjectId;
	private String _operator;
	private Value _value;

	/**
	 * Only setMetaData sets this; the FilterNodeDO constructor leaves it null.
	 */
	private VarDataDO _metaData;

	public FilterItem() {
	}

	public FilterItem(FilterNodeDO node) {
		_varRef = node.getVarRef();
		_subjectId = node.getSubjectId();
		_operator = node.getOperator();
		// The flag is true only when the node has exactly two values and the operator is a range,
		// today or date-part one. For example, inRange with values 10 and 20 gives true, but
		// equals with two values gives false.
		_value = new Value(node.getValues(), node.getFormattedValues(),
				(node.getValues().size() == 2 && Operator.isTwoValueOperator(_operator)) );
	}

	public VarRefDO getVarRef() {
		return _varRef;
	}

	public void setVarRef(VarRefDO varRef) {
		this._varRef = varRef;
	}

	public String getSubjectId() {
		return _subjectId;
	}

	public void setSubjectId(String subjectId) {
		this._subjectId = subjectId;
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String operator) {
		this._operator = operator;
	}

	public Value getValue() {
		return _value;
	}

	public void setValue(Value value) {
		this._value = value;
	}

	public VarDataDO getMetaData() {
		return _metaData;
	}

	public void setMetaData(VarDataDO varData) {
		this._metaData = varData;
	}
}
