package com.ralnoro.analytics.crm.ccs.webservices.pt.client;

import java.util.Date;
import java.util.List;

/**
 * Interface class for PTUpdate</br>
 * 
 * 
 */
public interface PTUpdateInterface {

    /**
     * Checks whether the web service is available or not</br>
     * 
     * @return True if the trickling insert service is available, false otherwise.
     * @throws PTUpdateExceptionHolder
     *             thrown if this web service is not available
     */
    boolean testService() throws PTUpdateExceptionHolder;

    /**
     * This method does Trickling Insert into PT data store</br>
     * 
     * @param subjectIds - IDs of the subject
     * @param responseTrackingCode - Response Trackng Code
     * @param subjectIdCode - ID of the subject
     * @param presentedtDateTime - Date of Presentation
     * @param treatments - List of treatments done
     * @param recordHistory - Submit the data; if false, only validate it
     * @param externalPresentedInfoId1 - First external presented info ID
     * @param externalPresentedInfoId2 - Second external presented info ID
     * @throws PTUpdateExceptionHolder 
     */
    void doPTTricklingInsert(List<String> subjectIds, String responseTrackingCode,
            String subjectIdCode, Date presentedtDateTime, List<String> treatments,
            boolean recordHistory, String externalPresentedInfoId1, String externalPresentedInfoId2) throws PTUpdateExceptionHolder;

}
