package com.ralnoro.ci.services.common.promptbuilder;

import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;

import java.util.List;

/**
 * The builder's and the viewer's prompts of a page after groups were merged into it, with the
 * messages of the merge.
 */
public class BuilderMergeVO {
	public RootGroupVO builderPrompts;
	public PromptsGroupVO viewerPrompts;
	public List<String> messages;

	public BuilderMergeVO() {
	}

	public BuilderMergeVO(RootGroupVO builderPrompts, PromptsGroupVO viewerPrompts, List<String> messages) {
		this.builderPrompts = builderPrompts;
		this.viewerPrompts = viewerPrompts;
		this.messages = messages;
	}
}
