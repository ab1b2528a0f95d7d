package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.form.NameValueForm;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * Action for a form that adds a name value pair to the user defined
 * properties of a publish destination. Based on NameValueForm.
 */
public class AddPubUserDefinedAttribute extends DialogAction
{

  NameValueForm form;
  
  /**
   * Passes the user-defined attribute to ViewChannelsForm2.
   */
  @Override
  protected void onOK()
  {
    super.onOK();
    // Each OK sends a new one-entry map, so ViewChannelsForm2 receives one name/value pair per
    // call.
    Map udp = new HashMap();
    String name = form.getName();
    String value = form.getValue();
    udp.put(name, value);
    ViewChannelsForm2.updateData(udp);
  }

  @Override
  public void initDialogAction()
  {
    form = new NameValueForm();
    dialog.setSize(new Dimension(400, 300));
    dialog.setContents(form);
  }
}
