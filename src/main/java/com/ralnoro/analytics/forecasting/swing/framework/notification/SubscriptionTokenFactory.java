package com.ralnoro.analytics.forecasting.swing.framework.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Views, models and controllers that generate DomainEvent(s) will build SubscriptionTokens
 * from the SubscriptionTokenFactory
 *
 */
public class SubscriptionTokenFactory {
	
	/**
	 * The first entry's broker is shared by every token created until clearTokens is called.
	 */
	static private List tokenList = new ArrayList();
	
	/**
	 * Creates a token sharing the broker of the first token created, with which 
	 * subscribers can be registered or unregistered.
	 * @return SubscriptionToken
	 */
	public static SubscriptionToken createToken() {
		EventBroker broker = getBroker();
		SubscriptionToken token = new Token( broker );
		tokenList.add( token );
		return token;
	}
	
	private static EventBroker getBroker() {
		if( tokenList.size() > 0 ) {
			SubscriptionToken token = (SubscriptionToken)tokenList.get(0);
			return token.getBroker();
		} else {
			// Only when the list is empty, as after clearTokens; older tokens keep their broker
			// and no longer reach subscribers of newer tokens.
			return new DefaultEventBroker();
		}
	}
	
	public static void clearTokens() {
		tokenList.clear();
	}

}
