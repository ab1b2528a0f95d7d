// Stand-in for the platform's com.ralnoro.metadata.remote.RelationalSchema (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class RelationalSchema
{
    public RelationalSchema() { }
}
