package com.ralnoro.ci.services.common.permissions;

import java.util.List;

public class PermissionsBean {
	private List<BaseAccessControlSubjectVO> accessControlSubjects;

	public List<BaseAccessControlSubjectVO> getAccessControlSubjects() {
		return accessControlSubjects;
	}

}
