package com.ralnoro.ci.services.common.customdetails;

/**
 * The constraints of a range prompt: its second (upper) value carries a tag of its own.
 */
public class MinMaxConstraintsVO extends BaseConstraintsVO {
	public String customDetailTagName2;
}
