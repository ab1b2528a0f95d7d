/*
 * Shows the About dialog: a fixed-size dialog whose AboutForm is titled with the application
 * title. onOK adds no behaviour of its own, and initDialogAction builds the form without reading
 * the tree selection.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.AboutForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.modelmanager.MMRepository;

import java.awt.Dimension;

/**
 * Action to show the About dialog.
 */
public class AboutAction extends DialogAction {

  private AboutForm form;

  private MMRepository repository;

  @Override
  protected void onOK() {

  }

  /**
   * Gets node that is selected.
   * 
   * @return node
   */
  public Folder getFolderNode() {
    // The cast requires the selected data object to be a Folder or null; any other type throws
    // ClassCastException.
    return (Folder) ProjectsTreeView.getSelectedDataObject();
  }

  @Override
  protected String getDialogTitle() {
    return TXT.APPLICATION_TITLE;
  }

  @Override
  public void initDialogAction() {
    dialog.setSize(new Dimension(550, 425));
    // The form uses the user icon and the same title that getDialogTitle supplies.
    form = new AboutForm(getDialogTitle(), ICON.USER_16);
    dialog.setContents(form);
  }
}
