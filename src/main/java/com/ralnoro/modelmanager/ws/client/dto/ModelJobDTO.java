/*
 * An empty class with only a public no-argument constructor; it holds no state.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class ModelJobDTO
{
    public ModelJobDTO() { }
}
