package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodBodyType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * User Defined Function (UDF) activity enables the implementation of a simple expression to execute in the Decisioning Engine.
 * Each method holds an expression that operates on its input parameters and sets its output parameters.
 *
 */
public class DecisionServicesUserDefinedFunctionActivity implements DecisionServicesAsset {

	/** Constant: common java class name used in each activity*/
	private static final String SAS_RTDM_CODE_ACTIVITY = "com.ralnoro.rtdm.implementation.activity.CodeActivity";

	/** physical name of the activity */
	private String physicalName;

	/**  List of method definitions */ 
	private List<DecisionServicesUserDefinedFunctionMethod> methods;
	
	/** display name resource key */
	private String displayName = null;
	
	/** description resource key */
	private String descriptionKey = null;

	
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer)	throws ApplicationException {
		// Existence is checked by physical name only, so changed methods are not redeployed under
		// an existing name.
		boolean isDeployed = designServer.isActivityNameExists(session, physicalName);
		if ( isDeployed ) {
			return false;
		}
		
		return deploy(session, designServer);
	}

	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		designServer.putActivityDefinition(session, generateDefinition());
		
		return true;
	}

	/**
	 * Retrieve the physical name of the activity definition.
	 * 
	 * @return persistent name
	 */
	@Override
	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	
	/**
	 * Set the method definition collection
	 * 
	 * @param functions list of method definitions
	 */
	public void setMethods(List<DecisionServicesUserDefinedFunctionMethod> functions) {
		this.methods = functions;
	}

	/**
	 * @param displayName resource key used to look up the display name
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/** 
	 * @param descriptionKey resource key used to look up the description
	 */
	public void setDescriptionKey(String descriptionKey) {
		this.descriptionKey = descriptionKey;
	}
	
	/**
	 * setMethods must be called before deploy, because the method list is iterated. An empty list
	 * yields a definition with no methods.
	 */
	private ActivityDefinition generateDefinition() {
		ObjectFactory factory = new ObjectFactory();
		ActivityDefinition definition = factory.createActivityDefinition();
		definition.setJavaClassName( SAS_RTDM_CODE_ACTIVITY );
		definition.setName( physicalName );
		definition.setDisplayName(CmResources.getResource(displayName));
		definition.setDescription(CmResources.getResource(descriptionKey));
		
		/* Convert the Date to a XMLGregorianCalendar */
		GregorianCalendar c = new GregorianCalendar();
		// The modified timestamp is the build time, so it is reset on every deploy.
		c.setTime( new Date() );
		XMLGregorianCalendar modified = null;
		try {
			modified = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
		} catch (DatatypeConfigurationException e) { }
		String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(modified);
		definition.setModified(modified);
		definition.setLastModifiedBy("SAS DS Asset Deployer");
		
		/* iterate over each of the methods and build a collection */
		for ( DecisionServicesUserDefinedFunctionMethod method: methods) {
			// Each configured method becomes one definition method, in list order.
			ActivityMethodBodyType body = new ActivityMethodBodyType();
			body.setExpression(method.getExpression());
			
			ActivityMethodDefinitionType dm = factory.createActivityMethodDefinitionType();
			dm.setName( method.getName() );
			dm.setBody(body.getExpression());
			// Both parameter lists must be non-null, because addAll rejects null. Empty lists are
			// allowed.
			dm.getInputParameters().addAll( method.getInputParameters() );
			dm.getOutputParameters().addAll( method.getOutputParameters() );
			
			definition.getMethods().add(dm);

		}
		return definition;
	}
	
	
}
