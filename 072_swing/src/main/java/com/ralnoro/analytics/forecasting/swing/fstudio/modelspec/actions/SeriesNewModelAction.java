/*
 * Adds models to a forecastable unit in a project, starting from a choice screen that offers
 * either new model types or models already in the project's repository. Repository models are
 * either attached as a list through a DefaultSeriesContext or, for a single model, copied under a
 * generated unique name and opened in an editor. New models are built by a
 * ModelSpecificationFactory, given a repository-assigned unique name, and opened in a
 * ModelEditorAction. The project and unit holders are shared by every path and can be swapped
 * through the setters between invocations. Errors go to ApplicationErrorHandler first and become
 * an error dialog only when it returns false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelRepositoryHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.NewModelOptionScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.SelectModelFromListScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.NewModelWindow;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultSeriesContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

// ------------------------------------------------------------------------------------------------------

/**
 * An <code>Action</code> for adding a model to a
 * <code>ForecastableUnit</code>, either a new one or one from the models
 * repository.
 */
public class SeriesNewModelAction extends AbstractAction {
	private ModelContext _modelContext;
	private NewModelWindow newModelWindow;
	/**
	 * May be null; it is passed unchanged into the series context and every editor.
	 */
	private ForecastableUnitHolder _unitHolder;
	/**
	 * Required by every path of actionPerformed, since repository lookups and naming go through
	 * it.
	 */
	private ForecastingProjectHolder _projectHolder;
	private ModalViewAction modalViewAction;
	/**
	 * Rebuilt on each repository-based selection, so its model map reflects the repository at that
	 * moment.
	 */
	private ModelRepositoryHelper _modelRepoHelper;
	/**
	 * Appended to the source model's name before a number is added; see generateModelName.
	 */
	private static String copySufix = "COPY";

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	// ------------------------------------------------------------------------------------------------------

	public SeriesNewModelAction(Icon icon) {

		// Leaves both holders null and the enabled state at the AbstractAction default; callers
		// must set the holders through the setters before invoking the action.
		super(rb.getString("SeriesNewModelAction.defaultTitle.txt"), icon);

		_unitHolder = null;
		_projectHolder = null;
		modalViewAction = null;
	}

	// ------------------------------------------------------------------------------------------------------

	public SeriesNewModelAction(ForecastableUnitHolder unitHolder,
			ForecastingProjectHolder projectHolder) {
		super(rb.getString("SeriesNewModelAction.defaultTitle.txt"));

		_unitHolder = unitHolder;
		_projectHolder = projectHolder;

		// The action is enabled only when a project holder is given; a null unit holder does not
		// affect this.
		if (_projectHolder == null)
			setEnabled(false);
		else
			setEnabled(true);
	}

	// ------------------------------------------------------------------------------------------------------

	public void setUnitHolder(ForecastableUnitHolder unitHolder) {
		_unitHolder = unitHolder;
	}

	// ------------------------------------------------------------------------------------------------------

	public void setProjectHolder(ForecastingProjectHolder projectHolder) {
		_projectHolder = projectHolder;
	}

	// ------------------------------------------------------------------------------------------------------

	/* @Override -from Action */
	public void actionPerformed(ActionEvent e) {

		// ---- Let the user choose which kind of model to add.

		NewModelOptionScreen newModelOptionScreen = new NewModelOptionScreen(
				_projectHolder, "fsapp_addmodel",
				20002);

		Frame activeFrame = null;

		// Menu items are resolved through SwingUtil.getFrameAncestor; any other source must be a
		// Component inside a Frame, or the cast throws.
		if (e.getSource() instanceof JMenuItem) {
			activeFrame = SwingUtil
					.getFrameAncestor((JMenuItem) e.getSource());
		} else {
			activeFrame = (Frame) (Frame) SwingUtilities
					.getWindowAncestor((Component) e.getSource());
		}

		newModelOptionScreen.setParent(activeFrame);

		// A null result means no type was chosen, and nothing further happens.
		NewModelOptionScreen.ModelType modelType = newModelOptionScreen
				.select();

		if (modelType == NewModelOptionScreen.ModelType.EXISTING_MODEL
				|| modelType == NewModelOptionScreen.ModelType.EDITEXISTING_MODEL) {
			// The indicator covers only the repository load and list construction, and is cleared
			// before the selection screen is shown.
			BusyStateIndicator
					.setBusy(true, rb
							.getString("SeriesNewModelAction.openinglist.message.txt"),
							rb
									.getString("ModelSpecificationScreen.busyStateIndicator.title.txt"));

			_modelRepoHelper = new ModelRepositoryHelper(_projectHolder);

			_modelRepoHelper.initModelSpecMap();

			SelectModelFromListScreen selectModelFromListScreen = new SelectModelFromListScreen(
					_projectHolder, _modelRepoHelper,
					2, 1);

			BusyStateIndicator.setBusy(false);

			selectModelFromListScreen.setParent(activeFrame);

			// A null list skips both attaching and copying.
			ArrayList modelSpecList = selectModelFromListScreen.selectedList();

			if (modelSpecList != null) {

				ModelContext modelContext = new DefaultSeriesContext(
						_projectHolder, _unitHolder,
						20002);

				// When exactly one model is selected it is copied and opened for editing; any
				// other selection size does nothing.
				if (modelType == NewModelOptionScreen.ModelType.EDITEXISTING_MODEL) {
					// only a single selected model can be copied and edited
					if (modelSpecList.size() != 1)
						;
					else {
						ModelSpecification modelspec = (ModelSpecification) modelSpecList
								.get(0);
						copyModelAction(modelspec, e);
					}
				} else
					try {

						// The finally block clears the busy indicator even when adding fails. A
						// ForecastingException here is reported to the user.
						BusyStateIndicator
								.setBusy(
										true,
										rb
												.getString("DefaultSeriesContext.addmodel.fromRepo.msl.msg.txt"),
										rb
												.getString("DefaultSeriesContext.addmodel.fromRepo.msl.msg.txt"));
						modelContext.addModelSpecificationsList(modelSpecList);
					} catch (ForecastingException e1) {
						// The indicator is cleared before the error dialog appears, so the dialog
						// is not shown beneath it.
						BusyStateIndicator.setBusy(false);
						if (!ApplicationErrorHandler.handleException(e1))
							GenericOptionPane
									.showErrorDialog(
											rb
													.getString("SeriesNewModelAction.errorDetails.txt"),
											rb
													.getString("SeriesNewModelAction.errorTitle.txt"),
											e1);
					} finally {
						BusyStateIndicator.setBusy(false);
					} // end finally
			} // end if

			// Returning here keeps repository-based choices from reaching showNewModelDialog.
			return;
		}

		// Every other non-null type is treated as a request for a new model of that kind.
		if (modelType != null)
			showNewModelDialog(modelType, e);
	}

	/**
	 * Appends 1, 2, 3 and so on to the base name until the result matches no repository name,
	 * ignoring case. For example, base "ARIMA1COPY" with names {"arima1copy1"} first tries
	 * "ARIMA1COPY1", which matches, and returns "ARIMA1COPY2".
	 */
	private String generateModelName(String modelName)
			throws ForecastingException {
		String result = null;
		String[] names = getModelNames();
		// No repository holder or no names means any candidate is free, so the first one, with
		// suffix 1, is returned.
		if (names == null)
			names = new String[0];
		int i = 1;
		while (true) {
			result = modelName + i;
			if (getIndexOf(result, names) == -1)
				break;
			i++;
		} // end while
		return result;
	}

	/**
	 * Linear scan returning the first index whose element equals str ignoring case, or -1 when
	 * there is none or the array is empty.
	 */
	private static int getIndexOf(String str, String strA[]) {
		for (int i = 0; i < strA.length; i++)
			if (str.compareToIgnoreCase(strA[i]) == 0)
				return i;
		return -1;
	}

	/**
	 * Returns null when the repository holder cannot be obtained; the exception is only printed,
	 * and generateModelName treats null as no names.
	 */
	private String[] getModelNames() {
		String[] result = null;
		ModelsRepositoryHolder modelsRepositoryHolder = null;
		try {
			modelsRepositoryHolder = _projectHolder
					.getModelsRepositoryHolder();
		} catch (ForecastingException e) {

			e.printStackTrace();
		} // end catch

		if (modelsRepositoryHolder != null)
			result = modelsRepositoryHolder.getModelSpecificationNames();
		return result;
	}

	/**
	 * Copies a repository model under a fresh unique name and opens the copy in an editor. The
	 * busy cursor is set at the start and cleared on each exit path, including failure.
	 */
	private void copyModelAction(ModelSpecification modelSpec, ActionEvent ae) {
		try {
			BusyStateIndicator.setCursorBusy(true);
			String origModelName = modelSpec.toString();
			// For example, a source named "ESM1" yields a base of "ESM1COPY", and the first free
			// numbered form of it becomes the copy's name.
			String newModelName = generateModelName(origModelName + copySufix);

			ModelsRepositoryHolder modelRepoHolder = _projectHolder
					.getModelsRepositoryHolder();
			ModelSpecification modelSpecCopy = modelRepoHolder.copy(modelSpec,
					newModelName);
			// A null copy ends the operation quietly after the busy cursor is cleared.
			if (modelRepoHolder == null || modelSpecCopy == null) {
				BusyStateIndicator.setCursorBusy(false);
				return;
			}
			// The copy is removed from the repository holder by its SAS name string before the
			// editor opens on it.
			modelRepoHolder.removeModelSpecification(
					modelSpecCopy.getSasNameString(), true);
			BusyStateIndicator.setCursorBusy(false);

			// The cursor is cleared before this call so it is not left busy while the editor is
			// open.
			showModelDialog(modelSpecCopy, ae);
		} catch (ForecastingException e) {
			BusyStateIndicator.setCursorBusy(false);
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("SeriesNewModelAction.errorDetails.txt"),
								rb
										.getString("SeriesNewModelAction.errorTitle.txt"),
								e);
		} // end catch
	}

	/**
	 * Picks the ModelEditorAction constructor from the first matching instanceof test, in the
	 * order written; a type matching none of them falls through to NoAction, which receives the
	 * event's source and ID.
	 */
	private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae) {
		ModelEditorAction modelEditorAction = null;
		BusyStateIndicator.setCursorBusy(true);

		if (modelSpec instanceof CurveFitSpecification)
			modelEditorAction = new ModelEditorAction(
					(CurveFitSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof SubsetArimaModelSpecification)
			modelEditorAction = new ModelEditorAction(
					(SubsetArimaModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof ARIMAXModelSpecification)
			modelEditorAction = new ModelEditorAction(
					(ARIMAXModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof UCMModelSpecification)
			modelEditorAction = new ModelEditorAction(
					(UCMModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof ESMModelSpecification)
			modelEditorAction = new ModelEditorAction(
					(ESMModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof IDMModelSpecification)
			modelEditorAction = new ModelEditorAction(
					(IDMModelSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof MovingAverageSpecification)
			modelEditorAction = new ModelEditorAction(
					(MovingAverageSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		else if (modelSpec instanceof MultipleRegressionSpecification)
			modelEditorAction = new ModelEditorAction(
					(MultipleRegressionSpecification) modelSpec,
					_projectHolder, _unitHolder, false);

		else if (modelSpec instanceof RandomWalkSpecification)
			modelEditorAction = new ModelEditorAction(
					(RandomWalkSpecification) modelSpec, _projectHolder,
					_unitHolder, false);

		// unsupported model type
		else if (ae != null)
			new NoAction().actionPerformed(new ActionEvent(ae.getSource(), ae
					.getID(), null));

		// Cleared on every path, including the unsupported-type path, before any parent lookup or
		// editor launch.
		BusyStateIndicator.setCursorBusy(false);

		// A menu item is resolved through SwingUtil.getFrameAncestor; any other event source must
		// be inside a JFrame, which becomes the editor's parent.
		if (modelEditorAction != null) {
			JFrame activeWindow = null;
			if (ae.getSource() instanceof JMenuItem)
				activeWindow = (JFrame) SwingUtil
						.getFrameAncestor((JMenuItem) ae.getSource());
			else
				activeWindow = (JFrame) (JFrame) SwingUtilities
						.getWindowAncestor((Component) ae.getSource());

			modelEditorAction.setParent(activeWindow);

			// A new event with a null command but the original source and ID is passed to the
			// editor.
			modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae
					.getID(), null));
		}
	}

	/**
	 * Builds an empty specification of the chosen type, names it and opens it in an editor. Unlike
	 * showModelDialog, no parent window is set on the editor here, and the original event is
	 * passed on unchanged.
	 */
	private void showNewModelDialog(NewModelOptionScreen.ModelType modelType,
			ActionEvent ae) {
		ModelEditorAction modelEditorAction = null;
		ModelSpecificationFactory modelSpecFactory = createModelSpecificationFactory();
		// The factory helper has already reported its failure, so returning here shows nothing
		// more.
		if (modelSpecFactory == null)
			return;

		try {
			BusyStateIndicator.setCursorBusy(true);
			if (modelType.equals(NewModelOptionScreen.ModelType.UCM)) {
				UCMModelSpecification ucmSpec = modelSpecFactory
						.createUCMModelSpecification();
				// The unique name must be assigned before the editor is built, so the editor opens
				// with it already set.
				setNextUniqueModelName(ucmSpec);
				ucmSpec.setUserName("");
				ucmSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(ucmSpec,
						_projectHolder, _unitHolder, false);
			} // end UCM

			else if (modelType.equals(NewModelOptionScreen.ModelType.ARIMA)) {
				ARIMAXModelSpecification arimaSpec = modelSpecFactory
						.createARIMAXModelSpecification();
				setNextUniqueModelName(arimaSpec);
				arimaSpec.setUserName("");
				arimaSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(arimaSpec,
						_projectHolder, _unitHolder, false);
			} // end ARIMA

			else if (modelType.equals(NewModelOptionScreen.ModelType.SUBSET_ARIMA)) {
				SubsetArimaModelSpecification subsetArimSpec = modelSpecFactory
						.createSubsetArimaModelSpecification();
				setNextUniqueModelName(subsetArimSpec);
				subsetArimSpec.setUserName("");
				subsetArimSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(subsetArimSpec,
						_projectHolder, _unitHolder, false);
			} // end SUBSET_ARIMA

			else if (modelType.equals(NewModelOptionScreen.ModelType.EXP_SMOOTH)) {
				ESMModelSpecification esmSpec = modelSpecFactory
						.createESMModelSpecification();
				setNextUniqueModelName(esmSpec);
				esmSpec.setUserName("");
				esmSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(esmSpec,
						_projectHolder, _unitHolder, false);
			} // end esmSpec

			else if (modelType.equals(NewModelOptionScreen.ModelType.IDM)) {
				IDMModelSpecification idmSpec = modelSpecFactory
						.createIDMModelSpecification();
				setNextUniqueModelName(idmSpec);
				idmSpec.setUserName("");
				idmSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(idmSpec,
						_projectHolder, _unitHolder, false);
			} // end idmSpec

			else if (modelType
					.equals(NewModelOptionScreen.ModelType.MULTIPLE_REGRESSION)) {
				MultipleRegressionSpecification multiRegSpec = modelSpecFactory
						.createMultipleRegressionSpecification();
				setNextUniqueModelName(multiRegSpec);
				multiRegSpec.setUserName("");
				multiRegSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(multiRegSpec,
						_projectHolder, _unitHolder, false);
			} // end multi-reg

			else if (modelType.equals(NewModelOptionScreen.ModelType.MA)) {
				MovingAverageSpecification movingAvgSpec = modelSpecFactory
						.createMovingAverageSpecification();
				setNextUniqueModelName(movingAvgSpec);
				movingAvgSpec.setUserName("");
				movingAvgSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(movingAvgSpec,
						_projectHolder, _unitHolder, false);
			} // end moving average

			else if (modelType
					.equals(NewModelOptionScreen.ModelType.CURVE_FITTING)) {
				CurveFitSpecification curveSpec = modelSpecFactory
						.createCurveFitSpecification();
				setNextUniqueModelName(curveSpec);
				curveSpec.setUserName("");
				curveSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(curveSpec,
						_projectHolder, _unitHolder, false);
			} // end curve fitting

			else if (modelType
					.equals(NewModelOptionScreen.ModelType.RANDOM_WALK)) {
				RandomWalkSpecification randomSpec = modelSpecFactory
						.createRandomWalkSpecification();
				setNextUniqueModelName(randomSpec);
				randomSpec.setUserName("");
				randomSpec.setCreatedByForecastStudio();

				modelEditorAction = new ModelEditorAction(randomSpec,
						_projectHolder, _unitHolder, false);
			} // end random walk

			// Cleared before the editor runs, so the busy cursor is not held while the editor is
			// open.
			BusyStateIndicator.setCursorBusy(false);

			modelEditorAction.actionPerformed(ae);
		} catch (ForecastingException e) {
			// A failure in the factory, the naming step or editor construction lands here; the
			// cursor is cleared before any dialog is shown.
			BusyStateIndicator.setCursorBusy(false);
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("SeriesNewModelAction.errorDetails2.txt"),
								rb
										.getString("SeriesNewModelAction.errorTitle.txt"),
								e);
		} // end catch
	}

	/**
	 * Returns null when createInstance throws; that exception is reported to the user.
	 */
	private ModelSpecificationFactory createModelSpecificationFactory() {
		ModelSpecificationFactory modelSpecFactory = null;
		try {
			modelSpecFactory = ModelSpecificationFactory.createInstance();
		} catch (ForecastingException fe) {
			if (!ApplicationErrorHandler.handleException(fe))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("SeriesNewModelAction.errorDetails2.txt"),
								rb
										.getString("SeriesNewModelAction.errorTitle.txt"),
								fe);
		}
		return modelSpecFactory;
	}

	/**
	 * Both the holder lookup and the name assignment can throw; the exceptions reach
	 * showNewModelDialog's catch, which reports them.
	 */
	private void setNextUniqueModelName(ModelSpecification modelSpec)
			throws ModelsRepositoryException, ForecastingException {
		_projectHolder.getModelsRepositoryHolder().assignNextUniqueName(
				modelSpec);
	}
}
