// Stand-in for the platform's mail service client (com.ralnoro.svcs.mail.client.MailServiceInterface, outside code that cannot
// be had here): the service that sends a mail.
package com.ralnoro.svcs.mail.client;

public interface MailServiceInterface
{
    void send(Mail mail);
}
