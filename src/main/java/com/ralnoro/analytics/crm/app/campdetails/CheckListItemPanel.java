/*
 * Renders one checklist item as a row holding a completion toggle, its position number, a link
 * label or text field, a hidden warning icon and an edit button. The item's id and type are copied
 * at construction, and dataChanged pushes the item's status, label, tooltip and edit visibility
 * into the components. Toggle clicks, link clicks and edit requests are rebroadcast to registered
 * listeners as ActionEvents whose command is one of the CMD_ constants. Subclasses tune the row
 * through the overridable policy methods and addStatusComponent. The constructor calls these
 * through init, so overrides run before any subclass field initializers.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BottomLineBorder;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.JLinkLabel;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

//
// Panel for rendering an item in the Checklist
//
public class CheckListItemPanel extends JPanel {
    //
    // Action Commands
    //
    public static final String CMD_LINK_SELECTED = "linkSelected";
    /**
     * Fired both by a click on the toggle and by setComplete, but not by updateStatus.
     */
    public static final String CMD_STATUS_CHANGED = "statusChanged";
    /**
     * Fired only through onEdit, and only while the edit button is visible.
     */
    public static final String CMD_EDIT_SELECTED = "editSelected";

    //
    // Instance variables
    //
    private String _itemId;
    /**
     * The value "user" marks a user-defined item; see isUserDefinedItem.
     */
    private String _itemType;
    /**
     * Created by addStatusComponent; updateStatus, setFocusable and setCompleteButtonTooltip
     * null-check it so an override may leave it unset.
     */
    private JToggleButton _completeButton;
    private JLabel _numLabel;
    private JLinkLabel _itemLabel;
    private JTextField _itemField;
    private IconButton _editButton;
    private JLabel _warningLabel;
    private List _listeners;

    //
    // Common Icons
    //
    public static final Icon EDIT_ICON;
    private static final Icon COMPLETE_ICON;
    private static final Icon NOT_COMPLETE_ICON;

    //
    // Static Initializer
    //
    static {
        // Loaded once per class and shared by every row.
        EDIT_ICON = AppHelper.getIcon("res/edit.gif");

        COMPLETE_ICON = AppHelper.getIcon("res/Complete.gif");
        NOT_COMPLETE_ICON = AppHelper.getIcon("res/NeutralStatus.gif");
    }


    //
    // Constructor
    //
    public CheckListItemPanel(CheckListItemDO item) {
        // Created before init so the list exists before any listener wired in init can fire.
        _listeners = new ArrayList();
        _itemId = item.getId();
        _itemType = item.getItemType();
        // init must come before dataChanged, which writes into the components init creates.
        init();
        dataChanged(item);
    }

    //
    // Trigger the onEdit behavior
    //
    public void editItem() {
        onEdit();
    }

    //
    // Follow the link to the linked item
    //
    public void doLink() {
        _itemLabel.doLink();
    }

    //
    // Getters / Setters
    //
    public String getItemId() {
        return _itemId;
    }

    /**
     * Only the stored id changes; nothing displayed is updated.
     */
    public void setItemId(String itemId) {
        _itemId = itemId;
    }

    public String getItemType() {
        return _itemType;
    }

    public boolean isComplete() {
        return _completeButton.isSelected();
    }

    /**
     * Unlike updateStatus, a programmatic change here notifies listeners with CMD_STATUS_CHANGED.
     */
    public void setComplete(boolean complete) {
        _completeButton.setSelected(complete);
        fireActionEvent(CMD_STATUS_CHANGED);
    }

    public void updateStatus(String status) {
        // Any status other than "complete", including null, shows as incomplete, and no event is
        // fired.
        if (_completeButton != null)
            _completeButton.setSelected("complete".equals(status));
    }

    public String getStatus() {
        // Produces the two values that updateStatus recognises, so a round trip keeps the state.
        return isComplete() ? "complete" : "incomplete";
    }

    public String getUpdatedItemLabel() {
        return _itemField.getText().trim();
    }

    public boolean isUserDefinedItem() {
        return "user".equals(_itemType);
    }

    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (_completeButton != null) {
            _completeButton.setFocusable(focusable);
        }
        // Unlike the toggle, the edit button is not null-checked, so this must not be called
        // before init has run.
        _editButton.setFocusable(focusable);
    }

    public void setWarningIndicatorVisible(boolean visible) {
        _warningLabel.setVisible(visible);
    }

    public void setWarningIndicatorToolTip(String tip) {
        _warningLabel.setToolTipText(tip);
    }

    //
    // Action Listeners
    //
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }


    //
    // Layout building
    //
    protected void init() {
        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(new BottomLineBorder(new Insets(0, 5, 0, 5), Color.lightGray));

        JPanel panel = null;
        JPanel leftPanel = new JPanel();
        leftPanel.setOpaque(false);
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
        add(leftPanel, BorderLayout.WEST);
        addStatusComponent(leftPanel);
        leftPanel.add(Box.createHorizontalStrut(10));

        _numLabel = new JLabel();
        leftPanel.add(_numLabel);

        // A row with text fields needs 35 pixels instead of 25; the rigid area holds that minimum
        // height for the whole row.
        int fixedHeight = useTextFieldForUserDefinedItems() ? 35 : 25;
        leftPanel.add(Box.createRigidArea(new Dimension(10, fixedHeight)));

        _itemLabel = new JLinkLabel();
        _itemLabel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireActionEvent(CMD_LINK_SELECTED);
            }
        });
        // The field is always created and filled by dataChanged, even though it is only added for
        // user-defined items when the policy allows.
        _itemField = new JTextField(15);

        panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 0, 6);

        // Both the policy and the item type must agree; otherwise the link label is shown.
        if (useTextFieldForUserDefinedItems() && isUserDefinedItem()) {
            gc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(_itemField, gc);
        } else {
            panel.add(_itemLabel, gc);
        }

        add(panel, BorderLayout.CENTER);

        panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        add(panel, BorderLayout.EAST);

        _warningLabel = new JLabel(AppHelper.getIcon("res/MessageInform_16.gif"));
        // Stays hidden until setWarningIndicatorVisible(true) is called.
        _warningLabel.setVisible(false);
        panel.add(_warningLabel);
        panel.add(Box.createHorizontalStrut(3));

        _editButton = new IconButton(EDIT_ICON);
        _editButton.setToolTipText(AppResources.getResource("CampaignChecklist.editButton.tip"));
        _editButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onEdit();
            }
        });
        panel.add(_editButton);
    }

    protected void addStatusComponent(JPanel parent) {
        _completeButton = new JToggleButton(NOT_COMPLETE_ICON);
        _completeButton.setSelectedIcon(COMPLETE_ICON);
        // The basic UI together with no border and no opacity leaves only the icon visible,
        // swapping between the two status icons on selection.
        _completeButton.setUI(new BasicToggleButtonUI());
        _completeButton.setOpaque(false);
        _completeButton.setBorder(null);
        _completeButton.setToolTipText(AppResources.getResource("CampaignChecklist.itemCompleteTip.txt"));
        _completeButton.addMouseListener(new CursorMouseListener());
        _completeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireActionEvent(CMD_STATUS_CHANGED);
            }
        });
        parent.add(_completeButton);
    }

    protected void setCompleteButtonTooltip(String tip) {
        if (_completeButton != null)
            _completeButton.setToolTipText(tip);
    }

    //
    // Supporting Methods
    //
    protected void onEdit() {
        // editItem and the edit button both come here, so neither does anything while the button
        // is hidden.
        if (isEditVisible())
            fireActionEvent(CMD_EDIT_SELECTED);
    }

    //
    // Policy Methods to be overridden
    //
    protected boolean isEditVisible() {
        return _editButton.isVisible();
    }

    protected boolean alwaysShowEdit() {
        return false;
    }

    protected boolean useTextFieldForUserDefinedItems() {
        return false;
    }

    //
    // Refresh UI when data changes
    //
    protected void dataChanged(CheckListItemDO item) {
        updateStatus(item.getStatus());
        // If the position is fractional, the int cast truncates it, so 2.7 would display as "2".
        _numLabel.setText(Integer.toString((int)item.getPosition()));
        _itemLabel.setText(item.getLabel());
        _itemLabel.setToolTipText(item.getDescription());
        _itemLabel.setLinkEnabled(item.hasLinkedLabel());
        _itemField.setText(item.getLabel());
        // The edit button shows when the item has any user-defined fields or a subclass forces it
        // through alwaysShowEdit.
        _editButton.setVisible(!item.getUserDefinedFields().isEmpty() || alwaysShowEdit());
    }

    protected void setLinkEnabled(boolean enabled) {
        _itemLabel.setLinkEnabled(enabled);
    }

    //
    // Event firing
    protected void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Listeners are called from last to first, so the most recently added one hears first, and
        // a listener that removes itself during the callback does not cause the rest to be
        // skipped.
        for (int i = _listeners.size() - 1; i >= 0; i--)
            ((ActionListener)_listeners.get(i)).actionPerformed(event);
    }

    //
    // Handler for making the mouse cursor a hand when over the button.
    //
    private class CursorMouseListener extends MouseAdapter {

        public CursorMouseListener() {
        }

        public void mouseEntered(MouseEvent event) {
            // Shows a hand cursor over the status toggle to signal it is clickable, restored on
            // exit.
            event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        public void mouseExited(MouseEvent event) {
            event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }
}
