package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.BootstrapProperties;

/** The first call of a client: checks the user's credentials and answers the environment's properties. */
public interface BootstrapService {

	BootstrapProperties bootstrap(String userid, String password, String domain) throws CIException;
}
