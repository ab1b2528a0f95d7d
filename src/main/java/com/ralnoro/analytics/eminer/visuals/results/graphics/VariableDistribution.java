/*
 * Abstract holder that ties one variable's distribution renderer to a cluster segment and a data
 * order, plus either a data model or a ready-made component. Construction registers the instance
 * with its Variable, which skips duplicates, so the variable can later gather every renderer and
 * build one shared range merger. getRangeMerger reads that merger back and returns null until the
 * variable's equalizeDistributionAxis has run.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.logging.Logger;

/** A class to packages a distribution renderer 
 * that is associated with a varaible and
 * some properties of the renderer. */
abstract class VariableDistribution
{
  Variable _var;
  int _dataOrder;
  ClusterSegment _segment;
  Component _component;
  DataModel _dataSource;
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");	
  
  private String _whereClause;
  private String _segmentVariable;
  protected static final String VALUE_VARIABLE = "Value";
  /**
   * For example, variable AGE, segment 1 and segment variable SEG give Variable="AGE" &
   * ((SegmentValue="1" & SegmentVariable="SEG") | SegmentVariable="_OVERALL_"), so the segment's
   * rows and the overall rows are both selected.
   */
  private static final String WHERE_CLAUSE_TEMPLATE =
     "Variable=\"{0}\" & ((SegmentValue=\"{1}\" & SegmentVariable=\"{2}\") | SegmentVariable=\"_OVERALL_\")";
								
  
  public VariableDistribution(Variable var, int dataorder, ClusterSegment s, DataModel m, String segmentVariable)
  {
    _var = var;
    _dataOrder = dataorder;
    // Registration happens before the remaining fields are set, so the variable holds this object
    // while it is still only partly built.
    _var.addDistribution(this);
	 _segmentVariable = segmentVariable;
    _segment = s;
    _dataSource = m;
	_whereClause = MessageFormat.format(
		WHERE_CLAUSE_TEMPLATE,
		new Object[] { _var.getName(), _segment.getName(), _segmentVariable }
    );	
    logger.finest(" VD: segmentVariable="+ segmentVariable);
  }

  /**
   * This form sets no data model, segment variable or where clause, so their getters return null.
   */
  public VariableDistribution(Variable var, int dataorder, ClusterSegment s, Component c)
  {
    _var = var;
    _dataOrder = dataorder;
    _var.addDistribution(this);
    _segment = s;
    _component = c;
  }


  public Variable getVariable()
  {
    return _var;
  }

  public String getVariableName()
  {
    return _var.getName();
  }

  public String getSegmentVariable()
  {
    return _segmentVariable;
  }

  public ClusterSegment getSegment()
  {
    return _segment;
  }

  public int getDataOrder()
  {
    return _dataOrder;
  }

  protected DataModel getDataSource()
  {
    return _dataSource;
  }

  public abstract Component getRenderer();
  public abstract void clearRenderer();

  public String getWhereClause()
  {
    return _whereClause;
  }

  public RangeMerger getRangeMerger()
  {
    return _var.getRangeMerger();
  }
}
