package com.ralnoro.analytics.crm.ccs.webservices.rh.client;

import java.util.Date;
import java.util.List;

/**
 * Each method reports service failures as RHUpdateExceptionHolder. Its getRHUpdateException detail
 * can be null when the holder was built without a message, so check it before reading the message.
 */
public interface RHUpdateInterface {
  /**
   * Sends a single response record built from the supplied fields.
   *
   * @throws RHUpdateExceptionHolder
   *           Any exception message
   */
  public void doRHTricklingInsert(List<String>subjectids,
    String responseTrackingCode,
    String subjectIdCode,
    List<String>responseCodes,
    Date responseDateTime,
    List<String>treatments,
    String inferredResponseFlag,
    String responseChannelCode,
    boolean recordHistory,
    String externalResponseInfoID1,
    String externalResponseInfoID2 )
    throws RHUpdateExceptionHolder;

  /**
   * Requests a bulk insert from the given data and map XML locations.
   *
   * @throws RHUpdateExceptionHolder
   *           Any exception message
   * @return the service's return message
   */
  public String doBulkInsert(String tstid,
    String ts,
    String xmlDataURI,
    String xmlMAPURI )
    throws RHUpdateExceptionHolder;

  /**
   * Checks whether the service responds.
   *
   * @throws RHUpdateExceptionHolder
   *           Any exception message
   * @return testServiceReturn
   */
  public boolean testService() throws RHUpdateExceptionHolder;

}
