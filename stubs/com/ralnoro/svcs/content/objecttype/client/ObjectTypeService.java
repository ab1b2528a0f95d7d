// Stand-in for the platform's com.ralnoro.svcs.content.objecttype.client.ObjectTypeService (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.content.objecttype.client;

public class ObjectTypeService
{
    public ObjectTypeService() { }
}
