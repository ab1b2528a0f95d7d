/*
 * Resets the flows of campaigns in one or all business contexts and logs their node tables, as a
 * command-line utility whose whole run happens in the constructor. The constructor parses and
 * validates arguments, connects, then walks each selected business context, switches into it,
 * fetches its campaign summaries and hands them to evaluateFlowList. evaluateFlowList filters each
 * item by flow type and modification date, loads it, skips read-only ones, and logs its node table
 * names in rows of five. Unless -listOnly is set, it then resets the diagram and saves. Counters
 * kept in fields across all contexts feed the closing summary message.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <pre><b>usage:</b>
 *    <b>-userid</b> admin_user
 *    <b>-password</b> password
 *    <b>-domain</b> domain_name
 *    <b>[-bcName</b> business context name]
 *    [-listOnly]
 *    <b>-deldate date</b>
 *      If no -bcName is specified, all business contexts will be processed.
 *      This utility resets the flows of campaigns and releases their node tables.
 *      The process is controlled using the -deldate parameter. Campaigns that were
 *      last modified on or before the specified date will be processed.
 * </pre>
 */
public class ReleaseTables extends Utilities
{
   /**
    * Business context name from -bcName, trimmed; null means every context is processed.
    */
   private String _bcName = null;
   private UtilResources _helper = null;
   /**
    * Raw -deldate text; validateArgs parses it into _deleteIfOlderThan.
    */
   private String _deleteDate = null;
   private Date _deleteIfOlderThan = null;
   private Log _myLogger = null;
   /**
    * Set by -listOnly: items are still loaded, filtered and logged, but resetDiagram and save are
    * not called.
    */
   private boolean _listOnly = false;

   /**
    * _nbrCleared counts items that passed every filter and were not read-only, including in
    * list-only mode, because it is incremented before the _listOnly test; _nbrSkipped counts items
    * rejected by flow type, date or read-only state.
    */
   private int _nbrCleared = 0;
   private int _nbrSkipped = 0;
   /**
    * _nbrBCSkipped counts contexts whose name did not match -bcName; _nbrBCProcessed is
    * incremented before the switch, so a context the user cannot enter still counts as processed.
    */
   private int _nbrBCSkipped = 0;
   private int _nbrBCProcessed = 0;

   /**
    * Counts only -bcName, -deldate and -listOnly occurrences seen by parseArgs; login options do
    * not count, so a run without any of the three just prints usage.
    */
   private int _paramCount = 0;

   /**
    * Validation errors are thrown before any connection exists, while any exception after
    * connecting is logged, rethrown and followed by disconnect in the finally block.
    */
   public ReleaseTables(String[] args, Log log)
   throws Exception
   {
      _myLogger = log;
      _paramCount = 0;
      parseArgs(args);

      // Usage goes to both the log and standard output, and the constructor returns without
      // validating or connecting.
      if(_paramCount == 0)
      {
         logError(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.usage.txt"));
         System.out.println(getHelper().getResource("Utilities.LogMessage.TableCleanup.usage.txt"));
         return;
      }

      validateArgs();
      dumpArgs(args);

      try
      {
         // _ctxt is checked for null in finally, so if creating the context fails, disconnect is
         // skipped.
         _ctxt = createInitialContext(_userid, _password, _domain);

         logMessage(getLog(), getResource("Utilities.LogMessage.TableCleanup.fetchBC.txt"));
         BusinessContextInterface bcMgr = _ctxt.getBusinessContextMgr();
         CampaignManagerInterface campMgr = _ctxt.getCampMgr();

         Serializable msg[] = {_deleteIfOlderThan};
         logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewMod.fmt.txt", msg));
         if(_bcName == null)
         {
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewAllBC.txt"));
         }
         else
         {
            Serializable msg2[] = {_bcName};
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewBC.fmt.txt", msg2));
         }
         if(_listOnly)
         {
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewListOnly.txt"));
         }

         // All contexts are fetched and then filtered by name here; when the list is null or empty
         // only an error is logged and no summary follows.
         List<BusinessContextConciseInfoDO> bcList = bcMgr.getAllConcise(_ctxt.getSID());
         if(bcList == null || bcList.size() == 0)
         {
            // No business contexts found
            logError(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.nullBC.txt"));
         }
         else
         {
            Integer[] formatObj = {bcList.size()};
            String fmtMsg = getHelper().getResource("Utilities.LogMessage.TableCleanup.numberBC.fmt.txt", formatObj);
            logMessage(getLog(), fmtMsg);
            for(BusinessContextConciseInfoDO bcDO : bcList)
            {
               String bcName = bcDO.getName();
               // The match against the trimmed -bcName is exact and case-sensitive.
               if((_bcName == null) || (_bcName.equals(bcName)))
               {
                  logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.openBC.fmt.txt", bcName));
                  _nbrBCProcessed += 1;
               }
               else
               {
                  logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.wrongBC.fmt.txt", bcName));
                  _nbrBCSkipped += 1;
                  continue;
               }
               try
               {
                  // A failed switch is logged as non-membership and that context's campaigns are
                  // left untouched.
                  _ctxt.switchBusinessContextByName(bcName);
               }
               catch(Exception e)
               {
                  logMessage(getLog(), getHelper().getResource("Utilities.Migration.userNotAMemberOfBC.fmt.txt", bcName));
                  continue;
               }

               List<CIConciseInfoDO> ciConciseInfoDOList = new ArrayList<CIConciseInfoDO>();
               // The campaign manager is read again from _ctxt after the switch rather than
               // reusing the one obtained before the loop.
               campMgr = _ctxt.getCampMgr();

               // Get all campaigns
               FolderDO folder = new FolderDO("");
               // Campaign summaries are requested with an empty-named FolderDO and fixed remaining
               // arguments; a null result is reported as zero campaigns and nothing is evaluated.
               List<CampaignConciseInfoDO> camps =
                       campMgr.getCampaignsConciseInfo(_ctxt.getSID(),
                                                       folder,
                                                       null,
                                                       "selectionCampaign",
                                                       true);


               {
                  Serializable msg3[] = {new Integer(camps == null ? 0 : camps.size()), bcName};
                  logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.nbrCamps.fmt.txt", msg3));
               }
               ciConciseInfoDOList.clear();
               if((camps != null) && (camps.size() >0))
               {
                  for(CampaignConciseInfoDO cCICDO : camps)
                  {
                     // Campaign summaries are copied into a list of the base type because
                     // evaluateFlowList also handles flow summaries.
                     ciConciseInfoDOList.add(cCICDO);
                  }
                  evaluateFlowList(ciConciseInfoDOList, bcName);
               }
            }
            {
               // Logged once after all contexts, with totals accumulated across every processed
               // context.
               Serializable msg3[] = {new Integer(_nbrCleared), new Integer(_nbrBCProcessed), new Integer(_nbrSkipped),new Integer(_nbrBCSkipped)};
               logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.done.fmt.txt", msg3));
            }
         }
      }
      catch (Exception e)
      {
         // Logged and rethrown, so the caller of the constructor sees the failure; disconnect
         // still runs.
         logException(getLog(), e);
         throw e;
      }
      finally
      {
         if(_ctxt != null)
         {
            _ctxt.disconnect();
         }
      }
   }


   protected void validateArgs()
   throws Exception
   {
      // Uses the default locale's medium date style, so the accepted -deldate text depends on the
      // JVM locale.
      DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);

      // -deldate is required; without it the run stops here, before connecting.
      if(_deleteDate == null)
      {
         logError(getLog(), getHelper().getResource("Utilities.Error.TableCleanup.dateless.txt"));
         throw new Exception(getHelper().getResource("Utilities.Error.TableCleanup.dateless.txt"));
      }
      // The parsed value is the start of that day; items modified at any time on that day are
      // still processed.
      _deleteIfOlderThan = (df.parse(_deleteDate));
      if(_deleteIfOlderThan == null)
      {
         logError(getLog(), getHelper().getResource("Utilities.Error.TableCleanup.parseDate.txt"));
         throw new Exception(getHelper().getResource("Utilities.Error.TableCleanup.parseDate.txt"));
      }


   }


   protected void parseArgs(String[] args)
   {
      // With no arguments nothing is parsed, not even by the superclass, leaving _paramCount at
      // zero so the constructor prints usage.
      if(args.length == 0)
         return;

      super.parseArgs(args);
      String arg;
      // super.parseArgs sees the whole array first; this loop picks out only the three options
      // below, matched case-insensitively, and ignores anything else.
      for (int i=0; i < args.length; i++)
      {
         arg = args[i];

         if(arg.toLowerCase().equals("-bcname"))
         {
            _paramCount += 1;
            // The value is the next argument, and i is advanced past it so the value is not read
            // as an option.
            _bcName = args[++i];
            if(_bcName != null)
               _bcName = _bcName.trim();
         }
         else if(arg.toLowerCase().equals("-deldate"))
         {
            _paramCount += 1;
            _deleteDate = args[++i];
         }
         else if(arg.toLowerCase().equals("-listonly"))
         {
            _paramCount += 1;
            _listOnly = true;
         }
      }
   }

   //--------------------------------------------------------------------
   // Private implementation methods
   //--------------------------------------------------------------------

   private UtilResources getHelper()
   {
      // Created on first use and reused for every later resource lookup.
      if(null == _helper)
         _helper = new UtilResources();
      return _helper;
   }
   //--------------------------------------------------------------------
   // evaluateFlowList()
   //--------------------------------------------------------------------
   private void evaluateFlowList(List<CIConciseInfoDO> ciConciseInfoDOList, String bcName)
   throws Exception
   {
      // Each summary is handled on its own: a RemoteException or ApplicationException for one item
      // is logged and the loop moves on, while any other exception escapes to the constructor and
      // ends the run.
      CampaignManagerInterface campMgr = _ctxt.getCampMgr();
      FlowManagerInterface flowMgr = _ctxt.getFlowMgr();
      Date triggerDate = null;
      FolderDO folderDO = null;
      String flowType = null;
      for(CIConciseInfoDO ciCDO : ciConciseInfoDOList)
      {
         triggerDate = null;
         folderDO = null;
         flowType = null;
         // The modification date drives the cutoff test and is also shown in the skip and
         // table-list messages.
         triggerDate = ciCDO.getDateModified();
         if(ciCDO instanceof CampaignConciseInfoDO)
         {
            flowType = ((CampaignConciseInfoDO)ciCDO).getFlowType();
            folderDO = ((CampaignConciseInfoDO)ciCDO).getFolderDO();
         }
         else
         {
            flowType = ((FlowConciseInfoDO)ciCDO).getFlowType();
            folderDO = ((FlowConciseInfoDO)ciCDO).getFolderDO();
         }

         {
            Serializable msg2[] = {ciCDO.getName(), folderDO.getFullPathName(), triggerDate};
         	// Only flows of type maFlow are processed; this check comes before loading, so skipped
         	// items are never opened.
         	if(!"maFlow".equals(flowType))
            {
                 logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.skipIBFlow.fmt.txt", msg2));
                 _nbrSkipped += 1;
                 continue;
            }
            // Items modified at any time up to the end of the cutoff day are processed.
            Calendar dayAfter = Calendar.getInstance();
            dayAfter.setTime(_deleteIfOlderThan);
            dayAfter.add(Calendar.DATE, 1);
            // With -deldate naming some day D, dayAfter is midnight starting D+1: an item modified
            // at 23:59 on D is before it and processed, while one modified exactly at midnight of
            // D+1 is not before it and is skipped.
            if(!triggerDate.before(dayAfter.getTime()))
            {
                 logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.skipFlow.fmt.txt", msg2));
                 _nbrSkipped += 1;
                 continue;
            }
         }
        // ci stays null for flows, and the save and close steps below use that to choose between
        // the campaign and the flow calls.
        FlowInterface fi = null;
        CampaignInterface ci = null;

        LockableDO ldo = null;

         try
         {
            if(ciCDO instanceof CampaignConciseInfoDO)
            {
                ci = campMgr.loadCampaign(_ctxt.getSID(),
                                          ciCDO.getId(),
                                          folderDO, false);
                // For a campaign both are set: fi supplies the node tables and the reset, while ci
                // handles save and close.
                fi = ci.getFlow();
                CampaignDO campaignDO = ci.getCampRefData();
                ldo = campaignDO;
            }
            else if(ciCDO instanceof FlowConciseInfoDO)
            {
                fi = flowMgr.loadFlow(_ctxt.getSID(),
                                      ciCDO.getId(),
                                      folderDO, false);
                FlowDO flowDO = fi.getFlowDO();
                ldo = flowDO;
            }
            else
            {
               Serializable msg2[] = {ciCDO.getName(), ciCDO.getClass().getName()};
               logError(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.invaidConciseObject.fmt.txt", msg2));
               continue;
            }

            // Read-only items are skipped only after loading, so the finally block still closes
            // them.
            if(ldo.isReadOnly())
            {
               Serializable msg4[] = {ciCDO.getName(),
                                      folderDO.getName()};
                logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.skipROFlow.fmt.txt", msg4));
                _nbrSkipped += 1;
                continue;
            }
            _nbrCleared += 1;
            // A null table list is reported as zero tables and prints no rows.
            List<String> tableNames = fi.getNodeTableList();
			int nbrTables = 0;
            if(tableNames != null)
				nbrTables = tableNames.size();
            Serializable msg4[] = {nbrTables,
				ciCDO.getName(),
				folderDO.getFullPathName(),
				bcName,
                triggerDate};
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.tableList0.fmt.txt", msg4));

			// Names are logged five per row; after each full row the slots are blanked, so a final
			// partial row shows leftover slots as empty strings. For example, 12 tables give two
			// full rows and a last row of two names and three blanks.
			String[] tableNamesToPrint = {"","","","",""};
			int nbrThisRow = 0;
			for(String tableName : (tableNames != null ? tableNames : new ArrayList<String>()))
			{
				tableNamesToPrint[nbrThisRow] = tableName;
				nbrThisRow += 1;
				if(nbrThisRow == 5)
				{
					logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.tableList1.fmt.txt", tableNamesToPrint));
					nbrThisRow = 0;
					for(int j=0;j<5;j++)
						tableNamesToPrint[j] = "";
				}
			}
			// nbrThisRow is reset on reaching 5, so this logs only a leftover partial row.
			if(nbrThisRow > 0 && nbrThisRow < 5)
			{
					logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.tableList1.fmt.txt", tableNamesToPrint));
			}
            if(! _listOnly)
            {
               // The diagram is reset first, then saved through the campaign when one was loaded,
               // otherwise through the flow.
               fi.resetDiagram();
               if(ci != null)
               {
                  ci.saveCampaign();
               }
               else if(fi != null)
               {
                 fi.saveFlow();
               }
            }
         }
         catch(RemoteException re)
         {
            logError(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.remoteException.txt"));
            logException(getLog(), re);
         }
         catch(ApplicationException ue)
         {
            logError(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.applicationException.txt"));
            logException(getLog(), ue);
         }
         finally
         {
            // Runs for every loaded item, including after the read-only continue and after a
            // caught exception; a loaded campaign is closed through the campaign instead of its
            // flow.
            if(ci != null)
            {
               ci.closeCampaign();
            }
            else if(fi != null)
            {
              fi.closeFlow();
            }
         }
      }
   }

   private void dumpArgs(String[] args)
   {
   }

   //--------------------------------------------------------------------
   // getLog()
   //--------------------------------------------------------------------
   protected Log getLog()
   {
      return _myLogger;
   }



}
