/*
 * Walks business contexts and their marketing-automation flows and reports, for each table name a
 * flow uses, which campaigns or flows use it. It fills the hooks of ConcurrentExecutionBase:
 * parseArgs reads the options, createInitialContext connects, getBusinessContexts and
 * getCampsAndFlows narrow the work, executeOnFlow records tables, and processingComplete logs the
 * result. executeOnFlow locks the shared map and each list inside it, so it can be called from
 * several threads at once. processingComplete reads the map without locking, so it must run only
 * after every executeOnFlow call has finished.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.util.ConcurrentExecutionBase;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.GetOpt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableFinder extends ConcurrentExecutionBase
{
    private static final int OPT_TRIGGER = 1;
    private static final int OPT_BCNAME = 2;
    private static final int OPT_BCBYMATABLES = 3;
    private static final int OPT_STATS = 4;
    private static final int OPT_CONCURRENT = 5;
    
    public static final String TRIGGER_ARG = "findalltables";
    
    private String _userid = null;
    private String _password = null;
    private String _bcName = null;
    private boolean _allBCsRelatedByMATables = false;
    private boolean _dumpExtraStats = false;
      
    
    private UtilResources       _helper = null;  
    /**
     * Upper-cased table name to the campaigns and flows whose node table lists contain it; filled
     * by executeOnFlow and read by processingComplete.
     */
    private Map<String,List<LockableDO>> _owningByTableName= new HashMap<String,List<LockableDO>>();
    

 
    @Override
    protected List<BusinessContextDO> getBusinessContexts(ExecutionContext ctxt) throws Exception
    {
        List<BusinessContextDO> bcList = null;
        // A named context with no library grouping is resolved by switching the context to that
        // name and returning only the user's current business context.
        if (null != _bcName && !_allBCsRelatedByMATables)
        {
            ctxt.switchBusinessContextByName(_bcName);
            bcList = new ArrayList<BusinessContextDO>(1);
            bcList.add(ctxt.getUser().getBusinessContext());
        }
        else
        {
            // Otherwise the full list comes from the base class; with no -bcname it is returned
            // unfiltered.
            bcList = super.getBusinessContexts(ctxt);
            if (null != bcList && null != _bcName)
            {
                Map<String,List<BusinessContextDO>> _bcsByMATables = new HashMap<String,List<BusinessContextDO>>();
                BusinessContextDO target = null;
                // Starts as "", the libref of no context, until the named context is found.
                String targetLibref = getMATableLibref(null); 
                for (BusinessContextDO bcdo : bcList)
                {
                    if (_bcName.equals(bcdo.getName()))
                    {
                        target = bcdo;
                        targetLibref = getMATableLibref(target);
                        if (!_allBCsRelatedByMATables)
                        {
                            break;
                        }
                    }
                    
                    if (_allBCsRelatedByMATables)
                    {
                        String currentLibref = getMATableLibref(bcdo); 
                        // Before the target is found every context is grouped by its libref;
                        // afterwards only contexts sharing the target's libref are added. For
                        // A(X), B(Y), T(X, target), C(X), D(Y) the result is the X list [A, T, C].
                        if (null == target || targetLibref.equals(currentLibref))
                        {
                            List<BusinessContextDO> l = _bcsByMATables.get(currentLibref);
                            if (null == l)
                            {
                                l = new ArrayList<BusinessContextDO>();
                                _bcsByMATables.put(currentLibref, l);
                            }
                            l.add(bcdo);
                        }
                    }
                }
                // The target always adds itself to the group under its own libref, so the lookup
                // below cannot return null when target is set.
                if (null != target)
                {
                    if (_allBCsRelatedByMATables)
                    {
                        bcList = _bcsByMATables.get(targetLibref);
                    }
                    else
                    {
                        bcList = new ArrayList<BusinessContextDO>(1);
                        bcList.add(target);
                    }
                }
                else
                {
                    // A -bcname that matches no context yields an empty list, so no work is done.
                    bcList = new ArrayList<BusinessContextDO>(0);
                }
            }
        }
        return bcList;
    }

    @Override
    protected List<CIConciseInfoDO> getCampsAndFlows(ExecutionContext ctxt, BusinessContextDO bcdo) throws Exception
    {
        // The base list is filtered in place through its iterator, so it must be modifiable.
        List<CIConciseInfoDO> rv = super.getCampsAndFlows(ctxt, bcdo); 
        if (null != rv)
        {
            Iterator<CIConciseInfoDO> iter = rv.iterator();
            while (iter.hasNext())
            {
                CIConciseInfoDO ldo = iter.next();
                if (ldo instanceof CampaignConciseInfoDO)
                {
                    CampaignConciseInfoDO cdo = (CampaignConciseInfoDO)ldo;
                    // Only campaigns and flows whose flow type is "maFlow" are kept; any other
                    // kind of entry is always removed.
                    if (!"maFlow".equals(cdo.getFlowType()))
                    {
                        iter.remove();
                    }
                }
                else if (ldo instanceof FlowConciseInfoDO)
                {
                    FlowConciseInfoDO fdo = (FlowConciseInfoDO)ldo;
                    if (!"maFlow".equals(fdo.getFlowType()))
                    {
                        iter.remove();
                    }
                }
                else
                {
                    iter.remove();
                }
            }
        }
        return rv;
    }

    
    @Override
    protected void parseArgs(String[] args) throws Exception
    {
        // The default options read below as -1, -2 and -3 (user id, password and debug) come from
        // buildDefaultOptions.
        GetOpt opts = buildDefaultOptions(getHelper(), 
                                          getHelper().getResource("Utilities.help.findalltables.txt"),
                                          false);

        opts.addOption(OPT_TRIGGER,       "findalltables",                false, false, getHelper().getResource("Utilities.help.triggerarg.txt"));
        opts.addOption(OPT_BCNAME,        "-bcname",                      true, true,   getHelper().getResource("Utilities.help.bcname.txt"));
        opts.addOption(OPT_BCBYMATABLES,  "bcbymatables",                 false, false, getHelper().getResource("Utilities.help.bc_by_matables.txt"));
        opts.addOption(OPT_STATS,         "stats",                        false, false, getHelper().getResource("Utilities.help.stats.txt"));
        opts.addOption(OPT_CONCURRENT,    "clevel",                       true, true,   getHelper().getResource("Utilities.help.concurrent.bycampaign.txt")); 



        opts.parseArgsExitOnFail(args);
        try
        {
            for (GetOpt.Argument a = opts.getNextOption(); null != a; a = opts.getNextOption())
            {
                switch (a.getOptionNum())
                {
                    case -1: // default user id option
                        _userid = a.getParameter();
                        break;
                    case -2: // default password option
                        _password = a.getParameter();
                        break;
    
                    case OPT_BCNAME:
                        _bcName = a.getParameter();
                        break;
    
                    case OPT_BCBYMATABLES:
                        // This flag and -stats toggle, so passing one twice turns it back off.
                        _allBCsRelatedByMATables = !_allBCsRelatedByMATables;
                        break;
    
                    case -3: // default debug option
                        setDebugVerbosity(a.getParameter());
                        break;

                    case OPT_STATS:
                        _dumpExtraStats = !_dumpExtraStats;
                        break;

                    case OPT_CONCURRENT:
                        //
                        // Use parseInt. If its blown up here, it will be a usage exception anyhow.
                        //
                        setConcurrencyLevel(Integer.parseInt(a.getParameter()));
                        break;
                        
                    default:
                        //
                        // Only the trigger.
                        //
                        break;
                }
            }        
        }
        catch (Exception e)
        {
            // Help is printed for any failure while reading options, and the exception still
            // propagates to the caller.
            opts.printHelp(e);
            throw e;
        }
    }


    private UtilResources getHelper()
    {
        if (null == _helper)
        {
            _helper = new UtilResources();
        }
        return _helper;
    }

    protected void executeOnFlow(ExecutionContext ctxt, FlowInterface fi, LockableDO ldo) throws Exception
    {
        // A null table list records nothing for this flow.
        List<String> tables = fi.getNodeTableList();
        if (null != tables)
        {
            for (String tbl : tables)
            {
                // Upper-casing merges names that differ only in case, so "orders" and "ORDERS"
                // share one list.
                tbl = tbl.toUpperCase();
                List<LockableDO> owningList = null;
                // The map lock covers only lookup and creation, so two threads cannot each create
                // a list for the same table.
                synchronized (_owningByTableName)
                {
                    owningList = _owningByTableName.get(tbl);
                    if (null == owningList)
                    {
                        owningList = new ArrayList<LockableDO>();
                        _owningByTableName.put(tbl, owningList);
                    }
                }
                // Adding takes the list's own lock so threads recording different tables do not
                // wait on the map; duplicates are kept, so a flow naming a table twice is listed
                // twice.
                synchronized (owningList)
                {
                    owningList.add(ldo);
                }
            }
        }
    }
    
    @Override
    protected void processingComplete() throws Exception
    {
        // Each table gives one log line such as "ORDERS [12/Spring, 40/Renewal]"; tables come out
        // in HashMap order, which is unspecified.
        Utilities.logMessage(getHelper().getResource("Utilities.common.complete.txt"));
        
        StringBuilder builder = new StringBuilder(1024);
        for (Map.Entry<String,List<LockableDO>> entry : _owningByTableName.entrySet())
        {
            builder.append(entry.getKey());
            builder.append(" [");
            boolean first = true;
            for (LockableDO ldo : entry.getValue())
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    builder.append(", ");                    
                }
                builder.append(createUserReadableText(ldo));
            }
            builder.append(']');
            Utilities.logMessage(builder.toString());
            // The builder is cleared after each line so it can be reused for the next table.
            builder.setLength(0);
        }
    }
    
    protected String createUserReadableText(LockableDO ldo)
    {
        // Entries show as id/name, for example "12/Spring".
        return ldo.getId() + "/" + ldo.getName();
    }
    
    public static String getMATableLibref(BusinessContextDO bcdo)
    {
        // Returns "" when the context or its libref is null, so comparisons and map keys never see
        // null and contexts without a libref group together.
        String rv = "";
        if (null != bcdo && null != bcdo.getMatablesLibref())
        {
            rv = bcdo.getMatablesLibref();
        }
        return rv;
    }
    
    @Override
    protected ExecutionContext createInitialContext() throws Exception
    {
        ExecutionContext ctxt = null;
        try
        {
            // The connection uses the user id and password from parseArgs; a failure logs an error
            // message and is rethrown.
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt"));
            
            ctxt = new ExecutionContext();
            ctxt.connect(_userid, _password); 
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));
        }
        catch (Exception e)
        {
            
            Utilities.logError(getHelper().getResource("Utilities.Connection.failed.txt"));
            throw e;
        }
        return ctxt;
    }
}
