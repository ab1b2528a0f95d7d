package com.ralnoro.analytics.simulation.datastream;

import java.util.Vector;

/**
 * A class that manages the information for the built-in and user-included distributions
 *
 */
public final class DataStreamManager {
   
   /**
    * One registered stream type: its display name, its fully qualified class name and the class
    * itself.
    */
   private class DataStreamInfo {
      public String _displayName;
      public String _path;
      public Class<? extends DataStream> _class = null;
   }
   
   /**
    * Created when the class loads, so the built-in types are already registered before getInstance
    * first returns.
    */
   private static DataStreamManager _instance = new DataStreamManager();
   private Vector<DataStreamInfo> _streamTypes = new Vector<DataStreamInfo>();
   
   /**
    * Each new instance registers its own copy of the built-in types; its list is separate from the
    * one behind getInstance.
    */
   public DataStreamManager(){
      // Add the builtin distributions: General case of a data stream
      loadSystemDistributions();
      // add any custom/extended distributions
      loadCustomDistributions();
   }
   
   public static DataStreamManager getInstance(){
      return _instance;
   }
   
   /**
    * Returns the Class corresponding to the given name
    * 
    * @param distName string denoting the distribution name (can be distribution class)
    * @return Distribution class
    */
   public Class<? extends DataStream> getStreamType(String distName) {
      
      // Matches either the display name or the fully qualified class name, and the first match in
      // the sorted list wins.
      if(distName == null || distName.length() == 0)
         return null;
      for(int i=0; i< _streamTypes.size(); i++){
         DataStreamInfo distInfo = _streamTypes.elementAt(i);
         if(distInfo._displayName.equals(distName) || distInfo._path.equals(distName)){
            return distInfo._class;
         }
      }
      return null;
   }
   
   /**
    * Returns the display name corresponding to the given class representing a distribution 
    * 
    * @param distn the distribution whose name it obtains
    * @return string denoting the distribution name
    */
   public String getDisplayName(Class<? extends DataStream> distn) {
      String result = null;
      
      if(distn == null)
         return null;

      DataStreamInfo info = null;
      for(int i=0; i< _streamTypes.size(); i++){
         info = _streamTypes.elementAt(i);
         // Classes are compared by identity, and an unregistered class gives null.
         if(info._class.equals(distn)){
            result = info._displayName;
            break;
         }
      }
      return result;
   }
   
   /**
    * Returns array of strings denoting distribution display names
    * 
    * @return array of strings denoting distribution display names
    */
   public String[] getDisplayNames() {
      // Already sorted by display name, because _addDistn keeps the list ordered.
      String[] dnames = new String[_streamTypes.size()];
      for(int i=0; i< _streamTypes.size(); i++){
         dnames[i] = _streamTypes.elementAt(i)._displayName;
      }
      return dnames;
   }
   
   
   
   /**
    * Register a class as a distribution type
    * 
    * @param streamClassPath the full class name (including package) of the distribution
    * @param displayName the name to use when displaying this distribution. If null,
    *            will use the class name.
    *            
    * @return true if successful, false if it fails.
    */
   @SuppressWarnings("unchecked")
   public boolean register(String streamClassPath, String displayName) {
      
      if(streamClassPath == null || streamClassPath.length() < 1){
         return false;
      }
      
      Class<? extends DataStream> distnClass;
      try{
         // Any Exception while loading, such as an unknown class name, makes this return false.
         distnClass = (Class<DataStream>) Class.forName(streamClassPath);
      }catch(Exception e){
         return false;
      }
      return register(distnClass, displayName);
   }
   
   /**
    * Register a class as a distribution type
    * 
    * @param streamType the distribution Class
    * @param displayName the name to use when displaying this distribution. If null,
    *            will use the class name.
    *            
    * @return true if successful, false if it fails.
    */
   @SuppressWarnings("unchecked")
   public boolean register(Class<? extends DataStream> streamType, String displayName) {
      
      if(streamType == null)
         return false;
      
      String distnPath = streamType.getName();
      String dspName;
            
      // A null or empty display name falls back to the class name, so
      // "com.ralnoro.analytics.simulation.datastream.distribution.Gamma" would be shown as itself.
      if(displayName == null || displayName.length() == 0) {
         dspName = distnPath;
      } else {
        dspName = displayName;
      }
      
      return _addDistn(dspName, distnPath, streamType);
      
   }
   
   /**
    * Always returns true; a false result from register comes only from its own argument checks.
    */
   protected boolean _addDistn(String displayName, String distnPath, Class<? extends DataStream> streamType){
      
      // First make sure the name is not repeated
      DataStreamInfo dInfo = null;
      for(int i=0; i< _streamTypes.size(); i++){
         
         dInfo = _streamTypes.elementAt(i);
         
         // A class already registered keeps its first display name, and the later call still
         // reports success. A display name already used by another class makes the new entry use
         // its class name instead, so a second "Gamma" is listed under its full class name.
         if(distnPath.equals(dInfo._path)){ 
            // if distnPath repeated exit saying success
            // we will use 1st instance of Distribution
            return true; 
         } else if(displayName.equals(dInfo._displayName)){
            // Set Display name to classPath if there is a name conflict
            displayName = distnPath;
         }
      }
      
      // Create new DistributionInfo and insert
      // in alphabetical order by displayname
      DataStreamInfo newDInfo = new DataStreamInfo();
      newDInfo._displayName = displayName;
      newDInfo._path = distnPath;
      newDInfo._class = streamType;
      
      // Keeps the list sorted with String.compareTo, which is case sensitive, so uppercase names
      // sort before lowercase ones; an equal name goes after the existing entries.
      for(int i=0; i< _streamTypes.size(); i++) {
         dInfo = _streamTypes.elementAt(i);
         if(displayName.compareTo(dInfo._displayName) < 0) {
            // need to insert before this element
            _streamTypes.insertElementAt(newDInfo, i);
            return true;
         }
      }
      // the add will be at the end of list
      _streamTypes.add(newDInfo); 
      return true;
   }
   
   
   /**
    * Load the builtin Distributions 
    */
   protected void loadSystemDistributions(){
      // Continuous
      register("com.ralnoro.analytics.simulation.datastream.distribution.Exponential",
            "Exponential");
      // A class that cannot be found is silently skipped, because register returns false without
      // throwing. The order of these calls does not set the list order, which is alphabetical by
      // display name.
      register("com.ralnoro.analytics.simulation.datastream.distribution.Gamma",
            "Gamma");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Uniform",
            "Uniform");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Normal",
            "Normal");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Erlang",
            "Erlang");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Triangular",
            "Triangular");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Weibull",
            "Weibull");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Lognormal",
            "Lognormal");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Beta",
            "Beta");
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB",
            "Johnson Bounded"); //$NON-NLS-1$ //$NON-NLS-2$
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU",
            "Johnson Unbounded"); //$NON-NLS-1$ //$NON-NLS-2$
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSL",
            "Johnson Lognormal"); //$NON-NLS-1$ //$NON-NLS-2$
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV",
            "Pearson Type V");
      
      // Discrete
      register("com.ralnoro.analytics.simulation.datastream.distribution.Binomial",
            "Binomial");
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform",
            "Discrete Uniform"); //$NON-NLS-1$ //$NON-NLS-2$
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial",
            "Negative Binomial"); //$NON-NLS-1$ //$NON-NLS-2$
      register("com.ralnoro.analytics.simulation.datastream.distribution.Poisson",
            "Poisson");
      register("com.ralnoro.analytics.simulation.datastream.distribution.Geometric",
            "Geometric");
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI",
            "Pearson Type VI"); //$NON-NLS-1$ //$NON-NLS-2$
      
      register("com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare",
            "Chi-Square"); //$NON-NLS-1$ 
    
      // Register the various data file readers
      register("com.ralnoro.analytics.simulation.datastream.file.SASNumericDataColumn",
            "SAS Data Column"); //$NON-NLS-1$ 

      // empirical/defined data types
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical",
            "Discrete Empirical"); //$NON-NLS-1$ //$NON-NLS-2$
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.Empirical",
            "Empirical"); //$NON-NLS-1$ //$NON-NLS-2$

      // NHPP
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonCount",
            "NHPP Count"); //$NON-NLS-1$ //$NON-NLS-2$
      register(
            "com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonRate",
            "NHPP Rate"); //$NON-NLS-1$ //$NON-NLS-2$
      
   }
   
   /**
    * Load the extension Distributions 
    */
   protected void loadCustomDistributions(){
   }
}
