// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.HtmlRenderingContext): the
// request and writer of one rendering, and which output it writes. Only the members that 111's report renderers call.
package com.ralnoro.report.render.view.html;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

public class HtmlRenderingContext
{
    private HttpServletRequest request;
    private Writer writer;
    private int outputType;

    public void setHttpServletRequest(HttpServletRequest request)
    {
        this.request = request;
    }

    public void setWriter(Writer writer)
    {
        this.writer = writer;
    }

    /** Which output a write gives: 0 the markup, 1 the style sheet (as the renderers use them). */
    public void setOutputType(int type)
    {
        outputType = type;
    }
}
