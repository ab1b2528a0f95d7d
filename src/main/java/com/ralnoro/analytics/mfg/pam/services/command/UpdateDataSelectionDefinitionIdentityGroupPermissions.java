/*
 * Applies a list of identity-group privileges to a stored data selection definition. It does this
 * by configuring a share-update executor obtained from the command base and running it. The
 * definition and the privilege list are mutable fields set through the constructors or setters,
 * and runCommand reads both only when it executes, so they must be set before the command runs.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;

import java.util.List;

public class UpdateDataSelectionDefinitionIdentityGroupPermissions extends CommandBase{

	private DataSelectionDefinition dataSelectionDefinition; 
	private List<IdentityInfo> idenfityGroupPermissions;
	

	public UpdateDataSelectionDefinitionIdentityGroupPermissions(DataSelectionDefinition dataSelectionDefinition) {
		// This constructor leaves the permissions null, and runCommand passes that null to the
		// executor unchanged unless setIdenfityGroupPermissions is called first.
		this(dataSelectionDefinition, null);
	}

	public UpdateDataSelectionDefinitionIdentityGroupPermissions(DataSelectionDefinition dataSelectionDefinition, List<IdentityInfo> permissions){
		this.dataSelectionDefinition = dataSelectionDefinition;
		this.idenfityGroupPermissions = permissions;
	}

	public DataSelectionDefinition getDataSelectionDefinition() {
		return dataSelectionDefinition;
	}

	public void setDataSelectionDefinition(DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

	public List<IdentityInfo> getIdenfityGroupPermissions() {
		return idenfityGroupPermissions;
	}

	public void setIdenfityGroupPermissions(List<IdentityInfo> idenfityGroupPermissions) {
		this.idenfityGroupPermissions = idenfityGroupPermissions;
	}

	@Override
	protected void runCommand() throws PAMException {
		try{

			PublicTypeObjectShareUpdateExecutor ptoUpdateExec = createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);
			// The definition's data selection id is the key that selects whose shares are updated;
			// a null definition fails here and surfaces as PAMException.
			ptoUpdateExec.setDatabaseKey(this.dataSelectionDefinition.getDataSelectionId());
			ptoUpdateExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
			ptoUpdateExec.setPrivilegesToUpdate(this.idenfityGroupPermissions);
			// False marks this as a plain update of existing shares rather than part of a clone.
			ptoUpdateExec.setIsCloneOperation(false);
			ptoUpdateExec.execute();

		}catch(Exception e){
			// Every exception, runtime ones included, is wrapped, so callers only ever see
			// PAMException with the original as its cause.
			throw new PAMException("Failed to update Identity Group permissions" , e);
		}
	}

}
