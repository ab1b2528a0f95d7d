package com.ralnoro.ci.services.common;

import com.ralnoro.services.user.UserContextInterface;

public interface UserContextProviderInterface {
	UserContextInterface getUser();
}
