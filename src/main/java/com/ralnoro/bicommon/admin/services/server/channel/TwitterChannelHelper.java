package com.ralnoro.bicommon.admin.services.server.channel;

import java.util.List;

import twitter4j.TwitterFactory;
import twitter4j.conf.PropertyConfiguration;

/** Makes the Twitter clients of the Twitter channel. */
public class TwitterChannelHelper {

	private TwitterChannelHelper() {
	}

	/**
	 * A factory on the provider properties given as "name=value" (twitter4j's names, such as
	 * oauth.consumerKey); without properties, on twitter4j's own settings (twitter4j.properties
	 * and the twitter4j.* system properties).
	 */
	public static TwitterFactory getTwitterFactory(List<String> props) {
		if (props == null || props.isEmpty()) {
			return new TwitterFactory();
		}
		java.util.Properties p = new java.util.Properties();
		for (String prop : props) {
			int eq = prop.indexOf('=');
			if (eq > 0) {
				p.setProperty(prop.substring(0, eq).trim(), prop.substring(eq + 1).trim());
			}
		}
		return new TwitterFactory(new PropertyConfiguration(p));
	}
}
