// Stand-in for the platform's metadata model (com.ralnoro.metadata.Transformation, outside code that cannot be had here).
package com.ralnoro.metadata;

public interface Transformation extends PrimaryType
{
}
