package com.ralnoro.analytics.factoryminer.services.util;

/**
 * A utility class for parsing REST resource URL's.
 * 
 *
 */
public class ParsedURL {
	
	//
	// Private Data Members
	//

	private String url = "";
	/**
	 * Nothing in this class parses url. Each flag is set only by its id setter, even when the id
	 * passed is null or empty, and is never cleared.
	 */
	private boolean projectResourceFlag = false;
	private boolean modelResourceFlag = false;
	private boolean jobResourceFlag = false;
	private String projectId = "";
	private String modelId = "";
	private String jobId = "";
	/**
	 * Independent of the resource flags. It changes only through setException.
	 */
	private boolean exceptionFlag = false;
	
	//
	// Public Methods
	//
	
	/**
	 * Constructor.
	 * 
	 */
	public ParsedURL() {
	
	}

	/**
	 * Constructor.
	 * 
	 * @param inputURL
	 */
	public ParsedURL( final String inputURL ) {
		// Set input parameters
		this.url = inputURL;
	}

	/**
	 * @return the projectResourceFlag
	 */
	public boolean isProjectResource() {

		return projectResourceFlag;
	}

	/**
	 * @return the projectId
	 */
	public String getProjectId() {

		return projectId;
	}

	/**
	 * @param inputProjectId the projectId to set
	 */
	public void setProjectId( final String inputProjectId ) {
		projectResourceFlag = true;
		
		this.projectId = inputProjectId;
	}

	/**
	 * @return the modelResourceFlag
	 */
	public boolean isModelResource() {

		return modelResourceFlag;
	}

	/**
	 * @return the modelId
	 */
	public String getModelId() {

		return modelId;
	}

	/**
	 * @param inputModelId the modelId to set
	 */
	public void setModelId( final String inputModelId ) {
		modelResourceFlag = true;
		
		this.modelId = inputModelId;
	}
	
	/**
	 * @return the jobResourceFlag
	 */
	public boolean isJobResource() {

		return jobResourceFlag;
	}

	/**
	 * @return the jobId
	 */
	public String getJobId() {

		return jobId;
	}

	/**
	 * @param inputJobId the jobId to set
	 */
	public void setJobId(final String inputJobId) {
		jobResourceFlag = true;
		
		this.jobId = inputJobId;
	}

	/**
	 * @return the exceptionFlag
	 */
	public boolean isException() {

		return exceptionFlag;
	}

	/**
	 * @param inputException the exception to set
	 */
	public void setException( final boolean inputException ) {
		
		this.exceptionFlag = inputException;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder returnValue = new StringBuilder();
		
		// Newlines follow only the three resource flags, so the ids and exceptionFlag share the
		// last line. The output is meant for logs, not for parsing.
		returnValue.append("ParsedURL - " + url );
		returnValue.append(" projectResourceFlag - " + projectResourceFlag + "\n" );
		returnValue.append(" modelResourceFlag - " + modelResourceFlag + "\n" );
		returnValue.append(" jobResourceFlag - " + jobResourceFlag + "\n" );
		returnValue.append(" projectId - " + projectId );
		returnValue.append(" modelId - " + modelId );
		returnValue.append(" jobId - " + jobId );
		returnValue.append(" exceptionFlag - " + exceptionFlag );
		
		return returnValue.toString();
	}
}
