package com.ralnoro.ci.services.common.report.render;

import java.util.List;

public interface Renderer {
	void setCoverPage(List<String> arg0, List<byte[]> arg1);

	Object closeDocument();

	void setTitle(String arg0);

}
