package com.ralnoro.analytics.simulation.datastream.file;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.datastream.AbstractDataStream;
import com.ralnoro.analytics.simulation.datastream.InputDataLoader;
import com.ralnoro.analytics.simulation.datastream.InputDataPolicy;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.Updatable;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;

/**
 * Abstract class which represents SAS file-based data streams.
 * This class provides implements the Updatable interface, it automatically 
 * connects to SAS data stream input loaders and policies when it is added
 * to an experiment.
 */
public abstract class AbstractSASData extends AbstractDataStream implements Updatable {

   /** 
    * Parameter String containing the file path for the file that contains the data stream.
    * @deprecated The {@link InputDataPolicy.FileBased#FILE_PATH} parameter should be used instead.
    */
   @Deprecated
   @StreamParameter
   (name="File Path", 
    valueType=String.class,
    setter="setFilePath",
    getter="getFilePath",
    usageHint=StreamParameter.UsageHint.FILE_LOCATION)   
   public static final String FILE_PATH = "File Path";

   /** 
    * Parameter String containing the where clause for the SAS data set.
    * @deprecated The {@link InputDataPolicy.FileBased#WHERE_CLAUSE} parameter should be used instead.
    */
   @Deprecated
   @StreamParameter
   (name="Where Clause", 
    valueType=String.class,
    setter="setWhereClause",
    getter="getWhereClause")   
   public static final String WHERE_CLAUSE = "Where Clause";

   /** 
    * Parameter String containing the lazy loading property for the SAS data set.
    * Lazy loading is true if data set should be loaded only when required and
    * false if data set should be loaded in open() call.
    */
   @StreamParameter
   (name="Lazy Loading", 
    valueType=boolean.class,
    setter="setLazyLoading",
    getter="isLazyLoading",
    usageHint=StreamParameter.UsageHint.BOOLEAN_VALUE)   
   public static final String LAZY_LOADING = "Lazy Loading";
   
   /** 
    * Parameter String containing the reset updated property for the SAS data set.
    * Reset updated is true if the current row of the SAS data set should reset
    * to start after being updated.
    * @deprecated
    */
   @Deprecated
   @StreamParameter
   (name="Reset At Updated", 
    valueType=boolean.class,
    setter="setResetUpdated",
    getter="getResetUpdated",
    usageHint=StreamParameter.UsageHint.BOOLEAN_VALUE)   
   public static final String RESET_UPDATED = "Reset At Updated";
   
   /**
    * Snapshot of the file path taken in open(). loadData reads this snapshot rather than the live
    * policy, and reset compares the two to detect a changed path.
    */
   private String _loadedFilePath;
   
   /**
    * Kept alongside the policy. getWhereClause reads from the policy, not from this field.
    */
   private String _whereClause;

   private DataModel _dataModel;

   /**
    * -1 means no row has been sampled yet. Samplers treat any negative index as row 0.
    */
   private int _obsIndex = -1;

   private boolean _isLazyLoading = false;

   private boolean _isToResetUpdated = false;
   
   /**
    * True only while a sample or peek is running. It makes open() and loadData load data even when
    * lazy loading is on.
    */
   private boolean _isSampling = false;
   
   /** 
    * InputDataLoader for SAS data sets.
    */
   protected InputDataLoader _dataLoader;
   
   /**
    * Default constructor.
    */
   protected AbstractSASData() {
   }
   
   /**
    * Constructor that sets the file path.
    * 
    * @param filePath The following file path could be specified:
    *    <ul>
    *    <li>For regular local file: &lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Unix machine name: &lt;@machineName&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Windows machine name: &lt;\\machineName&gt;\&lt;path&gt;\&lt;file_name.ext&gt;
    *    <li>For WebDAV resource: &lt;http(s)://&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For SAS Foundations Services resource: &lt;/services URI&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    </ul>
    */
   protected AbstractSASData(String filePath) {
      setFilePath(filePath);
   }
   
   /**
    * Constructor that sets the file path and where clause.
    * @param filePath The following file path could be specified:
    *    <ul>
    *    <li>For regular local file: &lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Unix machine name: &lt;@machineName&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Windows machine name: &lt;\\machineName&gt;\&lt;path&gt;\&lt;file_name.ext&gt;
    *    <li>For WebDAV resource: &lt;http(s)://&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For SAS Foundations Services resource: &lt;/services URI&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    </ul>
    * @param whereClause The where clause to apply to the input data.
    */
   protected AbstractSASData(String filePath, String whereClause) {
      this(filePath);
      setWhereClause(whereClause);
   }

   @Override
   protected StreamContext createStreamContext() {
      StreamContext context = new StreamContext(this);
      // The loader is created once and reused if the stream context is created again.
      if(_dataLoader == null) {
         _dataLoader = new InputDataLoader(this) {            
            // activate only records the flag. loadData below checks it.
            public void activate(boolean toActivate) {
               setActivated(toActivate);
            }
            public String loadData() {
               // An inactive loader skips loading and reports a message instead of throwing.
               if(!isActivated()) {
                  return "Data loader not activated";
               }               
               // Loader contract: return null on success, otherwise an error text.
               try { // return null if success
                  AbstractSASData.this.loadData();
                  return null;
               }
               catch(Exception ex) {
                    String errorMsg = ex.getMessage();
                  // Messages that already carry the "Can't load data" prefix pass through
                  // unchanged. Others get the prefix, plus the file path if the message does not
                  // already contain it.
                  if(!errorMsg.startsWith("Can't load data ")) {
                     errorMsg = "Can't load data: ";
                     if(AbstractSASData.this.getFilePath() != null && ex.getMessage().indexOf(
                           AbstractSASData.this.getFilePath()) < 0)
                     {
                        errorMsg += "' " + AbstractSASData.this.getFilePath()
                        + "' ---- ";
                     }
                     errorMsg += ex.getMessage();
                  }
                  //caught exception message returned
                  return errorMsg;
               }
            }
            // This loader only drives loading. Value access through it is unsupported.
            public double getDoubleValue(int varRoleIndex, int obsIndex)  {
               throw new UnsupportedOperationException();
            }
            public String getStringValue(int varRoleIndex, int obsIndex)  {
               throw new UnsupportedOperationException();
            }
            public int getDataLength() {
               throw new UnsupportedOperationException();
            }
         };
      }
      context.setInputLoader(_dataLoader);
      // The accessors below cast the input policy to InputDataPolicy.FileBased, so they depend on
      // this policy type.
      String policyScript = "PolicyType==FileBased";
      context.setInputPolicy(InputDataPolicy.createPolicy(policyScript));
      context.setInputRequirement(new InputRequirement(false));
      return context;
   }
   
   /**
    * Open this data stream so the caller can sample values from it.
    * If data is set to lazy loading the data 
    * will not be loaded this way.
    */
   public void open() {
      // Take the path snapshot before activation, because loadData throws if the snapshot is null.
      _loadedFilePath = getFilePath();
      if(getStreamContext().getInputLoader() != null) {
         // A lazy-loading stream leaves its loader inactive at open(). The loader is activated
         // only when open() is reached from inside a sample or peek.
         getStreamContext().getInputLoader().activate(!isLazyLoading() || isSampling());
      }
      // After reopening, a saved row index that is beyond the current row count is sent back to
      // the start.
      int savedObsIndex = _obsIndex;
      super.open();
      _obsIndex = savedObsIndex; // preserve obsIndex across super.open()
      if(_dataModel != null && _obsIndex >= _dataModel.getNumObs()) {
         _obsIndex = -1;
      }
   }
   
   /**
    * Loads data from file.
    */
   public void loadData() {
      if(_loadedFilePath == null) {
         throw new SimException("Data file not specified.");
      }
      // The policy's service host alias decides whether the local file check applies.
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      String hostAlias = (policy != null) ? policy.getServiceHostAlias() : null;
      // With no host alias the path is treated as local. It is accepted if it exists as given, or
      // with ".jmp" or ".sas7bdat" appended.
      if(hostAlias == null || hostAlias.length() == 0) {
         File file = new File(_loadedFilePath);
         if(!file.exists() && !new File(file.getPath() + ".jmp").exists() &&
               !new File(file.getPath() + ".sas7bdat").exists())
         {
            throw new SimException("Data file '" + _loadedFilePath+ "' does not exist.");
         }
      }
      try {
         _dataModel = loadDataModel();
      } catch(Exception ex) {
         // a failed load is ignored while lazy loading outside of sampling
         if(isLazyLoading() && !isSampling()) {
            return;
         }
         throw new SimException("Can't load data '" + getFilePath() + "' --- " +
               ex.getMessage(), ex);
      }
   }

   /**
    * Creates DataModel object to hold the SAS data 
    * @return Instance of DataModel object.
    */
   abstract DataModel loadDataModel() throws IOException;
   
   /**
    * Reset stream. Set it into it initial state that it should be right after
    * the open() method is called.
    */
   public void reset() {
      InputDataPolicy.FileBased inputPolicy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      // Reload only when data is already loaded and the policy's path differs from the snapshot
      // taken at open().
      if(_dataModel != null && inputPolicy != null)
      {
         // check if using a different file path than loaded before
         if(_loadedFilePath != null && !_loadedFilePath.equals(inputPolicy.getFilePath())) {
            update(); //Update with the new file path
         }
      }
      // Every reset starts again from before the first row.
      _obsIndex = -1;
   }

   /**
    * close data stream. Since file-based input streams do not
    * require cleanup, this method clears the data model.
    */
   public void close() {
      // Dropping the model means the next open or lazy sample has to reload the data.
      _dataModel = null;
      _obsIndex = -1;
   }
   
   /**
    * Update method for synchronizing this data stream.  This 
    * method reloads the data stream if it is already loaded.
    */
   public void update() {
      try {
         InputDataLoader dataLoader = getStreamContext().getInputLoader();
         // For a lazy stream not inside a sample, drop the model and reopen, so the data stays
         // unloaded until first sampled. Otherwise reload immediately.
         if(!isSampling() && dataLoader != null && !dataLoader.isActivated()) {
            if(_dataModel != null) {
               _dataModel = null;
            }
            open();
         }
         else {
            _dataModel = loadDataModel();
         }
         // restart from the first row if requested or if the row is out of range
         if(getResetUpdated()) {
            _obsIndex = -1;
         }
         else {
            if(_dataModel != null && _obsIndex >= _dataModel.getNumObs()) {
               _obsIndex = -1;
            }
         }
      }
      catch (Exception ex) {
         // Any failure, including one from open(), is rethrown wrapped with the file path.
         throw new SimException(
               "Can't update data column '" + getFilePath() +
               "' --- " + ex.getMessage(), ex);
      }
   }

   /**
    * Set path to SAS Dataset.  
    * @param path to SAS Dataset.  The following file path could be specified:
    *    <ul>
    *    <li>For regular local file: &lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Unix machine name: &lt;@machineName&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Windows machine name: &lt;\\machineName&gt;\&lt;path&gt;\&lt;file_name.ext&gt;
    *    <li>For WebDAV resource: &lt;http(s)://&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For SAS Foundations Services resource: &lt;/services URI&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    </ul>
    */
   public void setFilePath(String path) {
      // get the input policy and set the filePath
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      // Constructors call this, so the stream context and its file-based policy must already exist
      // during construction.
      policy.setFilePath(path);
   }

   /**
    * Get path to SAS Dataset.
    * @return path to SAS Dataset.
    */
   public String getFilePath() {
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      return policy.getFilePath();
   }

   /**
    * Set the where clause for the SAS Dataset.
    * @param clause where clause
    */
   public void setWhereClause(String clause) {
      // The field is kept, but getWhereClause reads the value back from the policy.
      _whereClause = clause;
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      policy.setWhereClause(clause);
   }

   /**
    * Get the where clause for the SAS Dataset.
    * @return where clause.
    */
   public String getWhereClause() {
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      return policy.getWhereClause();
   }

   /**
    * Set the lazy loading property for this stream.  Lazy loading is true
    * if data set should be loaded only when required and false if data set
    * should be loaded in open() call.
    * @param isLazyLoading lazy loading property.
    */
   public void setLazyLoading(boolean isLazyLoading) {
      _isLazyLoading = isLazyLoading;
   }

   /**
    * Get the lazy loading property for this stream.  Lazy loading is true
    * if data set should be loaded only when required and false if data set
    * should be loaded in open() call.
    * @return lazy loading property.
    */
   public boolean isLazyLoading() {
      return _isLazyLoading;
   }

   /**
    * Set the reset updated property for this stream.  Reset updated is true
    * if the current row of the SAS data set should reset to start after
    * being updated.
    * @param toReset reset updated property.
    */   
   public void setResetUpdated(boolean toReset) {
      _isToResetUpdated = toReset;
   }

   /**
    * Get the reset updated property for this stream. Reset updated is true
    * if the current row of the SAS data set should reset to start after
    * being updated.
    * @return reset updated property.
    */
   public boolean getResetUpdated() {
      return _isToResetUpdated;
   }

   /**
    * Set the IsSampling property for this stream.  IsSampling is true
    * while a value is being sampled or peeked from this stream.
    * @param isSampling sampling property.
    */
   protected void setSampling(boolean isSampling) {
      _isSampling = isSampling;
   }

   /**
    * Get the IsSampling property for this stream.  IsSampling is true
    * while a value is being sampled or peeked from this stream.
    * @return sampling property.
    */
   protected boolean isSampling() {
      return _isSampling;
   }
   
   /**
    * Gets the DataModel object for SAS data.
    * @return DataModel object
    */
   public DataModel getDataModel() {
      return _dataModel;
   }

   /**
    * Assign the next data index for sampling. 
    * @param newIndex next row index; wraps to 0 past the last row.
    */
   protected void setObsIndex(int newIndex) {
      // Requires a loaded data model. An index at or past the row count wraps to 0; for example,
      // with 5 rows, 5 becomes 0.
      _obsIndex = newIndex;
      if (_obsIndex >= _dataModel.getNumObs()) {
         _obsIndex = 0;
      }
   }

   /**
    * Gets the next row number for sampling value from the SAS data set.
    * @return Next row number.
    */
   protected int getObsIndex() {
      return _obsIndex;
   }
   
}
