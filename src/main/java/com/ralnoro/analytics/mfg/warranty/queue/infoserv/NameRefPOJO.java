package com.ralnoro.analytics.mfg.warranty.queue.infoserv;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * NameRefPOJO<br />
 *
 * Holds a metadata object together with its name.
 *
 */
public class NameRefPOJO {
	
	/*
	 * Members
	 */
	
	private String op_name = null;
	
	private MetadataInterface op_object = null;
	
	
	/**
	 * This constructor builds a name reference POJO.
	 * The supplied object is analyzed for name which is stored in the
	 * name reference. The object is then stored in the name reference.
	 * 
	 * @param obj	object for which a reference is to be created.
	 * @throws RemoteException
	 */
	public NameRefPOJO(
			MetadataInterface obj) throws RemoteException {
		
		// The name is read once here, so getName() never reflects a later rename of the object. If
		// the lookup throws, no instance is built.
		op_name = obj.getName();
		op_object = obj;
	}
	
	/**
	 * This method returns the stored name of the Object referenced.
	 * This value is derived from the referenced object.
	 * 
	 * @return String
	 */
	public String getName() {
		return this.op_name;
	}

	/**
	 * This method returns the stored Object.
	 * @return MetadataInterface
	 */
	public MetadataInterface getObject() {
		return this.op_object;
	}
	

}
