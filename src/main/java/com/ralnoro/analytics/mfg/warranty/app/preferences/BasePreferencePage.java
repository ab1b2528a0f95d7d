/*
 * Gives the application's preference pages a common setup. The constructor binds each page to the
 * plugin's preference store. createContents builds a single-column container with a 10-pixel top
 * margin, which subclasses fill after calling super. Help is attached to the parent through a
 * context id that, by default, comes from the concrete class name.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Base class for all preference pages. The sub-classes should call
 * getHelpContextId(help_context_key_name) to get a unique reference key
 * for the help center.
 *
 */
public class BasePreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage
{
	/**
	 * Created by createContents; subclasses can use it directly after calling
	 * super.createContents.
	 */
	protected Composite container;
	public BasePreferencePage()
	{
		super();
		setPreferenceStore(SWAPlugin.getDefault().getPreferenceStore());
	}
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
	}

	@Override
	protected Control createContents(Composite parent)
	{

		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginTop = 10;
		container.setLayout(layout);

		setHelp(parent, getHelpContextId());

		return container;
	}

	protected void setHelp(Control control, final String helpContextId)
	{
	    getHelpSystem().setHelp(control, helpContextId);
	}

	protected String getHelpContextId()
	{
		// getClass() is the runtime subclass, so each page gets an id built from its own fully
		// qualified name without overriding this method.
		return getHelpContextId(getClass().getName());
	}

	protected String getHelpContextId(final String contextKey)
	{
		return HelpUtil.getHelpContextId(contextKey);
	}

	private IWorkbenchHelpSystem getHelpSystem()
	{
		return PlatformUI.getWorkbench().getHelpSystem();
	}

}
