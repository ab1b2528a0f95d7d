package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DiagnosticStringDO;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//****************************************************************************
public class BCDiagnostics extends Utilities implements MAUtility
//****************************************************************************
{
    public static final String triggerArg      = "-diagnose";

    /**
     * Both lists stay null until a -diagnose value is parsed, and null on both selects the
     * all-contexts run.
     */
    private List                              _businessContexts   = null;
    private List                              _informationMaps    = null;
    private boolean                           _dumpXML            = false;

	private DataPatternManagerInterface       _dpMgr              = null;

    public int execute(String[] args)
    //************************************
    
    {
	// Parse the argument list
	parseArgs(args);

	Connection conn = null;
	try
	{
	    conn  = new Connection();
	    // The user returned here is kept in _user, which the finally block passes back when
	    // closing the connection.
	    _user = conn.makeAppServerConnection(this, _userid, _password, 3);
	    logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

		// Acquire the Business Interface
		_dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		if (null == _dpMgr)
		    throw new Exception("Unable to acquire DataPatternManager");
            // initLists creates both lists together, so once any value is given this test fails
            // and both loops below run, one possibly over an empty list.
            if ((null == _businessContexts) && (null == _informationMaps))
	    {
		logMessage("Processing all business contexts..");
		display (_dpMgr.diagnoseInformationMap (conn.getSID(), null, true, _dumpXML));
	    }
	    else
	    {
	    if (null != _businessContexts)
	    {
		Iterator iter = _businessContexts.iterator();
		while (iter.hasNext())
		{
		    // Business contexts pass true as the third argument and information maps false; the
		    // SID comes from the open connection.
		    display (_dpMgr.diagnoseInformationMap (conn.getSID(), (String)iter.next(), true, _dumpXML));
		}
	    }

	    if (null != _informationMaps)
	    {
		Iterator iter = _informationMaps.iterator();
		while (iter.hasNext())
		{
		    String imap = (String)iter.next();
                    String[] formatObj = { imap };
		    logMessage(_helper.getResource("Utilities.BCDiagnostics.infomapDiag.fmt",formatObj));
		    display (_dpMgr.diagnoseInformationMap (conn.getSID(), imap, false, _dumpXML));
		}
	    }
	    }
	}
	catch (Exception e)
	{
	    // Any failure, including a missing DataPatternManager, is logged as a connection failure
	    // and the method still returns 0.
	    logError(_helper.getResource("Utilities.Connection.failed.txt"));
	    logException(e);
	}
	finally
	{
	    // The session is closed only when the connection reports itself connected, so a failed
	    // connect skips closing.
	    if ((null != conn) && conn.isConnected())
	    {
	        conn.closeAppServerConnection(_user);
	    }
	}
	return 0;

    }

    private void display(List messages)
    //***********************************
    {
	StringBuffer buf = new StringBuffer();
	buf.append("\n");
	Iterator reports = messages.iterator();
	while (reports.hasNext())
	{
	    Object o = reports.next();
	    // Null entries fail every instanceof test below and add nothing; plain Strings are
	    // appended directly.
	    if ((null == o) || (!(o instanceof String)))
	    {
		if (o instanceof DiagnosticStringDO)
		{
		    DiagnosticStringDO instance = (DiagnosticStringDO) o;
		    // Type 4 entries are written without their type header
		    if (instance.getType() != 4)
		    {
			buf.append(instance.getStringType());
			buf.append("\n");
		    }
		    buf.append(instance.toString());
		    buf.append("\n");
		}
		else if (o instanceof ProblemReport)
		{
		    ProblemReport report = (ProblemReport) o;
		    Iterator eIter = report.getProblemList().iterator();
		    MAProblem problem;
		    while (eIter.hasNext())
		    {
			problem = (MAProblem) eIter.next();
			// Problems of type nonMAException contribute only their message, others their full
			// text; no separator is added between problems.
			if (problem.getType().equals("nonMAException"))
			{
			    buf.append(problem.getMessage());
			}
			else
			{
			    buf.append(problem.toString());
			}
		    }
		}
	    }
	    else
		buf.append(o.toString());
	}
	// All reports go out as one message that starts with a newline.
	logMessage(buf.toString());
    }

    ////////////////////////////////////////////////////////////////////////
    // Helper methods

    private void initLists()
    //**********************
    {
	if (null == _businessContexts)
	    _businessContexts = new ArrayList();
	if (null == _informationMaps)
	    _informationMaps = new ArrayList();
    }

    private boolean isURL(String value)
    //*********************************
    {
	// The value is lowered first, so the prefix matches in any case.
	return value.toLowerCase().startsWith("sbip://");
    }

    protected void parseArgs(String[] args)
    //*************************************
    {
	super.parseArgs(args);

	// scan for special args!
        for (int i=0; i<args.length; i++)
        {
            // A -diagnose at the end of the arguments has no value and is ignored.
            boolean hasMoreArgs = (i+1) < args.length;
            String  arg = args[i];
            if (arg.equalsIgnoreCase(triggerArg) && 
                hasMoreArgs)
            {
				// The loop index does not skip this value, so it is also checked as an option on
				// the next pass.
				String  value  = args[i + 1];
				// Skip the value if it is another option.
				if (('-') != value.charAt(0))
				{
					initLists();
					(isURL(value) ? _informationMaps : _businessContexts).add(value);
				}
	    }
	    if (arg.equalsIgnoreCase("-dumpxml"))
            _dumpXML = true;
	    
	}	// for (int i=0; i<args.length; i++)
    
    }

}
