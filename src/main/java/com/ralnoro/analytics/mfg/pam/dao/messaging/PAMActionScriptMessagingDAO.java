package com.ralnoro.analytics.mfg.pam.dao.messaging;

import flex.messaging.messages.AsyncMessage;

import java.util.Map;

import org.springframework.flex.messaging.MessageTemplate;

/**
 * Data Access responsible for delegating to
 * {@link MessageTemplate} to abstract PAM libs from
 * actual implementation details of messaging.
 *
 */
public interface PAMActionScriptMessagingDAO {
    /**
     * Set message template.
     *
     * @param actionScriptMessageTemplateTemplate messages template.
     */
    void setActionScriptMessageTemplate(final MessageTemplate actionScriptMessageTemplateTemplate);

    /**
     * Prepare the message. After setting the body of the message send it through.
     *
     * @param channel       the channel name associated with the message.
     * @param headerMapping mapping of header name to value (header).
     * @return async message.
     */
    AsyncMessage prepareMessage(String channel, Map<String, Object> headerMapping);

    /**
     * Prepare the message. After setting the body of the message send it through.
     *
     * @param channel     the channel name associated with the message.
     * @param headerName  the header name to set.
     * @param headerValue the header value to set.
     * @return async message.
     */
    AsyncMessage prepareMessage(final String channel, final String headerName, final String headerValue);

    /**
     * Send message.
     *
     * @param destination the channel name associated with the message.
     * @param message     the actual message.
     */
    void sendMessage(final String destination, final Object message);

    /**
     * Send message. All the properties of the message except for the body should have been set.
     *
     * @param asyncMessage the pre-populated async message except for the body.
     * @param message      the message body.
     */
    void sendMessage(final AsyncMessage asyncMessage, final Object message);

    /**
     * Send message.
     *
     * @param destination  the channel name associated with the message.
     * @param headerName   header name to set into the message.
     * @param headerValue  header value to set into the message.
     * @param messageBody the message body.
     */
    void sendMessage(String destination, String headerName, String headerValue, Object messageBody);

    /**
     * Send message.
     *
     * @param channel       the channel name associated with the message.
     * @param headerMapping mapping of header name to value (headerName, headerValue)
     * @param messageBody   the message body.
     */
    void sendMessage(String channel, Map<String, Object> headerMapping, Object messageBody);
}
