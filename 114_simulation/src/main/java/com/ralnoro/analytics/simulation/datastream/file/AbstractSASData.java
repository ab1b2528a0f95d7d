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
 * The AbstractSASData class is an abstract class to provide a base for reading data
 * from a SAS data set (.sas7bdat file), database, or SAS Scalable Performance Data
 * Server (SPDE).
 *
 * @see com.ralnoro.analytics.simulation.datastream
 *
 */
public abstract class AbstractSASData extends AbstractDataStream implements Updatable {
	/**
	 * The setter and getter are named by string, so renaming setFilePath or getFilePath must be
	 * mirrored here.
	 */
	@Deprecated
    @StreamParameter(name = AbstractSASData.FILE_PATH, valueType = String.class, setter = "setFilePath", getter = "getFilePath", usageHint = StreamParameter.UsageHint.FILE_LOCATION)
	public static final String FILE_PATH = "File Path";
	
	@Deprecated
    @StreamParameter(name = AbstractSASData.WHERE_CLAUSE, valueType = String.class, setter = "setWhereClause", getter = "getWhereClause")
    public static final String WHERE_CLAUSE = "Where Clause";

	@StreamParameter(name = AbstractSASData.LAZY_LOADING, valueType = boolean.class, setter = "setLazyLoading", getter = "isLazyLoading", usageHint = StreamParameter.UsageHint.BOOLEAN_VALUE)
    public static final String LAZY_LOADING = "Lazy Loading";

	@StreamParameter(name = AbstractSASData.RESET_UPDATED, valueType = boolean.class, setter = "setResetUpdated", getter = "getResetUpdated", usageHint = StreamParameter.UsageHint.BOOLEAN_VALUE)
    public static final String RESET_UPDATED = "Reset At Updated";

    /**
     * This is a local copy used by loadData(). getFilePath() reads the policy instead, and open()
     * copies the policy's path back into this field before loading.
     */
    private String _filePath;
    private String _whereClause;
    
    private DataModel _dataModel;
    /**
     * A value of -1 means no row has been read yet. Sampling treats any negative index as row 0.
     */
    private int _obsIndex  = -1;
    private boolean _isLazyLoading    = false;
    private boolean _isToResetUpdated = false;
    private boolean _isSampling = false;
    protected InputDataLoader _dataLoader;
    
    /**
     * Constructs an AbstractSASData object.
     */
    protected AbstractSASData() {
	}
    
    /**
     * Constructs an AbstractSASData object on the specified file.
     * @param filePath  the absolute path to the SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     */
    protected AbstractSASData(String filePath) {
        super();
        // setFilePath() reads the stream context's policy, so the context must already exist when
        // this constructor runs.
        setFilePath(filePath);
    }
    
    /**
     * Constructs an AbstractSASData object on the specified file and data filter.
     * @param filePath  the absolute path to the SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     * @param whereClause  the subsetting where clause to filter the data being read.
     */
    protected AbstractSASData(String filePath, String whereClause) {
        this(filePath);
        setWhereClause(whereClause);
    }

    /**
     * Builds a context with a file-based policy. The loader is created once and reused if the
     * context is rebuilt. It only loads when activated and reports failures as returned messages,
     * not exceptions.
     */
    protected StreamContext createStreamContext() {
        StreamContext context = new StreamContext(this);
        if (_dataLoader == null) {
	        _dataLoader = new InputDataLoader(this) {
	            public void activate(boolean toActivate) {
	                setActivated(toActivate);
	            }
	
	            public String loadData() {
	            	// An inactive loader (lazy loading outside a sample call) refuses to load and
	            	// says so.
	            	if (!isActivated()) return "Data loader not activated";
	            	try {
	            		AbstractSASData.this.loadData();
	            	} catch (Exception ex) {
	            		String errorMsg = ex.getMessage();
	            		// Messages already starting with "Can't load data ", as thrown by
	            		// loadData(), pass through unchanged. Any other message gets that prefix.
	            		if (!errorMsg.startsWith("Can't load data ")) {
	            			errorMsg = "Can't load data: ";
	            			// The path is added only if the message lacks it. For example, "Data
	            			// file '/d/x' does not exist." becomes "Can't load data: Data file
	            			// '/d/x' does not exist.".
	            			if (AbstractSASData.this.getFilePath() != null && ex.getMessage().indexOf(AbstractSASData.this.getFilePath()) < 0) {
	            				errorMsg += "' "+AbstractSASData.this.getFilePath()+"' ---- ";
	            			}
	            			errorMsg += ex.getMessage();
	            		}
	            		return errorMsg;
	            	}
	            	// A null return signals a successful load.
	            	return null;
	            }
	            
	            // This loader never serves values; reads go through the DataModel.
	            public double getDoubleValue(int varRoleIndex, int obsIndex) {
                    throw new UnsupportedOperationException();
	            }
	
	            public String getStringValue(int varRoleIndex, int obsIndex) {
                    throw new UnsupportedOperationException();
	            }
	            
	            public int getDataLength() {
                    throw new UnsupportedOperationException();
	            }
	        };
        }
        context.setInputLoader(_dataLoader);
        // Every cast to InputDataPolicy.FileBased in these classes depends on this script yielding
        // that policy type.
        String policyScript = "PolicyType==FileBased";
        context.setInputPolicy(InputDataPolicy.createPolicy(policyScript));
        // Subclasses add their variable to this requirement.
        context.setInputRequirement(new InputRequirement(false));
        return context;
    }
    
    /**
     * The open() method opens a SAS data set and loads its data reference.  It is
     * called before values are requested (by sample(), peek(), etc. methods).
     * When there are multiple trials, the open() method is called before starting
     * an individual trial. In the single trial case, the open() method is called
     * before the first values are requested.
     * <br><br>
     */
	public void open() {
        // Takes the path from the policy so a path set through the policy is the one loaded.
        _filePath = getFilePath();
        if (getStreamContext().getInputLoader() != null) {
            // The loader is active unless loading is lazy. A lazy open triggered by sample() or
            // peek() still activates it. This is settled before super.open() runs.
            getStreamContext().getInputLoader().activate(!isLazyLoading() || isSampling());
        }
		super.open();
	}

    /**
     * loads data into internal data model.
     */
    public void loadData() {
        // A path is required before any load.
        if (_filePath == null) throw new SimException("Data file not specified.");
        InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)getStreamContext().getInputPolicy();
        String hostAlias = policy != null ? policy.getServiceHostAlias() : null;
        // The existence check applies only without a service host alias. A bare path passes if it
        // exists as given or with ".jmp" or ".sas7bdat" appended; "/d/cars" passes when
        // "/d/cars.sas7bdat" exists.
        if (hostAlias == null || hostAlias.length() == 0) {
        	File file = new File(_filePath);
        	if (!file.exists() && !new File(file.getPath()+".jmp").exists() && !new File(file.getPath()+".sas7bdat").exists()) {
        		throw new SimException("Data file '"+_filePath+"' does not exist.");
        	}
        }
        try {
            _dataModel = loadDataModel();
        }
        catch (Exception ex) {
            // Don't error out at run time - may be read - write file.
        	if (!isLazyLoading() || isSampling()) {
                // Load failures are thrown only when not lazy or while sampling. Otherwise they
                // are swallowed and the data model keeps its prior value, possibly null. The
                // "Can't load data " prefix is recognised by the loader's message handling.
                throw new SimException("Can't load data '"+getFilePath()+"' --- "+ex.getMessage(), ex);
        	}
        }
    }
    
    /**
     * This method is package-private, so only classes in this package can implement it.
     */
    abstract DataModel loadDataModel() throws IOException;

	/**
	 * Reset the stream for another trial run.
	 */
	public void reset() {
		// This only rewinds the cursor and keeps the loaded data. close() drops both.
		_obsIndex  = -1;
	}

	/**
     * The close() method is called after a single trial is closed.  It is called
     * after values are returned in a trial (by sample(), peek() etc methods).
     * When there are multiple trials, the close() method is called after finishing
     * a trial. In the single trial case, the close() method is called after requesting
     * values in the completed trial.
	 */
	public void close() {
        // The next lazy sample() or peek() finds no model and reopens.
        _dataModel = null;
        _obsIndex  = -1;
	}

    /**
     * The update() method should be called whenever a stream backing fails or stream content
     * has changed.
     */
    public void update() {
    	try {
            InputDataLoader dataLoader = getStreamContext().getInputLoader();
	        // In lazy mode with the loader not yet active, and outside a sample call, the stream
	        // reopens instead of reading data directly.
	        if (!isSampling() && dataLoader != null && !dataLoader.isActivated()) {
	            if (_dataModel != null) _dataModel = null;
	            open();
	        } else {
	    		_dataModel = loadDataModel();
	    		// The cursor rewinds if requested or if the new data is shorter. For example, a
	    		// cursor at 7 with 5 new rows becomes -1.
	    		if (getResetUpdated() || _obsIndex >= _dataModel.getNumObs()) _obsIndex  = -1;
	        }
    	} catch (Exception ex) {
    		// Failures from open() or the reload are all reported under this message.
    		throw new SimException("Can't update data column '"+getFilePath()+"' --- "+ex.getMessage(), ex);
    	}
    }
    
    /**
     * Sets the path to a SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     * @param filePath the absolute path to the SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     */
    public void setFilePath(String filePath) {
        // Both the field and the policy are written, but getFilePath() returns the policy's value.
        _filePath = filePath;
        InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)getStreamContext().getInputPolicy();
        policy.setFilePath(filePath);
    }
    
    /**
     * Gets the absolute path to a SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     * @return the absolute path to a SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     */
    public String getFilePath() {
        InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)getStreamContext().getInputPolicy();
        return policy.getFilePath();
    }

    /**
     * Sets the subsetting where clause to filter the data being read.
     * @param whereClause the subsetting where clause to filter the data.
     */
    public void setWhereClause(String whereClause) {
        // getWhereClause() reads the policy, not this field.
        _whereClause = whereClause;
        InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)getStreamContext().getInputPolicy();
        policy.setWhereClause(whereClause);
    }

    /**
     * Gets the subsetting where clause to filter the data being read.
     * @return the subsetting where clause to filter the data being read.
     */
    public String getWhereClause() {
        InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)getStreamContext().getInputPolicy();
        return policy.getWhereClause();
    }

    /**
     * Sets the flag to initiate lazy loading where data is not loaded until a sample() or peek() call.
     * @param isLazyLoading a flag indicating lazy loading, where data is not loaded until a sample() or peek() call.
     */
    public void setLazyLoading(boolean isLazyLoading) {
        _isLazyLoading = isLazyLoading;
    }
    
    /**
     * Gets the flag indicating lazy loading, where data is not loaded until a sample() or peek() call.
     * @return the flag indicating lazy loading, where data is not loaded until a sample() or peek() call.
     */
    public boolean isLazyLoading() {
        return _isLazyLoading;
    }
    
    /**
     * Sets the flag indicating to reset to the first data row the next time stream is updated.
     * @param toReset the flag indicating to reset at next stream update.
     */
    public void setResetUpdated(boolean toReset) {
        _isToResetUpdated = toReset;
    }
    
    /**
     * Gets the flag indicating to reset to the first data row the next time stream is updated.
     * @return the flag indicating to reset at next stream update.
     */
    public boolean getResetUpdated() {
        return _isToResetUpdated;
    }

    /**
     * This is true only inside a sampleImpl() call. open() and loadData() use it so a lazy load
     * caused by sampling activates the loader and throws on failure.
     */
    protected void setSampling(boolean isSampling) {
        _isSampling = isSampling;
    }
    
    protected boolean isSampling() {
        return _isSampling;
    }
    
    public DataModel getDataModel() {
        return _dataModel;
    }
    
    /**
     * A data model must be loaded. An index past the end wraps to 0, so with 5 rows index 5
     * becomes 0.
     */
    protected void setObsIndex(int newIndex) {
        _obsIndex  = newIndex;
        if (_obsIndex >= _dataModel.getNumObs()) _obsIndex  = 0;
    }

    protected int getObsIndex() {
        return _obsIndex;
    }
}
