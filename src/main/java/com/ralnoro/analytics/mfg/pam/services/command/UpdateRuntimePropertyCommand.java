/*
 * Saves one runtime property through its DAO, keeps the object the DAO returns, and wraps any
 * failure in a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;

/**
 * Update run time property command.
 *
 */
public class UpdateRuntimePropertyCommand extends CommandBase {

	/**
	 * Replaced by the DAO's update result when the command runs, so getRuntimeProperty then
	 * returns that object rather than the one passed in.
	 */
	private RuntimeProperty runtimeProperty;

	private RuntimePropertyDAO runtimePropertyDAO;

	/**
	 * Constructor
	 * 
	 * @param runtimePropertyDAO
	 *            Runtime property DAO that holds the information of DAO to use
	 * @param runtimeProperty
	 *            RunTime property to be updated
	 */
	public UpdateRuntimePropertyCommand(RuntimePropertyDAO runtimePropertyDAO, RuntimeProperty runtimeProperty) {
		this.runtimePropertyDAO = runtimePropertyDAO;
		this.runtimeProperty = runtimeProperty;
	}

	public RuntimeProperty getRuntimeProperty() {
		return runtimeProperty;
	}

	public void setRuntimeProperty(RuntimeProperty runtimeProperty) {
		this.runtimeProperty = runtimeProperty;
	}

	public RuntimePropertyDAO getRuntimePropertyDAO() {
		return runtimePropertyDAO;
	}

	public void setRuntimerPropertyDAO(RuntimePropertyDAO runtimePropertyDAO) {
		this.runtimePropertyDAO = runtimePropertyDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The field is reassigned only if update returns normally; on an exception it still
			// holds the input object.
			runtimeProperty = runtimePropertyDAO.update(runtimeProperty);
			
		} catch (Exception e) {
			// Every exception is wrapped with its cause kept, so callers deal only with
			// PAMException.
			throw new PAMException("Failed to update TagExplorer Definition", e);
		}

	}

}
