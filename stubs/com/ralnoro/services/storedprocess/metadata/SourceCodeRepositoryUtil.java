/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.metadata.SourceCodeRepositoryUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess.metadata;

public class SourceCodeRepositoryUtil
{
    public SourceCodeRepositoryUtil() {}
    public SourceCodeRepositoryUtil(com.ralnoro.services.information.metadata.LogicalServerInterface server) {}
    public <T> T createSourceCodeRepository(java.lang.String path, java.lang.String description) { return null; }
    public <T> T locateSourceCodeRepository(java.lang.String path) { return null; }
}
