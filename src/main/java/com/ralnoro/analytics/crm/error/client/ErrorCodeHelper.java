package com.ralnoro.analytics.crm.error.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The ErrorCodeHelper static class provides methods for obtaining the text
 * of error codes, exceptions and the problems of a ProblemReport.
 */
public final class ErrorCodeHelper
{
	private static final String TXT = ".txt";
	private static final String FMT_TXT = ".fmt.txt";
	private static final String resourceName = "com.ralnoro.analytics.crm.error.client.ErrorCode";


	/**
	 * Returns the error message specified by the given error code
	 */
	public static String getErrorMessage(ErrorCode errorCode)
	{
		String errorMsg = null;
		try
		{
			errorMsg = getResourceHelper(null).getResource(errorCode.toString() + TXT);
		}
		catch (MissingResourceException mre)
		{
			errorMsg = getResourceHelper(null).getResource(errorCode.toString() + FMT_TXT, null);
		}
		return errorMsg;
	}

	/**
	 * Returns the error message specified by the given error code and with given arguments
	 * if the error message is defined in format.
	 */
	public static String getErrorMessage(ErrorCode errorCode, Object[] args)
	{
		return getErrorMessage(errorCode, args, null);
	}

	/**
	 * Returns the most appropriate String to describe the problem.
	 */
	public static String getErrorMessage(Throwable t)
	{
		return getErrorMessage(t, null);

	}

	/**
	 * Returns a List of Strings, one per-problem, in the given ProblemReport.
	 */
	public static List<String> getErrorMessage(ProblemReport report)
	{
		// Uses the report's own showLabels flag. The report must not be null.
		return getErrorMessage(report, null, report.getShowLabels());
	}

	/**
	 * Returns a List of Strings, one per-problem, in the given ProblemReport.
	 * @param report Problem Report
	 * @param labels true if the problem labels (name and sub-name) are to be included in the text.
	 */
	public static List<String> getErrorMessage(ProblemReport report, boolean labels)
	{
		return getErrorMessage(report, null, labels);
	}


	/**
	 * Returns the error message specified by the given error code and in given locale.
	 */
	public static String getErrorMessage(ErrorCode errorCode, Locale locale)
	{
		String errorMsg = null;
		try
		{
			errorMsg = getResourceHelper(locale).getResource(errorCode.toString() + TXT);
		}
		catch (MissingResourceException mre)
		{
			errorMsg = getResourceHelper(locale).getResource(errorCode.toString() + FMT_TXT, null);
		}
		return errorMsg;
	}

	/**
	 * Returns the error message specified by the given error code and in given locale,
	 * and with given arguments if the error message is defined in format.
	 */
	public static String getErrorMessage(ErrorCode errorCode, Object[] args, Locale locale)
	{
		// Reverse order from the plain lookup: "<code>.fmt.txt" formatted with args first, then
		// "<code>.txt", where args are ignored.
		String errorMsg = null;
		try
		{
			errorMsg = getResourceHelper(locale).getResource(errorCode.toString() + FMT_TXT, args);
		}
		catch (MissingResourceException mre)
		{
			errorMsg = getResourceHelper(locale).getResource(errorCode.toString() + TXT);
		}
		return errorMsg;
	}

	/**
	 * Returns the most appropriate String to describe the problem in the Locale, if possible.
	 */
	public static String getErrorMessage(Throwable t, Locale locale)
	{
		// Priority: error code, then detail message, then the message of a chained Exception; an
		// Error cause is skipped. The generic META_ERROR_EXECUTING_PROCESS text is the last
		// resort. A null t that is not an ApplicationException throws NullPointerException.
		String errorMessage = null;

		if (t instanceof ApplicationException)
		{
			ApplicationException ex = (ApplicationException) t;

			ErrorCode ec = ex.getErrorCode();
			Object[] args = ex.getErrorArguments();

			if (ec != null)
			{
				if (args != null)
				{
					errorMessage = getErrorMessage(ec, args, locale);
				}
				else
				{
					errorMessage = getErrorMessage(ec, locale);
				}
			}
			else
			{
				errorMessage = ex.getMessage();
				if (errorMessage == null)
				{
					Throwable chained = ex.getCause();
					if (chained instanceof Exception)
					{
						errorMessage = chained.getMessage();
					}
				}
			}
		}
		else
		{
			errorMessage = t.getMessage();
		}

		if (errorMessage == null)
		{
			errorMessage = getErrorMessage(ErrorCode.META_ERROR_EXECUTING_PROCESS, locale);
		}

		return errorMessage;
	}

	/**
	 * Returns a List of Strings, one per-problem, in the given ProblemReport.
	 * @param report Problem Report
	 * @param locale  The locale to generate the message in, if possible
	 * @param labels true if the problem labels (name and sub-name) are to be included in the text.
	 */
	public static List<String> getErrorMessage(ProblemReport report, Locale locale, boolean labels)
	{
		// The report's problem list must not be null. Problems that yield no text are dropped, so
		// the result can be shorter than the list.
		List<String> errMess = new ArrayList<String>();
		List<MAProblem> problemList = report.getProblemList();
		Iterator iter = problemList.iterator();
		while (iter.hasNext())
		{
			MAProblem maProblem = (MAProblem) iter.next();
			String errMsg = null;
			// Priority per problem: error code, then enclosed exception, then plain message. Only
			// error-code problems get a label.
			if (maProblem.getErrorCode() != null)
			{
				if (maProblem.getArgs() == null)
				{
					errMsg = ErrorCodeHelper.getErrorMessage(maProblem.getErrorCode(), locale);
				}
				else
				{
					errMsg = ErrorCodeHelper.getErrorMessage(maProblem.getErrorCode(), maProblem.getArgs(), locale);
				}
				
				// Labels need a non-empty name and read "name/subName: text" or "name: text".
				if(labels && maProblem.getName() != null && maProblem.getName().length()>0)
				{
					if(maProblem.getSubName() != null)
					{
						errMsg = maProblem.getName() + "/" + maProblem.getSubName() + ": " + errMsg;
					}
					else
					{
						errMsg = maProblem.getName()  + ": " + errMsg;
					}
				}
			}
			else if (maProblem.getEnclosedException() != null)
			{
				errMsg = ErrorCodeHelper.getErrorMessage(maProblem.getEnclosedException(), locale);
			}
			else
			{
				errMsg = maProblem.getMessage();
			}
			
			if (errMsg != null)
			{
				errMess.add(errMsg);
			}
		}
		return errMess;
	}

	/**
	 * Returns a List of Strings, one per-problem, in the given ProblemReport.
	 */
	public static List getErrorMessage(ProblemReport report, Locale locale)
	{
		return getErrorMessage(report, locale, false);
	}

	/**
	 * Builds a new helper on every call. A null locale uses the helper's default-locale
	 * constructor.
	 */
	private static ResourceHelper getResourceHelper(Locale locale)
	{
		if (locale == null)
		{
			return new ResourceHelper(resourceName);
		}
		else
		{
			return new ResourceHelper(resourceName, locale);
		}
	}
}
