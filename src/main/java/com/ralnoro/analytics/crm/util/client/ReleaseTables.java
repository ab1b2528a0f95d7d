/*
 * A command-line utility that logs in, walks every business context (or only one named context),
 * and for each selection campaign whose flow type is "maFlow" and that was last modified no later
 * than a cutoff date, logs its node tables and, unless in list-only mode, calls resetDiagram and
 * saves it. All the work happens in the constructor: parseArgs fills the option fields and may set
 * _dontDoIt, then the constructor connects, switches to each business context in turn and hands
 * its campaigns to evaluateFlowList. The counters are shared instance state across all contexts
 * and feed one closing summary, and the connection is always released in a finally block.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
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
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.GetOpt;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReleaseTables
   extends Utilities
{
   /**
    * Null means every business context is processed; otherwise only a context whose name exactly
    * equals this trimmed value (case-sensitive).
    */
   private String _bcName = null;
   /**
    * Defaults to true; only an explicit false on the PUBLISH option turns on publish suppression
    * for saved campaigns.
    */
   private boolean _publish = true;
   private String _deleteDate = null;
   /**
    * Parsed from _deleteDate; items modified strictly after this instant are skipped.
    */
   private Date _deleteIfOlderThan = null;
   private Log _myLogger = null;
   private boolean _listOnly = false;
   /**
    * Counts items that passed every filter, including those in list-only mode and those with no
    * tables at all.
    */
   private int _nbrCleared = 0;
   /**
    * Counts items skipped for a non-"maFlow" type, a modification date after the cutoff, or
    * read-only state; an unexpected concise type is logged but not counted.
    */
   private int _nbrSkipped = 0;
   private int _nbrBCSkipped = 0;
   private int _nbrBCProcessed = 0;
   private boolean _helpOnly = false;
   /**
    * Set by parseArgs on help or on any validation failure; the constructor then returns before
    * connecting.
    */
   private boolean _dontDoIt = false;

   /**
    * Option keys for GetOpt; USERID, PASSWORD, DOMAIN and DEBUG are declared here but are not read
    * in this class's switch.
    */
   private enum Arguments
   {
      HELP,
      RELEASETABLES,
      USERID,
      PASSWORD,
      DOMAIN,
      DELDATE,
      BCNAME,
      LISTONLY,
      UTILITYLOGFILE,
      DEBUG,
      PUBLISH
   };   

   /**
    * Create a new instance.
    *
    * @param args a string array of arguments, as from main().
    *
    * @param log a logger instance
    *
    */
   public ReleaseTables(String[] args, Log log)
      throws Exception
   {
      // The logger must be stored before parseArgs runs, because parseArgs logs through getLog().
      _myLogger = log;
      parseArgs(args);
      if (_dontDoIt) return;

      try
      {
         _ctxt = createInitialContext(_userid, _password, _domain, 5);
         MAUser testUser = _ctxt.getUser();
         int testClientType = testUser.getClientType();
         // A mismatched client type is only logged as an error; processing continues.
         if (testClientType != 5)
         {
            logError(
               getLog(),
               "ReleaseTables starting with clientType "
                  + testClientType + " should be " + 5); 
         }
         logMessage(getLog(), getResource("Utilities.LogMessage.TableCleanup.fetchBC.txt")); //$NON-NLS-1$
         BusinessContextInterface bcMgr = _ctxt.getBusinessContextMgr();
         CampaignManagerInterface campMgr = _ctxt.getCampMgr();
         Serializable[] msgArgs = new Serializable[] { _deleteIfOlderThan };
         logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewMod.fmt.txt",msgArgs)); //$NON-NLS-1$
         if (_bcName == null)
         {
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewAllBC.txt")); //$NON-NLS-1$
         }
         else
         {
            Serializable []  bcMsgArgs = new Serializable[] { _bcName };
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewBC.fmt.txt",bcMsgArgs)); //$NON-NLS-1$
         }
         if (_listOnly)
         {
            logMessage(getLog(), getHelper().getResource("Utilities.LogMessage.TableCleanup.overviewListOnly.txt")); //$NON-NLS-1$
         }
         // A null or empty result logs an error and skips the closing summary.
         List<BusinessContextConciseInfoDO> bcList = bcMgr.getAllConcise(_ctxt.getSID());
         if (bcList != null && bcList.size() != 0)
         {
            Integer[] formatObj = new Integer[]{bcList.size()};
            String fmtMsg = getHelper().getResource("Utilities.LogMessage.TableCleanup.numberBC.fmt.txt",formatObj); //$NON-NLS-1$

            logMessage(getLog(),fmtMsg); 
            for (BusinessContextConciseInfoDO bcDO : bcList)
            {
               String bcName = bcDO.getName();
               if ((_bcName != null)
                  && !_bcName.equals(bcName))
               {
                  logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.wrongBC.fmt.txt",new String[]{bcName})); //$NON-NLS-1$
                  _nbrBCSkipped++;
                  continue;
               }

               // Switch this BC and evaluate it...
               logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.openBC.fmt.txt",new String[]{bcName})); //$NON-NLS-1$
               // Counted before the switch is attempted, so a context whose switch fails still
               // counts as processed.
               _nbrBCProcessed++;
               try
               {
                  // A failed switch is logged and the context is skipped; the exception is not
                  // rethrown.
                  _ctxt.switchBusinessContextByName(bcName);
               }
               catch (Exception e)
               {
                  logMessage(getLog(),getHelper().getResource("Utilities.TableCleanup.errorSwitchingBC.fmt.txt",new String[]{bcName})); //$NON-NLS-1$
                  continue;
               }

               List<CIConciseInfoDO> ciConciseInfoDOList = new ArrayList<CIConciseInfoDO>();           
               // The campaign manager is reassigned from the context after each switch instead of
               // reusing the one fetched before the loop.
               campMgr = _ctxt.getCampMgr();
               FolderDO folder = new FolderDO("");
               List<CampaignConciseInfoDO> camps = campMgr.getCampaignsConciseInfo(_ctxt.getSID(), 
                                                                                   folder, null, 
                                                                                   "selectionCampaign",
                                                                                   true);
               // A null result is reported as zero campaigns.
               Serializable campMsgArgs[] = new Serializable[] {new Integer(camps == null ? 0 : camps.size()) , bcName};
               logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.nbrCamps.fmt.txt", campMsgArgs)); //$NON-NLS-1$
               ciConciseInfoDOList.clear();
               // The elements are copied into a List<CIConciseInfoDO> because a
               // List<CampaignConciseInfoDO> is not assignable to the parameter type of
               // evaluateFlowList.
               if (camps != null && camps.size() > 0)
               {
                  for (CampaignConciseInfoDO cCICDO : camps)
                  {
                     ciConciseInfoDOList.add(cCICDO);
                  }
                  evaluateFlowList(ciConciseInfoDOList, bcName);
               }
            }

            // The order here (cleared, processed, skipped, contexts skipped) must match the
            // placeholders in the done message.
            Serializable[] doneMsgArgs = {new Integer(_nbrCleared),
                                    new Integer(_nbrBCProcessed),
                                    new Integer(_nbrSkipped),
                                    new Integer(_nbrBCSkipped)} ;
            logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.done.fmt.txt",doneMsgArgs)); //$NON-NLS-1$
         }
         else
         {
            logError(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.nullBC.txt")); //$NON-NLS-1$
         }
      }
      catch (Exception e)
      {
         // Every exception is logged and then rethrown to the caller after the finally block
         // disconnects.
         logException(getLog(), e);
         throw e;
      }
      finally
      {
         if (_ctxt != null) _ctxt.disconnect();
      }
   }

   /**
    * Given the list of arguments to ReleaseTables, validate and initialize
    * the member variables.
    *
    * @param args the list of command line arguments, as from main().
    */
   protected void parseArgs(String[] args)
   {
      GetOpt optArgs = new GetOpt(getHelper().getResource("Utilities.TableCleanup.description.txt"), true); //$NON-NLS-1$

      optArgs.buildOption(Arguments.HELP).setHelp(getHelper().getResource("Utilities.help.help.txt")); //$NON-NLS-1$
      // Trigger argument selecting this utility
      optArgs.buildOption(Arguments.RELEASETABLES).setHelp(getHelper().getResource("Utilities.help.triggerarg.txt")); //$NON-NLS-1$
      optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.userid.txt")); //$NON-NLS-1$
      // The password option is marked for encoding, and the debug dump below masks it.
      optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(getHelper().getResource("Utilities.help.password.txt")); //$NON-NLS-1$
      optArgs.buildOption(Arguments.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.metadomain.txt")); //$NON-NLS-1$
      optArgs.buildOption(Arguments.UTILITYLOGFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.logfile.txt")); //$NON-NLS-1$

      // An example date is inserted into the DELDATE help text so the user sees the expected
      // format.
      String exampleDateString = getExampleDateString();
      String deleteTableMsg = getResource("Utilities.TableCleanup.delete.date.fmt.txt",exampleDateString); //$NON-NLS-1$
      optArgs.buildOption(Arguments.DELDATE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(deleteTableMsg);

      optArgs.buildOption(Arguments.BCNAME).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.TableCleanup.bcname.txt")); //$NON-NLS-1$
      optArgs.buildOption(Arguments.LISTONLY).setHelp(getHelper().getResource("Utilities.TableCleanup.listonly.txt")); //$NON-NLS-1$
      optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));   //$NON-NLS-1$

      String trueString = getTrueString();
      String publishMsg = getResource("Utilities.help.publish.fmt.txt",trueString); //$NON-NLS-1$
      // PUBLISH requires a value, which getBooleanParam turns into a boolean, with true as its
      // default argument.
      GetOpt.OptionBuilder opt = optArgs.buildOption(Arguments.PUBLISH);
      opt.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
      opt.setHelp(publishMsg);

      optArgs.parseArgsExitOnFail(args);
      String logFile = null;
      while (optArgs.hasMoreOptions())
      {
         GetOpt.Argument arg = optArgs.getNextOption();

         // Only enum-keyed arguments are examined; any other argument kind is ignored here.
         if (arg instanceof GetOpt.EnumArgument)
         {
            GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
            Arguments option = (Arguments) enumArg.getEnumeration();
            switch (option)
            {
            case HELP:
               // Help is printed at once, but the remaining options are still read before the
               // _helpOnly check below stops the parse.
               optArgs.printHelp(null);
               _helpOnly = true;
               break;

            case UTILITYLOGFILE :
               logFile = enumArg.getParameter(); 
               break;

            case DELDATE:
               _deleteDate = enumArg.getParameter();
               if (_deleteDate != null) _deleteDate = _deleteDate.trim();
               break;

            case BCNAME:
               _bcName = enumArg.getParameter();
               if (_bcName != null) _bcName = _bcName.trim();
               break;

            case LISTONLY:
               _listOnly = true;
               break;

            case PUBLISH:
               _publish = getBooleanParam(enumArg, true);
               break;   
            }
         }
      }

      // Help short-circuits before the superclass parse and before any validation.
      if (_helpOnly)
      {
         _dontDoIt = true;
         return;
      }

      // The inherited fields read below (_userid, _password, _domain, _debug) are not assigned in
      // this class, so this call must run before the debug dump and the checks.
      super.parseArgs(args);

     if (isDebug())
     {
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        builder.append("   DEBUG: Using parameters: ");
        builder.append(lineSeparator).append("   ===========================");
        builder.append(lineSeparator).append("   User id:                   ").append(_userid);
        builder.append(lineSeparator).append("   Password:                  ********");
        builder.append(lineSeparator).append("   Domain:                    ").append(((null == _domain) ? "-" : _domain));
        builder.append(lineSeparator).append("   Delete date:               ").append(_deleteDate);
        builder.append(lineSeparator).append("   Business context name:     ").append(_bcName);
        builder.append(lineSeparator).append("   List only:                 ").append(_listOnly);
        builder.append(lineSeparator).append("   Logfile:                   ").append(((null == logFile) ? "STDOUT" : logFile));
        builder.append(lineSeparator).append("   ===========================");

        logMessage(getLog(), builder.toString());
     }


      // Checks run in the order user id, password, delete date; the first failure prints help and
      // stops. A value of only whitespace counts as missing for the user id and password.
      if (_userid == null  || _userid.trim().equals("")) //$NON-NLS-1$
      {
         logMessage(getLog(), getHelper().getResource("Utilities.TableCleanup.userid.invalid.txt")); //$NON-NLS-1$
         optArgs.printHelp(null);
         _dontDoIt = true;
         return;
      }
      if (_password == null  || _password.trim().equals("")) //$NON-NLS-1$
      {
         logMessage(getLog(), getHelper().getResource("Utilities.TableCleanup.password.invalid.txt")); //$NON-NLS-1$
         optArgs.printHelp(null);
         _dontDoIt = true;
         return;
      }
      if (_deleteDate == null  || _deleteDate.length() == 0)
      {
         logMessage(getLog(), getHelper().getResource("Utilities.Error.TableCleanup.dateless.txt")); //$NON-NLS-1$
         optArgs.printHelp(null);
         _dontDoIt = true;
         return;
      }
      else
      {
         // The date is parsed with the default locale's MEDIUM style, which carries no time, so
         // the cutoff is midnight of that day; DateFormat.parse(String) reads from the start and
         // throws ParseException when no date can be read.
         DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
         try
         {
            _deleteIfOlderThan = df.parse(_deleteDate);
            if (_deleteIfOlderThan == null)
            {
               _dontDoIt = true;
               logError(getLog(),getHelper().getResource("Utilities.Error.TableCleanup.parseDate.fmt.txt", new String[] {_deleteDate})); //$NON-NLS-1$
               optArgs.printHelp(null);
               return;
            }
         }
         catch (Exception e)
         {
            // A parse failure blocks the run; the stack trace is logged only in debug mode.
            _dontDoIt = true;
            logError(getLog(),getHelper().getResource("Utilities.Error.TableCleanup.parseDate.fmt.txt", new String[] {_deleteDate})); //$NON-NLS-1$
            if (isDebug())
            {
               logException(e);
            }
            optArgs.printHelp(null);
            return;
         }
      }
   }

   /**
    * Get the ResourceHelper to be used by this class.
    *
    * @return an instance of a <code>UtilResources</code> object.
    */
   private ResourceHelper getHelper()
   {
      // The UtilResources instance is created lazily on first use and cached in the inherited
      // _helper field.
      if (null == _helper)
      {
         _helper = new UtilResources();
      }
      return _helper;
   }

   /**
    * Filters each item by flow type, modification date and read-only state, logs its node tables
    * in rows of five, and unless list-only resets and saves it. Remote and application exceptions
    * are logged per item so the loop continues; any other exception ends the loop and reaches the
    * constructor.
    */
   private void evaluateFlowList(List<CIConciseInfoDO> ciConciseInfoDOList, String bcName)
   throws Exception
   {
      
      CampaignManagerInterface campMgr  = _ctxt.getCampMgr();
      FlowManagerInterface     flowMgr  = _ctxt.getFlowMgr();
      
      CIConciseInfoDO ciCDO    = null;  //Base flow obj (campaign or flow)
      
      for (CIConciseInfoDO ciConciseInfo : ciConciseInfoDOList)
      {
        ciCDO = ciConciseInfo;
        CampaignInterface ci     = null;
        FlowInterface     fi     = null;
        
        Date triggerDate =  null;
        String flowType = null;
        FolderDO folderDO = null;
        
        // The modification date is the value compared with the cutoff.
        triggerDate =  ciCDO.getDateModified(); 

        // Anything that is not a CampaignConciseInfoDO is cast to FlowConciseInfoDO here.
        if( ciCDO instanceof CampaignConciseInfoDO)
        {
           flowType = ((CampaignConciseInfoDO)ciCDO).getFlowType();
           folderDO = ((CampaignConciseInfoDO)ciCDO).getFolderDO();
        }
        else
        {
           flowType = ((FlowConciseInfoDO)ciCDO).getFlowType();   
           folderDO = ((FlowConciseInfoDO)ciCDO).getFolderDO();
        }
        
        Serializable[] flowMsgArgs = {ciCDO.getName(), folderDO.getFullPathName(), triggerDate};
        

        // Only "maFlow" items are processed; every other flow type is counted as skipped.
        if (!"maFlow".equals(flowType))
        {
           logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.skipIBFlow.fmt.txt",flowMsgArgs )); //$NON-NLS-1$
           _nbrSkipped++;
           continue; // Not for Interaction Builder CI
        }

        // before() is strict, so an item modified exactly at the cutoff is processed. Example: a
        // cutoff parsed to midnight of day D skips an item modified at 10:00 on D, but processes
        // one modified at 23:00 on the previous day.
        if (_deleteIfOlderThan.before(triggerDate))
        {
           logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.skipFlow.fmt.txt",flowMsgArgs )); //$NON-NLS-1$
           _nbrSkipped++;
           continue; // CI is too new
        }

        try
        {
           // The read-only check uses the campaign's reference data for campaigns and the flow DO
           // for flows.
           LockableDO lockableDO = null;
           if (ciCDO instanceof CampaignConciseInfoDO)
           {
              ci = campMgr.loadCampaign(_ctxt.getSID(), ciCDO.getId(), folderDO, false);
              fi = ci.getFlow();
              lockableDO = ci.getCampRefData();
           }
           else if ( ciCDO instanceof FlowConciseInfoDO)
           {
              ci = null;
              fi = flowMgr.loadFlow(_ctxt.getSID(), ciCDO.getId(), folderDO, false);
              lockableDO = fi.getFlowDO();
           }
           else
           {
              Serializable[] invalidMsgArgs = {ciCDO.getName(), ciCDO.getClass().getName()} ;
              logError(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.invaidConciseObject.fmt.txt", invalidMsgArgs)); //$NON-NLS-1$
              continue;
           }
           // A read-only item is skipped, but the finally block still closes what was loaded.
           if (lockableDO.isReadOnly())
           {
              Serializable[] readOnlyMsgArgs = {ciCDO.getName(), folderDO.getName()};
              logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.skipROFlow.fmt.txt", readOnlyMsgArgs)); //$NON-NLS-1$
              _nbrSkipped++;
              continue;
           }

           // Incremented before the tables are read, so list-only runs and items with zero tables
           // are counted too.
           _nbrCleared++;
           List<String> tableNames = fi.getNodeTableList();

           int nbrTables = 0;
           if (tableNames != null)
           {

              nbrTables = tableNames.size();
           }
           Serializable[] tableMsgArgs = {nbrTables, ciCDO.getName(), folderDO.getFullPathName(),bcName, triggerDate} ;
           logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.tableList0.fmt.txt", tableMsgArgs)); //$NON-NLS-1$

           // A five-slot buffer fills one log row. Example: 7 tables give one full row of five
           // inside the loop, then a row of two followed by three blanks.
           String[] tableNamesToPrint = { "", "", "", "", "" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
           int nbrThisRow = 0;

           if (tableNames != null)
           {
              for (String tableName : tableNames)
              {
                 tableNamesToPrint[nbrThisRow] = tableName;
                 nbrThisRow++;
                 if (nbrThisRow == 5)
                 {
                    logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.tableList1.fmt.txt", tableNamesToPrint)); //$NON-NLS-1$
                    // The slots must be blanked, or names from the previous full row would
                    // reappear in a later partial row.
                    tableNamesToPrint[0]="";   tableNamesToPrint[1]="";   tableNamesToPrint[2]="";   tableNamesToPrint[3]="";  tableNamesToPrint[4]="";        //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    nbrThisRow = 0;
                 }
              }
           }
           // When the count is an exact multiple of five, nbrThisRow is back to 0, so no blank row
           // is logged.
           if (nbrThisRow > 0 && nbrThisRow < 5)
           {
              logMessage(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.tableList1.fmt.txt", tableNamesToPrint)); //$NON-NLS-1$
           }

           // The item is modified only outside list-only mode and only when it has at least one
           // node table.
           if (!_listOnly && nbrTables > 0)
           {
              fi.resetDiagram();
              if (ci != null)
              {
                 // Suppression applies only when publishing is turned off and the reference data
                 // is a CampaignDO; updateCampRefData passes the flag on before saveCampaign runs.
                 if (!_publish && lockableDO instanceof CampaignDO)
                 {
                    CampaignDO campaignDO = (CampaignDO)lockableDO;
                    campaignDO.setSuppressPublishOnSave(true);
                    ci.updateCampRefData(campaignDO);
                 }
                 ci.saveCampaign();
              }
              else if (fi != null)
              {
                 fi.saveFlow();
              }
           }
        }
        catch (RemoteException re)
        {
           logError(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.remoteException.txt")); //$NON-NLS-1$
           logException(getLog(), re);
        }
        catch (ApplicationException ue)
        {
           logError(getLog(),getHelper().getResource("Utilities.LogMessage.TableCleanup.applicationException.txt")); //$NON-NLS-1$
           logException(getLog(), ue);
        }  
        finally
        {
           // A loaded campaign is closed through closeCampaign even though fi also holds its flow;
           // closeFlow is used only when no campaign was loaded. This also runs on the read-only
           // continue path.
           if (ci != null)
           {
              ci.closeCampaign();
           }
           else if (fi != null)
           {
              fi.closeFlow();
           }
        }
      }
   }

   /**
    * Returns the logger given to the constructor, which is set before parseArgs first calls this
    * method.
    */
   protected Log getLog()
   {
      return _myLogger;
   }
   
   /**
    * Reads the inherited _debug flag, so the value is meaningful only after super.parseArgs has
    * run.
    */
   private boolean isDebug()
   {
      return _debug;
   }
}
