/*
 * Modal dialog that edits how an export definition quotes delimited values, using three radio
 * buttons in one ButtonGroup. The MAStandardDialog hooks split the work: doInitialize creates the
 * buttons, doLayoutWidgets places them, doSetValuesToWidgets copies the definition's option to a
 * button, and doSaveToModel writes the chosen option back. The buttons must exist before the
 * layout and value hooks run. Validation accepts any state.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MAStandardDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class DelimiterOptionsDialog extends MAStandardDialog {
	/**
	 * Edited in place: doSaveToModel calls setQuoteOption on this same object.
	 */
	private ExportDefinitionDO _definition;

	public DelimiterOptionsDialog(Dialog parent, ExportDefinitionDO definition) {
		super(parent);
		_definition = definition;
	}

	/**
	 * The three buttons stay null until doInitialize creates them.
	 */
	private JRadioButton _useSASForQuote;
	private JRadioButton _alwaysQuote;
	private JRadioButton _neverQuote;

	protected void doInitialize() {
		setTitle(SMCResources.getString("Delimiter.title.txt"));
		setResizable(false);
		setModal(true);
		setHelpProduct("masmcpi");
		setHelpTopic("smc_quoting");
		
		_useSASForQuote = new JRadioButton();
		_useSASForQuote.setText(SMCResources.getString("Delimiter.useCSForQuote.txt"));
		
		_alwaysQuote = new JRadioButton();
		_alwaysQuote.setText(SMCResources.getString("Delimiter.alwaysQuote.txt"));
		
		_neverQuote = new JRadioButton();
		_neverQuote.setText(SMCResources.getString("Delimiter.neverQuote.txt"));
		
		// Grouping the buttons allows only one of them to be selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(_useSASForQuote);
		group.add(_alwaysQuote);
		group.add(_neverQuote);
	}

	protected void doLayoutWidgets() {

		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 2);
		// RELATIVE places the options panel in the next free cell, and with a single component
		// that is the top-left one.
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;

		JPanel options = new JPanel();
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		options.add(_useSASForQuote);
		options.add(_alwaysQuote);
		options.add(_neverQuote);

		c.fill = GridBagConstraints.BOTH;
		content.add(options, c);

		getContentPane().add(content);
		pack();
	}

	protected boolean doSaveToModel() {
		// The first button maps to "S", the always button to "A", and any other state, including
		// no selection, to "N".
		String option = "";
		if (_useSASForQuote.isSelected())
			option = "S";
		else if (_alwaysQuote.isSelected())
			option = "A";
		else
			option = "N";
		
		// A CodingException goes to the handler that ErrorHandlerFactory picks for it and is then
		// logged; the method returns true either way.
		try {
			_definition.setQuoteOption(option);
		} catch (CodingException e) {
			(ErrorHandlerFactory.getInstance()).getErrorHandler(e).handleException(e,null);
			ConsoleLog.logError("Couldn't set quoting option on definition", e);
		}
		
		return (true);
	}

	protected boolean doSetValuesToWidgets() {
		// The reverse mapping: "N" and "A" pick their buttons and any other value picks the first
		// one; getQuoteOption must not return null, because equals is called on its result.
		String option = _definition.getQuoteOption();
		if (option.equals("N"))
			_neverQuote.setSelected(true);
		else if (option.equals("A"))
			_alwaysQuote.setSelected(true);
		else
			_useSASForQuote.setSelected(true);
		return (true);
	}

	/**
	 * No check is made, so every state the buttons allow is accepted.
	 */
	protected boolean doValidateData() {
		boolean rval = true;
		return (rval);
	}

}
