package com.ralnoro.analytics.simulation.datastream;

import java.util.Vector;

/**
 * A singleton utility class that manages the collection of samplers for
 * distributions from the UI.  All distribution types that are used at run-time
 * have their class seen by this class registered here.  The system distributions
 * are automatically registered, and additional custom distributions can be 
 * registered at run-time via the {@link #register(Class, String)} method.
 * <br/><br/>
 */
public final class DataStreamManager {
	private class DataStreamInfo {
		public String _displayName;
		public String _path;
		public Class<? extends DataStream> _class = null;
	}
	
	/**
	 * Created eagerly when the class loads. The constructor is public, so further instances are
	 * possible, each with its own registry.
	 */
	private static DataStreamManager _instance = new DataStreamManager();
	/**
	 * Kept sorted by display name using String.compareTo, which is case-sensitive: "Zeta" sorts
	 * before "alpha". Class names are unique, and display names are unique by exact match.
	 */
	private Vector<DataStreamInfo> _streamTypes = new Vector<DataStreamInfo>();
	
	/**
	 * Constructs the manager, and automatically invokes the following methods:
	 * <br/>
	 * <br/>- {@link #loadSystemDistributions()}.
	 * <br/>- {@link #loadCustomDistributions()}.
	 * <br/>
	 */
	public DataStreamManager() {
		// System distributions load first, so they keep their display names. A later registration
		// that reuses one of those names gets its class name instead.
		loadSystemDistributions();
		loadCustomDistributions();
	}
	
	/**
	 * Returns the single instance of this class
	 * @return the DataStreamManager instance
	 */
	public static DataStreamManager getInstance() {
		return _instance;
	}
	
	/**
	 * Returns the class of a registered data stream given the display name or
	 * the java class fully qualified name.
	 * 
	 * @param distName - display name or the fully qualified name
	 * @return the DataStream class of null if not found
	 */
	public Class<? extends DataStream> getStreamType(String distName) {
		if (distName == null || distName.length() == 0)
			return null;
		
		for (int i = 0; i < _streamTypes.size(); i++) {
			DataStreamInfo distInfo = _streamTypes.elementAt(i);
			// Matches the display name or class name, ignoring case. The first match in sorted
			// order wins, so with "Normal" and "normal" both registered, "normal" returns the
			// "Normal" entry.
			if (distInfo._displayName.equalsIgnoreCase(distName) || distInfo._path.equalsIgnoreCase(distName)) {
				return distInfo._class;
			}
		}
		return null;
	}
	
	/**
	 * Finds the display name of the data stream if it has been registered with
	 * this utility
	 * 
	 * @param distClass of the data stream to be found
	 * @return the registered display name or null if not found
	 */
	public String getDisplayName(Class<? extends DataStream> distClass) {
		if (distClass == null)
			return null;
		
		for (int i = 0; i < _streamTypes.size(); i++) {
			DataStreamInfo info = _streamTypes.elementAt(i);
			if (info._class.equals(distClass))
				return info._displayName; 
		}
		return null;
	}
	
	/**
	 * Returns an array of display names for all of the data streams that have
	 * been registered.
	 * 
	 * @return String[] of display names.  May be empty, but never null.
	 */
	public String[] getDisplayNames() {
		// Returns a fresh array in registry order; changing it does not affect the registry.
		String[] dnames = new String[_streamTypes.size()];
		for (int i = 0; i < _streamTypes.size(); i++) {
			dnames[i] = _streamTypes.elementAt(i)._displayName;
		}
		return dnames;
	}

	/**
	 * Register a custom data stream using its java class path 
	 * 
	 * @param distnClassName class of the data stream; for example, com.ralnoro.myProj.something
	 * @param displayName to be used in the UI to represent this data stream.
	 * @return true if successful, else false
	 */
	public boolean register(String distnClassName, String displayName) {
		if (distnClassName == null || distnClassName.length() < 1)
			return false;
		
		Class<? extends DataStream> distnClass;
		// A class name that cannot be loaded returns false instead of throwing.
		try {
			distnClass = (Class<? extends DataStream>) Class.forName(distnClassName);
		} catch (Exception e) {
			return false;
		}
		return register(distnClass, displayName);
	}

	/**
	 * Register a custom data stream using its class
	 * 
	 * @param distnClass class of the data stream
	 * @param displayName to be used in the UI to represent this data stream.  If blank or null,
	 *         the path name will be used as the display name.
	 * @return true if successful, else false
	 */
	public boolean register(Class<? extends DataStream> distnClass, String displayName) {
		if (distnClass == null)
			return false;
		
		String distnPath = distnClass.getName();
		String dspName;
		// Only null or zero length counts as blank; a display name made of spaces is kept as
		// given.
		if (displayName == null || displayName.length() == 0) {
			dspName = distnPath;
		} else {
			dspName = displayName;
		}

		return _addDistn(dspName, distnPath, distnClass);
	}
	
	/**
	 * Always returns true. Registering a class that is already known does nothing and keeps its
	 * first display name: re-registering Normal as "Gaussian" leaves "Normal".
	 */
	protected boolean _addDistn(String displayName, String distnPath, Class<? extends DataStream> distClass) {
		DataStreamInfo dInfo;
		
		// check for duplicate entries
		for (int i = 0; i < _streamTypes.size(); i++) {
			dInfo = _streamTypes.elementAt(i);
			// The scan does not stop at a display-name clash, so a later entry with the same path
			// still makes this call a no-op.
			if (distnPath.equals(dInfo._path)) {
				// if duplicate exists, do nothing and return true
				return true;
			} else if (displayName.equals(dInfo._displayName)) {
				// If only the displayName is a duplicate, use
				// the path name as the displayName.
				displayName = distnPath; 
			}
		}
		
		DataStreamInfo newDInfo = new DataStreamInfo();
		newDInfo._displayName = displayName;
		newDInfo._path = distnPath;
		newDInfo._class = distClass;
		
		// need to insert into the vector according to the sorted order of display names
		for (int i = 0; i < _streamTypes.size(); i++) {
			dInfo = _streamTypes.elementAt(i);
			// Inserts before the first entry that sorts after the new name, which keeps the list
			// sorted without re-sorting.
			if(displayName.compareTo(dInfo._displayName) < 0) {
				_streamTypes.insertElementAt(newDInfo, i);
				return true;
			}
		}
		
		// place it at the end
		_streamTypes.add(newDInfo);
		return true;
	}
	
	/**
	 * This is an internal method that will load the system distributions.
	 * Never call this method directly.
	 */
	protected void loadSystemDistributions() {
        // The boolean results are ignored, so a class that cannot be loaded is simply left out of
        // the registry.
        register("com.ralnoro.analytics.simulation.datastream.distribution.Exponential", "Exponential");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Gamma", "Gamma");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Uniform", "Uniform");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Normal", "Normal");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Erlang", "Erlang");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Triangular", "Triangular");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Weibull", "Weibull");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Lognormal", "Lognormal");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Beta", "Beta");
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB", "Johnson Bounded");
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU", "Johnson Unbounded");
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSL", "Johnson Lognormal");
        register("com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV", "Pearson Type V");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Binomial", "Binomial");
        register("com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform", "Discrete Uniform");
        register("com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial", "Negative Binomial");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Poisson", "Poisson");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Geometric", "Geometric");
        register("com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI", "Pearson Type VI");
        register("com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare", "Chi-Square");
        register("com.ralnoro.analytics.simulation.datastream.file.SASNumericDataColumn", "SAS Data Column");
        register("com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical", "Discrete Empirical");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Empirical", "Empirical");
        register("com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonCount", "NHPP Count");
        register("com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonRate", "NHPP Rate");
	}
	
	/**
	 * This is an internal method that will load any registered custom distributions.
	 * Never call this method directly.
	 */
	protected void loadCustomDistributions() {
		// no custom distributions are registered by default
	}

}
