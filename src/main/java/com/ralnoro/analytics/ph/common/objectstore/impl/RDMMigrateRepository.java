/*
 * A repository that filters and rewrites objects on their way into storage, handing whatever
 * survives to the base class's _put. Resources are kept only for JDBC connection, library and web
 * service connection types. A general IO activity is kept only with a JDBC first requirement, and
 * SAS or scoring activities with a non-JDBC first requirement are rewritten to a JDBC requirement.
 * Objects that are dropped are also deleted when migrating in place. A read-only instance rejects
 * every put and delete.
 */
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.analytics.ph.common.RTDMJaxbContext;
import com.ralnoro.analytics.ph.common.RTDMUnmarshaller;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RB;
import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.text.MessageFormat;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * RDMMigrateRepository seeks to perform basic migration of artifacts from 5.4 to 5.5 format.
 * Some exceptional cases have been made.
 * 
 * Resources other than JDBC connection, library and web service connection resources
 * will be discarded.
 * 
 * Activities will be converted where possible, or possibly discarded
 */
public class RDMMigrateRepository extends RDMRepository
{
	/**
	 * Passed to the constructor; YES makes every put and delete throw ObjectStoreException.
	 */
	public static enum ReadOnly
	{ 
		NO,
	   	YES
	}

	final static private String SAS_ACTIVITY_CLASS_5_4 = "com.ralnoro.analytics.ph.rt.act.SASActivity";
	final static private String SAS_ACTIVITY_CLASS_5_5 = "com.ralnoro.rtdm.implementation.activity.sasactivity.SASActivity";
	final static private String SCORING_ACTIVITY_CLASS_5_4 = "com.ralnoro.analytics.ph.rt.act.scoring.SASScoringExecution";
	final static private String GENERAL_IO_ACTIVITY_CLASS_5_4 = "com.ralnoro.analytics.ph.rt.act.generalio.GeneralIOExec";
	final static private String RESOURCE_REQUIREMENT_NAME = "connectionResource";
	final static private String RESOURCE_OOTB_NAME = "$SAS_Activity_Resource";
    final private boolean _isReadOnly;
    final private RTDMJaxbContext _migrationJaxbContext;

	// Defaults to true
    private boolean _migrateInPlace = true;
    /**
     * When true, a failure while storing propagates out of _put; when false it is logged and a
     * failed PutStatus is returned.
     */
    private boolean _throwOnPutError = true;

	protected RDMMigrateRepository(RDMRepositoryConnection connection, ReadOnly isReadOnly)
	{
		super(connection);
		// Replaces the inherited unmarshaller with one from MigrateJaxbContext, so objects read
		// here are parsed by it.
		_migrationJaxbContext = new MigrateJaxbContext();
		_unmarshaller = _migrationJaxbContext.getUnmarshaller();
		_isReadOnly = isReadOnly == ReadOnly.YES;
	}

	/**
	 * When true, the default, dropped resources and activities are also deleted from the
	 * repository; when false they are only skipped.
	 */
	public void setMigrateInPlace(boolean aValue) 
	{
		_migrateInPlace = aValue;
	}

	public void setThrowOnPutError(boolean aThrowOnPutError)
	{
		_throwOnPutError = aThrowOnPutError;
	}

	@Override
    protected void _delete(RDMSmartType aType, String aName)
    {
    	if (_isReadOnly) throw new ObjectStoreException(ResourceKey.ObjectStoreDeleteNotSupportedForVersion);
    	super._delete(aType, aName);
    }

    /**
     * Return a status for a provided object and return.
     * May throw an exception, depending on the setThrowOnPutError flag.
     */
	@Override
	protected PutStatus _put(ManagedObjectType obj)
	{
    	// This check runs before dispatch, so a read-only instance neither stores nor deletes
    	// anything during a put.
    	if (_isReadOnly) throw new ObjectStoreException(ResourceKey.ObjectStorePutNotSupportedForVersion);
		if (_throwOnPutError)
		{
			return _putByType(obj);
		}
		else
		{
			// Any exception, including one from deleting a dropped object, is logged with the
			// object's name and message and then swallowed.
			try
			{
				return _putByType(obj);
			}
			catch (Exception e)
			{
				_logger.error(MessageFormat.format(RB.getStringResource("ArtifactMigration.put.error.fmt.txt"),obj.getName(),e.getMessage()));
			}
		}
    	// Reached only after a swallowed exception; it is the same status that dropped objects
    	// get.
    	return new PutStatus(null, false);
	}

	private PutStatus _putByType(ManagedObjectType obj)
	{
		// Only resources and activities are filtered or rewritten; any other managed object is
		// stored unchanged.
		if (obj instanceof SystemResourceDefinitionType)
		{
			return _putResource((SystemResourceDefinitionType)obj);
		}
		else if (obj instanceof ActivityDefinition)
		{
			return _putActivity((ActivityDefinition)obj);
		}
    	return _putWrapper(obj);
	}

	private PutStatus _putResource(SystemResourceDefinitionType rType)
	{
    	// For example, any resource type outside these three returns a failed status and, when
    	// migrating in place, is deleted under RESOURCE.
    	if ((rType.getType() != SystemResourceTypes.JDBC_CONNECTION_RESOURCE)
    		&& (rType.getType()!= SystemResourceTypes.LIBRARY_RESOURCE)
    		&& (rType.getType()!= SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE))
    	{
    	    if (_migrateInPlace)
    	    {
                _logger.info(MessageFormat.format(RB.getStringResource("ArtifactMigration.deleting.fmt.txt"),rType.getName()));
                delete(RDMSmartType.RESOURCE, rType.getName());
            }
            return new PutStatus(null, false);
    	}
    	return _putWrapper(rType);
	}

	private PutStatus _putActivity(ActivityDefinition act)
	{
    	String java_class_name = act.getJavaClassName();

		// Only the first resource requirement decides the outcome; with none, resource_type stays
		// null.
		List<ActivityResourceRequirementType> resources = act.getActivityResourceRequirements();
		SystemResourceTypes resource_type = null;
		if (resources.size() > 0) resource_type = act.getActivityResourceRequirements().get(0).getType();       
    	// A general IO activity with no requirements has a null type, which is not JDBC, so it is
    	// dropped as well.
    	if (java_class_name.equals(GENERAL_IO_ACTIVITY_CLASS_5_4)
        	&& (resource_type != SystemResourceTypes.JDBC_CONNECTION_RESOURCE))
        {
            if (_migrateInPlace)
            {
                _logger.info(MessageFormat.format(RB.getStringResource("ArtifactMigration.deleting.fmt.txt"),act.getName()));
                delete(RDMSmartType.ACTIVITY, act.getName());
            }
            return new PutStatus(null, false);
        }

        // A SAS or scoring activity with no requirement, or with a JDBC one already, skips the
        // rewrite and is stored unchanged.
        if ((java_class_name.equals(SAS_ACTIVITY_CLASS_5_4) || java_class_name.equals(SCORING_ACTIVITY_CLASS_5_4))
            && (resource_type != null)
            && (resource_type != SystemResourceTypes.JDBC_CONNECTION_RESOURCE))
        {
        	// Only the SAS activity gets a new class name; the scoring class name is kept.
        	if (java_class_name.equals(SAS_ACTIVITY_CLASS_5_4)) act.setJavaClassName(SAS_ACTIVITY_CLASS_5_5);
		    ActivityResourceRequirementType resource_requirement = act.getActivityResourceRequirements().get(0);
		    resource_requirement.setDescription("");
		    resource_requirement.setName(RESOURCE_REQUIREMENT_NAME);
		    resource_requirement.setType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE);
	
		    // The first mapping is repointed to match: the renamed requirement and the fixed
		    // system resource.
		    ActivityResourceRequirementToSystemResourceMapType resource_map = act.getActivityResourceRequirementToSystemResourceMappings().get(0);
		    resource_map.setActivityResourceRequirementName(RESOURCE_REQUIREMENT_NAME);
		    resource_map.setSystemResourceName(RESOURCE_OOTB_NAME);
		    
        	return _putWrapper(act);
        }
        return _putWrapper(act);
	}

	private PutStatus _putWrapper(ManagedObjectType obj)
	{
        _logger.info(MessageFormat.format(RB.getStringResource("ArtifactMigration.migrating.fmt.txt"),obj.getName()));
        // The base class's _put does the storing, after the object's name is logged.
        return super._put(obj);
	}
	
    private static class MigrateJaxbContext extends RTDMJaxbContext
    {
    	@Override
    	public RTDMUnmarshaller getUnmarshaller()
    	{
    		Unmarshaller unmarshaller = null;
    		try
    		{
    			// A fresh unmarshaller is created from the inherited _jc on each call; a
    			// JAXBException becomes an RTDMException.
    			unmarshaller = _jc.createUnmarshaller();
    		}
    		catch (JAXBException e)
    		{
    			throw new RTDMException(e);
    		}
    		return new RTDMUnmarshaller(unmarshaller);
    	}
    }
}
