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
 * Asks for the name of a file to upload. The name is typed into an editable field, while the type
 * combo is read-only and only decides which extension onOK makes sure the name has.
 */
public class GetUploadNameAction extends DialogAction 
{
	private static final long serialVersionUID = -6466484328303651284L;
	
    private JLabel filenameLabel;
    private JEditText filenameTextfield;
    private JLabel uploadtypeLabel;
    private JComboBox uploadtypeCombox;
    private Object inputValue;
    private String message;
    private String title;
    private JFrame dialogParent;

    public GetUploadNameAction() 
    {
    }
    
    /**
     * Builds and runs the dialog, then returns whatever onOK or onCancel stored: the name with
     * ".sas" or ".xml" ensured, or null if cancelled. When isOnlyXMLExtension is true the type is
     * xml whatever originalName ends in.
     */
    public static Object getInput(Component parentComponent, String message, String dialogTitle, String originalName, DocumentFilter filter, boolean isOnlyXMLExtension)
    {
    	// parentComponent must be a JFrame, or this cast throws ClassCastException.
    	JFrame dialogParent = (JFrame)parentComponent;
    	
    	GetUploadNameAction dialogAction = new GetUploadNameAction();
    	dialogAction.setDialogParent(dialogParent);
    	
        dialogAction.filenameLabel = new JLabel(RB.getStringResource("TemplateEditor.GetUploadNameAction.name.txt"));
        dialogAction.filenameTextfield = new JEditText(originalName, filter);  	
        dialogAction.uploadtypeLabel = new JLabel(RB.getStringResource("TemplateEditor.GetUploadNameAction.type.txt"));
        ChoiceList encodingChoiceList = new ChoiceList();
        // The " (*.sas)" and " (*.xml)" suffixes are display text only. onOK goes by position, so
        // sas must stay first and xml second in the list.
        String sasExt = RB.getStringResource("TemplateEditor.OpenTemplateForm.sas.extension.txt") + " (*.sas)";
        String xmlExt = RB.getStringResource("TemplateEditor.OpenTemplateForm.template.extension.txt") + " (*.xml)";
        encodingChoiceList.addElement(sasExt);
        encodingChoiceList.addElement(xmlExt);
        dialogAction.uploadtypeCombox = new JComboBox<>(encodingChoiceList);
        
        // Null when originalName has no extension; the branches below then fall back to sas.
        String ext = Util.getFileExtension(originalName);
        if (isOnlyXMLExtension)
        {
        	dialogAction.uploadtypeCombox.setSelectedItem(xmlExt);
        }
        else
        {	/*
        	 * Controls what file extension the file must have, has, and will have
        	 * CASE 1) If the extension has not yet been set, or its something weird
        	 *         like "foo.x97" or whatever, set the extension to SAS
        	 * CASE 2) If the extension is xml, keep it the same
        	 * CASE 3) If the extension is anything else, set it to SAS.
        	 */
        	if (ext == null) 
        	{
        		dialogAction.uploadtypeCombox.setSelectedItem(sasExt);
        	}
        	else if (ext.equalsIgnoreCase("xml"))
        	{
        		dialogAction.uploadtypeCombox.setSelectedItem(xmlExt);
        	}
        	else
        	{
        		dialogAction.uploadtypeCombox.setSelectedItem(sasExt);
        	}
        }
        // The upload type only displays the selection made above and cannot be changed by the user.
        dialogAction.uploadtypeCombox.setEnabled(false);

        dialogAction.message = message;         
        dialogAction.title = dialogTitle;       
        dialogAction.execute();        

        return dialogAction.inputValue;
    }

    
    /**
     * Lays out a column of labels beside a column of inputs. Both columns put the same 4-pixel gap
     * between their two rows so the labels line up with their inputs.
     */
    public void initDialogAction() 
    {
    	// getIconForType looks up the icon through the pane its UI is installed on, so the UI is
    	// set on a spare JOptionPane before the question icon is asked for.
    	StandardIcon standardIcon = new StandardIcon(); 
		JOptionPane optionPane = new JOptionPane();
		optionPane.setUI(standardIcon);
		Icon icon = standardIcon.getIcon(JOptionPane.QUESTION_MESSAGE);
		
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIcon(icon);
        
        // Create the main contents of the dialog
        JPanel contentPanel = new JPanel();

        contentPanel.setLayout(new BorderLayout());

        // Create panel within which elements parameters will be placed
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.LINE_AXIS));
        
        // Create a panel which will contain the two labels
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
        filenameLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        labelPanel.add(filenameLabel);
        labelPanel.add(Box.createRigidArea(new Dimension(1,4)));
        labelPanel.add(uploadtypeLabel);
        
        filenameLabel.setLabelFor(filenameTextfield);
        uploadtypeLabel.setLabelFor(uploadtypeCombox);
        inputPanel.add(labelPanel);
        
        // Create a panel which will contain the two data panels
        JPanel fileAndFilterPanel = new JPanel();
        fileAndFilterPanel.setLayout(new BoxLayout(fileAndFilterPanel, BoxLayout.Y_AXIS));
        fileAndFilterPanel.add(filenameTextfield);
        fileAndFilterPanel.add(Box.createRigidArea(new Dimension(1,4)));
        fileAndFilterPanel.add(uploadtypeCombox);
        inputPanel.add(fileAndFilterPanel);
        
        contentPanel.add(inputPanel, BorderLayout.NORTH); 

        dialog.setContents(contentPanel, false);
        dialog.getJDialog().setSize(new Dimension(300, 200));

        // Deferred to a later event, so focus and selection are applied after the dialog set-up
        // above has finished.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                filenameTextfield.requestFocusInWindow();
                if (filenameTextfield.getText() != null)
                {
                	// Leaves the extension and its dot unselected; a name without an extension is
                	// selected whole. For example, "model.sas" has 9 characters, so 0 to 5 is selected,
                	// which is "model".
                	String nameExt = Util.getFileExtension(filenameTextfield.getText());
                	int nameEnd = filenameTextfield.getText().length() - (nameExt.isEmpty() ? 0 : nameExt.length() + 1);
                	filenameTextfield.select(0, nameEnd); // Select the name without its extension
                }
            }
        });
    }

	@Override
	public JFrame getDialogParent() 
	{
		return dialogParent;
	}
	
    public void setDialogParent(JFrame dialogParent)
	{
		this.dialogParent = dialogParent;
	}
	
    /**
     * Null is what getInput returns to show the dialog was cancelled.
     */
    protected void onCancel() 
    { 
        this.inputValue = null; 
    }

    /**
     * Appends the extension of the chosen type unless the name already has it, compared without
     * case. With xml chosen, "a.XML" stays as it is and "a.txt" becomes "a.txt.xml".
     */
    protected void onOK() 
    { 
    	String flName = filenameTextfield.getText();
    	String ext = Util.getFileExtension(flName);
    	String extNeeded = (uploadtypeCombox.getSelectedIndex() == 0) ? "sas" : "xml";
    	if (ext == null || !ext.equalsIgnoreCase(extNeeded)) 
    		flName += "." + extNeeded;
        this.inputValue = flName;
    }
  
	/**
	 * Only exposes the protected getIconForType so initDialogAction can borrow a standard
	 * option-pane icon.
	 */
	private class StandardIcon extends BasicOptionPaneUI 
    {
		public Icon getIcon(int messageType) 
		{
			return getIconForType(messageType);
		}
    }
}
