/*
 * Builds mail and sends it through the bean named mailService, which is looked up in the current
 * Spring web application context on each send. The two shorter sendMessage overloads only fill in
 * defaults and delegate to the eight-argument form. The request form turns the attachment on
 * exactly when the request's byte array is non-null, and the plain form passes no attachment. The
 * full form falls back to the configured default sender when the from address is empty, converts
 * recipient strings one to one, and sets either an HTML or a plain text body.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.model.publish.PublishReportsRequest;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.svcs.mail.client.Mail;
import com.ralnoro.svcs.mail.client.MailAddress;
import com.ralnoro.svcs.mail.client.MailServiceInterface;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoader;

/**
 * Sends emails through the mail service bean of the Spring application context.
 */
public class EmailSenderHelper implements IEmailSenderHelper {

    private final static Logger log = Logger.getLogger(EmailSenderHelper.class.getName());
    
    
    /**
     * Injected through the setter. It is needed only when a send arrives without a from address,
     * where it supplies the default sender.
     */
    private Configuration configuration;
    
    
    /**
     * No-argument constructor, so the bean can be created before its configuration is set.
     */
    public EmailSenderHelper() {
        
    }
    

    public Configuration getConfiguration() {
        return configuration;
    }
    
    
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
    
    
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.services.impl.IEmailSenderHelper#sendMessage(com.ralnoro.analytics.mo.model.publish.PublishReportsRequest)
	 */
    @Override
    public void sendMessage(PublishReportsRequest request) {
        
        // Whether an attachment is included follows the bytes, not the name: a request with a name
        // but null bytes sends no attachment.
        boolean        includeAttachment     = request.getAttachmentByteArray() != null;
        
        sendMessage(request.getFromEmailAddress(),
                request.getToEmailAddresses(),
                request.getSubject(),
                request.getEmailMessage(),
                request.isSendEmailMessageInHtml(),
                includeAttachment,
                request.getAttachmentName(),
                request.getAttachmentByteArray());
    }
    
    
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.services.impl.IEmailSenderHelper#sendMessage(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, boolean)
	 */
    @Override
    public void sendMessage(String      fromEmailAddress,
                                   String[]    toEmailAddresses,
                                   String      subject,
                                   String      emailMessage,
                                   boolean     sendEmailMessageInHtml) {

        // No attachment is sent; the empty name and null bytes are placeholders that the full
        // overload ignores because includeAttachment is false.
        boolean     includeAttachment     = false;
        String      attachmentName        = "";
        byte[]      attachmentByteArray   = null;
        
        sendMessage(fromEmailAddress,
                toEmailAddresses,
                subject,
                emailMessage,
                sendEmailMessageInHtml,
                includeAttachment,
                attachmentName,
                attachmentByteArray);
    }
    
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.services.impl.IEmailSenderHelper#sendMessage(java.lang.String, java.lang.String[], java.lang.String, java.lang.String, boolean, boolean, java.lang.String, byte[])
	 */
    @Override
    public void sendMessage(String      fromEmailAddress,
                                   String[]    toEmailAddresses,
                                   String      subject,
                                   String      emailMessage,
                                   boolean     sendEmailMessageInHtml,
                                   boolean     includeAttachment,
                                   String      attachmentName,
                                   byte[]      attachmentByteArray) {
        
        // The context and the bean are fetched on every call rather than being held in fields.
        ApplicationContext ctx = ContextLoader.getCurrentWebApplicationContext();
        
        MailServiceInterface mailService = 
        (MailServiceInterface) ctx.getBean("mailService");
        
        if (mailService == null) {
        
            log.error(ServicesContextUtil.getCurrentUserName()+
                    " MO cannot send emails because the WIP mail service bean cannot be found in the spring application context.");
            
        } else {
            
            Mail mail = new Mail();
            
            // When StringUtil.isEmpty accepts the sender, the configured default is used instead.
            // Reassigning the parameter changes only this call's local copy.
            if (StringUtil.isEmpty(fromEmailAddress)) {
            	fromEmailAddress = configuration.getDefaultSenderEmailAddresss();
            }
            
            MailAddress from = new MailAddress(fromEmailAddress, "");
            mail.setFromAddress(from);
            
            // toEmailAddresses must be non-null, because its length is read during conversion.
            MailAddress[] to = getMailAddresses(toEmailAddresses);
            mail.setToAddresses(to);
            mail.setSubject(subject);
            
            // Exactly one body is set, so the message goes out as either HTML or text, never both.
            if (sendEmailMessageInHtml) {
                mail.setHtmlMessage(emailMessage);
            } else {
                mail.setTextMessage(emailMessage);
            }
            
            // The name and bytes are attached exactly as given, with no check of their own.
            if (includeAttachment) {
                mail.addAttachment(attachmentName, attachmentByteArray);
            }

            log.debug(ServicesContextUtil.getCurrentUserName()+" about to send email");
            // Delivery and any failure from it are left to the mail service; nothing here catches
            // them.
            mailService.send(mail);
        }
    }
    
    /**
     * @param addresses an array of email address Strings
     * @return an array of mailing address objects
     */
    private MailAddress[] getMailAddresses(String[] addresses) {

        // The result has the same length and order as the input. An empty array yields an empty
        // result, so the mail has no recipients.
        MailAddress mailAddresses[] = new MailAddress[addresses.length];
        
        for (int i=0; i < addresses.length; i++) {
            // Each entry is built empty and given only its address, with no display name.
            mailAddresses[i] = new MailAddress();
            mailAddresses[i].setAddress(addresses[i]);
        }
        
        return mailAddresses;
    }
}
