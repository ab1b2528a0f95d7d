package com.ralnoro.analytics.timeseries.workspace.code;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.analytics.forecasting.component.code.OutputComponents;

/**
 * Reads SAS output text into typed lines, by the line's leading keyword.
 */
public abstract class OutputUtility
{
    /** The reader's lines as typed output lines; a read failure is thrown unchecked. */
    public static OutputLineHolder parseOutput(BufferedReader reader)
    {
        List<OutputLine> lines = new ArrayList<OutputLine>();
        try
        {
            for (String text; (text = reader.readLine()) != null;)
            {
                lines.add(new OutputLine(typeOf(text), text));
            }
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to read the output", ex);
        }
        return new OutputLineHolder(lines.toArray(new OutputLine[lines.size()]));
    }

    /** ERROR..., WARNING..., NOTE... and numbered source lines; anything else is normal. */
    public static OutputLineType typeOf(String text)
    {
        if (text.startsWith("ERROR"))
        {
            return OutputLineType.ERROR;
        }
        if (text.startsWith("WARNING"))
        {
            return OutputLineType.WARNING;
        }
        if (text.startsWith("NOTE"))
        {
            return OutputLineType.NOTE;
        }
        return text.matches("\\d+ .*") ? OutputLineType.SOURCE : OutputLineType.NORMAL;
    }

    /** The lines of the holders one after another; null holders are skipped. */
    public static OutputLineHolder join(OutputLineHolder[] holders)
    {
        List<OutputLine> lines = new ArrayList<OutputLine>();
        for (OutputLineHolder holder : holders)
        {
            if (holder != null)
            {
                for (OutputLine line : holder.getLines())
                {
                    lines.add(line);
                }
            }
        }
        return new OutputLineHolder(lines.toArray(new OutputLine[lines.size()]));
    }

    /** The texts and the types (OutputLineType ordinals) of the holder's lines; none for null. */
    public static OutputComponents extractComponents(OutputLineHolder holder)
    {
        OutputLine[] lines = holder == null ? new OutputLine[0] : holder.getLines();
        String[] text = new String[lines.length];
        Integer[] type = new Integer[lines.length];
        for (int i = 0; i < lines.length; i++)
        {
            text[i] = lines[i].text;
            type[i] = Integer.valueOf(lines[i].type.ordinal());
        }
        return new OutputComponents(text, type);
    }
}
