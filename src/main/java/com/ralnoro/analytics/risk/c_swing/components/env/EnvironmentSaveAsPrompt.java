package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentSaveAsCommand;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Save-as prompt that asks for an environment name and description and offers a button to create a
 * new library. The results are read through getEnvironmentName and getDescription.
 */
public class EnvironmentSaveAsPrompt extends EnvironmentLibName {
	/** Environment information */
	protected EnvironmentNameDesc _namedesc;
	/** New Library button */
	protected NewLibraryButton _libraryButton = null;
	/** Final name of the environment */
	protected String _finalName = "";
	/** Final description of the environment */
	protected String _finalDesc = null;
	/** Item for which the prompt is being shown */
	private RiskItem _item;

	/**
	 * Prompts the user for the name and description of the new environment.
	 * 
	 * @param view view
	 * @param item group item to save
	 */
	public EnvironmentSaveAsPrompt(View view, RiskItem item) {
		// Store view, construct prompt
		super(view);
		_item = item;
		setSize(600, 150);
		setTitle(ResourceManager.getResource(EnvironmentSaveAsCommand.class,
				"EnvironmentSaveAsCommand.prompt.title"));
	}

	/**
	 * Returns the environment item for this prompt.
	 * 
	 * @return environment item
	 */
	@Override
	public RiskItem getRiskItem() {
		return _item;
	}

	/**
	 * Returns the entered environment name.
	 * 
	 * @return name
	 */
	public String getEnvironmentName() {
		return _finalName;
	}

	/**
	 * Returns the entered description name.
	 * 
	 * @return description
	 */
	public String getDescription() {
		return _finalDesc;
	}

	/**
	 * Returns the bottom button panel.
	 * 
	 * @see com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentLibName#createPromptButtonPanel(int)
	 */
	@Override
	protected JPanel createPromptButtonPanel(int anchor) {
		// Create bottom button panel
		JPanel buttonPanel = super.createPromptButtonPanel(3);

		// Button that creates a new library
		_libraryButton = new NewLibraryButton(getSession().getWorkspace(), true, true) {
			// Called back once the button has created a library, so that the name panel can take
			// up the new libref.
			@Override
			public void refresh(String lib) { // Callback
				EnvironmentSaveAsPrompt.this.libraryCreated(lib);
			}
		};

		// Create the button panel for the prompts custom buttons
		JPanel promptsCustomButtons = createButtonPanel(new AbstractButton[] { _libraryButton }, 7, 0);

		// Add the custom buttons to the bottom button panel
		buttonPanel.add(promptsCustomButtons, "West");
		return buttonPanel;
	}

	/**
	 * Returns the center panel of the prompt.
	 */
	@Override
	protected Component createPromptContents() {
		// Create a new environment description panel that lets user edit their
		// own name
		_namedesc = new EnvironmentNameDesc(getSession(), getSession().getCurrentEnvironment(), true);
		JPanel namePanel = _namedesc.getPanel();
		namePanel.setBorder(BorderFactory.createEmptyBorder());
		return namePanel;
	}

	/**
	 * Library has been created. Populate the panel with a new library. Done as
	 * callback from NewLibraryButton.
	 * 
	 * @param libname library name
	 */
	protected void libraryCreated(String libname) {
		try {
			// Any failure while refreshing is ignored and the prompt stays open.
			_namedesc.refresh(libname);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Nothing to populate since this prompt has no environment combo boxes.
	 */
	@Override
	protected void populateEnvCombos(String[] envNames) {
		// Do nothing as no combo boxes
	}

	/**
	 * Validate the entered name, then record the name and description.
	 */
	@Override
	public void doOK() {
		// A blank name leaves the prompt open without a message.
		String environmentName = _namedesc.getNameWithLibref();
		if (environmentName.length() == 0)
			return;
		try {
			// Always validated as a save. A null result means the name was rejected or cancelled,
			// and the prompt stays open.
			environmentName = EnvironmentSelectorPrompt.checkEnvironmentName(getTitle(), getWindow(), environmentName, true);
			if (environmentName == null) {
				return;
			}
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		if (environmentName != null) {
			// The results are recorded before super.doOK(), so they are set by the time the prompt
			// closes.
			_finalName = environmentName;
			_finalDesc = _namedesc.getDescription();
			super.doOK();
		}
	}

	/**
	 * Uses the help id configured for this prompt in the metadata.
	 */
	@Override
	public void setHelpID(String helpID) {
		String helpKey = "EnvironmentSaveAsPrompt.Map.ID";
		try {
			// The metadata value replaces the passed-in id. If the lookup throws, the passed-in id
			// is used.
			helpID = MetaData.getProperty(helpKey);
		} catch (MetaDataException e) {
		}
		super.setHelpID(helpID);
	}
}
