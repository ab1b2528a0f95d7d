package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.PAMApplicationActionSecurity;

import java.util.List;
import java.util.TimeZone;

/**  
 * This interface currently provides services related to utility
 * 
 *
 */
public interface UtilityService {

    /**
	 * This method returns back the security "action" capabilities flag for the portlet since it
	 * is stored in the content server folder structure.
	 * For this portlet this flag is associated with create and delete menu functionality.
	 */
	public PAMApplicationActionSecurity getApplicationActionSecurityFlags() throws PAMException;

	/**
	 * This method will return the list of all valid PAM authenticated users that have access to this instance of PAM.
	 * The user/groups members are needed to assign them permissions to edit assets in the system.
	 * 
	 * Uses config property [read from DB]: LDAP_SAS_LIBNAME = <name of the library to the <machine-name>userproperties.xml>
	 * 
	 * @return List<IdentityInfo>
	 */
	public List<IdentityInfo> getPAMUsers() throws PAMException;
	
	/**
	 * looks up the look ahead limit so that SB can temper its searches. This number
	 * does not include wild cards.
	 * 
	 * uses - the config property: LOOK_AHEAD_LIMIT
	 *  
	 * @return Int - the number of rows to look ahead by in type ahead searches
	 */
	public int getLookAheadListLength() throws PAMException;
	
	
	/**
	 * This method returns the timezone of the server
	 * hosting the analytical applications
	 * 
	 *
	 * @return TimeZone - The timezone
	 */
	public TimeZone getServerTimeZone();
	
	/**
	 * This method returns the date when the particular
	 * mart is refreshed.
	 * If more than one record is returned - for more
	 * than one mart,the maximum of their refresh times is sent
	 *
	 * @param martName - The name of the mart
	 *
	 * @return String - The latest mart refresh date
	 */
	public String getLatestMartRefreshDate(String martName) throws PAMException;
	
	/**
	 * Gets the capabilities of the logged in user. Can be null
	 */
	public List<String> getCapabilitiesOfLoggedinUser();
	
	/**
	 * This method is needed so that we can collect code coverage results. It will
	 * needlessly write out to the code coverage serialized binary file so that
	 * Cobertura can collect everything when we stop the server. This will be executed
	 * only when we run coverage runs.
	 * 
	 * @throws Exception
	 */
	public void updateSerFileForCobertura() throws Exception;
}
