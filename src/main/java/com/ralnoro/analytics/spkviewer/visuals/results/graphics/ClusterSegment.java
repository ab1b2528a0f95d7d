/*
 * Holds one cluster segment's name, size, percentage and data order, its variable distributions,
 * and a label used as the row header. Distributions are stored twice: once in a map ordered by
 * data order for positional access, and once in a map keyed by variable name for lookup. Equality
 * and hash code use the name alone.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;

//An instance of this class represents cluster statistics for
//an individual cluster segment.
class ClusterSegment{
	
	
	String _name;
	int _count;
	double _pct;
	int _dataOrder;
	
	/**
	 * Example: 12.5 formats as "12.5" and 7.0 as "7".
	 */
	DecimalFormat pctfmt = new DecimalFormat("###.##");
	
	/**
	 * Keyed by the distribution and ordered by ColumnOrdering.DEFAULT_ORDER. Two distributions
	 * with the same data order compare equal, so they share one entry and the later value replaces
	 * the earlier.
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
		
		
		// The bundle pattern receives the name, the count and the formatted percent as arguments
		// 0, 1 and 2.
		String labelTxt = MessageFormat.format(RB.getString("labels.profiling.segment.fmt.txt"),
				new String[]{_name, Integer.toString(_count), pctfmt.format(_pct)});
		
		
		_renderer = new JLabel(labelTxt);
	}

	public String getName() {
		return _name;
	}
	
	public int hashCode(){
		return _name.hashCode();
	}

	public int getCount() {
		return _count;
	}

	public int getDataOrder() {
		return _dataOrder;
	}

	public void addVariableDistribution(VariableDistribution distribution){
		String name = distribution.getVariableName();
		_variableDistributions.put(distribution, distribution);
		_variableDistributionsByName.put(name, distribution);
	}

	public VariableDistribution[] getVariableDistributions(){
		// Returns the array in ascending data order.
		return (VariableDistribution[]) _variableDistributions.values().toArray(EMPTY_DISTRIBUTION_ARRAY);
		
	}
	
	public int getVariableDistributionCount(){
		// Counts distinct data orders, not calls to addVariableDistribution.
		return _variableDistributions.size();
	}
	
	public VariableDistribution getVariableDistribution(String name){
		return (VariableDistribution) _variableDistributionsByName.get(name);
	}
	
	/**
	 * Gets a visual representation for this cluster segment.
	 * @return a visual representation for this cluster segment.
	 */
	public Component getRenderer(){
		return _renderer;
	}
	
	public boolean equals(Object o){
		if(o instanceof ClusterSegment)
			return  ((ClusterSegment) o)._name.equals(this._name);
		return false;
		
	}

}
