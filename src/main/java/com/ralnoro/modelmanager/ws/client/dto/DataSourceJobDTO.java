/*
 * A data holder with no fields, built by its no-argument constructor.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class DataSourceJobDTO
{
    public DataSourceJobDTO() { }
}
