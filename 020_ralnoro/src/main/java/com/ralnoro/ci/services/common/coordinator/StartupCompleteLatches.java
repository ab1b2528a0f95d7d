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
}
