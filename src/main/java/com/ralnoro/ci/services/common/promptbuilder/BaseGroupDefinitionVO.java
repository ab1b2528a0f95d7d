package com.ralnoro.ci.services.common.promptbuilder;

import java.util.List;

/**
 * A prompt group as the builder edits it: its fields and subgroups in their order.
 */
public class BaseGroupDefinitionVO extends BaseDefinitionVO {
	public List<BaseDefinitionVO> children;
}
