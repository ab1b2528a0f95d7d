/*
 * Keeps treatments in an untyped in-memory map keyed by id, with a lock map of id to session that
 * loadTreatment and releaseTreatment use to let one session hold a treatment for editing.
 * saveTreatment stamps the session and the date, then stores the treatment only if it is valid;
 * duplicateTreatment copies fields from a stored treatment and saves through it. Concise views
 * carry fixed type, owner and code values and the time of the call. Lookups by name or code, and
 * conversion from concise records, never read the map but start from a sample treatment built by
 * getTreatment, and the uniqueness and validity checks always pass.
 */
package com.ralnoro.analytics.crm.cm.test;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TreatmentMock implements TreatmentInterface{

	/**
	 * Raw map of id to TreatmentDO; values are cast back on each read.
	 */
	Map treatments = new HashMap();
	/**
	 * Raw map of treatment id to the SID that loaded it for editing.
	 */
	Map locked = new HashMap();
	
	public TreatmentDO createTreatment(SID sessionID) {
		// The treatment gets a fresh id but is not stored until saveTreatment is called.
		return new TreatmentDO(new UUID().getUUID());
	}

	public void deleteTreatment(SID sessionID, String id) {
		treatments.remove(id);		
	}

	public List getAllTreatmentConcise(SID sessionID) {
		List conciseList = new ArrayList();
		TreatmentDO treatment;
		TreatmentConciseInfoDO concise;
		Iterator it = treatments.values().iterator();
		while(it.hasNext()) {
			treatment = (TreatmentDO)it.next();
			// The date is the time of this call and the type, owner and code are fixed literals,
			// not values from the stored treatment.
			concise = new TreatmentConciseInfoDO(treatment.getId(),treatment.getName(),"Treatment",treatment.getDescription(),new Date(),"mock","Code01");
			conciseList.add(concise);
		}
		return conciseList;
	}

	public TreatmentConciseInfoDO getConciseTreatment(SID sessionID, String id) {
		TreatmentDO treatment = (TreatmentDO) treatments.get(id);
		// An unknown id yields null rather than an exception.
		if (treatment == null)
			return null;
		else
			return new TreatmentConciseInfoDO(treatment.getId(),treatment.getName(),"Treatment",treatment.getDescription(),new Date(),"mock","Code01");
		
	}

	public TreatmentDO loadTreatment(SID sessionID, String id, boolean readOnly)
			throws UserException {
		TreatmentDO treatment = (TreatmentDO) treatments.get(id);
		// A writable load throws LOCKED_BY when another session holds the lock; the holding
		// session may load again.
		if (!readOnly && locked.containsKey(id)) {
			if(!locked.get(id).equals(sessionID)) {
				Serializable[] args = {"mock","mock"};
				throw new UserException(ErrorCode.LOCKED_BY, args);
			}
		}
		// Only a stored treatment gets locked, so a writable load of an unknown id returns null
		// without a lock.
		if(!readOnly && treatment != null) {
			locked.put(id,sessionID);
		}
		return (TreatmentDO)treatments.get(id);
	}

	public void releaseTreatment(SID sessionID, String id) throws UserException {
		TreatmentDO treatment = (TreatmentDO) treatments.get(id);
		// A caller releasing an id locked by another session gets LOCKED_BY; removal happens only
		// while the treatment is still stored.
		if (locked.containsKey(id)) {
			if(!locked.get(id).equals(sessionID)) {
				Serializable[] args = {"mock","mock"};
				throw new UserException(ErrorCode.LOCKED_BY, args);
			}
		}
		if(treatment != null) {
			locked.remove(id);
		}
	}

	public void saveTreatment(SID sessionID, TreatmentDO treatmentDO) {
		// The session's text becomes the modifier, so a non-null session is required, and the
		// stamp is applied even when validation then fails.
		treatmentDO.setWhoModified(sessionID.toString());
		treatmentDO.setDateModified(new Date());
		if(treatmentDO.isValid()){
			treatments.put(treatmentDO.getId(), treatmentDO);
		}else{
			throw new IllegalArgumentException("Treatment with id " + treatmentDO.getId() + " cannot be saved because it is not valid.");
		}
	}

	public TreatmentDO loadTreatmentUsingName(SID sessionID, String name)
			throws ApplicationException {
		// Only the sample treatment is checked, so this returns it only for the name "Existing
		// Treatment" and null otherwise; a null name throws NullPointerException.
		TreatmentDO tdo = getTreatment(sessionID);
		if(name.equals(tdo.getName()))
			return tdo;
		return null;
	}
	public TreatmentDO loadTreatmentUsingCode(SID sessionID, String code)
	throws ApplicationException {
		TreatmentDO tdo = getTreatment(sessionID);
		// Matches only the sample's code "Existing Code", returning a new sample with a fresh id
		// on each match.
		if(code.equals(tdo.getCode()))
			return tdo;
		return null;
	}

	public void duplicateTreatment(SID sessionID,
			TreatmentConciseInfoDO treatmentConciseInfoDO, TreatmentDO treatmentDO) 
	throws ApplicationException {
		TreatmentDO oldTreatment = (TreatmentDO) treatments.get(treatmentConciseInfoDO.getId());
		// With no stored treatment under the concise id nothing is copied or saved; otherwise the
		// old custom detail list is passed to the new treatment as is.
		if(oldTreatment != null) {
			treatmentDO.setDescription(oldTreatment.getDescription());
			treatmentDO.setCustomDetailList(oldTreatment.getCustomDetailList());
			saveTreatment(sessionID,treatmentDO);
		}
	}
	
	// Builds a fixed sample treatment with two numeric custom fields.
	private TreatmentDO getTreatment(SID sessionID) {
		// Each call yields a distinct id through createTreatment, so two samples never share an
		// id.
		TreatmentDO tdo = createTreatment(sessionID);
		tdo.setName("Existing Treatment");
		tdo.setDescription("Existing Treatment");
		tdo.setCode("Existing Code");
		tdo.setUserVersion(1);
		tdo.setDateModified(new Date());
		tdo.setWhoModified("Tuvok");
		tdo.setFromUserTable(false);
		List customDetailList = new ArrayList();
		FieldInfoDO field = new FieldInfoDO("UDF1");
		field.setDataType(2);
		field.setColumnName("UDF_1");
		field.setNumericType(1);
		field.setValue(new Long(123456789));
	    FieldInfoDO field2 = new FieldInfoDO("UDF2");
		field2.setDataType(2);
		field2.setColumnName("UDF_2");
		field2.setNumericType(1);
		field2.setValue(new Long(123));
		customDetailList.add(field);
		customDetailList.add(field2);
		tdo.setCustomDetailList(customDetailList);
		return tdo;
	}

	public List getTreatmentDOFromConciseDO(SID sessionID, List conciseDOList)
			throws ApplicationException {
		TreatmentConciseInfoDO conciseDO;
		TreatmentDO tmtDO;
		List returnList = new ArrayList();
		// A null input list gives an empty result.
		if( conciseDOList != null ) {
			Iterator iter = conciseDOList.iterator();
			while ( iter.hasNext() ) {
				conciseDO = (TreatmentConciseInfoDO)iter.next();
				// Each record starts from a new sample, keeping its custom fields and version,
				// then takes code, name, description and id from the concise record.
				tmtDO = this.getTreatment(sessionID);
				tmtDO.setCode(conciseDO.getCode());
				tmtDO.setName(conciseDO.getName());
				tmtDO.setDescription(conciseDO.getDescription());
				tmtDO.setId(conciseDO.getId());
				returnList.add(tmtDO);
			}
		}
		return returnList;
	}

	public boolean[] checkTreatmentNameAndCodeForUniqueness(SID sessionID,TreatmentDO treatmentDO)
			throws ApplicationException {
		// Both flags are true, so any name and code are reported as unique.
		boolean[] output = new boolean[2];
		output[0] = true;
		output[1] = true;
		return output;
	}

	public List getExternalTreatments(SID sessionID) throws ApplicationException {
		return new ArrayList();
	}

	public boolean isValidTreatmentName(SID sessionID, String name) throws ApplicationException {
		return true;
	}

	public TreatmentDO createTreatment(SID sessionID, boolean retainCode, String codeToRetain) {
		// The mock assigns no codes, so there is none to retain.
		return createTreatment(sessionID);
	}

	public List getAllTreatmentConcise(SID sessionID, boolean includeHidden) {
		// includeHidden has no effect; the same list as the one-argument form is returned.
		return getAllTreatmentConcise(sessionID);
	}

	public boolean isValidTreatmentCustomDetailName(SID sessionID, String name) throws ApplicationException {
		return true;
	}

}
