/*
 * Displays one comparison report in a read-only workbench editor. init takes the Report out of a
 * ComparisonReportEditorModel input, names the part after that model and picks a table or graph
 * title image from the report type. createPartControl then builds the report widgets into a
 * composite that fills the parent. Saving is disabled throughout, and disposal hides the page's
 * editor area once the page reports no editor references.
 */
package com.ralnoro.analytics.mo.scenario.reports.editor;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.scenario.reports.ReportComposite;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class ComparisonReportEditor extends EditorPart
{
	public static final String ID = "com.ralnoro.analytics.mo.scenario.reports.editor";
	private Report report;

	@Override
	public void doSave(IProgressMonitor monitor)
	{}

	@Override
	public void doSaveAs()
	{}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		setSite(site);
		setInput(input);
		// getValue reads getEditorInput, so this call must follow setInput above.
		setPartName(getValue());
		// The input must be a ComparisonReportEditorModel or this cast throws ClassCastException.
		// The report has to be set here, before the image choice below and before
		// createPartControl uses it.
		report = ((ComparisonReportEditorModel)input).getReport();

		Image titleImage = null;
		if(report.getReportType().isTable())
		{
			titleImage = ApplicationResources.getInstance().getTableImage();
		}
		else
		{
			titleImage = ApplicationResources.getInstance().getGraphImage();
		}
		setTitleImage(titleImage);
	}

	private String getValue()
	{
		return ((ComparisonReportEditorModel)getEditorInput()).getName();
	}

	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	public boolean isSaveOnCloseNeeded()
	{
	   return false;
	}
	
	@Override
	public void createPartControl(Composite parent)
	{
		try
		{
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(1, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			composite.setLayout(layout);
			composite.setLayoutData(gridData);
			
			// ReportComposite may throw MOException while it builds. The exception is caught below
			// and shown in an error dialog, with its toString as the only format argument.
			new ReportComposite(composite, report);
		}
		catch(MOException e)
		{
			String message = MessageFormat.format(Messages.CommonMessages_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { e.toString() });
			MessageDialog.openError(parent.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, message);
		}
	}

	@Override
	public void setFocus()
	{}

	@Override
	public void dispose()
	{
		// Counts the editor references the page still reports at this point. Only when that count
		// is zero is the editor area hidden, and this happens before the superclass disposes the
		// part.
		int numberOpenEditors = getSite().getPage().getEditorReferences().length;
		if(numberOpenEditors == 0)
		{
		   getSite().getPage().setEditorAreaVisible(false);
		}
		super.dispose();
	}
	
}
