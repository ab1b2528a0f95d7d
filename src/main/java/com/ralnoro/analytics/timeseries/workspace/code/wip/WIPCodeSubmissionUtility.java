package com.ralnoro.analytics.timeseries.workspace.code.wip;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;

import java.util.List;

/**
 * Helpers for output that the workspace services return.
 */
public abstract class WIPCodeSubmissionUtility
{
    /** The lines of a log as typed output lines (an empty holder for null). */
    public static OutputLineHolder toOutputLineHolder(List<String> lines)
    {
        if (lines == null)
        {
            return new OutputLineHolder();
        }
        OutputLine[] out = new OutputLine[lines.size()];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = new OutputLine(OutputUtility.typeOf(lines.get(i)), lines.get(i));
        }
        return new OutputLineHolder(out);
    }
}
