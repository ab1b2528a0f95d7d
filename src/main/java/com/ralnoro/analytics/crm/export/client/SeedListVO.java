/*
 * Full seed list transfer object: SeedListDO.toDataVO fills variables and data, and
 * updateSeedListDO reads them back into seeds.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.List;

public class SeedListVO extends LockableVO {
	public DataGridVO members;
	public boolean newestVersion;
	public List<VarInfoBriefVO> variables;
	/**
	 * Rows are matched by position to variables: value i of each row takes the id and type of
	 * variables entry i.
	 */
	public DataGridRowVO data;
	public FolderVO folder;
	public int usageCount;
	public List<String> referencedBy;

	public SeedListVO() {
			objectType = "seedList"; 
	}
}
