// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.impl.TransformationStepImpl): a
// transformation step read from a repository.
package com.ralnoro.metadata.remote.impl;

public abstract class TransformationStepImpl implements com.ralnoro.metadata.remote.TransformationStep {
}
