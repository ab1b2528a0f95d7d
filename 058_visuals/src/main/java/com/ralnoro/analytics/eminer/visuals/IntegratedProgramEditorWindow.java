/*
 * Hosts a program editor panel inside an internal frame and relays the application's edit, file,
 * run and print commands to it. Most edit operations ask the panel for its selected tab and act
 * only when that tab implements EMEditorInterface. Any other tab yields an empty string, false, or
 * no action. Project-level calls such as loading, storing, submitting code and stopping a run go
 * straight to the panel whichever tab is selected. Closing asks the user to confirm, and the close
 * events and dispose both hand teardown to the panel before the frame itself is released.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.common.EMEditorInterface;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.graphics.util.PrintSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class IntegratedProgramEditorWindow extends DMSWindow implements
InternalFrameListener {
  private static final long serialVersionUID = -452249918456498273L;
  /**
   * Created once in the constructor and never replaced, so every delegating method below relies on
   * it being non-null for the life of the window.
   */
  private ProgramEditorPanel programEditorPanel;
  private Vector<ChangeListener> listenerList;

  /**
   * Tab label texts, resolved by key once when the class is loaded; nothing in this class reads
   * them.
   */
  public static final String EDITOR = RB
      .getString("labels.IntegratedProgramEditorWindow.editor");
  public static final String LOG = RB
      .getString("labels.IntegratedProgramEditorWindow.log");
  public static final String OUTPUT = RB
      .getString("labels.IntegratedProgramEditorWindow.output");
  public static final String GRAPH = RB
      .getString("labels.IntegratedProgramEditorWindow.graph");

  public IntegratedProgramEditorWindow() {
    super("", true, true, true, true);
    // The frame listens to its own events so that closing it reaches close() and the panel can
    // release what it holds.
    addInternalFrameListener(this);
    programEditorPanel = new ProgramEditorPanel(Main.window);

    getContentPane().add(programEditorPanel, BorderLayout.CENTER);

    // With DISPOSE_ON_CLOSE a close ends in the overridden dispose(), which tears down the panel
    // as well.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

  }

  /**
   * Only a change of the closed property to true prompts the user; every other property change
   * passes untouched. Answering No throws a veto so the frame stays open. Yes, or dismissing the
   * dialog, which returns CLOSED_OPTION rather than NO_OPTION, lets the close go ahead.
   */
  public void vetoableChange(PropertyChangeEvent pce)
      throws PropertyVetoException {
    if (pce.getPropertyName().equals(IS_CLOSED_PROPERTY)) {
      boolean changed = (Boolean) pce.getNewValue();
      if (changed) {
        int answer = JOptionPane.showOptionDialog(this, "Close " + getTitle() + "?",
            "Close Confirmation", JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (answer == JOptionPane.NO_OPTION) {
          throw new PropertyVetoException("Close cancelled", pce);
        }
      }
    }
  }

  public void addChangeListener(ChangeListener listener) {
    programEditorPanel.addChangeListener(listener);
  }

  /**
   * Extension and description come from whichever tab is selected at call time, so a save after
   * switching tabs uses the new tab's values.
   */
  public String getSaveFileExtension() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).getSaveFileExtension();
    } else
      return "";
  }

  @Override
  protected String getSaveFileExtensionDescription() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).getSaveFileExtensionDescription();
    } else
      return "";
  }

  protected String getText() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).getText();
    } else
      return "";
  }

  public String getSelectedTabName() {
    return programEditorPanel.getSelectedTabName();
  }

  /**
   * The panel is disposed before the frame is released. The listener vector is null-checked
   * because nothing in this class assigns it.
   */
  public void dispose() {
    programEditorPanel.dispose();

    if (listenerList != null) {
      listenerList.clear();
      listenerList = null;
    }

    super.dispose();
  }

  /**
   * The can* queries report false for a non-editor tab, so callers see such a tab as supporting no
   * clipboard, undo or redo action.
   */
  public boolean canCopy() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).canCopy();
    } else
      return false;
  }

  public boolean canCut() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).canCut();
    } else
      return false;
  }

  public boolean canPaste() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).canPaste();
    } else
      return false;
  }

  public boolean canRedo() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).canRedo();
    } else
      return false;
  }

  public boolean canUndo() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      return ((EMEditorInterface) comp).canUndo();
    } else
      return false;
  }

  /**
   * These action methods do nothing when the selected tab is not an editor, and nothing is
   * reported back to the caller.
   */
  public void copy() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).copy();
    }
  }

  public void cut() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).cut();
    }
  }

  public void paste() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).paste();
    }
  }

  public void print() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).print();
    }
  }

  public void redo() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).redo();
    }
  }

  public void selectAll() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).selectAll();
    }
  }

  public void clearAll() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).clearAll();
    }
  }

  public void findReplace() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).findReplace();
    }
  }

  public void gotoLine() {
    Component comp = programEditorPanel.getSelectedTab();
    if (comp instanceof EMEditorInterface) {
      ((EMEditorInterface) comp).gotoLine();
    }
  }

  public CodeEditor getEditor() {
    return programEditorPanel.getEditor();
  }

  public void loadEditor(MiningProject project) {
    programEditorPanel.loadEditor(project);
  }

  public void unloadEditor() {
    programEditorPanel.unloadEditor();
  }

  public void storeEditor() {
    programEditorPanel.storeEditor();
  }

  public void performUpdate() {
    programEditorPanel.performUpdate();
  }

  /**
   * Exceptions raised by the panel while submitting or stopping code reach the caller unchanged.
   */
  public void submitCode() throws Exception {
    programEditorPanel.submitCode();
  }

  public void submitCode(String sasCode) throws Exception {
    programEditorPanel.submitCode(sasCode);
  }

  public void stopCodeRun() throws Exception {
    programEditorPanel.stopCodeRun();
  }

  public void openFileDialog() {
    programEditorPanel.openFileDialog();
  }

  private void close() {
    programEditorPanel.close();
  }

  public void internalFrameActivated(InternalFrameEvent e) {
  }

  /**
   * Both the closing and the closed event call close(), so one close of the frame can reach the
   * panel's close() twice.
   */
  public void internalFrameClosed(InternalFrameEvent e) {
    close();
  }

  public void internalFrameClosing(InternalFrameEvent e) {
    close();
  }

  public void internalFrameDeactivated(InternalFrameEvent e) {
  }

  public void internalFrameDeiconified(InternalFrameEvent e) {
  }

  public void internalFrameIconified(InternalFrameEvent e) {
  }

  public void internalFrameOpened(InternalFrameEvent e) {
  }

  /**
   * Previews only the component the panel offers for printing, and shows nothing when it offers
   * none. The preview dialog is owned by the main application window rather than by this frame.
   */
  @Override
  public void printPreview() {
    Component comp = programEditorPanel.getPrintPreviewComponent();
    if (comp != null) {
      PrintSupport ps = new PrintSupport();
      ps.setComponent(comp);
      ps.previewDialog(Main.window);
    }
  }
}
