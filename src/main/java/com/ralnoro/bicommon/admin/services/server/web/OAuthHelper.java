package com.ralnoro.bicommon.admin.services.server.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class for the {@link SigninServlet} and {@link CallbackServlet}
 *
 */
public class OAuthHelper {

	public static final String TW_CALLBACK_SERVLET = "/callback";

	/**
	 * compute a redirect url back to index page
	 * <p>
	 * context path + '/'
	 *
	 * @param req
	 * @return
	 */
	public static String getRedirectURL(final HttpServletRequest req) {
		return req.getContextPath() + "/";
	}

	/**
	 * Compute the redirect URL and then add the passed in msg to the redirectURL as the "userMessage" param.
	 *
	 * @param req
	 * @param msg
	 * @return
	 */
	public static String getRedirectURLWithMessage(final HttpServletRequest req, String msg) {
		String redirectURL = getRedirectURL(req);
		return addParams(redirectURL, "userMessage", msg);
	}

	/**
	 * return the request URL with its last path segment removed
	 * @return
	 */
	public static StringBuffer getBaseURL(HttpServletRequest req){

		StringBuffer baseURL = req.getRequestURL();
		int index = baseURL.lastIndexOf("/");
		baseURL.replace(index, baseURL.length(), "");
		return baseURL;
	}


	/**
	 * return a twitter call back URL
	 * @param req
	 * @return
	 */
	public static StringBuffer getTwitterCallbackURL(HttpServletRequest req) {
		StringBuffer callbackURL = getBaseURL(req);
		callbackURL.append(TW_CALLBACK_SERVLET);
		return callbackURL;
	}




	/**
	 * Append parameters to a url
	 *<ul>
	 *<li> append with parameter semantics to existing url
	 *<li> encode parameter values
	 *<li> expects name value pairs in the paramsAndValues arg as in: {"param1","value1","param2","value2" . . . }
	 *<li>do not append a parameter if either the name or the value is empty.
	 *</ul>
	 * @param url
	 * @param paramsAndValues
	 * @return url with appended parameters
	 */
	public static String addParams(String url, String... paramsAndValues ) {

		String param;
		String value;
		// Decides whether the first appended pair starts with '?' or '&'.
		boolean hasParams = url.indexOf('?')>=0;

		StringBuilder urlBuilder = new StringBuilder(url);
		// Walks name/value pairs; with an odd number of arguments the last unpaired name is
		// ignored.
		for (int i=0; i<paramsAndValues.length-1;i+=2) {
			param = paramsAndValues[i];
			value = paramsAndValues[i+1];
			// A pair with a null or empty name or value is skipped entirely.
			if (hasContent(param) && hasContent(value)) {
				// Only the value is URL-encoded; the name is appended as given.
				urlBuilder.append(i==0 && !hasParams?"?":"&").append(param).append("=").append(encode(value));
			}
		}
		return urlBuilder.toString();

	}



	private static boolean hasContent(String str) {
		return str!=null && str.length()>0;
	}



	public static String encode(String str) {
		try {
		// Uses form encoding, so a space becomes '+'. Every Java platform supports UTF-8, so the
		// catch only returns the raw string if that support is absent.
		return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
