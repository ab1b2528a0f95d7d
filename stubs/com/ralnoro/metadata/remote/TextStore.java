// Stand-in for the platform's com.ralnoro.metadata.remote.TextStore (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class TextStore
{
    public TextStore() { }
    public <T> T setStoredText(java.lang.String a0) { return null; }

    // ---- members used by the smart objects (issue 23)
    public String getName() throws java.rmi.RemoteException { return null; }
    public String getStoredText() throws java.rmi.RemoteException { return null; }
}
