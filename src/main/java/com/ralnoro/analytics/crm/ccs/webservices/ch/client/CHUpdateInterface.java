package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import java.util.Date;
import java.util.List;

/**
 * The contact history update service. Each method reports service failures as CHUpdateExceptionHolder.
 */
public interface CHUpdateInterface {
  /**
   * Records the contact of the subjects with the treatments of an arbitrated offer package.
   *
   * @throws CHUpdateExceptionHolder
   *           Any exception message
   */
  public void doCHTricklingInsertForOfferArbitration(String packageSK,
    List<String> subjectIds,
    String responseTrackingCode,
    String statusCode,
    Date contactDateTime,
    List<String> treatmentSK,
    List<String> treatmentTrackingCode,
    List<String> contributingCellPackageSK,
    List<String> sequenceNumber,
    List<String> charUDFNameValue,
    List<String> numUDFNameValue,
    List<String> dateUDFNameValue,
    String udfSeparator,
    boolean recordHistory,
    String externalContactInfoId1,
    String externalContactInfoId2 )
    throws CHUpdateExceptionHolder;

  /**
   * Computes the hash values of the treatments of an arbitrated offer package.
   *
   * @throws CHUpdateExceptionHolder
   *           Any exception message
   */
  public void getCHTreatmentHashValuesForOfferArbitration(String packageSK,
    String responseTrackingCode,
    List<String> treatmentSK,
    List<String> treatmentTrackingCode,
    List<String> contributingCellPackageSK,
    List<String> sequenceNumber,
    List<String> charUDFNameValue,
    List<String> numUDFNameValue,
    List<String> dateUDFNameValue,
    String udfSeparator,
    boolean recordHistory )
    throws CHUpdateExceptionHolder;

  /**
   * Requests a bulk update from the given data and map XML locations.
   *
   * @throws CHUpdateExceptionHolder
   *           Any exception message
   * @return the service's return message
   */
  public String doBulkUpdate(String tstid,
    String ts,
    String xmlDataURI,
    String xmlMAPURI )
    throws CHUpdateExceptionHolder;

  /**
   * Checks whether the service responds.
   *
   * @throws CHUpdateExceptionHolder
   *           Any exception message
   * @return testServiceReturn
   */
  public boolean testService() throws CHUpdateExceptionHolder;

}
