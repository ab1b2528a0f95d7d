/*
 * Base for one rendered distribution of a variable within a cluster segment. Each instance
 * registers itself with its Variable during construction. Later the Variable collects their
 * renderers from getRenderer to share an axis range, which each distribution reads back through
 * getRangeMerger.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

abstract class VariableDistribution {
	Variable _var;

	int _dataOrder;

	ClusterSegment _segment;

	Component _component;

	DataModel _dataSource;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");

	private String _whereClause;
	
	private String _segmentVariable;

	protected static final String VALUE_VARIABLE = "Value";

	/**
	 * Example: variable age, segment S1 and segment variable cluster give Variable="age" &
	 * ((SegmentValue="S1" & SegmentVariable="cluster") | SegmentVariable="_OVERALL_"), selecting
	 * that segment's rows plus the overall rows.
	 */
	private static final String WHERE_CLAUSE_TEMPLATE = "Variable=\"{0}\" & ((SegmentValue=\"{1}\" & SegmentVariable=\"{2}\") | SegmentVariable=\"_OVERALL_\")";

	public VariableDistribution(Variable var, int dataorder, ClusterSegment s,
			DataModel m, String segmentVariable) {
		_var = var;
		_dataOrder = dataorder;
		// Registration happens before any subclass constructor body runs, so the variable can hold
		// this object before its renderer exists.
		_var.addDistribution(this);
		_segmentVariable = segmentVariable;
		_segment = s;
		_dataSource = m;
		_whereClause = MessageFormat.format(WHERE_CLAUSE_TEMPLATE,new Object[]{_var.getName(), _segment.getName(), _segmentVariable});
		logger.debug(" VD: segmentVariable="+segmentVariable);
	}

	/**
	 * Component-based form: the where clause, data source and segment variable all stay null.
	 */
	public VariableDistribution(Variable var, int dataorder, ClusterSegment s,
			Component c) {
		_var = var;
		_dataOrder = dataorder;
		_var.addDistribution(this);
		_segment = s;
		_component = c;
	}

	public Variable getVariable() {
		return _var;
	}

	public String getVariableName() {
		return _var.getName();
	}
	
	public String getSegmentVariable() {
		return _segmentVariable;
	}

	public ClusterSegment getSegment() {
		return _segment;
	}

	public int getDataOrder() {
		return _dataOrder;
	}

	protected DataModel getDataSource() {
		return _dataSource;
	}

	abstract public Component getRenderer();

	abstract public void clearRenderer();

	abstract public String getType();

	public String getWhereClause () {
		return _whereClause;
	}

	public RangeMerger getRangeMerger () {
		return _var.getRangeMerger();
	}
}
