package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.util.AbstractGridTableModel;

import java.awt.Component;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * A table model that describes cluster segments as rows and variable
 * distributions as columns.
 *
 */
public class ClusterProfileModel extends AbstractGridTableModel {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	public static final int DEFAULT_ORDER = 0;
	public static final int NAME_ORDER    = 1;

	private List _segments;
	private int _numClusterSegments;
	private int _maxVariableDistributionCount = 0;
	boolean _defaultOrder = false;

	private int _numVariables;
	String [] _allVars;

	ClusterSegment _population;
	TreeMap _vars;

  /**
   * Rows come from segments and columns from variables. A null segments list leaves zero rows, and
   * a null variables map leaves zero columns in name order.
   */
  public ClusterProfileModel (List segments, TreeMap variables) {
		if (segments != null) {
			_segments = segments;
			_numClusterSegments = _segments.size();
			// establish max # of distribution columns to support "default" order
			for (int i=0; i<_segments.size(); i++) {
				// The widest segment sets the column count in default order. Narrower segments get
				// empty cells past their last distribution.
				int variableDistributionCount = ((ClusterSegment)_segments.get(i)).getVariableDistributionCount();
				if (variableDistributionCount > _maxVariableDistributionCount)
					_maxVariableDistributionCount = variableDistributionCount;
			}
		}
		_vars = variables;
		if (variables != null) {
			//establish a consistent depiction of *all* variables
			//because once we sort, we'll need to deal with discrete rows
			Iterator iter = variables.values().iterator();
			while (iter.hasNext())
				((Variable)iter.next()).equalizeDistributionAxis();

			// Keys come out in the TreeMap's sorted order, which fixes the column order in name
			// order.
			_allVars = (String[])variables.keySet().toArray(new String[0]);
			_numVariables = _allVars.length;
		}
	}

  public Component getRowHeader(int r) {
		ClusterSegment s = (ClusterSegment)_segments.get(r);
		return s.getRenderer();
  }

  public int getRowCount() {
		return _numClusterSegments;
  }

	private void clearComponents() {
		VariableDistribution[] vDists;
		for (int aa=0; aa<getRowCount(); aa++) {
			ClusterSegment cs = (ClusterSegment)_segments.get(aa);
			vDists = cs.getVariableDistributions();
			logger.finest("cs.length="+cs.getCount()+" cs.getVariableDistributionCount()="+cs.getVariableDistributionCount());
			for (int j=0; j<cs.getVariableDistributionCount(); j++)  {
				vDists[j].clearRenderer();
			}
		}
	}

	/* ********************************************************* */
	/* Overridden methods                                        */
	/* ********************************************************* */
	public void setColumnOrder(int order) {
		// Any value other than NAME_ORDER selects default order. The structure event is required
		// because the column count switches between the widest-segment count and the variable
		// count.
		_defaultOrder = (order != NAME_ORDER);
		fireTableStructureChanged();
  }
	
	public void setResponseVariable(String respvar) {
		//not sure I need to do anything here; since these are *cluster*
		//profiles and are based on X only, I don't think I need to refresh them
	}
	

  public void setSegmentOrder(ClusterSegmentOrdering order) {
		//sort the usual way
		Collections.sort(_segments, order);
		//now force a refresh of the data
		fireTableStructureChanged();
  }


  public Component getColumnHeader(int c) {
		// In default order a column is not one variable, so there is no header.
		if (_defaultOrder) return null;
		String varname = _allVars[c];
		if (_vars == null) return new JLabel(varname);
		Variable var = (Variable)_vars.get(varname); 
		return new JLabel(var.getLabel());
  }

  public int getColumnCount() {
		return _defaultOrder ? _maxVariableDistributionCount : _numVariables;
  }

  public Object getValueAt(int r, int c) {
		VariableDistribution vd = getVariableDistributionAt(r, c);
		// An empty label fills cells where the segment has no distribution.
		if (vd == null) return new JLabel();
		return vd.getRenderer();
  }

	public VariableDistribution getVariableDistributionAt(int r, int c) {
		ClusterSegment s = (ClusterSegment)_segments.get(r);
		if (_defaultOrder) {
			VariableDistribution[] dists = s.getVariableDistributions();
			// For example, a segment with 3 distributions returns null for c=3 and above.
			if (dists.length < c+1) return null;
			return dists[c];
		}
		// In name order the cell is looked up by variable name, not by position.
		return s.getVariableDistribution(_allVars[c]);
	}
}
