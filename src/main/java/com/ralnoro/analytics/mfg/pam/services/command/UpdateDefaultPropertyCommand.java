/*
 * Saves a list of default properties in one DAO call and turns any failure into a PAMException
 * with the cause attached; the list and DAO come from the constructor or setters, and a null DAO
 * ends in that same wrapped failure.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DefaultProperty;

import java.util.List;

/**
 * Update default property command. Updates single or list of default
 * prpperties.
 * 
 *
 */
public class UpdateDefaultPropertyCommand extends CommandBase {

	/**
	 * Handed whole to the DAO; nothing here checks it for null or emptiness, so those cases are
	 * left to updateDefaultProperties.
	 */
	private List<DefaultProperty> defaultProperties;

	private DefaultPropertyDAO defaultPropertyDAO;

	/**
	 * Constructor
	 * 
	 * @param defaultPropertyDAO
	 *            Default property DAO
	 * @param defaultProperties
	 *            default properties to update
	 */
	public UpdateDefaultPropertyCommand(DefaultPropertyDAO defaultPropertyDAO,
			List<DefaultProperty> defaultProperties) {
		this.defaultPropertyDAO = defaultPropertyDAO;
		this.defaultProperties = defaultProperties;
	}

	public List<DefaultProperty> getDefaultProperties() {
		return defaultProperties;
	}

	public void setDefaultProperties(List<DefaultProperty> defaultProperties) {
		this.defaultProperties = defaultProperties;
	}

	public DefaultPropertyDAO getDefaultPropertyDAO() {
		return defaultPropertyDAO;
	}

	public void setDefaultPropertyDAO(DefaultPropertyDAO defaultPropertyDAO) {
		this.defaultPropertyDAO = defaultPropertyDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// One call covers the whole list, and the list reference itself is not replaced
			// afterwards.
			defaultPropertyDAO.updateDefaultProperties(defaultProperties);

		} catch (Exception e) {
			// Wraps every exception, runtime ones included, with the cause kept.
			throw new PAMException("Failed to update default properties ", e);
		}

	}

}
