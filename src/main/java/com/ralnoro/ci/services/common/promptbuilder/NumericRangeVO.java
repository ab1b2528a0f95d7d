package com.ralnoro.ci.services.common.promptbuilder;

/**
 * A numeric range prompt as the builder edits it; its upper value carries a tag of its own.
 */
public class NumericRangeVO extends CommonFieldDefinitionVO {
	public String customDetailTagName2;
}
