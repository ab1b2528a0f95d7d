// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.View): the view of a report,
// its sections. Only the members that 111's report renderers call; a new view has no sections.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.List;

public class View extends ReportElement
{
    private String name;
    private final List sections = new ArrayList();

    public void setName(String name)
    {
        this.name = name;
    }

    public List getSections()
    {
        return sections;
    }
}
