// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.ClassifierMap, outside code that cannot be had
// here): a transformation that maps source tables (classifiers) to target tables.
package com.ralnoro.metadata.remote;

public interface ClassifierMap extends AbstractTransformation
{
}
