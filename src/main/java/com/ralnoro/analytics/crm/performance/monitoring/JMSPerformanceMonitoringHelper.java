/*
 * Turns each received JMS message into samples: end-to-end transit time from the send timestamp to
 * now, time spent inside the broker, and the redelivery counter. The broker times and the counter
 * are parsed out of the message's toString text. Samples go to the event monitors named "JMS
 * Transit", "JMS Broker" and "JMS Redelivery Count" held by SystemPerformanceManager, and any
 * monitor the lookup does not return is skipped. With trace logging on, every figure is also
 * logged, and errors can be recorded against the same three monitors.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.util.Date;

import javax.jms.Message;

public class JMSPerformanceMonitoringHelper
{
    private static Log _logger = LoggingService.getInstance().getLog(JMSPerformanceMonitoringHelper.class);

    public static void collectJMSPerformanceData(Message msg)
    {
        SystemPerformanceManager perfMgr = SystemPerformanceManager.getInstance();
        // Work continues when either a manager exists or trace logging is on; with trace on but no
        // manager, the figures are parsed and logged but not recorded.
        if( perfMgr == null && !_logger.isTraceEnabled() )
        {
            return;
        }

        try
        {
            long sendTime = msg.getJMSTimestamp();
            long receiveTime = new Date().getTime();
            // The send timestamp comes from the sender's side and the receive time from this JVM's
            // clock, so differing clocks skew the result; for example, sent at 1000 and received
            // at 1045 gives 45.
            long transitTime = receiveTime - sendTime;
            
            String msgToString = msg.toString();
            // For text such as "brokerInTime = 1500, brokerOutTime = 1520," the two values are
            // 1500 and 1520, giving 20 ms spent inside the broker.
            long brokerInTime = parseOutValueOf("brokerInTime =", msgToString);
            long brokerOutTime = parseOutValueOf("brokerOutTime =", msgToString);
            long redeliveryCounter = parseOutValueOf("redeliveryCounter =", msgToString);
            long msecInsideOfJmsBroker = brokerOutTime - brokerInTime;
            
            
            if( _logger.isTraceEnabled() )
            {
                _logger.trace("collectJMSPerformanceData(): "
                                + "JMS Message:\n"
                                + "  Millisecs spent end-to-end: " + transitTime + "\n"
                                + "  Millisecs spent inside JMS Broker: " + msecInsideOfJmsBroker + "\n"
                                + "  Message send time: " + sendTime + "\n"
                                + "  brokerInTime: " + brokerInTime + "\n"
                                + "  brokerOutTime: " + brokerOutTime + "\n"                    
                                + "  Message arival time (now): " + receiveTime + "\n"
                                + "  redeliveryCounter: " + redeliveryCounter+ "\n"
                                + "  msg.getJMSDestination(): " + msg.getJMSDestination() + "\n"
                                + "  msg.getJMSRedelivered(): " + msg.getJMSRedelivered() + "\n"
                                + "  msg.getJMSType(): " + msg.getJMSType() + "\n"
                                + "  msg.getStringProperty(MAEventType): " + msg.getStringProperty("MAEventType") + "\n"
                                + "  msg.getStringProperty(MAEventId): " + msg.getStringProperty("MAEventId") + "\n"
                                + "  msg.getStringProperty(CISystemMsgID): " + msg.getStringProperty("CISystemMsgID") + "\n"
                                + "  msg.toString(): " + msgToString);
            }
            
            // Recording happens only here, after all parsing has succeeded, so a parse failure
            // records nothing for this message.
            if( perfMgr != null )
            {
                EventPerformanceMonitor jmsMonitor = perfMgr.getEventMonitor("JMS Transit");
                if( jmsMonitor != null )
                {
                    jmsMonitor.processEventResponseTime(transitTime);
                }
                EventPerformanceMonitor jmsBrokerMonitor = perfMgr.getEventMonitor("JMS Broker");
                if( jmsBrokerMonitor != null )
                {
                    jmsBrokerMonitor.processEventResponseTime(msecInsideOfJmsBroker);
                }
                
                EventPerformanceMonitor jmsRedeliveryMonitor = perfMgr.getEventMonitor("JMS Redelivery Count");
                if( jmsRedeliveryMonitor != null )
                {
                    // Treat redeliveries as a 'response time' to pick up new maximums
                    jmsRedeliveryMonitor.processEventResponseTime(redeliveryCounter);
                }
            }
        }
        catch (Throwable t)
        {
            // Any failure, including a parse failure, is logged here and not rethrown to the
            // caller.
            _logger.error("collectPerformanceData(): Ignoring error that occurred collecting performance data on JMS Message:\n" + msg.toString(), t);
        }
    }
    
    private static long parseOutValueOf( String keywordStr, String fullString)  throws NumberFormatException
    {
        // basically fullString.substring( indexOfKeyword+keywordStr.size, indexOfNextComma )
        int startIdxOfKeywordValue = fullString.indexOf(keywordStr) + keywordStr.length();
        // The value is the text between the keyword's end and the next comma, trimmed; for example
        // " 1500" gives 1500. With no comma after it, indexOf returns -1 and substring throws.
        int endIdxOfKeywordValue = fullString.indexOf(",", startIdxOfKeywordValue);
        String valueStr = fullString.substring(startIdxOfKeywordValue,endIdxOfKeywordValue).trim();
        // A non-numeric value throws NumberFormatException, which reaches the caller's catch.
        long value = Long.parseLong(valueStr);
        return value;
    }
    
    public static void collectJMSPerformanceErrors(Throwable e)
    {
        SystemPerformanceManager perfMgr = SystemPerformanceManager.getInstance();
        // Errors are only recorded, never logged at trace, so without a manager there is nothing
        // to do.
        if( perfMgr == null )
        {
            return;
        }
        
        try
        {
            EventPerformanceMonitor jmsMonitor = perfMgr.getEventMonitor("JMS Transit");
            if( jmsMonitor != null )
            {
                // The same error is recorded on each of the three JMS monitors that the manager
                // returns.
                jmsMonitor.processEventError(e);
            }
            EventPerformanceMonitor jmsBrokerMonitor = perfMgr.getEventMonitor("JMS Broker");
            if( jmsBrokerMonitor != null )
            {
                jmsBrokerMonitor.processEventError(e);
            }
            EventPerformanceMonitor jmsRedeliveryMonitor = perfMgr.getEventMonitor("JMS Redelivery Count");
            if( jmsRedeliveryMonitor != null )
            {
                jmsRedeliveryMonitor.processEventError(e);
            }
        }
        catch (Throwable t)
        {
            _logger.error("collectPerformanceData(): Ignoring error that occurred collecting performance data on JMS exception:", t);
        }
    }
}
