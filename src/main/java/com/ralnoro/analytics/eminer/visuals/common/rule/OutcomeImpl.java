package com.ralnoro.analytics.eminer.visuals.common.rule;

import java.util.Vector;

/**
 * An outcome of the rules builder: the value that the score code assigns to EM_Outcome, its id
 * and "Used" status in the outcome table, and the list of rules that lead to it.
 */
public class OutcomeImpl {

	/** The variable of the score code that the outcomes are assigned to. */
	public static final String OUTCOME_VARIABLE = "EM_Outcome";

	private String _value;
	private Object _id;
	private String _status = "No";
	private Vector _list = new Vector();

	public OutcomeImpl(String value) {
		_value = value == null ? "" : value;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value == null ? "" : value;
	}

	public Object getID() {
		return _id;
	}

	public void setID(Object id) {
		_id = id;
	}

	public String getStatus() {
		return _status;
	}

	public void setStatus(String status) {
		_status = status;
	}

	/** The rules that lead to this outcome. */
	public Vector getList() {
		return _list;
	}

	/** Adds a rule that leads to this outcome (once). */
	public void setList(String rule) {
		if (!_list.contains(rule)) {
			_list.add(rule);
		}
	}

	public void resetList() {
		_list.clear();
	}

	/**
	 * The SAS assignment of the outcome: value "Yes" gives <code>EM_Outcome = "Yes";</code>,
	 * an empty value a missing value.
	 */
	public String generateConditionExp() {
		if (_value.length() == 0 || _value.equals(".")) {
			return OUTCOME_VARIABLE + " = \"\";";
		}
		return OUTCOME_VARIABLE + " = \"" + _value.replace("\"", "\"\"") + "\";";
	}

	@Override
	public String toString() {
		return _value;
	}
}
