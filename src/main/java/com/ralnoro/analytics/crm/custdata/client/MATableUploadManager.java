package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.task.client.TaskSequenceCleanupListener;

/**
 * Manages the tables that the queries of a task sequence upload to the temporary database library: their
 * referrers register them, upload and drop them, and the sequence drops what is left when it ends.
 */
public interface MATableUploadManager {

	/** The LIBNAME statement of the temporary database library that the tables are uploaded to. */
	String getDBTMPLIBLibnameStatement();

	/** Drops the tables of the referrer (a null submitter means the default one). */
	void dropTables(Object ref, SASProgramSubmitInterface submitIf) throws ApplicationException;

	/** Uploads the tables of the referrer (a null submitter means the default one). */
	void uploadTables(Object ref, SASProgramSubmitInterface submitIf) throws ApplicationException;

	/** Registers the table set as one of the referrer's tables. */
	void registerTable(Object ref, MATableSetInterface tableSet) throws ApplicationException;

	/** The table set that the referrer's queries use in place of the given one. */
	MATableSetInterface getRegisteredTableSet(Object ref, MATableSetInterface orig) throws ApplicationException;

	/** A listener that drops every table still uploaded when the task sequence is cleaned up. */
	TaskSequenceCleanupListener getSequenceCleanupListener();
}
