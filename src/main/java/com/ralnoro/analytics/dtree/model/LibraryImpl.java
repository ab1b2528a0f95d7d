/*
 * Lists the data-set members of a SAS library reference through a SASService, and all the work
 * happens in the constructor. After checking the service and the libref, retrieveMembers runs PROC
 * CONTENTS into a WORK table, reads the distinct names of DATA members from it, and then deletes
 * that table. Service and SQL failures are rethrown as DecisionTreeExceptionHolder. A null service
 * or an empty libref leaves an empty list and a null name.
 */
package com.ralnoro.analytics.dtree.model;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LibraryImpl implements Library {

	private String libname;
	/**
	 * The list is created before any check, so getDataMembers never returns null, even when the
	 * constructor returns early. The list is returned as it is, so callers share it.
	 */
	private ArrayList<String> memList;
	
	private SASService sas;
	private static final Logger logger = Logger.getLogger(LibraryImpl.class);
	/**
	 * Matches a letter or underscore followed by letters, digits or underscores. For example,
	 * "MYLIB" matches and "my-lib" does not. The libref is concatenated into SAS source, so only
	 * names of this form reach the generated code.
	 */
	private static final Pattern LIBREF_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	
	
	public LibraryImpl(SASService SASService, String libref) throws DecisionTreeExceptionHolder {
		memList = new ArrayList<String>();
		
		// Returns without throwing, which leaves sas and libname null.
		if(SASService == null) {
			logger.warn("sas service is null");
			return;
		}
		
		if(libref == null || libref.length() <= 0 ) {
			logger.warn("libref is not found");
			return;
		}
		
		sas = SASService;
		libname = libref;
		retrieveMembers(libname);
		
	}
	
			
	public String getLibName() {
		return libname;
	}

	
	public ArrayList<String> getDataMembers() {
		return memList;
	}

	
	/**
	 * Retrieve the data members under a specific libref
	 * 
	 * @param libref
	 * @throws DecisionTreeExceptionHolder
	 */
	private void retrieveMembers(String libref) throws DecisionTreeExceptionHolder {
		if(libref == null || libref.length() == 0) {
			logger.debug("libref is not found");
			return;
		}
		
		// On a mismatch the list stays empty, while libname keeps the given text.
		if(!LIBREF_NAME.matcher(libref).matches()) {
			logger.warn("libref is not a valid SAS name");
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		// "._all_" covers every member of the library. The output goes to WORK.TEMPLIB, which the
		// query below reads and the last step deletes.
		sb.append("proc contents data = " + libref + "._all_ out = work.templib noprint; run;");
		SASServiceStatus status = null;
		// An ApplicationException from proc contents is passed on, and the query below does not run.
		try {
			status = sas.submitSASCode(sb.toString()); 
		} 
		catch(ApplicationException ex) {
			logger.error("proc contents for getting libref members failed.");
			throw new DecisionTreeExceptionHolder(ex);
		}
		logger.debug("status of submitting proc contents: " + status);
		
		sb = new StringBuilder();
		// The closing quote is appended on the next line, which completes the filter memtype =
		// 'DATA'.
		sb.append("select distinct memname, memtype from work.templib where memtype = 'DATA");
		sb.append("'");
		
		ResultSet rs = null;
		try {
			rs = sas.submitSQLQuery( sb.toString() );
		} catch (ApplicationException e) {
			logger.error("submitSQLQuery for getting libref members failed.");
			throw new DecisionTreeExceptionHolder(e);
		} catch (SQLException e) {
			logger.error("submitSQLQuery for getting libref members failed.");
			throw new DecisionTreeExceptionHolder(e);
		}
		
		try {
			while(rs.next()) {
				String memname = rs.getString("memname");
				// The name is trimmed so that any surrounding blanks are not stored.
				memList.add(memname.trim());
			}
			rs.close();
			sb = new StringBuilder();
			sb.append("proc delete data = work.templib; run;");
			// The WORK table is deleted only after every row has been read.
			status = sas.submitSASCode(sb.toString());

		} 
		catch (SQLException e) {
			logger.error("Errors encountered when getting libref members.");
			e.printStackTrace();
			throw new DecisionTreeExceptionHolder(e);
		}
		catch(ApplicationException e) {
			logger.error("Errors encountered when getting libref members.");
			e.printStackTrace();
			throw new DecisionTreeExceptionHolder(e);
		}
	}
	
	
	/**
	 * Returns libname, which is null when the constructor returned early.
	 */
	@Override
	public String toString() {
		return libname;
	}
	
}
