/*
 * Stand-in for the platform's pick list: the names of the plug-ins an application
 * uses, one a line ("#" starts a comment; a version may follow the name after a space).
 */
package com.ralnoro.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class PickList
{
    private final List<String> names = new ArrayList<String>();

    public PickList()
    {
    }

    public PickList(Reader reader) throws IOException
    {
        BufferedReader r = new BufferedReader(reader);
        try
        {
            String line;
            while ((line = r.readLine()) != null)
            {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#"))
                {
                    names.add(line.split("\\s+")[0]);
                }
            }
        }
        finally
        {
            r.close();
        }
    }

    public List<String> getNames()
    {
        return names;
    }
}
