// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.navigation.PageLocatorInterface):
// names one page of a report. 111's report renderers only pass it on.
package com.ralnoro.report.render.models.navigation;

public interface PageLocatorInterface
{
}
