package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;

import java.util.Date;
import java.util.List;

/**
 * Concise information on a definition that can be shared into other business contexts: the id of
 * the shared definition it is a copy of, and its transfer form for the client's lists.
 */
public abstract class CISharableDefinitionConciseDO extends CIConciseInfoDO {

    private static final long serialVersionUID = 1L;

    /** The id of the shared definition this one is a copy of, or null. */
    private String _sharedId;

    public CISharableDefinitionConciseDO() {
        super();
    }

    public CISharableDefinitionConciseDO(String id, String name, String type, String description, Date dateModified,
            String whoModified) {
        super(id, name, type, description, dateModified, whoModified);
    }

    public String getSharedId() {
        return _sharedId;
    }

    public void setSharedId(String sharedId) {
        _sharedId = sharedId;
    }

    /** The definition for the client's lists, its folder relative to rootFolderPath. */
    public abstract SharableDefinitionVO toVO(String rootFolderPath);

    /** As toVO(String); a definition whose list form shows its channels takes them from allChannels. */
    public SharableDefinitionVO toVO(List<ChannelDefinitionDO> allChannels, String rootFolderPath) {
        return toVO(rootFolderPath);
    }
}
