// Stand-in for a stored process definition of the platform's metadata server, as the metadata definitions
// (-Dmetadata.servers: type StoredProcess, its Name and Path, an SBIP path URL) give it. Its service object runs the
// stored process on the stored process server, a compute server that is not here: running it is refused, as the
// workspace server's connections are (ConnectionFactoryManager).
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

final class DefinedStoredProcess implements MetadataInterface
{
  private final String name;
  final String path;

  DefinedStoredProcess(String name, String path)
  {
    this.name = name;
    this.path = path;
  }

  public String getName() { return name; }

  public String getType() { return "StoredProcess"; }

  public PathUrl getPathUrl() { return new PathUrl(path); }

  /** The stored process's runner, whose execution the stored process server refuses. */
  @SuppressWarnings("unchecked")
  public <T> T newServiceObject()
  {
    return (T) new StoredProcess2Interface()
    {
      public <E> E execute(boolean synchronous, Object resultPackage, boolean flag, Object connection)
      {
        throw new ExecutionException("No stored process server is available to run " + name);
      }
    };
  }
}
