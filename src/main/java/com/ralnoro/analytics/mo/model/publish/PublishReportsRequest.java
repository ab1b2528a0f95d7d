/*
 * Serializable carrier for one mail of scenario reports, filled through setters and read through
 * getters with no checks and no defaults. Each field starts null, or false for the flag, until its
 * setter runs.
 */
package com.ralnoro.analytics.mo.model.publish;

/**
 * A request to mail the reports of a scenario: sender, recipients, subject, message (plain or HTML)
 * and the attachment (its name and bytes; none where the bytes are null).
 */
public class PublishReportsRequest implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String subject;
    private String fromEmailAddress;
    /**
     * The array is stored and returned as the same reference, so changes the caller makes after
     * setting it show through this request.
     */
    private String[] toEmailAddresses;
    private String emailMessage;
    /**
     * False by default, so the message is not sent as HTML unless this is set.
     */
    private boolean sendEmailMessageInHtml;
    private String attachmentName;
    /**
     * Held by reference like the address array. attachmentName is kept separately and can be set
     * while this stays null.
     */
    private byte[] attachmentByteArray;

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getFromEmailAddress()
    {
        return fromEmailAddress;
    }

    public void setFromEmailAddress(String fromEmailAddress)
    {
        this.fromEmailAddress = fromEmailAddress;
    }

    public String[] getToEmailAddresses()
    {
        return toEmailAddresses;
    }

    public void setToEmailAddresses(String[] toEmailAddresses)
    {
        this.toEmailAddresses = toEmailAddresses;
    }

    public String getEmailMessage()
    {
        return emailMessage;
    }

    public void setEmailMessage(String emailMessage)
    {
        this.emailMessage = emailMessage;
    }

    public boolean isSendEmailMessageInHtml()
    {
        return sendEmailMessageInHtml;
    }

    public void setSendEmailMessageInHtml(boolean sendEmailMessageInHtml)
    {
        this.sendEmailMessageInHtml = sendEmailMessageInHtml;
    }

    public String getAttachmentName()
    {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName)
    {
        this.attachmentName = attachmentName;
    }

    public byte[] getAttachmentByteArray()
    {
        return attachmentByteArray;
    }

    public void setAttachmentByteArray(byte[] attachmentByteArray)
    {
        this.attachmentByteArray = attachmentByteArray;
    }

}
