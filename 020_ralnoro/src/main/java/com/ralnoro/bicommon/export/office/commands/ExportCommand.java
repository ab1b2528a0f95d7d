package com.ralnoro.bicommon.export.office.commands;

import javax.servlet.http.HttpServletResponse;

public interface ExportCommand {
	void setModel(Object arg0);

	void setAttribute(String arg0, HttpServletResponse arg1);

	void setOutputType(OutputType arg0);

	void setRows(Object arg0);

	void setWhichColumns(Object arg0);

	void setColumns(String[] arg0);

	void setFormatted(Object arg0);

	void setRepeatLabels(Object arg0);

	void setLoader(Object arg0);

	void commit();

}
