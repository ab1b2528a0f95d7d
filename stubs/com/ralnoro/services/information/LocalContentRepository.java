// Stand-in for the platform's content server repository (a DAVRepositoryInterface that the information service's
// connect answers for a repository definition of protocol dav), held in memory: its folders (a root folder is there
// once it is looked up by name, as the installation made it) and the items put into them. No content server is here.
package com.ralnoro.services.information;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalContentRepository implements DAVRepositoryInterface
{
  private final RepositoryDef definition;
  private final Map<String, LocalFoundationRepository.LocalFolder> rootFolders = new ConcurrentHashMap<String, LocalFoundationRepository.LocalFolder>();

  LocalContentRepository(RepositoryDef definition)
  {
    this.definition = definition;
  }

  /** The root folder at that path below the repository's base. */
  @SuppressWarnings("unchecked")
  public <T> T getRootFolder(String path)
  {
    return (T) rootFolders.computeIfAbsent(path, p -> new LocalFoundationRepository.LocalFolder(p.substring(p.lastIndexOf('/') + 1), p));
  }

  public String getHost() { return definition.getHost(); }

  public int getPort() { return Integer.parseInt(definition.getPort()); }

  public String getBase() { return definition.getBase(); }

  /** The connection is kept by the process; closing it keeps the content. */
  public void close() { }
}
