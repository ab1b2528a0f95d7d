// Stand-in for the platform's com.ralnoro.metadata.remote.impl.TransformationImpl_Stub (outside code that
// cannot be had here): the remote reference of a transformation.
package com.ralnoro.metadata.remote.impl;

public abstract class TransformationImpl_Stub implements com.ralnoro.metadata.remote.Transformation {
}
