/*
 * Defines the file menu and toolbar commands of the text-mining viewers as a fixed set of shared
 * action instances, each keyed by a command id. Construction runs setProperties, which picks the
 * label and server action name and, for the three save commands, the enabled state from stored
 * properties. actionPerformed dispatches on the id to a save method, window close or print. Each
 * save method gets the library list, asks for a dataset in SaveDatasetDialog, builds an inputList
 * XML string and passes it to saveDs, which runs the model's save through a process runner. After
 * the save, the viewers are refreshed on the event thread and the pending flag is cleared.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterResultsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This is an action class for event handling from file menu/toolbar.
 * 
 */
class TMFileAction extends TMAction {
	// command ids for saving synonyms/start/stop lists and getting libraries
	protected static final int ID_SAVE_SYNONYMS = 51;

	protected static final int ID_SAVE_START_LIST = 52;

	protected static final int ID_SAVE_STOP_LIST = 53;

	protected static final int ID_GET_LIBRARIES = 54;

	// constants to notify saving synonyms list / start list / stop list
	public static final int SAVE_SYNONYMS = 55;

	/**
	 * These save-type codes (55 to 57) go to SaveDatasetDialog and to saveDs, which maps each one
	 * back to its command instance; their values do not overlap the command ids 51 to 54.
	 */
	public static final int SAVE_START = 56;

	public static final int SAVE_STOP = 57;

	/**
	 * When an incoming ActionEvent has the id NO_SAVE, actionPerformed passes
	 * saveProperties=false, so the chosen dataset name is saved but not stored as a property.
	 */
	public static final int SAVE = 60;

	public static final int NO_SAVE = 61;

	public static final int ID_CLOSE = 58;

	public static final int ID_PRINT = 59;

	// instances for the different commands
	public static final TMFileAction SAVE_SYNONYMS_LIST = new TMFileAction(
			ID_SAVE_SYNONYMS);

	/**
	 * The constructor is private, so these six instances are the only ones. They are built during
	 * class initialization, before the logger field below is assigned, so setProperties must not
	 * log.
	 */
	public static final TMFileAction SAVE_START_LIST = new TMFileAction(
			ID_SAVE_START_LIST);

	public static final TMFileAction SAVE_STOP_LIST = new TMFileAction(
			ID_SAVE_STOP_LIST);

	public static final TMFileAction GET_LIBRARIES = new TMFileAction(
			ID_GET_LIBRARIES);

	public static final TMFileAction CLOSE = new TMFileAction(ID_CLOSE);

	public static final TMFileAction PRINT = new TMFileAction(ID_PRINT);

	// logger
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 * Constructor, private.
	 * 
	 * @param type
	 *            command id
	 */
	private TMFileAction(int type) {
		super(type);
		// m_type must be set before setProperties runs, because its switch reads this field.
		m_type = type;
		setProperties();
	}

	/**
	 * Sets icon, name and tooltip for each command id.
	 */
	protected void setProperties() {
		StringBuffer name = null;
		String icon = null;
		String tooltip = null;
		boolean bSaveStart = false;
		switch (m_type) {
		case ID_SAVE_SYNONYMS:
			serverAction = "saveSynonyms";
			m_resetRun = false;
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.file.savesynonymsaction.txt"));
			boolean bSaveSynonyms = false;

			try {
				// Only the value "Y", in any case, enables the command. A missing value makes
				// equalsIgnoreCase throw, and the catch leaves the action disabled.
				String save = TextMiningUtility.getStringProperty(
						"bSaveSynonyms", false);
				if (save.equalsIgnoreCase("Y"))
					bSaveSynonyms = true;
			} catch (Exception e) {
				bSaveSynonyms = false;
				TextMiningUtility.handleException(e);
			}
			setEnabled(bSaveSynonyms);
			break;
		case ID_SAVE_START_LIST:
			serverAction = "saveStart";
			m_resetRun = false;
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.file.savestartaction.txt"));

			try {
				String save = TextMiningUtility.getStringProperty("bSaveStart",
						false);
				if (save.equalsIgnoreCase("Y"))
					bSaveStart = true;
			} catch (Exception e) {
				bSaveStart = false;
				TextMiningUtility.handleException(e);
			}
			setEnabled(bSaveStart);
			break;
		case ID_SAVE_STOP_LIST:
			serverAction = "savestop";
			m_resetRun = false;
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.file.savestopaction.txt"));

			try {
				// The stop list is enabled by the same bSaveStart property as the start list, and
				// saveStop also clears that property.
				String save = TextMiningUtility.getStringProperty("bSaveStart",
						false);
				if (save.equalsIgnoreCase("Y"))
					bSaveStart = true;
			} catch (Exception e) {
				bSaveStart = false;
				TextMiningUtility.handleException(e);
			}
			setEnabled(bSaveStart);
			break;
		case ID_GET_LIBRARIES:
			this.viewer = 5;
			serverAction = "getLibraries";
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.file.getlibrariesaction.txt"));
			break;
		case ID_CLOSE:
			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.file.closeaction.txt"));
			break;
		case ID_PRINT:

			name = new StringBuffer(TabularView.RB_2
					.getString("menus.tm.file.printaction.txt"));
			break;
		default:
			break;
		}
		// None of the cases sets icon or tooltip, so this always takes the null-icon branch. Every
		// instance uses one of the six handled ids, so name is set before toString.
		if (icon != null)
			setupAction(name.toString(), getImageIcon(icon),
					tooltip);
		else
			setupAction(name.toString(), null, tooltip);
	}

	/**
	 * Event handling for each action id
	 */
	public void actionPerformed(ActionEvent ae) {
		logger.debug("Into actionPerformed of TMAction");
		// The action is ignored until a viewer has been attached.
		if (tmViewer == null)
			return;

		String title = TabularView.RB_2
				.getString("titles.exceptions.general.txt");
		boolean saveProperties = true;

		if (ae.getID() == NO_SAVE)
			saveProperties = false;

		// The save-start and save-stop branches save against the current viewer's model.
		// saveSynonyms ignores it and looks up model 1 in the registry.
		TMModel model = tmViewer.getTMModel();
		logger.debug("Table is: " + tmViewer.getClass());

		switch (m_type) {
		case ID_SAVE_SYNONYMS:
			try {
				saveSynonyms(saveProperties);
			} catch (Throwable t) {
				TextMiningUtility.handleException(t);
			}
			break;
		case ID_SAVE_START_LIST:
			try {
				saveStart(model, saveProperties);
			} catch (Throwable t) {
				TextMiningUtility.handleException(t);
			}
			break;
		case ID_SAVE_STOP_LIST:
			try {
				saveStop(model, saveProperties);
				logger.debug("Calling setEMStatus");

				logger.debug("After Calling setEMStatus");
			} catch (Throwable t) {
				TextMiningUtility.handleException(t);
			}
			break;
		case ID_CLOSE:
			// Builds a WINDOW_CLOSING event and hands it to the window's own processWindowEvent,
			// so the normal close handling runs. WINDOW is cast to TextFilterResultsViewer if it
			// is not a TminerResultsViewer.
			WindowEvent we = new WindowEvent(WINDOW, WindowEvent.WINDOW_CLOSING);
			if (WINDOW instanceof TminerResultsViewer)
				((TminerResultsViewer) WINDOW).processWindowEvent(we);
			else
				((TextFilterResultsViewer) WINDOW).processWindowEvent(we);
			break;
		case ID_PRINT:
			TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
			TMViewManager.getTv(model.getModelType());
			tmViewer.printView();
			break;
		}
	}

	/**
	 * saves the synonyms list
	 */
	public void saveSynonyms(boolean saveProperties) throws Throwable {
		// Synonyms can only be saved when registry model 1 is a terms table. Otherwise the method
		// returns without showing a dialog.
		TMModel model = TMViewerRegistry.getInstance().getModel(1);
		if (!(model instanceof TermsTableModel))
			return;

		String title = TabularView.RB_2
				.getString("messages.tm.savesynonymstitle.txt");

		// getLibraries runs on a worker thread. get blocks until it finishes. An exception is
		// returned as the result and rethrown here on the calling thread, and the second get
		// returns the same array.
		SwingWorker libWorker = new SwingWorker() {
			@Override
			public Object construct() {
				try {
					String[] libs = model.getLibraries();
					return libs;
				} catch (Exception e) {
					return (e);
				}
			}
		};
		libWorker.start();
		Object o = libWorker.get();
		String[] libs = null;
		if (o instanceof Exception)
			throw (Exception) o;
		libs = (String[]) libWorker.get();
		if (libs == null)
			return;
		// Any dialog status other than 1 ends the save with nothing written.
		SaveDatasetDialog sd = new SaveDatasetDialog(SAVE_SYNONYMS, libs);
		if (sd.getStatus() != 1)
			return;

		// For example, the dataset value mylib.syn produces <inputList synDS="mylib.syn">
		// </inputList>.
		String iList = "<inputList synDS=\"" + sd.getValue() + "\"> </inputList>";

		try {
			saveDs(model, SAVE_SYNONYMS, iList);
			if (saveProperties)
				saveProperty("synonymDS", sd.getValue(), null);
		} finally {
			// The finally block queues a viewer refresh on the event thread even when saveDs
			// throws. The exception still propagates, so the pending flag below stays set.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					TMService.updateViewers();
				}
			});
		}
		TMModel tmmodel = TMViewerRegistry.getInstance().getModel(1);

		// reset bSaveSynonyms flag if the models are terms list
		if (!(tmmodel instanceof TermsTableModel))
			return;

		TermsTableModel termsModel = (TermsTableModel) model;
		// Clears both the model's pending flag and the stored property, so setProperties disables
		// this action the next time it runs.
		termsModel.setSaveSynonymsPending(false);
		try {
			TextMiningUtility.putProperty("bSaveSynonyms", "N");
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}

	/**
	 * Saves a property and nulls another.
	 * 
	 * @param key
	 * @param value
	 * @param nullKey
	 */
	public static void saveProperty(String key, Object value, String nullKey) {
		// Failures are reported through handleException and never thrown. Passing nullKey blanks
		// the other list, so saving a start list clears stopDS and saving a stop list clears
		// startDS.
		try {
			TextMiningUtility.putProperty(key, value);
			if (nullKey != null)
				TextMiningUtility.putProperty(nullKey, "");
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}

	/**
	 * saves the start list
	 */
	public void saveStart(TMModel model, boolean saveProperties)
			throws Throwable {
		logger.debug("Into Save start");
		String title = TabularView.RB_2
				.getString("messages.tm.savestarttitle.txt");
		// Unlike saveSynonyms, this fetches the libraries directly on the calling thread.
		String[] libs = model.getLibraries();
		if (libs == null)
			return;
		SaveDatasetDialog sd = new SaveDatasetDialog(SAVE_START, libs);
		if (sd.getStatus() != 1)
			return;
		String iList = "<inputList startDS=\"" + sd.getValue() + "\"> </inputList>";
		try {
			saveDs(model, SAVE_START, iList);
			if (saveProperties)
				saveProperty("startDS", sd.getValue(), "stopDS");
		} finally {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					TMService.updateViewers();
				}
			});
		}
		TMModel tmModel = TMViewerRegistry.getInstance().getModel(1);

		// reset bSaveStart flag if the models are terms list
		if (!(tmModel instanceof TermsTableModel))
			return;

		TermsTableModel termsModel = (TermsTableModel) tmModel;
		termsModel.setSaveStartPending(false);
		try {
			TextMiningUtility.putProperty("bSaveStart", "N");
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}

	/**
	 * saves the stop list
	 */
	public void saveStop(TMModel model, boolean saveProperties)
			throws Throwable {
		logger.debug("Into Save stop");
		String title = TabularView.RB_2
				.getString("messages.tm.savestoptitle.txt");
		String[] libs = model.getLibraries();
		if (libs == null)
			return;
		SaveDatasetDialog sd = new SaveDatasetDialog(SAVE_STOP, libs);
		if (sd.getStatus() != 1)
			return;
		// This check runs before anything is saved, so a stop list is written only while registry
		// model 1 is a terms table.
		TMModel tmModel = TMViewerRegistry.getInstance().getModel(1);

		// only terms list models are handled
		if (!(tmModel instanceof TermsTableModel))
			return;

		TermsTableModel termsModel = null;
		if (tmModel instanceof TermsTableModel)
			termsModel = (TermsTableModel) tmModel;

		// A null dialog value ends the save before the inputList string is built.
		if (sd.getValue() == null)
			return;
		String ds = sd.getValue().toString();

		String iList = "<inputList stopDS=\"" + sd.getValue() + "\"> </inputList>";

		try {
			saveDs(model, SAVE_STOP, iList);
			if (saveProperties)
				saveProperty("stopDS", sd.getValue(), "startDS");
		} finally {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					TMService.updateViewers();
				}
			});
		}
		TMModel refreshedModel = TMViewerRegistry.getInstance().getModel(1);

		// reset bSaveStart flag if the models are terms list
		if (!(refreshedModel instanceof TermsTableModel))
			return;

		TermsTableModel refreshedTermsModel = (TermsTableModel) refreshedModel;
		// The model that was checked before the save is the one whose start-pending flag is
		// cleared here.
		termsModel.setSaveStartPending(false);
		try {
			TextMiningUtility.putProperty("bSaveStart", "N");
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}

	/**
	 * Runs the saveds server method.
	 * 
	 * 
	 * @param saveType
	 * @param iList
	 * @throws Throwable
	 */
	protected void saveDs(final TMModel model, int saveType, final String iList)
			throws Throwable {
		String message = null;
		String title = null;
		TMFileAction saveCmd = null;
		// Maps the save type to a localized message and its command instance. Any other type
		// returns at once and nothing is run.
		switch (saveType) {
		case SAVE_SYNONYMS:
			title = TabularView.RB_2
					.getString("messages.tm.savesynonymstitle.txt");
			message = TabularView.RB_2.getString("messages.tm.savesynonyms.txt");
			saveCmd = SAVE_SYNONYMS_LIST;
			break;
		case SAVE_START:
			message = TabularView.RB_2.getString("messages.tm.savestart.txt");
			title = TabularView.RB_2
					.getString("messages.tm.savestarttitle.txt");
			saveCmd = SAVE_START_LIST;
			break;
		case SAVE_STOP:
			title = TabularView.RB_2
					.getString("messages.tm.savestoptitle.txt");
			message = TabularView.RB_2.getString("messages.tm.savestop.txt");
			saveCmd = SAVE_STOP_LIST;
			break;
		default:
			return;
		}
		final TMFileAction cmd = saveCmd;
		// The process passes the command and the inputList to the model's saveDs. The runner
		// receives it together with the message and the shared window.
		TMProcess process = new TMProcess() {
			@Override
			public void run() throws Throwable {
				model.saveDs(cmd, iList);
			}
		};
		new TMDOReqestProcessRunner(process, message,
				TMAction.WINDOW).runProcess();
	}
}
