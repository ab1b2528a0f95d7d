package com.ralnoro.analytics.timeseries.workspace.code;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The lines of a piece of SAS output, in order.
 */
public class OutputLineHolder implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final OutputLine[] lines;

    public OutputLineHolder()
    {
        this(new OutputLine[0]);
    }

    public OutputLineHolder(OutputLine[] lines)
    {
        this.lines = lines;
    }

    public OutputLine[] getLines()
    {
        return lines;
    }

    public int size()
    {
        return lines.length;
    }

    /** Whether some line is of the kind. */
    public boolean contains(OutputLineType type)
    {
        for (OutputLine line : lines)
        {
            if (line.type == type)
            {
                return true;
            }
        }
        return false;
    }

    /** The lines of the given kinds. */
    public OutputLineHolder subset(Set<OutputLineType> types)
    {
        List<OutputLine> kept = new ArrayList<OutputLine>();
        for (OutputLine line : lines)
        {
            if (types.contains(line.type))
            {
                kept.add(line);
            }
        }
        return new OutputLineHolder(kept.toArray(new OutputLine[kept.size()]));
    }

    /**
     * The text of the lines, each after the prefix and ended by the line separator ("" and "\n"
     * when null).
     */
    public String format(String prefix, String separator)
    {
        StringBuilder sb = new StringBuilder();
        for (OutputLine line : lines)
        {
            sb.append(prefix == null ? "" : prefix).append(line.text).append(separator == null ? "\n" : separator);
        }
        return sb.toString();
    }
}
