// Stand-in for the platform's com.ralnoro.services.publish.ResultPackage (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call; it holds the entries added to it.
package com.ralnoro.services.publish;

public class ResultPackage implements ResultPackageInterface
{
    private final java.util.List<EntryInterface> entries = new java.util.ArrayList<EntryInterface>();

    public ResultPackage() { }
    public void addEntry(EntryInterface entry) { entries.add(entry); }
    public EntryInterface[] getEntries() { return entries.toArray(new EntryInterface[entries.size()]); }
    public void close() { }
}
