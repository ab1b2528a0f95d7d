package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.error.CIException;

import java.util.Arrays;
import java.util.List;

/**
 * Validate capabilities.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CapabilityHelper extends LogAwareBean {

    // These names can be passed as the sftwComponentName argument of getCapabilitiesFromComponent.
    public static final String MO_SOFTWARE_COMPONENT_NAME = "Marketing Optimization 6.3";
    public static final String SDM_SOFTWARE_COMPONENT_NAME = "Digital Marketing WebStudio 6.3";
    
	/**
     * Throw an MA specific exception if the user does not have the required capability.
     * Asserts that the CI org is licensed for M.A
     *
     * @param identifyingObjectName the display or qualified name of campaign, communication, diagram, group, etc being acted upon, can be null which indicates the name of the object is unknown or not applicable e.g. Log Off
	 * @param capability the capability name being tested.
	 * @param log - used for logging the details, if null a new one will be created
     * @throws UserException with INVALID_LICENSE if M.A is not installed, or the NO_CAPABILITY if the capability is not present
	 */
	public static void assertMACapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		
		MAConfigBean config = WebAppContext.getMAConfigBean();
		// The license check comes first, so an unlicensed org gets INVALID_LICENSE even when the
		// user holds the capability.
		boolean maIsLicensed = config.isMAInstalled(sid);
		if (!maIsLicensed) {
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}
		requireCapability(identifyingObjectName, capability, log, sid);
        
	}

	/**
     * Check if RDM is licensed. If it is, validate user's capability and 
     * throw an exception if the capability is not present 
     * @param identifyingObjectName the display or qualified name of campaign, communication, diagram, group, etc being acted upon, can be null which indicates the name of the object is unknown or not applicable e.g. Log Off
     * @param capability the capability name being tested
     * @param log used for logging the details, if null a new one will be created
     * @param sid identifies the user
     * @throws UserException if RDM is not installed
     * @throws UserException if capability is not present
     */
	public static void assertRDMCapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		
		MAConfigBean config = WebAppContext.getMAConfigBean();
		boolean rdmIsLicensed = config.isInboundInstalled(sid);
		if (!rdmIsLicensed) {
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}
		requireCapability(identifyingObjectName, capability, log, sid);
        
	}

	/*
     * Check if either MA or RDM is licensed. If one of them is, validate user's capability and 
     * throw an exception if the capability is not present.
     * @param identifyingObjectName the display or qualified name of campaign, communication, diagram, group, etc being acted upon, can be null which indicates the name of the object is unknown or not applicable e.g. Log Off
     * @param capability the capability name being tested
     * @param log used for logging the details, if null a new one will be created
     * @param sid identifies the user
     * @throws UserException if neither RDM nor M.A is installed
     * @throws UserException if capability is not present
     */
	public static void assertMAorRDMCapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		
		MAConfigBean config = WebAppContext.getMAConfigBean();
		// Both install flags are always read. Either one is enough to pass on to the capability
		// check.
		boolean maIsLicensed = config.isMAInstalled(sid);
		boolean rdmIsLicensed = config.isInboundInstalled(sid);
		if (!(maIsLicensed || rdmIsLicensed)) {
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}
		requireCapability(identifyingObjectName, capability, log, sid);
        
	}

	/**
	 * Throw an exception if the user does not have the required capability.
	 * 
	 * @param capability the capability name being tested.
	 * @param log used for logging the details, if null a new logger will be created
	 * @throws ApplicationException
	 */
	public static void requireCapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {

		// The test hook runs before any user lookup, so a forced failure fires even when the SID
		// has no user.
		assertCapabilitiesTestHarness( identifyingObjectName,  capability,  log);
		
        MAUser user = MASessionHelper.getMAUser(sid);

        // A null log is replaced from the LoggingService when there is one. If the service is also
        // missing, logging is skipped but the capability is still checked.
        if (log == null) {
        	LoggingService ls = LoggingService.getInstance();
        	if (ls != null) {
        		log = ls.getLog(sid, CapabilityHelper.class.getSimpleName());	
        	}
        }
        if (log != null) {
        	log.debug("requireCapability(): Check if user has capability: " + capability);
        }
        
        if (user != null) {
        	if (!user.allowAction(capability)) {
                
                // The warning text is built only when warn is enabled.
                if (log != null && log.isWarnEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("User ");
                    stb.append(user.getUserName());
                    stb.append(" requires capability ");
                    stb.append(capability);                    
                    if (null != identifyingObjectName) {
                        stb.append(" in order to perform the requested action on campaign/group/communication/diagram/etc. ");
                        stb.append(identifyingObjectName);
                    }
                    stb.append(" but has not been granted it");
                    log.warn(stb);
                }

                // A null object name selects NO_CAPABILITY_ANONYMOUS. The args array still holds
                // that null as its only element.
                String[] args = { identifyingObjectName };
        		throw new UserException((null == identifyingObjectName) ? ErrorCode.NO_CAPABILITY_ANONYMOUS : ErrorCode.NO_CAPABILITY, args);
        	}
        	
            if (log != null && log.isDebugEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Validated that User ");
                stb.append(user.getUserName());
                stb.append(" has capability "); 
                stb.append(capability); 
                
                if (null != identifyingObjectName) {
                    stb.append(" in order to perform this action on campaign/communication/diagram/group/etc. ");
                    stb.append(identifyingObjectName);
                }                
                log.debug(stb);
            }
            
        } else {
        	// A SID with no MAUser raises ApplicationException rather than UserException, so it is
        	// not reported as a missing capability.
        	throw new ApplicationException("Unable to obtain user properties for SID " + sid);
        }
        
	}
    
    
    // CIException from the configuration service is wrapped in ApplicationException. The returned
    // list comes from an unchecked cast.
    public static List<String> getCapabilitiesFromComponent(SID sid, String sftwComponentName) throws ApplicationException{

    	List<String> rtnCaps = null;

    	try{
    		ConfigurationService configService = new ConfigurationService();

    		rtnCaps = (List<String>) configService.getCapabilities(sftwComponentName);

    	}catch(CIException ae){
    		throw new ApplicationException(ae);
    	}
    	return rtnCaps;
    }
    
    
	/**
	 * Get the generic capability message. 
	 * 
	 * @param maprobid
	 *            the MA Problem ID
	 * @param capability
	 *            the capability name
	 * @return an MA Problem object if one is returned
	 */
	public static MAProblem getGenericCapabilityMessage(String maprobid,
			String capability) {

		MAProblem map = null;
		// With a capability, the problem carries it as its argument. Without one, the anonymous
		// code is used and no args are passed.
		if (capability != null) {
			String[] args = { capability };
			map = new MAProblem("userException", ErrorCode.NO_CAPABILITY,
					maprobid, capability, args);
		} else {
			map = new MAProblem("userException", ErrorCode.NO_CAPABILITY_ANONYMOUS,
					maprobid, capability);
		}

		return map;

	}


    
    
	// This is a test hook driven by the system property sas.ci.failCapabilitiesInCoreForTesting.
	// When the property is unset it has no effect.
	private static void assertCapabilitiesTestHarness(String identifyingObjectName, String capability, Log log) throws ApplicationException{
		
		final String failureCapabilities = System.getProperty("sas.ci.failCapabilitiesInCoreForTesting");
		
		if( failureCapabilities != null ){
			// Spaces are dropped only around commas. For example, "a , b,c" gives [a, b, c], while
			// spaces at the very start or end of the value are kept.
			List<String> failCapsList = Arrays.asList(failureCapabilities.split("[ ]*,[ ]*"));
			if(log != null ) {
	        	log.debug("Using -Dsas.ci.failCapabilitiesInCoreForTesting with value:" + failCapsList);
	        }
			// The isEmpty test makes a property that is set but empty fail every capability.
			// Otherwise only the listed names fail.
			if( failureCapabilities.isEmpty() || failCapsList.contains(capability) ){

                String[] args = { identifyingObjectName };
        		throw new UserException( (null == identifyingObjectName) ? ErrorCode.NO_CAPABILITY_ANONYMOUS : ErrorCode.NO_CAPABILITY, args);
			}
		}
	}

}
