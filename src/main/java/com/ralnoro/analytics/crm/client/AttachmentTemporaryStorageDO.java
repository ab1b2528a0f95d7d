package com.ralnoro.analytics.crm.client;

/**
 * An attachment of an object held while the object is extracted or imported: its name, document
 * type, whether it is a link, its contents as a hex string and whether it holds the object's image.
 */
public class AttachmentTemporaryStorageDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;
    private String _docType;
    private boolean _link;
    private String _contents;
    private boolean _holdsImageAttachment;

    public AttachmentTemporaryStorageDO() {
    }

    public AttachmentTemporaryStorageDO(String name, String docType, boolean link, String contents,
            boolean holdsImageAttachment) {
        _name = name;
        _docType = docType;
        _link = link;
        _contents = contents;
        _holdsImageAttachment = holdsImageAttachment;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDocType() {
        return _docType;
    }

    public void setDocType(String docType) {
        _docType = docType;
    }

    public boolean isLink() {
        return _link;
    }

    public void setLink(boolean link) {
        _link = link;
    }

    /** The attachment's bytes as a hex string. */
    public String getContents() {
        return _contents;
    }

    public void setContents(String contents) {
        _contents = contents;
    }

    public boolean isHoldsImageAttachment() {
        return _holdsImageAttachment;
    }

    public void setHoldsImageAttachment(boolean holdsImageAttachment) {
        _holdsImageAttachment = holdsImageAttachment;
    }
}
