/*
 * Fetches the identities a smart object is shared with, keyed by its type and unique id, using
 * PublicTypeObjectShareFetchExecutor. runCommand sets the database key and object type on a new
 * executor, executes it, and stores its privilege information in idenfityGroups. The setters for
 * id and type change what the next run queries.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareFetchExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;

import java.util.List;

public class FetchSmartObjectPermissionsCommand extends CommandBase {
	private String smartObjectUniqueId;
	private String smartObjectType;
	private List<IdentityInfo> idenfityGroups;

	public FetchSmartObjectPermissionsCommand(String smartObjectType, String smartObjectUniqueId) {
		this.smartObjectType = smartObjectType;
		this.smartObjectUniqueId = smartObjectUniqueId;
		// Stays null until a run succeeds.
		this.idenfityGroups = null;        
	}
	
	public List<IdentityInfo> getIdenfityGroups() {
		return idenfityGroups;
	}

	public void setIdenfityGroups(List<IdentityInfo> idenfityGroups) {
		this.idenfityGroups = idenfityGroups;
	}


	@Override
	protected void runCommand() throws PAMException {
		try {
			PublicTypeObjectShareFetchExecutor ptoShareExec = new PublicTypeObjectShareFetchExecutor();
			// The smart object's unique id is passed as the executor's database key.
			ptoShareExec.setDatabaseKey(this.smartObjectUniqueId);
			ptoShareExec.setObjectType(this.smartObjectType);
			ptoShareExec.execute();
			// Replaces any list set earlier through setIdenfityGroups.
			this.idenfityGroups = ptoShareExec.getPrivilegeInformation();
		} catch (Exception e) {
			// A failed run leaves idenfityGroups as it was before the call.
			throw new PAMException("Failed to retrieve Identity Groups", e);
		}
	}

	public void setSmartObjectUniqueId(String smartObjectUniqueId) {
		this.smartObjectUniqueId = smartObjectUniqueId;
	}

	public String getSmartObjectUniqueId() {
		return smartObjectUniqueId;
	}

	public void setSmartObjectType(String smartObjectType) {
		this.smartObjectType = smartObjectType;
	}

	public String getSmartObjectType() {
		return smartObjectType;
	}
}
