package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.util.XMLUtil;

import java.util.List;

/**
 * Filter that selects the identities (users and groups) named by a business context's
 * permissions. With no names it selects nothing.
 */
public class BusinessContextUsersFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_INIT = 128;

    private final List<UserAndGroupDO> _userGroups;

    public BusinessContextUsersFilter(List<UserAndGroupDO> userGroups) {
        _userGroups = userGroups;
    }

    public String getOMRType() {
        return "Identity";
    }

    public String getXMLSelectString() {
        // The result looks like <XMLSelect Search="*[@Name='a' or @Name='b']"/>.
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        buffer.append("<XMLSelect Search=\"*[");
        if (_userGroups == null || _userGroups.isEmpty()) {
            buffer.append("@Name=''");
        }
        for (int i = 0; _userGroups != null && i < _userGroups.size(); i++) {
            if (i > 0) buffer.append(" or ");
            buffer.append("@Name='").append(XMLUtil.normalize(_userGroups.get(i).getName())).append('\'');
        }
        buffer.append("]\"/>\n");
        return buffer.toString();
    }
}
