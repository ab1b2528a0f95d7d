package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

import java.util.ArrayList;
import java.util.List;

public class PublicTypeObjectDeleteExecutor extends InfoServiceExecutorBase
{
	private String objectType;
	private String databaseKey;
	private String objectName;
	private List<BaseDocumentSmartObjectStubInterface> createdObjects;

	
	/**
	 * Sets the object type of the object that should be deleted
	 * @param objectType Java object type (class name) - NOT title case name
	 */
	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}

	public void setDatabaseKey(String databaseKey)
	{
		this.databaseKey = databaseKey;
	}

	
	/**
	 * Sets the name of the object that should be deleted
	 * @param objectName name of object
	 */
	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}
	
	/**
	 * Gets the created objects list; this executor never fills it
	 * @return List&lt;BaseDocumentSmartObjectStubInterface&gt; created objects, if any
	 */
	public List<BaseDocumentSmartObjectStubInterface> getCreatedObjects()
	{
		return createdObjects;
	}
	
	/**
	 * Deletes the object with the given database key from the metadata object server
	 * @return none
	 * @see #setDatabaseKey(String)
	 * @see #setObjectType(String)
	 * @see InfoServiceExecutorBase#doExecute()
	 * @see #deleteSmartObjects(UserContextInterface,String,String,List)
	 */
	public void doExecute() throws PAMException
	{
		// Thrown inside execute, so callers receive it wrapped in a PAMException.
		if (DCUtil.isEmpty(databaseKey)) { throw new IllegalArgumentException("Failed to find database key in delete of public type object"); } 
		// A name is required even though the delete looks the object up by database key only.
		if (DCUtil.isEmpty(objectName)) { throw new IllegalArgumentException("Failed to find object name in delete of public type object"); } 
		
		
		List<SmartObjectInfo> smartObjInfo = new ArrayList<SmartObjectInfo>();
		
		SmartObjectInfo soi = new SmartObjectInfo(databaseKey, objectName);
		smartObjInfo.add(soi);
		
		// If no object matches the key, nothing is deleted and no error is raised.
		deleteSmartObjects(user, this.objectType, null, smartObjInfo);			
	}
	
}
