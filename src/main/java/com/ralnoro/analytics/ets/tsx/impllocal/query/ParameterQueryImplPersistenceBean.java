package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.query.GuidedQueryElement;
import com.ralnoro.analytics.ets.tsx.query.ParameterQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;

import java.util.LinkedList;

/**
 * This makes the ParameterQuery persistable.
 *
 */
public class ParameterQueryImplPersistenceBean extends IndividualQueryImplPersistenceBean {

	/** The list of data parameter elements */
	private LinkedList<GuidedQueryElement> elements = new LinkedList<GuidedQueryElement>();
	/** The query text when free form text is used */
	private String freeFormQuery;
	/**  The query mechanism that was used */
	private ParameterQuery.ParameterQueryType qType;
	/** The category or data domain for the query */
	private String category;
	/** Name of the reduction */
	private String reductionName;
	/** Library name for custom data set */
	private String queryLibname;
	/** Data set used for custom data queries */
	private String queryDataset;

	/**
	 * Starts with an empty element list and every other field null. Setters are expected to fill
	 * them.
	 */
	public ParameterQueryImplPersistenceBean() {
	}

	/**
	 * Create an object that will be written to the output stream.
	 *
	 * @param query Query to persist
	 * @exception QueryException Exception if set call fails
	 */
	public ParameterQueryImplPersistenceBean(final VariableParameterQueryImpl query) throws QueryException {
		// The base constructor copies the common fields first. The elements field initializer runs
		// only after super returns, so the assignment below must come after this call, or the
		// empty list would replace it.
		super(query);
		// Stores the reference returned by getElementList as-is; this bean makes no copy of the
		// list.
		this.elements = query.getElementList();
		// The overload is picked at compile time from the declared parameter type. Only the
		// CustomReduction and CustomData overloads set reductionName, queryLibname or
		// queryDataset; any field an overload skips stays null.
		populateBean(query);
	}

	/**
	 * Create an object that will be written to the output stream. This constructor is for Descriptive Statistics Parameter Queries.
	 *
	 * @param query Query to persist
	 * @exception QueryException Exception if set call fails
	 */
	public ParameterQueryImplPersistenceBean(final DescriptiveStatisticsParameterQueryImpl query) throws QueryException {
		super(query);
		this.elements = query.getElementList();
		populateBean(query);
	}

	/**
	 * Create an object that will be written to the output stream. This constructor is for Custom Reduction Parameter Queries.
	 *
	 * @param query Query to persist
	 * @exception QueryException Exception if set call fails
	 */
	public ParameterQueryImplPersistenceBean(final CustomReductionParameterQueryImpl query) throws QueryException {
		super(query);
		this.elements = query.getElementList();
		// The static type selects the Custom Reduction overload, so reductionName is filled while
		// queryLibname and queryDataset stay null.
		populateBean(query);
	}

	/**
	 * Create an object that will be written to the output stream. This constructor is for Custom Data Parameter Queries.
	 *
	 * @param query Query to persist
	 * @exception QueryException Exception if set call fails
	 */
	public ParameterQueryImplPersistenceBean(final CustomDataParameterQueryImpl query) throws QueryException {
		super(query);
		this.elements = query.getElementList();
		// The static type selects the Custom Data overload, so libname and data set are filled
		// while reductionName stays null.
		populateBean(query);
	}

	/**
	 * Init the information for the Custom Reduction query.
	 * 
	 * @param query input query being persisted
	 * @throws QueryException Query initialization error
	 */
	private void populateBean(final CustomReductionParameterQueryImpl query) throws QueryException {
		// A null category throws NullPointerException. Only the string form is kept, so restoring
		// a category means parsing this text.
		this.category = query.getCategory().toString();
		this.qType = query.getQueryType();
		this.freeFormQuery = query.getFreeFormQuery();
		this.reductionName = query.getReductionName();
	}

	/**
	 * Init the information for the Custom Data query.
	 * 
	 * @param query input query being persisted
	 * @throws QueryException Query initialization error
	 */
	private void populateBean(final CustomDataParameterQueryImpl query) throws QueryException {
		this.category = query.getCategory().toString();
		this.qType = query.getQueryType();
		this.freeFormQuery = query.getFreeFormQuery();
		this.queryLibname = query.getQueryLibname();
		this.queryDataset = query.getQueryDatasetName();
	}

	/**
	 * Init the information common to all parameter queries.
	 * 
	 * @param query input query being persisted
	 * @throws QueryException Query initialization error
	 */
	private void populateBean(final ParameterQuery query) throws QueryException {
		this.category = query.getCategory().toString();
		this.qType = query.getQueryType();
		this.freeFormQuery = query.getFreeFormQuery();
	}

	/**
	 * Get the category of the data being requested.
	 *
	 * @return Category of the query.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Set the category of the data being requested.
	 *
	 * @param category Category of the query.
	 */
	public void setCategory(final String category) {
		this.category = category;
	}

	/**
	 * Get the list of parameters used to define the ParameterQuery. These are GuidedQueryElement objects which map to data
	 * fields. They control the parameter values that will be used for this ParameterQuery.
	 *
	 * @return Value of the Elements property
	 */
	public LinkedList<GuidedQueryElement> getElements() {
		return elements;
	}

	/**
	 * Set the value of the Elements property, the list of parameters used to define the ParameterQuery.
	 *
	 * @param elements Set the list of GuidedQueryElement objects, which map to data fields. They control the parameter values that
	 *          will be used for this ParameterQuery.
	 */
	public void setElements(final LinkedList<GuidedQueryElement> elements) {
		this.elements = elements;
	}

	/**
	 * Get the free form query fragment that is used with the GUI query to generate the final selection.
	 *
	 * @return Value of the FreeFormQuery property
	 */
	public String getFreeFormQuery() {
		return freeFormQuery;
	}

	/**
	 * Set the value of the FreeFormQuery property, the free form query fragment that is used with the GUI query to generate the
	 * final selection.
	 *
	 * @param freeForm Combine with the GUI query to generate the final WHERE clause.
	 */
	public void setFreeFormQuery(final String freeForm) {
		this.freeFormQuery = freeForm;
	}

	/**
	 * Get the value of the ParameterQueryType. This tells the GUI how the parameter query was constructed.
	 *
	 * @return The type of the query, how it was constructed.
	 */
	public ParameterQuery.ParameterQueryType getQueryType() {
		return qType;
	}

	/**
	 * Set the value of the ParameterQueryType, a constant from within the enumeration.
	 *
	 * @param type Gives the GUI a hint as to how to display or reconstruct the parameter query. Enumeration constant from the
	 *          ParameterQueryType enumeration
	 */
	public void setQueryType(final ParameterQuery.ParameterQueryType type) {
		this.qType = type;
	}

	/**
	 * Get the name of the custom reduction by name.
	 *
	 * @return Get the value of the reductionName property
	 */
	public String getReductionName() {
		return reductionName;
	}

	/**
	 * Set the value of the ReductionName property.
	 *
	 * @param name The ID used to identify the custom reduction
	 */
	public void setReductionName(final String name) {
		reductionName = name;
	}

	/**
	 * Get the value of the libname for the custom data
	 * @return string value of the libname for the custom data
	 */
	public String getQueryLibname() {
		return queryLibname;
	}

	/**
	 * Set the libname form the input data.
	 * @param libname Input data set libname
	 */
	public void setQueryLibname(final String libname) {
		queryLibname = libname;
	}

	/**
	 * Get the data set name used to populate the custom data parameter query.
	 * 
	 * @return Data set name for the custom data parameter query
	 */
	public String getQueryDataset() {
		return queryDataset;
	}

	/**
	 * Set the data set name used to populate the custom data parameter query.
	 * 
	 * @param dataset Input data set name
	 */
	public void setQueryDataset(final String dataset) {
		queryDataset = dataset;
	}
}
