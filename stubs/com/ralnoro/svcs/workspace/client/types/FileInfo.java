// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types.FileInfo): an entry of a directory of the analytics server.
package com.ralnoro.svcs.workspace.client.types;

public class FileInfo
{
  private String name;
  private String path;
  private boolean directory;
  private long size;
  private long modified;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getPath() { return path; }
  public void setPath(String path) { this.path = path; }
  public boolean isDirectory() { return directory; }
  public void setDirectory(boolean directory) { this.directory = directory; }
  public long getSize() { return size; }
  public void setSize(long size) { this.size = size; }
  public long getModified() { return modified; }
  public void setModified(long modified) { this.modified = modified; }
}
