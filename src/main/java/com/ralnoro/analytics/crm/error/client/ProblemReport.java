package com.ralnoro.analytics.crm.error.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A ProblemReport is used to track problems that have occurred.
 * <pre><code>
 *
 * Details on a problem encountered is captured in the problem itself as an
 * ErrorCode and the relevant arguments to be combined with the ErrorCode
 * for producing a message, if the problem has relevance for a user.
 * 
 * </code></pre>
 * 
 */
public class ProblemReport extends BaseDO
{
  private static final long serialVersionUID = 2L;
	//*********************************************************************************************************************
	//
	// Instance attributes
	//
	//*********************************************************************************************************************
	private List<MAProblem> _problemList = new ArrayList<MAProblem>();
    private boolean _showLabels = false;
    
	//*********************************************************************************************************************
	//
	// Constructors
	//
	//*********************************************************************************************************************
	public ProblemReport()
	{
	}

    public ProblemReport(boolean labels)
    {
        _showLabels = labels;
    }

	/**
	 * Adds showLabels to the base list of fields not persisted. The base list must be modifiable,
	 * since addAll is called on it.
	 */
	@Override
	public List<String> getFieldsToNotPersist()
	{
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}
   /**
    * Arrays.asList is fixed-size; it is only read, as the source for addAll.
    */
   private static List<String> fieldsToNotPersist = Arrays.asList("showLabels");
	//*********************************************************************************************************************
	//
	// Instance methods
	//
	//*********************************************************************************************************************
	/**
	 * Adds a problem to the problem list
	 */
	public void addProblem(MAProblem problem)
	{
		// The list can be null after setProblemList(null) or a copy from a report with a null
		// list.
		if (_problemList == null)
		{
			_problemList = new ArrayList<MAProblem>();
		}
		_problemList.add(problem);
	}

	/**
	 * Returns the list of problems
	 */
	public List<MAProblem> getProblemList()
	{
		return _problemList;
	}
	
	/**
	 * Does nothing; the list is unchanged.
	 */
	public void setProblemList()
	{
		
	}

	public void setProblemList(List<MAProblem> problemList)
	{
		_problemList = problemList;
	}

    /**
     * Get a string representing the problems contained in this problem report.
     * @return String person readable form of the problems.
     */
	public String getProblemsText()
    {
        String resultText = "";

        if (hasProblems(this))
        {
            List<String> probMsgs = ErrorCodeHelper.getErrorMessage(this, true);

            for (String probMsg : probMsgs)
            {
                resultText = resultText + "\n - " + probMsg;
            }
        }
        return resultText;
    }

    /**
	 * Clears out the list of problems
	 */
	public void clear()
	{
		// Throws NullPointerException if the list has been set to null.
		_problemList.clear();
	}

	/**
	 * Copies the given ProblemReport
	 */
	public void copy(ProblemReport problemReport)
	{
		if (problemReport != null)
		{
			// Shares the other report's list instance instead of copying elements, so later adds
			// to either report show in both.
			_problemList = problemReport.getProblemList();
		}
	}

	/**
	 * Adds the given ProblemReports problems to this ProblemReport
	 */
	private void addAll(ProblemReport problemReport)
	{
		if (problemReport != null)
		{
			List<MAProblem> inList = problemReport.getProblemList();
			if (inList != null)
			{
				// When this list is null, the incoming list instance is adopted and shared, not
				// copied.
				if (this.getProblemList() == null)
				{
					_problemList = inList;
				}
				else
				{
					Iterator inListIterator = inList.iterator();
					while (inListIterator.hasNext())
					{
						this.addProblem((MAProblem) inListIterator.next());
					}
				}
			}
		}
	}

	/**
	 * Whether this report holds any problems.
	 */
	public boolean hasProblems()
	{
		return hasProblems(this);
	}

	/**
	 * The header of a failure that is shown with the given problems: the header, followed by the
	 * message of the given code (that tells where the log is), when the code has one in the
	 * current locale.
	 */
	public static String getUpdatedHeader(String header, List<String> problems, ErrorCode code)
	{
		String codeMessage;
		try
		{
			codeMessage = ErrorCodeHelper.getErrorMessage(code, com.ralnoro.framework.commons.holders.LocaleHolder.getLocale());
		}
		catch (java.util.MissingResourceException e)
		{
			codeMessage = null;
		}
		if (codeMessage == null || codeMessage.length() == 0)
		{
			return header;
		}
		return header == null ? codeMessage : header + " " + codeMessage;
	}

	/**
	 * Static convienence method.  Determines if problem report contains any problems
	 */
	public static boolean hasProblems(ProblemReport pr)
	{
		return (pr != null) && (pr.getProblemList() != null) && (pr.getProblemList().size() > 0);
	}

	/**
	 * Static convienence method.  Determines if problem report has no problems
	 */
	public static boolean noProblems(ProblemReport pr)
	{
		return (pr == null) || (pr.getProblemList() == null) || (pr.getProblemList().size() == 0);
	}

	/**
	 * Static convienence method.  Adds the given problem to the given problem report
	 * or creates a new problem report. If the given problem is null, the problem
	 * report is returned unchanged.
	 */
	public static ProblemReport addProblem(MAProblem problem, ProblemReport pr)
	{
		if (problem != null)
		{
			if (pr == null)
			{
				pr = new ProblemReport();
			}
			pr.addProblem(problem);
		}
		return pr;
	}

	/**
	 * Static convienence method.  Adds all problems in the given problem report
	 * to the given problem report, or returns the new problem report if there is none.
	 */
	public static ProblemReport addAll(ProblemReport newProblems, ProblemReport oldProblems)
		throws ApplicationException
	{
		// The same-instance check stops a report being added to itself, which would add to the
		// list while iterating it. When oldProblems is null, newProblems itself is returned, not a
		// copy.
		if (newProblems != null && newProblems != oldProblems)
		{
			if (oldProblems == null)
			{
				oldProblems = newProblems;
			}
			else
			{
				oldProblems.addAll(newProblems);
			}
		}
		return oldProblems;
	}

	/**
	 * getShowLabels and isShowLabels read the same flag; setShowLabels and setLabels both write
	 * it.
	 */
	public boolean getShowLabels()
	{
		return _showLabels;
	}

	public boolean isShowLabels()
	{
	  return _showLabels;
	}

	public void setShowLabels(boolean labels)
	{
		_showLabels = labels;
	}

	public void setLabels(boolean labels)
	{
		_showLabels = labels;
	}

    /*
     * Whether the problem report contains non-ignorable problems
     */
    public static boolean isContainsNonIgnorableProblem(ProblemReport pr)
    {
    	// becomes true as soon as any problem is not "ignorable"
        boolean hasABigProblem = false;

        // Null or empty reports give false. For example, [ignorable, appException] gives true, and
        // [ignorable] alone gives false. A problem with a null type counts as non-ignorable.
        if (pr == null)
        {
            return false;
        }

        if (!ProblemReport.hasProblems(pr))
        {
            return false;
        }

        Iterator<MAProblem> problemsIterator = pr.getProblemList().iterator();
        while (problemsIterator.hasNext())
        {
            MAProblem maProblem = problemsIterator.next();
            hasABigProblem |= !MAProblem.TYPE_IGNORABLEEXCEPTION.equals(maProblem.getType());
        }
        return hasABigProblem;
    }



    /**
     * The client form of this report: the header and the problems' messages in the given locale,
     * with labels as this report shows them.
     */
    public ProblemReportVO toProblemReportVO(Locale locale, String header)
    {
        return toProblemReportVO(locale, header, _showLabels, false);
    }

    /**
     * The client form of this report: the header and the problems' messages in the given locale.
     */
    public ProblemReportVO toProblemReportVO(Locale locale, String header, boolean labels, boolean ignoreHeaderIfSingleProblem)
    {
        ProblemReportVO vo = new ProblemReportVO();
        vo.headerMessage = header;
        vo.ignoreHeaderIfSingleProblem = ignoreHeaderIfSingleProblem;
        vo.problemList = new ArrayList<MAProblemVO>();
        if (hasProblems(this))
        {
            for (String msg : ErrorCodeHelper.getErrorMessage(this, locale, labels))
            {
                MAProblemVO problem = new MAProblemVO();
                problem.message = msg;
                vo.problemList.add(problem);
            }
        }
        return vo;
    }

    /**
     * The client form of a failure: its message as the header, no problems listed.
     */
    public static ProblemReportVO toProblemReportVO(Throwable t)
    {
        ProblemReportVO vo = new ProblemReportVO();
        vo.headerMessage = ErrorCodeHelper.getErrorMessage(t);
        vo.problemList = new ArrayList<MAProblemVO>();
        return vo;
    }

    /** The types of problem that only warn. */
    static boolean isWarningType(String type)
    {
        return "validationWarning".equals(type) || MAProblem.TYPE_IGNORABLEEXCEPTION.equals(type);
    }

    /**
     * Whether the report holds an error: a problem of any type but a validation warning or an
     * ignorable exception. A null report holds none.
     */
    public static boolean containsAnErrorType(ProblemReport pr)
    {
        if (!hasProblems(pr))
        {
            return false;
        }
        for (MAProblem problem : pr.getProblemList())
        {
            if (!isWarningType(problem.getType()))
            {
                return true;
            }
        }
        return false;
    }

    /** Whether the report holds a problem with the error code. A null report holds none. */
    public static boolean isContainsErrorCode(ErrorCode code, ProblemReport pr)
    {
        return hasProblems(pr) && pr.problemExists(code);
    }

    /** Whether the report holds a problem with the error code. */
    public boolean problemExists(ErrorCode code)
    {
        for (MAProblem problem : getProblemList())
        {
            if (problem.getErrorCode() != null && problem.getErrorCode().equals(code))
            {
                return true;
            }
        }
        return false;
    }

    /** Removes the problems with the error code. */
    public void removeProblems(ErrorCode code)
    {
        for (Iterator<MAProblem> it = getProblemList().iterator(); it.hasNext();)
        {
            MAProblem problem = it.next();
            if (problem.getErrorCode() != null && problem.getErrorCode().equals(code))
            {
                it.remove();
            }
        }
    }

    /**
     * Adds the failure of the object with the id and name to the report (a new report where pr is
     * null) and returns the report.
     */
    public static ProblemReport addException(Exception e, String id, String name, ProblemReport pr)
    {
        MAProblem problem;
        try
        {
            problem = new MAProblem(id, name, null, null, e);
        }
        catch (ApplicationException ae)
        {
            problem = new MAProblem(MAProblem.TYPE_APPEXCEPTION, ae.getMessage());
        }
        return addProblem(problem, pr);
    }

    /** A client report that holds the one problem. */
    public static ProblemReportVO createProblemReportVO(MAProblemVO problem)
    {
        ProblemReportVO vo = new ProblemReportVO();
        vo.problemList = new ArrayList<MAProblemVO>();
        vo.problemList.add(problem);
        return vo;
    }

    /** Adds the problems of the one client report to the other. */
    public static void addProblemsToVO(ProblemReportVO from, ProblemReportVO to)
    {
        if (from == null || to == null || from.problemList == null)
        {
            return;
        }
        if (to.problemList == null)
        {
            to.problemList = new ArrayList<MAProblemVO>();
        }
        to.problemList.addAll(from.problemList);
    }
}
