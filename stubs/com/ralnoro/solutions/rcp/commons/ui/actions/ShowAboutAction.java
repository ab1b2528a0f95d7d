/*
 * Stand-in for the platform's RCP commons "About" action: it opens a plain about box that names the
 * running product (the Eclipse product's name, else the application's title).
 */
package com.ralnoro.solutions.rcp.commons.ui.actions;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

public class ShowAboutAction extends Action
{
    private final IWorkbenchWindow window;

    public ShowAboutAction(IWorkbenchWindow window)
    {
        super("About");
        this.window = window;
    }

    public void run()
    {
        String name = Platform.getProduct() != null ? Platform.getProduct().getName() : window.getShell().getText();
        MessageDialog.openInformation(window.getShell(), "About", name);
    }
}
