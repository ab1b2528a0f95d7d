/*
 * Publishing form: a combo box lists the repository's channels, and picking one fills a read-only
 * description, subject and a disabled subscriber list. A table of published objects, loaded
 * through setData, uses a MultiEditor whose stop-editing event runs onEditingStopped. That method
 * finds the last checked row's user object and, if it differs from the previous one, stores it as
 * selectedObject and fires a property change named "selected". getSelectedChannel returns whatever
 * the combo box handler last stored.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.PublishedObjectsAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ViewChannelsForm1 extends BaseForm {

    /**
     * Property name used when firing selection changes; listeners must register under this exact
     * string.
     */
    public static final String selected = "selected";

    private MMChannel selectedChannel; // the channel currently selected in the combo box
    private Model selectedModel;
    /**
     * Compared by reference in setSelectedObject, so only a different object fires a change.
     */
    private Object selectedObject; // the last checked object in the table

    private PublishedObjectsAdapter tableModel;

    private AppTable table;
    private JList subscribersList;
    private JTextField subjectTextField;
    private JTextField descriptionTextField;
    private JComboBox channelComboBox;
    private SpringLayout springLayout;
    private MultiEditor tableEditor;
    private CellEditorListener tableEditListener;

    public ViewChannelsForm1(String titleText, Icon titleIcon) {
        super(titleText, titleIcon);
    }

    /**
     * Reads the static selection of ProjectsTreeView, so the result does not depend on this form's
     * state.
     */
    public NodeInterface getSelectedNode() {
        NodeInterface node = ProjectsTreeView.getSelectedNode();
        return node;
    }

    public void initGUI() {

        tableModel = new PublishedObjectsAdapter();
        table = new AppTable();
        table.setModel(tableModel);

        tableEditor = new MultiEditor();
        // The listener is made before initAppTable receives the editor, so edits finished in the
        // table reach onEditingStopped; cancelled edits are ignored.
        tableEditListener = new CellEditorListener() {

            public void editingCanceled(ChangeEvent e) {
            }

            public void editingStopped(ChangeEvent e) {
                onEditingStopped(e);
            }
        };
        tableEditor.addCellEditorListener(tableEditListener);

        table.initAppTable(tableEditor);

        springLayout = new SpringLayout();

        JPanel channelPanel = new JPanel(springLayout);
        channelPanel.setBorder(BorderFactory.createEtchedBorder());

        JScrollPane tableScrollPane1 = new JScrollPane();
        channelComboBox = new JComboBox();
        descriptionTextField = new JTextField();
        descriptionTextField.setEditable(false);
        subjectTextField = new JTextField();
        // Description and subject only show the channel's values, so they are made read-only.
        subjectTextField.setEditable(false);

        subscribersList = new JList();
        subscribersList.setEnabled(false);

        // Channels are read once from the repository singleton; the combo box is built from an
        // array copy of that list.
        List channels = RepositoryImpl.getInstance().getChannels();
        channelComboBox = new JComboBox(channels.toArray());

        // The handler is attached only after the text fields and subscriber list exist, so any
        // event fired by the selection below can fill them.
        channelComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                channelComboBoxActionPerformed(evt);
            }
        });

        // With channels present, the first one is selected. With none, the table's rows are
        // cleared and the combo box stays empty.
        if (channels.size() > 0) {
            channelComboBox.setSelectedIndex(0);
        } else {
            table.getAppTableModel().clearRowData();
        }

        JLabel channelLabel = new JLabel();
        // A JLabel's default alignment is leading, so right-to-left orientation draws the text at
        // the label's right edge, next to its field; the same holds for the other captions.
        channelLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        channelLabel.setText(TXT.CHANNEL + ": ");
        channelPanel.add(channelLabel);
        springLayout.putConstraint(SpringLayout.EAST, channelLabel, 110, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.NORTH, channelLabel, 30, SpringLayout.NORTH, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, channelLabel, 5, SpringLayout.WEST, channelPanel);

        channelPanel.add(channelComboBox);
        springLayout.putConstraint(SpringLayout.EAST, channelComboBox, -28, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, channelComboBox, 115, SpringLayout.WEST, channelPanel);
        // Combo box runs from the label's top (y=30) to 22 px below it (y=52), and from x=115 to
        // 28 px inside the right edge.
        springLayout.putConstraint(SpringLayout.SOUTH, channelComboBox, 22, SpringLayout.NORTH, channelLabel);
        springLayout.putConstraint(SpringLayout.NORTH, channelComboBox, 0, SpringLayout.NORTH, channelLabel);

        JLabel descriptionLabel = new JLabel();
        descriptionLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        descriptionLabel.setText(TXT.DESCRIPTION + ": ");

        channelPanel.add(descriptionLabel);
        springLayout.putConstraint(SpringLayout.SOUTH, descriptionLabel, 75, SpringLayout.NORTH, channelPanel);
        // Top is 5 px below the combo box's bottom (y=57) and bottom at y=75, so the description
        // row is about 18 px tall.
        springLayout.putConstraint(SpringLayout.NORTH, descriptionLabel, 5, SpringLayout.SOUTH, channelComboBox);
        springLayout.putConstraint(SpringLayout.EAST, descriptionLabel, 110, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, descriptionLabel, 5, SpringLayout.WEST, channelPanel);

        JLabel subjectLabel = new JLabel();
        subjectLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        subjectLabel.setText(TXT.SUBJECT + ": ");

        channelPanel.add(subjectLabel);
        springLayout.putConstraint(SpringLayout.SOUTH, subjectLabel, 100, SpringLayout.NORTH, channelPanel);
        // Same pattern as the description row: 5 px gap above, bottom fixed at y=100.
        springLayout.putConstraint(SpringLayout.NORTH, subjectLabel, 5, SpringLayout.SOUTH, descriptionLabel);
        springLayout.putConstraint(SpringLayout.EAST, subjectLabel, 110, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, subjectLabel, 5, SpringLayout.WEST, channelPanel);

        channelPanel.add(descriptionTextField);
        springLayout.putConstraint(SpringLayout.EAST, descriptionTextField, -28, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, descriptionTextField, 0, SpringLayout.WEST, channelComboBox);
        springLayout.putConstraint(SpringLayout.SOUTH, descriptionTextField, 0, SpringLayout.SOUTH, descriptionLabel);
        springLayout.putConstraint(SpringLayout.NORTH, descriptionTextField, 0, SpringLayout.NORTH, descriptionLabel);

        channelPanel.add(subjectTextField);
        springLayout.putConstraint(SpringLayout.EAST, subjectTextField, -28, SpringLayout.EAST, channelPanel);
        // Left edge at x=115 matches the combo box, keeping all inputs in one column.
        springLayout.putConstraint(SpringLayout.WEST, subjectTextField, 115, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.SOUTH, subjectTextField, 0, SpringLayout.SOUTH, subjectLabel);
        springLayout.putConstraint(SpringLayout.NORTH, subjectTextField, 0, SpringLayout.NORTH, subjectLabel);

        tableScrollPane1.setViewportView(table);
        channelPanel.add(tableScrollPane1);
        springLayout.putConstraint(SpringLayout.EAST, tableScrollPane1, -28, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, tableScrollPane1, 45, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.SOUTH, tableScrollPane1, 445, SpringLayout.NORTH, channelPanel);
        // Table area spans y=230 to y=445 and from x=45 to 28 px inside the right edge.
        springLayout.putConstraint(SpringLayout.NORTH, tableScrollPane1, 230, SpringLayout.NORTH, channelPanel);

        JLabel entriesToPublishLabel = new JLabel();
        entriesToPublishLabel.setText(TXT.PUB_SELECT + ": ");

        channelPanel.add(entriesToPublishLabel);
        springLayout.putConstraint(SpringLayout.EAST, entriesToPublishLabel, 300, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, entriesToPublishLabel, 0, SpringLayout.WEST, tableScrollPane1);
        springLayout.putConstraint(SpringLayout.NORTH, entriesToPublishLabel, 205, SpringLayout.NORTH, channelPanel);

        JLabel subscribersLabel = new JLabel();
        subscribersLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        subscribersLabel.setText(TXT.SUBSCRIBERS + ": ");
        channelPanel.add(subscribersLabel);
        springLayout.putConstraint(SpringLayout.EAST, subscribersLabel, 110, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, subscribersLabel, 5, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.SOUTH, subscribersLabel, 125, SpringLayout.NORTH, channelPanel);
        // Top 5 px below the subject label, bottom at y=125.
        springLayout.putConstraint(SpringLayout.NORTH, subscribersLabel, 5, SpringLayout.SOUTH, subjectLabel);

        // A single blank entry stands in until a channel's subscribers replace this model.
        subscribersList.setModel(new DefaultComboBoxModel(new String[] { "  " }));
        JScrollPane scrollableList = new JScrollPane(subscribersList);
        channelPanel.add(scrollableList);

        springLayout.putConstraint(SpringLayout.EAST, scrollableList, -28, SpringLayout.EAST, channelPanel);
        springLayout.putConstraint(SpringLayout.WEST, scrollableList, 115, SpringLayout.WEST, channelPanel);
        springLayout.putConstraint(SpringLayout.SOUTH, scrollableList, 185, SpringLayout.NORTH, channelPanel);
        // Subscriber list spans y=110 to y=185, overlapping its caption's rows so the list can
        // show several entries.
        springLayout.putConstraint(SpringLayout.NORTH, scrollableList, 110, SpringLayout.NORTH, channelPanel);

        // Called directly with null so the fields show the initially selected channel at build
        // time; the handler does not read its event argument.
        channelComboBoxActionPerformed(null);

        getPanel().add(channelPanel);
    }

    private void channelComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // The cast expects the repository list to hold only MMChannel objects. With no selection,
        // channel and selectedChannel become null.
        MMChannel channel = selectedChannel = (MMChannel) channelComboBox.getSelectedItem();

        // For null, the existing texts and subscriber list are left unchanged.
        if (channel != null) {
            descriptionTextField.setText(channel.getDescription());
            subjectTextField.setText(channel.getSubject());
            // Subscribers are copied into an array-backed model, replacing the placeholder or the
            // previous channel's list.
            subscribersList.setModel(new DefaultComboBoxModel(channel.getSubscribers().toArray()));
        }
    }

    /**
     * Replaces the table's rows through the adapter; selectedObject is not reset here.
     */
    public void setData(List objects) {
        tableModel.updateData(objects);
    }

    public MMChannel getSelectedChannel() {
        return selectedChannel;
    }

    public Model getSelectedModel() {
        return selectedModel;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    private void PublishedCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /*
     * getting called when any existing cells are stop editing and new cell is clicked.
     */
    protected void onEditingStopped(ChangeEvent evt) {
        // Collects the user objects of rows checked in the column named by this resource string.
        List selected = table.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
        Object userObj = null;
        // The loop keeps only the last element. With three checked rows the third becomes the
        // selection; with none, userObj stays null and the selection is cleared.
        for (Iterator iter = selected.iterator(); iter.hasNext();) {
            userObj = iter.next();
        }
        setSelectedObject(userObj);
    }

    private void setSelectedObject(Object obj) {
        // Reference comparison: re-checking the same object fires nothing, and moving from null to
        // null fires nothing.
        if (obj != selectedObject) {
            Object oldValue = this.selectedObject;
            this.selectedObject = obj;
            // The event carries both the previous and the new object under the "selected" name, so
            // listeners can tell what was replaced.
            firePropertyChange(selected, oldValue, obj);
        }
    }

}
