/*
 * Wraps a servlet request so headers can be added or overridden after it arrives: every header
 * read checks the values given to putHeader first. The wrapped request answers only for names that
 * have not been overridden.
 */
package com.ralnoro.analytics.factoryminer.rest.controller.exception;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose headers can be replaced: a header put here hides the wrapped request's header
 * of the same name (names compared ignoring case).
 */
public class MutableHttpServletRequest extends HttpServletRequestWrapper {

	/**
	 * Because keys ignore case, a put of "Accept" also answers reads of "accept", and a later put
	 * in any casing replaces the earlier value.
	 */
	private final Map<String, String> customHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public MutableHttpServletRequest(HttpServletRequest request) {
		super(request);
	}

	public void putHeader(String name, String value) {
		customHeaders.put(name, value);
	}

	@Override
	public String getHeader(String name) {
		String value = customHeaders.get(name);
		return value != null ? value : super.getHeader(name);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		String value = customHeaders.get(name);
		// An overridden header yields just its one custom value, hiding all of the wrapped
		// request's values for that name.
		return value != null ? Collections.enumeration(Collections.singletonList(value)) : super.getHeaders(name);
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		Set<String> names = new LinkedHashSet<String>(Collections.list(super.getHeaderNames()));
		names.addAll(customHeaders.keySet());
		return Collections.enumeration(names);
	}
}
