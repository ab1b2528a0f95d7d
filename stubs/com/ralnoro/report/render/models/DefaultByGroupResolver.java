// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.DefaultByGroupResolver): how
// a report model resolves its BY groups. Only the member that 111's default report renderer calls.
package com.ralnoro.report.render.models;

public class DefaultByGroupResolver
{
    private boolean includeFlattenedByGroups;

    public void setIncludeFlattenedByGroups(boolean include)
    {
        includeFlattenedByGroups = include;
    }
}
