package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): AbstractFolderMemberConnectionType.
 * Only the members that the suite calls; no server is reached here.
 */
public class AbstractFolderMemberConnectionType {

    public AbstractFolderMemberConnectionType(java.lang.String p0) {
    }

    public AbstractFolderMemberConnectionType() {
    }

    // ---- members used by the CRM core
    private PromotionInterface operation;
    public AbstractFolderMemberConnectionType(String type, PromotionInterface operation) { this(type); this.operation = operation; }
    /** The promotion (export or import) that the connection type belongs to. */
    public PromotionInterface getOperation() { return operation; }
}
