/*
 * Plain public-field display record for one campaign group, filled by
 * CampaignGroupConciseInfoDO.toVO, which leaves icon unset. optimizeStatus is null unless
 * optimizationGroup is true.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;
import java.util.List;

public class CampaignGroupConciseVO extends BaseVO {
    public String id;
    public String name;
    public String description;
    public Date dateModified;
    public String whoModified;
    public Object icon;

    public FolderVO folder; // Folder where camp group is located
    public String owner;
    
    public boolean iOwn;
    public boolean iCanEdit;

    public String code;
    public boolean optimizationGroup;
   
    public String optimizeStatus;

    public List<?> members;
}
