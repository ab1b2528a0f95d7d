// Stand-in for the platform's com.ralnoro.svcs.content.objecttype.client.ObjectTypeService (outside code that cannot be had here): the
// content object type service, an interface as the client's HTTP invoker proxy of it (objectTypeContentService) needs; the model-management
// parts call none of its members.
package com.ralnoro.svcs.content.objecttype.client;

public interface ObjectTypeService
{
}
