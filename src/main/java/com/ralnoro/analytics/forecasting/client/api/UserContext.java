/*
 * Holds a user's identity, display name, preferred locale and a map of granted actions, and checks
 * that required actions are granted. A new context grants nothing until an action is mapped to
 * true.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;

public class UserContext implements Serializable {
    private static final long serialVersionUID = 1L;

	public String name;
	public String displayName;
	public String identityToken;
	public Locale preferredLocale;
	public EnumMap<UserAction, Boolean> actions;

	public UserContext() {
		name = null;
		displayName = null;
		identityToken = null;
		preferredLocale = null;
		actions = new EnumMap<UserAction, Boolean>(UserAction.class);
	}

	/** The user of that id and name, preferring the locale. */
	public UserContext(String name, String displayName, Locale preferredLocale) {
		// Delegating to this() creates the empty action map; identityToken stays null.
		this();
		this.name = name;
		this.displayName = displayName;
		this.preferredLocale = preferredLocale;
	}

	public void checkCapabilities(UserAction... required) throws ForecastingAuthorizationException {

		// All missing actions are gathered before throwing, so one exception names each of them.
		ArrayList<UserAction> missing = new ArrayList<UserAction>();

		for (UserAction action : required) {
			// an action without an entry counts as not granted
			if (!Boolean.TRUE.equals(actions.get(action))) {
				missing.add(action);
			}
		}

		// With no required actions the list stays empty and the method returns normally.
		if (!missing.isEmpty()) {
			throw ForecastingAuthorizationException.missingCapabilities(missing.toArray(new UserAction[0]));
		}

	}
}
