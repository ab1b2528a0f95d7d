package com.ralnoro.analytics.simulation.block.dataset.datasetwriter;

import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockException;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Writes a dataset to file specified by InputPort Policy
 * 
 */
@Experimental
public class DatasetWriter extends Block implements OutputFileAccess, SASServiceDependent
{
    public static final String BLOCK_NAME = "DatasetWriter";

    // In port names
    public static final String IN_DATA = "InData";
    public static final String IN_DATA_POLICY = "InPolicy";
    public static final String IN_SAVE_NOW = "InSaveNow";

    /* Messages */
    private static final String NO_DATAMODEL_MSG="no.datamodel.log.txt";
    private static final String FILE_EXISTS_MSG="file.already.exists.log.txt";
    
    private DataModel _dataModel;
    protected InPort _inSaveNow;
    protected InPort _inPolicy;
    private boolean _autoSave;
    private File _defaultFilePath;

    /**
     * Default constructor
     */
    public DatasetWriter()
    {
        this(BLOCK_NAME);
    }

    /**
     * Construct a named Dataset block
     * 
     * @param name
     */
    public DatasetWriter(String name)
    {
        super(name);
        initializeBlock();
    }

    protected void initializeBlock()
    {
        addInPort(new DefaultInPort(IN_DATA, new Port.ValueType("DataModel", DataModel.class)));
        addInPort(_inSaveNow = new DefaultInPort(IN_SAVE_NOW, Port.BOOLEAN));
        addInPort(_inPolicy = new DefaultInPort(IN_DATA_POLICY, Port.STRING));
    }

    /**
     * With an experiment attached, the file is set for the current run only and the default is
     * left alone. Without one, the file (or null) becomes the default that preRun and terminate
     * restore.
     */
    @Override
    public void setOutputFile(File file)
    {
        super.setOutputFile(file);

        // if there's an experiment, we're done
        if (getExperiment() != null)
            return;

        if (file != null)
            _defaultFilePath = file; // remember as the default output file
        else
            _defaultFilePath= null;
    }


    /**
     * Re-applies the remembered default so each run begins from the file chosen outside any
     * experiment.
     */
    @Override
    public void preRun()
    {
        super.preRun();

        // make sure we have a valid base dir to work from
        setOutputFile(_defaultFilePath);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.simulation.block.Block#start()
     */
    @Override
    public void start()
    {
        // Cleared first so a run without a DataModel on InData keeps none, rather than the
        // previous run's model.
        _dataModel = null;
        Object data = getInPort(DatasetWriter.IN_DATA).pull();
        if (data == null || !(data instanceof DataModel))
            return;        
        _dataModel=(DataModel) data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.simulation.block.Block#terminate()
     */
    @Override
    public void terminate()
    {
        // Undoes any per-run path set through InPolicy, leaving the default in place for the next
        // run.
        super.terminate();

        // restore output file to default dir
        setOutputFile(_defaultFilePath);
    }


    /**
     * Returns an empty array when no DataModel is held; otherwise the names are in variable index
     * order.
     */
    public String[] getDataVariableNames()
    {
        if (_dataModel == null) {
            return new String[0];
        }
    	int numVars = _dataModel.getNumVars();
    	Vector varNames = new Vector();
    	
    	for (int i = 0; i < numVars; i++) {
    	    varNames.add(_dataModel.getVarName(i));
    	}

    	int size = varNames.size();
    	String[] names = new String[size];
    	for (int i = 0; i < size; i++) {
    		names[i] = (String) varNames.elementAt(i);
    	}
    	
    	return names;
    }

    /**
     * This method provides support for direct dataflow for the dataset passing
     * through on this block.
     * 
     * @param msg
     *            passed in from an upper level port
     */
    @PortMessageHandler(portNames = { DatasetWriter.IN_DATA })
    public void onInData(Message msg)
    {
        // A null message means a direct call, so the value is read from the port instead of the
        // cookie. Values that are not a DataModel are ignored and no return type is set.
        if (msg == null || "push".equals(msg.getType())) {
            
            InPort inData = getInPort(DatasetWriter.IN_DATA);
            Object value = (msg == null)? inData.getValue() : msg.getCookie();
            
            if (value != null && value instanceof DataModel) {
            	
            	_dataModel= (DataModel) value;
                if (msg != null) {
                    msg.setReturnType("notify");
                }
            }
        }
        else if ("want_to_push".equals(msg.getType())) {
            msg.setReturnType("need_to_pull");
        }
        
    }

    /**
     * This method writes output to the output file.
     * 
     * @param msg from upper level port
     */
    @PortMessageHandler(portNames = { DatasetWriter.IN_SAVE_NOW })
    public void onInSaveNow(Message msg)
    {
        if (msg == null || "push".equals(msg.getType())) {
        	
        	// Only Boolean.FALSE or null suppresses the save. Any other value triggers it,
        	// including a non-Boolean object.
        	Object value = (msg == null)? _inSaveNow.getValue() : msg.getCookie(); 

        	if (value != null &&
        			!Boolean.FALSE.equals(value))
        	{
        		//if there is no DataModel
        		if(_dataModel==null)
        		{
        			//Pull the dataset. The preceding block hasnt been run
        			InPort inData = getInPort(DatasetWriter.IN_DATA);
        			// Pulls only when a source is connected. With no source, the model stays null
        			// and the error below applies.
        			if(inData.getSourcesCount() >0){
                		Object tmp = inData.pull();
                		_dataModel= (DataModel) tmp;        				
        			}
        			
        		}
        		//if there is still not DataModel log an error message.
            	if(_dataModel==null)
            	{
                	String logMsg = getResourceString(NO_DATAMODEL_MSG);
		            // Inside an experiment the problem is logged as SEVERE and the message gets no
		            // return type. Outside one, the call throws instead.
		            if (getExperiment() != null) {
		            	getExperiment().getLogger().log(
		            			new SimLogRecord(Level.SEVERE, logMsg,
		            					this));
		            	return;
		            }
		            throw new BlockException(logMsg);
            	}
            	//Fetch updates on the file name, but only if it is new.
            	if(_inPolicy.getConnectionCount() > 0){
            		Object tmp = _inPolicy.pull();
            		if(tmp != null){
            			String newFilePath = tmp.toString();
                		if((getOutputFile() == null) ||
                				(newFilePath.equals(getOutputFile().getPath()) == false))
                		{
                    		onInDataPolicy(null);        			
                		}
            		}
            	}
	
	            File file = getOutputFile();
	            /*
	             * If a file was not specified, it gets generated.
	             */
	            if(file == null || file.getName().trim().length() == 0){
	            	file = generateOutputFilePath();
	            }
	            
                try{
		            String alias=getServiceHostAlias();
		            
		            // only create local directories when not writing to a remote host
		            if ((alias==null || !"RemoteHost".equals(alias)))
		            {
		                File parentDir = file.getParentFile();
		                if ( (parentDir != null) && !parentDir.exists())
		                    parentDir.mkdirs();
		            }
		
		            saveFile(file);

                }
                catch(Exception ex)
                {
                    if (getExperiment() == null)
                        throw new BlockException(ex.getMessage());
                    getExperiment().getLogger()
                    .log(new SimLogRecord(Level.WARNING,
                     ex.getMessage(), this));
                }
	            
        	}
            // Also set when no save was requested.
            if (msg != null)
                msg.setReturnType("notify");
        }
        else if ("want_to_push".equals(msg.getType())) {
            // Refuses the push until a DataModel is held, so the sender does not wait on a save
            // that has nothing to write.
            if (_dataModel == null) {
                msg.setReturnType("reject");
            }
            else {
                msg.setReturnType("need_to_pull");
            }
        }
        
    }

    /**
     * This method provides support for upper level input for output file
     * 
     * @param msg
     *            passed in from an upper level port
     */
    @PortMessageHandler(portNames = { DatasetWriter.IN_DATA_POLICY })
    public void onInDataPolicy(Message msg)
    {
    	
        // Path resolution: with default "/out/run.sas7bdat", the value "a.sas7bdat" becomes
        // "/out/a.sas7bdat", while "sub/a.sas7bdat" is used as given. With no default, newFile
        // stays null and the output file is cleared even for a non-null value.
        if (msg == null || "push".equals(msg.getType()))
        {
            InPort inPolicy= getInPort(DatasetWriter.IN_DATA_POLICY);
            File newFile = null;
            
            Object value = (msg == null)? inPolicy.getValue() : msg.getCookie();            
            if (value != null) {
            	
            	String newFilePath = value.toString();

                //if we have a defaultFilePath, then this value spec is relative to that
                if (_defaultFilePath != null){
                    newFile = new File(newFilePath);
                    //if only a filename was specified, so prepend the defaultFilePath.
                    if(newFilePath.equals(newFile.getName()))
                    {
                    	newFile = new File(_defaultFilePath.getParentFile(), newFilePath);
                    }
                }
            }
            else {
                // A null policy value falls back to the default file, which may itself be null.
                if (_defaultFilePath != null) {
                    newFile = _defaultFilePath;
                }
            }
            
            setOutputFile(newFile);

            if (msg != null)
                msg.setReturnType("notify");
        }
        else if ("want_to_push".equals(msg.getType())) {
            msg.setReturnType("need_to_pull");
        }
    }
    
    public boolean getAutomaticSave()
    {
        return _autoSave;
    }

    public void setAutomaticSave(boolean automaticSave)
    {
        _autoSave = automaticSave;
    }
    
    
    /**
     * Writes whatever DataModel is currently held; the caller picks the file.
     */
    public void saveFile(File f) throws IOException{
        BlockUtilities.saveDatasetFile(this, _dataModel, f);
    }
}
