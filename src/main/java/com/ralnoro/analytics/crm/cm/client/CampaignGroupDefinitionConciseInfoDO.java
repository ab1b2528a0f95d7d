package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;
import java.util.List;

/**
 *Object used by the editor to display a list of definitions.
 *
 *This is a CIConciseInfoDO PLUS business context list.
 *
 */
public class CampaignGroupDefinitionConciseInfoDO extends CISharableDefinitionConciseDO implements Comparable {

    private static final long serialVersionUID = 2L;

    private List  _businessContexts;
    private boolean _optimizationGroup = false;
    
    public CampaignGroupDefinitionConciseInfoDO() {
    }
    
    public CampaignGroupDefinitionConciseInfoDO(String id, String name, String description, 
            Date dateModified, String modifiedUser, List bctxs) {
        super();
        setId(id);
        setName(name);
        setDescription(description);
        setDateModified(dateModified);
        setWhoModified(modifiedUser);
        // The list is stored as given, and the optimization flag keeps its default of false.
        _businessContexts = bctxs;
    }

     /**
     * Set the businessContext this DO is associated with.
     * @param businessContexts The list of the associated businessContexts.
     */
    public void setBusinessContexts( List businessContexts )
    {
        _businessContexts = businessContexts;
    }

    /**
    *
    * @return The list of the businessContexts this DO is associated with.
    */
    public List getBusinessContexts()
    {
        return _businessContexts;
    }
    
    @Override
    public String toString()
    {
        // Anything that renders this object as text shows the name, which may be null.
        return getName();
    }

    @Override
    public int compareTo(Object o ) {
        // Objects of any other class throw ClassCastException. Ordering is by name through
        // compareStrings.
        return BaseDO.compareStrings(this.getName(), ((CampaignGroupDefinitionConciseInfoDO)o).getName() );
    }
    
    @Override
    public boolean equals(Object obj )
    {
        // Equality depends on the id alone; a null argument fails instanceof and gives false. An
        // instance whose id is null equals only itself.
        if ( !( obj instanceof CampaignGroupDefinitionConciseInfoDO ) )
            return false;

        Object otherId = ( (CampaignGroupDefinitionConciseInfoDO) obj).getId();
        return otherId == null ? obj == this : otherId.equals(getId()) ;
    }

    /**
     * True if the campaign group def has optimization checkbox selected.
     *
     * @return the _optimizationGroup value (true or false)
     */
    public boolean isOptimizationGroup() {
        return _optimizationGroup;
    }

    /**
     * @param flag the _optimizationGroup to set
     */
    public void setOptimizationGroup(boolean flag) {
        _optimizationGroup = flag;
    }

    // members taken from the fuller copy of this class (020_ralnoro)

    private FolderDO _folder = null;


    public void setFolder(FolderDO folder) {
        _folder = folder;
    }


    public FolderDO getFolder() {
        return _folder;
    }

    /** The definition for the client's lists; the folder is set when both the root and a folder exist. */
    public CampaignGroupDefinitionConciseVO toVO(String rootFolderPath) {
        CampaignGroupDefinitionConciseVO cgDefVO = new CampaignGroupDefinitionConciseVO();
        cgDefVO.dateModified = getDateModified();
        cgDefVO.description = getDescription();
        cgDefVO.id = getId();
        cgDefVO.name = getName();
        cgDefVO.optimizationGroup = isOptimizationGroup();
        cgDefVO.whoModified = getWhoModified();
        if (rootFolderPath != null && getFolder() != null) {
            cgDefVO.folder = getFolder().toFolderVO(rootFolderPath);
        }
        return cgDefVO;
    }

    /** Takes the VO's fields; the folder and business contexts stay. */
    public void updateFromVO(CampaignGroupDefinitionConciseVO cgDefVO) {
        setDateModified(cgDefVO.dateModified);
        setDescription(cgDefVO.description);
        setId(cgDefVO.id);
        setName(cgDefVO.name);
        setOptimizationGroup(cgDefVO.optimizationGroup);
        setWhoModified(cgDefVO.whoModified);
    }
}
