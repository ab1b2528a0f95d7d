/*
 * Modal dialog where the user types a new outcome value or, when a table row is selected, edits
 * that outcome in an editable combo box backed by the outcome table model. The superclass
 * constructor builds the buttons and panels first. This constructor then picks the input widget
 * from selectedIndex, rebuilds the button row, lays out the widget and centers the dialog. On OK,
 * doDataExchange(true) checks the value's byte length against the database column length, checks
 * token syntax for new values, and stores the result as an OutcomeImpl that callers read through
 * getOutcome.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class OutcomeValueDialog extends RuleDialog {

    private static final long           serialVersionUID = -2724472550496909526L;
    private JTextField                   _outcomeTextField = null;
    private JComboBox              cmbOutcome  = null;
    /**
     * A value of -1 means add mode with the plain text field; 0 or more is the row of the table
     * model that the combo box shows and edits.
     */
    private int                         _selectedIndex = -1;
    private boolean                      _isEditOutcome = false;
    private final String                 BORDER_TITLE  = RB.getString("label.outcomevaluedialog.outcomeimplvalue.txt");

    static int idCount =0;
	// maximum byte length of an outcome value
	private int databaseOutcomeLength = 32;
    private OutcomeImpl _outcome;
    public OutcomeValueDialog(Window parent, boolean isEditOutcome, OutcomeTableModel tblModel, int selectedIndex){
        // The cast needs the parent window to be a Dialog, or a ClassCastException is thrown. The
        // superclass constructor runs setup(), so mainPanel and the buttons exist before this
        // class adds to them.
        super((Dialog)parent);
        //preload the values
        _outcomeTextField = new JTextField(15);
        databaseOutcomeLength = tblModel.getDatabaseOutcomeColumnLength();
        _outcomeTextField.setDocument(new LimitDocumentText(tblModel.getDatabaseOutcomeColumnLength()));
        _selectedIndex = selectedIndex;
        if (selectedIndex>=0){
        tblModel.fireTableDataChanged();
        // Passing the table model as the combo's model needs OutcomeTableModel to be a
        // ComboBoxModel, so the drop-down lists the existing outcomes.
        cmbOutcome = new JComboBox(tblModel);
        cmbOutcome.setPreferredSize(new Dimension(160, 20));
        
        cmbOutcome.setEditable(true);
        ((JTextField)cmbOutcome.getEditor().getEditorComponent()).setDocument(new ComboxDocument(tblModel.getDatabaseOutcomeColumnLength()));
        // Puts the selected row's outcome in the editor so editing starts from the current value.
        cmbOutcome.getEditor().setItem(tblModel.getOutcome(_selectedIndex));
        }
        _isEditOutcome = isEditOutcome;
        //create the panel and the widgets
        //add the panel to the main dialog
        updateButtonPanel();
        // _layoutWidgets is not an override of the base layoutWidgets, so it runs only from here,
        // after the base buttons are laid out.
        _layoutWidgets();
        setModal(true);
        // Replaces the base default size of 500 by 300, and comes before center() so centering
        // uses this size.
        setSize(new Dimension(260, 155));
        center(this);

    }
    public void _layoutWidgets(){
    	JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (_selectedIndex>=0)
        	pnlName.add(cmbOutcome);
        else
        	pnlName.add(_outcomeTextField);
        pnlName.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),BORDER_TITLE));
      
        mainPanel.add(pnlName);

        if(_isEditOutcome) {
            editSetting();
        }
        else{
            addSetting();
        }
    }
    protected List<JButton> getButtons() {
        List<JButton> list = new ArrayList<JButton>();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }
    public void addSetting(){
        setTitle(RB.getString("label.outcomevaluedialog.addoutcomeimplvalue.txt"));
    }
    public void editSetting(){
        setTitle(RB.getString("label.outcomevaluedialog.editoutcomeimplvalue.txt"));
    }
    public OutcomeImpl getOutcome()
    {
        return _outcome;
    }

    public void setOutcome(OutcomeImpl outcome)
    {
        _outcome = outcome;
    }
    /**
     * When loading, the text field is filled from _outcome and false is returned. When saving, any
     * failed check returns false so onOK keeps the dialog open, and success returns true.
     */
    protected boolean doDataExchange(boolean saveToModel ){
        if (!saveToModel){
            _outcomeTextField.setText(_outcome.getValue());
        }else{
            String outText = null;
            try
            {
            	String outcomeValue = _outcomeTextField.getText();
        	    // Bytes in the SAS Java encoding are counted, not characters, because the column
        	    // limit is a byte length.
        	    byte[] buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
                int length = buf.length;
				if (length > this.databaseOutcomeLength) {
        		    JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this),
        		    		"The outcome byte length exceeds the capacity",
                            "Outcome Length Exceeding",
        		    		JOptionPane.PLAIN_MESSAGE
                            );
				    return false;
				}
            }
            catch(UnsupportedEncodingException ue)
            {
            }
            if (_selectedIndex< 0)
            {
                outText = _outcomeTextField.getText();
        		// A blank or whitespace-only entry returns true without building an OutcomeImpl,
        		// so _outcome keeps whatever it held before.
        		if (outText.trim().equals("")) {
        			return true; 
        		}
        		if (!VisualUtilities.isValidSASToken(outText)) {
        		    JOptionPane.showMessageDialog(this,
        		    		RB.getString("message.outcomepanel.validcharacters.txt"));
        			// Clears the rejected text and refocuses the field so the user can retype
        			// while the dialog stays open.
        			_outcomeTextField.setText("");
        			_outcomeTextField.requestFocus();
        			return false;
        		}
            }
            else
            {
            try
            {
            	String outcomeValue = cmbOutcome.getEditor().getItem().toString();
        	    // Example: with a limit of 32, the ComboxDocument accepts 20 characters that
        	    // encode to two bytes each, but they give 40 bytes here and the value is rejected.
        	    byte[] buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
                int length = buf.length;
				if (length > this.databaseOutcomeLength) {
        		    JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(this),
        		    		RB.getString("message.outcomevalue.outcomelengthexceeds.txt"),
                            RB.getString("titles.outcomevalue.lengthexceeding.txt"),
        		    		JOptionPane.PLAIN_MESSAGE
                            );
				    return false;
				}
            }
            catch(UnsupportedEncodingException ue)
            {
            	ue.printStackTrace();
            }
            outText = cmbOutcome.getEditor().getItem().toString();
            }
            // Reached only after every check passes; a new OutcomeImpl replaces _outcome rather
            // than changing the old one.
            _outcome = new OutcomeImpl(outText);
        }
        return saveToModel;
    }
    public void center(JDialog dlg){
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // Integer halving of the free screen space: on a 1920x1080 screen with this 260x155
        // dialog, x is 830 and y is 462.
        int x = (screenSize.width - dlg.getWidth()) / 2;
        int y = (screenSize.height - dlg.getHeight()) / 2;

        dlg.setLocation(x, y);
    }
    /**
     * Returns true only when there is at least one character and each one is an ASCII letter or
     * digit. An empty string returns false.
     */
    private boolean isValidCharacters(String str)
    {
        boolean blnValid = false;
        boolean blnAlpha = false;
        char[] chr = null;

        if (str != null)
            chr = str.toCharArray();

        for (int i = 0; i < chr.length; i++)
        {
            if (((chr[i] >= '0') && (chr[i] <= '9')) ||
                ((chr[i] >= 'A') && (chr[i] <= 'Z')) ||
                ((chr[i] >= 'a') && (chr[i] <= 'z')))
            {
                // OK
                blnValid = true;
            }
            else
            {
                blnValid = false;
                break;
            }
        }
        return blnValid;
    }
   static class ComboxDocument extends PlainDocument {
	private static final long serialVersionUID = -515288891846898558L;
	int limit;
	    //Constructor
	    public ComboxDocument(int limit) {
	        super();
	        this.limit = limit;
	    }

		// Overriding insertString
		public void insertString(int offset, String s, AttributeSet a)
				throws BadLocationException {
			System.out.println("insertString insertString insertString "
					+ limit);
			// The check counts characters, and an insertion that does not fit is dropped whole
			// rather than cut. With limit 32 and 30 characters present, pasting 3 characters
			// inserts nothing and beeps.
			if (getLength() + s.length() <= limit) {
				super.insertString(offset, s, a);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	    public void removeUpdate(DocumentEvent e) {
	    }

	    public void changedUpdate(DocumentEvent e) {
	    	
	    }
	}

}
