/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IFileService (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS;

public class IFileService
{
    public <T> T AssignFileref(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, org.omg.CORBA.StringHolder a4) { return null; }
    public void DeleteFile(java.lang.String a0) { }
    public <T> T FullName(java.lang.String a0, java.lang.String a1) { return null; }
    public <T> T FullName(java.lang.String a0, java.lang.Object a1) { return null; }
    public <T> T ListFiles(java.lang.String a0, java.lang.Object a1, boolean[] a2, org.omg.CORBA.StringHolder a3, com.ralnoro.iom.SASIOMDefs.StringSeqHolder a4, com.ralnoro.iom.SASIOMDefs.StringSeqHolder a5, com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder a6, com.ralnoro.iom.SASIOMDefs.LongSeqHolder a7, com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder a8, com.ralnoro.iom.SASIOMDefs.StringSeqHolder a9) { return null; }
    public void MakeDirectory(java.lang.String a0, java.lang.String a1) { }
    public void RenameFile(java.lang.String a0, java.lang.String a1) { }
}
