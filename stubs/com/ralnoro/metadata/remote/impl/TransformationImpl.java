// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.impl.TransformationImpl): a
// transformation read from a repository.
package com.ralnoro.metadata.remote.impl;

public abstract class TransformationImpl implements com.ralnoro.metadata.remote.Transformation {
}
