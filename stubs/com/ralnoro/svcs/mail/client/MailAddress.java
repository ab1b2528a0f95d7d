// Stand-in for the platform's mail service client (com.ralnoro.svcs.mail.client.MailAddress, outside code that cannot be had
// here): an address and its display name.
package com.ralnoro.svcs.mail.client;

import java.io.Serializable;

public class MailAddress implements Serializable
{
    private String address;
    private String name;

    public MailAddress() { }

    public MailAddress(String address, String name)
    {
        this.address = address;
        this.name = name;
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getName() { return name; }
}
