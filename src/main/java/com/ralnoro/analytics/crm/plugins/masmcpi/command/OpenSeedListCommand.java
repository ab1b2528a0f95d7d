package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.seeds.SeedsListDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An <code>OpenSeedListCommand</code> is responsible for displaying a Seeds List
 * dialog for a new or an existing seed list.
 */
public class OpenSeedListCommand extends ThreadedCommand {

  private MasterSeedTemplateDO _template = null;

  private SeedListDO _seed = null;

  private SeedsListDialog _dialog = null;

  private String _progressMessage = "";

  private NodeInterface _node = null;

  private List<BusinessContextConciseInfoDO> _allContexts;

  private List _infoMapDOs;

  private boolean _usingDefault = false;

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#preExecute
   * (java.lang.Object)
   */
  protected void preExecute(Object args) throws Exception {
    if (args == null) {
      _progressMessage = SMCResources
          .getString("Common.creatingNewDefinition.txt");
    } else {
      _progressMessage = SMCResources.getString("Common.openingDefinition.txt");
    }
  }

  /**
   * Must be called before execute. postExecute refreshes this node after OK and fails if it was
   * never set.
   */
  public void setNode(NodeInterface node) {
    _node = node;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#showProgressBar
   * ()
   */
  protected boolean showProgressBar() {
    return true;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#getProgressBarMessage
   * ()
   */
  protected String getProgressBarMessage() {
    return _progressMessage;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#executeThreaded
   * (java.lang.Object)
   */
  protected void executeThreaded(Object args) throws Exception {

    // Contexts and infomap entries are loaded before any template work because
    // loadFirstMasterSeedTemplate reads _infoMapDOs.
    _allContexts = MASession.getBusinessContext()
        .getAllConcise(MASession.getSID());
    _infoMapDOs = getInfoMapDOs(_allContexts);

    // Reset on every run, because createDefaultTemplate sets it to true and a reused command would
    // otherwise keep the old value.
    _usingDefault = false;
    String id = (String) args;

    // new seed used for Seeds List objects that haven't been saved yet
    if (id == null) {
      // Returns null when the user can see no infomap URLs. postExecute then reports it and closes
      // without a dialog.
      _template = loadFirstMasterSeedTemplate();
      // create the sdk object
      _seed = MASession.getExportManager().createSeedList(MASession.getSID());
      _seed.setCreatedBy(MASession.getUserName());
      _seed.setDateCreated(new Date());
      _seed.setFieldList(new ArrayList<>());// initially empty
      // set the actual url on the real _seed
      if (_template != null) {
        _seed.setInfoMapUrl(_template.getInfoMapURL());
      }
    }
    // opening an existing seed
    else {
      _seed = MASession.getExportManager().loadSeedList(MASession.getSID(), id,
          false);
      String infoMapUrl = _seed.getInfoMapUrl();
      // As with the new-seed path, loading leaves the template locked, so it is unlocked right
      // away. The seed itself stays loaded until the dialog or an early exit releases it.
      _template = MASession.getExportManager().loadMasterSeedTemplate(
          MASession.getSID(), _seed.getInfoMapUrl());
      // unlock the master seed
      UnlockDefinitionCommand unlock = new UnlockDefinitionCommand();
      unlock.execute(_template);
    }

  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#postExecute
   * (java.lang.Object)
   */
  protected void postExecute(Object args) throws Exception {

    // Check for available IMap Urls
    if (_infoMapDOs.size() == 0) {
      // Both early exits release the seed created or loaded in executeThreaded, because no dialog
      // will take it over.
      MessageUtil.displayMessage(SMCResources.getString("Seeds.noContexts.txt"));
      MASession.getExportManager().releaseSeedList(MASession.getSID(),
          _seed.getId());
      return;
    }

    // With at least one infomap entry, the new-seed path always ends with a loaded or default
    // template. So this case is only reached when the load for an existing seed returned null.
    if (_template == null) {
      MessageUtil
          .displayMessage(SMCResources.getString("Seeds.masterTemplateUndefined.txt"));
      MASession.getExportManager().releaseSeedList(MASession.getSID(),
          _seed.getId());
      return;
    }

    Object lockedValue = _seed.getLockedBy();
    String lockedBy = "";
    if (lockedValue != null) {
      lockedBy = lockedValue.toString();
    }
    // A read-only seed with no locker means the user lacks permission. A named locker means
    // someone else holds the lock. Either way the dialog still opens, but read-only.
    boolean readOnly = false;
    if (_seed.getIsReadOnly()) {
      if ((_seed.getLockedBy() == null) || (_seed.getLockedBy().equals(""))) {
        MessageUtil
            .displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
      } else {
        MessageUtil.displayMessage(SMCResources.getMessageString(
            "Common.lockedDefintion.fmt", lockedBy));
      }
      readOnly = true;
    }

    _dialog = new SeedsListDialog(Workspace.getWorkspace(), _seed, _template,
        readOnly, _allContexts, _infoMapDOs, _usingDefault);
    _dialog.setVisible(true);
    // 1 is the dialog's OK return value
    if (_dialog.getReturnValue() == 1) {
      _node.refresh();
    }

  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#cleanup(java
   * .lang.Object)
   */
  protected void cleanup(Object args) {
    // Make sure to dispose the window, otherwise it will linger around in
    // memory pool.
    SwingUtil.disposeWindow(_dialog);
  }

  /**
   * Loads the template for the first infomap entry. Returns null only when there are no entries;
   * otherwise it falls back to an in-memory default.
   */
  private MasterSeedTemplateDO loadFirstMasterSeedTemplate() throws Exception {
    MasterSeedTemplateDO template = null;
    String infoMapURL = null;
    
    if (_infoMapDOs.size() > 0) {
      // The list is sorted by getInfoMapDOs, so this is the first entry by name, not the first
      // context.
      MAInformationMapUrlDO firstID = (MAInformationMapUrlDO) _infoMapDOs.get(0);
      infoMapURL = firstID.getUrl();

      try {
        template = MASession.getExportManager().loadMasterSeedTemplate(
            MASession.getSID(), infoMapURL);
        // at this point you own the lock on this guy ...
        // you should unlock it
        UnlockDefinitionCommand unlock = new UnlockDefinitionCommand();
        unlock.execute(template);
      } catch (ApplicationException e) {
        ConsoleLog.logError("Couldn't load master seed template", e);
        // and if this failed we should just create one to use
      } finally {
        // Covers both a load that returned null and one that threw an ApplicationException.
        if (template == null) {
          // there isn't a _template for this context, so an in memory
          // default is created
          template = createDefaultTemplate(infoMapURL);
        }
      }
    } else {
      // Log if there are no infomap urls available, which is probably if there
      // is no context shared with the user
      ConsoleLog.logWarn("No seed definitions are available for user "
          + MASession.getUserName());
      ConsoleLog
          .logWarn("Seed definitions are obtained per infomap Url, which in turn are obtained from the business contexts the user can view");
    }
    return template;
  }

  /**
   * Makes one server lookup per context with a non-empty URL, even when URLs repeat. An empty
   * context list gives an empty result.
   */
  private List getInfoMapDOs(List contexts) throws Exception {
    // Set of MAInformationMapUrlDO, removes duplicates
    Set imapsUrls = new HashSet();
    Iterator it = contexts.iterator();
    while (it.hasNext()) {
      BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO) it.next();
      String url = context.getInformationMapUrl();
      // Check for empty or null string
      if (!BusinessContextDO.nullOrEmpty(url)) {
        MAInformationMapUrlDO imapDO = MASession.getDataPattternManager()
            .getInfoForInformationMapUrl(MASession.getSID(), url);
        imapsUrls.add(imapDO);
      }
    }
    // HashSet order is arbitrary. Sorting makes the get(0) choice in loadFirstMasterSeedTemplate
    // stable.
    List retVal = new ArrayList(imapsUrls);
    // Sort by infomap name
    Collections.sort(retVal, new IMapComparator());
    return retVal;
  }

  // Comparator used to sort the infomap entries
  private class IMapComparator implements Comparator {

    public int compare(Object o1, Object o2) {
      MAInformationMapUrlDO b1 = (MAInformationMapUrlDO) o1;
      MAInformationMapUrlDO b2 = (MAInformationMapUrlDO) o2;
      // The "" + prefix turns a null toString result into the string "null", so compareStrings
      // never gets null.
      String s1 = "" + b1.toString();
      String s2 = "" + b2.toString();
      return (BaseDO.compareStrings(s1, s2));
    }
  }

  /**
   * Besides returning the template, this overwrites _template and sets _usingDefault. The template
   * exists only in memory and is not saved here.
   */
  private MasterSeedTemplateDO createDefaultTemplate(String url)
      throws Exception {
    ConsoleLog.logWarn("Creating default seed definition.");

    // 1. create the template
    _template = MASession.getExportManager().createMasterTemplateDefinition(
        MASession.getSID());

    // 2. populate template with default values that the SDK could not
    _template.setCreatedBy(MASession.getUserName());
    _template.setInfoMapURL(url);
    _template.setDateCreated(new Date());
    _template.setDateModified(new Date());
    _template.setModifiedUser(MASession.getUserName());
    _template.setFieldList(new ArrayList<>());
    _template.setBusinessContexts(new ArrayList<>());
    // Passed to SeedsListDialog so the dialog can tell it holds a generated default rather than a
    // stored template.
    _usingDefault = true;
    return _template;

  }

}
