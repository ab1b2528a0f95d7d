/*
 * Builds a form with a message subject field, a notes area and a table of user-defined properties,
 * placed by a SpringLayout at fixed pixel offsets from the panel's edges. The property values are
 * kept in a static map shared by every instance. The static updateData merges new entries into
 * that map and pushes the whole map into the static table model. initGUI must run before
 * updateData, because it creates both the map and the model; each later initGUI call replaces
 * them, dropping earlier values.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.UserDefinedPropertyAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class ViewChannelsForm2 extends BaseForm {

    private AppTable udpTable;
    /**
     * Static, so updateData reaches the model created by the most recent initGUI call on any
     * instance.
     */
    private static UserDefinedPropertyAdapter udpTableModel;

    private JTextArea messageNotes;
    private JTextField messageSubject;
    private SpringLayout springLayout;
    /**
     * Accumulates property values across updateData calls: putAll replaces the values of keys
     * already present and adds new keys.
     */
    private static Map holdUDPValues;

    private boolean addSPK;

    public ViewChannelsForm2(String titleText, Icon titleIcon) {
        super(titleText, titleIcon);
    }

    public void initGUI() {

        new ArrayList();
        // A fresh map on every initGUI, so values gathered before are no longer seen by
        // getHoldUDPValues or the table.
        holdUDPValues = new HashMap();

        udpTableModel = new UserDefinedPropertyAdapter();
        udpTable = new AppTable();
        udpTable.setModel(udpTableModel);
        udpTable.initAppTable();
        // The popup menu is built by UIFactory from the given key and attached to the property
        // table.
        JMenu popMenu = UIFactory.createMenu("publish-table-popup");
        udpTable.setTablePopupMenu(popMenu);

        springLayout = new SpringLayout();
        JPanel channelPanel = new JPanel(springLayout);

        channelPanel.setBorder(BorderFactory.createEtchedBorder());

        JLabel label_message_subject = new JLabel();
        label_message_subject.setText(TXT.MESSAGE_SUBJ + ": ");
        channelPanel.add(label_message_subject);
        // Box from x=10 to x=115 and y=40 to y=55, so the subject label is 105 px wide and 15 px
        // tall.
        springLayout.putConstraint(SpringLayout.EAST, label_message_subject, 115, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, label_message_subject, 10, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.SOUTH, label_message_subject, 55, SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.NORTH, label_message_subject, 40, SpringLayout.NORTH, channelPanel);

        messageSubject = new JTextField();
        channelPanel.add(messageSubject);
        channelPanel.add(messageSubject);
        springLayout.putConstraint(SpringLayout.EAST, messageSubject, -5, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, messageSubject, 105, SpringLayout.WEST, channelPanel);
        // The bottom is tied to the label's bottom and the top sits 19 px above it, so the field
        // spans y=36 to y=55 and lines up with its label.
        springLayout.putConstraint(SpringLayout.SOUTH, messageSubject, 0, SpringLayout.SOUTH, label_message_subject);
        springLayout.putConstraint(SpringLayout.NORTH, messageSubject, -19, SpringLayout.SOUTH, label_message_subject);

        JLabel label_message_notes = new JLabel();
        label_message_notes.setText(TXT.DIALOG_SCORING_TASK_NOTES + ": ");
        channelPanel.add(label_message_notes);
        // Only the bottom edge is fixed, at y=105; the top follows from the label's preferred
        // height, right-aligned against the field column at x=105.
        springLayout.putConstraint(SpringLayout.EAST, label_message_notes, 105, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, label_message_notes, 65, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.SOUTH, label_message_notes, 105, SpringLayout.NORTH, channelPanel);

        messageNotes = new JTextArea();
        channelPanel.add(messageNotes);
        springLayout.putConstraint(SpringLayout.EAST, messageNotes, -5, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, messageNotes, 0, SpringLayout.WEST, messageSubject);
        // Top aligned with the notes label and bottom at y=145; the left edge follows the subject
        // field, so both inputs share one column.
        springLayout.putConstraint(SpringLayout.SOUTH, messageNotes, 145, SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.NORTH, messageNotes, 0, SpringLayout.NORTH, label_message_notes);

        JScrollPane scrollPane = new JScrollPane();
        channelPanel.add(scrollPane);
        springLayout.putConstraint(SpringLayout.EAST, scrollPane, -5, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, scrollPane, 105, SpringLayout.WEST, channelPanel);
        // The table's scroll pane fills y=180 to y=280 (100 px tall) and runs from x=105 to 5 px
        // inside the right edge.
        springLayout.putConstraint(SpringLayout.SOUTH, scrollPane, 280, SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.NORTH, scrollPane, 180, SpringLayout.NORTH, channelPanel);
        scrollPane.setViewportView(udpTable);

        JLabel userDefinedPropertiesLabel = new JLabel();
        userDefinedPropertiesLabel.setText(TXT.USER_DEFINED_PROP + ": ");

        channelPanel.add(userDefinedPropertiesLabel);
        springLayout.putConstraint(SpringLayout.EAST, userDefinedPropertiesLabel, 400, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, userDefinedPropertiesLabel, 105, SpringLayout.WEST, channelPanel);
        // Bottom 5 px above the scroll pane's top (y=175) and top at y=155, giving a 20 px tall
        // caption just above the table.
        springLayout.putConstraint(SpringLayout.SOUTH, userDefinedPropertiesLabel, -5, SpringLayout.NORTH, scrollPane);
        springLayout.putConstraint(SpringLayout.NORTH, userDefinedPropertiesLabel, 155, SpringLayout.NORTH, channelPanel);

        getPanel().add(channelPanel);

    }

    /**
     * Returns the live static map, so callers see later merges from updateData without fetching it
     * again.
     */
    public static Map getHoldUDPValues() {
        return holdUDPValues;
    }

    public String getMessageNotes() {
        return messageNotes.getText();
    }

    public String getMessageSubject() {
        return messageSubject.getText();
    }

    /**
     * Throws NullPointerException if no initGUI has run yet, since both the map and the model are
     * still null.
     */
    public static void updateData(Map udp) {
        holdUDPValues.putAll(udp);
        // The model always gets the merged map, not just the new entries, so the table shows every
        // value gathered since the last initGUI.
        udpTableModel.updateData(holdUDPValues);

    }

}
