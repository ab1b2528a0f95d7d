/*
 * Builds an absolute base URL from a servlet request and tests a request header for an exact
 * value, tracing request details when trace logging is on.
 */
package com.ralnoro.tap.integration;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public abstract class UrlUtils {

	private static final Logger _logger = Logger.getLogger(UrlUtils.class);
		
	public static String getBaseUrl(HttpServletRequest request, String remove) {
		String path = request.getRequestURI();
		if (_logger.isTraceEnabled()) {
			_logger.trace("RequestURI: " + path);
			_logger.trace("ServerName: " + request.getServerName());
			_logger.trace("ServerPort: " + request.getServerPort());
		}

		// The last occurrence is cut, so "/tap/services/login" with remove "/services" gives
		// "/tap"; if remove is absent, index is -1 and substring throws.
		int index = path.lastIndexOf(remove);

		// The port is always written, even when it is the scheme's default.
		return request.getScheme() + "://" + request.getServerName() + ":" + Integer.toString(request.getServerPort()) + path.substring(0, index);
	}

	@SuppressWarnings("unchecked")
	public static boolean headerContains(HttpServletRequest request, String headerName, String match) {
		Enumeration<String> en = request.getHeaders(headerName);

		// The servlet API lets a container return null when header access is not allowed.
		if (en == null) {
			return false;
		}

		for (; en.hasMoreElements();) {
			String value = en.nextElement();

			if (_logger.isTraceEnabled()) {
				_logger.trace("RequestHeader: " + headerName + " =[" + value + "]");
			}

			// Header values are compared exactly and case-sensitively, and a value listing several
			// types is not split.
			if (match.equals(value))
				return true;
		}

		return false;
	}


}
