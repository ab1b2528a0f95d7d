/*
 * Five shared file-menu actions that forward to a target EMAction and relabel themselves whenever
 * the target changes. For a WorkspaceAction target, setTarget reads the name of the workspace from
 * WorkspaceAction.getWorkspace() and builds name-specific labels. For any other target, including
 * null, it restores the generic labels. In both cases the enabled state is finally set from the
 * target's isEnabled(), or to false when there is no target.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Action;

@SuppressWarnings("serial")
public class FileAction extends EMAction 
{
  /**
   * Codes 0, 1, 2, 4 and 6 only select labels and setTarget branches; they need not be contiguous.
   */
  private static final int ID_CLOSE = 1;
  private static final int ID_OPEN = 0;
  private static final int ID_PRINTPAGES = 2;
  private static final int ID_PRINTPREVIEW = 6;
  private static final int ID_SAVEAS = 4;

  public static final FileAction CLOSE = new FileAction(ID_CLOSE);
  public static final FileAction OPEN = new FileAction(ID_OPEN);
  public static final FileAction PRINTPAGES = new FileAction(ID_PRINTPAGES);
  public static final FileAction PRINTPREVIEW = new FileAction(ID_PRINTPREVIEW);
  public static final FileAction SAVEAS = new FileAction(ID_SAVEAS);

  private EMAction m_target;
  private int m_type;

  /**
   * An unmatched id leaves the label empty; the action stays disabled until setTarget gives it an
   * enabled target.
   */
  private FileAction(int id) 
  {
    m_type = id;
    String name = "";

    switch (id) 
    {
      case ID_CLOSE:
        name = RB.getString("actions.file.close.txt");
        break;
      case ID_OPEN:
        name = RB.getString("actions.file.open.txt");
        break;
      case ID_PRINTPAGES:
        name = RB.getString("menus.main.print.txt");
        break;
      case ID_PRINTPREVIEW:
        name = RB.getString("menus.main.printPreview.txt");
        break;
      case ID_SAVEAS:
        name = RB.getString("menus.main.saveas.txt");
        break;
    }

    VisualUtilities.setupAction(this, name);

    setEnabled(false);
  }

  /**
   * With no target a click is ignored; otherwise the target runs with a null event.
   */
  public void actionPerformed(ActionEvent ae) 
  {
    if (m_target != null) 
    {
      m_target.execute();
    }
  }

  public void setTarget(EMAction action) 
  {
    m_target = action;

    // A null action fails instanceof and so takes the generic-label branch.
    if (action instanceof WorkspaceAction) 
    {
      MiningWorkspace ws = WorkspaceAction.getWorkspace();
      String name = null;
      // name stays null when there is no workspace or getName throws (reported), and a null name
      // selects the unnamed labels below.
      if (ws != null)
        try
        {
          name = ws.getName();
        }
        catch (Throwable e)
        {
          ExceptionHandler.handle(e);
        }

      // For example, a workspace named Churn with OPEN sets the label from the open-by-name format
      // with Churn; print, save-as and preview keep their current label when name is null, and the
      // default case covers CLOSE.
      switch (m_type) 
      {
        case ID_OPEN:
          if (name == null) 
          {
            VisualUtilities.setupAction(this, RB.getString("actions.file.opendiagram.txt"));
          }
          else
          {
            this.putValue(Action.NAME, MessageFormat.format(RB.getString("actions.file.opendiagrambyname.fmt.txt"), name));
          }
          break;
        case ID_PRINTPAGES:
          if (name != null) 
          {
            this.putValue(Action.NAME, MessageFormat.format(RB.getString("actions.file.printdiagrambyname.fmt.txt"), name));
          }
          break;
        case ID_SAVEAS:
          if (name != null) 
          {
            this.putValue(Action.NAME, MessageFormat.format(RB.getString("actions.file.savediagrambyname.fmt.txt"), name));
          }
          break;
        case ID_PRINTPREVIEW:
          if (name != null) 
          {
            this.putValue(Action.NAME, MessageFormat.format(RB.getString("actions.file.printpreview.fmt.txt"), name));
          }
          break;
        default:
          if (name == null) 
          {
            VisualUtilities.setupAction(this, RB.getString("actions.file.closediagram.txt"));
          }
          else
          {
            this.putValue(Action.NAME, MessageFormat.format(RB.getString("actions.file.closediagrambyname.fmt.txt"), name));
          }
      }
    }
    else 
    {
      // Restores the plain labels the constructor uses, undoing any workspace-specific names set
      // earlier.
      setEnabled(action instanceof DMSAction);

      String s = "";
      switch (m_type) 
      {
        case ID_CLOSE:
          s = RB.getString("actions.file.close.txt");
          break;
        case ID_OPEN:
          s = RB.getString("actions.file.open.txt");
          break;
        case ID_PRINTPAGES:
          s = RB.getString("menus.main.print.txt");
          break;
        case ID_PRINTPREVIEW:
          s = RB.getString("menus.main.printPreview.txt");
          break;
        case ID_SAVEAS:
          s = RB.getString("menus.main.saveas.txt");
          break;
      }

      VisualUtilities.setupAction(this, s);
    }

    // Runs after either branch, so the final enabled state always mirrors the target's
    // isEnabled(), or false without a target.
    if (action != null) 
    {
      setEnabled(action.isEnabled());
    }
    else 
    {
      setEnabled(false);
    }
  }
}
