/*
 * Third wizard step for managing a list of mail recipients held as one-entry maps under the key
 * "recipient" in a table model. The constructor fills the table from the given addresses. The Add
 * button splits the text field into addresses and checks each with checkRecipient before adding
 * it. The Delete button removes selected rows after the user confirms. onValidate refuses to move
 * on while the text field still holds text, and setChange copies the table's addresses into the
 * list that getRecipientChangeList returns.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.model.RetrainRecipientAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class ModelRetrainForm3 extends BaseForm {

    private static final long serialVersionUID = 310L;

    private RetrainRecipientAdapter tableModel;

    private AppTable table;
    private MultiEditor tableEditor;

    private String pro_uuid;

    private List<String> recipientList;
    /**
     * Starts empty and is filled only by setChange.
     */
    private List<String> recipientChangeList = new ArrayList<String>();

    private JTextField recField;

    public ModelRetrainForm3(String titleText, Icon titleIcon,
            List<String> recipients) {
        super(titleText, titleIcon);

        // A null argument is treated as an empty list, so the loop below always has something to
        // iterate.
        if (recipients == null) {
            recipients = new ArrayList<String>();
        }

        // Each address is wrapped in a map keyed "recipient", the same shape that addRecipient,
        // checkRecipient and setChange read back.
        recipientList = recipients;
        List<Object> recipientObjects = new ArrayList<Object>();
        for (String recipient : recipientList) {
            Map<String, String> rMap = new HashMap<String, String>();
            rMap.put("recipient", recipient);
            recipientObjects.add(rMap);
        }
        // tableModel is assigned only in initGUI, so it must already be set by the time this line
        // runs or the call fails.
        tableModel.updateData(recipientObjects);
    }

    @Override
    public void initGUI() {

        // The table, its model and its editor are created here because createTablePanel wraps this
        // table in a scroll pane and the constructor fills the model.
        tableModel = new RetrainRecipientAdapter();
        table = new AppTable();
        table.setModel(tableModel);

        tableEditor = new MultiEditor();
        table.initAppTable(tableEditor);

        initPanel();
    }

    private void initPanel() {

        // Table Panel + Mail Add
        JPanel tablePanel = createTablePanel();

        // Mail Add Button Panel
        JPanel mailAddPanel = createAddMailPanel();

        // Split Pane
        JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplit.setTopComponent(tablePanel);
        jsplit.setBottomComponent(mailAddPanel);
        // Gives the table 85% of any extra height when the split pane is resized, leaving the rest
        // to the address field.
        jsplit.setResizeWeight(0.85);

        // Total Panel
        JPanel totalPanel = new JPanel(new BorderLayout());

        // Step Number
        JPanel stepNumPanel = new JPanel(new BorderLayout());
        // The step number "3" is put into a localized format string, and the label is placed at
        // the right of the top strip.
        String txt = MessageFormat.format(RB
                .getString("Retrain.steps.fmt.txt"), (Object[]) new String[] { "3" });
        JLabel stepLabel = new JLabel(txt);
        stepNumPanel.add(stepLabel, BorderLayout.EAST);
        totalPanel.add(stepNumPanel, BorderLayout.NORTH);

        totalPanel.add(jsplit);

        // Button Panel
        JPanel btnPanel = createBtnPanel();
        totalPanel.add(btnPanel, BorderLayout.SOUTH);

        getPanel().add(totalPanel);
    }

    // Table Panel
    private JPanel createTablePanel() {

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createTitledBorder(RB
                .getString("Retrain.mail.address.txt")));

        JScrollPane tableScrollPane = new JScrollPane(table);
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);

        return tablePanel;
    }

    // Add Mail Panel
    private JPanel createAddMailPanel() {

        JPanel mailAddPanel = new JPanel();
        mailAddPanel.setLayout(new GridBagLayout());
        mailAddPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mailAddPanel.setOpaque(true);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = -1;

        JLabel recLabel = new JLabel(RB
                .getString("DashboardForm.form2.recipient.mail.txt"));
        GUITools.addComponentGrid(mailAddPanel, recLabel, gbc, 0, 0, 1, 1,
                GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

        recField = new JTextField(50);
        // Keeps the current minimum width but fixes the minimum height at 20 pixels, so the field
        // does not collapse when the grid is squeezed.
        recField.setMinimumSize(new Dimension(recField.getMinimumSize().width,
                20));
        gbc.weightx = 0.0;
        GUITools.addComponentGrid(mailAddPanel, recField, gbc, 1, 0, 1, 1,
                GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

        return mailAddPanel;
    }

    // Button Panel
    private JPanel createBtnPanel() {

        JPanel btnPanel = new JPanel();

        JButton addButton = new JButton(RB
                .getString("DashboardForm.button.add.txt"));
        // The component name, not the localized label, is what the shared listener matches on, so
        // both buttons can use one handler.
        addButton.setName("Add");
        JButton delButton = new JButton(RB
                .getString("DashboardForm.button.delete.txt"));
        delButton.setName("Delete");

        ActionListener buttonListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // get name
                String name = ((JButton) e.getSource()).getName();

                if (name.equals("Add")) {

                    addRecipient();

                } else if (name.equals("Delete")) {

                    // With no rows selected, an info dialog is shown and delRecipient is not
                    // called at all.
                    if (table.getSelectedRows().length > 0) {
                        delRecipient();
                    } else {
                        AppDialog infoDlg = new AppInfoDialog();
                        String msg = RB
                                .getString("DashboardForm.form1.noitem.txt");
                        infoDlg.setMessage(msg);
                        infoDlg.setVisible(true);
                    }

                }
            }
        };

        // Add Action Listener to Button
        addButton.addActionListener(buttonListener);
        delButton.addActionListener(buttonListener);

        btnPanel.add(addButton);
        btnPanel.add(delButton);

        return btnPanel;
    }

    protected void addRecipient() {

        List<Object> recipientObjects = tableModel.getUserObjects();
        String mailList = recField.getText();

        // divide string information
        String[] mArray = mailList.split("[,; ]");

        for (String strMail : mArray) {

            if (!strMail.trim().equals("")) {

                // Each rejected piece shows its own dialog, so one input with three bad addresses
                // shows three dialogs.
                if (true == checkRecipient(strMail.trim())) {

                    Map<String, String> fMap = new HashMap<String, String>();

                    fMap.put("recipient", strMail.trim());

                    recipientObjects.add(fMap);

                }
            }
        }

        // The list, with any accepted addresses appended, is passed back to the model. The field
        // is then cleared even if some pieces were rejected, so rejected text is not kept.
        tableModel.updateData(recipientObjects);

        recField.setText("");

    }

    protected void delRecipient() {

        // Checks the selection again, because the method is protected and can be reached without
        // going through the button listener.
        if (table.getSelectedRows().length > 0) {

            String dialogTitle = RB.getString("task_remove_title.txt");
            String dialogMsg = RB
                    .getString("DashboardForm.form2.remove.confirm.txt");

            if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,
                    dialogTitle)) {
                int[] rows = table.getSelectedRows();

                // iterate from last to first
                for (int i = rows.length - 1; i >= 0; i--) {
                    @SuppressWarnings("rawtypes")
                    Map curRecipent = (Map) table
                            .getRow(rows[i]).getUserObj();

                    // Put changes
                    curRecipent.put("ACTION", 3);
                    curRecipent.put("projectuuid", pro_uuid);

                    table.getAppTableModel().removeRow(rows[i]);

                }
            }
        }
    }

    /**
     * Checks that a mail address is valid and not already in the list,
     * showing a message otherwise.
     * 
     * @param mailAdress the address to check
     * @return true if the address can be added
     */
    private boolean checkRecipient(String mailAdress) {

        boolean rtnVal = false;
        boolean existFlg = false;

        List<Object> recipientObjects = tableModel.getUserObjects();

        // The address format is checked before the duplicate scan, so an invalid address gets only
        // the invalid-mail message.
        if (!Util.checkEmailAddress(mailAdress)) {
            AppDialog infoDlg = new AppInfoDialog();
            String msg = RB.getString("DashboardForm.form2.invalid.mail.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return rtnVal;
        }

        for (Iterator<Object> iter = recipientObjects.iterator(); iter
                .hasNext();) {

            @SuppressWarnings("unchecked")
            Map<String, String> dMap = (Map<String, String>) iter.next();

            String address_loop = dMap.get("recipient");

            if (address_loop.equals(mailAdress)) {
                existFlg = true;
                break;
            }
        }

        // not exist, return true
        if (existFlg == false) {
            rtnVal = true;
        } else {
            AppDialog infoDlg = new AppInfoDialog();
            String msg = RB.getString("DashboardForm.form.dup.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
        }

        return rtnVal;
    }

    @Override
    public boolean onValidate() {

        // Any text left in the field counts as an address that was typed but never added, so
        // leaving the step is blocked until the user adds it or clears the field.
        if (recField.getText() != null && !recField.getText().equals("")) {

            AppDialog infoDlg = new AppInfoDialog();
            String msg = RB.getString("Retrain.form3.mail.not.saved.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);

            return false;
        }

        return true;
    }

    public void setChange() {

        List<Object> modelList = tableModel.getUserObjects();

        // Appends every address in the table, in table order, to recipientChangeList without
        // clearing it first, so each call adds the table's addresses again.
        for (Iterator<Object> iter = modelList.iterator(); iter.hasNext();) {

            @SuppressWarnings("unchecked")
            Map<String, String> mMap = (Map<String, String>) iter.next();

            String recipient_email = mMap.get("recipient");

            recipientChangeList.add(recipient_email);
        }
    }

    /**
     * Returns the list itself, so it only holds data after setChange has run.
     */
    public List<String> getRecipientChangeList() {

        return recipientChangeList;
    }
}
