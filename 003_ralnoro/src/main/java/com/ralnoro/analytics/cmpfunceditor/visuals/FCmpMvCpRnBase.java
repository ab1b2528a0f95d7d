package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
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
 * Base class for the move, copy and rename prompts. It builds the common
 * name and location prompt content and validates the requested destination,
 * leaving the title, status messages and the actual request to subclasses.
 */
public abstract class FCmpMvCpRnBase {
	
	protected ETSEntitySummary _entity = null; 
	protected boolean _break = false;
    protected LocationPanel _locationPanel;
	protected NameCntr       _nameHolder;
	protected JPanel  _panel;
	protected String _oldFullName;
	protected String _newFullName;
	protected String _destLibraryName;
	protected String _destDatasetName;
	protected String _destPackageName;
	protected String _destGroupServerName;
	protected String _destEntityName;
	/**
	 * When true and the entity is a function, validateMove asks the user to confirm the move.
	 */
	protected boolean			_displayMoveConfirm = true;

	static {
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	/**
	 * Construct an instance of this class. Requires the thisEntity parm to be
	 * non-null.
	 * 
	 * @param thisEntity
	 */
	public FCmpMvCpRnBase(ETSEntitySummary thisEntity) {
		this(thisEntity, true);
	}
	
	/**
	 * thisEntity must be non-null because its full name is read at once. The old full name is
	 * fixed here and never refreshed.
	 */
	public FCmpMvCpRnBase(ETSEntitySummary thisEntity, boolean displayMoveConfirm) {
		_entity = thisEntity;
		_oldFullName = _entity.getFullName();
		_displayMoveConfirm = displayMoveConfirm;
	}
	
	/**
	 * Obtain the fully compiled title that is being prompted as part of this
	 * panel. Always a requirement.
	 * 
	 * @return the fully compiled title that is being prompted as part of this
	 *         panel.
	 */
	public abstract String getTitle();

	/**
	 * Obtain a <code>JPanel</code> constructed to display the information
	 * required of a move request.
	 * 
	 * @return a <code>JPanel</code> constructed to display the information
	 *         required of a move request.
	 */
	public JPanel getJPanel() {
		// Built once on first call. Later calls return the same panel and components.
		if (_panel == null) {
				createPromptContents();
		}
		return _panel;
	}

	/**
	 * Verify that the input provided via the various UI components is
	 * acceptable. This method will first validate the base namecntr, then call 
	 * validateInput(String newName, Component comp) such that the information 
	 * in the context is valid.
	 * 
	 * @return true if information contained in this editor panel represents
	 *         valid data as appropriate to context and false if not valid.
	 */
	public boolean validateInput() {
		// Requires getJPanel to have run first, since _nameHolder and _panel are created there. If
		// the name fails, the location is not checked and no destination field changes.
		boolean validData = _nameHolder.validateInput(false);
		if (!validData)
			return false;
		
		boolean rc = validateInput(_nameHolder.getName(), _panel);
		return rc;
	}

	/**
	 * Internal method to verify if the validation of the name and related
	 * location is acceptable or not.
	 * 
	 * @param newName
	 *            the new name of the entity to be prompted for to accept verify
	 * @param comp
	 *            the <code>Component</code> of the bounding container of this
	 *            content.
	 * @return true if the input contained in this move panel is valid and false
	 *         if not and UI should promp user again within the editor.
	 */
	public boolean validateInput(String newName, Component comp) {
		
			boolean validData = true;
		
		// A null location panel means the entity's current location is used for every part below.
		if (_locationPanel != null) {
			validData = _locationPanel.validateNames(true);
		}
		
		if (!validData)
			return false;


		String requestedLib = (_locationPanel!=null)
				? _locationPanel.getLibraryName()
				: _entity.getLibraryName();
		// Dataset is null for entities that are not dataset containees.
		String requestedDS = (_locationPanel!=null)
						? _locationPanel.getDatasetName()
						: (_entity instanceof ETSDataSetContainee)
								? ((ETSDataSetContainee) _entity).getDatasetName()
								: null;
						
		// Without a location panel, the package is the function's package, the package entity's
		// own name, or empty for any other type.
		String requestedPkg= (_locationPanel!=null)
						? _locationPanel.getPackageName()
						: (_entity instanceof ETSFunctionSummary)
								? ((ETSFunctionSummary) _entity).getPackageName()
								: (_entity instanceof ETSPackageSummary)
										? _entity.getName()
										: "";
										
		String requestedGrp= (_locationPanel!=null)
				? _locationPanel.getGroupName()
				: (_entity instanceof ETSSasCodeSummary)
						? ((ETSSasCodeSummary) _entity).getGroupServerSideName()
						:  "";
						
		// A package entity's package portion is its name, so the new name overrides whatever
		// package the location panel holds.
		if (_entity instanceof ETSPackageSummary) {
			requestedPkg = newName;
		}
		String newFullName = FullNameHelper.constructFullName(_entity, requestedLib,
				requestedDS, requestedPkg, newName);

		// Any dialogs here are parented to the prompt panel passed in as comp.
		validData = validateMove(_displayMoveConfirm, _entity.getType(), _entity.getFullName(),
				newFullName, requestedLib, requestedDS, requestedPkg, newName,
				_entity.getDataModelManager(), comp);
		// The destination fields and new full name change only on success. A failed validation
		// keeps the values from the last success.
		if (validData) {
			_destLibraryName  = requestedLib;
			_destDatasetName  = requestedDS;
			_destPackageName  = requestedPkg;
			_destGroupServerName = requestedGrp;
			_destEntityName   = newName;
			_newFullName = newFullName;
		}
		return validData;
	}

	/**
	 * Validate a request to move an object, showing the existing entity
	 * warning when the destination name is already in use.
	 * 
	 * @param displayMsg
	 *            whether to ask for confirmation before moving a function
	 * @param entityType
	 *            the type of entity being tested
	 * @param oldFullName
	 *            the current (old) full name of this entity.
	 * @param newFullName
	 *            the full name of the entity at its destination.
	 * @param destLibraryName
	 *            the name of the destination library container of
	 *            the entity
	 * @param destDatasetName
	 *            the name of the destination dataset container of
	 *            the entity
	 * @param destPackageName
	 *            the package portion of the new name of the entity.
	 * @param destEntityName
	 *            the updated objects new name
	 * @param dmm
	 *            the <code>DataModelManager</code> with all the entity meta
	 *            information.
	 * @param hookMsgToThis
	 *            the <code>Component</code> to serve as the parent to handle
	 *            dialogs being displayed as appropriate to this context
	 * @return true if this combination represents a valid request and false if
	 *         it is not acceptable.
	 */
	public static boolean validateMove(boolean displayMsg, 
										ETSEntitySummaryType entityType,
									   String oldFullName, 
									   String newFullName, 
									   String destLibraryName, 
									   String destDatasetName,
									   String destPackageName,
									   String destEntityName, 
									   DataModelManager dmm,
									   Component hookMsgToThis) {
		// Always passes true for displayExistingWarning, so an existing entity at the destination
		// can be replaced after the user confirms.
		return validateMove(displayMsg, true, entityType, oldFullName, newFullName, destLibraryName, destDatasetName, destPackageName, destEntityName, dmm, hookMsgToThis);
	}
	
	/**
	 * Validate a request to move an object. The destination library must
	 * exist and the destination library and dataset must be writable.
	 * 
	 * @param displayMsg
	 *            whether to ask for confirmation before moving a function
	 * @param displayExistingWarning
	 *            whether to ask before replacing an existing entity; if false
	 *            an existing entity rejects the request
	 * @param entityType
	 *            the type of entity being tested
	 * @param oldFullName
	 *            the current (old) full name of this entity.
	 * @param newFullName
	 *            the full name of the entity at its destination.
	 * @param destLibraryName
	 *            the name of the destination library container of
	 *            the entity
	 * @param destDatasetName
	 *            the name of the destination dataset container of
	 *            the entity
	 * @param destPackageName
	 *            the package portion of the new name of the entity.
	 * @param destEntityName
	 *            the updated objects new name
	 * @param dmm
	 *            the <code>DataModelManager</code> with all the entity meta
	 *            information.
	 * @param hookMsgToThis
	 *            the <code>Component</code> to serve as the parent to handle
	 *            dialogs being displayed as appropriate to this context
	 * @return true if this combination represents a valid request and false if
	 *         it is not acceptable.
	 */
	public static boolean validateMove(boolean displayMsg, 
										boolean displayExistingWarning,
										ETSEntitySummaryType entityType,
									   String oldFullName, 
									   String newFullName, 
									   String destLibraryName, 
									   String destDatasetName,
									   String destPackageName,
									   String destEntityName, 
									   DataModelManager dmm,
									   Component hookMsgToThis) {
		// 0: ok, 1: library missing, 2: library read-only, 3: dataset read-only
		int rwCheck = 0;
		// Checked in order: library exists, library writable, dataset writable. Only the first
		// failure is reported.
		if (!dmm.doesLibraryExistInWS(destLibraryName)) {

			rwCheck = 1;
		} else if (!dmm.isLibraryWritable(destLibraryName)) {
			rwCheck = 2;
		} else if (!dmm.isDatasetWritable(destLibraryName, destDatasetName)) {
			rwCheck = 3;
		}
		if (rwCheck != 0) {

			// Fallback text, used only for a check code outside 1 to 3.
			String failureMsg = ResourceManager.getString("FCmpMvCpRnBase.UnknownMove.error.txt");

			String msg = null;
			switch (rwCheck) {
			case 1:
				msg = ResourceManager.getString("FCmp.MoveEntity.Msg.LibraryDoesntExist.Move.fmt.txt");
				failureMsg = MessageFormat.format(msg, new Object[] { destLibraryName });
				break;
			case 2:
				msg = ResourceManager.getString("FCmp.MoveEntity.Msg.LibraryNotWritable.Move.fmt.txt");
				failureMsg = MessageFormat.format(msg, new Object[] { destLibraryName });
				break;
			case 3:
				msg = ResourceManager.getString("FCmp.MoveEntity.Msg.DatasetWritable.Move.fmt.txt");
				failureMsg = MessageFormat.format(msg, new Object[] { destDatasetName });
				break;
			default:
			}

			// The user is told why the request is rejected before false is returned.
			UserMessage.showErrorMessage(hookMsgToThis, failureMsg);

			return false;

		}

		/*
		 * The request is allowed when the name is unchanged or when any
		 * existing entity with the new name may be replaced. Moving a
		 * function additionally asks for confirmation when requested.
		 */
		if (newFullName.equalsIgnoreCase(oldFullName)
				|| existingEntityAllowed(displayExistingWarning, entityType, destLibraryName, destDatasetName, destPackageName, destEntityName, newFullName,
						dmm, hookMsgToThis)) {

			// Reached when the new full name equals the old one ignoring case, or when replacing
			// an existing entity was allowed. A change of case alone therefore skips the
			// existing-entity lookup.
			if (displayMsg && ETSEntitySummaryType.FCMP_FUNCTION.equals(entityType)) {
				int rc = UserMessage.showConfirmationDialog(hookMsgToThis, 
						getMoveMsg(entityType, oldFullName),
						getMoveTitle(entityType, oldFullName),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						// Only an explicit No rejects the move. Any other result lets it proceed.
						if (rc ==  JOptionPane.NO_OPTION) return false;
			}
			return true;
		}

		return false;

	}

	/**
	 * Returns true when nothing exists at the destination. If something does exist, it returns
	 * false without asking when displayMsg is false, and otherwise asks the user.
	 */
	public static boolean existingEntityAllowed(boolean displayMsg, 
														ETSEntitySummaryType entityType,
														String destLibraryName, 
														String destDatasetName, 
														String destPackageName, 
														String destEntityName, 
														String newFullName, 
														DataModelManager dmm, 
														Component hookMsgToThis) {
		
		ETSEntitySummary existingEntity = 
					dmm.getElement(entityType, destLibraryName, destDatasetName, 
										destPackageName, destEntityName);

		if (existingEntity != null && !displayMsg)
			return false;
		
		if (existingEntity != null) {

			String existsMsg = ResourceManager.getString("FCmp.MoveAlreadyExistsConfirm.fmt.txt");

			MessageFormat msgF = new MessageFormat(existsMsg);

			Object messageArguments[] = { newFullName };

			String msg = msgF.format(messageArguments);

			// 1 is JOptionPane.NO_OPTION, so only No rejects. Any other answer allows the existing
			// entity to be replaced.
			if (1 == UserMessage.showConfirmationDialog(hookMsgToThis, msg, ResourceManager
					.getString("FCmp.MoveAlreadyExistsConfirm.title"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {

				return false;

			}

		}

		return true;
	}
	
	/**
	 * _panel is assigned before initComponents because NameCntr is built with it. Components are
	 * created before layout because layout adds them to the panel.
	 */
	protected final Component createPromptContents() {
		if (_panel != null) return _panel;
		
		_panel = new JPanel(new GridBagLayout());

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
		// Subclasses may supply a different location panel here. It is always created, even when
		// layout does not show it.
		_locationPanel = createLocationPanel();
		if (_entity.getDataModelManager() != null)
			_locationPanel.setDataModelManager(_entity.getDataModelManager());

		// Index 0 is the library, 1 the dataset and 2 the package, matching the setters below.
		String[] locationInfo = LocationHelper.getIdentifyingInfoHack(_entity);
		_locationPanel.setLibraryName(locationInfo[0]);
		_locationPanel.setDatasetName(locationInfo[1]);
		if (_entity instanceof ETSSasCodeSummary) {
			_locationPanel.setGroupName(((ETSSasCodeSummary) _entity).getGroupServerSideName());
		}
		
		_locationPanel.setPackageName(locationInfo[2]);

	}

	protected LocationPanel createLocationPanel() {
		// The first argument is true only for function entities.
		return new LocationPanel(_entity instanceof ETSFunctionSummary, true);
	}
	
	protected void layoutNameContents() {

		GridBagConstraints lgbc = new GridBagConstraints();
		lgbc.fill = GridBagConstraints.HORIZONTAL;
		// Row 0 holds the name label in column 0 and the text field from column 1 to the end. The
		// location panel takes row 1 at full width.
		lgbc.insets = new Insets(5, 5, 0, 5);
		lgbc.gridx = 0;
		lgbc.gridy = 0;

		_panel.add(_nameHolder.getNameLC().getLabel(), lgbc);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 1;
		gbc.gridy = 0;

		_panel.add(_nameHolder.getNameLC().getTextField(), gbc);

	}

	/**
	 * Lays out the location panel with the group selection hidden.
	 */
	protected void layoutLocationContents() {
		// The group stays hidden from the user, yet its preset value is still read back in
		// validateInput and recorded as the destination group.
		_locationPanel.hideGroup();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 0;
		gbc.gridy = 1;

		_panel.add(_locationPanel, gbc);
	}
	
	/**
	 * Obtain a <code>String</code> that represents the new full name of the
	 * item being moved.
	 * 
	 * @return a <code>String</code> consistent with
	 *         <code>FullNameHelper.constructFullName</code> for
	 *         the new dest location of this request.
	 */
	public String getNewFullName() {
		// Null until validateInput has succeeded.
		return _newFullName;
	}
	/**
	 * Obtain the full name of the item at its current or old dest
	 * 
	 * @return the full name of the item at its current or old dest
	 */
	public String getOldFullName() {
		// Captured at construction, so it stays the pre-move name after a move.
		return _oldFullName;
	}

	/**
	 * Packages have no title of their own here and fall back to the function title.
	 */
	public static String getMoveTitle(ETSEntitySummaryType type, String oldFullName) {
		String tag = "FCmp.MoveEntityConfirmFunction.fmt.title";
		if (ETSEntitySummaryType.FITTED_MODEL.equals(type)) {
			tag = "FCmp.MoveEntityConfirmFittedModel.fmt.title";
		} else if (ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
			tag = "FCmp.MoveEntityConfirmModelTemplate.fmt.title";
		}
		
		String titleMsg = ResourceManager.getString(tag);
		return MessageFormat.format(titleMsg, new Object[] { oldFullName });

	}

	/**
	 * validateMove passes the old full name into this parameter.
	 */
	public static String getMoveMsg(ETSEntitySummaryType type, String newFullName) {
		String tag = "FCmp.MoveEntityConfirmFunction.fmt.txt";
		if (ETSEntitySummaryType.FITTED_MODEL.equals(type)) {
			tag = "FCmp.MoveEntityConfirmFittedModel.txt";
		} else if (ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
			tag = "FCmp.MoveEntityConfirmModelTemplate.fmt.txt";
		}
		String msg = ResourceManager.getString(tag);
		return MessageFormat.format(msg, new Object[] { newFullName });

	}

	public abstract String getStatusErrorMsg();

	public abstract String getDisplayErrorMsg();

	public abstract  String getStatusStartMsg();

	public abstract String getStatusSuccessfulCompleteMsg();

	public abstract String getStatusAbortCompleteMsg();
	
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
