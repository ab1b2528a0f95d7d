package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;

import java.util.List;

/**
 * Replaces the sharing privileges of one public type object, found by its type name and unique id.
 */
public class UpdateSmartObjectPermissions extends CommandBase {

	private List<IdentityInfo> idenfityGroupPermissions;
	private String smartObjectType;
	private String smartObjectUniqueId;

	/**
	 * Updates permissions granted to smart object.
	 * 
	 * @param smartObjectType
	 *            SAS name of the smart object
	 * @param smartObjectUniqueId
	 *            Unique id of the smart object
	 */
	public UpdateSmartObjectPermissions(String smartObjectType, String smartObjectUniqueId) {
		// Leaves the permission list null. Set it with setIdenfityGroupPermissions before the
		// command runs, or null is passed to the executor.
		this(smartObjectType, smartObjectUniqueId, null);
	}

	/**
	 * Updates permissions granted to the smart object.
	 * 
	 * @param smartObjectType
	 *            Smart object types SAS name
	 * @param smartObjectUniqueId
	 *            Unique id of the smart object
	 * @param permissions
	 *            permissions to set
	 */
	public UpdateSmartObjectPermissions(String smartObjectType, String smartObjectUniqueId,
			List<IdentityInfo> permissions) {
		this.smartObjectType = smartObjectType;
		this.smartObjectUniqueId = smartObjectUniqueId;
		this.idenfityGroupPermissions = permissions;
	}

	public List<IdentityInfo> getIdenfityGroupPermissions() {
		return idenfityGroupPermissions;
	}

	public void setIdenfityGroupPermissions(List<IdentityInfo> idenfityGroupPermissions) {
		this.idenfityGroupPermissions = idenfityGroupPermissions;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The executor comes from the base class factory rather than being constructed here,
			// so it is cast to the requested class.
			PublicTypeObjectShareUpdateExecutor ptoUpdateExec = createInformationServiceExecutor(
					PublicTypeObjectShareUpdateExecutor.class);
			ptoUpdateExec.setDatabaseKey(smartObjectUniqueId);
			ptoUpdateExec.setObjectType(smartObjectType);
			ptoUpdateExec.setPrivilegesToUpdate(idenfityGroupPermissions);
			// False marks this as an update of an existing object's sharing, not part of a clone.
			ptoUpdateExec.setIsCloneOperation(false);

			ptoUpdateExec.execute();

		} catch (Exception e) {
			// Any failure, including one from the cast, becomes a PAMException that keeps the
			// cause.
			throw new PAMException("Failed to update Identity Group permissions", e);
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
