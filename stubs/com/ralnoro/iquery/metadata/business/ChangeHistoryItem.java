// Stand-in for the platform query engine's change history entry of an information map
// (com.ralnoro.iquery.metadata.business.ChangeHistoryItem): its time, user and description. 020_ralnoro holds the engine's own
// copy, which is not built: it extends the engine's model item, whose web needs engine types that no part holds.
package com.ralnoro.iquery.metadata.business;

import java.util.Date;

public class ChangeHistoryItem {
    private Date _timestamp;
    private String _userName = "";
    private String _description = "";

    public ChangeHistoryItem() {
    }

    public ChangeHistoryItem(Date timestamp) {
        _timestamp = timestamp;
    }

    public Date getTimestamp() {
        return _timestamp;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }
}
