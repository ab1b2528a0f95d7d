// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.style.StyleManager): the
// styles of a report session. 111's default report renderer only makes one.
package com.ralnoro.report.render.view.html.style;

public class StyleManager
{
}
