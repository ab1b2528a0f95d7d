/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.impl.DocumentImpl (outside code that cannot be had here): a
 * Document of the metadata server, held locally.
 */
package com.ralnoro.metadata.remote.impl;

public class DocumentImpl extends com.ralnoro.metadata.remote.Document
{
}
