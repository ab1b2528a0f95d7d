package com.ralnoro.analytics.crm.custdata.datapattern.lasr;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Set;

/**
 * Provides information about a given table to be used in LASR processing. This
 * will contain the table information along with specifics about the variables
 * and the how they were mapped.
 *
 */
public interface LASRTableData {

	/**
	 * Returns the name of the table in the IFD.
	 * 
	 * @return the IDF name, may be null
	 */
	public String getName();

	/**
	 * Returns the name of the table with the library.
	 * 
	 * @return the name for LASR.
	 */
	public String getFullyQualifiedName();

	/**
	 * Returns the identifier of the element in the IFD. This should be used by the
	 * UI to know what table this represents.
	 * 
	 * @return the identifier.
	 */
	public String getSubjectID();

	/**
	 * Returns the one to one variables for the table. These are for variables with
	 * a one to one mapping.
	 * 
	 * @return Set of variable names; never {@code null}
	 */
	@NonNull
	public Set<String> getOneToOneVars();

	/**
	 * Returns the many variables on the table which are not actually a one to one.
	 * These variables will need to be given a group number and type number to help
	 * identify them. These variables would be generated inside of the flow. Each
	 * query needs to contain only one group and one value type.
	 * 
	 * @return Set of variable names, that are the many to one; never {@code null}
	 */
	@NonNull
	public Set<String> getManyToOneVars();

	/**
	 * Returns the name of the column used in LASR based on the IFD name.
	 * 
	 * @param colName
	 *            the name of the metadata data name.
	 * @return the name of the column in LASR.
	 */
	public String getLASRColumnName(String colName);

	/**
	 * Returns whether or not this is a temporary table.
	 * 
	 * @return <code>true</code> if it is considered a temporary table.
	 */
	public boolean isTemporaryTable();
}
