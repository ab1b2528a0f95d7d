/*
 * Edits a message link's text, title, link and expiration date, either filled from an existing
 * LinkItem or starting blank with an expiration of tomorrow. The constructors copy the starting
 * values into fields, createUI shows them in widgets, and okPressed copies the widget contents
 * back. The getters therefore return the edited values after OK and the starting values otherwise.
 * The isNew flag picks the dialog title and the help context id.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;
import com.ralnoro.solutions.rcp.commons.ui.jface.datepicker.DateSelector;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog allows the user to specify the properties of a link used for messages.
 * 
 *
 */
public class MessageLinkPropertiesDialog extends BaseDialog 
{
	/**
	 * Starting values from the constructor, replaced by the widget contents in okPressed.
	 */
	private String _text;
	private String _title;
	private String _link;
	private Date _expirationDate;
	
	private Text _textText;
	private Text _titleText;
	private Text _linkText;
	private DateSelector _expirationDateSelector;
	
	/**
	 * True only when the add constructor is used.
	 */
	private boolean isNew;

	
	/**
	 * Edit form: the link passed in supplies every starting value, so it must not be null.
	 */
	public MessageLinkPropertiesDialog(Shell parentShell, LinkItem link) {
		super(parentShell);
		isNew = false;
		
		setDialogTitle(RB.getStringResource("MessageLinkPropertiesDialog.editDialogTitle.txt"));
		
		_text = link.getText();
		_title = link.getTitle();
		_link = link.getLink();
		_expirationDate = link.getExpirationDate();;	        
    }
	
	public MessageLinkPropertiesDialog(Shell parentShell) {
		super(parentShell);
	    isNew = true;
		setDialogTitle(RB.getStringResource("MessageLinkPropertiesDialog.addDialogTitle.txt"));
		
		_text = "";
		_title = "";
		_link = "";
		GregorianCalendar calendar = new GregorianCalendar();
		// The calendar rolls over when the day passes the end of the month, so the 31st of a month
		// becomes the 1st of the next; the current time of day is kept until OK.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+1);
		_expirationDate = calendar.getTime();
    }

		
	protected void createUI(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		panel.setLayout(layout);
	
		// Text field.
		Label textLabel = new Label(panel, SWT.NONE);
		textLabel.setText(RB.getStringResource("MessageLinkPropertiesDialog.text.txt"));
		GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		textLabel.setLayoutData(layoutData);

		_textText = new Text(panel, SWT.BORDER);
		_textText.setText(_text);
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		layoutData.widthHint = 300;
		_textText.setLayoutData(layoutData);
		// Input is capped at 200 characters for text and link and 100 for title.
		_textText.setTextLimit(200);



		// Title field.
		Label titleLabel = new Label(panel, SWT.NONE);
		titleLabel.setText(RB.getStringResource("MessageLinkPropertiesDialog.title.txt"));
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		titleLabel.setLayoutData(layoutData);

		_titleText = new Text(panel, SWT.BORDER);
		_titleText.setText(_title);
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		layoutData.widthHint = 100;
		_titleText.setLayoutData(layoutData);
		_titleText.setTextLimit(100);


		// Link field.
		Label urlLabel = new Label(panel, SWT.NONE);
		urlLabel.setText(RB.getStringResource("MessageLinkPropertiesDialog.link.txt"));
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		urlLabel.setLayoutData(layoutData);

		_linkText = new Text(panel, SWT.BORDER);
		_linkText.setText(_link);
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		layoutData.widthHint = 300;
		_linkText.setLayoutData(layoutData);
		_linkText.setTextLimit(200);
		

		// Expiration date field.
		Label expiresLabel = new Label(panel, SWT.NONE);
		expiresLabel.setText(RB.getStringResource("MessageLinkPropertiesDialog.expires.txt"));
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		expiresLabel.setLayoutData(layoutData);

		_expirationDateSelector = new DateSelector(panel, SWT.NONE, _expirationDate, RB.getStringResource("MessageLinkPropertiesDialog.dateSelectorTitle.txt"));
		layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		layoutData.widthHint = 200;
		_expirationDateSelector.setLayoutData(layoutData);

	}	
	
	protected void okPressed() {
		_text = _textText.getText();
		_title = _titleText.getText();
		_link =  _linkText.getText();
		
		// Set the time portion of the expires to be the last minute of the day.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(_expirationDateSelector.getDate());
		calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
		calendar.set(GregorianCalendar.MINUTE, 59);
		_expirationDate = calendar.getTime();
		
		super.okPressed();
	}
    
    /**
     * Validate required fields and other constraints on the link properties.
     */
    protected boolean validate() {
    	// Checks run in two stages. An empty text or link, or no date, gives the required-fields
    	// message. Text, title or link that is blank after trimming gives the only-spaces message.
    	// A wholly empty title passes the first stage but fails the second, so a title is required
    	// too.
    	if ( _textText.getText().length() == 0 ||
                _linkText.getText().length() == 0 ||
                _expirationDateSelector.getDate() == null )
        {
          	Message.showMessage(RB.getStringResource("MessageLinkPropertiesDialog.requiredFields.txt"));
          	return false;
        } 
    	else if ( _textText.getText().trim().length() == 0 ||
                _titleText.getText().trim().length() == 0 ||
                _linkText.getText().trim().length() == 0 )
        {
          	Message.showMessage(RB.getStringResource("MessageLinkPropertiesDialog.onlySpaces.txt"));
          	return false;
        }
    	else {
    		return true;
    	}
    }
    
    public String getText() {
        return _text;
    }

    public String getTitle() {
        return _title;
    }

    public String getLink() {
        return _link;
    }
    public Date getExpirationDate() {
        return _expirationDate;
    }

    /** 
 	 * Returns a context id for html help, distinguishing the edit dialog
 	 * from the add dialog.
 	 */
 	protected String getHelpContextId()
 	{
 		// The add dialog uses the class name as its help id, and the edit dialog uses the class
 		// name with "2" appended; the result is then passed to HelpUtil.
 		String helpId = MessageLinkPropertiesDialog.class.getName();

 		String secondaryId = "";
 		if( !isNew )
 		{
 			secondaryId += "2";
 		}
 		
 		helpId += secondaryId;
 		return HelpUtil.getHelpContextId(helpId);
 	}
    
}
