/*
 * Swing action that forwards each activation to the copy operation of the results viewer it holds,
 * until dispose releases that viewer.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CopyAction
  extends AbstractAction
{
  DefaultResultsViewer m_viewer;

  public CopyAction(String name,     // Action name.
                    Icon icon,       // Action icon.
                    DefaultResultsViewer viewer)// The viewer.
  {
    super(Util.getLabelWithoutMnemonic(name), icon);
    m_viewer = viewer;
  }
  public void actionPerformed(ActionEvent ae)
  {
    m_viewer.copy();
  }

  public void dispose()
  {
    // Call this only once the action can no longer fire, because actionPerformed uses m_viewer
    // without a null check.
    m_viewer = null;
  }
}
