/*
 * Builds a fixed-height banner strip: a BorderPanel holding an image panel with banner.gif as its
 * background, and a white bold label drawn on top. The label shows the active perspective's name
 * through a format string. The label text is set only by the perspective listener registered at
 * the end of init, so it stays empty until a perspective is activated after construction.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.commons.BorderPanel;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class ApplicationBannerPanel extends Composite
{
  private static final int IMG_PANEL_HEIGHT=24;

  private CLabel _bannerLabel;

  private String _titleFormat;

  public ApplicationBannerPanel(Composite parent)
  {
    super(parent, SWT.NONE);
    // The format is loaded before init because the listener registered there reads it.
    // MessageFormat puts the perspective label into its {0} placeholder.
    _titleFormat = RB.getStringResource("ApplicationBannerPanel.bannerLabel.fmt.txt");
    init();
  }

  private void init()
  {
    // Host panel for other children components.
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = 0;
    setLayout(layout);

    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
    // The banner fills horizontal space but takes no extra height. The height hint holds it at 24
    // pixels.
    gd.heightHint=IMG_PANEL_HEIGHT;
    // Banner image side-thing.
    BorderPanel borderPanel = new BorderPanel(this, SWT.LEFT | SWT.RIGHT);
    borderPanel.setLayoutData(gd);

    // Panel for the image (and banner label on top of it).
    layout = new GridLayout();
    layout.marginHeight = 0;

    // Panel for the image (and banner label on top of it).
    gd = new GridData(SWT.FILL, SWT.FILL, true, false);
    gd.heightHint=IMG_PANEL_HEIGHT;

    Composite imagePanel = new Composite(borderPanel, SWT.NONE);
    imagePanel.setLayout(layout);
    imagePanel.setLayoutData(gd);
    imagePanel.setBackgroundImage(SWAPlugin.getImage("icons/banner.gif"));

    // INHERIT_FORCE makes children, including the label, paint over the banner image instead of
    // their own background.
    imagePanel.setBackgroundMode(SWT.INHERIT_FORCE);

    // Banner label with text value.
    layout = new GridLayout();
   
    gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);

    _bannerLabel = new CLabel(imagePanel, SWT.LEFT);
    _bannerLabel.setLayout(layout);
    _bannerLabel.setLayoutData(gd);
    _bannerLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
    
    Font font = _bannerLabel.getFont(); 
    FontData[] fds = font.getFontData();
    for (int i=0; i<fds.length;i++)
    	fds[i].setStyle(SWT.BOLD);
    // The bold font copies the label's current font data with the style changed. This font is
    // created here, so the dispose listener frees it when the label is disposed.
    final Font boldFont = new Font(getDisplay(),fds);
    _bannerLabel.setFont(boldFont);
    _bannerLabel.addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(DisposeEvent e)
      {
        boldFont.dispose();
      }
    });

    
    // Show the active perspective name in the banner.
    PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(
    		new PerspectiveAdapter()
    		{
    			@Override
    			public void perspectiveActivated(IWorkbenchPage page,
    	                IPerspectiveDescriptor perspective)
    			{
    				_bannerLabel.setText(MessageFormat.format(_titleFormat, perspective.getLabel()));
    			}
    		});
  }
}
