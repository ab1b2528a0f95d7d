package com.ralnoro.solutions.risk.rmx.flex;

import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.Message;
import flex.messaging.messages.RemotingMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.flex.core.MessageInterceptor;
import org.springframework.flex.core.MessageProcessingContext;

/**
 * <p>
 * Logs flex messages (going to and from the flex server).
 * </p>
 * 
 * <p>
 * If logging level is set to debug, the calls to remote objects are logged.
 * </p>
 * <p>
 * If logging level is set to trace, the input params and the return values of remote objects are also logged.
 * </p>
 * 
 */
public class FlexMessageInterceptor implements MessageInterceptor {

    private Logger log = Logger.getLogger(FlexMessageInterceptor.class);
    private Logger detailslog = Logger.getLogger( "com.ralnoro.solutions.risk.rmx.flex.FlexMessageInterceptor.details");
    protected FlexMessageLogWriter _logWriter = null;

    /**
     * Logs the return of a remoting call.
     * 
     * @param mpc the message process context
     * @param inputMessage the message
     * @return Message the message
     * 
     */
    public Message postProcess(MessageProcessingContext mpc, Message inputMessage, Message outputMessage) {

        // if logging is enabled
        if (inputMessage instanceof RemotingMessage) {
          // At debug level only the call prefix is logged. At trace level the body of an
          // acknowledged reply is dumped too. Logging failures are swallowed so they never change
          // the reply.
          if (log.isDebugEnabled())
          {
            try
            {
              String logMsgPrefix = createMessagePrefix((RemotingMessage)inputMessage);
              if ( logMsgPrefix == null )
                return( outputMessage );
              
              logMsgPrefix += ":rtn ";

              if ( log.isTraceEnabled() == false )
              {
                log.debug( logMsgPrefix );
                return( outputMessage );
              }
  
              // Only AcknowledgeMessage replies have their body dumped; other replies give no line
              // at trace level.
              if ( outputMessage != null && outputMessage instanceof AcknowledgeMessage )
              {
                AcknowledgeMessage am = (AcknowledgeMessage) outputMessage;
                
                log.debug( logMsgPrefix );
  
                getLogWriter().writeComplexObject( am.getBody(), "\n" + logMsgPrefix, "" );
              }
            }
            
            catch( Throwable t)
            {
              // suppress'em
            }
            
          }
        }
        
        return outputMessage;
    }

    /**
     * @param inputMessage the message
     * @return Message the message
     * 
     */
    public Message preProcess(MessageProcessingContext mpc, Message inputMessage) {

        // if logging is enabled
        if (log.isDebugEnabled() && inputMessage instanceof RemotingMessage) {
          try
          {
            RemotingMessage rmsg = (RemotingMessage)inputMessage;
            String logMsgPrefix = createMessagePrefix( rmsg );
            if ( logMsgPrefix == null )
              return( inputMessage );
            
            logMsgPrefix += " invoked. ";
  
            if ( log.isTraceEnabled() == false )
            {
              log.debug( logMsgPrefix );
              return( inputMessage );
            }
            
          
            FlexMessageLogWriter logWriter = getLogWriter();
            // Capacity is the prefix plus room for about 300 characters of arguments.
            StringBuilder logMessage = new StringBuilder( logMsgPrefix.length() + 300 );
            logMessage.append( logMsgPrefix );
            logMessage.append( " args=(");
            
  
            // deal with input messages (these are remote objects)
            logMsgPrefix = "\n" + logMsgPrefix + "  ";
            List arglist = rmsg.getParameters();
  
            // A call with no arguments logs an empty argument list at trace level.
            if (arglist == null || arglist.size() == 0) {
                logMessage.append(")");
                log.debug(logMessage);
                return inputMessage;
            }
  
            List complexParams = new ArrayList();
            List<Integer> complexParamsIdx = new ArrayList();
  
            for (int i = 0; i < arglist.size(); i++) {
                if (i != 0)
                    logMessage.append(",");
                Object arg = arglist.get(i);
                if (arg == null)
                    logMessage.append("null");
  
                // Arguments the writer can render inline are appended in order. The rest are
                // deferred and dumped after the inline list, tagged with their position, e.g. "
                // arg=2 || ".
                boolean couldWrite = logWriter.writePrimitiveToBuffer(arg, logMsgPrefix, logMessage, true);
                if (couldWrite == false)
                {
                  // create list of complex params to log at the end
                  complexParams.add(arg);
                  complexParamsIdx.add((i));
                }
  
            }
            
            // log the complex params
            if ( complexParams.size() > 0 )
            {
              for( int i = 0; i < complexParams.size(); ++i  )
              {
                Object arg = complexParams.get(i);
                Integer idx = complexParamsIdx.get(i);
                String tag = logMsgPrefix + " arg=" + idx + " || ";
                // A failure while dumping one argument is noted in the message, and the remaining
                // arguments are still logged.
                try
                {
                  // log & dump it...
                  logWriter.writeComplexObject(arg, tag, logMessage, "");
                }
                catch(Throwable t )
                {
                  t.printStackTrace();
                  logMessage.append( "idx="+idx+ " Exception " + t.getMessage() );
                }
              } // for
            } // complex obj
            
            logMessage.append(")");
            log.debug(logMessage);
          }
          
          catch( Throwable t)
          {
            // suppress'em
          }
          
        } // log.debug & ... remoting message
        
        return inputMessage;
        
    }

    /**
     * Returns null for calls with no destination or to dataService, which tells both callers to
     * skip logging. Service names are shortened, e.g. "EnvironmentManagementService" becomes
     * "EnvMgmtSvc".
     */
    protected String createMessagePrefix(RemotingMessage rmsg)
    {
      StringBuilder messageMethodInfo = new StringBuilder(80);
      String serviceCalled = rmsg.getDestination();
      
      // calls without a destination or to the dataService are not logged
      if ( serviceCalled == null )
        return( null );
      
      serviceCalled = serviceCalled.trim();
      if ( "dataService".equalsIgnoreCase( serviceCalled ))
        return( null );
      
      serviceCalled = serviceCalled.replaceAll( "Environment", "Env" );
      serviceCalled = serviceCalled.replaceAll( "Management", "Mgmt" );
      serviceCalled = serviceCalled.replaceAll( "Service", "Svc" );

      String methodCalled = rmsg.getOperation();
      String id = rmsg.getMessageId();
      if ( id == null )
        id = "";
      else
      {
        // Only the part after the last hyphen is kept, e.g. "AB12-CD34-EF56" gives "[EF56]
        // EnvMgmtSvc.method". An id with no hyphen that is longer than 10 characters loses its
        // first 10 characters.
        int idx = id.lastIndexOf('-');
        if ( idx != -1 )
          id = id.substring( idx + 1 );
        else
        {
            if ( id.length() > 10 )
                id = id.substring(10);
        }
        
      }
      
      // just log the xxxx of the messageId ([xxxx] Svc.method )
      messageMethodInfo.append( "[" + id + "] " );
      messageMethodInfo.append( serviceCalled );
      messageMethodInfo.append( "." );
      messageMethodInfo.append( methodCalled );
      
      return( messageMethodInfo.toString() );
    }
    /**
     * Created on first use and reused after that. It writes to the main class logger, not the
     * details logger.
     */
    protected FlexMessageLogWriter getLogWriter()
    {
      if ( _logWriter != null )
        return( _logWriter );
      
      _logWriter = new FlexMessageLogWriter( Logger.getLogger( FlexMessageInterceptor.class ));
      
      return( _logWriter );
      
    }
    
}
