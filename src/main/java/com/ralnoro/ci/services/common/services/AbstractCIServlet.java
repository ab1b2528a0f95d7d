package com.ralnoro.ci.services.common.services;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * The base of the suite's HTTP servlets; their init(ServletConfig) calls this one, which declares
 * no checked exception.
 */
public abstract class AbstractCIServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init(ServletConfig config) {
		try {
			super.init(config);
		} catch (ServletException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
