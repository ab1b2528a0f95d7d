// Stand-in for the platform's com.ralnoro.services.publish.ResultPackage (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.publish;

public class ResultPackage
{
    public ResultPackage() { }
    public <T> T addEntry(com.ralnoro.services.publish.TextFileEntry a0) { return null; }
}
