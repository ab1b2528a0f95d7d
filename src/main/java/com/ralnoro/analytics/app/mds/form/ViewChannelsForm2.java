/*
 * Builds a form with a subject field, a notes area and a single-selection table of user-defined
 * name/value properties, and keeps those properties in a static map. The table, its adapter and
 * the map are static, so the static update, delete and insert methods act on whichever instance
 * last ran initGUI, and initGUI must run before any of them is called. Each change to the map is
 * pushed to UserDefinedPropertyAdapter.updateData as the whole map, so the table is rebuilt from
 * it. A selection listener turns the edit and delete property actions on or off for the row
 * involved.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.UserDefinedPropertyAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;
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
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewChannelsForm2 extends BaseForm{

    private static final long serialVersionUID = 310L;
    private static AppTable udpTable;
    private static UserDefinedPropertyAdapter udpTableModel;
    private JTextArea messageNotes;
    private JTextField messageSubject;
    private SpringLayout springLayout;
    /**
     * Holds the property values, keyed by property name. As a HashMap it holds each name once, in
     * no defined order, and every initGUI call replaces it.
     */
    private static Map<String, String> holdUDPValues;
    private boolean addSPK;


    public ViewChannelsForm2(String titleText, Icon titleIcon){
        super(titleText, titleIcon);
    }

    /**
     * Recreates the map, adapter and table, so any properties held by an earlier instance are
     * discarded.
     */
    public void initGUI() {

        new ArrayList<>();

        holdUDPValues = new HashMap<String, String>();
        udpTableModel = new UserDefinedPropertyAdapter();

        udpTable = new AppTable();
        udpTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        udpTable.setModel(udpTableModel);
        udpTable.initAppTable();

        JMenu popMenu = UIFactory.createMenu("publish-table-popup");
        udpTable.setTablePopupMenu(popMenu);
        // The same listener is added to the row and column selection models, and valueChanged acts
        // only when the event comes from the row model.
        SelectionListener selectListener = new SelectionListener(udpTable);
        udpTable.getSelectionModel().addListSelectionListener(selectListener);
        udpTable.getColumnModel().getSelectionModel().addListSelectionListener(selectListener);

        // SpringLayout places each component at fixed pixel offsets: labels end 105 px from the
        // west edge, inputs start at 110 px (the table at 105 px), and inputs end 5 px inside the
        // east edge, so they widen with the panel.
        springLayout = new SpringLayout();
        JPanel publishWindow = new JPanel(springLayout);
        publishWindow.setBorder(BorderFactory.createEtchedBorder());

        JLabel label_message_subject = new JLabel();
        label_message_subject.setText(TXT.MESSAGE_SUBJ + ": ");
        publishWindow.add(label_message_subject);
        springLayout.putConstraint(SpringLayout.EAST, label_message_subject, 105, SpringLayout.WEST, publishWindow);
        springLayout.putConstraint(SpringLayout.SOUTH, label_message_subject, 55, SpringLayout.NORTH, publishWindow);
        springLayout.putConstraint(SpringLayout.NORTH, label_message_subject, 40, SpringLayout.NORTH, publishWindow);

        messageSubject = new JTextField();
        publishWindow.add(messageSubject);
        springLayout.putConstraint(SpringLayout.EAST, messageSubject, -5, SpringLayout.EAST, publishWindow);
        springLayout.putConstraint(SpringLayout.WEST, messageSubject, 110, SpringLayout.WEST, publishWindow);
        springLayout.putConstraint(SpringLayout.SOUTH, messageSubject, 0, SpringLayout.SOUTH, label_message_subject);
        // The field shares the label's bottom edge, and its top sits 19 px above that edge, giving
        // a height of 19 px.
        springLayout.putConstraint(SpringLayout.NORTH, messageSubject, -19, SpringLayout.SOUTH, label_message_subject);

        JLabel label_message_notes = new JLabel();
        label_message_notes.setText(TXT.DIALOG_SCORING_TASK_NOTES + ": ");
        publishWindow.add(label_message_notes);
        springLayout.putConstraint(SpringLayout.EAST, label_message_notes, 105, SpringLayout.WEST, publishWindow);
        springLayout.putConstraint(SpringLayout.SOUTH, label_message_notes, 105, SpringLayout.NORTH, publishWindow);

        JScrollPane messageScrollPane = new JScrollPane();
        messageScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        messageNotes = new JTextArea();
        messageNotes.setLineWrap(true);
        messageNotes.setWrapStyleWord(true);
        messageScrollPane.setViewportView(messageNotes);
        publishWindow.add(messageScrollPane);
        springLayout.putConstraint(SpringLayout.EAST, messageScrollPane, -5, SpringLayout.EAST, publishWindow);
        springLayout.putConstraint(SpringLayout.WEST, messageScrollPane, 0, SpringLayout.WEST, messageSubject);
        // The notes area runs from the top of the notes label down to 145 px below the panel top.
        // The label's top is not pinned, so it comes from its bottom at 105 px minus its preferred
        // height.
        springLayout.putConstraint(SpringLayout.SOUTH, messageScrollPane, 145, SpringLayout.NORTH, publishWindow);
        springLayout.putConstraint(SpringLayout.NORTH, messageScrollPane, 0, SpringLayout.NORTH, label_message_notes);

        JScrollPane scrollPane = new JScrollPane();
        publishWindow.add(scrollPane);
        springLayout.putConstraint(SpringLayout.EAST, scrollPane, -5, SpringLayout.EAST, publishWindow);
        springLayout.putConstraint(SpringLayout.WEST, scrollPane, 105, SpringLayout.WEST, publishWindow);
        // The table viewport runs from 180 px to 280 px below the top, a fixed height of 100 px at
        // any panel size.
        springLayout.putConstraint(SpringLayout.SOUTH, scrollPane, 280, SpringLayout.NORTH, publishWindow);
        springLayout.putConstraint(SpringLayout.NORTH, scrollPane, 180, SpringLayout.NORTH, publishWindow);
        scrollPane.setViewportView(udpTable);

        JLabel userDefinedPropertiesLabel = new JLabel();
        userDefinedPropertiesLabel.setText(TXT.USER_DEFINED_PROP + ": ");
        publishWindow.add(userDefinedPropertiesLabel);
        springLayout.putConstraint(SpringLayout.EAST, userDefinedPropertiesLabel, 400, SpringLayout.WEST, publishWindow);
        springLayout.putConstraint(SpringLayout.WEST, userDefinedPropertiesLabel, 105, SpringLayout.WEST, publishWindow);
        // The label sits from 155 px down to 5 px above the table, which starts at 180 px, so it
        // ends at 175 px.
        springLayout.putConstraint(SpringLayout.SOUTH, userDefinedPropertiesLabel, -5, SpringLayout.NORTH, scrollPane);
        springLayout.putConstraint(SpringLayout.NORTH, userDefinedPropertiesLabel, 155, SpringLayout.NORTH, publishWindow);

        getPanel().add(publishWindow);
    }

    /**
     * Enables the edit and delete actions unless the table has exactly one row and that row's user
     * object is null. In that case both are disabled. An index outside 0 to rowCount-1 leaves them
     * unchanged.
     */
    public class SelectionListener implements ListSelectionListener {
        AppTable table;


        SelectionListener(AppTable table) {
              this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
              if (e.getSource() == table.getSelectionModel() &&
                      table.getRowSelectionAllowed()) {

                 // getFirstIndex is the lowest index whose selection state changed, so it can be a
                 // row that was just deselected. For example, moving from row 3 to row 1 gives 1,
                 // but moving from row 1 to row 3 also gives 1.
                 int first = e.getFirstIndex();
                 int last = e.getLastIndex();
                 AppTableModel model = table.getAppTableModel();
                 int number = model.getRowCount();

                 if (first < number && first >= 0){
                     Object object = model.getUserObject(first);
                     if ((object == null) && (number == 1)){
                         UIFactory.getAction("edit-userPubAttrib-action").setEnabled(false);
                         UIFactory.getAction("delete-userPubAttrib-action").setEnabled(false);
                     } else {
                         UIFactory.getAction("edit-userPubAttrib-action").setEnabled(true);
                         UIFactory.getAction("delete-userPubAttrib-action").setEnabled(true);
                     }
                 }

              }
        }
    }

    /**
     * Returns the live map rather than a copy. Changes made through it do not reach the table
     * until one of the update methods runs.
     */
    public static Map<String, String> getHoldUDPValues() {
        return holdUDPValues;
    }

    public String getMessageNotes(){
        return messageNotes.getText();
    }

    public String getMessageSubject(){
        return messageSubject.getText();
    }


    /**
     * Lets callers check a name before adding it, because updateData with two arguments silently
     * overwrites an existing value.
     */
    public static boolean isExistTableKey(String userDefinedPropertyname){
        return holdUDPValues.containsKey(userDefinedPropertyname);
    }

    public static void updateData(String udpName, String udpValue) {
            holdUDPValues.put(udpName, udpValue);
            udpTableModel.updateData(holdUDPValues);
    }

    /**
     * With previous "a" and new "b", the entry for "a" is removed and "b" is stored, overwriting
     * any existing "b". With equal names, only the value changes. previousUDPName must not be null
     * because equals is called on it.
     */
    public static void updateData(String previousUDPName, String udpName, String udpValue) {
        if (previousUDPName.equals(udpName)) {
            holdUDPValues.put(udpName, udpValue);
        } else {
            holdUDPValues.remove(previousUDPName);
            holdUDPValues.put(udpName, udpValue);
        }

        udpTableModel.updateData(holdUDPValues);
    }

    /**
     * A name that is not present is ignored, and no table refresh happens.
     */
    public static void deleteData(String udpName) {
        if (holdUDPValues.containsKey(udpName)) {
            holdUDPValues.remove(udpName);
            udpTableModel.updateData(holdUDPValues);
        }
    }

    public static RowMetaInterface getRowMetaForSelectedRow() {
        return udpTable.getRowMetaForSelectedRow();
    }

    /**
     * Adds a blank Row directly to the table model, not to the map, and only when the table is
     * empty, so repeated calls never add more than one.
     */
    public static void insertEmpytRow() {
        AppTableModel model = udpTable.getAppTableModel();
        int number = model.getRowCount();

        if (number == 0) {
            model.addRow(new Row());
        }
    }
}
