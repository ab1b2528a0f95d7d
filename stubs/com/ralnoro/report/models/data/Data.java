// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.data.Data): the data section of a
// report. 111's report renderers only make an empty one.
package com.ralnoro.report.models.data;

import com.ralnoro.report.models.ReportElement;

public class Data extends ReportElement
{
}
