package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.LinkDO;

/**
 * A link field as an export writes it: its label when the export key's link type is
 * "linkTypeLabel", else its link.
 */
public class LinkExportDescriptor {

    /** The link type of an export key that exports a link's label. */
    public static final String LINK_TYPE_LABEL = "linkTypeLabel";

    private final LinkDO _link;
    private final String _linkType;

    public LinkExportDescriptor(LinkDO link, String linkType) {
        _link = link;
        _linkType = linkType;
    }

    public boolean isExportLabel() {
        return LINK_TYPE_LABEL.equals(_linkType);
    }

    public String getLabel() {
        return _link == null ? null : _link.getLabel();
    }

    public String getLink() {
        return _link == null ? null : _link.getLink();
    }

    public String toString() {
        return isExportLabel() ? getLabel() : getLink();
    }
}
