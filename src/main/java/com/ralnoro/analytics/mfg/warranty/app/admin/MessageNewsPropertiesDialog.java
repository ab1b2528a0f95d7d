/*
 * Collects a keyword, a body text and an expiration date for one news item, either to edit an
 * existing item or to add a new one. Each constructor seeds three fields, and createUI copies them
 * into the widgets. validate checks the widget contents. okPressed copies the widget values back
 * into the fields before calling the base class. The getters return the initial values until OK is
 * pressed, and the values entered after that.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;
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

public class MessageNewsPropertiesDialog extends BaseDialog {
	private String _keyword;
	private String _text;
	private Date _expirationDate;
	private boolean isNew;
	
	private Composite panel;

	private Text _keywordText;
	private Text _textText;
	private DateSelector _expirationDateSelector;
	
	public MessageNewsPropertiesDialog(Shell parentShell, NewsItem newsItem) {
		super(parentShell);
		this.isNew = false;
		
		// The NewsItem itself is not kept; only its three values are copied, so the caller must
		// read the getters after the dialog closes to apply any changes.
		setDialogTitle(RB.getStringResource("MessageNewsPropertiesDialog.editDialogTitle.txt")); //$NON-NLS-1$
		_keyword = newsItem.getKeyword();
		_text = newsItem.getText();
		_expirationDate = newsItem.getExpirationDate();
	}
	
	public MessageNewsPropertiesDialog(Shell parentShell) {
		super(parentShell);
		this.isNew = true;
		
		setDialogTitle(RB.getStringResource("MessageNewsPropertiesDialog.addDialogTitle.txt")); //$NON-NLS-1$
		_keyword = "";
		_text = "";
		GregorianCalendar calendar = new GregorianCalendar();
		// GregorianCalendar is lenient by default, so adding one to the day of month rolls over:
		// on 31 January this gives 1 February. The time of day stays the current time until
		// okPressed replaces it.
		calendar.set(GregorianCalendar.DATE, calendar.get(GregorianCalendar.DATE) + 1);
		_expirationDate = calendar.getTime();
	}
	
	protected void createUI(Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		panel.setLayout(layout);
		
		Label keywordLabel = new Label(panel, SWT.NONE);
		keywordLabel.setText(RB.getStringResource("MessageNewsPropertiesDialog.keyword.txt"));
		GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		keywordLabel.setLayoutData(layoutData);
		
		_keywordText = new Text(panel, SWT.BORDER);
		_keywordText.setText(_keyword);
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		layoutData.widthHint = 100;
		// The keyword is capped at 100 characters while the body text below is capped at 1000.
		_keywordText.setTextLimit(100);
		_keywordText.setLayoutData(layoutData);
		
		Label textLabel = new Label(panel, SWT.NONE);
		textLabel.setText(RB.getStringResource("MessageNewsPropertiesDialog.text.txt"));
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		textLabel.setLayoutData(layoutData);
		
		_textText = new Text(panel, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		_textText.setText(_text);
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		layoutData.widthHint = 200;
		layoutData.heightHint = 200;
		_textText.setLayoutData(layoutData);
		_textText.setTextLimit(1000);
		
		Label expiresLabel = new Label(panel, SWT.NONE);
		expiresLabel.setText(RB.getStringResource("MessageNewsPropertiesDialog.expires.txt"));
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		expiresLabel.setLayoutData(layoutData);

		_expirationDateSelector = new DateSelector(panel, SWT.NONE, _expirationDate, RB.getStringResource("MessageNewsPropertiesDialog.dateSelectorTitle.txt"));
		layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		layoutData.widthHint = 200;
		_expirationDateSelector.setLayoutData(layoutData);
	}

	protected void okPressed() {
		_keyword = _keywordText.getText();
		_text = _textText.getText();

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(_expirationDateSelector.getDate());
		// This moves the chosen date to 23:59 of the same day, so a date picked as 10:15 on 5
		// March becomes 23:59 on 5 March.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		_expirationDate = calendar.getTime();
		
		super.okPressed();
	}
	
	protected boolean validate() {
		// Emptiness is checked before whitespace, so "" gives the required-fields message and "
		// " gives the only-spaces message.
		if ((_textText.getText().length() == 0) || (_keywordText.getText().length() == 0) || (_expirationDateSelector.getDate() == null)) { 
			Message.showMessage(RB.getStringResource("MessageNewsPropertiesDialog.requiredFields.txt"));
			return false;
		}
		if ((_keywordText.getText().trim().length() == 0) || (_textText.getText().trim().length() == 0)) { 
			Message.showMessage(RB.getStringResource("MessageNewsPropertiesDialog.onlySpaces.txt"));
			return false;
		}
		return true;
	}
	
	protected String getHelpContextId() {
		String helpId = MessageNewsPropertiesDialog.class.getName();
		String secondaryId = "";
		// In edit mode the help id is the class name with "2" appended; in add mode it is the bare
		// class name.
		if (! isNew) {
			secondaryId = secondaryId + "2";
		}
		helpId = helpId + secondaryId;
		return HelpUtil.getHelpContextId(helpId);
	}

	public String getKeyword() {
		return _keyword;
	}

	public String getText() {
		return _text;
	}

	public Date getExpirationDate() {
		return _expirationDate;
	}
}
