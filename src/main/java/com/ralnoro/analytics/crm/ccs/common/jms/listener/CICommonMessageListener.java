package com.ralnoro.analytics.crm.ccs.common.jms.listener;

import com.ralnoro.analytics.crm.ccs.common.MessageCallBackInterface;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.jms.MessagingUser;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.Map;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * JMS Listener code.
 * This listener looks for MapMessage as the incoming message and calls the
 * takeMessage method provided, by converting the MapMessage to a Map with keys 
 * as headers
 * 
 * The application specific code needs to register this as a listener against an
 * incoming queue.
 * 
 */ 
public class CICommonMessageListener implements MessageListener {

	/**
	 * Receives every incoming MapMessage after it is converted to a Map.
	 */
	private MessageCallBackInterface messageUser;
	

	public CICommonMessageListener(MessageCallBackInterface messageUser) throws CICommonException {
		this.messageUser = messageUser;
	}

	public void onMessage(Message jmsMessage) {
		// Messages of any other type are ignored.
		if ( jmsMessage instanceof MapMessage ) {
			MapMessage mapMessage = (MapMessage) jmsMessage;
			try {
				Map message = MessagingUser.convertMapMessageToMap(mapMessage);
				// Only CICommonException is caught here. Runtime exceptions from the callback go
				// back to the JMS provider.
				messageUser.takeMessage(message);
			} catch (CICommonException e) {
				// messages that cannot be converted are dropped
				LoggingManager.getInstance().getLogForContext(getClass().getName()).error(
						"Could not handle incoming MapMessage; message dropped", e);
			}
		} 
	}
}
