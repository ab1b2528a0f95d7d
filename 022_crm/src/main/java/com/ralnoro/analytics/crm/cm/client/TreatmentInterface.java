/*
 * Declares the remote operations on treatments: creating, loading, duplicating, saving, releasing
 * and deleting them, listing their concise forms and checking names and codes. Every method takes
 * the caller's SID and may throw RemoteException when the remote call fails or
 * ApplicationException otherwise. TreatmentFactory hands out the implementation.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

public interface TreatmentInterface {
    public TreatmentDO createTreatment(SID sid) throws RemoteException, ApplicationException;

	/**
	 * Fills the given dup treatment from the concise record rather than returning a new one.
	 */
	public void duplicateTreatment(SID sid, TreatmentConciseInfoDO conciseInfo, TreatmentDO dup) throws RemoteException, ApplicationException;

	/**
	 * The returned list is raw, so callers cast its elements themselves.
	 */
	public java.util.List getAllTreatmentConcise(SID sid) throws RemoteException, ApplicationException;

	public TreatmentConciseInfoDO getConciseTreatment(SID sid, String treatmentID) throws RemoteException, ApplicationException;

    /**
     * The checkOut flag lets one call both load the treatment and check it out.
     */
    public TreatmentDO loadTreatment(SID sid, String id, boolean checkOut) throws RemoteException, ApplicationException;
	/**
     * Loads a treatment based on the treatment name.
     *
     * @param sid the session identification information
     * @param treatmentName the treatment name
     * @return the treatment specified (null if not found)
     * @throws RemoteException if the remote call fails
     * @throws ApplicationException represents other cases
     */
	public TreatmentDO loadTreatmentUsingName(SID sid, String treatmentName) throws RemoteException, ApplicationException;
	public TreatmentDO loadTreatmentUsingCode(SID sid, String treatmentCode) throws RemoteException, ApplicationException;
    
    public void deleteTreatment(SID sid, String treatmentID) throws RemoteException, ApplicationException;
	public void releaseTreatment(SID sid, String treatmentID) throws RemoteException, ApplicationException;
	public void saveTreatment(SID sid, TreatmentDO treatment) throws RemoteException, ApplicationException;

	/**
	 * Turns a raw list of concise records into a raw list of full treatments in a single call.
	 */
	public java.util.List getTreatmentDOFromConciseDO(SID sid, java.util.List conciseDOList) throws RemoteException, ApplicationException;

	/**
	 * Checks both the name and the code of the given treatment, answering with one flag each in an
	 * array.
	 */
	public boolean[] checkTreatmentNameAndCodeForUniqueness( SID sid, TreatmentDO treatment ) throws RemoteException, ApplicationException;
	public List getExternalTreatments(SID sid) throws RemoteException, ApplicationException;
	public boolean isValidTreatmentName(SID sid, String name) throws RemoteException, ApplicationException;
}
