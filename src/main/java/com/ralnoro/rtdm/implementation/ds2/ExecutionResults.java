package com.ralnoro.rtdm.implementation.ds2;

/**
 * The outcome of code submitted to the workspace server: the lines of its log and of its
 * listing. The submission failed when a line of the log is an error line ("ERROR" at its start).
 */
public class ExecutionResults
{
	private final String[] _logLines;
	private final String[] _listLines;

	public ExecutionResults(String[] logLines, String[] listLines)
	{
		_logLines = logLines == null ? new String[0] : logLines;
		_listLines = listLines == null ? new String[0] : listLines;
	}

	public boolean error()
	{
		for (String line : _logLines)
		{
			if (line != null && line.startsWith("ERROR"))
				return true;
		}
		return false;
	}

	/** The log, a line each. */
	public String getLog()
	{
		return join(_logLines);
	}

	private static String join(String[] lines)
	{
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append(line).append('\n');
		return text.toString();
	}
}
