/*
 * Holds a cluster analysis's settings as plain strings, string arrays, a boolean and boxed
 * integers, so the workspace persistence helper can store and rebuild them. The copying
 * constructor flattens a ClusterAnalysisImpl into these fields. The manager's loader reads this
 * bean from FILE_NAME inside an analysis directory and passes it to the ClusterAnalysisImpl
 * constructor. The no-argument constructor and the get/set pairs are the form that loading fills
 * in.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterException;

public class ClusterAnalysisImplPersistenceBean 
{
	
    /** File name used to save serialisable copy of 
     * <code>ClusterAnalysisImpl</code> class */
    public static final String FILE_NAME = "CLUSTER.xml";
	
	/** Name for the cluster analysis */
    private String name = null;
	
	/**
	 * Stored as the toString text of the values ClusterAnalysisImpl returns, not as those objects.
	 */
	private String clusterMethod;
	private String[] plots;
	private String distanceMethod;
	private String[] byVarNames;
	private String hName;
	private boolean run;
	private String[] decompComponents;
	private String decompMode;
	/**
	 * Boxed, so an unset value can stay null.
	 */
	private Integer decompLambda;
	private Integer decompNperiods;

	/**
	 * Default constructor
	 */
	public ClusterAnalysisImplPersistenceBean() { 
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param ca
	 */
	public ClusterAnalysisImplPersistenceBean(ClusterAnalysisImpl ca) throws ClusterException {
		super();
		
		this.name = ca.getName();
		
		this.clusterMethod = ca.getClusterMethod().toString();
		// Each plot becomes its toString text at the same index, so the array has as many entries
		// as the analysis has plots.
		ClusterOptionsCodeGenerator.Plot[] cPlots = ca.getClusterPlots();
		this.plots = new String[cPlots.length];
		for (int i=0; i < this.plots.length; i++) this.plots[i] = cPlots[i].toString();
		
		this.distanceMethod = ca.getDistanceMethod().toString();
		// The bean keeps whatever array it receives here, without copying it.
		this.byVarNames = ca.getByVariableNames();
		this.hName = ca.getHierarchyName();
		this.run = ca.isRun();
		
		this.decompComponents = ca.getDecompComponents();
		this.decompMode = ca.getDecompMode();
		this.decompLambda = ca.getDecompLambda();
		this.decompNperiods = ca.getDecompNperiods();
	}
	
	public String getName() { return this.name; }
	
	public void setName (String name) { this.name = name; }
	
	public String getClusterMethod() { return this.clusterMethod; }
	
	public void setClusterMethod (String cm) { this.clusterMethod = cm; }
	
	/**
	 * The plots field is exposed under the clusterPlots get/set pair.
	 */
	public String[] getClusterPlots () { return this.plots; }
	
	public void setClusterPlots (String[] plots) { this.plots = plots; }
	
	public String getDistanceMethod() { return this.distanceMethod; }
	
	public void setDistanceMethod (String dm) { this.distanceMethod = dm; }
	
	public String[] getByVariableNames () { return this.byVarNames; }
	
	public void setByVariableNames (String[] byVars) { this.byVarNames = byVars; }
	
	public String getHierarchyName () { return this.hName; }
	
	public void setHierarchyName (String name) { this.hName = name; }
	
	public boolean getRun() { return this.run; }
	
	public void setRun (boolean run) { this.run = run; }
	
	public String getDecompMode() { return this.decompMode; }
	
	public void setDecompMode (String mode) { this.decompMode = mode; }
	
	public Integer getDecompLambda() { return this.decompLambda; }
	
	public void setDecompLambda (Integer lambda) { this.decompLambda = lambda; }
	
	public Integer getDecompNperiods() { return this.decompNperiods; }
	
	public void setDecompNperiods (Integer periods) { this.decompNperiods = periods; }
	
	public String[] getDecompComponents() { return this.decompComponents; }
	
	public void setDecompComponents (String[] comps) { this.decompComponents =comps; }
	
	
}
