package com.ralnoro.analytics.simulation.datastream;

import java.util.Vector;

/**
 * The DataStreamManager stores a list of DataStream classes that are available for use by a simulation.
 * 
 */
public final class DataStreamManager {

    /**
     * Holds information about a distribution class.
     */
    private class DataStreamInfo {
        public String _displayName; // Name that is shown 
        public String _path;        // Class name 
        public Class<? extends DataStream> _class = null; 
    }

    /**
     * Static instance of DataStreamManager.
     */
    private static DataStreamManager _instance;

    static {
        // Built at class load, so every system stream is registered before getInstance can return.
        // The constructor is public, and each further instance loads its own list.
        _instance = new DataStreamManager();
    }

    /**
     * List of DataStreamInfo that stores the name, path, and class representation of a DataStream.
     */
    private Vector<DataStreamInfo> _streamTypes;

    /**
     * Creates a new DataStreamManager.
     */
    public DataStreamManager() {
        // Kept sorted by display name; _addDistn maintains this order.
        _streamTypes = new Vector<DataStreamInfo>();
        // System entries go first, so a custom entry with an existing class path is ignored, and
        // one reusing a display name is shown under its class path.
        loadSystemDistributions();
        loadCustomDistributions();
    }

    /**
     *  Gets the static instance of this manager.
     */
    public static DataStreamManager getInstance() {
        return _instance;
    }

    /** 
     *  Gets a stream type by name, which is either the class name or the display name.
     * 
     *@param distName The displayName of the class, or its class name.
     *@return Class implementing the DataStream interface.
     */
    public Class<? extends DataStream> getStreamType(String distName) {
        // Null or empty input finds nothing. The first entry whose display name or class path
        // matches wins.
        if (distName == null || distName.length() == 0)
            return null;
        
        for (int i = 0; i < _streamTypes.size(); i++) {
            DataStreamInfo distInfo = (_streamTypes.elementAt(i));
            if (distInfo._displayName.equals(distName) || distInfo._path.equals(distName))
                return distInfo._class;
        }
        
        return null; //Found nothing
    }

    /**
     * Gets the display name for a stream type given its Class.
     *@param distn Class of the desired stream type.
     */
    public String getDisplayName(Class<? extends DataStream> distn) {
        if (distn == null)
            return null;
        
        for (int i = 0; i < _streamTypes.size(); i++) {
            DataStreamInfo info = (_streamTypes.elementAt(i));
            // Classes are compared with equals, so the same name loaded by another class loader
            // does not match.
            if (info._class.equals(distn))
                return info._displayName;
        }
        
        return null;
    }

    /**
     * Returns a String of names of all distributions currently held by the manager.
     *@return List of registered distributions.
     */
    public String[] getDisplayNames() {
        // A new array in alphabetical display-name order on every call.
        String[] dnames = new String[_streamTypes.size()];
        for (int i = 0; i < _streamTypes.size(); i++) {
            dnames[i] = (_streamTypes.elementAt(i))._displayName;
        }
        return dnames;
    }

    /**
     * Registers a distribution having the specified name and fully-qualified class path. The display name may vary. 
     * A display name need not be specified. If so, the class name is used for the display name. 
     * If the display name already exists, then the class path is used for the display name. If the class is already
     * registered then the display name is unchanged. If the class name is unspecified or does not exist, false is returned.
     * If the class name is already present in the register, then the registration is ignored.
     *
     *@param streamClassPath Full path of the distribution.
     *@param displayName Human-friendly name of the stream.
     *@return true if the distribution is registered and false otherwise.
     */
    public boolean register(String streamClassPath, String displayName) {
        // A null or empty path, or a class that cannot be found, returns false and registers
        // nothing.
        if (streamClassPath == null || streamClassPath.length() < 1)
            return false;
        
        Class<? extends DataStream> distnClass;
        try {
            distnClass = (Class<? extends DataStream>) Class.forName(streamClassPath);
        } catch (Exception e) {
            return false;
        }
        
        return register(distnClass, displayName);
    }

    /**
     *  Registers a distribution having the specified class and specified 
     *  display name. Returns false if the class is null. 
     * 
     *@param streamType Class reprensentation of the distribution.
     *@param displayName Human-friendly name of the stream.
     */
    public boolean register(Class<? extends DataStream> streamType, String displayName) {
        if (streamType == null)
            return false;
        
        String distnPath = streamType.getName();
        
        String dspName;
        // An empty display name falls back to the full class name.
        if (displayName == null || displayName.length() == 0)
            dspName = distnPath;
        else
            dspName = displayName;
        
        return _addDistn(dspName, distnPath, streamType);
    }

    /**
     *  Adds the data stream if it is not already present. The method always returns true.
     *
     *@param displayName Human-friendly name of the stream.
     *@param distnPath Full path of the distribution.
     *@param streamType Class interface implementing DataStream.
     *@return always true.
     */
    protected boolean _addDistn(String displayName, String distnPath, Class<? extends DataStream> streamType) {
        // A matching path anywhere in the list returns true without change, keeping the earlier
        // display name. A display-name clash switches the new name to the class path; for example,
        // another class offered as "Normal" is listed under its own class name.
        for (int i = 0; i < _streamTypes.size(); i++) {
            DataStreamInfo dInfo = (_streamTypes.elementAt(i));
            if (distnPath.equals(dInfo._path)) // Same path/class
                return true;
            
            if (displayName.equals(dInfo._displayName)) // Same name
            {
                displayName = distnPath;
            }
        }

        // Create new entry if none exists.
        DataStreamInfo newDInfo = new DataStreamInfo();
        newDInfo._displayName = displayName;
        newDInfo._path = distnPath;
        newDInfo._class = streamType;

        //Insert to preserve alphabetical ordering
        for (int i = 0; i < _streamTypes.size(); i++) {
            DataStreamInfo dInfo = _streamTypes.elementAt(i);
            if (displayName.compareTo(dInfo._displayName) < 0) {
                _streamTypes.insertElementAt(newDInfo, i);
                return true;
            }
        }
        
        //Insert at end
        _streamTypes.add(newDInfo);
        
        return true;
    }

    /**
     * Loads a set of system distributions supported by Simulation by loading the DataStream classes.
     */
    protected void loadSystemDistributions() {
        // Continuous Distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.Exponential", "Exponential");
        // Call order does not affect the listing, since _addDistn sorts by display name. A class
        // that fails to load is skipped silently, because register only returns false.
        register("com.ralnoro.analytics.simulation.datastream.distribution.Gamma", "Gamma");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Uniform", "Uniform");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Normal", "Normal");

        // Derived Continuous Distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.Erlang", "Erlang");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Triangular", "Triangular");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Weibull", "Weibull");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Lognormal", "Lognormal");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Beta", "Beta");
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB", "Johnson Bounded");
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU", "Johnson Unbounded");
        register("com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV", "Pearson Type V");

        // Discrete Distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.Binomial", "Binomial");
        register("com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform", "Discrete Uniform");
        register("com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial", "Negative Binomial");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Poisson", "Poisson");

        // Derived Discrete Distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.Geometric", "Geometric");
        register("com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI", "Pearson Type VI");

        // Other Distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare", "Chi-Square");
        register("com.ralnoro.analytics.simulation.datastream.file.SASNumericDataColumn", "SAS Data Column");

        // Empirical Distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical", "Discrete Empirical");
        register("com.ralnoro.analytics.simulation.datastream.distribution.Empirical", "Empirical");

        // Poisson Arrival Process distributions
        register("com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonCount", "NHPP Count");
        register("com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonRate", "NHPP Rate");
    }

    /**
     * Hook for loading user-defined distributions. This implementation does nothing.
     */
    protected void loadCustomDistributions() {
    }
}
