/*
 * Builds and stores a web service activity definition in a design repository, but only when no
 * activity with the configured physical name is there yet. deployIfMissing checks for the name and
 * then calls deploy, which passes the result of buildActivity to putActivityDefinition. The
 * definition names a runtime class and a design-time metadata class. It declares one web service
 * connection requirement and maps that requirement to the system resource of the configured
 * DecisionServicesWebServiceResource. The name and description keys are turned into text through
 * CmResources at build time, so the configuration setters must be called before any deployment.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.resource.DecisionServicesWebServiceResource;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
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

/**
 * Generate a web service activity definition from the configured values.
 * Fields with setters are configuration.
 * 
 *
 */
public class DecisionServicesWSActivity implements DecisionServicesAsset {


	public static final String CH_ACTIVITY_NAME = "_SAS_CH_WS_ACTIVITY"; 

	/**
	 * The physical name of this resource becomes the system resource name in the requirement
	 * mapping, so it must be set before buildActivity runs.
	 */
	private DecisionServicesWebServiceResource resource = null;
	private String physicalName = null;
	
	private String nameKey = null;
	private String descriptionKey = null;

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public void setDescriptionKey(String descriptionKey) {
		this.descriptionKey = descriptionKey;
	}

	public void setResource(DecisionServicesWebServiceResource resource) {
		this.resource = resource;
	}

	/**
	 * Deploy the asset if it doesn't exist in the Design Repository.
	 * 
	 * @param session: decision management session identifier
	 * @param designServer: RDMDesignTime reference
	 * @return true if the asset was deployed
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
		// Existence is checked only by the physical name, so an activity already stored under that
		// name is left as it is and false is returned.
		boolean isExistingActivity = designServer.isActivityNameExists(session, physicalName);
		if ( isExistingActivity ) {
			return false;
		} else {
			return deploy(session, designServer);
		}
	}

	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		// Always returns true once putActivityDefinition returns; any ApplicationException it
		// throws reaches the caller instead.
		designServer.putActivityDefinition(session, buildActivity());
		return true;
	}

	@Override
	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	
	/**
	 * Builds a fresh definition on each call, with the modified time set to the time of the call.
	 */
	protected ActivityDefinition buildActivity() {
		ObjectFactory factory = new ObjectFactory();
		ActivityDefinition definition = factory.createActivityDefinition();
		definition.setJavaClassName( "com.ralnoro.analytics.ph.rt.act.webservice.WSExecution" );
		definition.setName( physicalName );
		definition.setDisplayName( CmResources.getResource(nameKey) );
		definition.setDescription( CmResources.getResource(descriptionKey) );
		
		/* Convert the Date to a XMLGregorianCalendar */
		GregorianCalendar c = new GregorianCalendar();
		c.setTime( new Date() );
		XMLGregorianCalendar modified = null;
		// If no DatatypeFactory can be created, the exception is swallowed and modified stays
		// null, so the definition is stored without a timestamp.
		try {
			modified = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
		} catch (DatatypeConfigurationException e) { }
		String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(modified);
		definition.setModified(modified);
			
		// attach resource requirement information
		ActivityResourceRequirementType resourceRequirement = factory.createActivityResourceRequirementType();
		// Declares that the activity needs one web service connection resource under the
		// requirement name wsConnectionResource.
		resourceRequirement.setType(SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);
		resourceRequirement.setName( "wsConnectionResource" );
		definition.getActivityResourceRequirements().add( resourceRequirement );

		DynamicActivityMetadataType metadata = new DynamicActivityMetadataType();
		// Names the class that supplies the activity's dynamic metadata at design time, separate
		// from the runtime class set above.
		metadata.setJavaClassName("com.ralnoro.analytics.ph.rt.act.webservice.WSDesign");
		definition.setDynamicMetadata(metadata);

		ActivityResourceRequirementToSystemResourceMapType map = factory.createActivityResourceRequirementToSystemResourceMapType();
		map.setSystemResourceName(resource.getPhysicalName());
		// This name must match the requirement name set above; the mapping is how the requirement
		// is tied to the configured resource.
		map.setActivityResourceRequirementName( "wsConnectionResource" );
		definition.getActivityResourceRequirementToSystemResourceMappings().add(map);
		return definition;
	}

	
}
