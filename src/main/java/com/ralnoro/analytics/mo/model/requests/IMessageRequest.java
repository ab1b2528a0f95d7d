package com.ralnoro.analytics.mo.model.requests;

/**
 * A request that the server takes as a message (an optimize request); no member is called through it.
 */
public interface IMessageRequest
{
}
