package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * This abstract class is responsible for generating the main window where a
 * users interacts with target profiles. The TargetProfileDialog extends CustomEditor 
 * and handles the following:
 * 
 *  . initialize 
 *  . doDataExchange 
 *  . loadProfiles 
 *  . saveProfiles
 */
public abstract class TargetProfileDialog extends CustomEditor {

	/**
	 * Stays true unless postinit finds no valid targets.
	 */
	private boolean isValidTarget = true;

	private TargetProfileEditor m_editor;
	private Exception m_exception;
	protected TargetFactory m_factory;
	private JLabel m_msgLabel;
	private boolean m_preloadCheckSucceeded;
	private Map m_profileMeta;

	/**
	 * Reads the user interface settings into memory, or the user interface into
	 * a variable.
         * Saves the local cost matrix and decision tables to some persistant storage.
	 * 
	 * @param save
	 *            Specifies whether the data is saved from the controls or the
	 *            data is saved to the controls.
	 * @return if the data was transferred.
	 */
	protected boolean doDataExchange(boolean save) {
		if (save) {
			
			// Nothing is saved while the current tab fails validation.
			boolean b = m_editor.validateSettings();
			if (!b) {
				return false;
			}
			
			b = saveProfiles();

			return b;
		}

		return true;
	}

	/**
	 * Fetches the metadata of target profiles.
	 * 
	 * @return metadata of target profiles.
	 */
	protected abstract Map fetchTargetProfileMetadata() throws Exception;

	/**
	 * Retrieves the name of the column metadata data set.
	 * 
	 * @return name of the column metadata data set.
	 */
	protected abstract String getColumnMetadataDataSetName();

	/**
	 * Retrieves the name of the data shown in the title.
	 * 
	 * @return the name of the data.
	 */
	protected abstract String getDataName();

	/**
	 * Retrieves the source table name.
	 * 
	 * @return source table name.
	 */
	protected abstract String getSourceTableName();

	/**
	 * A wrapper method for the init method in the parent CustomEditor class.
	 */
	public boolean init() {
		boolean b = super.init();

		// The size is set even when the parent init fails.
		setSize(675, 440);

		if (!b) {
			return false;
		}

		return loadProfiles();
	}

        /**
         * Loads the metadata of the target profiles and sets up the target
         * factory from it.
         * 
         * @return if the target profile metadata were loaded sucessfuly.
         */
	protected boolean loadProfiles() {

		m_preloadCheckSucceeded = false;

		m_preloadCheckSucceeded = preloadCheck();

		if (!m_preloadCheckSucceeded) {
			return false;
		}

		// Cleared so a map from an earlier load cannot survive if the fetch does not assign it.
		m_profileMeta = null;

		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
			public void run() throws Throwable {
				m_profileMeta = fetchTargetProfileMetadata();
			}
		};

		String message = RB.getString("messages.targetprofile.gettinglist.txt");

		boolean success = ProcessRunner.run(process, message, this);

		// On failure, the metadata and the stored exception are discarded.
		if (!success) {
			m_exception = null;
			m_profileMeta = null;
			return false;
		}

		if (m_profileMeta == null) {
			return false;
		}

		String columnsMeta = null;
		try {
			// Any throwable from the subclass is reported through ExceptionHandler and ends the
			// load.
			columnsMeta = getColumnMetadataDataSetName();
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		} 

		if (columnsMeta == null) {
			return false;
		}

		final String sourceData = getSourceTableName();
		// Final copy so the anonymous Process can capture it.
		final String columnMeta = columnsMeta;

		m_factory = new TargetFactory();

		process = new com.ralnoro.analytics.eminer.visuals.Process() {

			public void run() throws Throwable {
				m_factory.setup(sourceData, columnMeta, m_profileMeta,
						Main.getActiveProject().getSASWorkspace());

			}
		};

		message = RB.getString("messages.targetprofile.loadingprofiles.txt");

		success = ProcessRunner.run(process, message, this);

		// The metadata is needed only by factory setup, so it is dropped whether or not setup
		// succeeded.
		m_profileMeta = null;

		if (!success) {
			// A failed factory setup also terminates the dialog.
			term();
		}

		return success;
	}

        /**
         * Overrides the getButtons of CustomEditor to have only two buttons 
         * the OK button(btnOk) and Cancel button(btnCancel).
         * 
         * @return A list containing the OK button and the Cancel button of this GUI.
         */
	protected List getButtons() {

		ArrayList list = new ArrayList();

		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}

	protected String getHelpFile() {
		return "tpdialog_1";
	}

	/**
	 * Overrides the onOK of CustomEditor so as to pass and cancel the dialog if
	 * the target is not valid.
	 */
	public void onOK() {

		// With no valid target there is no editor to validate or save, so OK behaves as Cancel.
		if (isValidTarget) {
			super.onOK();
		} else {
			super.onCancel();
		}

	}

	/**
	 * Overrides the postinit method of CustomEditor. This method set the title
	 * of the dialog, and initializes the m_targetArray with the
	 * targetArray(getValidTargets method) from m_factory object. The resulting
	 * GUI is added to the mainPanel.
	 */
	protected void postinit() {
		super.postinit();

		String title = MessageFormat.format(RB
				.getString("titles.targetprofile.decisions.fmt.txt"),
				new Object[] { getDataName() });

		setTitle(title);

		mainPanel.setLayout(new BorderLayout());

		// Requires m_factory, which is set only when loadProfiles got as far as factory setup.
		Target[] m_targetArray = m_factory.getValidTargets();

		
		if (m_targetArray.length > 0) {
			isValidTarget = true;
			m_editor = new TargetProfileEditor(m_factory);
			mainPanel.add(m_editor, BorderLayout.CENTER);
			validate();
		} else {
			// m_editor stays null on this path.
			isValidTarget = false;
			m_msgLabel = new JLabel(RB
					.getString("labels.targetprofile.invalidtarget.txt"));
			mainPanel.add(m_msgLabel, BorderLayout.CENTER);
			validate();
		}

		setResizable(true);
	}

	/**
	 * Checks for any custom pre-requisites before the profiles are loaded.
	 * 
	 * @return if the pre-requisite condition is true.
	 */
	protected abstract boolean preloadCheck();

	/**
         * Saves the local cost matrix and decision tables managed by this
	 * interface to some persistant storage.
	 * 
	 * @return whether the profiles were saved successfully.
	 */
	protected abstract boolean saveProfiles();

}
