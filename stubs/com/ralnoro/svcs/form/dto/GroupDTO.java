/*
 * Stand-in for the platform's com.ralnoro.svcs.form.dto.GroupDTO (outside code that cannot be had here): a prompt
 * group as the form service sends it to the web client; the callers read its id.
 */
package com.ralnoro.svcs.form.dto;

public class GroupDTO implements java.io.Serializable
{
    /** The id under which the form service caches the group. */
    public String internalId;
}
