/*
 * Keeps a registry of distribution classes, each recorded with a display name, a class name path
 * and the loaded class, in a vector ordered by display name. The constructor fills it with the
 * built-in classes and then calls a hook that subclasses can override to add more; a shared
 * instance is built when the class loads. Lookups match by display name or path and can create a
 * new instance through the no-argument constructor. Registration goes through _addDistn, which
 * ignores a path already present and uses the path as the name on a display-name clash.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import java.util.Vector;

public
class DistributionManager {

	/**
	 * Created eagerly at class initialization; the constructor stays public, so other instances
	 * with their own lists can exist.
	 */
	private static DistributionManager _instance = new DistributionManager();
	
	protected Vector _distributions = new Vector();
	
    public
    DistributionManager () {
    	loadSystemDistributions();
    	loadCustomDistributions();
    }

	
	public static
	DistributionManager getInstance() {
		return _instance;
	}
	
	public
    String[] getDistributionNames() {
		// Names come out in list order, which _addDistn keeps sorted.
		String[] dnames = new String[_distributions.size()];
    	for (int i=0; i < _distributions.size(); ++i) {
    		dnames[i] = ((DistributionInfo)(_distributions.elementAt(i)))._displayName;
    	}
    	return dnames;
    }
	
	
	public
	Class getDistribution(String distName) {
		if (distName == null || distName.length() < 1) 
			return null;
    	for (int i=0; i < _distributions.size(); ++i) {
    		DistributionInfo distInfo = ((DistributionInfo)(_distributions.elementAt(i)));
    		// Either the display name or the full class name finds the entry; the first match that
    		// has a class wins.
    		if (distInfo._displayName.equals(distName) || 
    			distInfo._path.equals(distName) ) {
    			if (distInfo._class != null)
    				return distInfo._class;
    		}
    	}		
    	return null;
    }
	
	public
	String getDisplayName(Class distn) {
		if (distn == null) return null;
    	for (int i=0; i < _distributions.size(); ++i) {
    		DistributionInfo distInfo = ((DistributionInfo)(_distributions.elementAt(i)));
    		if (distInfo._class.equals(distn)) {
    			return distInfo._displayName;
    		}
    	}		
    	return null;

	}
		
	public
	Object getInstance(String distName) {
		Class distClass = getDistribution(distName);
		if (distClass == null)
			return null;
		try {
		   // The class is created by its no-argument constructor; a failing constructor or a class
		   // that is not a Distribution yields null instead of an exception.
		   Distribution distInst = (Distribution)(distClass.newInstance());
		   return distInst;
		} catch(Exception e) {
			return null;
		}
	}
	
	
    public
    boolean addDistribution(String distnPath, String displayName) {
    	Class distnClass;
    	
    	if (distnPath == null || distnPath.length() < 1) 
    		return false;
    	try {
    	   // A class name that cannot be loaded returns false and leaves the list unchanged.
    	   distnClass = Class.forName(distnPath);
    	} catch(Exception e) {
    		return false;
    	}
    	String dspName; 
    	if (displayName == null || displayName.length() < 1) {
    		dspName =distnPath;
    	} else
    		dspName = displayName;
    	return _addDistn(dspName,distnPath,distnClass);
    }
    
    
    public
    boolean addDistribution(Class distn, String displayName) {
    	if (distn == null)
    		return false;
    	try {
    		// An instance is built only to confirm it is a Distribution and is then discarded; a
    		// class without an accessible no-argument constructor is rejected.
    		Object o = distn.newInstance();
    		if (!(o instanceof Distribution))
    			return false;
    	} catch (Exception e) {
    		return false;
    	}
    	String distnPath = distn.getName();
    	String dspName;
    	if (displayName == null || displayName.length() < 1) {
    		dspName = distnPath;
    	} else {
    		dspName = displayName;
    	}
    	return _addDistn(dspName,distnPath,distn);
    }
    
    
	/**
	 * Adds the dist-info to the collection, kept sorted by display name.
	 * A display name already in use is replaced by the path.
	 * @return true
	 */

	protected
	boolean _addDistn(String displayName, String distnPath,
					  Class distnClass) {
		DistributionInfo dInfo;
		String name = displayName;
		for(int i=0;i< _distributions.size();i++) {
			dInfo = (DistributionInfo)_distributions.elementAt(i);
			// Same path already registered: reports success without adding a second entry.
			if (distnPath.equals(dInfo._path))
				return true; //already in the list
			if (displayName.equals(dInfo._displayName))
				name = distnPath;
		}
		DistributionInfo newDInfo = new DistributionInfo();
		newDInfo._displayName =  name;
		newDInfo._path =  distnPath;
        newDInfo._class = distnClass;
		for(int i=0;i< _distributions.size();i++) {
			dInfo = (DistributionInfo)_distributions.elementAt(i);
			// Inserts before the first entry whose name sorts after the new one by
			// String.compareTo, which is case-sensitive; adding Gamma to Exponential, Uniform
			// places it at index 1.
			if (name.compareTo(dInfo._displayName) < 0) {
				_distributions.insertElementAt(newDInfo,i);
				return true;
			}
		}
		_distributions.add(newDInfo);
		return true;
	}
	
	
	protected
	void loadSystemDistributions() {
		// Any of these that cannot be loaded is skipped silently, since the false results are
		// ignored.
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Exponential",
				"Exponential");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Gamma",
				"Gamma");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Uniform",
				"Uniform");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Normal",
				"Normal");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Erlang",
				"Erlang");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Triangular",
				"Triangular");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Weibull",
				"Weibull");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Lognormal",
				"Lognormal");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Beta",
				"Beta");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB",
				"Johnson Bounded");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU",
				"Johnson Unbounded");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV",
				"Pearson Type V");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Binomial",
				"Binomial");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform",
				"Discrete Uniform");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial",
				"Negative Binomial");
		
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Poisson",
				"Poisson");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.Geometric",
				"Geometric");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI",
				"Pearson Type VI");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare",
				"Chi-Square");
		addDistribution(
				"com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSL",
				"Johnson Lognormal");
		
	}
	
	
	/**
	 * Override this method to load custom distributions into the list
	 */
	protected
	void loadCustomDistributions() {
	}
	
}
