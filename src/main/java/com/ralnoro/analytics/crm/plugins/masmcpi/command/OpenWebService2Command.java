/*
 * Creates or edits a web service resource from inside a parent dialog. The constructor takes index
 * 0 of the argument list as that parent and blocks input on it. executeThreaded reads the service
 * list at index 1, the resource at index 2 (null means new) and a value at index 3 that it
 * forwards to refreshCombo. It loads a fresh copy of an existing resource and shows
 * WebServiceDialog; on confirmation it saves the result, refetches the resources and pushes the
 * change to the parent. cleanup releases the input block.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectWebService2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.WebServiceDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;
import com.ralnoro.workspace.MessageUtil;

import java.util.List;

/**
 * An <code>OpenWebService2Command</code> is responsible for displaying a dialog
 * used to create or edit a web service resource.
 */
public class OpenWebService2Command extends ThreadedCommand {

  BaseDialog _dialog;

  /**
   * Starts as the caller's list from args index 1 and is replaced by the newly fetched resources
   * after a save.
   */
  List _services;

  /**
   * Stays null unless the dialog was confirmed; callers read it through getNewWebService.
   */
  WebServiceResourceDO _newWebService = null;

  public OpenWebService2Command(List args) {

    List params = args;
    _dialog = (BaseDialog) params.get(0);
    WindowManager.setInputBlocked(true, _dialog);
  }

  @Override
  protected void executeThreaded(Object args) throws Exception {

    _services = (List) ((List) args).get(1);
    WebServiceResourceDO resource = (WebServiceResourceDO) ((List) args).get(2);

    boolean isNew = (resource == null);

    InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
    if (isNew) {
      resource = mgr.createWebServiceResource(MASession.getSID());
    } else {
      // Reloads by physical name; when that returns null, the caller's object is kept as it is.
      WebServiceResourceDO loadedResource = mgr.loadWebServiceResource(
          MASession.getSID(), resource.getPhysicalName());
      if (loadedResource != null) {
        resource = loadedResource;
      }

      Object lockedValue = resource.getLockedBy();
      String lockedBy = "";
      if (lockedValue != null) {
        lockedBy = (lockedValue).toString();
      }

      // Only an existing resource gets these warnings; a newly created one goes straight to the
      // dialog.
      if (resource.getIsReadOnly()) {
        if ((resource.getLockedBy() == null)
            || (resource.getLockedBy().equals(""))) {
          MessageUtil.displayMessage(SMCResources
              .getString("Common.noPermModifyDefinition.txt"));
        } else {
          MessageUtil.displayMessage(SMCResources.getMessageString(
              "Common.lockedDefintion.fmt", lockedBy));
        }
      }
    }
    WebServiceDialog dlg = new WebServiceDialog(_dialog, resource, _services,
        resource.getIsReadOnly(), isNew);

    if (showDialog(dlg)) {
      _newWebService = dlg.getUpdatedWebService();
      mgr.saveWebServiceResource(MASession.getSID(), _newWebService);
      List newServices = mgr.getResources(MASession.getSID(), 6);
      _services = newServices;

      // The parent is updated only for these two dialog types; any other BaseDialog sees the
      // result only through the getters.
      if (_dialog instanceof SelectWebService2Dialog) {
        // need to refresh and set newWebService
        ((SelectWebService2Dialog) _dialog).refreshCombo(_services,
            _newWebService, ((List) args).get(3));
      } else if (_dialog instanceof Process2Dialog) {
        ((Process2Dialog) _dialog).setWebServiceNameValueLabel(_newWebService
            .getName());
      }
    }

  }

  public List getServices() {
    return _services;
  }

  public WebServiceResourceDO getNewWebService() {
    return _newWebService;
  }

  @Override
  protected void postExecute(Object args) throws Exception {
    // do nothing
  }

  @Override
  protected void cleanup(Object args) {
    // Input on the parent, blocked in the constructor, is released here rather than in
    // postExecute, which does nothing.
    WindowManager.setInputBlocked(false, _dialog);
  }

}
