package com.ralnoro.analytics.mo.inputdata.runnables;

/**
 * Question posed to the runnable that controls what type of libraries are retrieved
 */
public class RetrieveLibrariesQuery {

	public static final int RETRIEVE_ALL_LIBRARIES_CODE = 0;
	public static final int RETRIEVE_VALID_LIBRARIES_CODE = 1;

	public static final RetrieveLibrariesQuery RETRIEVE_ALL_LIBRARIES = new RetrieveLibrariesQuery(RETRIEVE_ALL_LIBRARIES_CODE);
	public static final RetrieveLibrariesQuery RETRIEVE_VALID_LIBRARIES = new RetrieveLibrariesQuery(RETRIEVE_VALID_LIBRARIES_CODE);  
	
	private int code;

	/**
	 * Constructor
	 * @param code the code that identifies which type of retrieve
	 */
	private RetrieveLibrariesQuery(int code) {
		this.code = code;
	}

	public boolean isRetrieveAllLibraries() {
		return (this.code == RETRIEVE_ALL_LIBRARIES_CODE);
	}

	public boolean isRetrieveValidLibraries() {
		return (this.code == RETRIEVE_VALID_LIBRARIES_CODE);
	}
	
}
