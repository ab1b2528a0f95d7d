package com.ralnoro.analytics.simulation.block.program;

import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.io.File;

/**
 * Block that generates a report about queues and servers. Before submitting its SAS code, it prepends
 * libname statements for the queue and server data locations pulled from its input ports.
 * 
 * @see #onInSubmitCode(Object)
 */
@Experimental
public class QueueServerReport extends SASCode{
    /**
     * Name of this block
     */
    public static final String BLOCK_NAME = "QueueServerReport";
    
    /**
     * The IN port that receives the location of the queue data, declared as the SAS library Queue.
     */
    public static final String IN_QUEUE_DATA_LOCATION = "InQueueData";
    
    /**
     * The IN port that receives the location of the server data, declared as the SAS library Server.
     */
    public static final String IN_SERVER_DATA_LOCATION = "InServerData";

    /**
     * String displayed in trace file when SAS code is successfully submitted
     * to the SAS service center. Value is {@value}.
     */
    public static final String SUCCESS_SUBMITTING_CODE_MSG = 
        "success.submitting.code.trace.txt";
    
    /**
     * String displayed in trace file when failed to submit SAS code to the
     * SAS service center. Value is {@value}.
     */
    public static final String FAILURE_SUBMITTING_CODE_MSG =
        "failure.submitting.code.trace.txt";
    
    /**
     * String displayed in trace file when it's going to write queue data to a
     * specified location. Value is {@value}.
     */
    public static final String QUEUE_DATA_LOCATION_MSG = 
        "queue.data.location.trace.txt";
    
    /**
     * String displayed in trace file when it's going to write server data to a
     * specified location. Value is {@value}.
     */
    public static final String SERVER_DATA_LOCATION_MSG =
        "server.data.location.trace.txt";


    protected InPort _inQueueData ;
    protected InPort _inServerData;

    private String _queueData;
    
    private String _serverData;
	
	/**
	 * Creates a <tt>QueueServerReport</tt> block with its default name.
	 */
	public QueueServerReport(){
		this(BLOCK_NAME);
	};

	/**
	 * Creates a <tt>QueueServerReport</tt> block with the specified name.
	 * @param name the block name
	 */
	public QueueServerReport(String name){
		super(name);
        // The data-location port inherited from SASCode is renamed, so this block has no
        // InDataLocation port. The server port is placed right after it.
        _inQueueData = getInPort(IN_DATA_LOCATION);
        _inQueueData.setId(IN_QUEUE_DATA_LOCATION);
        _inServerData = new DefaultInPort(IN_SERVER_DATA_LOCATION, Port.STRING);
        addInPortAfter(_inServerData, _inQueueData);
	}
	
    /**
     * Prepends one libname statement for each port that gives a non-null value, then stores the
     * result as the code. With both ports set, the code becomes "libname Queue '<abs>';libname
     * Server '<abs>';" followed by the previous code. Because the result replaces the stored code,
     * the next call prepends to it again.
     */
    protected void updateSASCode(){
        if(getSASCode() == null){
            return;
        }
        
        StringBuffer newCode = new StringBuffer();
        Object value = _inQueueData.pull();
        if ( value!=null ) {
            // The path is made absolute against the working directory before SAS sees it.
            _queueData = new File( value.toString( ) ).getAbsolutePath();
            if(getExperiment().getTracer().isEnabled()){
                getExperiment().getTracer().trace(this, 
                    getResourceString(QUEUE_DATA_LOCATION_MSG, _queueData), _queueData);
            }
            // The path is placed inside single quotes, with any single quote in it doubled.
            newCode.append("libname Queue '"+_queueData.replace("'", "''")+"';");
        }
        value = _inServerData.pull();
        if (value!=null) {
            _serverData = new File( value.toString( ) ).getAbsolutePath();
            if(getExperiment().getTracer().isEnabled()){
                getExperiment().getTracer().trace(this, 
                    getResourceString(SERVER_DATA_LOCATION_MSG, _serverData), _serverData);
            }
            newCode.append("libname Server '"+_serverData.replace("'", "''")+"';");
        }
        if (newCode.length()>=0){
            newCode.append(getSASCode());
            super.updateSASCode(newCode.toString());
        }
    }
	
	protected boolean submitSASCode(){
	    // Must run before the super call so that the libname lines are part of the submitted code.
	    updateSASCode();
        boolean returnValue = super.submitSASCode();
        if(getExperiment().getTracer().isEnabled()){
            if(returnValue){
                getExperiment().getTracer().trace(this, 
                    getResourceString(SUCCESS_SUBMITTING_CODE_MSG));
            }else{
                getExperiment().getTracer().trace(this, 
                    getResourceString(FAILURE_SUBMITTING_CODE_MSG));
            }
        }
        return returnValue;
    }
}
