// Stand-in for the platform's com.ralnoro.iom.SAS.IResultPackage (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts and the optimization server call.
package com.ralnoro.iom.SAS;

public class IResultPackage
{
    public IResultPackage() { }
    // ---- members used by the optimization server
    /** The name=value pairs that the stored process returned, and the number of entries (files) of the package. */
    private String nameValues = "";
    private int entryCount;
    public String NameValues() { return nameValues; }
    public int EntryCount() { return entryCount; }
}
