package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>
 * Name Prompt for CMP Function Editor.
 * 
 */
public abstract class FCmpMvCpRnBase {
  static {
    ResourceManager.loadBundle(FCmpComponentKeys.class);
  }

  protected ETSEntitySummary _entity = null;

  protected String _destLibraryName;
  protected String _destDatasetName;
  protected String _destPackageName;
  protected String _destGroupServerName;
  protected String _destEntityName;
  protected String _oldFullName;
  protected String _newFullName;

  protected boolean _break = false;

  protected LocationPanel _locationPanel;
  protected NameCntr _nameHolder;
  protected JPanel _panel;
  protected boolean _displayMoveConfirm = true;

  /**
   * Constructor for the prompt.
   * 
   * @param thisEntity entity which we are moving.
   */
  public FCmpMvCpRnBase(ETSEntitySummary thisEntity) {
    this(thisEntity, true);
  }

  /**
   * Constructor for the prompt.
   * 
   * @param thisEntity entity which we are moving.
   * @param displayMoveConfirm display move confirmation
   */
  public FCmpMvCpRnBase(ETSEntitySummary thisEntity, boolean displayMoveConfirm) {
    super();

    _entity = thisEntity;
    // The entity must be non-null because it is dereferenced here. The old full name is captured
    // once, at construction.
    _oldFullName = _entity.getFullName();
    _displayMoveConfirm = displayMoveConfirm;
  }

  /**
   * @return Title for this prop sheet.
   */
  public abstract String getTitle();

  public JPanel getJPanel() {
    // The panel is built lazily and only once. createPromptContents also guards against a second
    // build.
    if (_panel == null) {
      createPromptContents();
    }

    return _panel;
  }

  public boolean validateInput() {
    // getJPanel must have been called first, because _nameHolder and _panel exist only after the
    // prompt contents are built. Name syntax is checked before any location or destination check.
    boolean validData = _nameHolder.validateInput(false);
    if (!validData) {
      return false;
    }

    boolean rc = validateInput(_nameHolder.getName(), _panel);

    return rc;
  }

  public boolean validateInput(String newName, Component comp) {
    boolean validData = true;

    // Without a location panel, each destination part falls back to the entity's own location.
    // Dataset becomes null for entities outside a dataset, and package and group become empty
    // strings.
    if (_locationPanel != null) {
      validData = _locationPanel.validateNames(true);
    }
    if (!validData) {
      return false;
    }

    // gather all the info the user requested OR is inherent to the entity we are dealing with

    // lib name
    String requestedLib = (_locationPanel != null) ? _locationPanel.getLibraryName() : _entity.getLibraryName();

    // ds name
    String requestedDS =
        (_locationPanel != null) ? _locationPanel.getDatasetName()
            : ((_entity instanceof ETSDataSetContainee) ? ((ETSDataSetContainee) _entity).getDatasetName() : null);

    // pkg name
    String requestedPkg =
        (_locationPanel != null) ? _locationPanel.getPackageName()
            : ((_entity instanceof ETSFunctionSummary) ? ((ETSFunctionSummary) _entity).getPackageName()
                : (_entity instanceof ETSPackageSummary) ? _entity.getName() : "");

    // grp name
    String requestedGrp =
        (_locationPanel != null) ? _locationPanel.getGroupName() : (_entity instanceof ETSSasCodeSummary) ? ((ETSSasCodeSummary) _entity)
            .getGroup() : "";

    // following code assumes the NO ONE views cross dataset ops as a rename!
    if (_entity instanceof ETSPackageSummary) {
      // For a package, the new name is the package name itself. The full name and the existence
      // check then use it in place of the current package.
      requestedPkg = newName;
    }

    // create a fully qualified name
    String newFullName =
        FullNameHelper.constructFullName(_entity, requestedLib, requestedDS, requestedPkg, newName);

    // encrypted entities cannot be moved
    if (_entity.isEncrypted()) {
      // Encrypted entities are rejected here without a message, so the caller sees only a false
      // result.
      validData = false;
    } else {
      validData =
          validateMove(_displayMoveConfirm, _entity.getType(), _entity.getFullName(), newFullName,
              requestedLib, requestedDS, requestedPkg, newName, _entity.getDataModelManager(), comp);
    }

    // Destination fields are written only on success. A failed attempt leaves the previous values
    // in place for submit.
    if (validData) {
      _destLibraryName = requestedLib;
      _destDatasetName = requestedDS;
      _destPackageName = requestedPkg;
      _destGroupServerName = requestedGrp;
      _destEntityName = newName;
      _newFullName = newFullName;
    }

    return validData;
  }

  /**
   * @param displayMsg true if user msgs should be displayed.
   * @param entityType type.
   * @return true to continue moving false to abort.
   */
  public static boolean validateMove(boolean displayMsg, ETSEntitySummaryType entityType,
      String oldFullName, String newFullName, String destLibraryName, String destDatasetName, String destPackageName,
      String destEntityName, DataModelManager dmm, Component hookMsgToThis) {
    // This overload always allows the overwrite prompt for an occupied destination.
    return validateMove(displayMsg, true, entityType, oldFullName, newFullName, destLibraryName, destDatasetName,
        destPackageName, destEntityName, dmm, hookMsgToThis);
  }

  /**
   * @param displayMsg true if user msgs should be displayed.
   * @param displayExistingWarning true to display existing warnings
   * @param entityType type.
   * @return true to continue moving false to abort.
   */
  public static boolean validateMove(boolean displayMsg, boolean displayExistingWarning,
      ETSEntitySummaryType entityType, String oldFullName, String newFullName, String destLibraryName, String destDatasetName, String destPackageName,
      String destEntityName, DataModelManager dmm, Component hookMsgToThis) {
    // Checks run in order and the first failure wins: the library must exist in the workspace,
    // then be writable, then its dataset must be writable. 0 means every check passed.
    int rwCheck = 0;
    if (!dmm.doesLibraryExistInWS(destLibraryName)) {
      // 1) Entity must be saved to an existing (on the current workspace) libname.
      rwCheck = 1;
    } else if (!dmm.isLibraryWritable(destLibraryName)) {
      // 2) Lib must be writable
      rwCheck = 2;
    } else if (!dmm.isDatasetWritable(destLibraryName, destDatasetName)) {
      // 3) Dataset must be writable
      rwCheck = 3;
    }

    if (rwCheck != 0) {
      // This fallback text is used only if rwCheck holds a value outside 1 to 3.
      String failureMsg = ResourceManager.getString("FCmpMvCpRnBase.UnknownMove.error.txt");
      String msg = null;
      switch (rwCheck) {
        case 1:
          msg = ResourceManager.getString("FCmp.MoveEntity.Msg.LibraryDoesntExist.Move.fmt.txt");
          failureMsg = MessageFormat.format(msg, destLibraryName);
          break;
        case 2:
          msg = ResourceManager.getString("FCmp.MoveEntity.Msg.LibraryNotWritable.Move.fmt.txt");
          failureMsg = MessageFormat.format(msg, destLibraryName);
          break;
        case 3:
          msg = ResourceManager.getString("FCmp.MoveEntity.Msg.DatasetWritable.Move.fmt.txt");
          failureMsg = MessageFormat.format(msg, destDatasetName);
          break;
      }
      // These errors are shown even when displayMsg is false.
      UserMessage.showErrorMessage(hookMsgToThis, failureMsg);
      return false;
    }

    // an unchanged name needs no existence check
    if (newFullName.equalsIgnoreCase(oldFullName)
        || existingEntityAllowed(displayExistingWarning, entityType, destLibraryName, destDatasetName, destPackageName,
            destEntityName, newFullName, dmm, hookMsgToThis)) {

      // Names equal ignoring case count as unchanged, so a case-only rename skips the existence
      // check. Confirmation is asked only when displayMsg is true, and only for functions.
      if (displayMsg) {

        // only functions get a move confirmation

        if (ETSEntitySummaryType.FCMP_FUNCTION.equals(entityType)) {
          // Only an explicit No aborts. Any other dialog result continues the move.
          if (UserMessage.showConfirmationDialog(hookMsgToThis, getMoveMsg(entityType, oldFullName), getMoveTitle(
              entityType, oldFullName), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
            // the No button was selected
            return false;
          }
        }
      }
      return true;
    }

    // existingEntityAllowed refused, either silently or because the user declined to overwrite.
    return false;
  }

  /**
   * @param displayMsg true if user msgs should be displayed.
   * @param entityType type.
   * @return true to continue moving false to abort.
   */
  public static boolean existingEntityAllowed(boolean displayMsg, ETSEntitySummaryType entityType,
      String destLibraryName, String destDatasetName, String destPackageName, String destEntityName,
      String newFullName, DataModelManager dmm, Component hookMsgToThis) {
    // Types other than library, dataset, package and function never count as existing, so they
    // always pass.
    boolean exists = false;

    // determine type of entity we are looking for
    if (entityType.equals(ETSEntitySummaryType.LIBRARY)) {
      exists = dmm.doesLibraryExistInWS(destLibraryName);
    } else if (entityType.equals(ETSEntitySummaryType.DATASET)) {
      exists = dmm.doesDatasetExist(destLibraryName, destDatasetName);
    } else if (entityType.equals(ETSEntitySummaryType.FCMP_PACKAGE)) {
      String name = destPackageName;
      // A package may arrive with no package name. Its own entity name then identifies it.
      if (StringUtility.isNullOrEmpty(destPackageName)) {
        name = destEntityName;
      }

      exists = dmm.doesPackageExist(destLibraryName, destDatasetName, name);
    } else if (entityType.equals(ETSEntitySummaryType.FCMP_FUNCTION)) {
      exists = dmm.doesFunctionExist(destLibraryName, destDatasetName, destPackageName, destEntityName);
    }

    // Without permission to prompt, an occupied destination is refused outright instead of being
    // overwritten.
    if (exists && !displayMsg) {
      // entity exists in destination but we are told not to display a prompt...
      return false;
    }

    if (exists) {
      String existsMsg = ResourceManager.getString("FCmp.MoveAlreadyExistsConfirm.fmt.txt");
      MessageFormat msgF = new MessageFormat(existsMsg);
      Object[] args = { newFullName };
      String msg = msgF.format(args);
      // Only No aborts. Any other result allows the existing entity to be replaced.
      if (UserMessage.showConfirmationDialog(hookMsgToThis, msg, ResourceManager
          .getString("FCmp.MoveAlreadyExistsConfirm.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
        // the No button was selected
        return false;
      }
    }

    // continue with the move
    return true;
  }

  /**
   * Create the prompt content panel.
   * 
   * @return Component.
   */
  protected final Component createPromptContents() {
    // A second call returns the existing panel without adding the components again.
    if (_panel != null) {
      return _panel;
    }

    _panel = new JPanel(new GridBagLayout());

    // Components must exist before layout, because the layout methods add the name holder and the
    // location panel to _panel.
    initComponents();
    layoutContents();
    return _panel;
  }

  protected void layoutContents() {
    layoutNameContents();
    layoutLocationContents();
  }

  protected void initComponents() {
    _nameHolder = new NameCntr(_panel);
    _nameHolder.setName(_entity.getName());

    _locationPanel = createLocationPanel();
    // Left unset when the entity has no data model manager.
    if (_entity.getDataModelManager() != null) {
      _locationPanel.setDataModelManager(_entity.getDataModelManager());
    }

    // fill in fields if the info is available
    String[] locationInfo = LocationHelper.getIdentifyingInfoHack(_entity);
    // Indices 0, 1 and 2 hold library, dataset and package, matching the setters below.
    _locationPanel.setLibraryName(locationInfo[0]);
    _locationPanel.setDatasetName(locationInfo[1]);
    if (_entity instanceof ETSSasCodeSummary) {
      // Only SAS code entities carry a group. For other entities the panel keeps its default.
      _locationPanel.setGroupName(((ETSSasCodeSummary) _entity).getGroup());
    }
    _locationPanel.setPackageName(locationInfo[2]);
  }

  protected LocationPanel createLocationPanel() {
    return new LocationPanel((_entity instanceof ETSFunctionSummary), true);
  }

  protected void layoutNameContents() {
    // -----------------------
    // Insert the name label and field.
    // -----------------------

    GridBagConstraints lgbc = new GridBagConstraints();
    lgbc.fill = GridBagConstraints.HORIZONTAL;
    // The label sits in column 0 of row 0. The field fills the rest of that row, and the location
    // panel goes on row 1.
    lgbc.insets = new Insets(5, 5, 0, 5);
    lgbc.gridx = 0;
    lgbc.gridy = 0;
    _panel.add(_nameHolder.getNameLC().getLabel(), lgbc);

    // -----------------------
    // Constraints for field
    // -----------------------

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 1;
    gbc.gridy = 0;
    _panel.add(_nameHolder.getNameLC().getTextField(), gbc);
  }

  protected void layoutLocationContents() {
    // The group row is hidden, but validateInput still reads the group from the panel. The value
    // set in initComponents therefore carries through unchanged.
    _locationPanel.hideGroup();

    // -----------------------
    // Constraints for location panel
    // -----------------------

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridx = 0;
    gbc.gridy = 1;
    _panel.add(_locationPanel, gbc);
  }

  public String getNewFullName() {
    return _newFullName;
  }

  public String getOldFullName() {
    return _oldFullName;
  }

  public static String getMoveTitle(ETSEntitySummaryType type, String oldFullName) {
    // Function wording is the default for every type other than FITTED_MODEL and SPEC_MODEL.
    String tag = "FCmp.MoveEntityConfirmFunction.fmt.title";
    if (ETSEntitySummaryType.FITTED_MODEL.equals(type)) {
      tag = "FCmp.MoveEntityConfirmFittedModel.fmt.title";
    }
    else if (ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
      tag = "FCmp.MoveEntityConfirmModelTemplate.fmt.title";
    }
    String titleMsg = ResourceManager.getString(tag);

    return MessageFormat.format(titleMsg, oldFullName);
  }

  public static String getMoveMsg(ETSEntitySummaryType type, String newFullName) {
    // Uses the same type choice as getMoveTitle. The function text is the default.
    String tag = "FCmp.MoveEntityConfirmFunction.fmt.txt";
    if (ETSEntitySummaryType.FITTED_MODEL.equals(type)) {
      tag = "FCmp.MoveEntityConfirmFittedModel.txt";
    }
    else if (ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
      tag = "FCmp.MoveEntityConfirmModelTemplate.fmt.txt";
    }
    String msg = ResourceManager.getString(tag);

    return MessageFormat.format(msg, newFullName);
  }

  /**
   * @return Message to display at end.
   */
  public abstract String getStatusErrorMsg();

  /**
   * @return Message to display at end to the user
   */
  public abstract String getDisplayErrorMsg();

  /**
   * @return Message to display in start of progress bar
   */
  public abstract String getStatusStartMsg();

  /**
   * @return Message to display at end.
   */
  public abstract String getStatusSuccessfulCompleteMsg();

  /**
   * @return Message to display at end.
   */
  public abstract String getStatusAbortCompleteMsg();

  /**
   * These destination getters return null until validateInput succeeds.
   */
  protected String getDestLibraryName() {
    return _destLibraryName;
  }

  protected String getDestDatasetName() {
    return _destDatasetName;
  }

  protected String getDestPackageName() {
    return _destPackageName;
  }

  protected String getDestGroupName() {
    return _destGroupServerName;
  }

  protected String getDestEntityName() {
    return _destEntityName;
  }

  protected ETSEntitySummary getEntity() {
    return _entity;
  }
}
