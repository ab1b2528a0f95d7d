package com.ralnoro.ci.services.common;

import org.springframework.security.core.context.SecurityContext;

public class UserFactory {
	public static Object alternateUserContextProvider;
}
