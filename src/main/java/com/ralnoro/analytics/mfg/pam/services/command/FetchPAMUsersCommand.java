/*
 * Fetches the PAM user identities through PAMUserHelper and exposes them through getUsers, which
 * returns null until the command has run; any failure is wrapped in a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;

import java.util.List;

public class FetchPAMUsersCommand extends CommandBase {
	private List<IdentityInfo> pamUsers;

	public List<IdentityInfo> getUsers() {
		return pamUsers;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		try {
			pamUsers = PAMUserHelper.getPAMUsers();
		} catch (Exception e) {
			throw new PAMException("Failed to fetch PAM users", e);
		}
	}

}
