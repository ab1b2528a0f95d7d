package com.ralnoro.analytics.simulation.datastream;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The DataStreamManager provides a centralized location for registration of
 * DataStream classes (and associated display names).
 */
public final class DataStreamManager
{
    /**
     * One registered stream type: its display name, its class name and the class itself.
     */
    private class DataStreamInfo
    {
        public String _displayName;
        public String _path;
        public Class<? extends DataStream> _class = null;
    }
    
    /**
     * Maps display names to localized labels. Only loadSystemDistributions fills it, and every
     * instance that is built puts the same entries again.
     */
    public static final Hashtable<String,String> DIST_NAME_TO_LABEL = new Hashtable<>();
    /**
     * These static fields must stay in this order. The constructor behind _instance uses bundle
     * and DIST_NAME_TO_LABEL, so they have to be set before _instance.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(DataStreamManager.class.getName());
    private static DataStreamManager _instance = new DataStreamManager();
    /**
     * Kept in ascending order of display name, with no two entries sharing a class name.
     */
    private Vector<DataStreamInfo> _streamTypes;

    /**
     * DataStreamManager Constructor: This class should be accessed through getInstance.
     */
    public DataStreamManager()
    {
        _streamTypes = new Vector<>();
        
        loadSystemDistributions();
        loadCustomDistributions();
    }

    /**
     * getInstance: Return an instance of DataStreamManager
     * @return    DataStreamManager - A reference to a unique instance of the DataStreamManager
     */
    public static DataStreamManager getInstance()
    {
       return _instance;
    }

    /**
    * getStreamType: Return the DataStream type associated with the given name.
    * @param   distName - The fully qualified id (i.e., Class path) or hierarchical
    *          display name of the requested DataStream
    * @return  Class - The DataStream type associated with the given name
    */
    public Class<? extends DataStream> getStreamType(String distName)
    {
        // Null or empty names return null rather than matching anything.
        if ( distName == null || distName.length() == 0)
        {
            return null;
        }
        for ( int i = 0; i < _streamTypes.size(); i++ )
        {
            DataStreamInfo distInfo = _streamTypes.elementAt(i);
                // Display names and class names are both matched ignoring case. The first match in
                // sorted order wins.
                if ((distInfo._displayName.equalsIgnoreCase(distName)) ||
                    (distInfo._path.equalsIgnoreCase(distName) ))
                {
                    return distInfo._class;
                }
        }
        return null;
    }

    /**
     * getDisplayName: Return the display name associated with a DataStream type
     * @param   distn - The DataStream type
     * @return  String - The associated display name
     */
    public String getDisplayName(Class<? extends DataStream> distn)
    {
        if (distn == null)
        {
             return null;
        }

        for ( int i = 0; i < _streamTypes.size(); i++ )
        {
            DataStreamInfo info = _streamTypes.elementAt(i);
            // An unregistered class gives null.
            if (info._class.equals(distn))
            {
                return info._displayName;
            }
        }
        return null;
    }

    /**
     * getDisplayNames: Get a list of all registered distribution display names
     * @return    String[] - An array that contains an entry for each registered DataStream
     */
    public String[] getDisplayNames()
    {
        // A new array on each call, in the same sorted order as the registry.
        String[] dnames = new String[_streamTypes.size()];
        for ( int i = 0; i < _streamTypes.size(); i++ )
        {
            dnames[i] = _streamTypes.elementAt(i)._displayName;
        }
        return dnames;
    }

    /**
     * register: Calls _addDistn to register a new DataStream.
     * @param   streamClassPath - The path to the class implementing the new DataStream type
     * @param   displayName - The hierarchical name used to present this DataStream type to the end user
     * @return  boolean - True if the new DataStream type successfully registered. False otherwise.
     */
    public boolean register(String streamClassPath, String displayName)
    {
        // Null or empty names are rejected before any class loading.
        if (streamClassPath == null || streamClassPath.length() < 1)
        {
            return false;
        }
        Class<? extends DataStream> distnClass;
        try
        {
             distnClass = (Class<? extends DataStream>) Class.forName(streamClassPath);
        }
        catch ( Exception e )
        {
            return false;
        }
        return register( distnClass, displayName);
    }

    /**
     * register: Call _addDistn to perform a registration of a new DataStream
     * @param   streamType - The class implementing the new DataStream type
     * @param   displayName - The hierarchical name used to present this DataStream type to the end user
     * @return  boolean - True if the new DataStream type successfully registered. False otherwise.
     */
    public boolean register(Class<? extends DataStream> streamType, String displayName)
    {
        if (streamType == null)
        {
            return false;
        }
        String distnPath = streamType.getName();
        String dspName;
        // An empty display name falls back to the class name, for example
        // "com.ralnoro.analytics.simulation.datastream.distribution.Gamma".
        if ((displayName == null) || (displayName.length() == 0))
        {
            dspName = distnPath;
        }
        else
        {
            dspName = displayName;
        }
        return _addDistn( dspName, distnPath, streamType );
    }

    /**
     * _addDistn: Format the distribution information and add it to the registration object
     * @param   displayName - The name used to present this DataStream type to the end user
     * @param   distnPath - The class name of this DataStream
     * @param   streamType - The class implementing the new DataStream type
     * @return  boolean - Always true, also when the DataStream is already registered.
     */
    protected boolean _addDistn( String displayName, String distnPath, Class<? extends DataStream> streamType)
    {
        // insert into the vector using displayName as a key
        for (int i = 0; i < _streamTypes.size(); i++)
        {
            DataStreamInfo dInfo = _streamTypes.elementAt(i);
            // Registering the same class again leaves the existing entry as it is and still
            // returns true.
            if (distnPath.equals(dInfo._path))
            {
                // Distribution already registered
                return true;
            }
            // When the name clashes, the class name becomes the display name, and later entries
            // are compared against it. For example, registering a.b.X as "Normal" while "Normal"
            // is taken stores it as "a.b.X".
            if (displayName.equals(dInfo._displayName))
            {
                // This display name is already used, lets use its class name
                displayName = distnPath;
            }
        }
        DataStreamInfo newDInfo = new DataStreamInfo();
        newDInfo._displayName = displayName;
        newDInfo._path = distnPath;
        newDInfo._class = streamType;

        // go through the list, find one that is bigger, and insert before it
        for (int i = 0; i < _streamTypes.size(); i++)
        {
            DataStreamInfo dInfo = _streamTypes.elementAt(i);
            // This uses case-sensitive compareTo, so uppercase names sort before lowercase ones
            // ("Zeta" comes before "beta"). The new entry goes after any entry with an equal name.
            if (displayName.compareTo(dInfo._displayName) < 0)
            {
                _streamTypes.insertElementAt(newDInfo, i);
                return true;
            }
        }
        // Nothing in the vector bigger than me, so add at the end
        _streamTypes.add(newDInfo);
        return true;
    }

    /**
     * loadSystemDistributions: Load the SAS provided DataStream types
     */
    protected void loadSystemDistributions()
    {
        // Each register call is paired with a label whose key must equal its display name. The
        // register result is ignored, so a label is added even if the class fails to load. A
        // missing bundle key throws MissingResourceException during class initialisation.
        register("com.ralnoro.analytics.simulation.datastream.distribution.Exponential", "Exponential");
        DIST_NAME_TO_LABEL.put("Exponential", bundle.getString("Exponential.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Gamma", "Gamma");
        DIST_NAME_TO_LABEL.put("Gamma", bundle.getString("Gamma.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Uniform", "Uniform");
        DIST_NAME_TO_LABEL.put("Uniform", bundle.getString("Uniform.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Normal", "Normal");
        DIST_NAME_TO_LABEL.put("Normal", bundle.getString("Normal.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Erlang", "Erlang");
        DIST_NAME_TO_LABEL.put("Erlang", bundle.getString("Erlang.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Triangular", "Triangular");
        DIST_NAME_TO_LABEL.put("Triangular", bundle.getString("Triangular.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Weibull", "Weibull");
        DIST_NAME_TO_LABEL.put("Weibull", bundle.getString("Weibull.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Lognormal", "Lognormal");
        DIST_NAME_TO_LABEL.put("Lognormal", bundle.getString("Lognormal.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Beta", "Beta");
        DIST_NAME_TO_LABEL.put("Beta", bundle.getString("Beta.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB", "Johnson Bounded");
        DIST_NAME_TO_LABEL.put("Johnson Bounded", bundle.getString("Johnson.Bounded.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU", "Johnson Unbounded");
        DIST_NAME_TO_LABEL.put("Johnson Unbounded", bundle.getString("Johnson.Unbounded.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSL", "Johnson Lognormal");
        DIST_NAME_TO_LABEL.put("Johnson Lognormal", bundle.getString("Johnson.Lognormal.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV", "Pearson Type V");
        DIST_NAME_TO_LABEL.put("Pearson Type V", bundle.getString("Pearson.Type.V.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Binomial", "Binomial");
        DIST_NAME_TO_LABEL.put("Binomial", bundle.getString("Binomial.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform", "Discrete Uniform");
        DIST_NAME_TO_LABEL.put("Discrete Uniform", bundle.getString("Discrete.Uniform.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial", "Negative Binomial");
        DIST_NAME_TO_LABEL.put("Negative Binomial", bundle.getString("Negative.Binomial.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Poisson", "Poisson");
        DIST_NAME_TO_LABEL.put("Poisson", bundle.getString("Poisson.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Geometric", "Geometric");
        DIST_NAME_TO_LABEL.put("Geometric", bundle.getString("Geometric.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI", "Pearson Type VI");
        DIST_NAME_TO_LABEL.put("Pearson Type VI", bundle.getString("Pearson.Type.VI.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare", "Chi-Square");
        DIST_NAME_TO_LABEL.put("Chi-Square", bundle.getString("Chi-Square.label"));
        register("com.ralnoro.analytics.simulation.datastream.file.SASNumericDataColumn", "SAS Data Column");
        DIST_NAME_TO_LABEL.put("SAS Data Column", bundle.getString("SAS.Data.Column.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical", "Discrete Empirical");
        DIST_NAME_TO_LABEL.put("Discrete Empirical", bundle.getString("Discrete.Empirical.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.Empirical", "Empirical");
        DIST_NAME_TO_LABEL.put("Empirical", bundle.getString("Empirical.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonCount", "NHPP Count");
        DIST_NAME_TO_LABEL.put("NHPP Count", bundle.getString("NHPP.Count.label"));
        register("com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonRate", "NHPP Rate");
        DIST_NAME_TO_LABEL.put("NHPP Rate", bundle.getString("NHPP.Rate.label"));
    }

    /**
     * loadCustomDistributions: Load user-defined distributions. Currently none are loaded.
     */
    protected void loadCustomDistributions()
    {}
}
