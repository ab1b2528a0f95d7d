/*
 * Loads RuntimeProperty records through the RuntimePropertyDAO given to the constructor. With no
 * id it loads all records; with an id it returns a one-element list holding what findById returns.
 * getRuntimeProperties returns null until runCommand has completed.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;

import java.util.ArrayList;
import java.util.List;

public class FetchRuntimePropertiesCommand extends CommandBase {
	private RuntimePropertyDAO runtimePropertiesDAO;
	private List<RuntimeProperty> runtimeProperties;
	private String id;
	
	/**
	 * Gets and sets the same runtimePropertiesDAO field that the constructor assigns.
	 */
	public RuntimePropertyDAO getDataSelectionDefinitionDAO() {
		return runtimePropertiesDAO;
	}

	public void setDataSelectionDefinitionDAO(RuntimePropertyDAO runtimePropertiesDAO) {
		this.runtimePropertiesDAO = runtimePropertiesDAO;
	}

	public List<RuntimeProperty> getRuntimeProperties() {
		return runtimeProperties;
	}		
	
	public FetchRuntimePropertiesCommand(RuntimePropertyDAO runtimePropertiesDAO, String id) {
		this.runtimePropertiesDAO = runtimePropertiesDAO;
		this.id = id;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		try {
			// A null id selects the findAll branch.
			if (id == null) {
				// No id specified - assume that caller wants all records
				runtimeProperties = runtimePropertiesDAO.findAll();
			} else {
				// In this branch the list always holds exactly one entry, whatever findById
				// returned.
				runtimeProperties = new ArrayList<RuntimeProperty>();
				runtimeProperties.add(runtimePropertiesDAO.findById(id));
			}
		} catch (Exception e) {
			// DAO failures are wrapped in a PAMException.
			throw new PAMException("Failed to fetch runtime properties", e);
		}
	}	
}
