// Stand-in for the platform's com.ralnoro.metadata.remote.impl.MiningResultImpl_Stub (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote.impl;

public class MiningResultImpl_Stub
{
    public MiningResultImpl_Stub() { }
}
