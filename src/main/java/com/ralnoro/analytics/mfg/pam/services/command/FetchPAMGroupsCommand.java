/*
 * Collects identity records for three groups into one list that getGroups returns. The config
 * provider names the groups: user, admin and ETL admin. For each name, the user foundation
 * repository is opened with the logged-in user's context and the group is looked up. The group's
 * own record is appended, and then PAMMetadataUtils.getGroupList is given the same list along with
 * the refresh flag. Any failure, including a group that can't be found, is rethrown as a single
 * PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class FetchPAMGroupsCommand extends CommandBase {
	private boolean refreshIdentities;
	/**
	 * This list starts empty and is only appended to, so running the command twice on the same
	 * instance adds the entries again.
	 */
	private List<IdentityInfo> pamGroups = new ArrayList<IdentityInfo>();

	public List<IdentityInfo> getGroups() {
		return pamGroups;
	}

	public boolean getIsRefreshIdentities() {
		return refreshIdentities;
	}

	public void setIsRefreshIdentities(boolean refreshIdentities) {
		this.refreshIdentities = refreshIdentities;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// Each configured group must be found in the metadata server.
			String pamGroupName = this.getConfigProvider().getPAMUserGroupName();
			addIdentityToList(pamGroupName);

			pamGroupName = this.getConfigProvider().getPAMAdminGroupName();
			addIdentityToList(pamGroupName);

			pamGroupName = this.getConfigProvider().getPAMETLAdminGroupName();
			addIdentityToList(pamGroupName);
		} catch (Exception e) {
			throw new PAMException("Failed to fetch PAM groups", e);
		}
	}

	private void addIdentityToList(String pamGroupName) throws ServiceException, RemoteException, PAMException {
		RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext());
		IdentityGroupInterface pamGroup = PAMMetadataUtils.getGroup(pamGroupName, reposIfc);

		// An unknown name stops the run here; runCommand wraps the exception in a PAMException, so
		// any group configured after this one is not fetched.
		if (pamGroup == null) {
			throw new IllegalArgumentException("Could not find identity group in metadata server: [" + pamGroupName + "]");
		}

		if (pamGroup != null) {
			IdentityInfo identityInfo = new IdentityInfo();
			identityInfo.setName(pamGroup.getName());
			identityInfo.setDisplayName(pamGroup.getDisplayName());
			identityInfo.setMetadataId(pamGroup.getIdentifier());
			identityInfo.setIsGroup(true);
			pamGroups.add(identityInfo);
		}

		// getGroupList receives the same shared list that the group's own record was just added
		// to.
		PAMMetadataUtils.getGroupList(pamGroup, pamGroups, refreshIdentities);
	}

}
