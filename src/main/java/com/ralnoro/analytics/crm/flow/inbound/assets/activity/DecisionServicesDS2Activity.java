package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.HashMap;
import java.util.Map;

/**
 * A generic implementation of the DecisionServicesAsset that uses DS2 to define and deploy a RTDM activity.
 * The DS2 code to be used as template to generate the DS2 package is specified with setTemplate.
 * 
 */
public class DecisionServicesDS2Activity implements DecisionServicesAsset{
	
	/**
	 * Failure details from publishing are written through this logger. Deploy returns only true or
	 * false.
	 */
	private static final Log log = LoggingService.getInstance().getLog(DecisionServicesDS2Activity.class);
	private String template = null;
	private String physicalName = null;
	private String nameKey = null;
	private String descriptionKey= null;
	
	
	/**
	 * Set the DS2 code template to be used for the package deployment
	 * @param template  DS2 code template
	 */
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * Set the physical name (also the name of the package) 
	 * @param physicalName
	 */
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	/**
	 * Set the resource identifier for the name of the package 
	 * @param nameKey name 
	 */
	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	/**
	 * Set the resource identifier for the description for the package
	 * @param descriptionKey
	 */
	public void setDescriptionKey(String descriptionKey) {
		this.descriptionKey = descriptionKey;
	}

	/** 
	 *{@inheritDoc}
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
		// Only the name is checked. An activity already stored under this physical name is kept as
		// it is and never replaced.
		if (designServer.isActivityNameExists(session, this.physicalName)){
			return false;
		}
		return deploy(session, designServer);
	}

	/** 
	 *{@inheritDoc}
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		//create new ProcessDO
		//add the code from the template
		StringBuffer code = new StringBuffer();
		// Both templates share one params map. The helper template is rendered before package_name
		// is added, so only the package template sees that value.
		Map<String, Object> params = new HashMap<String, Object>();
		//add common template 
		
		code.append(TemplateLoader.createCode("ci_dictionary_helper_ds2", params));
		params.put("package_name", this.physicalName);	
		// The helper code comes first in the DS2 source, ahead of the package generated from the
		// configured template.
		code.append(TemplateLoader.createCode(this.template, params));
		//Instantiate a new process
		ProcessDO process = new ProcessDO(UUID.next(),this.getPhysicalName(),this.getPhysicalName(),this.getName(),this.getDescription());
		process.setPhysicalActivityMethodName("execute");
		process.setDs2Code(code.toString());
		process.setProcessType(0);
		
		//Update the activity descriptor from  activity
		process = designServer.updateProcessFromActivity(session,process);
		// The process is saved before it is published, so a failed publish leaves a saved process
		// behind. The branches below remove it.
		designServer.saveProcess(session,process);
		//Publishing the code
		try {
			ProblemReport pr = designServer.publishActivityCode(session,process);
			if (!ProblemReport.hasProblems(pr)) return true;
			else {
				log.error("Failed to publish DS2 activity "+process.getPhysicalName()+". Check the SAS DS Design Server logs for more information.");
				deleteProcess(session, designServer, process.getPhysicalName());
				return false;
			}
		} catch (Throwable t) {
			log.error("Failed to publish DS2 activity: "+process.getPhysicalName(), t);
			deleteProcess(session, designServer, process.getPhysicalName());
			return false;
		}
	}
	
	/**
	 * Delete failures are logged and swallowed. The caller still gets false, and the publish
	 * failure stays the logged cause.
	 */
	private void deleteProcess(SID session, RDMDesignTime designServer, String physicalName) {
		try {
			log.warn("Deleting process "+physicalName+" as asset deployment failed");
			designServer.deleteProcess(session, physicalName, false);
		} catch(Exception logAndIgnore) {
			log.warn("Exception when deleting process "+physicalName, logAndIgnore);
		}
	}

	/** 
	 *{@inheritDoc}
	 */
	@Override
	public String getPhysicalName() {
		return this.physicalName;
	}
	
	private String getName() {
		return CmResources.getResource(this.nameKey);
	}
	
	private String getDescription() {
		return CmResources.getResource(this.descriptionKey);
	}

}
