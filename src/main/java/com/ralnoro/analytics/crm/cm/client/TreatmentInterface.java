package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Connector interface to the services layer for treatments
 */
public interface TreatmentInterface {

    /**
     * Overload without the forEdit flag or a name.
     */
    TreatmentDO createTreatment(SID sid) throws RemoteException, ApplicationException;
	
	/**
	 * Create treatment
	 * @param sid
	 * @param forEdit
	 * @param name
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	TreatmentDO createTreatment(SID sid, boolean forEdit, String name) throws RemoteException, ApplicationException;

    /**
     * source is a concise header, while target is a full TreatmentDO.
     */
    void duplicateTreatment(SID sid, TreatmentConciseInfoDO source, TreatmentDO target) throws RemoteException, ApplicationException;

    /**
     * Returns a raw List. The flag decides whether staged treatments are included; the overload
     * below has no flag.
     */
    List getAllTreatmentConcise(SID sid, boolean includeStagedTreatments) throws RemoteException, ApplicationException;

    List getAllTreatmentConcise(SID sid) throws RemoteException, ApplicationException;

    /**
     * Looks the treatment up by its code, not by its id.
     */
    TreatmentConciseInfoDO getConciseTreatment(SID sid, String code) throws RemoteException, ApplicationException;

    /**
     *  Loads treatment specified by <code>treatmentCode</code>.
     *  If <code>forEdit</code> is true, then the treatment is locked for
     *  edit by the current user.
     *  
     * @param sid
     * @param treatmentCode
     * @param forEdit
     * @exception ApplicationException
     */
    TreatmentDO loadTreatment(SID sid, String treatmentCode, boolean forEdit) throws RemoteException, ApplicationException;

    /**
     * Lookups by name and by code. Neither takes a forEdit flag.
     */
    TreatmentDO loadTreatmentUsingName(SID sid, String name) throws RemoteException, ApplicationException;

    TreatmentDO loadTreatmentUsingCode(SID sid, String code) throws RemoteException, ApplicationException;

    /**
     * delete and release take the treatment id, while loadTreatment takes its code.
     */
    void deleteTreatment(SID sid, String treatmentId) throws RemoteException, ApplicationException;

    void releaseTreatment(SID sid, String treatmentId) throws RemoteException, ApplicationException;

    void saveTreatment(SID sid, TreatmentDO treatment) throws RemoteException, ApplicationException;

    /**
     * Raw lists in and out, so the signature does not fix the element types.
     */
    List getTreatmentDOFromConciseDO(SID sid, List treatmentConciseDOs) throws RemoteException, ApplicationException;

    List getExternalTreatments(SID sid) throws RemoteException, ApplicationException;

    boolean isValidTreatmentCustomDetailName(SID sid, String name) throws RemoteException, ApplicationException;

    boolean isValidTreatmentName(SID sid, String name) throws RemoteException, ApplicationException;

    /**
     * Returns one flag per checked property, name and code.
     */
    boolean[] checkTreatmentNameAndCodeForUniqueness(SID sid, TreatmentDO treatment) throws RemoteException, ApplicationException;

}
