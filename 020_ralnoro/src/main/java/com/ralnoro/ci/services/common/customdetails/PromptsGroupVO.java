package com.ralnoro.ci.services.common.customdetails;

public class PromptsGroupVO {
	public java.util.List fields;
	public java.util.List groups;

}
