/*
 * An empty class with only a public no-argument constructor; it holds no fields.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class ModelDTO
{
    public ModelDTO() { }
}
