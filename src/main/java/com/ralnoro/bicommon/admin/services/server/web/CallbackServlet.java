/*
 * Handles the OAuth callback that ends the Twitter sign-in begun by SigninServlet. It reads the
 * Twitter instance, the request token and an optional twitterId from the session, then either
 * exchanges the token for an access token or follows the denial path. On success it stores the
 * screen name, access token and secret in the preferences service, which init looks up from the
 * Spring context. Both paths then clear those session attributes and redirect to the context root
 * with showAccounts and twitterId appended.
 */
package com.ralnoro.bicommon.admin.services.server.web;

import com.ralnoro.svcs.prefs.client.SASPreferences;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 *
 * This servlet is what Twitter redirects to after the user has authorized the application.
 * It exchanges the request token for an access token and stores the access token, its secret
 * and the screen name in the preferences.
 *
 */
public class CallbackServlet extends HttpServlet implements ICallBackServlet{
	private static final long serialVersionUID = 1L;

	public static final String PREFERENCE_KEY_TWITTER_ACCESSTOKEN = "Twitter.lastUsedAccessToken";
	public static final String PREFERENCE_KEY_TWITTER_ACCESSTOKENSECRET = "Twitter.lastUsedAccessTokenSecret";
	public static final String PREFERENCE_KEY_TWITTER_SCREENNAME = "Twitter.lastUsedScreenName";
	public static final String PREFERENCE_KEY_TWITTER_CONSUMERKEY = "Twitter.lastUsedConsumerKey";
	public static final String PREFERENCE_KEY_TWITTER_CONSUMERKEYSECRET = "Twitter.lastUsedConsumerKeySecret";
	private static final int TWITTER_TYPE = 1;

	/**
	 * Looked up once in init by the bean name "preferences" and used by every successful callback.
	 */
	protected SASPreferences prefService;

	@Override
	public void init(final ServletConfig config) throws ServletException {
		ServletContext context = config.getServletContext();
        ApplicationContext applicationContext =
                WebApplicationContextUtils.getWebApplicationContext(context);
        // getWebApplicationContext returns null when no root context is registered, which would
        // make this line throw.
        prefService = (SASPreferences)applicationContext.getBean("preferences");
	}

	@Override
	public void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {

		// This is null when sign-in started without a twitterId, and addParams then leaves that
		// parameter out.
		String selectedTwitterId = (String)req.getSession().getAttribute("twitterId");
		String redirectURL;
		String denied = req.getParameter("denied");
		// Twitter adds a denied parameter when the user refuses authorization. Any value, even an
		// empty one, selects the failure path.
		if (denied == null) {
			redirectURL = authSuccess(req, resp, selectedTwitterId);
		} else {
			redirectURL = authFailure(req, resp, selectedTwitterId, denied);
	}

		// we are done with the twitter setup, so clear out twitter ids, just in case another new login is done,
		req.getSession().removeAttribute("twitter");
		req.getSession().removeAttribute("requestToken");
		req.getSession().removeAttribute("twitterId");

		// For example, with context path /app and twitterId someuser, success gives
		// /app/?userMessage=Twitter+CallbackServlet+msg&showAccounts=true&twitterId=someuser.
		// Failure gives /app/?showAccounts=true&twitterId=someuser.
		redirectURL = OAuthHelper.addParams(redirectURL, "showAccounts", "true", "twitterId", selectedTwitterId );
		resp.sendRedirect(redirectURL);

	}

	private String authSuccess(HttpServletRequest req, HttpServletResponse resp, String selectedTwitterId) throws ServletException {

		 try {
			String verifier = req.getParameter("oauth_verifier");
			Twitter twitter = (Twitter)req.getSession().getAttribute("twitter");
			RequestToken requestToken = (RequestToken)req
					.getSession().getAttribute("requestToken");
			// The verifier must match the request token stored at sign-in. If either session
			// attribute is missing, this throws, and the catch below wraps the error.
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
			String accessTokenString = accessToken.getToken();
			String accessTokenSecretString = accessToken.getTokenSecret();

			// Calls Twitter with the new access token to learn the screen name of the account that
			// authorized.
			String screenName = twitter.verifyCredentials().getScreenName();
			twitter.showUser(screenName).getProfileImageURL();

				// The keys are fixed, so each successful sign-in overwrites the previous account's
				// stored values.
				prefService.setPreference(PREFERENCE_KEY_TWITTER_SCREENNAME, screenName);
				prefService.setPreference(PREFERENCE_KEY_TWITTER_ACCESSTOKEN, accessTokenString);
				prefService.setPreference(PREFERENCE_KEY_TWITTER_ACCESSTOKENSECRET, accessTokenSecretString);

				String redirectURL = OAuthHelper.getRedirectURLWithMessage(req, "Twitter CallbackServlet msg");

				return redirectURL;

		} catch (Exception e) {
			// Every failure becomes a ServletException, so doGet skips the session cleanup and the
			// redirect.
			throw new ServletException(e);
		}
	}

	/**
	 * Ignores its other arguments and sends the user back to the context root with no message.
	 */
	private String authFailure(HttpServletRequest req, HttpServletResponse resp, String selectedTwitterId, String denied) throws ServletException {
		return OAuthHelper.getRedirectURL(req);
	}

}
