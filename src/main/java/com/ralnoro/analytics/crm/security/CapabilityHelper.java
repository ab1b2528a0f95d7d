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
 * Static license and capability checks. Each one either returns normally or throws.
 */
public class CapabilityHelper extends LogAwareBean {

	public final static String MO_SOFTWARE_COMPONENT_NAME = "Marketing Optimization 6.6";
	public final static String SDM_SOFTWARE_COMPONENT_NAME = "Digital Marketing WebStudio 6.6";

	/**
	 * Checks that MA is licensed and that the user identified by the SID has
	 * the given capability; otherwise throws.
	 *
	 * @param identifyingObjectName
	 *            The name of the object being checked for capability, or null
	 * @param capability
	 *            The capability that needs to be checked
	 * @param log
	 *            the log to be used
	 * @param sid
	 *            The SID whose user needs capability
	 * @exception UserException
	 *                if MA is not licensed or the user doesn't have capability
	 */
	public static void assertMACapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
		boolean maIsLicensed = config.isMAInstalled(sid);
		if (!maIsLicensed) {
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}

		requireCapability(identifyingObjectName, capability, log, sid);
	}

	public static void assertRDMCapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
		boolean rdmIsLicensed = config.isInboundInstalled(sid);
		if (!rdmIsLicensed) {
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}

		requireCapability(identifyingObjectName, capability, log, sid);
	}

	public static void assertMAorRDMCapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
		boolean maIsLicensed = config.isMAInstalled(sid);
		boolean rdmIsLicensed = config.isInboundInstalled(sid);
		// Either product being licensed is enough. The check fails only when both are missing.
		if (!maIsLicensed && !rdmIsLicensed) {
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}

		requireCapability(identifyingObjectName, capability, log, sid);
	}

	/**
	 * Gets the user properties for the user identified by the SID, if the user
	 * has capability capability, return; otherwise, throw Application Exception
	 * @param identifyingObjectName
	 *            The name of the object being checked for capability, or null
	 * @param capability
	 *            The capability that needs to be checked
	 * @param log
	 *            the log to be used; if null, one is obtained from the logging service
	 * @param sid
	 *            The SID whose user needs capability
	 * @exception UserException
	 *                if the user doesn't have capability
	 * @exception ApplicationException
	 *                if the user properties cannot be obtained
	 */
	public static void requireCapability(String identifyingObjectName, String capability, Log log, SID sid) throws ApplicationException {
		// The test-harness check runs before the user lookup. A capability listed in the system
		// property therefore fails even for a user who has it, and even when the SID resolves to
		// no user.
		assertCapabilitiesTestHarness(identifyingObjectName, capability, log);

		MAUser user = MASessionHelper.getMAUser(sid);

		// The log parameter may be null. If the logging service is also unavailable, logging is
		// skipped, but the capability check still runs.
		if (log == null) {
			LoggingService logService = LoggingService.getInstance();
			if (logService != null) {
				log = logService.getLog(sid, "CapabilityHelper");
			}
		}

		if (log != null)
			log.debug("requireCapability(): Check if user has capability: " + capability);

		if (user != null) {
			if (!user.allowAction(capability)) {
				// The message is built only when warn is enabled.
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

				String[] args = new String[1];
				args[0] = identifyingObjectName;

				// A null object name selects the anonymous error code. The argument array still
				// carries that null.
				throw new UserException((null == identifyingObjectName ? ErrorCode.NO_CAPABILITY_ANONYMOUS : ErrorCode.NO_CAPABILITY), args);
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
			// A SID with no user is an ApplicationException, not a UserException. This keeps a
			// failed lookup apart from a denied capability.
			throw new ApplicationException("Unable to obtain user properties for SID " + sid);
		}
	}

	/**
	 * Gets the capabilities of a software component from the configuration service
	 * @param sid session id
	 * @param sftwComponentName the software component name
	 */
	public static List<String> getCapabilitiesFromComponent(SID sid, String sftwComponentName) throws ApplicationException{
		List<String> rtnCaps = null;

		try {
			 ConfigurationService configService= new ConfigurationService();
			 // Returns whatever the configuration service returns, unchanged. A CIException is
			 // wrapped in an ApplicationException.
			 rtnCaps = configService.getCapabilities(sftwComponentName);
		} catch (CIException ae) {
			throw new ApplicationException(ae);
		}

		return rtnCaps;
	}

	/***
	 * Builds the generic missing-capability problem for the given object.
	 * @return MAProblem
	 */
	public static MAProblem getGenericCapabilityMessage(String id, String name) {
		MAProblem maProblem = null;

		// Chooses the error code the same way requireCapability does: named when a name is given,
		// anonymous when it is null. The id is passed in both cases.
		if (null != name) {
			String[] args = new String[1];
			args[0] = name;

			maProblem = new MAProblem("userException",ErrorCode.NO_CAPABILITY, id, name, args);
		} else {
			maProblem = new MAProblem("userException", ErrorCode.NO_CAPABILITY_ANONYMOUS, id, name);
		}

		return maProblem;
	}

	/**
	 * This is for internal purpose where we want to inject some code to test
	 * capability checker. Using the system property {@code
	 * sas.ci.failCapabilitiesInCoreForTesting}, a delimited list of capabilities can be
	 * introduced to simulate a failing capability check.<br>
	 * <br>
	 * The delimiting char is , , optional whitespace is accommodated
	 *
	 * @param capability
	 *            the capability to check
	 * @throws ApplicationException
	 *             if the property value is empty or the capability is listed in it.
	 */
	private static void assertCapabilitiesTestHarness(String identifyingObjectName, String capability, Log log) throws ApplicationException {
		String failureCapabilities = System.getProperty("sas.ci.failCapabilitiesInCoreForTesting");
		if (failureCapabilities != null) {
			// Splits on commas with any spaces around them. For example, "a , b,c" gives [a, b,
			// c]. Spaces at the very start or end of the value, and tabs, are not stripped, so "
			// a" stays " a".
			List<String> failCapsList = Arrays.asList(failureCapabilities.split("[ ]*,[ ]*"));
			if (log != null) {
				log.debug("Using -Dsas.ci.failCapabilitiesInCoreForTesting with value:" + failCapsList);
			}
			// "".split gives [""], which would match only an empty capability. The explicit
			// isEmpty check makes an empty property value fail every capability check.
			if (failureCapabilities.isEmpty() || failCapsList.contains(capability)) {
				String[] args2 = new String[1];
				args2[0] = identifyingObjectName;

				throw new UserException((null == identifyingObjectName ? ErrorCode.NO_CAPABILITY_ANONYMOUS : ErrorCode.NO_CAPABILITY), args2);
			}
		}
	}

}
