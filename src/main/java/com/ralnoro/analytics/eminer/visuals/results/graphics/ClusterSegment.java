/*
 * Holds one cluster segment's name, count, percentage and data order, plus its variable
 * distributions kept in two maps: one sorted by ColumnOrdering.DEFAULT_ORDER for ordered listing,
 * one keyed by variable name for lookup. A JLabel built once in the constructor renders the
 * segment. Equality and hashing use only the name.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;

class ClusterSegment {
	String _name;
	int _count;
	double _pct;
	int _dataOrder;
   DecimalFormat pctfmt = new DecimalFormat("###.##");	
	/**
	 * Keyed by the distribution itself, so iteration order comes from the comparator rather than
	 * from insertion order.
	 */
	Map _variableDistributions = new TreeMap(ColumnOrdering.DEFAULT_ORDER);
	Map _variableDistributionsByName = new TreeMap();
	private JLabel _renderer;

	private static VariableDistribution[] EMPTY_DISTRIBUTION_ARRAY = new VariableDistribution[0];

	public ClusterSegment(String name, int count, double pct, int dataOrder) {
		_name = name;
		_count = count;
		_pct = pct;
		_dataOrder = dataOrder;
		// Label text is fixed here and does not track later field changes; pattern "###.##" drops
		// trailing zeros, so 5.0 shows as "5".
		String labelTxt = MessageFormat.format(RB.getString("labels.profiling.segment.fmt.txt"), _name, Integer
				.toString(_count), pctfmt.format(_pct));
		_renderer = new JLabel(labelTxt);
	}

	public String getName() {
		return _name;
	}
   
	public int hashCode() {
		return _name.hashCode();
	}

	public int getCount() {
		return _count;
	}

	public int getDataOrder() {
		return _dataOrder;
	}

	public void addVariableDistribution(VariableDistribution d) {
		String name = d.getVariableName();
		// A repeated variable name replaces the earlier entry in the name map, while this map
		// keeps both only if the comparator treats them as distinct.
		_variableDistributions.put(d, d);
		_variableDistributionsByName.put(name, d);
	}

	public VariableDistribution[] getVariableDistributions() {
		return (VariableDistribution[]) _variableDistributions.values().toArray(
				EMPTY_DISTRIBUTION_ARRAY);
	}

	public int getVariableDistributionCount() {
		return _variableDistributions.size();
	}

	public VariableDistribution getVariableDistribution(String name) {
		return (VariableDistribution) _variableDistributionsByName.get(name);
	}

	public Component getRenderer() {
		return _renderer;
	}

	/**
	 * Compares names only, matching hashCode, so segments with equal names are interchangeable as
	 * map keys.
	 */
	public boolean equals(Object o) {
		if (o instanceof ClusterSegment) {
			return ((ClusterSegment) o)._name.equals(_name);
		}
		return false;
	}
}
