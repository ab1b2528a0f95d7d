/*
 * Keeps a short summary of a campaign group definition, sortable by name and comparable by id, and
 * maps it to and from CampaignGroupDefinitionConciseVO. toString returns the name, so lists of
 * these show names. updateFromVO copies back the fields that toVO writes, apart from the folder
 * and the owner. The business contexts list travels through neither mapping.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;
import java.util.List;

public class CampaignGroupDefinitionConciseInfoDO extends CISharableDefinitionConciseDO {
    private static final long serialVersionUID = 3l;

    private List _businessContexts;

    private boolean _optimizationGroup = false;
    private FolderDO _folder = null;

    public CampaignGroupDefinitionConciseInfoDO() {
        super();
    }

    public CampaignGroupDefinitionConciseInfoDO(String id, String name,
            String description, Date dateModified, String modifiedUser, List bctxs) {
        super();

        setId(id);
        setName(name);

        setDescription(description);

        setDateModified(dateModified);

        setWhoModified(modifiedUser);

        // The list is stored as passed, so later changes made by the caller through it show up
        // here.
        _businessContexts = bctxs;
    }

    public void setBusinessContexts(List businessContexts) {
        _businessContexts = businessContexts;
    }

    public List getBusinessContexts() {
        return _businessContexts;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for any other type. Ordering is by name while equals uses id,
        // so two definitions with the same name and different ids compare as 0 but are not equal.
        return BaseDO.compareStrings(this.getName(),
                ((CampaignGroupDefinitionConciseInfoDO) o).getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CampaignGroupDefinitionConciseInfoDO)) {
            return false;
        }

        // Equality rests only on id; an instance whose id is null equals only itself.
        Object otherId = ((CampaignGroupDefinitionConciseInfoDO) obj).getId();
        return otherId == null ? obj == this : otherId.equals(getId());
    }

    /**
     * Is optimization Group
     */
    public boolean isOptimizationGroup() {
        return _optimizationGroup;
    }

    public void setOptimizationGroup(boolean flag) {
        _optimizationGroup = flag;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    public FolderDO getFolder() {
        return _folder;
    }

    @Override
    public CampaignGroupDefinitionConciseVO toVO(String rootFolderPath) {
        CampaignGroupDefinitionConciseVO cgDefVO = new CampaignGroupDefinitionConciseVO();

        cgDefVO.dateModified = getDateModified();
        cgDefVO.description = getDescription();
        cgDefVO.id = getId();
        cgDefVO.name = getName();
        cgDefVO.optimizationGroup = isOptimizationGroup();
        cgDefVO.whoModified = getWhoModified();

        // This class keeps no owner, so the VO's owner is always the empty string.
        cgDefVO.owner = "";

        cgDefVO.shared = isShared();
        cgDefVO.sharedId = getSharedId();

        // The VO's folder stays null unless both a root path and a folder are present.
        if (rootFolderPath != null && getFolder() != null) {
            cgDefVO.folder = getFolder().toFolderVO(rootFolderPath);
        } // end rootFolder != null

        return cgDefVO;
    }

    /**
     * Folder, owner and business contexts are left untouched; the folder must be set separately.
     */
    public void updateFromVO(CampaignGroupDefinitionConciseVO cgDefVO) {
        setDateModified(cgDefVO.dateModified);
        setDescription(cgDefVO.description);
        setId(cgDefVO.id);
        setName(cgDefVO.name);
        setOptimizationGroup(cgDefVO.optimizationGroup);
        setWhoModified(cgDefVO.whoModified);
        setShared(cgDefVO.shared);
        setSharedId(cgDefVO.sharedId);
    }
}
