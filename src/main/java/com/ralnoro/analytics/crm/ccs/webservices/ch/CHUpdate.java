package com.ralnoro.analytics.crm.ccs.webservices.ch;

import com.ralnoro.analytics.crm.ccs.webservices.CIUpdate;

import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Defines the web services methods required for CHUpdate. 
 * 
 */
public interface CHUpdate extends CIUpdate {
	
	public String doCHTricklingInsert(String userName, String pwd, String[] subjectIds, String rspTracking, Calendar contactDtTime, String chStatusCode) throws RemoteException;
	
	public String doCHTricklingInsertWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, long contactDtTimeLong, String chStatusCode) throws RemoteException;
	
	public String doCHTricklingInsertWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, double contactDtTimeDouble, String chStatusCode) throws RemoteException;
	
	public String doCHTricklingUpdate(String userName, String pwd, String[] subjectIds, String rspTracking, Calendar contactDtTime, String chStatusCode) throws RemoteException;

	public String doCHTricklingUpdateWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, long contactDtTimeLong, String chStatus) throws RemoteException;

	public String doCHTricklingUpdateWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, double contactDtTimeDouble, String chStatus) throws RemoteException;

	public String[] doCHDynamicTricklingInsert(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatus, Calendar contactDtTime, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException;

	public String[] doCHDynamicTricklingInsertWithLongDate(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatus, long contactDtTimeLong, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException;

	public String[] doCHDynamicTricklingInsertWithDoubleDate(String userName, String pwd, String[] subjectIds, String rspTracking, String chStatus, double contactDtTimeDouble, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException;
	
	public String[] getCHDynamicTreatmentHashValues(String userName, String pwd, String rspTracking, String[] treatmentSKs, String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue) throws RemoteException;
	
	/**
	 * @param userName 
	 * @param pwd
	 * @param packageSK
	 * @param subjectIds
	 * @param rspTracking
	 * @param chStatus
	 * @param contactDtTime
	 * @param treatmentSK
	 * @param contributingCellPackageSK
	 * @param sequenceNo
	 * @param charUDFNameValue
	 * @param numUDFNameValue
	 * @param dateUDFNameValue
	 * @param externalContactInfoId1
	 * @param externalContactInfoId2
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public String[] doCHTricklingInsertForOfferArbitration(String userName, String pwd, 
			String packageSK, String[] subjectIds, String rspTracking, String chStatus, Calendar contactDtTime, 
			String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo, 
			String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, 
			String externalContactInfoId1, String externalContactInfoId2) 
	throws RemoteException;

	/**
	 * @param userName
	 * @param pwd
	 * @param packageSK
	 * @param subjectIds
	 * @param rspTracking
	 * @param chStatus
	 * @param contactDtTime
	 * @param treatmentSK
	 * @param contributingCellPackageSK
	 * @param sequenceNo
	 * @param charUDFNameValue
	 * @param numUDFNameValue
	 * @param dateUDFNameValue
	 * @param externalContactInfoId1
	 * @param externalContactInfoId2
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public String[] doCHTricklingInsertForOfferArbitrationWithLongDate(String userName, String pwd, 
			String packageSK, String[] subjectIds, String rspTracking, String chStatus, long contactDtTime, 
			String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo,
			String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, 
			String externalContactInfoId1, String externalContactInfoId2)
	throws RemoteException;

	/**
	 * @param userName
	 * @param pwd
	 * @param packageSK
	 * @param subjectIds
	 * @param rspTracking
	 * @param chStatus
	 * @param contactDtTime
	 * @param treatmentSK
	 * @param contributingCellPackageSK
	 * @param sequenceNo
	 * @param charUDFNameValue
	 * @param numUDFNameValue
	 * @param dateUDFNameValue
	 * @param externalContactInfoId1
	 * @param externalContactInfoId2
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public String[] doCHTricklingInsertForOfferArbitrationWithDoubleDate(String userName, String pwd, 
			String packageSK, String[] subjectIds, String rspTracking, String chStatus, double contactDtTime, 
			String[] treatmentSK, String[] contributingCellPackageSK, String[] sequenceNo,
			String[] charUDFNameValue, String[] numUDFNameValue, String[] dateUDFNameValue, 
			String externalContactInfoId1, String externalContactInfoId2)
	throws RemoteException;

	
	/**
	 * @param userName
	 * @param pwd
	 * @param packageSK
	 * @param rspTracking
	 * @param treatmentSK
	 * @param contributingCellPackageSK
	 * @param sequenceNo
	 * @param charUDFNameValue
	 * @param numUDFNameValue
	 * @param dateUDFNameValue
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public String[] getCHTreatmentHashValuesForOfferArbitration(String userName, String pwd, 
			String packageSK, String rspTracking, String[] treatmentSK, 
			String[] contributingCellPackageSK, String[] sequenceNo, String[] charUDFNameValue, 
			String[] numUDFNameValue, String[] dateUDFNameValue) 
	throws RemoteException;

}
