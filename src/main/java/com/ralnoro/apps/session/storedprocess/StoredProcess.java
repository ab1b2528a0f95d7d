/*
 * Wraps a remote stored process handle for local use. It copies the name and description once when
 * built and forwards run, result and parameter requests to the inherited _delegate. Instances come
 * from getInstance, which turns a RemoteException from the initial lookups into NetworkException.
 * Remote failures in run, getResults and getParameters surface as StoredProcessException.
 * Protected helpers rebuild a parameter's constraint from its default values and match names
 * against the multi-value and server-list name arrays of StoredProcessParameter.
 */
package com.ralnoro.apps.session.storedprocess;

import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.process.Task;
import com.ralnoro.apps.session.process.TaskResults;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class encapsulating a SAS stored process task
 */
public class StoredProcess
    extends Task
    implements Serializable
{
    static final long serialVersionUID = 1L;
    
    /** destination project parameter value to indicate that listing output
        should *always* be routed to a project. */
    public static final int PROJECT_ALL = 0;

    /** destination project parameter value to indicate that listing output
        shall *optionally* be routed to a project. */
    public static final int PROJECT_OPTIONAL = 1;

    /**
     * Shared by all instances and used only at FINE level, before rethrowing remote failures.
     */
    protected static Logger _logger =
        Logger.getLogger(StoredProcess.class.getName());
    
    //
    // static methods
    //

    public static StoredProcess getInstance(RemoteSession session,
            RemoteStoredProcess delegateStoredProcess)
        throws PlatformException
    {
        try
        {
            // The constructor makes two remote calls, so RemoteException can arise here.
            return new StoredProcess(session, delegateStoredProcess);
        }
        catch (RemoteException e)
        {
            throw new NetworkException(e);
        }
    }
    
    //
    // fields
    //

    String _name;
    String _description;

    //
    // ctor
    //

    private StoredProcess() { }

    private StoredProcess(
            RemoteSession remoteSession,
            RemoteStoredProcess delegateStoredProcess)
        throws RemoteException
    {
        super(remoteSession, delegateStoredProcess);
        
        // Fetched once and cached, so later changes on the remote side do not reach getName or
        // getDescription.
        _name = delegateStoredProcess.getName();
        _description = delegateStoredProcess.getDescription();
    }
    
    //
    // methods
    //

    public boolean run(Map parameters, boolean waitForResults)
        throws StoredProcessException
    {
        try
        {
            return _delegate.run(_remoteSession,
                    parameters, waitForResults);
        }
        catch (RemoteException e)
        {
            // Logged at FINE, then rethrown wrapped, with the RemoteException as cause.
            _logger.log(Level.FINE, e.getMessage(), e);
            throw new StoredProcessException(e);
        }
    }
    
    public TaskResults getResults()
        throws StoredProcessException
    {
        StoredProcessResults results = null;
        
        try
        {
            // The cast expects the delegate to return stored-process results. Any other type
            // raises ClassCastException, which neither catch block handles.
            RemoteStoredProcessResults remoteResults =
                (RemoteStoredProcessResults) _delegate.getResults();
            // getInstance may throw PlatformException. Both it and RemoteException become
            // StoredProcessException, with the original as cause.
            results = StoredProcessResults.getInstance(_remoteSession,
                    remoteResults);
        }
        catch (PlatformException e)
        {
            _logger.log(Level.FINE, e.getMessage(), e);
            throw new StoredProcessException(e);
        }
        catch (RemoteException e)
        {
            _logger.log(Level.FINE, e.getMessage(), e);
            throw new StoredProcessException(e);
        }
        
        return results;
    }
    
    //
    // accessors
    //

    public String getName()
    {
        return _name;
    }
    
    public String getDescription()
    {
        return _description;
    }
    
    public StoredProcessParameter[] getParameters(Locale locale)
        throws StoredProcessException
    {
        StoredProcessParameter[] parameters = null;
        
        // A null locale falls back to the JVM default, so the remote call always gets a locale.
        if (locale == null)
            locale = Locale.getDefault();
        
        try
        {
            parameters =
                ((RemoteStoredProcess) _delegate).getParameters(locale);
        }
        catch (RemoteException e)
        {
            // Unlike run and getResults, this path rethrows without logging.
            throw new StoredProcessException(e);
        }
        
        return parameters;
    }

    //
    // protected methods
    //

    protected void setMultiDefaultValue(StoredProcessParameter p, String value)
    {
        // Splits on the space character only. Runs of spaces yield no empty tokens, and tabs stay
        // inside tokens. For example, "A  B C" gives [A, B, C].
        StringTokenizer st = new StringTokenizer(value, " ");
        List l = new ArrayList();
        while (st.hasMoreTokens())
        {
            l.add(st.nextToken());
        }
        setMultiDefaultValue(p, (String[]) l.toArray(new String[l.size()]));
    }

    protected void setMultiDefaultValue(StoredProcessParameter p, String[] values)
    {
        List l = new ArrayList();
        // A null array is treated like an empty one.
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                l.add(values[i]);
            }
        }

        boolean singleSelection = false;
        boolean additionalValueAllowed = false;
        // Defaults allow at least one pick and at most one pick per default value. With no values,
        // both end up 0.
        int minSelectionsAllowed = 1;
        int maxSelectionsAllowed = l.size();
        if (maxSelectionsAllowed < minSelectionsAllowed)
        {
            minSelectionsAllowed = maxSelectionsAllowed;
        }
        int minStringLength = 0;
        int maxStringLength = 0;

        // Settings from an existing constraint replace these defaults. The two type checks are
        // independent, so a constraint matching both supplies both the selection and the length
        // settings.
        ParameterConstraint pc = p.getConstraint();
        if (pc != null)
        {
            if (pc instanceof StandardParameterConstraint)
            {
                StandardParameterConstraint spc =
                    (StandardParameterConstraint) pc;
                singleSelection = spc.isSingleSelection();
                additionalValueAllowed = spc.isAdditionalValueAllowed();
                minSelectionsAllowed = spc.getMinSelectionsAllowed();
                maxSelectionsAllowed = spc.getMaxSelectionsAllowed();
            }

            if (pc instanceof StringParameterConstraint)
            {
                StringParameterConstraint spc =
                    (StringParameterConstraint) pc;
                minStringLength = spc.getMinStringLength();
                maxStringLength = spc.getMaxStringLength();
            }
        }

        // Clamp the selection bounds to the number of default values.
        if (maxSelectionsAllowed > l.size())
        {
            maxSelectionsAllowed = l.size();
        }
        // Keeps min no greater than max after clamping. For example, min=2, max=5 with one default
        // value ends as 1 and 1, and with no values as 0 and 0.
        if (maxSelectionsAllowed < minSelectionsAllowed)
        {
            minSelectionsAllowed = maxSelectionsAllowed;
        }
        
        // Any earlier constraint is replaced, and its value list is dropped in favour of the
        // default values.
        pc = new StringParameterConstraint(l, singleSelection, additionalValueAllowed,
                minSelectionsAllowed, maxSelectionsAllowed, minStringLength, maxStringLength);
        p.setConstraint(pc);

        // A parameter's default and current value are set only when there is exactly one default
        // value. With several or none, they are left as they were.
        if (l.size() == 1)
        {
            p.setDefaultValue(l.get(0));
            p.setValue(l.get(0));
        }
    }

    protected boolean isMultiValue(String name)
    {
        boolean b = false;
        // Linear scan with an exact, case-sensitive match; a null name gives false.
        for (int i = 0; i < StoredProcessParameter.MULTI_VALUE_PARAMS.length;
                i++)
        {
            if (StoredProcessParameter.MULTI_VALUE_PARAMS[i].equals(name))
            {
                b = true;
                break;
            }
        }
        return b;
    }

    protected boolean isServerList(String name)
    {
        boolean b = false;
        // Same exact-match scan as isMultiValue, over the server-list names.
        for (int i = 0; i < StoredProcessParameter.SERVER_LISTS_PARAMS.length;
        i++)
        {
            if (StoredProcessParameter.SERVER_LISTS_PARAMS[i].equals(name))
            {
                b = true;
                break;
            }
        }
        return b;
    }
}
