package com.ralnoro.framework.webapp.resolvers;

import com.ralnoro.framework.commons.resolvers.UserResolverInterface;
import com.ralnoro.framework.webapp.holders.RequestHolder;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/** The user that the container signed the request in as (its remote user). */
public class BasicUserResolver implements UserResolverInterface {

	public String getUserName() {
		ServletRequest request = RequestHolder.getRequest();
		return request instanceof HttpServletRequest ? ((HttpServletRequest) request).getRemoteUser() : null;
	}

	public String getUserId() {
		return getUserName();
	}
}
