/*
 * Shows a campaign group's name, an editable description, and tabs for read-only details, sharing
 * roles and notifications. The notifications tab is added only when notifications are enabled. On
 * OK, postOKClicked writes the description and roles back to the group. Notification changes are
 * not saved here; the caller reads them through getUpdatedNotifications.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.sharing.NotificationPanel;
import com.ralnoro.analytics.crm.app.sharing.SharingPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>
 * Dialog for viewing properties of campaign group.
 * </p>
 *
 */
public class CampaignGroupPropsDialog extends BaseDialog
{
    private CampaignGroupInterface _campGroup;
    private TextAreaPanel _descField;
    private SharingPanel _sharePanel;
    private NotificationPanel _notificationPanel;
    /**
     * Existing notifications; together with _allUsersAndGroups they are passed unchanged to
     * NotificationPanel.
     */
    private List _notifications;
    private List _allUsersAndGroups;

    public CampaignGroupPropsDialog(Frame owner, CampaignGroupInterface campGroup, List notifications, List allUsersAndGroups)
    {
        super(owner);
        _campGroup = campGroup;
        _notifications = notifications;
        _allUsersAndGroups = allUsersAndGroups;
        setTitle( AppResources.getResource("CampaignGroupPropsDialog.title") );
        initDialog("maug_camp_group_props");
    }

    public List getUpdatedNotifications()
    {
        // _notificationPanel is created even when its tab is not shown, so this works once the
        // tabbed pane has been built.
        return _notificationPanel.getUpdatedNotifications();
    }

    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#createContentPanel()
     */
    protected JPanel createContentPanel()
    {
        // The grid has three rows: name, description, and a tabbed pane spanning both columns.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // add name label
        JLabel nameLbl = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.name.control.label") );
        gc.gridy = 0;
        gc.insets = new Insets(0, 0, 6, 5);
        gc.anchor = GridBagConstraints.WEST;
        panel.add(nameLbl, gc);

        // add name
        JLabel nameField = new JLabel( _campGroup.getName() ); 
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(nameField, gc);

        // add description label
        JLabel descLbl = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.description.control.label") );
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        // NORTHWEST keeps the label level with the first line of the multi-line description.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(descLbl, gc);

        // add description
        _descField = new TextAreaPanel( _campGroup.getDescription() );
        gc.gridx = 1;
        gc.weightx = 1;
        // weighty 0.5 carries over to the tabbed pane, so the description and the tabs share extra
        // height equally.
        gc.weighty = 0.5;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_descField, gc);

        // add tabbed pane
        gc.gridx = 0;
        gc.gridy++;
        // The tabbed pane spans both columns and keeps fill BOTH from the description.
        gc.gridwidth = 2;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(createTabbedPane(), gc);

        return panel;
    }

    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#postOKClicked()
     */
    protected void postOKClicked()
    {
        saveData();
    }

    /////////////////////////////////////////////////////////////////////////
    // Private methods
    //

    private JTabbedPane createTabbedPane()
    {
        JTabbedPane tabPane = new JTabbedPane();

        // add details
        tabPane.addTab( AppResources.getResource("CampaignGroupPropsDialog.details.tab.title"), createDetailsPanel() );

        // add sharing
        tabPane.addTab( AppResources.getResource("CampaignGroupPropsDialog.sharing.tab.title"), createSharingPanel() );

        // The panel is built whether or not its tab is added, so getUpdatedNotifications never
        // sees a null panel.
        _notificationPanel = new NotificationPanel(_notifications, _allUsersAndGroups);
        _notificationPanel.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10) );
        // only add if notifications are enabled
        if (AppHelper.isNotificationEnabled())
            tabPane.addTab( AppResources.getResource("CampaignGroupPropsDialog.notifications.tab.title"), _notificationPanel);

        return tabPane;
    }

    private JPanel createDetailsPanel()
    {
        // Rows hold owner, created date, last modified date, last modifier and ID. Labels sit in
        // column 0 with no weight, and values in column 1 take all extra width.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        GridBagConstraints gc = new GridBagConstraints();

        // add owner label
        JLabel ownerLabel = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.owner.control.label") );
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(ownerLabel, gc);

        // add owner
        JLabel ownerValue = new JLabel(_campGroup.getOwner());
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(ownerValue, gc);

        // add date created label
        JLabel dateCreatedLabel = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.dateCreated.control.label") );
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(dateCreatedLabel, gc);

        // add date created
        JLabel dateCreatedValue = new JLabel(TextFormatter.formatDate(_campGroup.getCreationDate() ) );
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(dateCreatedValue, gc);

        // add last modified date label
        JLabel lastModDateLabel = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.lastModDate.control.label") );
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(lastModDateLabel, gc);

        // add last modified date
        JLabel lastModDateValue = new JLabel(TextFormatter.formatDate(
                                                    _campGroup.getDateModified() ) );
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(lastModDateValue, gc);

        // add last modified user label
        JLabel lastModUserLabel = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.lastModUser.control.label") );
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(lastModUserLabel, gc);

        // add last modified user
        JLabel lastModeUserValue = new JLabel(_campGroup.getWhoModified());
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(lastModeUserValue, gc);

        // add ID label
        JLabel idLabel = new JLabel( AppResources.getResource("CampaignGroupPropsDialog.id.control.label") );
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        // A 6-pixel top inset sets the ID row apart from the rows above.
        gc.insets = new Insets(6, 0, 0, 5);
        panel.add(idLabel, gc);

        // add ID
        JLabel idField = new JLabel( _campGroup.getId() ); 
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(6, 0, 0, 0);
        panel.add(idField, gc);

        // add filler to align all components up top
        gc.gridy++;
        gc.weighty = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(new JPanel(), gc);

        return panel;
    }

    private JPanel createSharingPanel()
    {
        _sharePanel = new SharingPanel( _campGroup.getUserRoles() );
        _sharePanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        // This preferred size sets how large the sharing tab asks to be, which affects how the
        // tabbed pane is sized.
        _sharePanel.setPreferredSize(new Dimension(400, 300));

        return _sharePanel;
    }

    private void saveData()
    {
        try
        {
            // The description is written before the roles. If setDescription throws, the roles are
            // not written and the exception goes to the error handler.
            _campGroup.setDescription( _descField.getText() );
            _campGroup.setUserRoles( _sharePanel.getUserRoles() );
        }
        catch (Exception e)
        {
            ErrorHandlerFactory.getInstance().handleException(e);
        }
    }
}
