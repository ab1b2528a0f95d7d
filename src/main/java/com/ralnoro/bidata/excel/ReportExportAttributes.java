package com.ralnoro.bidata.excel;

import com.ralnoro.bicommon.export.office.commands.OutputType;

import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

/**
 * The report-level settings of an export: the response written to, the output type, the
 * character set and the locale. A null output type or character set means the exporter's default.
 */
public interface ReportExportAttributes
{
    public HttpServletResponse getResponse();

    public OutputType getOutputType();

    public String getCharacterSet();

    public Locale getLocale();
}
