/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRGroup (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

/** A group object of the metadata server (as a search answers it). */
public class OMRGroup extends Metadata
{
}
