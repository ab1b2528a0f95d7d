/*
 * Contract for a collection of file entries that share one library reference. It can write itself
 * out as a "FileList" XML element, be copied, and be compared with another list.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api;

import java.util.List;

import org.jdom.Element;

public interface IFileList
{
    final String XML_FILE_LIST = "FileList";
    final String XML_LIB_REF   = "libRef";
    /**
     * @param libRef the libRef to set
     */
    void setLibRef(String libRef);
    
    String getLibRef();
    
    public void addFile(IFileItem fileItem);
    
    public void removeFile(IFileItem fileItem);
    
    public List getFiles();

    Element createElement();
  
    Object clone();
    
    boolean equals(Object obj);

}
