/*
 * A subclass registered as a part listener overrides only the callbacks it needs, and every other
 * part event reaches one of these empty bodies and is dropped.
 */
package com.ralnoro.analytics.mo.common.eclipse;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * An IPartListener2 whose methods do nothing; listeners override those they need.
 */
public class PartListener2Adapter implements IPartListener2
{
    /**
     * No body here keeps state or calls another, so an override need not call super.
     */
    public void partActivated(IWorkbenchPartReference partRef) {}
    public void partBroughtToTop(IWorkbenchPartReference partRef) {}
    public void partClosed(IWorkbenchPartReference partRef) {}
    public void partDeactivated(IWorkbenchPartReference partRef) {}
    public void partOpened(IWorkbenchPartReference partRef) {}
    public void partHidden(IWorkbenchPartReference partRef) {}
    public void partVisible(IWorkbenchPartReference partRef) {}
    public void partInputChanged(IWorkbenchPartReference partRef) {}
}
