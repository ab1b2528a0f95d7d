/*
 * A window named within its project and query, with its server URL.
 */
package com.ralnoro.ci.services.common.esp;

public class ESPWindowVO {
	public String projectName;
	public String queryName;
	public String name;
	public String espURL;

}
