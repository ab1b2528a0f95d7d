/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.impl.DocumentImpl_Stub (outside code that cannot be had here): the
 * client side of a Document of the metadata server.
 */
package com.ralnoro.metadata.remote.impl;

public class DocumentImpl_Stub extends com.ralnoro.metadata.remote.Document
{
}
