package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.model.publish.PublishReportsRequest;

/**
 * Sends the server's mails (published reports, promoted solution notices) through the platform's
 * mail service.
 */
public interface IEmailSenderHelper {

    public void sendMessage(PublishReportsRequest request);

    public void sendMessage(String fromEmailAddress, String[] toEmailAddresses, String subject,
            String emailMessage, boolean sendEmailMessageInHtml);

    public void sendMessage(String fromEmailAddress, String[] toEmailAddresses, String subject,
            String emailMessage, boolean sendEmailMessageInHtml, boolean includeAttachment,
            String attachmentName, byte[] attachmentByteArray);
}
