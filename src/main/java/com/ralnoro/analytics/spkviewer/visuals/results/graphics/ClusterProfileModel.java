/*
 * Grid table model with cluster segments as rows and variable distribution renderers as cells. The
 * constructor takes the segment list and a name-keyed variable map, equalizes every variable's
 * distribution axis, and records the largest distribution count of any segment. setColumnOrder
 * switches between two layouts: each segment's distributions by position in data order, or one
 * column per variable name. setSegmentOrder re-sorts the rows. Both fire a structure change so the
 * grid rebuilds.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.util.AbstractGridTableModel;

import java.awt.Component;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JLabel;

public class ClusterProfileModel extends AbstractGridTableModel {
	public static final int DEFAULT_ORDER = 0;

	public static final int NAME_ORDER = 1;
	
	private List _segments;
	private int _numClusterSegments;
	/**
	 * Largest distribution count of any segment; this is the column count in the positional
	 * layout.
	 */
	private int _maxVariableDistributionCount = 0; 
	
	/**
	 * Starts false, so columns follow variable names until setColumnOrder is called.
	 */
	boolean _defaultOrder = false;
	
	private int _numVariables;
	String[] _allVars;
	ClusterSegment _population;
	TreeMap _vars;
	
	public ClusterProfileModel(List segments, TreeMap variables) {
		// A null list leaves _segments null and the row count zero.
		if(segments != null){
			_segments = segments;
			_numClusterSegments = _segments.size();
			
			for (int i = 0; i < _segments.size(); i++) {
				ClusterSegment seg = (ClusterSegment) _segments.get(i);
				int variableDistributionCount = seg.getVariableDistributionCount();
				if(variableDistributionCount > _maxVariableDistributionCount)
					_maxVariableDistributionCount = variableDistributionCount;
			}
		}
		
		
		_vars = variables;
		
		if(variables != null){
			Iterator iter = variables.values().iterator();
			
			while(iter.hasNext()){
				Variable var = (Variable) iter.next();
				var.equalizeDistributionAxis();
			}
			
			// Keys come out in the TreeMap's key order, so name columns are sorted. A null map
			// leaves _allVars null and zero name columns.
			_allVars = (String[])variables.keySet().toArray(new String[0]);
			_numVariables = _allVars.length;
		}
		
		
	}

	public Component getRowHeader(int r){
			ClusterSegment s = (ClusterSegment) _segments.get(r);
			return s.getRenderer();
	}

	
	public int getRowCount() {
		return _numClusterSegments;
	}

	public void setColumnOrder(int order){
		// Any value other than NAME_ORDER, including DEFAULT_ORDER, selects the positional layout.
		_defaultOrder = order != NAME_ORDER;
		this.fireTableStructureChanged();
	}
	
	public void setResponseVariable(String respvar){
	}
	
	public void setSegmentOrder(ClusterSegmentOrdering order){
		// Sorts the list passed to the constructor in place.
		Collections.sort(_segments, order);
		this.fireTableStructureChanged();
	}
	
	public Component getColumnHeader(int c){
		if(_defaultOrder){
			// The positional layout has no header, because column c holds each segment's c-th
			// distribution, which can be a different variable in each row.
			return null;
		}
		else{
			String varname = _allVars[c];
			if(_vars == null)
				return new JLabel(varname);
			else{
				Variable var = (Variable) _vars.get(varname);
				return new JLabel(var.getLabel());
			}
		}
		
	}
	
	public int getColumnCount() {
		return	_defaultOrder? _maxVariableDistributionCount: _numVariables;	
	}

	
	public Object getValueAt(int r, int c) {
		VariableDistribution vd =  getVariableDistributionAt(r, c);
		// Empty cells get a blank label instead of null.
		if(vd == null)
			return new JLabel();
		else
			return vd.getRenderer();
	}

	public VariableDistribution getVariableDistributionAt(int r, int c) {
		ClusterSegment s = (ClusterSegment) _segments.get(r);
		if(_defaultOrder){
			VariableDistribution[] dists = s.getVariableDistributions();
			// Example: with segments of 3 and 5 distributions there are 5 columns, and c=3 on the
			// 3-distribution segment returns null.
			if(dists.length < c + 1)
				return null;
			else{
				return dists[c];
			}
		}
		else{
			// Returns null when this segment has no distribution for the variable.
			return s.getVariableDistribution(_allVars[c]);
		}
	}

}
