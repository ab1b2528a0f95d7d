// Stand-in for the platform's com.ralnoro.svcs.comments.client.Comment (outside code that cannot be had here): a comment on
// an object of the suite (its type and id), with its replies' parent, priority and attached files.
package com.ralnoro.svcs.comments.client;

import com.ralnoro.svcs.attachments.client.Attachment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Comment
{
    private long id;
    private long parentId;
    private String author;
    private String objectId;
    private long objectType;
    private String subject;
    private String text;
    private short priority;
    private Date createdOn;
    private final List<Attachment> attachments = new ArrayList<Attachment>();

    public Comment() { }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /** The comment that this one replies to. */
    public long getParentId() { return parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
    public String getAuthor() { return author; }
    public <T> T setAuthor(java.lang.String userName) { author = userName; return null; }
    public String getObjectId() { return objectId; }
    public <T> T setObjectId(java.lang.String id) { objectId = id; return null; }
    public long getObjectType() { return objectType; }
    public <T> T setObjectType(long type) { objectType = type; return null; }
    public String getSubject() { return subject; }
    public <T> T setSubject(java.lang.String title) { subject = title; return null; }
    public String getText() { return text; }
    public <T> T setText(java.lang.String body) { text = body; return null; }
    public short getPriority() { return priority; }
    public void setPriority(short priority) { this.priority = priority; }
    public Date getCreatedOn() { return createdOn; }
    public void setCreatedOn(Date createdOn) { this.createdOn = createdOn; }
    public List<Attachment> getAttachments() { return attachments; }
    public void addAttachment(Attachment attachment) { attachments.add(attachment); }
    /** Replaces the attached files with the given ones. */
    public void setAttachments(List<Attachment> newAttachments) { attachments.clear(); if (newAttachments != null) attachments.addAll(newAttachments); }
}
