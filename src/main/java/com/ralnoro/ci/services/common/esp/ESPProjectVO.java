/*
 * A project with its server URL and the queries under it.
 */
package com.ralnoro.ci.services.common.esp;

public class ESPProjectVO {
	public String name;
	public String espURL;
	public java.util.List<ESPQueryVO> children;

}
