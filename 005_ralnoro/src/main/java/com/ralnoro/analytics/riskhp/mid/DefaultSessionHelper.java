package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.analytics.riskhp.mid.utils.StringUtil;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.config.ConfigurationResolver;
import com.ralnoro.risk.common.foundation.FoundationHelper;
import com.ralnoro.risk.common.mva.MvaBridge;
import com.ralnoro.svcs.identity.client.Group;
import com.ralnoro.svcs.identity.client.IdentityInformationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Default implementation of {@link SessionHelper}.
 */
public class DefaultSessionHelper extends MvaBridge implements SessionHelper
{
	/**
	 * Identity filter (with filenamme included) the default implementation will try to locate.
	 */
	public static final String IDENTITY_FILTER = "identity_filter.sas7bdat";

	/**
	 * Server's path separator.
	 */
	public static final String PATH_SEPARATOR = "path.separator";

	private ResourceLocator _resourceLocator;

	private ConfigurationResolver _configurationResolver;

	private IdentityInformationService _identityInfoService;

	/**
	 * Builds the identity string for SAS code. It holds the resolved user id, then each name from
	 * the identity filter table that is also the display name of one of the user's groups. Each
	 * name is single-quoted and the names are space-separated. Example: user u1 is in groups G1
	 * and G2, and the table lists G2 and G3, so the result is 'u1' 'G2'.
	 */
	private String fetchIdentityString(RiskSession session) throws Exception
	{

		List<String> identityList = new ArrayList<String>();
		// This call is outside the try below, so a failure to resolve the user id reaches the
		// caller.
		String username = FoundationHelper.getResolvedUserid(session);
		identityList.add(username);

		// we may or may not have an identity filter
		try
		{
			// Any exception from here to the catch is swallowed. That includes a missing filter,
			// an unset locator or identity service, and an unreadable table. Identities already
			// added are kept.
			ResourceInfo filterInfo = _resourceLocator.getResource(session, IDENTITY_FILTER, ResourceType.FILTER);
			String path = filterInfo.getPath();
			String name = filterInfo.getName();
			// Cuts the file name off the end of the path, leaving the directory with its trailing
			// separator. For example, /data/filters/identity_filter.sas7bdat becomes
			// /data/filters/. This assumes the path ends with the name.
			path = path.substring(0, path.length() - name.length());

			// setup for the identityRetriever
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("PATH", path);
			args.put("TABLE", filterInfo.getNameNoExtension());
			List<Map<String, Object>> identities = executeWithTableResult(session, "identityRetriever", args);

			// get the list of groups from the server
			Set<Group> groups = _identityInfoService.getGroupsForUser(username);

			// have a collection of item names
			List<String> groupNames = new ArrayList<String>();
			for (Iterator iter = groups.iterator(); iter.hasNext();)
			{
				Group group = (Group) iter.next();
				groupNames.add(group.getDisplayName());

			}

			// now walk through identities and look for matches
			for (Map<String, Object> identityMap : identities)
			{
				// A non-String value in the identity column throws here, and the catch ends the
				// scan. A name listed twice in the table is added twice.
				String groupName = (String) identityMap.get("identity");
				if (groupNames.contains(groupName))
					identityList.add(groupName);
			}

		} catch (Exception e)
		{
			// swallow the exception, can't do anything anyway
		}

		// at this point we have a populated list of identities
		StringBuffer buf = new StringBuffer();
		for (String identity : identityList)
		{
			// Each identity is converted for use in a SAS macro before it is wrapped in single
			// quotes.
			identity = StringUtil.getStringForSASMacro(identity);
			buf.append("'").append(identity).append("' ");
		}
		// The list always holds at least the user id. trim drops the space left after the last
		// entry.
		return buf.toString().trim();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.SessionHelper#getIdentityString(RiskSession)
	 */
	public String getIdentityString(RiskSession session) throws Exception
	{
		return fetchIdentityString(session);
	}

	public void setResourceLocator(ResourceLocator locator)
	{
		_resourceLocator = locator;
	}

	/**
	 * Set the identity info service implementation. Required by the {@link #fetchIdentityString(RiskSession)} method.
	 * 
	 * @param identityInformationService Service object used to get the list of groups
	 */
	public void setIdentityInformationService(IdentityInformationService identityInformationService)
	{
		_identityInfoService = identityInformationService;
	}

	/**
	 * Set the configuration resolver for retrieving SWC properties.
	 * 
	 * @param resolver Resolver object.
	 */
	public void setConfigurationResolver(ConfigurationResolver resolver)
	{
		_configurationResolver = resolver;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.SessionHelper#getConfiguration(com.ralnoro.risk.common.RiskSession)
	 */
	public Properties getConfiguration(RiskSession session) throws Exception
	{
		return SessionUtil.getConfiguration(session, _configurationResolver);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.riskhp.mid.SessionHelper#getSoftwareComponentProperties(java.lang.String)
	 */
	public Properties getSoftwareComponentProperties(String swcName) throws Exception 
	{
		return SessionUtil.getSoftwareComponentProperties(swcName, _configurationResolver);
	}
}
