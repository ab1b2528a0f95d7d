package com.ralnoro.analytics.crm.client;

import java.util.Date;
import java.util.List;

/**
 * A comment of an object held while the object is extracted or imported: its topic, when it was
 * made, its text and priority, its id and the id of the comment it answers, and its attachments.
 */
public class CommentTemporaryStorageDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _topic;
    private Date _createdOn;
    private String _comment;
    private int _priority;
    private long _id;
    private long _parentId;
    private List<AttachmentTemporaryStorageDO> _attachmentsTempStore;

    public CommentTemporaryStorageDO() {
    }

    public CommentTemporaryStorageDO(String topic, Date createdOn, String comment, int priority, long id,
            long parentId, List<AttachmentTemporaryStorageDO> attachmentsTempStore) {
        _topic = topic;
        _createdOn = createdOn;
        _comment = comment;
        _priority = priority;
        _id = id;
        _parentId = parentId;
        _attachmentsTempStore = attachmentsTempStore;
    }

    /** The comment without its attachments: what tells it from other comments. */
    public CommentTemporaryStorageDO getLightweightIdentifier() {
        return new CommentTemporaryStorageDO(_topic, _createdOn, _comment, _priority, _id, _parentId, null);
    }

    public String getTopic() {
        return _topic;
    }

    public void setTopic(String topic) {
        _topic = topic;
    }

    public Date getCreatedOn() {
        return _createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        _createdOn = createdOn;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    public int getPriority() {
        return _priority;
    }

    public void setPriority(int priority) {
        _priority = priority;
    }

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        _id = id;
    }

    /** The id of the comment this one answers (0 for a comment that answers none). */
    public long getParentId() {
        return _parentId;
    }

    public void setParentId(long parentId) {
        _parentId = parentId;
    }

    public List<AttachmentTemporaryStorageDO> getAttachmentsTempStore() {
        return _attachmentsTempStore;
    }

    public void setAttachmentsTempStore(List<AttachmentTemporaryStorageDO> attachmentsTempStore) {
        _attachmentsTempStore = attachmentsTempStore;
    }
}
