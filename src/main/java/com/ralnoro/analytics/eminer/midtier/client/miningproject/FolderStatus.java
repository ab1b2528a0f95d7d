package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Two independent flags, and this class does not tie writeable to folderExists.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "FolderStatus",
propOrder = {
    "folderExists",
    "writeable"
})
public class FolderStatus
implements Serializable {

    private final static long serialVersionUID = 1L;

    // defaultValue false matches the Java default, so an empty element and a missing element both
    // read as false.
    @XmlElement(defaultValue = "false")
    protected boolean folderExists;

    @XmlElement(defaultValue = "false")
    protected boolean writeable;

    /**
     * Gets the value of the folderExists property.
     * 
     */
    public boolean isFolderExists() {
        return folderExists;
    }

    /**
     * Sets the value of the folderExists property.
     * 
     */
    public void setFolderExists(boolean value) {
        this.folderExists = value;
    }

    /**
     * Gets the value of the writeable property.
     * 
     */
    public boolean isWriteable() {
        return writeable;
    }

    /**
     * Sets the value of the writeable property.
     * 
     */
    public void setWriteable(boolean value) {
        this.writeable = value;
    }

}
