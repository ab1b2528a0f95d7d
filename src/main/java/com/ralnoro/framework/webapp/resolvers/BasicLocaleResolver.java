package com.ralnoro.framework.webapp.resolvers;

import com.ralnoro.framework.commons.resolvers.LocaleResolverInterface;
import com.ralnoro.framework.webapp.holders.RequestHolder;

import java.util.Locale;

import javax.servlet.ServletRequest;

/** The locale that the browser asks for (the request's Accept-Language), else the JVM's. */
public class BasicLocaleResolver implements LocaleResolverInterface {

	public Locale getUserLocale() {
		ServletRequest request = RequestHolder.getRequest();
		return request != null ? request.getLocale() : Locale.getDefault();
	}
}
