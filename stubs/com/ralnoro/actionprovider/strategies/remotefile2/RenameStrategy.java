// Stand-in for the platform's action provider (com.ralnoro.actionprovider.strategies.remotefile2):
// a rename applies when a file is selected.
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;

/**
 * Enabled when the helper finds a file through the filter, else not applicable.
 */
public class RenameStrategy extends BaseActionStrategy {
    private final boolean swing;

    public RenameStrategy(boolean swing, RemoteFileActionUtil util) {
        this.swing = swing;
        setUtilObject(util);
    }

    public boolean isSwing() { return swing; }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        return ((RemoteFileActionUtil) getUtilObject()).getNode(filter) == null ? NOT_APPLICABLE : ENABLED;
    }
}
