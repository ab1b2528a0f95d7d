/*
 * Asks the analysis manager to run a SILK model chart action for the proxy's analysis and shows
 * the first returned view in a new window. The constructor rejects a null proxy or a proxy with a
 * null action, so execute can use both without checks. The manager call is made in execute, while
 * the window is built inside an AppUtil.runAsyncSWT block.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;
import com.ralnoro.analytics.mfg.warranty.app.graph.SILKDataActionProxy;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * <code>Command</code> that runs a SILK model chart action and opens the
 * first resulting view in a new window.
 */
public class SILKDataActionCommand
	extends ThreadedCommand
{
	private SILKDataActionProxy _actionProxy;
	
	/**
	 * Constructor.
	 * 
	 * @param actionProxy	<code>SILKDataActionProxy</code>
	 */
	public SILKDataActionCommand(SILKDataActionProxy actionProxy)
	{
		// Checking here makes a bad proxy fail when the command is created rather than when it
		// runs.
		if (actionProxy == null)
		{
			throw new IllegalArgumentException("null action proxy");
		}
		if (actionProxy.getAction() == null)
		{
			throw new IllegalArgumentException("action proxy has null action");
		}
		_actionProxy = actionProxy;
	}
	

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	@Override
	protected void execute() throws Exception
	{
		AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
		AnalysisResult result = proxy.runSILKModelChartAction(_actionProxy.getAnalysisId(), _actionProxy.getAction());
		List views = result.getViews();
		// A null or empty view list opens no window, and views after the first are ignored.
		if (views != null && !views.isEmpty())
		{
			// Declared final so the anonymous Runnable can capture it.
			final AnalysisView view = (AnalysisView)views.get(0);
			AppUtil.runAsyncSWT(new Runnable()
			{
				public void run()
				{
					// A shell parented to the active workbench shell, with a title bar and
					// minimize, maximize and resize controls; FillLayout makes the panel fill it.
					Shell window = new Shell(AppUtil.getActiveWorkbenceShell(), SWT.DIALOG_TRIM | SWT.MAX | SWT.MIN | SWT.RESIZE);
					window.setLayout(new FillLayout());
					AnalysisPanel panel = new AnalysisPanel(window, SWT.NULL, 1);
					panel.setView(view);
					// The window manager opens it with the default title and size.
					WindowManager.getInstance().openWindow(Const.DEFAULT_TITLE, window, Const.DEFAULT_WINDOW_SIZE);
				}
			});
		}
	}

}
