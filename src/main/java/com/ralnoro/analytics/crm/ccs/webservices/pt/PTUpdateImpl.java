/*
 * Serves the PT side of the update web service, where only the Calendar-date trickling insert and
 * the health test do any work; every other operation throws RemoteException saying it is
 * unsupported. doPTTricklingInsert first runs checkHealth, then the shared validator. It then
 * flattens the request into a map of strings keyed by column names and passes that map to the
 * execution ticket generator, whose ticket string becomes the reply. Health, validation and
 * ticket-generator failures reach the caller as a RemoteException that carries their message.
 */
package com.ralnoro.analytics.crm.ccs.webservices.pt;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.DateValidator;
import com.ralnoro.analytics.crm.ccs.common.validators.PTDataValidator;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

public class PTUpdateImpl implements PTUpdate
{
  /**
   * Stays null until the first getLog call creates it, so other code should read it only through
   * getLog.
   */
  private Log              log       = null;

  /**
   * One validator serves every call on this instance; after a failed validateTricklingData,
   * doPTTricklingInsert reads the failure text back with getMessage.
   */
  private PTDataValidator  validator = new PTDataValidator();

  /**
   * Refuses without logging, checking health or reading any argument.
   */
  public String doPTTricklingInsertWithLongDate( String userName,
                                                 String password,
                                                 String[] subjectids,
                                                 String responseTrackingCode,
                                                 long presentedtDateTime,
                                                 String[] treatmentTrackingCode,
                                                 String externalPresentedInfoId1,
                                                 String externalPresentedInfoId2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doPTTricklingInsertWithLongDate() is not supported in PT" );
  }
  
  public String doPTTricklingInsertWithDoubleDate( String userName,
                                                   String password,
                                                   String[] subjectids,
                                                   String responseTrackingCode,
                                                   double presentedtDateTime,
                                                   String[] treatmentTrackingCode,
                                                   String externalPresentedInfoId1,
                                                   String externalPresentedInfoId2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doPTTricklingInsertWithDoubleDate() is not supported in PT" );
  }
  
  public String doPTTricklingUpdate( String userName,
                                     String password,
                                     String[] subjectids,
                                     String responseTrackingCode,
                                     Calendar presentedtDateTime,
                                     String[] treatmentTrackingCode )
    throws RemoteException
  {
    // Only the user name is written at debug level before refusing; the password is never logged.
    getLog().debug( "Inside PTUpdateImpl.doPTTricklingUpdate :- userName:'"
                    + userName );
    throw new RemoteException(
                               "doPTTricklingUpdate() is not supported in PT" );
  }
  
  public String doPTTricklingUpdateWithLongDate( String userName,
                                                 String password,
                                                 String[] subjectids,
                                                 String responseTrackingCode,
                                                 long presentedtDateTime,
                                                 String[] treatmentTrackingCode )
    throws RemoteException
  {
    getLog().debug(
                    "Inside PTUpdateImpl.doPTTricklingUpdateWithLongDate :- userName:'"
                        + userName );
    throw new RemoteException(
                               "doPTTricklingUpdate() is not supported in PT" );
  }
  
  public String doPTTricklingUpdateWithDoubleDate( String userName,
                                                   String password,
                                                   String[] subjectids,
                                                   String responseTrackingCode,
                                                   double presentedtDateTime,
                                                   String[] treatmentTrackingCode )
    throws RemoteException
  {
    getLog().debug(
                    "Inside PTUpdateImpl.doPTTricklingUpdateWithDoubleDate :- userName:'"
                        + userName );
    throw new RemoteException(
                               "doPTTricklingUpdate() is not supported in PT" );
  }

  /**
   * Two outcomes are possible besides success: a failed overall health check throws from
   * checkHealth, and false means the overall check passed but
   * ServiceHealth.SERVICE_TRICKLINGINSERTTIMEWAITTASK is not reported available.
   */
  @Override
  public boolean testService() throws RemoteException
  {
    checkHealth();
    return HealthMonitor.getHealthMonitor().isServiceAvailable( ServiceHealth.SERVICE_TRICKLINGINSERTTIMEWAITTASK );
  }

  @Override
  public String doPTTricklingInsert(String userName,
      String password,
      String[] subjectids,
      String responseTrackingCode,
      Calendar presentedtDateTime,
      String[] treatmentTrackingCode,
      String externalPresentedInfoId1,
      String externalPresentedInfoId2) throws RemoteException         
  {
	  StopWatch watch = new StopWatch();
	  
	  // The watch starts before the health check, so the debug timing covers health, validation,
	  // map building and the ticket request.
	  watch.start();
	  // Health is checked before validation, so when services are down the caller gets the health
	  // reason even for bad input.
	  checkHealth();
	  if( !validator.validateTricklingData( subjectids,
              responseTrackingCode,
              presentedtDateTime,
              treatmentTrackingCode) )
	  {
		  // This failure is thrown before the try block, so the finally clause never stops or logs
		  // the watch for it.
		  getLog().error("Data Validation Failed @ PTUpdateImpl.doPTTricklingInsert [MESSAGE:::"+validator.getMessage()+"]");
		  throw new RemoteException(validator.getMessage());
	  }
	  else
	  {
		  try
		  {
			  Map<String,String>insertData = new HashMap<String,String>();
			  
			  insertData.put("RESPTRACKING_CD",responseTrackingCode);
			  // The Calendar becomes a string through DateValidator.getDateString, because the map
			  // holds only strings.
			  insertData.put("PRESENTED_TREATMENT_DTTM",DateValidator.getDateString(presentedtDateTime));
			  // Treatment codes are collapsed into one value, for example {"T1","T2"} becomes
			  // "T1||T2".
			  insertData.put("TMTTRACKING_CD",getArrayAsString(treatmentTrackingCode));
			  // If an external id is null it is stored as a null value, which HashMap permits.
			  insertData.put("EXTERNAL_PRESENTED_INFO_ID1", externalPresentedInfoId1);
			  insertData.put("EXTERNAL_PRESENTED_INFO_ID2", externalPresentedInfoId2);
			  
			  // Each subject id gets its own 1-based key, so three ids produce
			  // XML_ELEMENT_SUBJECT_ID followed by 1, 2 and 3, and the map grows with the array.
			  for(int jIndex=0;jIndex < subjectids.length;jIndex++)
			  {
				  insertData.put(Constants.XML_ELEMENT_SUBJECT_ID+(jIndex+1),subjectids[jIndex]);
			  }
              
			  // The "PTTI" key and the map go to the shared generator, and the ticket string that
			  // comes back is returned unchanged.
			  return ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket("PTTI",insertData);
		  }
		  catch(CICommonException vEx)
		  {
			  getLog().error("Error in trickling insert for PT",vEx);
			  // Only the message crosses the service boundary; the CICommonException and its stack
			  // are logged above and are not attached as a cause.
			  RemoteException re = new RemoteException(vEx.getMessage());
			  throw re;
		  }
		  finally
		  {
			  // The finally clause runs after both a returned ticket and a caught failure, but the
			  // watch is stopped and reported only when debug is on.
			  if(getLog().isDebugEnabled())
			  {
		          watch.stop();
		          getLog().debug("Time taken to process W/S request :->"+watch);
			  }
		  }
	  }
  }
  
  /**
   * Throws a RemoteException carrying the monitor's reason text when the monitor reports services
   * unavailable, and returns normally otherwise.
   */
  private void checkHealth() throws RemoteException
  {
    HealthMonitor healthMonitor = HealthMonitor.getHealthMonitor();

    if( !healthMonitor.areServicesAvailable() )
    {
      String reasonForFailure = healthMonitor.getReasonForTheServicesNotBeingAvailable( false );
      getLog().error( "Health check failed from PTUpdateImpl : " + reasonForFailure );
      throw new RemoteException( reasonForFailure );
    }
  }

  
  /**
   * Fetches the log for this class name on the first call and caches it in the field; later calls
   * reuse it.
   */
  private Log getLog()
  {
    if( this.log == null )
    {
      this.log = LoggingManager.getInstance().getLogForContext( getClass().getName() );
    }
    return this.log;
  }
  
  /**
   * Puts "||" between neighbours and nothing at the ends: {"A"} gives "A", {"A","B","C"} gives
   * "A||B||C", an empty array gives "", and a null array throws NullPointerException at
   * value.length.
   */
  private String getArrayAsString( String[] value )
  {
	  StringBuilder stBuffer = new StringBuilder();
	  
	  for(int index=0;index < value.length;index++)
	  {
		  stBuffer.append( value[index] );
		  if( index != (value.length-1))
		  {
			  stBuffer.append( "||" );
		  }
	  }
	  
	  return stBuffer.toString();
  }
  
  /**
   * Like the other unsupported operations, it logs the user name at debug and always throws.
   */
  public String doBulkUpdate( String userName,
                              String password,
                              String xmlDataURI,
                              String xmlMAPURI )
    throws RemoteException
  {
    getLog().debug( "Inside PTUpdateImpl.doBulkUpdate :- userName:'"
                    + userName );
    throw new RemoteException( "doBulkUpdate() is not supported in PT" );
  }
  
  public String doBulkInsert( String userName,
                              String password,
                              String xmlDataURI,
                              String xmlMAPURI )
    throws RemoteException
  {
    getLog().debug( "Inside PTUpdateImpl.doBulkInsert :- userName:'"
                    + userName );
    throw new RemoteException( "doBulkInsert() is not supported in PT" );
  }
}
