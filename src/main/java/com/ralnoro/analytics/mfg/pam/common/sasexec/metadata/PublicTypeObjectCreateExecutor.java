package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

import java.util.ArrayList;
import java.util.List;

public class PublicTypeObjectCreateExecutor extends InfoServiceExecutorBase
{
	private String objectType;
	private String databaseKey;
	private String objectName;
	private String personOmrName;
	private List<BaseDocumentSmartObjectStubInterface> createdObjects;
	
	
	/**
	 * Sets the type of the object
	 * @param objectType type (class not name) of the smart object
	 */
	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}
	
	
	/**
	 * Sets the key on other side of database link
	 * @param databaseKey key
	 */
	public void setDatabaseKey(String databaseKey)
	{
		this.databaseKey = databaseKey;
	}
	
	
	/**
	 * Sets the name of the object to associate with the key in the database
	 * @param objectName name of object
	 */
	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}
	

	
	/**
	 * Sets the name of the person that should own the object
	 * @param personOmrName OMR name (unique) of the person
	 */
	public void setPersonOmrName(String personOmrName)
	{
		this.personOmrName = personOmrName;
	}

	
	/**
	 * Gets the object that was just created, if any
	 * @return BaseDocumentSmartObjectStubInterface metadata object created
	 */
	public BaseDocumentSmartObjectStubInterface getCreatedObject()
	{
		BaseDocumentSmartObjectStubInterface createdObject = null;
		
		// Null before execute or after a failed run. doExecute creates exactly one object, so only
		// the first element matters.
		if (createdObjects != null && createdObjects.size() > 0)
		{
			createdObject = createdObjects.get(0);
		}
		
		return createdObject;
	}

	
	
	/**
	 * Creates a public type object in metadata
	 * @return none
	 * @see #setObjectName(String)
	 * @see #setObjectType(String)
	 * @see InfoServiceExecutorBase#doExecute()
	 * @see #createSmartObjects(UserContextInterface,String,String,Collection)
	 */
	public void doExecute() throws PAMException
	{			
		// Thrown inside execute, so callers receive it wrapped in a PAMException.
		if (DCUtil.isEmpty(databaseKey)) { throw new IllegalArgumentException("Failed to find database key in create of public type object"); } 
		if (DCUtil.isEmpty(objectName)) { throw new IllegalArgumentException("Failed to find object name create of public type object"); } 
		
		List<SmartObjectInfo> smartObjInfo = new ArrayList<SmartObjectInfo>();
	
		// A null personOmrName makes createSmartObjects use the current user's person as owner.
		SmartObjectInfo objectSpec = new SmartObjectInfo(databaseKey, objectName, personOmrName);
		smartObjInfo.add(objectSpec);
		
		// Passes a null folder path. objectType is not checked here; an unknown type fails inside
		// createSmartObjects.
		this.createdObjects = createSmartObjects(user, this.objectType, null, smartObjInfo);
			
	}
	
}
