/*
 * Flags flows that may be corrupted. When the calcitems option is set, a flow with node table
 * stats is flagged if it has more than one calculated data item and was last modified inside a
 * fixed date window. The class overrides hooks of ConcurrentExecutionBase: parseArgs reads the
 * options, createInitialContext connects, and getBusinessContexts and getCampsAndFlows choose what
 * to scan. executeOnFlow then checks each flow and processingComplete logs every flagged flow
 * again. Flagged messages go into one static list, and adds to it are synchronized on that list.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.util.ConcurrentExecutionBase;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.GetOpt;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * FindPotentialCorruptedAssets attempts to identify flows which might be
 * corrupted, based on their calculated data items and last modification date.
 *  
 */
public class FindPotentialCorruptedAssets extends ConcurrentExecutionBase
{
   /**
    * These option numbers are registered with GetOpt in parseArgs and matched in its switch; the
    * negative cases -1, -2 and -3 there handle userid, password and debug verbosity.
    */
   private static final int OPT_TRIGGER=1; 
   private static final int OPT_BCNAME=2;
   private static final int OPT_STATS=3;
   private static final int OPT_CONCURRENT=4;
   private static final int OPT_CALCASSETS=5;
   
   public static final String TRIGGER_ARG="findcorruptassets";
   
   private static final Date CI_STARTDATE;
   private static final Date CI_STOPDATE;
   
   /**
    * Shared by every instance and thread; executeOnFlow adds to it under a lock on the list
    * itself, and processingComplete reads it back.
    */
   private static final List<String> _potentialCorruptedAssets=new ArrayList<String>();
   
   private String _userid = null;
   private String _password = null;
   private String _bcName = null;
   private boolean _dumpExtraStats = false;
   private boolean _calcItems = false;
   private boolean _restrictToSelectionResources = false;
   
   private UtilResources    _helper = null;
   
   // Fixed window of last modification dates for flows to report.
   static
   {
   	  // The Locale.US DEFAULT date style parses month-name text, and any ParseException is
   	  // rethrown unchecked because both static finals must be assigned for the class to load.
   	  try {
		CI_STARTDATE = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse("Jan 27, 2010");
		CI_STOPDATE = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse("Feb 11, 2010");
	} catch (ParseException e) {
		throw new RuntimeException(e);
	} // try ... catch
   } // static
	
   @Override
   protected List<BusinessContextDO> getBusinessContexts(ExecutionContext ctxt)
         throws Exception
   {
      List<BusinessContextDO> bcList = null;
      // With no -bcname every business context from the base class is scanned; otherwise the
      // context is switched to the named one first, so the user's current context returned below
      // is that one.
      if(null == _bcName)
      {
         bcList = super.getBusinessContexts(ctxt);
      }
      else
      {
         ctxt.switchBusinessContextByName(_bcName);
         bcList = new ArrayList<BusinessContextDO>(1);
         bcList.add(ctxt.getUser().getBusinessContext());
      } // if ... else
      return bcList;
   } // getBusinessContexts

   /**
    * This method gets all the CIs in a BC of the requested types using the provided
    * execution context.  
    * @param ctxt
    * @param bcdo
    * @return
    * @throws Exception
    */
   @Override
   protected List<CIConciseInfoDO> getCampsAndFlows(ExecutionContext ctxt, BusinessContextDO bcdo)
         throws Exception
   {
      List<CIConciseInfoDO> rv = super.getCampsAndFlows(ctxt, bcdo);
      // Filtering happens only with calcitems; Iterator.remove deletes entries during the loop, so
      // rv must be a modifiable list.
      if((null != rv) && _restrictToSelectionResources)
      {
         Iterator<CIConciseInfoDO> iter = rv.iterator();
         while(iter.hasNext())
         {
            CIConciseInfoDO ldo = iter.next();
            if(ldo instanceof CampaignConciseInfoDO)
            {
               CampaignConciseInfoDO cdo = (CampaignConciseInfoDO)ldo;
               // Campaigns and flows are kept only when their flow type is exactly "maFlow"; any
               // other kind of item is dropped.
               if(!"maFlow".equals(cdo.getFlowType()))
               {
                  iter.remove();
               }
            }
            else if (ldo instanceof FlowConciseInfoDO)
            {
            	FlowConciseInfoDO fdo = (FlowConciseInfoDO)ldo;
            	if(!"maFlow".equals(fdo.getFlowType()))
            	{
            		iter.remove();
            	}
         
            }
            else
            {
               iter.remove();
            }
         } // while
      }
      return rv;
   } // getCampsAndFlows
   
	@Override
   protected void parseArgs(String[] args) throws Exception
   {
		GetOpt opts = buildDefaultOptions(getHelper(), 
				getHelper().getResource("Utilities.help.findalltables.txt"), false);
		
		opts.addOption(OPT_TRIGGER, TRIGGER_ARG, false, false, 
				         getHelper().getResource("Utilities.help.triggerarg.txt"));
		opts.addOption(OPT_BCNAME, "-bcname", true, true, 
				         getHelper().getResource("Utilities.help.bcname.txt"));
		opts.addOption(OPT_STATS, "stats", false, false, 
				         getHelper().getResource("Utilities.help.stats.txt"));
		opts.addOption(OPT_CONCURRENT, "clevel", true, true,			
		         getHelper().getResource("Utilities.help.concurrent.bybusinesscontext.txt"));
		opts.addOption(OPT_CALCASSETS, "calcitems", false, false,			
		         getHelper().getResource("Utilities.help.calcitems.txt"));
		
		// Bad or missing required options end the run here, before any values are read.
		opts.parseArgsExitOnFail(args);
		
		try
		{			
			GetOpt.Argument a = opts.getNextOption();
						
			while(null != a)
			{
			   switch (a.getOptionNum())
			   {
			   case -3: // debug verbosity
			     setDebugVerbosity(a.getParameter());
			     break;
			      
				case -1: // userid
					_userid = a.getParameter();
				    break;
				    
				case -2: // password
					_password = a.getParameter();
				    break;
				    
				case OPT_BCNAME:
					_bcName = a.getParameter();
					break;
					
				case OPT_STATS:
					// This is a toggle rather than a set, so passing "stats" twice leaves extra
					// stats off.
					_dumpExtraStats = !_dumpExtraStats;
				   break;
				
				case OPT_CONCURRENT:
				   // A non-numeric clevel throws NumberFormatException, which the catch below
				   // turns into printed help before rethrowing it.
				   setConcurrencyLevel(Integer.parseInt(a.getParameter()));
				   break;
				   
				case OPT_CALCASSETS:
				   _calcItems = true;
				   // calcitems both enables the check in executeOnFlow and limits the scan to
				   // maFlow items.
				   _restrictToSelectionResources = true;
				   break;
				} // switch 
				a = opts.getNextOption();
			} // while
		}
		catch(Exception e)
		{			
			opts.printHelp(e);
			throw e;
		} // try .. catch	
   } // parseArgs
	
   private UtilResources getHelper()
   {
   	if(null == _helper)
   	{
   		_helper = new UtilResources();
   	} // if
   	return _helper;
   } // getHelper
	
	protected void executeOnFlow(ExecutionContext ctxt, FlowInterface fi, LockableDO ldo) throws Exception
	{
		// get the list of node tables of the flow
		List<MATableStats> tables = fi.getNodeTableStats();
		// A flow without node table stats is skipped before the calculated item check, even though
		// that check does not use the tables.
		if(null == tables)
		{
		   return;  // nothing to check
		} // if
		if(_calcItems)
		{
			List calcItems = fi.getFlowDO().getCalculatedDataItemList();
			
			// these may be corrupted if 
			//   1) there's more than one calcitem
			//   2) it was last modified within the date window
			if(null != calcItems && calcItems.size() > 1 &&
				CI_STARTDATE.compareTo(fi.getFlowDO().getLastModDate()) <= 0 &&
				CI_STOPDATE.compareTo(fi.getFlowDO().getLastModDate()) >= 0)
			{
				StringBuilder problemPath = new StringBuilder(1024);
				problemPath.append("Potential Problem Asset: ");
			    appendPathTo(problemPath, ctxt, fi.getFlowDO().getFolder(), fi.getFlowName());
			    String message = problemPath.toString();
			    // Other flows may be checked at the same time, so the add to the shared list is
			    // locked.
			    synchronized(_potentialCorruptedAssets)
			    {
			       _potentialCorruptedAssets.add(message);
			    } // synchronized
			    logInfo(1, message);
			} // if			
		} // if		
	} // executeOnFlow
	
	@Override
	protected void processingComplete() throws Exception 
	{
		logInfo(getHelper().getResource("Utilities.common.complete.txt"));
		
		// Repeats each flagged path after the completion message, so all findings appear together
		// at the end of the log.
		Iterator<String> iter = _potentialCorruptedAssets.iterator();
		while(iter.hasNext())
		{
			String s = iter.next();
			logInfo(1, s);
		} // while		
	}

	protected String createUserReadableText(LockableDO ldo)
	{
		// For example, an item with id A1 and name Q3 is shown as "A1/Q3".
		return ldo.getId() + "/" + ldo.getName();
	}

	public static String getMATableLibref(BusinessContextDO bcdo) 
	{
		// Returns an empty string rather than null when either the context or its libref is
		// missing.
		return (null == bcdo || null == bcdo.getMatablesLibref()) ? "" : bcdo.getMatablesLibref();
	}

	@Override
	protected ExecutionContext createInitialContext() throws Exception
	{
		try
		{
			logInfo(getHelper().getResource("Utilities.Connection.inprogress.txt"));
			ExecutionContext ctxt = new ExecutionContext();
			ctxt.connect(_userid, _password);
			logInfo(getHelper().getResource("Utilities.Connection.ok.txt"));
			return ctxt;
		}
		catch(Exception e)
		{
		   // The failure is logged and then rethrown, so the caller still sees the original
		   // exception.
		   logError(getHelper().getResource("Utilities.Connection.failed.txt"));
		   throw e;
		} // try .. catch
	} // createInitialContext
} // FindPotentialCorruptedAssets
