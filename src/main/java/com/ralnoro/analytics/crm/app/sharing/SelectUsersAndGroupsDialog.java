/*
 * Shows a dialog around a list panel built from the caller's full user-and-group list.
 * validateData shows a message and returns false when nothing is selected.
 * getSelectedUsersAndGroups delegates to that panel, which exists only once createContentPanel has
 * run.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SelectUsersAndGroupsDialog extends BaseDialog {
    /**
     * Passed unchanged to the list panel when the content is built.
     */
    private List _allUsersAndGroups;
    private ListUsersAndGroupsPanel _listPanel;

///////////////////////////////////////////////////////////////////////////////////
//   Creates a dialog used for allowing the selection of users and groups.
///////////////////////////////////////////////////////////////////////////////////
    public SelectUsersAndGroupsDialog(Dialog owner, List allUsersAndGroups) {
        super(owner);
        _allUsersAndGroups = allUsersAndGroups;
        setTitle(AppResources.getResource("SelectUsersAndGroupsDialog.title"));
        initDialog("maug_select_usersandgroups");
    }

    public List getSelectedUsersAndGroups() {
        // Returns null-pointer results until createContentPanel has created _listPanel.
        return _listPanel.getSelectedUsersAndGroups();
    }

///////////////////////////////////////////////////////////////////////
//   Builds the UI.
///////////////////////////////////////////////////////////////////////
    @Override
    protected JPanel createContentPanel() {
        _listPanel = new ListUsersAndGroupsPanel(_allUsersAndGroups);
        _listPanel.setBorder(BorderFactory.createEmptyBorder());
        // Fixes the panel's preferred size at 400 by 300, whatever the list length.
        _listPanel.setPreferredSize(new Dimension(400, 300));
        return _listPanel;
    }

///////////////////////////////////////////////////////////////////////
//   Validates all GUI data prior to trying to save its contents.
///////////////////////////////////////////////////////////////////////
    @Override
    protected boolean validateData() {
        boolean rval = true;

        // test if no items are selected
        if (getSelectedUsersAndGroups().isEmpty()) {
            Message.showMessage("SelectUsersAndGroupsDialog.emptySelectionMsg.txt");
            rval = false;
        }

        return rval;
    }
}
