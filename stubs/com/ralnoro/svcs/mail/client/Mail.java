// Stand-in for the platform's mail service client (com.ralnoro.svcs.mail.client.Mail, outside code that cannot be had here):
// a mail, its sender, recipients, subject, text or HTML message and attachments.
package com.ralnoro.svcs.mail.client;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Mail implements Serializable
{
    private MailAddress fromAddress;
    private MailAddress[] toAddresses;
    private String subject;
    private String textMessage;
    private String htmlMessage;
    private final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();

    public MailAddress getFromAddress() { return fromAddress; }
    public void setFromAddress(MailAddress fromAddress) { this.fromAddress = fromAddress; }
    public MailAddress[] getToAddresses() { return toAddresses; }
    public void setToAddresses(MailAddress[] toAddresses) { this.toAddresses = toAddresses; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getTextMessage() { return textMessage; }
    public void setTextMessage(String textMessage) { this.textMessage = textMessage; }
    public String getHtmlMessage() { return htmlMessage; }
    public void setHtmlMessage(String htmlMessage) { this.htmlMessage = htmlMessage; }
    public void addAttachment(String name, byte[] content) { attachments.put(name, content); }
    public Map<String, byte[]> getAttachments() { return attachments; }
}
