/*
 * Extends GroupSubjectVO with a public name field and nothing else.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;

public class GroupSubjectNamedVO extends GroupSubjectVO {
    private static final long serialVersionUID = 1L;
    public String name;
}
