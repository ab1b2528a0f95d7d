/*
 * An empty class with only a public no-argument constructor; it carries no data.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class JobLogDTO
{
    public JobLogDTO() { }
}
