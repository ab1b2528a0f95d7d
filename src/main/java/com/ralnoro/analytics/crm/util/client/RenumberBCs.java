/*
 * Renumbers business context codes so that each code at or above the number of contexts gets the
 * smallest free code from 1 upward, and logs the resulting plan. The constructor connects, wraps
 * every context in a BCHolder, assigns new numbers in two passes using nextAvailable and isUsed,
 * and sorts by new number. It then logs the mapping, then loads, checks and possibly saves each
 * context whose code changes.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * RenumberBCs
 * 
 * Reassigns business context codes that are not below the number of
 * business contexts. The new codes are only saved when -save is given.
 */
public class RenumberBCs extends Utilities
{
    /**
     * Pairs a context with its original code and a planned code, where -1 marks not yet assigned;
     * natural order is ascending by planned code.
     */
    public class BCHolder implements Comparable
    {
        private BusinessContextDO _bcdo;
        private int _oldNumber;
        private int _newNumber = -1;

        BCHolder(BusinessContextDO bc)
        {
            _bcdo = bc;
            _oldNumber = bc.getCode();
        }

        void setNewNumber(int n)
        {
            _newNumber = n;
        }

        public String toString()
        {
            return _bcdo.getName() + " (" + _oldNumber + "=" + _newNumber + ")";
        }

        public int getOldNumber()
        {
            return _oldNumber;
        }

        public int getNewNumber()
        {
            return _newNumber;
        }

        public int compareTo(Object o)
        {
            BCHolder bch = (BCHolder) o;
            return _newNumber - bch.getNewNumber();
        }

        public BusinessContextDO getFullContext()
        {
            return _bcdo;
        }
    }

    private boolean reallySave = false;

    public RenumberBCs(String[] args)
    {
        // Failures after argument parsing are caught and logged below, so they do not reach the
        // caller.
        parseArgs(args);
        Connection conn = null;
        try
        {
            conn = new Connection();
            _user = conn.makeAppServerConnection(this, _userid, _password, 3);
            BusinessContextInterface bcInterface = BusinessContextFactory.getInstance().getBusinessContextImpl(_user);

            List<BCHolder> holderList = new ArrayList<BCHolder>();

            List<BusinessContextDO> bcList = bcInterface.getAll(_user.getSessionId());
            for (BusinessContextDO bc : bcList)
            {
                holderList.add(new BCHolder(bc));
            }
            // The context count is the bound: codes below it are kept unchanged.
            int maxCode = holderList.size();
            Object[] formatObj =
            {
                new Integer(maxCode), _user.getUserId()
            };
            logMessage(_helper.getResource("Utilities.RenumberBCs.countBCs.fmt.txt", formatObj));
            for (BCHolder bc : holderList)
            {
                // Kept codes are assigned first so they are already taken before any free code is
                // handed out.
                if (bc.getOldNumber() < maxCode)
                {
                    bc.setNewNumber(bc.getOldNumber());
                }
            }
            for (BCHolder bc : holderList)
            {
                // With three contexts coded 0, 5 and 7, code 0 is kept, then 5 gets 1 and 7 gets
                // 2, since nextAvailable sees only codes assigned so far; if no code from 1 to 99
                // is free, the old code stays.
                if (bc.getNewNumber() == -1)
                {
                    int next = nextAvailable(holderList);
                    bc.setNewNumber(next == -1 ? bc.getOldNumber() : next);
                }
            }
            // Sorting by planned code orders both the report and the save pass.
            Collections.sort(holderList);
            // Only reports the plan; nothing is loaded or changed in this loop.
            for (BCHolder bc : holderList)
            {
                if (bc.getOldNumber() == bc.getNewNumber())
                {
                    logMessage(_helper.getResource("Utilities.RenumberBCs.sameCode.fmt.txt", new Object[]
                    { bc.getFullContext().getName(), new Integer(bc.getOldNumber()) }));
                }
                else
                {
                    logMessage(_helper.getResource("Utilities.RenumberBCs.newCode.fmt.txt", new Object[]
                    { new Integer(bc.getOldNumber()), new Integer(bc.getNewNumber()) }));
                }
            }
            logMessage(_helper.getResource("Utilities.RenumberBCs.header1.txt"));
            for (BCHolder bc : holderList)
            {
                BusinessContextDO full = bc.getFullContext();
                // Contexts whose code does not change are only logged and never loaded.
                if (bc.getOldNumber() == bc.getNewNumber())
                {
                    logMessage(_helper.getResource("Utilities.RenumberBCs.sameCode.fmt.txt", new Object[]
                    { bc.getFullContext().getName(), new Integer(bc.getOldNumber()) }));
                }
                else
                {
                    try
                    {
                        try
                        {
                            // The full bundle is loaded by name so its code can be set and saved;
                            // a read-only context is reported with the user id and left unchanged.
                            BusinessContextBundleDO bundle = bcInterface.load(_user.getSessionId(), full.getName(), false);
                            if (bundle.getBusinessContext().isReadOnly())
                            {
                                logMessage(_helper.getResource("Utilities.RenumberBCs.readonly.fmt.txt", new Object[]
                                { _user.getUserId(), bc.getFullContext().getName() }));
                            }
                            else
                            {
                                logMessage(_helper.getResource("Utilities.RenumberBCs.newCode.fmt.txt", new Object[]
                                { new Integer(bc.getOldNumber()), new Integer(bc.getNewNumber()) }));
                                // Without -save the change is logged, but setCode and save are not
                                // called.
                                if (reallySave)
                                {
                                    bundle.getBusinessContext().setCode(bc.getNewNumber());
                                    bcInterface.save(_user.getSessionId(), bundle);
                                }
                            }
                        }
                        finally
                        {
                            // Load or save errors are only logged, and the loop goes on with the
                            // next context.
                            bcInterface.release(_user.getSessionId(), full);
                        }
                    }
                    catch (Exception e)
                    {
                        // Reports the context name and the exception message, then continues with
                        // the next context.
                        logMessage(_helper.getResource("Utilities.RenumberBCs.errorChanging.fmt.txt", new Object[]
                        { bc.getFullContext().getName(), e.getMessage() }));
                    }
                }
            }
        }
        catch (Exception e)
        {
            logException(e);
        }
        finally
        {
            // Closes only when a connection object was built and is still connected.
            if (null != conn && conn.isConnected())
            {
                conn.closeAppServerConnection(_user);
            }
        }
    }

    /**
     * Returns the smallest code from 1 to 99 that no holder has been assigned, or -1 when all are
     * taken; 0 is never offered.
     */
    private int nextAvailable(List holderList)
    {
        int result = -1;
        for (int i = 1; result == -1 && i < 100; i++)
        {
            if (!isUsed(holderList, i))
            {
                result = i;
            }
        }
        return result;
    }

    /**
     * Only planned codes are compared, so unassigned holders (-1) and old codes not yet kept never
     * block a number.
     */
    private boolean isUsed(List holderList, int n)
    {
        boolean result = false;
        for (Iterator it = holderList.iterator(); !result && it.hasNext();)
        {
            BCHolder bc = (BCHolder) it.next();
            if (bc.getNewNumber() == n)
            {
                result = true;
            }
        }
        return result;
    }

    protected void parseArgs(String[] args)
    {
        super.parseArgs(args);
        String arg;
        for (int i = 0; i < args.length; i++)
        {
            arg = args[i];
            // Matched case-insensitively; the whole array has already been passed to
            // super.parseArgs.
            if (arg.toLowerCase().equals("-save"))
            {
                reallySave = true;
            }
        }
    }

}
