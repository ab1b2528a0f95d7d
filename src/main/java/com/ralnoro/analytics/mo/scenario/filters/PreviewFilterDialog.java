/*
 * Shows a modal, read-only preview of a list of filter rules as one text expression built by
 * MeasureFilterRuleFormatter. createDialogArea builds three stacked sections in order: the
 * expression text, a checkbox that switches between the horizontal and vertical formats, and a
 * separator. The expression section creates filterExpressionText, which the checkbox listener
 * later rewrites, so that section must be built first. Formatting errors are reported in an error
 * dialog rather than thrown.
 */
package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PreviewFilterDialog extends Dialog
{
	// i18n strings
	public static final String DISPLAY_FILTER_RULES_ON_SEPARATE_LINES = Messages.PreviewFilterDialog_PREVIEW_FILTER_DIALOG_OPTION_txt;
	public static final String FILTER_EXPRESSION = Messages.PreviewFilterDialog_PREVIEW_FILTER_DIALOG_FILTER_EXPR_LABEL_txt;
	public static final String PREVIEW_FILTER = Messages.PreviewFilterDialog_PREVIEW_FILTER_DIALOG_TITLE_txt;

	/**
	 * Re-read on every checkbox toggle, so the text reflects the list's contents at the moment of
	 * toggling.
	 */
	private ArrayList rules;
	/**
	 * Created in createExpressionArea and rewritten by the checkbox listener.
	 */
	private Text filterExpressionText;

	public PreviewFilterDialog( Shell parentShell, ArrayList rules )
	{
		super( parentShell );
		this.rules = rules;
	}

	@Override
	protected void configureShell( Shell newShell )
	{
		super.configureShell( newShell );
		newShell.setText( PREVIEW_FILTER );
	}

	@Override
	protected Control createDialogArea( Composite parent )
	{
		// Stays null if an exception is thrown before the composite is created, and that null is
		// then returned.
		Composite composite = null;
		try
		{

			GridLayout layout = new GridLayout( 1, true );

			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.verticalSpacing = 0;

			GridData gridData = new GridData();
			// Width and height hints of 680 by 480 pixels set the dialog area's preferred size.
			gridData.widthHint = 680;
			gridData.heightHint = 480;

			composite = new Composite( parent, SWT.NONE );
			composite.setLayout( layout );
			composite.setLayoutData( gridData );

			// Must come first because it creates filterExpressionText, which the checkbox listener
			// uses.
			createExpressionArea( composite );
			createDisplayOption( composite );
			createSeparator( composite );
		}
		catch ( Exception e )
		{
			// If formatting fails, the dialog still opens with whatever was built, after the error
			// is shown.
			String errorMessage = MessageFormat
					.format(
							Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
							new Object[] { e.getMessage() } );
			MessageDialog
					.openError(
							getShell(),
							Messages.GenericMessage_ERROR_TITLE_txt,
							errorMessage );
		}
		return composite;
	}

	/**
	 * The ParseException can only come from the formatter call at the end, since the other calls
	 * are SWT widget setup.
	 */
	private void createExpressionArea( Composite parent ) throws ParseException
	{
		GridLayout layout = new GridLayout( 1, false );
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;

		// Grabs extra space in both directions, so the expression text takes up any room the
		// dialog gains.
		GridData layoutData = new GridData( SWT.FILL, SWT.FILL, true, true );

		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( layout );
		composite.setLayoutData( layoutData );

		// Label
		Label label = new Label( composite, SWT.NONE );
		label.setText( FILTER_EXPRESSION );
		label.setLayoutData( new GridData( SWT.BEGINNING, SWT.BOTTOM, true,
				false ) );

		// Definition
		filterExpressionText = new Text( composite, SWT.READ_ONLY | SWT.WRAP
				| SWT.V_SCROLL | SWT.MULTI | SWT.BORDER );
		filterExpressionText.setLayoutData( new GridData( SWT.FILL, SWT.FILL,
				true, true ) );

		filterExpressionText
				.setText( MeasureFilterRuleFormatter
						.createHorizontalExpression( rules ) );
	}

	private void createDisplayOption( Composite parent )
	{
		GridLayout layout = new GridLayout( 1, false );

		layout.marginHeight = 0;
		layout.marginBottom = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;

		GridData layoutData = new GridData( SWT.FILL, SWT.FILL, true, false );

		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( layout );
		composite.setLayoutData( layoutData );

		final Button displayOptionButton = new Button( composite, SWT.CHECK );
		displayOptionButton.setText( DISPLAY_FILTER_RULES_ON_SEPARATE_LINES );
		// Starts unchecked, which matches the horizontal text set in createExpressionArea.
		displayOptionButton.setSelection( false );
		displayOptionButton.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e )
			{
				try
				{
					// Checked shows each rule on its own line using the vertical format; unchecked
					// returns to the single-line horizontal format.
					if ( displayOptionButton.getSelection() )
					{
						filterExpressionText
								.setText( MeasureFilterRuleFormatter
										.createVerticalExpression( rules ) );
					}
					else
					{
						filterExpressionText
								.setText( MeasureFilterRuleFormatter
										.createHorizontalExpression( rules ) );
					}
				}
				catch ( Exception ex )
				{
					// The text keeps its previous content when reformatting fails.
					String errorMessage = MessageFormat
					.format(
							Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
							new Object[] { ex.getMessage() } );
					MessageDialog
							.openError(
									getShell(),
									Messages.GenericMessage_ERROR_TITLE_txt,
									errorMessage );
				}
			}
		} );
	}

	private void createSeparator( Composite parent )
	{
		GridLayout layout = new GridLayout( 1, true );

		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( layout );
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

		// Separator
		Label separator = new Label( composite, SWT.HORIZONTAL | SWT.SEPARATOR );
		separator.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
	}

	@Override
	protected void createButtonsForButtonBar( Composite parent )
	{
		// Setup necessary buttons
		createButton( parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true );
		createButton( parent, IDialogConstants.HELP_ID,
				IDialogConstants.HELP_LABEL, false );
		// The help button opens the help entry looked up with the "FILTERPREVIEW" key.
		getButton( IDialogConstants.HELP_ID ).addSelectionListener(
				new HelpSelectionAdapter( HelpProperties
						.get( "FILTERPREVIEW" ) ) );
	}

	/**
	 * This override and the three below only delegate to Dialog and add no behaviour.
	 */
	@Override
	protected void buttonPressed( int buttonId )
	{
		super.buttonPressed( buttonId );
	}

	@Override
	protected void okPressed()
	{
		super.okPressed();
	}

	@Override
	protected void cancelPressed()
	{
		super.cancelPressed();
	}

	@Override
	public boolean close()
	{
		return super.close();
	}
}
