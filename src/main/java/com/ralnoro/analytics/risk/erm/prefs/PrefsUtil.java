package com.ralnoro.analytics.risk.erm.prefs;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.Profile;
import com.ralnoro.services.user.ProfileInterface;

/*************************************************************
 * Utility class to handle reading and writing user preferences
 * in the SAS Platform user profile.
 */
public class PrefsUtil
{

	/**
	 * finds the current user's profile. The structure we'll store
	 * preferences looks like this:
	 * <pre>
	 * +-- /SAS
	 *     +-- /SAS/Enterprise Risk Management
	 *         +-- /SAS/Enterprise Risk Management/{application}
	 * </pre>
	 */
	public static ProfileInterface getProfile(CreditRiskSession session) 
	throws Exception
	{
		// Create our subfolder as /SAS/Enterprise Risk Management/{application name}
		
		ProfileInterface globalProfile = session.getUserContext().getProfile();
		// Each level is fetched or created in turn, giving SAS / Enterprise Risk Management / the
		// value of "app.folder.name".
		ProfileInterface sasProfile = getOrCreate(globalProfile, "SAS");
		ProfileInterface ermProfile = getOrCreate(sasProfile, "Enterprise Risk Management");
		String appProfileName = Config.get("app.folder.name");
		ProfileInterface appProfile = getOrCreate(ermProfile, appProfileName);
		
		return appProfile;
	}

	/**
	 * Any ServiceException from the lookup counts as "not there", so a new profile is created and
	 * attached in its place.
	 */
	private static ProfileInterface getOrCreate(ProfileInterface parent, String name)
	throws Exception
	{
		ProfileInterface profile = null;
		try
		{
			profile = parent.getProfile(name);
		}
		catch ( ServiceException e )
		{
			profile = new Profile(name);
			// The new profile is both created as a subprofile and registered by name. The final
			// true argument is passed as is.
			parent.createSubprofile(profile);
			parent.addProfile(name, profile, true);
		}
		
		return profile;
	}
	
}
