/*
 * Holds the custom detail tag name, and range constraints add a second tag.
 */
package com.ralnoro.ci.services.common.customdetails;

public class BaseConstraintsVO {
	public String customDetailTagName;

}
