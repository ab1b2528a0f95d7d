/*
 * Adds a lifecycle-template choice to the inherited property form, checks the input, then creates
 * a new track under the selected project. initDialogAction appends a "track" category holding the
 * template choice list. onValidate runs the inherited checks first, then requires a template and
 * rejects a name equal to the documents label. createNewObjectOnThread reads the same property ids
 * ("name", "desc", "lifecycleTemplate") through getProp and passes the trimmed name, description
 * and template metadata to the parent Project's addChildTrack.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.Choices;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Dimension;
import java.text.MessageFormat;

/**
 * Action that represent the 'New Track' dialog wizard. The user can select the following properties: display name,
 * description and lifecycle template.
 */
public class NewTrackAction extends BaseImportDialogAction {

  private static final long serialVersionUID = 310L;

  @Override
  public void initDialogAction() {
    // The working flag brackets the form building and is cleared again once the category is added.
    App.setWorking(true);
    super.initDialogAction();
    // ModelFolders select Track Version
    inputForm.specificNode = PropertyTable.createCategory("track",
        RB.getString("dialog_new_track_version.txt"));

    // The "lifecycleTemplate" id must match the id read back in onValidate and
    // createNewObjectOnThread, which cast its value to ChoiceList.
    PropertyTable.createProperty("lifecycleTemplate",
        RB.getString("dialog_new_track_life_cycle_template.txt"), Choices
            .getLifeCycleTemplates(), inputForm.specificNode);

    inputForm.getPropSheet().addCategory(inputForm.specificNode);
    // Notifies the property sheet of the change so the newly added category is shown.
    inputForm.getPropSheet().fireTableDataChanged();
    App.setWorking(false);
  }

  @Override
  protected boolean onValidate() {
    if (super.onValidate()) {
      Object obj = ((ChoiceList) this.getProp("lifecycleTemplate")).getSelectedItem();
      // Both a missing selection and an empty-string entry count as no template chosen and block
      // the dialog.
      if (obj == null || obj.equals("")) {
        String msg = TXT.ERROR_LIFECYCLE_MISSING;
        AppDialog infoDialog = new AppInfoDialog();
        infoDialog.setMessage(msg);
        infoDialog.setVisible(true);
        infoDialog.setSize(new Dimension(200, 400));
        return false;
      } else if (this.propertyName.equalsIgnoreCase(RB.getString("Project_tree_documents.txt"))) {
        AppDialog infoDialog = new AppErrorDialog();
        String message = null;
        message = RB.getString("version_with_reserve_name_warning.fmt.txt");
        message = MessageFormat.format(message, RB.getString("Project_tree_documents.txt"));
        infoDialog.setMessage(message);
        infoDialog.setTitle(RB.getString("dialog_new_track_title.txt"));
        infoDialog.setSize(new Dimension(450, 225));
        infoDialog.setVisible(true);
        return false;
      } else {
        return true;
      }

    }
    return false;
  }

  @Override
  protected Object createNewObjectOnThread() {
    String name = (String) getProp("name");
    // Leading and trailing spaces are dropped, so " v2 " becomes "v2".
    name = name.trim();

    String desc = (String) getProp("desc");
    ChoiceList cl = (ChoiceList) getProp("lifecycleTemplate");
    // onValidate has already rejected a null or empty selection, so a template object is expected
    // here.
    LifeCycleTemplate lct = (LifeCycleTemplate) cl.getSelectedItem();
    MetadataDTO template = lct.getLifeCycleTemplate();
    // The try guards only the debug log; if it fails, the error is reported and the track is still
    // created.
    try {
      AppLog.debug("Choose Template " + template.getName());
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }

    Project serverObj = (Project) parent.getUserObject();

    // The result of addChildTrack is returned unchanged as the new object.
    return serverObj.addChildTrack(name, desc, template);
  }

  /**
   * Gets the new property by id.
   */
  @Override
  protected Object getProp(String id) {
    return inputForm.getProp(id);
  }

  /**
   * Returns the name as entered, without the trimming applied at creation.
   */
  public String getNewVersionName() {
    return (String) getProp("name");
  }
}
