package com.ralnoro.analytics.simulation.datastream;

/** 
 * The context controls the generation of the stream.  This is specified
 * in terms of the stream requirements for InputData.  InputData may be 
 * missing or just not the from the correct source.  Policy indicates to
 * stream what to do in this case.<br>
 * <li> Does the stream have optional input requirement<br>
 * <li> What data does the stream need (variables - names, types and storage properties)<br>
 * <li> What to do if that data is missing because it is not present or due to an error<br>
 * <li> Policy for random number stream jump ahead<br>
 * 
 */
public class StreamContext {
	
    private DataStream _myStream;
    private InputRequirement _requirement;
    private InputDataPolicy _policy;
    private InputDataLoader _loader;
	
	/**
	 * The stream is fixed here; there is no setter for it.
	 */
	public StreamContext(DataStream myStream) {
		_myStream = myStream;
	}

	/** 
	 * Answer the datastream associated with this context.
	 */
	public DataStream getStream() {
		return _myStream;
	}
	
	/**
	 * Set the input requirement for the stream.
	 * @param inputRequirement
	 */
	public void setInputRequirement(InputRequirement inputRequirement) {	    
	    // The argument must not be null: the field is assigned first, then the back-link call is
	    // made on it.
	    _requirement = inputRequirement;
	    _requirement.setStreamContext(this);
	}
	
	/** 
	 * Answer the inputRequirement of the stream. 
	 */
	public InputRequirement getInputRequirement() {
		return _requirement;
	}
	
    /**
     * Set the input policy for the stream.
     * @param inputPolicy
     */
    public void setInputPolicy(InputDataPolicy inputPolicy) {
        // Same rule as the requirement: the field is replaced before the back-link, so null fails
        // after the assignment.
        _policy  = inputPolicy;
        _policy.setStreamContext(this);
    }

    /** 
     * Answer the inputPolicy of the stream. 
     */
    public InputDataPolicy getInputPolicy() {
        return _policy;
    }

	/**
	 * The loader also gets a back-link to this context, so it must not be null.
	 */
	public void setInputLoader(InputDataLoader inputLoader) {
		_loader = inputLoader;
		_loader.setStreamContext(this);
	}
	
	/** 
	 * Answer the inputLoader for the stream. 
	 */
	public InputDataLoader getInputLoader() {
		return _loader;
	}
}
