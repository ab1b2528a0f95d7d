/*
 * Holds a template's file entries in a mutable list, together with a library reference that starts
 * as "SMMmodel". createElement writes libRef as an attribute and then appends each entry's own
 * element in list order. clone copies the list but not the entries. equals and hashCode both
 * depend on the list and on libRef.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class FileList implements IFileList
{
    private List files;
    String libRef = "SMMmodel";
    
    public FileList()
    {
        files = new ArrayList();
    }
    
    public void addFile(IFileItem fileItem)
    {
        files.add(fileItem);
    }
    
    public void removeFile(IFileItem fileItem)
    {
        // List.remove goes by the entries' equals and drops only the first match; an absent entry
        // leaves the list unchanged.
        files.remove(fileItem);
    }
    
    public List getFiles() 
    {
        // Returns the live list, so any change a caller makes here changes this FileList directly.
        return files;
    }

    /**
     * @return the libRef
     */
    public String getLibRef() 
    {
        return libRef;
    }

    /**
     * @param libRef the libRef to set
     */
    public void setLibRef(String libRef) 
    {
        this.libRef = libRef;
    }

    @Override
    public String toString()
    {

        return "FileList";
    }

    public Element createElement()
    {
        // The empty namespace leaves the element unqualified in the output.
        Element element = new Element(IFileList.XML_FILE_LIST, Namespace.getNamespace("", ""));
        element.setAttribute(IFileList.XML_LIB_REF, getLibRef());
        Iterator iterator = getFiles().iterator();
        while (iterator.hasNext())
        {
            IFileItem fd = (IFileItem) iterator.next();
            element.addContent(fd.createElement());
        }
        return element;
    }

    public FileList clone()
    {
        FileList newFileList = new FileList();
        // Shallow copy: both lists hold the same entry objects, so editing an entry through the
        // clone also edits it here. Only adding or removing entries stays independent. The
        // ArrayList cast holds because the constructor always creates one.
        newFileList.files = (List)((ArrayList)this.files).clone();
        newFileList.libRef = this.libRef;
        return newFileList;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Because the hash follows the list contents, adding or removing files changes it. Don't
        // modify a FileList while it sits in a hash-based collection.
        result = prime * result + ((files == null) ? 0 : files.hashCode());
        result = prime * result + ((libRef == null) ? 0 : libRef.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FileList other = (FileList) obj;
        if (files == null)
        {
            if (other.files != null)
                return false;
        }
        else if (!files.equals(other.files))
            return false;
        if (libRef == null)
        {
            if (other.libRef != null)
                return false;
        }
        else if (!libRef.equals(other.libRef))
            return false;
        return true;
    }
    
}
