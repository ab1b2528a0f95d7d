package com.ralnoro.ci.services.common.promptbuilder;

import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;

public class BuilderMergeVO {
	public BuilderMergeVO() {
	}

}
