// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Group, outside code that cannot be had here): a
// group of metadata objects (the suite keeps its definitions and campaign groups as groups).
package com.ralnoro.metadata.remote;

public interface Group extends PrimaryType
{
}
