/*
 * A serializable bean for a campaign group of the CRM server, holding its id, name, description,
 * owner, folder path and subject id and name. It implements IMAModel through getId, setId and
 * getName, so code written against that interface can handle it. Every field is a String, and each
 * one stays null until it is set.
 */
package com.ralnoro.analytics.mo.model.moma;

/**
 * A campaign group of the CRM server: its id, name, description, owner, folder and subject.
 */
public class CampaignGroup implements java.io.Serializable, IMAModel
{
    private static final long serialVersionUID = 1L;

    /**
     * The String id that getId and setId expose to IMAModel users; it is independent of the name
     * and can be changed after construction.
     */
    private String id;
    private String name;
    private String description;
    private String owner;
    private String folderPath;
    /**
     * The subject is stored as a separate id and name. Setting one does not update the other, so a
     * caller that changes the subject must set both.
     */
    private String subjectId;
    private String subjectName;

    public String getId ()
    {
        return id;
    }

    /**
     * This setter is part of the IMAModel contract, so callers holding only the interface can
     * change the id too.
     */
    public void setId (String id)
    {
        this.id = id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getOwner ()
    {
        return owner;
    }

    public void setOwner (String owner)
    {
        this.owner = owner;
    }

    public String getFolderPath ()
    {
        return folderPath;
    }

    public void setFolderPath (String folderPath)
    {
        this.folderPath = folderPath;
    }

    public String getSubjectId ()
    {
        return subjectId;
    }

    public void setSubjectId (String subjectId)
    {
        this.subjectId = subjectId;
    }

    public String getSubjectName ()
    {
        return subjectName;
    }

    public void setSubjectName (String subjectName)
    {
        this.subjectName = subjectName;
    }

}
