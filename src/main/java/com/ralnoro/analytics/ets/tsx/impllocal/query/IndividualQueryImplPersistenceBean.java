package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;

/**
 * Store an IndividualQuery to an XML file.
 *
 */
public class IndividualQueryImplPersistenceBean {

	/**
	 * The default filename for the IQ XML file
	 */
	public final static String FILE_NAME = "IQ.XML"; //$NON-NLS-1$

	/**
	 * The IndividualQueryImpl being persisted
	 */
	protected IndividualQueryImpl query;

	/** The name that will be used to identify the IndividualQuery */
	protected String name;
	/** A description of the IndividualQuery */
	protected String description;
	/** The Query ID (QID) of the IndividualQueryImpl */
	protected int qID;
	/** The combining operation used with the current IndividualQueryImpl and preceding query */
	protected IndividualQuery.CombiningOperation combiningOp;
	/** Will the series be run and shown on the output plots */
	protected boolean run;
	/** The UUID that corresponds to this query series */
	protected String uniqueID;

	/**
	 * Leaves query null and every field at its default (null strings, qID 0, run false) until
	 * setters fill them. populateBean must not run on such an instance, because it dereferences
	 * query.
	 */
	public IndividualQueryImplPersistenceBean() {
	}

	/**
	 * Create an object that will be written to the output stream
	 *
	 * @param query Query to persist
	 * @exception QueryException Exception if set call fails
	 */
	public IndividualQueryImplPersistenceBean(final IndividualQueryImpl query) throws QueryException {
		this.query = query;
		// populateBean is protected and called during construction, so an override runs before the
		// subclass's own field initializers. It needs a non-null query.
		populateBean();
	}

	/**
	 * Called from within the constructor to copy the query values into the bean.
	 */
	protected void populateBean() throws QueryException {
		name = query.getName();
		description = query.getDescription();
		name = query.getName();
		qID = query.getQID();
		// Holds the enum constant itself, so a null operation is kept as null.
		combiningOp = query.getCombiningOperation();
		run = query.isRun();
		// A null unique ID throws NullPointerException here. The ID is held only as its string
		// form, so anything reading it back must parse that string.
		uniqueID = query.getUniqueID().toString();
	}

	/**
	 * Get the value of the name property, which is used to identify the IndividualQuery.
	 *
	 * @return Value of the name property
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the value of the name property, which is used to identify the IndividualQuery.
	 *
	 * @param name Name used to identify the IndividualQueryImpl element
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Get the value of the Description property, which is a human readable identifier of the query.
	 *
	 * @return Value of the Description property.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the value of the Description property.
	 *
	 * @param desc Description of the query that is human readable
	 */
	public void setDescription(final String desc) {
		description = desc;
	}

	/**
	 * Get the value of the QID property, which is the Query ID number.
	 *
	 * @return The query ID number
	 */
	public int getQID() {
		return qID;
	}

	/**
	 * Set the value of the QID property, the Query ID number.
	 *
	 * @param qID The query ID number
	 */
	public void setQID(final int qID) {
		this.qID = qID;
	}

	/**
	 * Get the combining operation that will merge the IndividualQuery result with the previous query result
	 *
	 * @return ENumeration of the combining operation
	 */
	public IndividualQuery.CombiningOperation getCombiningOperation() {
		return combiningOp;
	}

	/**
	 * Set the value of the combining operation that will merge the IndividualQuery result with the previous query result
	 *
	 * @param op The Combining Operation for the query
	 */
	public void setCombiningOperation(final IndividualQuery.CombiningOperation op) {
		combiningOp = op;
	}

	/**
	 * Get the value of the Run property, which determines if this IndividualQueryImpl will appear on output plots
	 *
	 * @return Value of the Run Property
	 */
	public boolean getRun() {
		// Named getRun rather than isRun. JavaBeans accepts either form for a boolean, so
		// introspection still sees a property named run.
		return run;
	}

	/**
	 * Set the value of the run property which determines if this IndividualQueryImpl will appear on output plots
	 *
	 * @param run Run the IndividualQueryImpl
	 */
	public void setRun(final boolean run) {
		this.run = run;
	}

	/**
	 * Get the unique identifier for this IndividualQueryImpl.
	 *
	 * @return The unique ID that allows mapping to output tables
	 */
	public String getUniqueID() {
		return uniqueID;
	}

	/**
	 * Set the unique identifier for this IndividualQueryImpl.
	 *
	 * @param uniqueID The unique identifier used to tag output collections.
	 */
	public void setUniqueID(final String uniqueID) {
		this.uniqueID = uniqueID;
	}

}
