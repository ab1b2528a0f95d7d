package com.ralnoro.ci.services.common.bctx;

import java.util.List;

public interface BusinessContextProxy {
	List<BusinessContextConciseVO> getAllConcise();

	String getCurrentBusinessContext();

	void setCurrentBusinessContext(String arg0);

}
