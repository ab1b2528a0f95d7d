package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.prompts.PromptValuesInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
*
* This interface provides client access to field info group methods
*/
public interface FieldInfoGroupInterface {

    /**
     * Create a new blank DO in the session.
     *
     * @param sid SID
     * @return the newly created FieldInfoGroupDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public FieldInfoGroupDO createFieldInfo(SID sid) throws RemoteException, ApplicationException;

    /**
     * return a list of FieldInfoGroupConciseInfoDO's for every defined  group
     * @param sid SID
     * @return List<FieldInfoGroupConciseInfoDO>
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getAllFieldInfoGroupConcise(SID sid) throws RemoteException, ApplicationException;

    /**
     *
     * Gets a list of all stored field info groups.
     *
     * @param sid    session info
     * @param getFullDOs true if each group in the list should be a fully loaded FieldInfoGroupDO. False for only a
     *                    a concise representation to be supplied
     * @return   list of FieldInfoGroupDOs or FieldInfoGroupConciseInfoDOs based on getFullDOs.
     */
    public List getAllFieldInfoGroupConcise(SID sid, boolean getFullDOs) throws ApplicationException;

    /**
     * load a FieldInfoGroupDO from storage
     * @param sid SID
     * @param id String
     * @param getFields boolean
     * @return FieldInfoGroupDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public FieldInfoGroupDO loadFieldInfo(SID sid, String id, boolean getFields) throws RemoteException, ApplicationException;

    /**
     * delete a FieldInfoGroupDO from storage
     * @param sid SID
     * @param id String
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deleteFieldInfoGroup(SID sid, String id) throws RemoteException, ApplicationException;

    /**
     * Release the field info session objects contained in the FieldInfoGroupDO
     * @param sid SID
     * @param id String
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void releaseFieldInfoGroup(SID sid, String id) throws RemoteException, ApplicationException;

    /**
     * Save a FieldInfoGroupDO to storage.
     * @param sid SID
     * @param infoDO FieldInfoGroupDO
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void saveFieldInfoGroup(SID sid, FieldInfoGroupDO infoDO) throws RemoteException, ApplicationException;

    /**
     * Saves a FieldInfoGroupDO to storage under a new name.
     * @param sid  SID
     * @param infoDO  FieldInfoGroupDO
     * @param newName new name
     * @param shareEverywhere boolean if true, share the definition in all Business Contexts
     * @throws RemoteException
     * @throws ApplicationException
     */
    public FieldInfoGroupDO saveFieldInfoGroupAs(SID sid, FieldInfoGroupDO infoDO, String newName, boolean shareEverywhere) throws RemoteException, ApplicationException;

    /**
     * Gets the prompt values interface for appending a list of groups to a target group.
     *
     * @param sid SID
     * @param locale  Locale
     * @param targetId  String id of the group to append to
     * @param groupIdList  List of ids of the groups to append
     * @param newName  String name of the resulting group
     *
     * @return  PromptValuesInterface
     *
     * @throws RemoteException   an rmi runtime failure has occurred
     * @throws ApplicationException  an application error has occurred
     */
    public PromptValuesInterface getPromptValuesInterfaceAppendGroups(SID sid, Locale locale, String targetId, List<String> groupIdList, String newName) throws RemoteException, ApplicationException;

}
