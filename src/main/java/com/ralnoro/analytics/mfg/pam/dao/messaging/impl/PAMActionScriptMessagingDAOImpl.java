/*
 * Sends Flex async messages through a Spring MessageTemplate's message broker. The template is
 * looked up lazily from PAMSpringBeanLocator on first use unless one was injected through the
 * setter. The prepareMessage overloads build a message with destination and headers but no body,
 * and sendMessage(AsyncMessage, Object) later adds the body and routes it; the other sendMessage
 * overloads build, fill and route a message in one call.
 */
package com.ralnoro.analytics.mfg.pam.dao.messaging.impl;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.dao.messaging.PAMActionScriptMessagingDAO;

import flex.messaging.messages.AsyncMessage;

import java.util.Map;

import org.springframework.flex.messaging.MessageTemplate;

/**
 * Data Access responsible for delegating to
 * {@link MessageTemplate} to abstract PAM libs from
 * actual implementation details of messaging.
 *
 */
public class PAMActionScriptMessagingDAOImpl implements PAMActionScriptMessagingDAO {

	/**
	 * Null until injected or first resolved by the getter; every method reads it through the
	 * getter.
	 */
	private MessageTemplate actionScriptMessageTemplateTemplate;

	/**
	 * Get message template.
	 * @return messages template.
	 */
	public MessageTemplate getActionScriptMessageTemplateTemplate() {
		// An injected template is kept; the locator is consulted only while the field is null.
		if(actionScriptMessageTemplateTemplate == null) {
			actionScriptMessageTemplateTemplate = PAMSpringBeanLocator.getActionScriptMessagingTemplate();
		}
		return actionScriptMessageTemplateTemplate;
	}

	@Override
	public void setActionScriptMessageTemplate(final MessageTemplate actionScriptMessageTemplateTemplate) {
		this.actionScriptMessageTemplateTemplate = actionScriptMessageTemplateTemplate;
	}

	@Override
	public AsyncMessage prepareMessage(final String channel, final Map<String, Object> headerMapping) {

		final MessageTemplate messageTemplate = getActionScriptMessageTemplateTemplate();

		final AsyncMessage asyncMessage=messageTemplate.createMessage();

		asyncMessage.setDestination(channel);

		// headerMapping must be non-null because its entries are iterated directly; an empty map
		// yields a message with only the destination set.
		for(final Map.Entry<String, Object> aHeader : headerMapping.entrySet()) {
			asyncMessage.setHeader(aHeader.getKey(), aHeader.getValue());
		}
		return asyncMessage;
	}

	@Override
	public AsyncMessage prepareMessage(final String channel, final String headerName, final String headerValue) {

		final MessageTemplate messageTemplate = getActionScriptMessageTemplateTemplate();

		final AsyncMessage asyncMessage=messageTemplate.createMessage();

		asyncMessage.setDestination(channel);
		asyncMessage.setHeader(headerName, headerValue);

		return asyncMessage;
	}

	@Override
	public void sendMessage(final String channel, final Object message) {

		final MessageTemplate messageTemplate = getActionScriptMessageTemplateTemplate();

		final AsyncMessage asyncMessage    = messageTemplate.createMessage();
		asyncMessage.setDestination(channel);
		asyncMessage.setBody(message);

		// The message goes straight to the template's broker, with null as the second argument to
		// routeMessageToService.
		getActionScriptMessageTemplateTemplate().getMessageBroker().routeMessageToService(asyncMessage, null);

	}

	@Override
	public void sendMessage(final AsyncMessage asyncMessage, final Object message) {

		// A null prepared message is ignored, so nothing is sent.
		if(asyncMessage != null) {
			asyncMessage.setBody(message);
			getActionScriptMessageTemplateTemplate().getMessageBroker().routeMessageToService(asyncMessage, null);
		}
	}

	@Override
	public void sendMessage(final String channel, final Map<String, Object> headerMapping, final Object messageBody) {

		final MessageTemplate messageTemplate = getActionScriptMessageTemplateTemplate();

		final AsyncMessage asyncMessage = messageTemplate.createMessage();

		asyncMessage.setDestination(channel);

		for(final Map.Entry<String, Object> aHeader : headerMapping.entrySet()) {
			asyncMessage.setHeader(aHeader.getKey(), aHeader.getValue());
		}
		// The body is set after the headers; the header loop needs a non-null map, as in
		// prepareMessage.
		asyncMessage.setBody(messageBody);

		getActionScriptMessageTemplateTemplate().getMessageBroker().routeMessageToService(asyncMessage, null);
	}

	@Override
	public void sendMessage(final String channel, final String headerName, final String headerValue, final Object messageBody) {
		final MessageTemplate messageTemplate = getActionScriptMessageTemplateTemplate();
		final AsyncMessage asyncMessage       = messageTemplate.createMessage();

		asyncMessage.setDestination(channel);
		asyncMessage.setBody(messageBody);
		asyncMessage.setHeader(headerName, headerValue);

		getActionScriptMessageTemplateTemplate().getMessageBroker().routeMessageToService(asyncMessage, null);
	}
}
