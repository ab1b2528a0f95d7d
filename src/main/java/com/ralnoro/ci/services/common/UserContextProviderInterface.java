package com.ralnoro.ci.services.common;

import com.ralnoro.services.user.UserContextInterface;

public interface UserContextProviderInterface {
	/** The user context this provider holds for the caller, or null. */
	UserContextInterface getUser();
}
