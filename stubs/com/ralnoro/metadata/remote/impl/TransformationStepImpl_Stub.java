// Stand-in for the platform's com.ralnoro.metadata.remote.impl.TransformationStepImpl_Stub (outside code that
// cannot be had here): the remote reference of a transformation step.
package com.ralnoro.metadata.remote.impl;

public abstract class TransformationStepImpl_Stub implements com.ralnoro.metadata.remote.TransformationStep {
}
