/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRSASClientConnection (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

/** A client connection of a server component (as the component's source connections answer it). */
public class OMRSASClientConnection extends Metadata
{
}
