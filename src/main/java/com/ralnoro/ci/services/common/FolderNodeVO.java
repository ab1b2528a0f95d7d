/*
 * A folder node with public fields for its name, id and child list.
 */
package com.ralnoro.ci.services.common;

public class FolderNodeVO {
	public String name;
	public java.util.List children;
	public String id;

}
