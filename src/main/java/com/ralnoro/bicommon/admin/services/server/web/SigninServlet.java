package com.ralnoro.bicommon.admin.services.server.web;

import com.ralnoro.bicommon.admin.services.server.channel.TwitterChannelHelper;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * This servlet forwards user (via redirect) to twitter page (sign in), so that user can sign in and authorize application to tweet on their behalf.
 * <p>
 * Parameter support
 * <ul>
 * 	<li>twitterId - a preset twitter screen name, passed on to the sign in page
 * </ul>
 *
 */
public class SigninServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public SigninServlet() {
		super();
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		try {

			// remember a preset twitter id for the callback
			String twitterId = req.getParameter("twitterId");
			// Stored only when non-empty, so the callback sees null rather than an empty id.
			if (twitterId!=null && twitterId.length()>0) {
				req.getSession().setAttribute("twitterId", twitterId);
			}
			// signin
			Twitter twitter = getTwitterFactory().getInstance();
			// The Twitter instance and request token must stay in the session across the redirect;
			// CallbackServlet reads both to exchange the verifier.
			req.getSession().setAttribute("twitter", twitter);

			// Points at the callback servlet beside this one, e.g. ".../app/signin" gives
			// ".../app/callback".
			StringBuffer callbackURL = OAuthHelper.getTwitterCallbackURL(req);
			RequestToken requestToken = twitter.getOAuthRequestToken(callbackURL.toString());

			req.getSession().setAttribute("requestToken", requestToken);

			// force_login so the twitter page asks for credentials instead of reusing a prior sign in
			String authURL = requestToken.getAuthorizationURL();

			// The authorization URL already carries the oauth_token query parameter, so extra
			// parameters are joined with '&'.
			authURL = authURL + "&force_login=true";
			// Also add screenname if it is given....
			if (twitterId!=null )
				{
					// URL-encoded because the id comes straight from the request.
					authURL = authURL + "&screen_name=" + OAuthHelper.encode(twitterId);
				}
			resp.sendRedirect(authURL);

		} catch (TwitterException e) {
			throw new ServletException(e);
		}
	}

	// TwitterFactory from the channel helper, without provider properties
	private TwitterFactory getTwitterFactory() {
		List<String> props = null;
		TwitterFactory tf = TwitterChannelHelper.getTwitterFactory(props);
		return tf;
	}

}
