// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.Section): a section of a report's
// view and the visual elements of its body. Only the members that 111's report renderers call.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.List;

public class Section extends ReportElement
{
    /** The body of a section: its visual elements. */
    public static class Body
    {
        private final List visualElements = new ArrayList();

        public List getVisualElements()
        {
            return visualElements;
        }
    }

    private final Body body = new Body();

    public Body getBody()
    {
        return body;
    }
}
