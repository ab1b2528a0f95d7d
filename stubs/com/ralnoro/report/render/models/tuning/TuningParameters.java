// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.tuning.TuningParameters): the
// limits of a rendering. Only the member that 111's report renderers call.
package com.ralnoro.report.render.models.tuning;

public class TuningParameters
{
    private int tableRowsPerPage;

    public void setTableRowsPerPage(int rows)
    {
        tableRowsPerPage = rows;
    }
}
