/*
 * Lets the user tick campaigns to become members of a campaign group. An embedded list panel with
 * a visible check column loads the group's potential members through a command, and Select All and
 * Deselect All buttons act on its checks. Callers can preset the checks with setSelectedCampaigns
 * and read them back with getSelectedCampaigns. The campaign type column is hidden, and its filter
 * field is removed.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.GetCampaignGroupPotentialMembersCommand;
import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog that prompts the user to select campaign group members.
 */
public class SelectCampaignGroupMembersDialog extends BaseDialog {

    /**
     * Read by the list panel's doRefresh, so it must be set before that panel is built.
     */
    private CampaignGroupInterface _campGroup;
    private ListCampaignsPanel _listPanel;
    private JButton _selectAllButton;
    private JButton _deselectAllButton;

    /**
     * Creates a new dialog.
     *
     * @param owner         The parent frame.
     * @param campGroup     The campaign group for which members are to be selected.
     */
    public SelectCampaignGroupMembersDialog(Frame owner, CampaignGroupInterface campGroup) {
        super(owner);

        // Assigned before initDialog, because building the content panel creates the list panel,
        // whose constructor calls doRefresh with this group.
        _campGroup = campGroup;

        setTitle(AppResources.getResource("SelectCampaignGroupMembersDialog.title"));
        initDialog("maug_select_camp_grpmember");
        setOKDefaultButton(true);
        // _listPanel is created inside createContentPanel, so this call needs initDialog to have
        // built the content first.
        _listPanel.getTable().selectFirstRow();
    }

    /**
     * Gets the selected campaigns.
     *
     * @return List of the checked campaigns.
     */
    public List getSelectedCampaigns() {
        // Returns the checked campaigns, not the highlighted rows; row selection is turned off in
        // createContentPanel.
        return _listPanel.getCheckedCampaigns();
    }

    /**
     * Sets the selected campaigns.
     *
     * @param campList List of the campaigns to check.
     */
    public void setSelectedCampaigns(List campList) {
        _listPanel.setCheckedCampaigns(campList);
    }

    protected JPanel createContentPanel() {
        // top-level panel...
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        _listPanel = new CustomListCampaignsPanel();
        _listPanel.setBorder(BorderFactory.createEmptyBorder());
        _listPanel.setPreferredSize(new Dimension(600, 300));
        _listPanel.setSelectColumnVisible(true);
        // Row highlighting is disabled, so membership is chosen only through the check column
        // shown just above.
        _listPanel.getTable().setRowSelectionAllowed(false);

        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_listPanel, gc);

        // The button row sits below the list, gets no extra vertical space and keeps its natural
        // size.
        gc.gridy++;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(createButtonPanel(), gc);

        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        _selectAllButton = new JButton(AppResources.getResource("SelectCampaignGroupMembersDialog.selectAllBtn.txt"));
        _selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _listPanel.checkAllCampaignIds();
            }
        });
        panel.add(_selectAllButton);
        panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

        _deselectAllButton = new JButton(AppResources.getResource("SelectCampaignGroupMembersDialog.deselectAllBtn.txt"));
        _deselectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _listPanel.clearSelectedCampaignIds();
            }
        });
        panel.add(_deselectAllButton);

        // The glue pushes both buttons to the left edge.
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    private List createFilters() {
        List rval = new ArrayList();
        // The single filter, with code "ALL", is labelled as the available campaigns.
        FilterItemDO allItem = new FilterItemDO(AppResources.getResource("SelectCampaignGroupMembersDialog.availableCampaigns.txt"), "ALL", null, null);
        rval.add(allItem);
        return rval;
    }

    private class CustomListCampaignsPanel extends ListCampaignsPanel {

        public CustomListCampaignsPanel() {
            // Starts from an empty list and this dialog's one filter; the actual rows come from
            // doRefresh below.
            super(new ArrayList(), SelectCampaignGroupMembersDialog.this.createFilters());
            // The type column is found by its resolved header text, the same label
            // createFilterFields uses to drop the type filter.
            getTable().setColumnVisible(AppResources.getResource("ViewCampaign.typeCol.txt"), false);
            setAllowEdit(false);
            doRefresh();
        }

        public void doRefresh() {
            // Loads only the potential members of _campGroup, overriding the base panel's refresh.
            GetCampaignGroupPotentialMembersCommand cmd = new GetCampaignGroupPotentialMembersCommand(_campGroup);
            cmd.execute(this);
        }

        protected TableButtonPanel createTableButtonPanel() {
            // No table button panel is supplied for this embedded list.
            return null;
        }

        protected JPanel createButtonsPanel() {
            return null;
        }

        protected List createFilterFields() {
            List filterFields = super.createFilterFields();
            Iterator iter = filterFields.iterator();
            String typeFieldName = AppResources.getResource("ViewCampaign.typeCol.txt");

            // Iterator.remove deletes the type field while iterating without a
            // ConcurrentModificationException; it drops every field whose label matches.
            while (iter.hasNext()) {
                FieldInfoDO field = (FieldInfoDO) iter.next();
                if (field.getDisplayLabel().equals(typeFieldName))
                    iter.remove();
            }
            return filterFields;
        }
    }
}
