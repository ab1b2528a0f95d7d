package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance of this class specifies the basic information to maintain a 
 * job object, including a set of attributes that are meaningful to the particular 
 * job being submitted.
 */
public class JobSpec implements Serializable {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 16448L;

    protected String _jobId;
    protected String _waitOnJobId;
    protected String _waitOnJobType;
    protected String _jobName;
    protected String _jobType;
    protected String _jobLocale;
    protected String _userId;
    protected String _subjectId;
    protected String _subjectType;
    protected String _applicationName;
    protected String _runCode; 
    protected boolean _isRunCodeOverridden; 
    /**
     * Starts false and changes only through setIsMatched; no comparison method here sets it.
     */
    protected boolean _isMatched = false; 
    /**
     * Each instance gets its own map. getJobAttributes hands out this same map, so changes made
     * through it show up here.
     */
    private Map<String, Object> _jobSpecificAttributes = new HashMap<String, Object>();

    
    /**
     * Constructs a <code>JobSpec</code> instance. 
     * @param jobId the job id
     * @param waitOnJobId the job id to wait on
     * @param waitOnJobType the type of job to wait on
     * @param jobName the job name
     * @param jobType the job type
     * @param jobLocale the job locale code
     * @param userId the user id
     * @param subjectId the subject id
     * @param subjectType the subject type
     * @param applicationName the application name
     * @param runCode the user defined run code associated with the job
     */
    public JobSpec(String jobId, String waitOnJobId, String waitOnJobType, String jobName, String jobType, String jobLocale, String userId, String subjectId, String subjectType, String applicationName, String runCode) {
        this._jobId = jobId;
        this._waitOnJobId = waitOnJobId;
        this._waitOnJobType = waitOnJobType;
        this._jobName = jobName;
        this._jobType = jobType;
        this._jobLocale = jobLocale;
        this._userId = userId;
        this._subjectId = subjectId;
        this._subjectType = subjectType;
        this._applicationName = applicationName;
        this._runCode = runCode;
    }

    /**
     * Compares two <code>JobSpec</code> instances for equality.
     * @param spec the job spec to compare
     * @return boolean <code>true</code> if the jobSpec object is the same as the obj argument; <code>false</code> otherwise.
     */
    @Override
	public boolean equals(Object spec) {
    	// Identity is the job id alone, compared without regard to case. Name, type, run code and
    	// attributes are ignored. This instance's job id must be non-null when the argument is a
    	// JobSpec. A null id on the argument gives false.
    	boolean equals;
    	if(spec instanceof JobSpec) {
    	    JobSpec testSpec = (JobSpec)spec;
	        equals = _jobId.equalsIgnoreCase(testSpec._jobId);
    	} else {
    		// This is a reference comparison. The argument is not a JobSpec here, so the result is
    		// false, null included.
    		equals = super.equals(spec);
    	}
		return equals;
	}

    /**
     * Returns a hash code consistent with <code>equals</code>, based on the job id without regard to case.
     * @return the hash code
     */
    @Override
	public int hashCode() {
		int hash = 0;
		if(_jobId != null) {
			for(int i = 0; i < _jobId.length(); i++) {
				hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(_jobId.charAt(i)));
			}
		}
		return hash;
	}
	
	/**
	 * Compares the passed in <code>JobSpec</code> instance with this instance and 
	 * indicates whether they have equal identity according to <i>type</i> (not instance) identity, not including runCode.
	 * Type equality is a case insensitive match of:  
	 * <ul>
	 * <li>application name </li>
	 * <li>job name</li>
	 * <li>job type</li>
	 * </ul>
     * @param jobSpec the job spec to compare
	 * @return boolean <code>true</code> if the encapsulated instance identity is the same as the paramter instance; <code>false</code> otherwise
	 */
	public boolean equalsByTypeIdentity(JobSpec jobSpec) {
	    // This instance's application name, job name and job type must be non-null, as must the
	    // argument. Null fields on the argument give false. Id, subject, user, locale and run code
	    // play no part.
	    if(((this._jobName).equalsIgnoreCase(jobSpec._jobName)) &&
	       ((this._applicationName).equalsIgnoreCase(jobSpec._applicationName)) &&
	       ((this._jobType).equalsIgnoreCase(jobSpec._jobType))) {
	        return true;
	    } else {              
    		return (false);
	    }

	}
	
    /**
     * Compares the passed in <code>JobSpec</code> instance with this instance and 
     * indicates whether they have equal identity according to <i>instance</i> identity, not including runCode.
     * @param jobSpec the job spec to compare
	 * @return boolean <code>true</code> if the jobSpec instance identity is the same as the passed in instance; <code>false</code> otherwise
     */
    public boolean equalsByInstanceIdentity(JobSpec jobSpec) {
	    // Only application name, job name, subject id and subject type are passed on. Job type and
	    // run code do not affect the result.
	    return(QueueClientUtil.equalsByInstanceIdentity(this._applicationName, jobSpec._applicationName,
	    		                                        this._jobName, jobSpec._jobName, 
	    		                                        this._subjectId, jobSpec._subjectId,
	    		                                        this._subjectType, jobSpec._subjectType));
	}
    
    /**
     * Sets the matching state for the job spec.
     * @param isMatched indicates if a job spec object match has happened
     */
    public void setIsMatched(boolean isMatched) {
    	this._isMatched = isMatched;
    }

    /**
     * Gets a boolean indicator on whether this encapsulated job object 
     * has been matched to a job spec retrieved from the object store.
     * @return the isMatched indicator
     */
    public boolean getIsMatched() {
    	return (this._isMatched);
    }

    /**
     * Updates the job id with a new value.
     * @param jobId the job id
     */
    public void setJobId(String jobId) {
        this._jobId = jobId;
    }

    /**
     * Gets the job ID for the job.
     * @return the job id
     */
    public String getJobId() {
        return this._jobId;
    }

    /**
     * Updates the waitOnJobId with a new value.
     * @param waitOnJobId the jobId to wait on
     */
    public void setWaitOnJobId(String waitOnJobId) {
        this._waitOnJobId = waitOnJobId;
    }

    /**
     * Gets the jobId this job is waiting on.
     * @return the waitOnJobId
     */
    public String getWaitOnJobId() {
        return this._waitOnJobId;
    }

    /**
     * Updates the waitOnJobType with a new value.
     * @param waitOnJobType the job type of the job that this job is waiting on
     */
    public void setWaitOnJobType(String waitOnJobType) {
        this._waitOnJobType = waitOnJobType;
    }

    /**
     * Gets the job type id of the job this job is waiting on.
     * @return the job type id
     */
    public String getWaitOnJobType() {
        return this._waitOnJobType;
    }

    /**
     * Gets the job name for the job.
     * @return the job name
     */
    public String getJobName() {
        return this._jobName;
    }

    /**
     * Gets the job type for the job.
     * @return the job type
     */
    public String getJobType() {
        return this._jobType;
    }

    /**
     * Gets the locale code for this job.
     * @return the job locale
     */
    public String getJobLocale() {
    	return this._jobLocale;
    }

    /**
     * Gets the subject id id for the job.
     * @return the subject id
     */
    public String getSubjectId() {
        return this._subjectId;
    }

    /**
     * Gets the subject type id for the job.
     * @return the subject type id
     */
    public String getSubjectType() {
        return this._subjectType;
    }

    /**
     * Gets the user id associated with the job.
     * @return the user's id
     */
    public String getUserId() {
        return this._userId;   	
    }
    
    /**
     * Gets the job's application name.
     * @return the application name
     */
    public String getApplicationName() {
        return this._applicationName;
    }

    /**
     * Sets an attribute as a name value pair on the object store stored job object.
     * @param name the name of the attribute to store
     * @param value the value of the attribute to store
     * @throws QueuingException when the operation fails
    */
    public void insertJobAttribute(String name, String value) throws QueuingException {    	
        // An existing value under the same name is replaced.
        this._jobSpecificAttributes.put(name, value);
    }

    /**
     * Sets a two dimensional array of attribute name value pairs on the 
     * object store stored job object.
     * @param nameValuePairs the two dimensional attribute array 
     * @throws QueuingException when the operation fails
     */
    public void insertJobAttributes(String[][] nameValuePairs) throws QueuingException {
        // Row 0 holds names and row 1 holds values; column i is one pair. Example:
        // {{"a","b"},{"1","2"}} stores a=1 and b=2. Row 1 must be at least as long as row 0, or
        // ArrayIndexOutOfBoundsException is thrown partway through, after earlier pairs are
        // already stored. A repeated name keeps its last value.
        for (int i = 0, length = nameValuePairs[0].length; i < length; i++ ) {
            String name = nameValuePairs[0][i];
            String value = nameValuePairs[1][i];           
            this._jobSpecificAttributes.put(name, value);  
        }
    }

    /**
     * Gets the value of an attribute with the specified name that
     * is stored on the object store job object.
     * @param name the attribute name
     * @return value the value of the attribute with this name
     * @throws QueuingException when the operation fails
     */
    public String getJobAttribute(String name) throws QueuingException {
        // Returns null for an absent name. A non-String value added through the map from
        // getJobAttributes raises ClassCastException here.
        return ( (String)this._jobSpecificAttributes.get(name) );    	
    }
    
    /**
     * Gets all the name value pair attributes stored on the object store job object.
     * @return the map of attribute names to values
     * @throws QueuingException when the operation fails
     */
    public Map<String, Object> getJobAttributes() throws QueuingException {
        // This is the live map, not a copy. Callers' puts and removes change this spec.
        return ( this._jobSpecificAttributes );
    }
    
    /**
     * Removes the attribute with the specified name
     * that is stored with the object store job object.
     * @param name the attribute name
     * @throws QueuingException when the operation fails
     */
    public void removeJobAttribute(String name) throws QueuingException {
        // Removing an absent name leaves the map unchanged.
        this._jobSpecificAttributes.remove(name);    	
    }
       
    /**
     * Sets the job's run code.
     * @param runCode the job run code
     */
    public void setRunCode(String runCode) {
        this._runCode = runCode;
    }

    /**
     * Gets the job's run code.
     * @return the job run code
     */
    public String getRunCode() {
        return this._runCode;
    }
    
    /**
     * Sets whether or not the job run code is overridden
     * @param set the overridden indicator where <code>true</code> is overridden and <code>false</code> it is not
     *
     */
    public void setIsRunCodeOverridden(boolean set) {
        this._isRunCodeOverridden = set;
    }

    /**
     * Gets indicator which specifies whether or not the job runCode 
     * is user overridden during submission to the task queue.
     * @return a boolean indicator on whether or not the job runCode is user overridden during submission to the task queue
     */
    public boolean getIsRunCodeOverridden() {
        return this._isRunCodeOverridden;  
    }
        
}
