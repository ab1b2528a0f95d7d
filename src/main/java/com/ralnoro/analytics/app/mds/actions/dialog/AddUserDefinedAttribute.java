/*
 * Adds one name/value pair to the user-defined properties of the Folder selected in the Projects
 * tree, entered through a NameValueForm dialog. onValidate rejects names that contain a space or
 * fail a character pattern, and shows a message in each case. onOK writes the pair on a background
 * AppWorker. When that work finishes, it refreshes the main perspective's general view.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.NameValueForm;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Action for adding a name value pair to the user defined properties of a
 * folder based on NameValueForm.
 */
public class AddUserDefinedAttribute extends DialogAction
{

  NameValueForm form;

  @Override
  protected boolean onValidate()
  {
    String name = form.getName();
    // Spaces are rejected first, with their own message; the pattern below does not exclude
    // spaces.
    if (name.indexOf(" ") > -1)
    {
      String msg = RB.getString("dialog_add_user_defined_is_invalid.txt ");
      DialogHelper.showUserMessage(dialog.getJDialog(), msg);
      return false;
    }
    
    // Name must not start with a digit and must not contain special characters
    String pattern = "^[^0-9\\\\@/*%#&$()!?<>^+={}\\[\\]:;\"][^\\\\@/*%#&$()!?<>^+={}\\[\\]:;\"]*";
    // Pattern.matches needs the whole name to match. The first character may not be a digit or one
    // of the listed symbols; later characters may be digits. For example, "attr1" passes, while
    // "1attr" and "a:b" fail. An empty name also fails, because the first character class needs
    // one character.
    if(!Pattern.matches(pattern, name)){
    	String msg = RB.getString("dialog_add_user_defined_start_with_number.txt");
    	DialogHelper.showUserMessage(dialog.getJDialog(), msg);
    	return false;
    }
    
    return true;
  }

  /**
   * Save the would-be user defined attribute.
   */
  @Override
  protected void onOK()
  {
    String name = form.getName();
    String value = form.getValue();
    NodeInterface node = ProjectsTreeView.getSelectedNode();
    // The selection is read when OK is pressed, and its user object is cast to Folder.
    final Folder obj = (Folder) node.getUserObject();
    final Map attribs = new HashMap();
    // The map holds only this single new pair.
    attribs.put(name, value);

    // The repository write runs in construct, off the event thread, and finished updates the
    // general view afterwards.
    AppWorker worker = new AppWorker()
    {
      public Object construct()
      {
        obj.setUserDefinedProperties(attribs);
        return null;
      }
      public void finished(){
    	MDSApp.getMainPerspective().getGeneralView().updateData();
      }
    };
    worker.start();
  }

  @Override
  public void initDialogAction()
  {
    form = new NameValueForm();
    dialog.setSize(new Dimension(400, 250));
    dialog.setContents(form);
  }
}
