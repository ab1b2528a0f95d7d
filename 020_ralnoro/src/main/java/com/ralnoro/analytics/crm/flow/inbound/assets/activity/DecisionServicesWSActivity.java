/*
 * Builds an activity definition for web-service execution and deploys it to the design server
 * passed to deployIfMissing or deploy. The setters must be called first. physicalName keys the
 * existence check and names the definition. nameKey and descriptionKey are resolved through
 * CmResources into display text, and resource supplies the system resource the activity is bound
 * to. buildActivity creates a fresh definition on every call: it declares one web-service
 * connection requirement, then maps that same requirement name onto the resource's physical name.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.resource.DecisionServicesWebServiceResource;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementType;
import com.ralnoro.analytics.ph.common.jaxb.DynamicActivityMetadataType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DecisionServicesWSActivity implements DecisionServicesAsset{
	
	public static final String CH_ACTIVITY_NAME="_SAS_CH_WS_ACTIVITY";
	
	/**
	 * Must be set before deploy, because buildActivity calls getPhysicalName on it; a null
	 * resource makes buildActivity throw NullPointerException.
	 */
	private DecisionServicesWebServiceResource resource = null;
	private String physicalName = null;
	
	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public void setDescriptionKey(String descriptionKey) {
		this.descriptionKey = descriptionKey;
	}


	private String nameKey = null;
	private String descriptionKey = null;

	public void setResource(DecisionServicesWebServiceResource resource) {
		this.resource = resource;
	}
	
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	
	
	/** 
	 *{@inheritDoc}
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
		// The check is by name only, so an existing activity with this name is left as it is and
		// false is returned, whatever its contents.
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
		// Unlike deployIfMissing, this makes no existence check; true is returned once
		// putActivityDefinition returns without throwing.
		designServer.putActivityDefinition(session, buildActivity());
		return true;
	}

	/** 
	 *{@inheritDoc}
 	 */
	@Override
	public String getPhysicalName() {
		return this.physicalName;
	}
	
	/*
	 Build activity definition java object 
	 */
	protected ActivityDefinition buildActivity(){
		ObjectFactory factory = new ObjectFactory();
		ActivityDefinition definition = factory.createActivityDefinition();
		//set meta-data
		definition.setJavaClassName("com.ralnoro.analytics.ph.rt.act.webservice.WSExecution");
		definition.setName(this.physicalName);
		definition.setDisplayName(CmResources.getResource(this.nameKey));
		definition.setDescription(CmResources.getResource(this.descriptionKey));
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(new Date());
		// If no DatatypeFactory can be created, the exception is swallowed, modified stays null
		// and setModified receives null.
		XMLGregorianCalendar modified = null;
		try {
			 modified = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
		} catch (DatatypeConfigurationException ignore) {
		}
		definition.setModified(modified);
		//set connectivity
		ActivityResourceRequirementType resourceRequirement = factory.createActivityResourceRequirementType();
		resourceRequirement.setType(SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);
		// The mapping added below refers to the requirement by this name, so both literals must
		// stay equal.
		resourceRequirement.setName("wsConnectionResource");
		definition.getActivityResourceRequirements().add(resourceRequirement);
		
		//set metadata type
		DynamicActivityMetadataType metadata = factory.createDynamicActivityMetadataType();
		metadata.setJavaClassName("com.ralnoro.analytics.ph.rt.act.webservice.WSDesign");
		definition.setDynamicMetadata(metadata);
		//map the metadata to the connectivity
		ActivityResourceRequirementToSystemResourceMapType map = factory.createActivityResourceRequirementToSystemResourceMapType();
		// Binds the web-service requirement to the system resource set through setResource, by
		// that resource's physical name.
		map.setSystemResourceName(this.resource.getPhysicalName());
		map.setActivityResourceRequirementName("wsConnectionResource");
		definition.getActivityResourceRequirementToSystemResourceMappings().add(map);
		
		return definition;
	}


}
