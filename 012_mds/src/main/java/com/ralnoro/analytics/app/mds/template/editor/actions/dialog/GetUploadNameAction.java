/*
 * Asks the user for an upload file name and a file type, SAS or XML, and returns the name with the
 * matching extension. The static getInput builds the labels, the text field and the two-entry
 * combo box, picks the starting type, stores the message and title, and calls execute.
 * initDialogAction lays these widgets out inside the dialog. onOK turns the typed name and the
 * selected type into inputValue, onCancel clears it, and getInput returns that field.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.editor.JEditText;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicOptionPaneUI;
import javax.swing.text.DocumentFilter;

/**
 * Class used to get the upload name and file type (sas or xml).
 */
public class GetUploadNameAction extends DialogAction {

    private static final long serialVersionUID = -6466484328303651284L;
	private JLabel filenameLabel;

    private JEditText filenameTextfield;
	private JLabel  uploadtypeLabel;
	
	private JComboBox  uploadtypeCombox;

	/**
	 * Result handed back by getInput: the name with its extension after onOK, and null after
	 * onCancel or if neither runs.
	 */
	private Object inputValue;
    private String message;
    private String title;
    private JFrame dialogParent;

    /**
     * parentComponent is cast to JFrame, so any other component type throws ClassCastException.
     * With isOnlyXMLExtension the type is fixed to XML and the combo box is disabled. Otherwise an
     * original name whose extension is xml, in any case, preselects XML, and every other name
     * preselects SAS.
     */
    public static Object getInput(Component parentComponent, String message, String dialogTitle, String originalName, DocumentFilter filter, boolean isOnlyXMLExtension) {
        GetUploadNameAction action = new GetUploadNameAction();
        action.setDialogParent((JFrame)parentComponent);
        action.filenameLabel = new JLabel(RB.getStringResource("TemplateEditor.GetUploadNameAction.name.txt")); //$NON-NLS-1$
        action.filenameTextfield = new JEditText(originalName, filter);
        action.uploadtypeLabel = new JLabel(RB.getStringResource("TemplateEditor.GetUploadNameAction.type.txt")); //$NON-NLS-1$
        ChoiceList typeChoiceList = new ChoiceList();
        String sasExt  = RB.getStringResource("TemplateEditor.OpenTemplateForm.sas.extension.txt") + " (*.sas)"; //$NON-NLS-1$,
        String xmlExt = RB.getStringResource("TemplateEditor.OpenTemplateForm.template.extension.txt") + " (*.xml)"; //$NON-NLS-1$
        // The order matters: onOK maps index 0 to sas and any other index to xml.
        typeChoiceList.addElement(sasExt);
        typeChoiceList.addElement(xmlExt);
        action.uploadtypeCombox = new JComboBox(typeChoiceList);
        String ext = Util.getFileExtension(originalName);
        if (isOnlyXMLExtension) {
            action.uploadtypeCombox.setSelectedItem(xmlExt);
            action.uploadtypeCombox.setEnabled(false);
        } else if (ext != null && ext.equalsIgnoreCase("xml")) {
            action.uploadtypeCombox.setSelectedItem(xmlExt);
        } else {
            action.uploadtypeCombox.setSelectedItem(sasExt);
        }
        
        action.message = message;
        action.title = dialogTitle;
        action.execute();
        return action.inputValue;
    }

    public void initDialogAction() {
        StandardIcon standardIcon = new StandardIcon();
        JOptionPane Op = new JOptionPane();
        Op.setUI(standardIcon);
        // A throwaway pane carries the subclass so that the protected getIconForType can be
        // reached for the look and feel's question icon.
        Icon icon = standardIcon.getIcon(JOptionPane.QUESTION_MESSAGE);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIcon(icon);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        JPanel jp = new JPanel();
        jp.setLayout(new BoxLayout(jp, BoxLayout.LINE_AXIS));
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
        filenameLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
        labelPanel.add(filenameLabel);
        // The same 4-pixel gap in both columns keeps each label level with its field.
        labelPanel.add(Box.createRigidArea(new Dimension(1, 4)));
        labelPanel.add(uploadtypeLabel);
        filenameLabel.setLabelFor(filenameTextfield);
        uploadtypeLabel.setLabelFor(uploadtypeCombox);
        jp.add(labelPanel);
        JPanel fileAndFilterPanel = new JPanel();
        fileAndFilterPanel.setLayout(new BoxLayout(fileAndFilterPanel, BoxLayout.Y_AXIS));
        fileAndFilterPanel.add(filenameTextfield);
        fileAndFilterPanel.add(Box.createRigidArea(new Dimension(1, 4)));
        fileAndFilterPanel.add(uploadtypeCombox);
        jp.add(fileAndFilterPanel);
        contentPanel.add(jp, BorderLayout.NORTH);
        dialog.setContents(contentPanel, false);
        dialog.getJDialog().setSize(new Dimension(300,200));
        // Focus is requested later on the event thread, since requestFocusInWindow only succeeds
        // once the field is showing in the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                filenameTextfield.requestFocusInWindow();
            }
        });
    }

    public JFrame getDialogParent() {
        return dialogParent;
    }

    public void setDialogParent(JFrame dialogParent) {
        this.dialogParent = dialogParent;
    }

    /**
     * A null result is what tells the caller that the user cancelled.
     */
    protected void onCancel() {
        inputValue = null;
    }


    private class StandardIcon extends BasicOptionPaneUI {
        public Icon getIcon(int messageType) {
            return getIconForType(messageType);
        }
    }

  
    protected void onOK() {
        String flName = filenameTextfield.getText();
        String ext = Util.getFileExtension(flName);
        // Adds the extension only when the typed one differs, ignoring case. With SAS selected,
        // "report.SAS" stays as is and "report" becomes "report.sas"; with XML selected, "a.sas"
        // becomes "a.sas.xml".
        String extNeeded = uploadtypeCombox.getSelectedIndex() == 0 ? "sas":"xml";
        if (ext != null && ext.equalsIgnoreCase(extNeeded)) {
            inputValue = flName;
        } else {
            inputValue = flName + "." + extNeeded;
        }
   
    }
}
