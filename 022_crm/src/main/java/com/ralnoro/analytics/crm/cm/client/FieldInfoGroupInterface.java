package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This interface is responsible for loading and manipulating
 * FieldInfoGroupDO objects.
 */
public interface FieldInfoGroupInterface
{

    /**
     * Create a new FieldInfoGroupDO
     * 
     * @param sid A SID object
     * @return A newly created FieldInfoGroupDO
     */
    public FieldInfoGroupDO createFieldInfo(SID sid) throws  RemoteException, ApplicationException;

    /**
     * This is used to get a list of all the field information group objects 
     * in concise form.
     * 
     * @param sid A SID object
     * @return A list of concise field information group objects
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getAllFieldInfoGroupConcise(SID sid) throws RemoteException, ApplicationException;
    

    /**
     * Load the FieldInfoGroupDO with its (it contains) related FieldInfoDOs.
     * 
     * @param sid A SID object
     * @param id A string containing the unique identifier for the desired object
     * @param notifyOnChanges A boolean variable that determines if notifications should be sent out 
     *        when changes are performed to the object represented by the "id" 
     * @return The loaded FieldInfoGroupDO
     */
    public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean notifyOnChanges) throws  RemoteException, ApplicationException;

    /**
     * Delete a FieldInfoGroupDO
     * 
     * @param sid A SID object
     * @param id A string containing the unique identifier of the object to delete
     */
    public void deleteFieldInfoGroup(SID sid, String id) throws  RemoteException, ApplicationException;

    /**
     * This method will release the current object represented by the specified id
     * and its related objects from the editable state.
     * 
     * @param sid A SID object
     * @param id A string containing the unique identifier for the desired object
     */
    public void releaseFieldInfoGroup(SID sid, String id) throws RemoteException, ApplicationException;
    
    /**
     * Save a FieldInfoGroupDO
     * 
     * @param sid A SID object
     * @param table A FieldInfoGroupDO
     */
    public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO table) throws  RemoteException, ApplicationException;

}
