/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import org.omg.CORBA.StringHolder;

public interface IFileService {
    String FullName(String name, String parent) throws GenericError;

    void SplitName(String fullName, StringHolder shortName, StringHolder parentName) throws GenericError;

    String MakeDirectory(String parent, String name) throws GenericError;

    void RenameFile(String from, String to) throws GenericError;

    void DeleteFile(String path) throws GenericError;

    void ListFiles(String path, ListFilesMode mode, boolean[] fields, StringHolder listedPath, StringSeqHolder names,
            StringSeqHolder typeNames, TypeCategorySeqHolder typeCategories, LongSeqHolder sizes,
            DateTimeSeqHolder modTimes, StringSeqHolder engines) throws GenericError, InvalidFieldMask;

    /** Assigns a fileref for a path on the server; the name comes back in assignedName. */
    IFileref AssignFileref(String name, String engine, String path, String options, StringHolder assignedName) throws GenericError;

    IFileref UseFileref(String name) throws GenericError;

    void DeassignFileref(String name) throws GenericError;

    /** The workspace that this file service belongs to. */
    IWorkspace Parent();
}
