package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import org.jdom.Element;

/**
 * One file entry of a FileList. The XML_ constants are the element and attribute names used when
 * the item is written.
 */
public interface IFileItem
{
    final String XML_FILE             = "File";
    final String XML_NAME             = "name";
    final String XML_REQUIRED         = "required";
    final String XML_AUTO_DISPLAY     = "autoDisplay";
    final String XML_REPORT           = "report";
    final String XML_TYPE             = "type";
    final String XML_DESCRIPTION      = "description";
    final String XML_ROLE             = "role";
    final String XML_FILE_REF         = "fileRef";
    final String XML_SOURCE           = "source";

    String getName();

    void setName(String newName);
    void setParent(IFileList files);
    IFileList getParent();
    
    /**
     * @return the required
     */
    Boolean getRequired();
    /**
     * @param required the required to set
     */
    void setRequired(Boolean required);
    /**
     * @return the report
     */
    Boolean getReport();
    /**
     * @param report the report to set
     */
    void setReport(Boolean report);
    /**
     * @return the type
     */
    ChoiceList getType();
    /**
     * @param type the type to set
     */
    void setType(ChoiceList type);
    /**
     * @return the description
     */
    String getDescription();
    /**
     * @param description the description to set
     */
    void setDescription(String description);
    /**
     * @return the fileRef
     */
    String getFileRef();
    /**
     * @param macroVar the fileRef to set
     */
    void setFileRef(String macroVar);

    /**
     * FileList.createElement appends this element as a child of its FileList element, in list
     * order.
     */
    Element createElement();
    
    boolean equals(Object obj);
    
    /**
     * FileList.clone copies its list without calling this, so cloned lists share item objects.
     */
    Object clone();
}
