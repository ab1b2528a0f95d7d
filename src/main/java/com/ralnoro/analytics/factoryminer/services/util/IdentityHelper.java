package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Identity utilities.
 */
@Component
public class IdentityHelper {

	//
	// Private Data Members
	//

	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger.getLogger(IdentityHelper.class);

	@Autowired
	private SettingService settingService;

	@Autowired
	private FCMRAuditorAware auditor;

	@SuppressWarnings("unused")
	@Autowired
	private InformationServiceInterface informationService;

	@SuppressWarnings("unused")
	@Autowired
	private UserSessionFactory userSessionFactory;

	/**
	 * Constructor.
	 */
	public IdentityHelper() {
	}

	/**
	 * @return Returns the default run as group name prefix.
	 * 
	 * @throws FactoryMinerException if an error occurs.
	 * 
	 */
	public String getRunAsGroupNamePrefix() throws FactoryMinerException {
		String rtnVal = this.settingService.getDefaultRunAsGroupPrefix();

		return rtnVal;
	}

	/**
	 * Locates the run as group name for the current user. If no run as group
	 * is found, this method returns an empty string.
	 * 
	 * @return The run as group name for the current logged in user.
	 * @throws FactoryMinerException if an error occurs or the user is a member
	 *         of more than one run as group.
	 */
	public String findUsersRunAsGroupName() throws FactoryMinerException {

		// An empty string, not null, is returned when no group matches the prefix.
		String rtnVal = "";

		// Get the Factory Miner run as group name prefix that is used to
		//	search for a run as group
		String prefix = getRunAsGroupNamePrefix();

		// Find groups that match the prefix
		List<String> groups = this.auditor.findFCMRRunAsGroups(prefix);

		// Exactly one match is returned as the name. Two or more matches are treated as an error
		// rather than a choice, and the message names the current auditor so the membership can be
		// traced.
		if (!groups.isEmpty()) {
			// One group found, return the group's name
			if (groups.size() == 1) 	{
				rtnVal = groups.get(0);
			} else if (groups.size() > 1) {
				// User is a member of more than one group. This is considered
				// an error.
				String msg = MessageFormat.format(
						RB.getString("error.user.member.of.more.than.one.factory.miner.run.as.group.fmt"),
						this.auditor.getCurrentAuditor());
				logger.error(msg);
				throw new FactoryMinerException(msg);
			}
		}

		return rtnVal;
	}
}
