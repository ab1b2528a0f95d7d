package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.SubstMarkerDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class NotificationPanel extends JPanel {
    /**
     * Holds the caller's list itself when one is given, so the sort below reorders the caller's
     * list. Events are edited on these same objects.
     */
    private List<NotificationDO> _notifications = new ArrayList<NotificationDO>();      // all available notifications
    private List<UserAndGroupDO> _allUsersAndGroups = new ArrayList<UserAndGroupDO>();   // all available users and groups

    private JComboBox   _notificationCombo; // available notifications, used to switch between them when editing multiple at once
    private JComboBox   _eventCombo;        // event types supported by currently selected notification

    private JCheckBox _enableEventCB;       // enable/disable currently selected event

    private JTextPane  _subjectField;      // message subject field
    private IconButton _editSubjectButton; // edit the message subject

    private TextAreaPanel _commentField;   // comment field

    private JButton    _toButton;          // add 'To' users
    private JButton    _ccButton;          // add 'Cc' users
    private JTextPane  _toField;           // display 'to' list
    private JTextPane  _ccField;           // display 'cc' list

    private NotificationEventDO _currentEvent = null; // used to track current selected event from combo box

///////////////////////////////////////////////////////////////////////////////////
//   Option 1: Update all events in all notifications at once.
//   Option 2: Update only events for the specified notification
///////////////////////////////////////////////////////////////////////////////////
    public NotificationPanel(List<NotificationDO> notifications, List<UserAndGroupDO> allUsersAndGroups) {
        // A null list leaves the empty default. The panel then shows a blank notification label
        // and an empty event combo.
        if (notifications != null)
            _notifications = notifications;

        // always sort notifications in alphabetical order
        Collections.sort(_notifications, new NotificationComparator());

        // Passed unchanged to the To/Cc dialog.
        _allUsersAndGroups = allUsersAndGroups;

        init();
    }

    public NotificationPanel(NotificationDO notification, List<UserAndGroupDO> allUsersAndGroups) {
        // Sorting a one-element list leaves it unchanged. The sort is kept so both constructors
        // follow the same path.
        _notifications.add(notification);

        // always sort notifications in alphabetical order
        Collections.sort(_notifications, new NotificationComparator());

        _allUsersAndGroups = allUsersAndGroups;

        init();
    }

    /**
     * Writes the enabled flag and comment still held in the controls to the current event before
     * handing back the list. Without this, the last edits made before closing would be lost. The
     * list returned is the same sorted list the panel was built with.
     */
    public List getUpdatedNotifications() {
        saveCurrentEvent();
        return _notifications;
    }


    /**
     * The shared GridBagConstraints is reused for every control, so any field not reset before an
     * add carries over from the previous control. The closing onNotificationChanged call must stay
     * last, because setControlStates touches every control created here.
     */
    private void init() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // build the notification control. This control displays which notifications can be edited, and has
        // to be able to switch between them.

        JLabel notificationLabel = new JLabel(AppResources.getResource("NotificationPanel.notification.control.label"));
        gc.gridwidth = 1;
        gc.anchor    = GridBagConstraints.WEST;
        gc.insets    = new Insets(0, 0, 6, 5);
        add(notificationLabel, gc);

        // create the combo box, prevent it from shrinking so that it looks normal
        _notificationCombo = new JComboBox(_notifications.toArray()) {
            @Override
            public Dimension getMinimumSize() {
                // GridBagLayout falls back to minimum size when space is short. Returning the
                // preferred size keeps the combo from being squeezed.
                return super.getPreferredSize();
            }
        };
        // The array constructor has already selected the first item before this listener is added,
        // so no event fires during construction.
        _notificationCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onNotificationChanged();
            }
        });

        // determine if the available notifications should be displayed in a combo box or simply as a label.
        //      - if there are more than one notifications to select from, display the combo box
        //      - if there is only one, display the notification name as a label

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx   = 1.0;
        gc.insets    = new Insets(0, 0, 6, 0);

        // With zero or one notification the combo is never added to the panel. It still holds the
        // selection that getSelectedNotification reads.
        if (_notificationCombo.getItemCount() > 1) {
            add(_notificationCombo, gc);
        } else {
            JLabel notificationField = new JLabel();
            // With no notifications the label stays blank.
            if (_notificationCombo.getItemCount() == 1)
                notificationField.setText(getSelectedNotification().toString());
            add(notificationField, gc);
        }

        // build the event control.
        // this control is always needed and represents the event currently being edited.

        JLabel eventLabel = new JLabel(AppResources.getResource("NotificationPanel.event.control.label"));
        gc.gridwidth     = 1;
        gc.weightx       = 0.0;
        gc.insets        = new Insets(0, 0, 6, 5);
        add(eventLabel, gc);

        // create the combo box, prevent it from shrinking so that it looks normal
        _eventCombo = new JComboBox() {
            @Override
            public Dimension getMinimumSize() {
                return super.getPreferredSize();
            }
        };
        _eventCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEventChanged();
            }
        });
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx   = 1.0;
        gc.insets    = new Insets(0, 0, 6, 0);
        add(_eventCombo, gc);

        // add empty panel to compress the UI a little to look better
        gc.gridwidth = 1;
        gc.weightx   = 0.0;
        gc.insets    = new Insets(0, 0, 12, 0);
        // Fills the label column so the checkbox lines up with the controls in the second column.
        add(new JPanel(), gc);

        // build enable event checkbox control
        _enableEventCB = new JCheckBox(AppResources.getResource("NotificationPanel.enableEvent.checkbox.label"));
        _enableEventCB.setBorder(null);
        // Only enables or disables the controls here. The flag is written to the event later, in
        // saveCurrentEvent.
        _enableEventCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setControlStates(_enableEventCB.isSelected());
            }
        });
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx   = 1.0;
        gc.insets    = new Insets(0, 0, 12, 0);
        add(_enableEventCB, gc);

        // build the subject control
        JLabel subjectLabel = new JLabel(AppResources.getResource("NotificationPanel.subject.control.label"));
        gc.gridwidth = 1;
        gc.weightx   = 0.0;
        gc.anchor    = GridBagConstraints.NORTHWEST;
        gc.insets    = new Insets(5, 0, 6, 5);
        add(subjectLabel, gc);

        // create a text field with a styled doc (so the substitution markers can be highlighted
        // using a different style), set its border to match the editable text field's border,
        // and limit its preferred width
        _subjectField = new JTextPane(new DefaultStyledDocument()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                // Caps the preferred width at 400 so a long subject does not widen the dialog. For
                // example, 650 becomes 400 and 300 stays 300.
                d.width = Math.min(400, d.width);
                return d;
            }
        };
        // Read-only here. The subject changes only through the edit dialog.
        _subjectField.setEditable(false);
        _subjectField.setOpaque(false);
        _subjectField.setBorder(UIManager.getBorder("TextField.border"));

        // The anchor is still NORTHWEST from the subject label.
        gc.weightx = 1.0;
        gc.fill    = GridBagConstraints.HORIZONTAL;
        gc.insets  = new Insets(0, 0, 6, 3);
        add(_subjectField, gc);

        // create the edit subject button
        _editSubjectButton = new IconButton(AppHelper.getIcon("res/edit.gif"));
        _editSubjectButton.setToolTipText(AppResources.getResource("NotificationPanel.editSubject.tip"));
        _editSubjectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editSubject();
            }
        });

        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill    = GridBagConstraints.NONE;
        gc.insets  = new Insets(0, 0, 6, 0);
        add(_editSubjectButton, gc);

        // build the TO list control
        _toButton = new JButton(AppResources.getResource("NotificationPanel.toButton.txt"));
        _toButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onToCcClicked(true);
            }
        });
        gc.gridwidth = 1;
        gc.anchor    = GridBagConstraints.NORTHWEST;
        gc.insets    = new Insets(0, 0, 6, 5);
        add(_toButton, gc);

        // create a read-only, non-opaque text pane to display the 'To' list
        _toField = new JTextPane(new DefaultStyledDocument()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = Math.min(400, d.width);
                return d;
            }
        };
        _toField.setEditable(false);
        _toField.setOpaque(false);
        JScrollPane sp = new JScrollPane(_toField);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx   = 1.0;
        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.insets    = new Insets(0, 0, 6, 0);
        add(sp, gc);

        // build CC list control
        _ccButton = new JButton(AppResources.getResource("NotificationPanel.ccButton.txt"));
        _ccButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onToCcClicked(false);
            }
        });
        gc.gridwidth = 1;
        gc.weightx   = 0.0;
        gc.fill      = GridBagConstraints.NONE;
        gc.insets    = new Insets(0, 0, 12, 5);
        add(_ccButton, gc);

        // create a read-only, non-opaque text pane to display the 'Cc' list
        _ccField = new JTextPane(new DefaultStyledDocument()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = Math.min(400, d.width);
                return d;
            }
        };
        _ccField.setEditable(false);
        _ccField.setOpaque(false);
        JScrollPane sp2 = new JScrollPane(_ccField);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx   = 1.0;
        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.insets    = new Insets(0, 0, 12, 0);
        add(sp2, gc);

        // build the comment control

        JLabel commentLabel = new JLabel(AppResources.getResource("NotificationPanel.comment.control.label"));
        gc.gridwidth = 1;
        gc.weightx   = 0.0;
        gc.fill      = GridBagConstraints.NONE;
        gc.anchor    = GridBagConstraints.NORTHWEST;
        gc.insets    = new Insets(0, 0, 6, 5);
        add(commentLabel, gc);

        // The comment field is the only control given vertical weight, so it takes any extra
        // height. It is added last so weighty 1.0 does not carry over to other controls.
        _commentField = new TextAreaPanel("", 400, 50);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill    = GridBagConstraints.BOTH;
        gc.insets  = new Insets(0, 0, 6, 0);
        add(_commentField, gc);

        // set which controls are enabled/disabled based on current selection
        onNotificationChanged();
    }

///////////////////////////////////////////////////////////////////////
//   Update the available events based on the current notification
///////////////////////////////////////////////////////////////////////

    private NotificationDO getSelectedNotification() {
        // Returns null when there are no notifications.
        return (NotificationDO)_notificationCombo.getSelectedItem();
    }

    private NotificationEventDO getSelectedEvent() {
        return (NotificationEventDO)_eventCombo.getSelectedItem();
    }

    private void onNotificationChanged() {
        NotificationDO ndo = getSelectedNotification();
        if (ndo != null) {
            // Sorts the notification's own event list in place by type. The combo model holds
            // those same event objects, so edits reach the notification.
            Collections.sort(ndo.getEvents(), new EventComparator());
            _eventCombo.setModel(new DefaultComboBoxModel(ndo.getEvents().toArray()));
        } else {
            _eventCombo.setModel(new DefaultComboBoxModel());
        }

        // Called explicitly so the controls and _currentEvent follow the new model's selection.
        onEventChanged(); // ensure correct event is being shown
    }

///////////////////////////////////////////////////////////////////////
//   Update the controls based on the currently selected event
///////////////////////////////////////////////////////////////////////
    private void onEventChanged() {
        // NOTE: must save any changes to the previously selected event before switching to new one
        saveCurrentEvent();

        // By now the combo already shows the new event, while _currentEvent still refers to the
        // old one. That is why the save above must come first.
        NotificationEventDO selEvent = getSelectedEvent();

        // When nothing is selected, the controls keep their previous values and states.
        if (selEvent != null) {
            _enableEventCB.setSelected(selEvent.isEnabled());
            updateSubjectField(selEvent);
            // Both lists are shown joined with ";".
            _toField.setText(AppUtil.formatList(selEvent.getToList(), ";"));
            _ccField.setText(AppUtil.formatList(selEvent.getCcList(), ";"));
            _commentField.setText(selEvent.getComment());

            // Runs after the values are loaded, so the control states match the event just shown.
            setControlStates(selEvent.isEnabled());
        }

        // Set even when null, so the next save targets only the event now displayed.
        _currentEvent = selEvent;
    }

///////////////////////////////////////////////////////////////////////
//   Enables/disables all controls are appropriate.
///////////////////////////////////////////////////////////////////////
    private void setControlStates(boolean enable) {
        _toButton.setEnabled(enable);
        _ccButton.setEnabled(enable);
        // The comment field is made both non-editable and disabled when the event is off.
        _commentField.setEditable(enable);
        _commentField.setEnabled(enable);
        _editSubjectButton.setEnabled(enable);
        _subjectField.setEnabled(enable);
        _toField.setEnabled(enable);
        _ccField.setEnabled(enable);
    }

///////////////////////////////////////////////////////////////////////
//   Update the subject field with the currently selected event's subject
///////////////////////////////////////////////////////////////////////
    private void updateSubjectField(NotificationEventDO event) {
        // display the subject with its substitution variables expanded
        _subjectField.setText(event.getSubstitutableSubject().toSubstitutedString());

        //  create style used to highlight the substitution markers in the subject field
        StyleContext sc = new StyleContext();
        Style italicStyle = sc.addStyle("italics", null);
        StyleConstants.setItalic(italicStyle, true);

        // for each marker, set the style to be italic so users can tell a
        // substitution variable was inserted
        StyledDocument doc = (StyledDocument)_subjectField.getDocument();
        Iterator iter = event.getSubstitutableSubject().getMarkers().iterator();
        while (iter.hasNext()) {
            SubstMarkerDO marker = (SubstMarkerDO)iter.next();
            // With replace set to false, italics are merged into the existing attributes of each
            // marker's range. The range must lie within the text just set.
            doc.setCharacterAttributes(marker.getStart(), marker.getLength(), italicStyle, false);
        }
    }

///////////////////////////////////////////////////////////////////////
//   Save edits to current event.
///////////////////////////////////////////////////////////////////////
    private void saveCurrentEvent() {
        if (_currentEvent != null) {
            _currentEvent.setEnabled(_enableEventCB.isSelected());
            // Only the enabled flag and the trimmed comment are taken from the controls.
            _currentEvent.setComment(_commentField.getText().trim());
            // subject is edited as it's own separate operation that must be explicitly accepted
            // by the user in order for the edit to be recorded on the current event
            // toList/ccList are also edited as their own separate operation with the same rules
            // described here.
        }
    }

///////////////////////////////////////////////////////////////////////
//   Show modal edit dialog for To/Cc List.
///////////////////////////////////////////////////////////////////////
    private void onToCcClicked(boolean toDefault) {
        NotificationDO ndo = getSelectedNotification();
        NotificationEventDO event = getSelectedEvent();
        if (ndo == null || event == null)
            return;
        // Needs a selected notification and event. The top-level ancestor must be a Dialog.
        ToCcDialog dialog = new ToCcDialog((Dialog)getTopLevelAncestor(), _allUsersAndGroups, toDefault, ndo.toString(), event.toString());
        dialog.setToList(event.getToList());
        dialog.setCcList(event.getCcList());

        // The event's lists are replaced only when the dialog is accepted.
        if (AppHelper.showDialog(dialog)) {
            event.setToList(dialog.getToList());
            event.setCcList(dialog.getCcList());
            // _currentEvent is this same event, so the save inside onEventChanged keeps the
            // pending enabled flag and comment before the controls reload.
            onEventChanged(); // reload values in GUI
        }
    }

///////////////////////////////////////////////////////////////////////
//   Show modal edit dialog for subject.
///////////////////////////////////////////////////////////////////////
    private void editSubject() {
        // if the event is disabled, don't allow any editing
        if (_enableEventCB.isSelected()) {
            // The top-level ancestor must be a BaseDialog.
            NotificationSubjectDialog dialog = new NotificationSubjectDialog((BaseDialog)getTopLevelAncestor(), getSelectedEvent().getSubstitutableSubject());
            if (AppHelper.showDialog(dialog)) {
                getSelectedEvent().getSubstitutableSubject().setRawValue(dialog.getSubjectText());
                // _currentEvent and the selected event are the same object, because onEventChanged
                // keeps them in step.
                updateSubjectField(_currentEvent); // recreates subst markers, so it's more than just raw value that changes
            }
        }
    }

///////////////////////////////////////////////////////////////////////
//   Utility classes.
///////////////////////////////////////////////////////////////////////
    private class EventComparator implements Comparator {
        /**
         * Orders events by type, using the same string comparison as notification names.
         */
        public int compare(Object o1, Object o2) {
            String name1 = ((NotificationEventDO)o1).getType();
            String name2 = ((NotificationEventDO)o2).getType();

            return AppUtil.compareStrings(name1, name2);
        }
    }

    private class NotificationComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // Orders notifications by name.
            String name1 = ((NotificationDO)o1).getName();
            String name2 = ((NotificationDO)o2).getName();

            return AppUtil.compareStrings(name1, name2);
        }
    }
}
