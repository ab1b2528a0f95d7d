package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/** 
 *	Collect NodeAttributeDO objects from different sources 
 * 
 */
public class NodeAttributeList extends ArrayList<NodeAttributeDO> {

	private static final long serialVersionUID = 1;
	
	/**
	 * Resolved once when the class loads; later changes to the resource are not picked up.
	 */
	private static final String TRUE_VALUE = FlowResources.getResource("MANodeDocReport.trueValue.txt");
	private static final String FALSE_VALUE = FlowResources.getResource("MANodeDocReport.falseValue.txt");

	/**
	 * 
	 * @param name Attribute display name for NodeAttributeDO
	 * @param value Attribute display value for NodeAttributeDO
	 */
	public void add(String name, Object value) {
		// Calls ArrayList.add(Object) with the built attribute; the value is passed through
		// TextFormatter before storing.
		this.add(new NodeAttributeDO(name, TextFormatter.formatValue(value)));
	}
	
	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param value Attribute display value for NodeAttributeDO
	 * @param level indent level of data
	 */
	public void add(String name, Object value, int level) {
		this.add(new NodeAttributeDO(name, TextFormatter.formatValue(value), level));
	}
	
	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param bool Attribute boolean value to change to display value for NodeAttributeDO
	 */
	public void add(String name, boolean bool) {
		this.add(name, bool ? TRUE_VALUE : FALSE_VALUE);
	}

	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param bool Attribute boolean value to change to display value for NodeAttributeDO
	 * @param level indent level of data
	 */
	public void add(String name, boolean bool, int level) {
		this.add(name, bool ? TRUE_VALUE : FALSE_VALUE, level);
	}
	
	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param count Attribute long value to change to display value for NodeAttributeDO
	 */
	public void add(String name, long count){
		// A negative count shows as an empty value and zero is shown as is; for example -1 gives
		// "" and 0 gives "0" as formatted. int arguments widen into this overload too.
		if(count>=0){
			this.add(name, new Long(count));
		}else{
			this.add(name, "");
		}
	}
	
	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param count Attribute long value to change to display value for NodeAttributeDO
	 * @param level indent level of data
	 */
	public void add(String name, long count, int level){
		if(count>=0){
			this.add(name, new Long(count), level);
		}else{
			this.add(name, "", level);
		}
	}
	
	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param pct Attribute double value to change to display value for NodeAttributeDO
	 * @param level indent level of data
	 */
	public void add(String name, double pct, int level){
		// A negative percentage is shown blank, the same as for counts.
		if(pct>=0){
			this.add(name, new Double(pct), level);
		}else{
			this.add(name, "", level);
		}
	}

	/*
	 * The forms below take one more boolean flag. No reader of NodeAttributeDO in the program
	 * (the report builders, the notification mail, the node property viewer) reads a value
	 * given by it, so the row is added as by the form without the flag.
	 */
	public void add(String name, Object value, boolean flag) {
		this.add(name, value);
	}

	public void add(String name, Object value, int level, boolean flag) {
		this.add(name, value, level);
	}

	public void add(String name, boolean bool, int level, boolean flag) {
		this.add(name, bool, level);
	}

	public void add(String name, long count, int level, boolean flag) {
		this.add(name, count, level);
	}

	public void add(String name, double pct, int level, boolean flag) {
		this.add(name, pct, level);
	}

	/**
	 * @param timeZone the zone that dates in the value are formatted in
	 */
	public void add(String name, Object value, int level, boolean flag, TimeZone timeZone) {
		this.add(new NodeAttributeDO(name, TextFormatter.formatValue(value, timeZone), level));
	}

	/**
	 * Adds the value as it is (a link stays a link) for the report builders to format.
	 *
	 * @param requiredCustomDetail whether the attribute is a required custom detail
	 */
	public void addUnformattedObject(String name, Object value, int level, boolean flag, boolean requiredCustomDetail) {
		NodeAttributeDO attr = new NodeAttributeDO(name, value, level);
		attr.setRequiredCustomDetail(requiredCustomDetail);
		this.add(attr);
	}

	/**
       * 
       * @param name Attribute display name for NodeAttributeDO
       * @param valueList Attribute List value display attribute value for NodeAttributeDO
	 * @param level indent level of data
	 */
	public void addSelectionCriteria(String name, List valueList, int level) {
		// The first entry is shown under the name at the given level. Later entries get an empty
		// name and the default level 0. A null or empty list still adds one row, with the name and
		// an empty value.
		if (valueList != null && !valueList.isEmpty()) {
			Iterator iter = valueList.iterator();
			boolean first = true;
			while (iter.hasNext()) {
				if (first) {
					this.add(name, iter.next(), level);
				} else {
					this.add("", iter.next());
				}
				first = false;
			}
		} else {
			this.add(name, "");
		}
	}

}
