/*
 * Lists business contexts in short form, and gets or sets the current one.
 */
package com.ralnoro.ci.services.common.bctx;

import java.util.List;

public interface BusinessContextProxy {
	List<BusinessContextConciseVO> getAllConcise();

	BusinessContextVO getCurrentBusinessContext();

	void setCurrentBusinessContext(String arg0);

}
