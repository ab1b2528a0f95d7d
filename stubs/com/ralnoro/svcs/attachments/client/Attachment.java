// Stand-in for the platform's attachment service client (com.ralnoro.svcs.attachments.client.Attachment, outside code
// that cannot be had here): a file attached to an object of the suite (its type and id), with its content.
package com.ralnoro.svcs.attachments.client;

import com.ralnoro.svcs.dav.client.ContentDTO;

import java.util.Date;

public class Attachment implements java.io.Serializable
{
    private long id;
    private String name;
    private String description;
    private String objectId;
    private long objectType;
    private String url;
    private String type;
    private String docType;
    private String creator;
    private Date createdOn;
    private ContentDTO contentItem;

    public Attachment() { }

    public Attachment(String name, String objectId, long objectType, String url)
    {
        this.name = name;
        this.objectId = objectId;
        this.objectType = objectType;
        this.url = url;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** The id of the object that the file is attached to. */
    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    /** The type of the object that the file is attached to. */
    public long getObjectType() { return objectType; }
    public void setObjectType(long objectType) { this.objectType = objectType; }
    /** Where the content is kept. */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The content type of the file. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDocType() { return docType; }
    public void setDocType(String docType) { this.docType = docType; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public Date getCreatedOn() { return createdOn; }
    public void setCreatedOn(Date createdOn) { this.createdOn = createdOn; }
    public ContentDTO getContentItem() { return contentItem; }
    public void setContentItem(ContentDTO contentItem) { this.contentItem = contentItem; }
}
