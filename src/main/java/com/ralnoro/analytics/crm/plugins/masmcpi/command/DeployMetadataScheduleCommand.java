package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataTableTypeDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

/*
 * Deploys a scheduled job that generates the selected metadata tables.
 */
public class DeployMetadataScheduleCommand extends AbstractCommand {

	/**
	 * Holds the name built by the last executeImpl call and stays empty until then.
	 */
	private String jobName = "";
  protected void executeImpl(Object command) throws Exception {
	
	MetadataGenerateDO mgDO = (MetadataGenerateDO)command;
	  
	DataPatternManagerInterface dataPatternManager = MASession.getDataPattternManager();
	
	// validate information map. throws exception if it has problem.
	String mapUrl = dataPatternManager.validateInformationMap(MASession.getSID(),mgDO.getFolderName(), mgDO.getInfoMapName());
	
	// create a unique job name
	jobName = mgDO.getFolderName()+'.'+mgDO.getInfoMapName();
	// now append the user selected tables to make the uniqueness 
	StringBuffer abbr = new StringBuffer();
	// Appends the first four characters of each table id, joined by hyphens. Ids shorter than four
	// throw. Folder "F", map "M", ids "ABCDx" and "EFGHy" give "F.M ABCD-EFGH".
	Iterator it = mgDO.getMetadataTables().iterator();
	while(it.hasNext()) {
		Object obj = it.next();
		if(obj instanceof MetadataTableTypeDO) {
			MetadataTableTypeDO tableType = (MetadataTableTypeDO)obj;
			abbr.append(tableType.getId().substring(0,4));
			if(it.hasNext()) {
				abbr.append('-');
			}
		}
	}
	jobName = jobName + ' ' + abbr.toString();
	// final list of tables to be generated
	List tables = new ArrayList();
	
	// This second pass rejects any element that is not a MetadataTableTypeDO, so such input never
	// reaches deployment.
	it = mgDO.getMetadataTables().iterator();
	while(it.hasNext()) {
		Object obj = it.next();
		if(obj instanceof MetadataTableTypeDO) {
			MetadataTableTypeDO tableType = (MetadataTableTypeDO)obj;
			tables.add(tableType.getId());
		} else {
			throw new CodingException("Object isn't MedataTableTypeDO");
		}
	}
	
	boolean clearCache = mgDO.isClearCache();
	
	// getUseSQL true is sent as 1, false as 2.
	dataPatternManager.deployMetadataTables(MASession.getSID(),jobName,mapUrl,tables, clearCache, mgDO.getUseSQL() ? 1: 2, new FolderDO(mgDO.getFolderName()));
	
	// Shown only after deployMetadataTables returns normally.
	MessageUtil.displayMessage(SMCResources.getMessageString("GenerateMeta.JobScheduled.fmt", getJobName()), JOptionPane.INFORMATION_MESSAGE);

  }
  /**
   * @return the jobName
   */
  public String getJobName() {
  
    return jobName;
  }
}
