/*
 * An empty class that holds no state and has only a no-argument constructor.
 */
package com.ralnoro.ci.services.common.cireport;

import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import java.util.Locale;

public class CIReportingPromptAdapter {
	public CIReportingPromptAdapter() {
	}

}
