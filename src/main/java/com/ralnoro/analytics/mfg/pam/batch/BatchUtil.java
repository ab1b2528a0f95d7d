package com.ralnoro.analytics.mfg.pam.batch;

import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationException;

import java.rmi.RemoteException;

import org.springframework.context.ApplicationContext;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Utility class for managing and providing the batch job connection.
 */
public class BatchUtil {
	/**
	 * These statics stay null until initialize runs, so every other method here depends on
	 * initialize having been called first.
	 */
	private static UserContextInterface trustedUCI;
	private static UserContextInterface publishUCI;
	private static UserServiceInterface userService;
	private static PlatformServicesAndPropertiesReferent pfsProps;

	/**
	 * Performs initialization required to start working with the platform
	 * services. This method should be called once through during the lifespan
	 * of the application which is using this class.
	 * 
	 * @param applicationContext
	 *            Mandatory object to support initialization of platform
	 *            services.
	 * @throws AuthenticationException
	 *             Thrown if the application cannot initialize with security
	 *             credentials managed by the server context.
	 */
	public static void initialize(ApplicationContext applicationContext) throws AuthenticationException {
		// Bean names must match the application context definitions. A missing bean makes getBean
		// throw, and a bean of another type fails the cast.
		trustedUCI = (UserContextInterface) applicationContext.getBean("securedUser");
		publishUCI = (UserContextInterface) applicationContext.getBean("metadataUser");
		userService = (UserServiceInterface) applicationContext.getBean("userService");
		pfsProps = (PlatformServicesAndPropertiesReferent) applicationContext.getBean("beanPFSProperties");

		// This installs the secured context through SecurityContextHolder. Under the default
		// thread-local strategy it only covers the thread that called initialize.
		SecurityContextHolder.setContext((SecurityContext) applicationContext.getBean("securedSecurityContext"));
	}

	/**
	 * Provides the security credentials used for publishing objects to the
	 * metadata servers.
	 * 
	 * @return User context.
	 */
	public static UserContextInterface getPublishUser() {
		return publishUCI;
	}

	/**
	 * Provides a one-time use credentials for connecting to platform services
	 * under the identity of the given user.
	 * 
	 * @param userId
	 *            Mandatory user id of the user to get a one-time use
	 *            credentials for.
	 * @return User context for the given user id.
	 * @throws ServiceException
	 *             Thrown if the method is unable to get to the authentication
	 *             server.
	 * @throws RemoteException
	 *             Thrown if the method is unable to get to the authentication
	 *             server.
	 */
	public static UserContextInterface getOneTimeUseCredentialForUser(String userId) throws ServiceException,
			RemoteException {
		// Create a one-time password using the locally trusted credentials.
		ServerInterface trustServer = trustedUCI.getAuthServer();
		// The trusted user's authentication server issues a one-time password for userId. Its
		// principal and credential then become a new user context in the trusted user domain, so
		// each call yields fresh credentials.
		UserIdentityInterface identity = trustServer.generatePassword(userId);
		// Convert the new one-time password to a user context.
		UserContextInterface otherUser = userService.newUser((String) identity.getPrincipal(),
				(String) identity.getCredential(), pfsProps.getTrustedUserDomain());
		// Return the result.
		return otherUser;
	}
}
