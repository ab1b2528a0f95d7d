/*
 * Modal, resizable dialog, owned by another dialog, that shows a GroupMembersPanel built from the
 * given list of users and groups and the chosen group. It also sets a localized title and a help
 * product and topic, and its override tells BaseDialog that no cancel button is wanted.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.sharing;

import com.ralnoro.analytics.crm.app.sharing.GroupMembersPanel;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

public class GroupMembersDialog extends BaseDialog {
    private List _usersAndGroups;
    private UserAndGroupDO _group;
    private GroupMembersPanel _membersPanel;

    public GroupMembersDialog(Dialog owner, List usersAndGroups, UserAndGroupDO group) {
        super(owner);
        _usersAndGroups = usersAndGroups;
        _group = group;
        
        setResizable(true);
        setModal(true);
        // The list and group fields must be assigned before this runs, because createContentPanel
        // reads both to build the members panel and stores it in _membersPanel.
        setMainPanel(createMainPanel());
        setTitle(SMCResources.getString("GroupMembersDialog.title"));
        setHelpProduct("masmcpi");
        setHelpTopic("smc_groupmembers");
        
        addComponentListener(new MinimumFrameSize());
    }
    
    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout());
        panel.add(createContentPanel(), BorderLayout.CENTER);
        return panel;
    }

    protected JPanel createContentPanel() {
        _membersPanel = new GroupMembersPanel(_usersAndGroups, _group);
        return _membersPanel;
    }

    protected boolean hasCancelButton() {
        return false;
    }
    
}
