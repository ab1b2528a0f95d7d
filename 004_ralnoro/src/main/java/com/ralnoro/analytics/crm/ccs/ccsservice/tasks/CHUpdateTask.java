/*
 * Periodic task that takes one pending bulk record and submits a CHStoredProcess for it. Each run
 * first checks the BC metadata provider's health status. It then polls a single record from the
 * queue of the oldest execution ticket for "CHBU" and marks that ticket executing in the status
 * cache. Next it builds the stored process from the record's data and XML map locations, wraps it
 * in a CIStoredProcessTask and hands it to the TaskManager. A failure while building marks the
 * ticket failed and is rethrown.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.ch.CHStoredProcess;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.apache.log4j.Logger;

public class CHUpdateTask extends CICommonAbstractTimerTask
{
   private static Logger log = Logger.getLogger(CHUpdateTask.class);

   private final ExecutionTicketGenerator generator;
   private final TaskManager taskManager;
   private final CICommonEnvironment environment;

   public CHUpdateTask(ExecutionTicketGenerator generator,
                       TaskManager taskManager,            
                       CICommonEnvironment environment) {
      // Fixes update mode "B" and action "USTADTTM", which reach CHStoredProcess through
      // getUpdateMode and getAction; "TIME_WAIT" sets the record threshold to 1.
      super("B", "USTADTTM", "TIME_WAIT", environment);

      this.generator = generator;
      this.taskManager = taskManager;
      this.environment = environment;
   }

   @Override
   public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow() throws CICommonException
   {
      String executionTicket = null;
      Object[] ticketAndSPData = null;
      Object spData = null;
      // -1003: the BC metadata provider is available
      if(this.environment.getHealthMonitor().getServiceStatus(ServiceHealth.SERVICE_BCMETADATAPROVIDER)==-1003){
        ticketAndSPData = extractExecTicketAndSPDataFromMessage();
        if (ticketAndSPData != null)
        {
          executionTicket = (String) ticketAndSPData[0];
          spData = ticketAndSPData[1];
          if (spData != null)
          {
              callStoredProcess(spData, executionTicket);

          }
      }
      } else{
        // With any other provider status no queue is touched, so records wait for a later run.
        log.debug(ErrorCode.getErrorMessage("bcunavail"));
      }
    }


    /**
     * Returns null when there is no ticket, queue or record, or when the record's JMSType is
     * "Diagnostics". Otherwise returns the ticket and a two-element String array holding the data
     * and map locations. poll removes the record, so a Diagnostics record is consumed without
     * being run.
     */
    private Object[] extractExecTicketAndSPDataFromMessage() throws CICommonException
   {
      Object[] retValue = null;
     ExecutionTicketGenerator.ExecutionTicketData data = generator.getExecutionTicketThatIsOldest("CHBU");
      if (data != null)
      {
        Queue<Map<String, String>> queue = data.getQueue();
        if (queue != null)
        {
          Map<String, String> record = queue.poll();
          if (record != null && !"Diagnostics".equals(record.get("JMSType")))
          {
              //pick up a record and return for execution
            retValue = new Object[2];
            String[] spData = new String[2];
            retValue[0] = data.getExecutionTicket();
            // The ticket is marked executing before the stored process is built, which is why
            // callStoredProcess must mark it failed if building fails.
            updateStatusAsExecutinginStatusQueue((String)retValue[0]);
            log.debug("Inside extractExecTicketAndSPDataFromMessage for CH :- Ticket=" + retValue[0]);
            spData[0] = record.get("BULK_UPD_DATA_LOCATION");
            spData[1] = record.get("BULK_UPD_XMLMAP_LOCATION");
            retValue[1] = spData;
          }
    }
      }
      return retValue;
   }

    @Override
    protected void updateStatusAsExecutinginStatusQueue(String executionTicket) {
        Map<String, String> dataMapForStatus = new HashMap<String, String>();
        dataMapForStatus.put("EXECUTION_TICKET", executionTicket);
        dataMapForStatus.put("EXECUTION_STATUS", "status.executing");
        // The map is stored under the ticket as key; the cast holds because HashMap is
        // Serializable.
        this.environment.statusCache.put(executionTicket, (Serializable)dataMapForStatus);
    }

    private void callStoredProcess(Object spData, String ticket) throws CICommonException
    {
        log.debug("Inside the callStoredProcess with following spData ::: \n" + spData);

        AbstractStoredProcess storedProcess = null;

        try
        {

            // Only the String[] shape produced by extractExecTicketAndSPDataFromMessage builds a
            // stored process. A CICommonException raised while building it reaches the catch
            // below.
            if (spData instanceof String[])
            {
                String[] data = (String[]) spData;
                storedProcess =
                    new CHStoredProcess(
                            getUpdateMode(),
                            getAction(),
                            data[0],
                            data[1],
                            getEnvironment().getBcMetadataProvider().getBCMetadataWithoutTableTag()
                            );
            }

            if(storedProcess != null)
            {
                log.debug("submitting stored process = " + storedProcess.getStoredProcessName());
                CIStoredProcessTask task = new CIStoredProcessTask(storedProcess, ticket,getEnvironment(),this.taskManager.getSessionManager());
                // Submitted under the "CH" key. When run, the task reports its outcome through
                // CIStoredProcessTask.handleResults.
                taskManager.submitStoredProcessTask("CH", task);
                log.debug("stored process submission complete.");
            }
        }
        catch(CICommonException ex)
        {
            log.error("Failure building stored process.", ex);
            // The ticket was marked executing when its record was polled; it fails here instead.
            Map<String, String> dataMapForStatus = new HashMap<String, String>();
            dataMapForStatus.put("EXECUTION_TICKET", ticket);
            dataMapForStatus.put("EXECUTION_STATUS", "status.failed");
            this.environment.statusCache.put(ticket, (Serializable)dataMapForStatus);
            // Rethrown so that CICommonAbstractTimerTask.run logs it.
            throw ex;
        }
    }
}
