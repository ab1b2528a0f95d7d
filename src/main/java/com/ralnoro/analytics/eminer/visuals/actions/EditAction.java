/*
 * Twelve shared edit actions that do nothing themselves but forward to whatever EMAction is
 * currently set as their target. Each is enabled exactly when it has a target: setTarget stores
 * the delegate and calls refresh, disable clears every target, and refreshAll recomputes all
 * twelve. actionPerformed forwards through execute, so the target always receives a null event.
 * The type code only chooses the label in the constructor.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

@SuppressWarnings("serial")
public class EditAction extends EMAction 
{
  /**
   * Codes 0 to 11 are used only to pick each action's label.
   */
  private static final int ID_CLEARALL = 7;
  private static final int ID_COPY = 0;
  private static final int ID_CUT = 6;
  private static final int ID_DELETE = 2;
  private static final int ID_DUPLICATE = 4;
  private static final int ID_FINDREPLACE = 8;
  private static final int ID_GOTOLINE = 9;
  private static final int ID_PASTE = 1;
  private static final int ID_REDO = 11;
  private static final int ID_RENAME = 3;
  private static final int ID_SELECTALL = 5;
  private static final int ID_UNDO = 10;
  
  public static final EditAction CLEARALL = new EditAction(ID_CLEARALL);
  public static final EditAction COPY = new EditAction(ID_COPY);
  public static final EditAction CUT = new EditAction(ID_CUT);
  public static final EditAction DELETE = new EditAction(ID_DELETE);
  public static final EditAction DUPLICATE = new EditAction(ID_DUPLICATE);
  public static final EditAction FINDREPLACE = new EditAction(ID_FINDREPLACE);
  public static final EditAction GOTOLINE = new EditAction(ID_GOTOLINE);
  public static final EditAction PASTE = new EditAction(ID_PASTE);
  public static final EditAction REDO = new EditAction(ID_REDO);
  public static final EditAction RENAME = new EditAction(ID_RENAME);
  public static final EditAction SELECTALL = new EditAction(ID_SELECTALL);
  public static final EditAction UNDO = new EditAction(ID_UNDO);

  /**
   * The delegate that actually does the work; null means the action is disabled and a click is
   * ignored.
   */
  private EMAction m_target;
  private int m_type;

  /**
   * Clearing each target also disables it, because setTarget calls refresh.
   */
  public static void disable() 
  {
    COPY.setTarget(null);
    PASTE.setTarget(null);
    DELETE.setTarget(null);
    RENAME.setTarget(null);
    DUPLICATE.setTarget(null);
    SELECTALL.setTarget(null);
    CUT.setTarget(null);
    CLEARALL.setTarget(null);
    FINDREPLACE.setTarget(null);
    GOTOLINE.setTarget(null);
    UNDO.setTarget(null);
    REDO.setTarget(null);
  }

  /**
   * Reapplies the enabled rule to all twelve; refresh checks only that a target is set and does
   * not consult the target's own isEnabled.
   */
  public static void refreshAll() {
    COPY.refresh();
    PASTE.refresh();
    DELETE.refresh();
    RENAME.refresh();
    DUPLICATE.refresh();
    SELECTALL.refresh();
    CUT.refresh();
    CLEARALL.refresh();
    FINDREPLACE.refresh();
    GOTOLINE.refresh();
    UNDO.refresh();
    REDO.refresh();
  }

  /**
   * Starts disabled, since no target exists yet; an unknown code gets an empty label.
   */
  private EditAction(int type) 
  {
    setEnabled(false);
    m_type = type;
    String name = null;
    Icon icon = null;

    switch (m_type) 
    {
      case ID_COPY: 
        name = RB.getString("actions.edit.copy.txt");
        break;
      case ID_PASTE: 
        name = RB.getString("actions.edit.paste.txt");
        break;
      case ID_DELETE:
        name = RB.getString("actions.edit.delete.txt");
        break;
      case ID_RENAME:
        name = RB.getString("actions.edit.rename.txt");
        break;
      case ID_DUPLICATE:
        name = RB.getString("actions.edit.duplicate.txt");
        break;
      case ID_SELECTALL:
        name = RB.getString("menus.main.selectAll.txt");
        break;
      case ID_UNDO:
        name = RB.getString("menus.main.undo.txt");
        break;
      case ID_REDO:
        name = RB.getString("menus.main.redo.txt");
        break;
      case ID_CUT:
        name = RB.getString("menus.main.cut.txt");
        break;
      case ID_CLEARALL:
        name = RB.getString("menus.main.clearAll.txt");
        break;
      case ID_FINDREPLACE:
        name = RB.getString("menus.main.findandreplace.txt");
        break;
      case ID_GOTOLINE:
        name = RB.getString("menus.main.gotoline.txt");
        break;
      default:
        name = "";
        break;
    }
    VisualUtilities.setupAction(this, name);
    if (icon != null) {
      putValue(Action.SMALL_ICON, icon);
    }
  }

  /**
   * Passes through execute, so the target runs with a null event regardless of ae.
   */
  public void actionPerformed(ActionEvent ae) 
  {
    if (m_target != null) 
    {
      m_target.execute();
    }
  }

  public void refresh() 
  {
    if (m_target != null) 
    {
      setEnabled(true);
    }
    else 
    {
      setEnabled(false);
    }
  }

  /**
   * Any action, or null, may be set; the enabled state is recomputed immediately.
   */
  public void setTarget(EMAction action) 
  {
    m_target = action;
    refresh();
  }
}
