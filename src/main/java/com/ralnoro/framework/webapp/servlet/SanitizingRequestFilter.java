package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.commons.util.Sanitizer;
import com.ralnoro.framework.webapp.servlet.sanitizers.DefaultCrossSiteScriptingSanitizer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * When this Filter is configured in web.xml as follows:
 * 
 * <code>
 * 			&lt;filter-mapping&gt;
 * 				&lt;filter-name&gt;SanitizingRequest&lt;/filter-name&gt;&lt;url-pattern&gt;/*&lt;/url-pattern&gt;
 * 				&lt;dispatcher&gt;FORWARD&lt;/dispatcher&gt;
 * 				&lt;dispatcher&gt;INCLUDE&lt;/dispatcher&gt;
 * 				&lt;dispatcher&gt;REQUEST&lt;/dispatcher&gt;
 * 			&lt;/filter-mapping&gt;
 * </code>
 * 
 * The Query String parameters are sanitized for Cross Site Scripting. They
 * will be compared against the default sanitation expression unless another
 * Sanitizer is injected into the filter through setRequestSanitizer.
 * 
 * Parameter names listed in the <b>allowedPostNames</b> init-param
 * (comma-delimited) are not sanitized.
 */
public class SanitizingRequestFilter extends OncePerRequestFilter {
	private static final Logger _logger = Logger.getLogger(SanitizingRequestFilter.class);

	private List<String> _allowedPostNames = new ArrayList<String>();
	private Sanitizer _sanitizer = new DefaultCrossSiteScriptingSanitizer();

	/**
	 * Initial configuration/initialization of this utility class. Allows subclasses to call
	 * super.init() and still have the necessary init() functionality plugged in there.
	 * @param config
	 */
	public void init(FilterConfig config) throws ServletException {
		super.init(config);
		String allowedPostNames = config.getInitParameter("allowedPostNames");
		if (allowedPostNames != null) {
			// Split on commas without trimming, e.g. "a,b" gives a and b but "a, b" gives a and "
			// b". A value with no comma is taken whole.
			if (allowedPostNames.contains(",")) {
				StringTokenizer st = new StringTokenizer(allowedPostNames, ",");
				while (st.hasMoreTokens()) {
					_allowedPostNames.add(st.nextToken());
				}
			} else {
				_allowedPostNames.add(allowedPostNames);
			}

		}
	}

	/**
	 * Providing an implementation of the Sanitizer interface will cause this request wrapper
	 * to use the implementation in effort to determine the value of sanitizing.  It will
	 * detect and strip XSS as configured by the Sanitizer
	 * 
	 * @param sanitizer the Sanitizer implementation
	 * 
	 */
	public void setRequestSanitizer(Sanitizer sanitizer) {
		_sanitizer = sanitizer;
	}

	protected void onDoFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws ServletException, IOException {
		HttpServletRequest request = (HttpServletRequest) req;
		ValidatingRequestWrapper requestWrapper = new ValidatingRequestWrapper(request);
		requestWrapper.setRequestSanitizer(_sanitizer);

		String queryString = request.getQueryString();
		try {
			queryString = requestWrapper.decode(request.getQueryString());
		} catch (Exception e) {
			// an undecodable query string is checked as it arrived
		}
		// Only the decoded query string decides between a 403 and continuing. Parameter values are
		// instead rewritten one by one as they are read through the wrapper.
		if (!_sanitizer.matches(queryString)) {
			// we are good, we don't have a xss script request
			chain.doFilter(requestWrapper, resp);
		} else {
			// we have detected an xss attack. we are returning a 403 Forbidden error.
			_logger.error("Requested rejected due to input sanitization requirements: '" + queryString + "'.");
			HttpServletResponse response = (HttpServletResponse) resp;
			// The chain isn't called on this path, so no later filter or servlet sees the request.
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
		}
	}

	/**
	 * Inner (non-static) class, so it reads the filter's _allowedPostNames and _sanitizer
	 * directly.
	 */
	class ValidatingRequestWrapper extends HttpServletRequestWrapper {
		private Sanitizer wrapperSanitizer;

		public ValidatingRequestWrapper(HttpServletRequest request) {
			super(request);
		}

		public void setRequestSanitizer(Sanitizer validator) {
			this.wrapperSanitizer = validator;

		}

		@Override
		public void setAttribute(String name, Object obj) {
			// Verify there are no threats in the values passed in as request attributes.
			// Only attempt this when the type is a String and the method is post
			if (obj instanceof String && getMethod().equalsIgnoreCase("POST")) {
				obj = doSanitize(name, (String) obj);
			}
			super.setAttribute(name, obj);
		}

		@Override
		public String getQueryString() {
			String retval = null;
			// Checked under the name "QueryString", so an allowedPostNames entry of that name
			// exempts the whole query string.
			retval = doSanitize("QueryString", super.getQueryString());
			return retval;
		}

		@Override
		public String getParameter(String name) {
			String retval = null;
			retval = doSanitize(name, super.getParameter(name));
			return retval;
		}

		@Override
		public String[] getParameterValues(String name) {
			String[] retval = super.getParameterValues(name);
			if (retval != null) {
				for (int i = 0; i < retval.length; i++) {
					retval[i] = doSanitize(name, retval[i]);
				}
			}
			return retval;
		}

		/**
		 * The filter's _sanitizer decides whether a value matches, but the wrapper's own sanitizer
		 * rewrites it. They are the same object when the wrapper comes from onDoFilter.
		 */
		private String doSanitize(String name, String value) {
			String retval = value;
			// See if the name should be checked based on the config on the wrapping class's configuration
			if (!_allowedPostNames.contains(name)) {
				String decodedValue = value;
				try {
					decodedValue = decode(value);
				} catch (Exception e) {
					// Value must have already been decoded; don't stress about it at this level right now
					_logger
									.info("Could not decode the value for POST name: [" + name + "]. " + " Consider adding " + name
													+ " to web.xml allowedPostNames init-param for the SanitizingRequestFilter");
				}
				// When decoding failed, decodedValue holds the raw value and matches is asked about
				// that. A value that doesn't match comes back undecoded; a matched one comes back
				// decoded and sanitized.
				if (_sanitizer.matches(decodedValue)) {
					retval = wrapperSanitizer.sanitize(name, decodedValue);
					_logger.info(value + " was sanitized to " + retval + " based on the configured regular expression");
				}
			}

			return retval;
		}

		/**
		 * Decodes a value using the UTF-8 character encoding scheme and unescapes
		 * HTML entities
		 * 
		 * @param value The string value
		 * @return The decoded String
		 * @throws Exception If there is an error during the decoding process
		 */
		private String decode(String value) throws Exception {
			String retval = value;
			if (value != null) {
				// Turns percent-escapes into characters and "+" into space, then unescapes HTML
				// entities, e.g. "%26lt%3B" becomes "&lt;" then "<". A bad escape such as "%zz"
				// throws.
				retval = URLDecoder.decode(value, "UTF-8");
				retval = StringEscapeUtils.unescapeHtml(retval);
			}
			return retval;
		}
	}
}
