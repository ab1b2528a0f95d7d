/*
 * Stand-in for the platform's RCP commons composite that embeds a Swing component in SWT. Built on
 * SWT's own SWT_AWT bridge: populate() creates the AWT frame and adds createSwingComponent()'s result.
 */
package com.ralnoro.solutions.rcp.commons.ui.swt.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;

import javax.swing.JComponent;
import javax.swing.JRootPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

public abstract class EmbeddedSwingComposite extends Composite
{
    private Frame frame;

    public EmbeddedSwingComposite(Composite parent, int style)
    {
        super(parent, style | SWT.EMBEDDED | SWT.NO_BACKGROUND);
    }

    protected abstract JComponent createSwingComponent();

    public void populate()
    {
        frame = SWT_AWT.new_Frame(this);
        Panel panel = new Panel(new BorderLayout());
        frame.add(panel);
        JRootPane root = new JRootPane();
        panel.add(root);
        root.getContentPane().add(createSwingComponent());
        frame.validate();
    }

    public void dispose()
    {
        if (frame != null)
        {
            frame.dispose();
        }
        super.dispose();
    }
}
