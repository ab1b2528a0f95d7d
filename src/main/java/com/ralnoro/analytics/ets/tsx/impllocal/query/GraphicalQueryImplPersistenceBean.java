package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.query.QueryException;

/**
 * Holds the axis variables and limits of a graphical query, on top of the state kept by the parent
 * bean.
 */
public class GraphicalQueryImplPersistenceBean extends IndividualQueryImplPersistenceBean {
	private String xVar;
	private String yVar;
	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;
	/**
	 * No arg constructor 
	 */
	public GraphicalQueryImplPersistenceBean() {
		super();
	}

	/**
	 * Constructor created persistence bean based on passed GraphicalQueryImpl instance.
	 * @param query
	 * @throws QueryException 
	 */
	public GraphicalQueryImplPersistenceBean(GraphicalQueryImpl query) throws QueryException {
		// The parent constructor runs first, then the graphical fields are copied from the query.
		super(query);
		// populate bean attributes
		populateBean(query); 
	}

	/**
	 * Reads information from given query and builds up the attributes of the bean
	 * @param query query instance
	 * @throws QueryException
	 */
	protected void populateBean(GraphicalQueryImpl query) throws QueryException {
		// Calls the parent's no-argument overload to fill the shared attributes first.
		super.populateBean(); 
		
		this.setXVar(query.getXVariable());
		this.setYVar(query.getYVariable());
		// Index 0 holds the minimum and index 1 the maximum, as returned by the query.
		double[] limits = query.getXVariableLimits();
		this.setXMin(limits[0]);
		this.setXMax(limits[1]);
		limits = query.getYVariableLimits();
		this.setYMin(limits[0]);
		this.setYMax(limits[1]);
	}
	/**
	 * @return the xVar
	 */
	public String getXVar() {
		return xVar;
	}
	/**
	 * @param var the xVar to set
	 */
	public void setXVar(String var) {
		xVar = var;
	}
	/**
	 * @return the yVar
	 */
	public String getYVar() {
		return yVar;
	}
	/**
	 * @param var the yVar to set
	 */
	public void setYVar(String var) {
		yVar = var;
	}
	/**
	 * @return the xMin
	 */
	public double getXMin() {
		return xMin;
	}
	/**
	 * @param min the xMin to set
	 */
	public void setXMin(double min) {
		xMin = min;
	}
	/**
	 * @return the xMax
	 */
	public double getXMax() {
		return xMax;
	}
	/**
	 * @param max the xMax to set
	 */
	public void setXMax(double max) {
		xMax = max;
	}
	/**
	 * @return the yMin
	 */
	public double getYMin() {
		return yMin;
	}
	/**
	 * @param min the yMin to set
	 */
	public void setYMin(double min) {
		yMin = min;
	}
	/**
	 * @return the yMax
	 */
	public double getYMax() {
		return yMax;
	}
	/**
	 * @param max the yMax to set
	 */
	public void setYMax(double max) {
		yMax = max;
	}
}
