package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DefaultProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to fetch default values from persistence store
 * */
public class FetchDefaultPropertiesCommand extends CommandBase {

	private DefaultPropertyDAO defaultPropertiesDAO;
	private List<DefaultProperty> defaultProperties;
	private String id;

	/**
	 * Get fetched Properties - is not null after the execute()
	 * */
	public List<DefaultProperty> getDefaultProperties() {
		// Null until runCommand has completed successfully.
		return defaultProperties;
	}

	@Override
	protected void runCommand() throws PAMException {
		
		try {
			// A null id fetches every default property; otherwise the result is a one-element
			// list.
			if (id == null) { 
				defaultProperties = defaultPropertiesDAO.findAll();
			} else {
				defaultProperties = new ArrayList<DefaultProperty>(); 
				// Whatever findById returns is added, so the list always holds exactly one entry
				// for a given id.
				defaultProperties.add (defaultPropertiesDAO.findById(id)); 
			}
		} catch (Exception e) {
			throw new PAMException("Failed to fetch default properties", e);
		}
	}
	
	/**
	 * Creates command,
	 * @param defaultPropertiesDAO			- defaults persistence store
	 * @param id											- id, of the default value we ned to fetch; or if null fetch all
	 * */
	public FetchDefaultPropertiesCommand(DefaultPropertyDAO defaultPropertiesDAO, String id) {
		super();
		this.defaultPropertiesDAO = defaultPropertiesDAO;
		this.id = id;
	}
}
