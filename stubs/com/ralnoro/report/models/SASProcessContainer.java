// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.SASProcessContainer): a visual
// element whose content is the output of a stored process. Only the members that 111's report renderers call
// or override.
package com.ralnoro.report.models;

public class SASProcessContainer extends ViewElement
{
    private String file;

    /** The stored process that gives the content; none is set on a plain container. */
    public Object getStoredProcess()
    {
        return null;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    /** Lets the container go. */
    public void destroy()
    {
    }
}
