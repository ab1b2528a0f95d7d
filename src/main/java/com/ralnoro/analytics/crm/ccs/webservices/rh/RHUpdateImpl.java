/*
 * Implements the response-history update service. Three operations return an execution ticket: a
 * trickling insert with a Calendar date, a bulk insert from XML data and map locations, and a bulk
 * insert from a data library reference. The long-date, double-date and update variants throw
 * RemoteException as unsupported. Each working call runs sanityCheck first (health, then user
 * authentication), then a check on the shared RHDataValidator, then packs its arguments into a
 * string map for ExecutionTicketGenerator. A failed check or ticket request reaches the caller as
 * a RemoteException with the underlying message, and testService reports health without
 * authenticating.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh;

import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.validators.DateValidator;
import com.ralnoro.analytics.crm.ccs.common.validators.RHDataValidator;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonAuthenticator;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

public class RHUpdateImpl implements RHUpdate
{
  /**
   * Stays null until getLog first runs, so it should be read only through getLog.
   */
  private Log log;

  /**
   * One validator serves every call on this instance; each failed validate method is followed at
   * once by getMessage, which supplies the text for the RemoteException.
   */
  private RHDataValidator validator = new RHDataValidator();

  /**
   * The public Calendar-date entry point, which passes every argument unchanged to
   * doRHTricklingInsertGeneralized.
   */
  public String doRHTricklingInsert( String userName,
                                     String password,
                                     String[] subjectids,
                                     String respTrackingCode,
                                     String[] respCodes,
                                     Calendar responseDate,
                                     String[] treatmentIDs,
                                     String inferredFlg,
                                     String respChannelCode,
                                     String externalResponseInfoID1,
                                     String externalResponseInfoID2 )
    throws RemoteException
  {
    return doRHTricklingInsertGeneralized( userName,
                                           password,
                                           subjectids,
                                           respTrackingCode,
                                           respCodes,
                                           responseDate,
                                           treatmentIDs,
                                           inferredFlg,
                                           respChannelCode,
                                           externalResponseInfoID1,
                                           externalResponseInfoID2 );
  }

  /**
   * Unlike the Calendar variant, it refuses without checking health, credentials or data.
   */
  public String doRHTricklingInsertWithLongDate( String userName,
                                                 String password,
                                                 String[] subjectids,
                                                 String respTrackingCode,
                                                 String[] respCodes,
                                                 long responseDate,
                                                 String[] treatmentIDs,
                                                 String inferredFlg,
                                                 String respChannelCode,
                                                 String externalResponseInfoID1,
                                                 String externalResponseInfoID2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doRHTricklingInsertWithLongDate() is not supported in RH" );
  }

  public String doRHTricklingInsertWithDoubleDate( String userName,
                                                   String password,
                                                   String[] subjectids,
                                                   String respTrackingCode,
                                                   String[] respCodes,
                                                   double responseDate,
                                                   String[] treatmentIDs,
                                                   String inferredFlg,
                                                   String respChannelCode,
                                                   String externalResponseInfoID1,
                                                   String externalResponseInfoID2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doRHTricklingInsertWithDoubleDate() is not supported in RH" );
  }

  /**
   * The steps run in this order: start the timer, check health and credentials, validate the data,
   * build the map, request the ticket. A health, authentication or validation failure throws
   * before the try block, so the finally clause does not log timing for it.
   */
  private String doRHTricklingInsertGeneralized( String userName,
                                                 String password,
                                                 String[] subjectids,
                                                 String respTrackingCode,
                                                 String[] respCodes,
                                                 Calendar responseDate,
                                                 String[] treatmentIDs,
                                                 String inferredFlg,
                                                 String respChannelCode,
                                                 String externalResponseInfoID1,
                                                 String externalResponseInfoID2 )
    throws RemoteException
  {
    StopWatch watch = new StopWatch();
    watch.start();
    // Throws before validation when services are down or the credentials are rejected, so
    // unauthenticated requests never reach the validator.
    sanityCheck( userName, password );

    if( !this.validator.validateTricklingData( subjectids,
                                               respTrackingCode,
                                               respCodes,
                                               responseDate,
                                               treatmentIDs,
                                               inferredFlg,
                                               respChannelCode,
                                               externalResponseInfoID1,
                                               externalResponseInfoID2 ) )
    {
      getLog().error( "Data Validation Failed @ RHUpdateImpl.doRHTricklingInsertGeneralized [MESSAGE:::"
                      + this.validator.getMessage() + "]" );
      // The validator's own message becomes the fault text returned to the caller.
      throw new RemoteException( this.validator.getMessage() );
    }
    else
    {
      // Stays null unless the ticket request returns; every failure path inside the try ends in a
      // throw, so null is never returned from here.
      String ticket = null;
      Map<String, String> insertData = new HashMap<String, String>();
      try
      {
        insertData.put( "RESPTRACKING_CD",
                        respTrackingCode );
        // Response codes are joined with "||", so {"ACC","REJ"} is stored as "ACC||REJ".
        insertData.put( "RESPONSE_CD",
                        getArrayAsString( respCodes ) );
        // The Calendar is turned into a string by DateValidator.getDateString, because the map
        // holds only strings.
        insertData.put( "RESPONSE_DTTM",
                        DateValidator.getDateString( responseDate ) );
        insertData.put( "TMTTRACKING_CD",
                        getArrayAsString( treatmentIDs ) );
        insertData.put( "INFERRED_RESPONSE_FLG",
                        inferredFlg );
        insertData.put( "RESPONSE_CHANNEL_CD",
                        respChannelCode );
        insertData.put( "EXTERNAL_RESPONSE_INFO_ID1",
                        externalResponseInfoID1 );
        insertData.put( "EXTERNAL_RESPONSE_INFO_ID2",
                        externalResponseInfoID2 );

        // Keys follow array order and start at 1, so {"s1","s2"} gives SUBJECT_ID1=s1 and
        // SUBJECT_ID2=s2.
        for( int index = 0; index < subjectids.length; index++ )
        {
          insertData.put( "SUBJECT_ID" + ( index + 1 ),
                          subjectids[index] );
        }

        // The "RHTI" key and the map go to the shared generator, and the returned string is handed
        // back unchanged.
        ticket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket( "RHTI",
                                                                                            insertData );
      }
      catch( CICommonException vEx )
      {
        // The full exception is logged, but the RemoteException below carries only its message and
        // no cause.
        getLog().error( "Error in Trickling update for RH", vEx );
        RemoteException re = new RemoteException( vEx.getMessage() );
        throw re;
      }
      finally
      {
        // Runs after both success and a caught failure, but stops and reports the watch only when
        // debug is on.
        if( getLog().isDebugEnabled() )
        {
          watch.stop();
          getLog().debug( "Time taken to process W/S request :->" + watch );
        }
      }

      return ticket;
    }
  }

  /**
   * Puts "||" between neighbours and nothing at the ends: {"A"} gives "A", {"A","B"} gives "A||B",
   * an empty array gives "", and a null array throws NullPointerException at value.length.
   */
  private String getArrayAsString( String[] value )
  {
    StringBuilder stBuffer = new StringBuilder();
    for( int index = 0; index < value.length; index++ )
    {
      stBuffer.append( value[index] );
      if( ( index ) != value.length - 1 )
        stBuffer.append( "||" );
    }
    return stBuffer.toString();
  }

  /**
   * Checks health and credentials, validates the bulk data locations and requests an execution
   * ticket for the bulk insert.
   */
  public String doBulkInsert( String userName,
                              String password,
                              String xmlDataURI,
                              String xmlMAPURI )
    throws RemoteException
  {
    // As in the trickling insert, health and credentials are checked before the locations are
    // validated.
    sanityCheck( userName, password );

    if( !this.validator.validateBulkDataParameters( xmlDataURI, xmlMAPURI ) )
    {
      getLog().error( "Data Validation Failed @ RHUpdateImpl.doBulkInsert [MESSAGE:::"
                      + this.validator.getMessage() + "]" );
      throw new RemoteException( this.validator.getMessage() );
    }
    else
    {
      String ticket = null;
      Map<String, String> insertBulk = new HashMap<String, String>();

      try
      {
        // These keys match the request parameter names that RHBulkInsertFacadeServlet reads,
        // BULK_UPD_DATA_LOCATION and BULK_UPD_XMLMAP_LOCATION.
        insertBulk.put( "BULK_UPD_DATA_LOCATION", xmlDataURI );
        insertBulk.put( "BULK_UPD_XMLMAP_LOCATION", xmlMAPURI );

        // Uses the same "RHBI" key as doRHBulkDataSetInsert; the two requests differ only in the
        // keys their maps carry.
        ticket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket( "RHBI",
                                                                                            insertBulk );
        return ticket;
      }
      catch( Exception vEx )
      {
        getLog().error( "Error in Bulk update for RH", vEx );
        RemoteException re = new RemoteException( vEx.getMessage() );
        throw re;
      }

    }
  }

  /**
   * Checks health and credentials, validates the library reference data and requests an execution
   * ticket for the bulk data set insert.
   * 
   */
  public String doRHBulkDataSetInsert( String userName,
                                       String password,
                                       String bulkDataLibName,
                                       String clearInputSet,
                                       String inputTableName )
    throws RemoteException
  {
    // Health and credentials are checked first, so validateBulkDataLibrefParameters runs only for
    // an authenticated caller.
    sanityCheck( userName, password );

    if( !this.validator.validateBulkDataLibrefParameters( bulkDataLibName,
                                                          clearInputSet,
                                                          inputTableName ) )
    {
      getLog().error( "Data Validation Failed @ RHUpdateImpl.doRHBulkDataSetInsert [MESSAGE:::"
                      + this.validator.getMessage() + "]" );
      throw new RemoteException( this.validator.getMessage() );
    }
    else
    {
      String ticket = null;
      Map<String, String> insertBulkDataLibRef = new HashMap<String, String>();
      try
      {
        // These keys match the request parameter names that RHBulkDataSetInsertFacadeServlet
        // reads: BULK_DATA_LIB_REF, BULK_CLEAR_INPUT_SET and BULK_INPUT_TABLE_NAME.
        insertBulkDataLibRef.put( "BULK_DATA_LIB_REF",
                                  bulkDataLibName );

        insertBulkDataLibRef.put( "BULK_CLEAR_INPUT_SET", clearInputSet );

        insertBulkDataLibRef.put( "BULK_INPUT_TABLE_NAME",
                                  inputTableName );

        ticket = ExecutionTicketGenerator.getExecutionTicketGenerator().getExecutionTicket( "RHBI",
                                                                                            insertBulkDataLibRef );
        return ticket;
      }
      catch( Exception ex )
      {
        getLog().error( "Error in Bulk data lib ref insert for RH", ex );
        RemoteException re = new RemoteException( ex.getMessage() );
        throw re;
      }

    }
  }

  /**
   * Throws a RemoteException with the monitor's reason text when the monitor reports services
   * unavailable, and returns normally otherwise.
   */
  private void checkHealth()
    throws RemoteException
  {
    HealthMonitor healthMonitor = HealthMonitor.getHealthMonitor();

    if( !healthMonitor.areServicesAvailable() )
    {
      String reasonForFailure = healthMonitor.getReasonForTheServicesNotBeingAvailable( false );
      getLog().error( "Health check failed from RHUpdateImpl : "
                      + reasonForFailure );
      throw new RemoteException( reasonForFailure );
    }
  }

  /**
   * Creates a fresh CICommonAuthenticator for each call. When authentication is refused, the
   * authenticator's getMessage text becomes the RemoteException message. The watch starts on every
   * call but is stopped and logged only when debug is on.
   */
  private void validateUser( String userName, String password )
    throws RemoteException
  {
    StopWatch watch = new StopWatch();
    watch.start();
    CICommonAuthenticator authenticator = new CICommonAuthenticator();
    boolean loggedIn = authenticator.authenticateUser( userName, password );
    if( getLog().isDebugEnabled() )
    {
      watch.stop();
      getLog().debug( "Time taken to authenticate user " + userName + " :->"
                      + watch );
    }

    if( !loggedIn )
    {
      // Logs the class and user name on failure, never the password.
      getLog().error( "Authentication failed in " + getClass().getName()
                      + " for user:" + userName );
      throw new RemoteException( authenticator.getMessage() );
    }
  }

  /**
   * Health comes before credentials, so when services are down the caller gets the health reason
   * and no authenticator is created.
   */
  private void sanityCheck( String userName, String password )
    throws RemoteException
  {
    checkHealth();
    validateUser( userName, password );
  }

  /**
   * Refuses without checking health, credentials or data; the long-date and double-date variants
   * below give the same doRHTricklingUpdate message.
   */
  public String doRHTricklingUpdate( String userName,
                                     String password,
                                     String[] subjectids,
                                     String respTrackingCode,
                                     String[] respCodes,
                                     Calendar responseDate,
                                     String[] treatmentIDs,
                                     String inferredFlg,
                                     String respChannelCode,
                                     String externalResponseInfoID1,
                                     String externalResponseInfoID2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doRHTricklingUpdate() is not supported in RH" );
  }

  public String doRHTricklingUpdateWithLongDate( String userName,
                                                 String password,
                                                 String[] subjectids,
                                                 String respTrackingCode,
                                                 String[] respCodes,
                                                 long responseDate,
                                                 String[] treatmentIDs,
                                                 String inferredFlg,
                                                 String respChannelCode,
                                                 String externalResponseInfoID1,
                                                 String externalResponseInfoID2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doRHTricklingUpdate() is not supported in RH" );
  }

  public String doRHTricklingUpdateWithDoubleDate( String userName,
                                                   String password,
                                                   String[] subjectids,
                                                   String respTrackingCode,
                                                   String[] respCodes,
                                                   double responseDate,
                                                   String[] treatmentIDs,
                                                   String inferredFlg,
                                                   String respChannelCode,
                                                   String externalResponseInfoID1,
                                                   String externalResponseInfoID2 )
    throws RemoteException
  {
    throw new RemoteException(
                               "doRHTricklingUpdate() is not supported in RH" );
  }

  /**
   * Refuses at once, without logging or any check.
   */
  public String doBulkUpdate( String userName,
                              String password,
                              String xmlDataURI,
                              String xmlMAPURI )
    throws RemoteException
  {
    throw new RemoteException( "doBulkUpdate() is not supported in RH" );
  }

  /**
   * Runs checkHealth but not authentication, so it needs no credentials. A health failure throws,
   * and false means the overall check passed but ServiceHealth.SERVICE_RHINSERTTASK is not
   * reported available.
   */
  @Override
  public boolean testService()
    throws RemoteException
  {
    checkHealth();
    return HealthMonitor.getHealthMonitor().isServiceAvailable( ServiceHealth.SERVICE_RHINSERTTASK );
  }

  /**
   * Fetches the log for this class name on the first call and caches it in the field for later
   * calls.
   */
  private Log getLog()
  {
    if( this.log == null )
    {
      this.log = LoggingManager.getInstance().getLogForContext( getClass().getName() );
    }
    return this.log;
  }
}
