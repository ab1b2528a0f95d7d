// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.ViewElement): an element of a
// report's view. Only the members that 111's report renderers call.
package com.ralnoro.report.models;

public abstract class ViewElement extends ReportElement
{
}
