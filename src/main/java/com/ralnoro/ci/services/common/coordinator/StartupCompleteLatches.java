package com.ralnoro.ci.services.common.coordinator;

import com.ralnoro.ci.services.common.coordinator.internal.WIPAvailableLatch;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import org.springframework.security.authentication.AuthenticationManager;

public class StartupCompleteLatches {

	/** A latch that waits until the registry's configuration service answers for the CI application. */
	public static StartupCompleteLatch waitWIPAvailableLatch(ServiceRegistryInterface sri) {
		return new WIPAvailableLatch(sri);
	}

	/**
	 * A latch that waits until a one-time password can be generated for the user through the user
	 * context's authentication server and the authentication manager accepts it.
	 */
	public static StartupCompleteLatch canGenerateOTPLatch(final UserContextInterface user,
			final AuthenticationManager authenticationManager, final String username) {
		return () -> {
			while (true) {
				try {
					com.ralnoro.services.user.UserIdentityInterface otp = user.getAuthServer().generatePassword(username);
					authenticationManager.authenticate(
							new org.springframework.security.authentication.UsernamePasswordAuthenticationToken(
									otp.getPrincipal(), otp.getCredential()));
					return;
				} catch (RuntimeException | com.ralnoro.services.ServiceException | java.rmi.RemoteException e) {
					Thread.sleep(1000L);
				}
			}
		};
	}
}
