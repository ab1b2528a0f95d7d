package com.ralnoro.ci.services.common.promptbuilder;

/**
 * A date range prompt as the builder edits it; its end date carries a tag of its own.
 */
public class DateRangeVO extends CommonFieldDefinitionVO {
	public String customDetailTagName2;
}
