/*
 * A query with its server URL and the windows under it.
 */
package com.ralnoro.ci.services.common.esp;

public class ESPQueryVO {
	public String name;
	public String espURL;
	public java.util.List<ESPWindowVO> children;

}
