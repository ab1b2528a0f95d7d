/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRDocument (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public class OMRDocument extends DocumentInterface
{
    public OMRDocument() {}
    public OMRDocument(com.ralnoro.services.information.RepositoryInterface repository, String name, Object parent) {}
}
