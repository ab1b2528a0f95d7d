package com.ralnoro.bicommon.export.office.commands.multidata;

import java.util.Map;
import javax.servlet.http.HttpServletResponse;

public interface RelationalMultiDataExportToExcelCommand {
	void setRepsonse(HttpServletResponse arg0);

	void setCharacterSet(String arg0);

	void setModels(Map arg0);

	void commit();

}
