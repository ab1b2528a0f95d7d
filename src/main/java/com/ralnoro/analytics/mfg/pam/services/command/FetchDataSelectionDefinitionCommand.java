package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

/**
 * This command will fetch a DataSelectionDefinition, given its ID.
 */
public class FetchDataSelectionDefinitionCommand extends CommandBase {

	private String dataSelectionId;
	private DataSelectionDefinition dataSelectionDefinition;
	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;
	private boolean fetchWithDetails;

	/**
	 * Constructor
	 * 
	 * @param dataSelectionDefinitionDAO
	 *            data source from which the data is fetched
	 */
	public FetchDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		// An empty id makes runCommand do nothing until setDataSelectionId supplies a real one.
		this(dataSelectionDefinitionDAO, "");
	}

	/**
	 * Constructor
	 * 
	 * @param dataSelectionDefinitionDAO
	 *            data source from which the data is fetched
	 * @param dataSelectionId
	 *            id of the data selection to fetch
	 */
	public FetchDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO,
			String dataSelectionId) {

		this.dataSelectionId = dataSelectionId;
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}

	/**
	 * @return the dataSelectionId
	 */
	public String getDataSelectionId() {
		return dataSelectionId;
	}

	/**
	 * @param dataSelectionId
	 *            the dataSelectionId to set
	 */
	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	/**
	 * @return the dataSelectionDefinitionDAO
	 */
	public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		return dataSelectionDefinitionDAO;
	}

	/**
	 * @param dataSelectionDefinitionDAO
	 *            the dataSelectionDefinitionDAO to set
	 */
	public void setDataSelectionDefinitionDAO(DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.common.command.CommandBase#runCommand
	 */
	@Override
	protected void runCommand() throws PAMException {
		try {
			// A null or empty id skips the lookup entirely. No exception is raised, and
			// dataSelectionDefinition keeps its previous value, which is null on a fresh command.
			if (dataSelectionId != null && dataSelectionId.length() > 0) {
				// fetchWithDetails is false unless set. When true, the definition is loaded
				// together with all its associations instead of by plain id lookup.
				if (this.fetchWithDetails) {
					dataSelectionDefinition = dataSelectionDefinitionDAO
							.findDataSelectionDefinitionByIdWithAllAssociations(dataSelectionId);
				} else {
					dataSelectionDefinition = dataSelectionDefinitionDAO.findById(dataSelectionId);
				}
			}
		} catch (Exception e) {
			// Any DAO failure is wrapped with the fetch-definition code, and the original
			// exception is kept as the cause.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DS_DEFINITION_TXT, e);
		}
	}

	public void setFetchWithDetails(boolean fetchWithDetails) {
		this.fetchWithDetails = fetchWithDetails;
	}

	public boolean getFetchWithDetails() {
		return this.fetchWithDetails;
	}

	/**
	 * Null until a run with a non-empty id has completed.
	 */
	public DataSelectionDefinition getDataSelectionDefinition() {
		return dataSelectionDefinition;
	}
}
