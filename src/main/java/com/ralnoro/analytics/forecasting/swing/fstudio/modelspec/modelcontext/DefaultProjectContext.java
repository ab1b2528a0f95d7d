package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.models.repository.ModelIsReadOnlyException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableAdapter;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * A Project Context representing a Project.
 */
public class DefaultProjectContext implements ModelContext {

	/**
	 * The project holder.
	 */
	private ForecastingProjectHolder projectHolder;

	/**
	 * The help id.
	 */
	private String helpID;

	/**
	 * If true a new model is being created.
	 */
	private boolean isNewMode;

	/**
	 * The model spec being edited.
	 */
	private ModelSpecification modelSpecification;

	/**
	 * If this is true the user hit the cancel button.
	 */
	private boolean cancelled = false;

	/**
	 * If this is true the user hit the ok button.
	 */
	private boolean okPressed = false;

	/**
	 * The previous model name.
	 */
	private String oldModelName;

	/**
	 * Specifies the actual concrete type of this context.
	 */
	private int contextType;

	/**
	 * List of events to be used in the model.
	 */
	private List<ForecastingEventAdapter> eventsToSave = new ArrayList<ForecastingEventAdapter>();

	/**
	 * The parent component
	 */
	private Component parentWindow;

	/**
	 * The unit holders to update when editing a model; if null, the units
	 * that use the model are looked up in the project.
	 */
	private List availableUnitsList;

	/**
	 * The Resource bundle.
	 */
	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	/**
	 * Constructs a new instance of DefaultProjectContext.
	 *
	 * @param holder
	 *            the forecasting project holder.
	 */
	public DefaultProjectContext(ForecastingProjectHolder holder) {
		// A context made this way starts in new mode.
		this(holder, true);
	}

	/**
	 * Constructs a new instance of DefaultProjectContext.
	 *
	 * @param holder
	 *            the forecasting project holder.
	 * @param isNewModel
	 *            if true the model is new.
	 */
	public DefaultProjectContext(ForecastingProjectHolder holder,
			boolean isNewModel) {
		super();
		projectHolder = holder;
		isNewMode = isNewModel;
		contextType = 30003;
	}

	/**
	 * Adds a new model spec to the repository or stores the edited one.
	 *
	 * @param modelSpec
	 *            the Model Spec to be added.
	 * @return boolean - true if the model Spec is successfully added or edited.
	 * @throws ForecastingException
	 *             if model cannot be added.
	 */
	public boolean addModelSpecification(ModelSpecification modelSpec)
	throws ForecastingException {
		boolean overwrite = true;
		boolean flag = false;
		String newModelName = modelSpec.getSASName().toString();
		ModelsRepositoryHolder modelRepositoryHolder = getModelsRepositoryHolder();

		if (modelRepositoryHolder != null) {
			String[] mslNames = null;
			HierarchyFilter[] filters = null;
			List<ForecastableUnitHolder> filteredUnitHolders = null;
			boolean performRefInegrityPurge = false;
			boolean refIntFlag = false;

			// oldModelName must already be set by setModelSpecification or setOldModelName. A
			// rename of a non-combined model is refused when the spec is the default model, or
			// when any unit combines a model under the new name.
			if (!oldModelName.equals(newModelName)
					&& !modelSpec.isCombined()) {
				boolean isHpfDflt = modelSpec.isHpfDfltModel();
				if (isHpfDflt) {
					String msg = MessageFormat.format(
							rb
							.getString("DefaultSeriesContext.cannotRename.hpfdflt.msg.fmt.txt"),
							new Object[] { newModelName });
					GenericOptionPane
					.showMessageDialog(
							getParentWindow(),
							msg,
							rb
							.getString("DefaultProjectContext.addmodel.warning.title.txt"),
							JOptionPane.WARNING_MESSAGE);
					return false;
				}

				List<ForecastableUnitHolder> filteredUnitHoldersforNewModel = new ArrayList<ForecastableUnitHolder>();
				boolean isModelusedinCombination = false;
				// A lookup failure leaves isModelusedinCombination false, so the rename is allowed
				// to go ahead.
				try {
					projectHolder
					.getSelectionListNamesAndUnitsThatUseModelNamed(
							newModelName,
							filteredUnitHoldersforNewModel);
					isModelusedinCombination = isModelUsedinAtleastOneCombination(
							filteredUnitHoldersforNewModel, newModelName);
				} catch (ForecastingProjectException e) {
					//do nothing
				}

				if (isModelusedinCombination) {
					String msg = MessageFormat
					.format(
							rb
							.getString("DefaultSeriesContext.cannotRename.msg.fmt.txt"),
							new Object[] { newModelName });
					GenericOptionPane
					.showMessageDialog(
							getParentWindow(),
							msg,
							rb
							.getString("DefaultProjectContext.addmodel.warning.title.txt"),
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
			// find the units that use the model being edited
			if (!isNewMode) {
				// A list supplied through setFilteredUnitList takes the place of the project
				// lookup, so only those units are updated.
				filteredUnitHolders = getFilteredUnitList();
				if (filteredUnitHolders == null) {
					filteredUnitHolders = new ArrayList<ForecastableUnitHolder>();
					try {
						mslNames = projectHolder
						.getSelectionListNamesAndUnitsThatUseModelNamed(
								oldModelName, filteredUnitHolders);
					} catch (ForecastingProjectException e) {
						mslNames = null;
					}
				} else {
					// Any non-null value serves here; only filteredUnitHolders drives the updates
					// below.
					mslNames = new String[] { "DUMMY" };
				}
				if (filteredUnitHolders != null
						&& filteredUnitHolders.size() > 0) {
					int refInegrityOpt = 0;
					// refInegrityOpt starts at 0, the value of JOptionPane.OK_OPTION. So whenever
					// units use the edited model, they are rewritten with the new spec.
					if (refInegrityOpt == JOptionPane.OK_OPTION) {
						performRefInegrityPurge = true;
						refIntFlag = false;
					} else {
						performRefInegrityPurge = false;
						// refIntFlag true means the units were left alone. Nothing is then written
						// to the repository; the table is only refreshed under the old name.
						refIntFlag = true;
						mslNames = null;
						filteredUnitHolders = null;
						flag = true;
						BusyStateIndicator.setBusy(false);
						refreshTableAfterCancel(oldModelName);
					}
				} else {
					mslNames = null;
					filteredUnitHolders = null;
					refIntFlag = false;

				}
			}

			if (performRefInegrityPurge) {
				if (filteredUnitHolders != null) {
					// Each unit gets the same treatment. The old model is removed before the new
					// spec is added, so the list never holds both. Log, season and intermittent
					// tests are then turned off and the list is saved.
					Iterator iter = filteredUnitHolders.iterator();
					while (iter.hasNext()) {
						ForecastableUnitHolder fUnitHolder = (ForecastableUnitHolder) iter
						.next();
						fUnitHolder.getModelSelectionListHolder()
						.removeModel(oldModelName);
						addEditModelRoutine(modelSpec, fUnitHolder
								.getModelSelectionListHolder());
						fUnitHolder.getModelSelectionListHolder().setLogTest(
						false);
						fUnitHolder.getModelSelectionListHolder()
						.setSeasonTestOff();
						fUnitHolder.getModelSelectionListHolder()
						.setIntermittent(false);
						try {
							fUnitHolder.getModelSelectionListHolder()
							.saveModelSelectionList();
							fUnitHolder.selectModel();
						} catch (ForecastableUnitMissingModelsException exp) {
							try {
								fUnitHolder.deleteModelSelectionList();
							} catch (ForecastableUnitException e) {
							}
						}
					}
				}
			}
			if (!refIntFlag) {
				// The test here ignores case while the rename check at the top uses exact equals.
				// So renaming "Arima1" to "ARIMA1" runs the rename checks but lands in the final
				// else branch, which overwrites the spec under the same entry instead of calling
				// rename.
				if (isNewMode || !(oldModelName.equalsIgnoreCase(newModelName))) {

					// The overwrite question is asked only when the name already exists and no
					// units were collected above. An edit that found using units falls to the else
					// branch and writes without asking.
					if (modelRepositoryHolder.exists(modelSpec)
							&& (filteredUnitHolders == null)) {
						// The spec's current name is read before the dialog. It is used to find
						// units that already reference a model of that name.
						String origModelName = modelSpec.getSasNameString();
						int option = GenericOptionPane
						.showConfirmDialog(
								getParentWindow(),
								rb
								.getString("DefaultProjectContext.addmodel.warning.msg.txt"),
								rb
								.getString("DefaultProjectContext.addmodel.warning.title.txt"),
								JOptionPane.YES_NO_OPTION);

						if (option == JOptionPane.YES_OPTION) {
							if (isNewMode) {
								// The model being overwritten may already be
								// used by forecastable units; update them.
								if (origModelName
										.equalsIgnoreCase(newModelName)) {
									try {
										filteredUnitHolders = new ArrayList<ForecastableUnitHolder>();
										mslNames = projectHolder
										.getSelectionListNamesAndUnitsThatUseModelNamed(
												origModelName,
												filteredUnitHolders);
									} catch (ForecastingProjectException e) {
										mslNames = null;
									}

									if (filteredUnitHolders != null) {
										Iterator iter = filteredUnitHolders
										.iterator();
										while (iter.hasNext()) {
											ForecastableUnitHolder fUnitHolder = (ForecastableUnitHolder) iter
											.next();
											fUnitHolder
											.getModelSelectionListHolder()
											.removeModel(origModelName);
											addEditModelRoutine(modelSpec,
													fUnitHolder
													.getModelSelectionListHolder());
											fUnitHolder
											.getModelSelectionListHolder()
											.setLogTest(false);
											fUnitHolder
											.getModelSelectionListHolder()
											.setSeasonTestOff();
											fUnitHolder
											.getModelSelectionListHolder()
											.setIntermittent(false);
											try {
												fUnitHolder
												.getModelSelectionListHolder()
												.saveModelSelectionList();
												fUnitHolder.selectModel();
											} catch (ForecastableUnitMissingModelsException exp) {
												// Unlike the edit path, a unit whose list is deleted
												// here is still asked to select a model.
												try {
													fUnitHolder
													.deleteModelSelectionList();
													fUnitHolder.selectModel();
												} catch (ForecastableUnitException e) {
												}
											}
										}
									}
									modelRepositoryHolder.addModelSpecification(
											modelSpec, overwrite);
									String[] modelsAdded = { modelSpec
									.getSASName().toString() };
									modelRepositoryHolder
									.createModelRepositoryEvent(
											modelsAdded,
											2)
											.fire();
								} else {
									modelRepositoryHolder.addModelSpecification(
											modelSpec, overwrite);
									String[] modelsAdded = { modelSpec
									.getSASName().toString() };
									modelRepositoryHolder
									.createModelRepositoryEvent(
											modelsAdded,
											0)
											.fire();
								}

								flag = true;
							} else {
								String[] modelsEdited = null;
								if (oldModelName
										.equalsIgnoreCase(newModelName)) {
									try {
										modelRepositoryHolder
										.addModelSpecification(modelSpec,
												overwrite);
										flag = true;
									} catch (ModelsRepositoryException ex) {
										// Only a read-only cause is turned into a dialog and a
										// false result. Every other repository failure is rethrown
										// wrapped.
										if (ex.getCause() instanceof ModelIsReadOnlyException) {
											BusyStateIndicator
											.setBusy(false);
											GenericOptionPane
											.showMessageDialog(
													getParentWindow(),
													ex
													.getLocalizedMessage(),
													rb
													.getString("DefaultProjectContext.addmodel.readonlymodel.txt"),
													JOptionPane.ERROR_MESSAGE);
											flag = false;
										} else {
											throw (new ModelsRepositoryException(
													ex));
										}
									}
								} else {
									// The spec is given back its old name so the repository can
									// find the stored model, which is then renamed to
									// newModelName.
									modelSpec
									.setSASName(new SASName(oldModelName));
									try {
										modelRepositoryHolder.rename(
												modelSpec, newModelName,
												true, true);
										modelsEdited = new String[] {
												oldModelName, newModelName };
										flag = true;
									} catch (ModelsRepositoryException ex) {
										// Any rename failure is shown under the read-only title
										// and makes the method return false; nothing is rethrown.
										BusyStateIndicator.setBusy(false);
										GenericOptionPane
										.showMessageDialog(
												getParentWindow(),
												ex
												.getLocalizedMessage(),
												rb
												.getString("DefaultProjectContext.addmodel.readonlymodel.txt"),
												JOptionPane.ERROR_MESSAGE);
										flag = false;
									}
								}
								// The event is fired only after a successful write. For a
								// same-name edit, modelsEdited stays null.
								if (flag)
									modelRepositoryHolder
									.createModelRepositoryEvent(
											modelsEdited,
											2)
											.fire();
							}
						}
					} else {
						if (isNewMode) {
							modelRepositoryHolder.addModelSpecification(
									modelSpec, overwrite);
							String[] modelsAdded = { modelSpec
							.getSASName().toString() };
							modelRepositoryHolder.createModelRepositoryEvent(
									modelsAdded,
									0)
									.fire();
							flag = true;
						} else {
							String[] modelsEdited = null;
							if (oldModelName.equalsIgnoreCase(newModelName)) {
								try {
									modelRepositoryHolder
									.addModelSpecification(modelSpec,
											overwrite);
									flag = true;
								} catch (ModelsRepositoryException ex) {
									if (ex.getCause() instanceof ModelIsReadOnlyException) {
										BusyStateIndicator
										.setBusy(false);
										GenericOptionPane
										.showMessageDialog(
												getParentWindow(),
												ex
												.getLocalizedMessage(),
												rb
												.getString("DefaultProjectContext.addmodel.readonlymodel.txt"),
												JOptionPane.ERROR_MESSAGE);
										flag = false;
									} else {
										throw (new ModelsRepositoryException(
												ex));
									}
								}
							} else {
								modelSpec.setSASName(new SASName(oldModelName));
								try {
									modelRepositoryHolder.rename(modelSpec,
											newModelName, true, true);
									modelsEdited = new String[] {
											oldModelName, newModelName };
									flag = true;

								} catch (ModelsRepositoryException ex) {
									BusyStateIndicator.setBusy(false);
									GenericOptionPane
									.showMessageDialog(
											getParentWindow(),
											ex.getLocalizedMessage(),
											rb
											.getString("DefaultProjectContext.addmodel.readonlymodel.txt"),
											JOptionPane.ERROR_MESSAGE);
									flag = false;
								}
							}
							if (flag)
								modelRepositoryHolder
								.createModelRepositoryEvent(modelsEdited,
										2)
										.fire();
						}
					}
				} else {
					// Same name (ignoring case) in edit mode: the spec is stored over the existing
					// entry without asking.
					try {
						modelRepositoryHolder.addModelSpecification(
								modelSpec, overwrite);
						String[] modelsAdded = { modelSpec
						.getSASName().toString() };
						modelRepositoryHolder.createModelRepositoryEvent(
								modelsAdded, 2).fire();
						flag = true;
					} catch (ModelsRepositoryException ex) {
						if (ex.getCause() instanceof ModelIsReadOnlyException) {
							BusyStateIndicator.setBusy(false);
							GenericOptionPane
							.showMessageDialog(
									getParentWindow(),
									ex.getLocalizedMessage(),
									rb
									.getString("DefaultProjectContext.addmodel.readonlymodel.txt"),
									JOptionPane.ERROR_MESSAGE);
							flag = false;
						} else {
							throw (new ModelsRepositoryException(ex));
						}
					}
				}

			}
		}
		// False when there is no repository holder, a rename was refused, the user answered No, or
		// a write failed on a read-only model.
		return flag;
	}

	/**
	 * Returns true at the first unit whose selection list has a combination containing modelname.
	 * Units whose lookup throws are skipped, so an empty or failing list gives false.
	 */
	private boolean isModelUsedinAtleastOneCombination(
			List<ForecastableUnitHolder> filteredUnitHolders, String modelname) {

		Iterator iter = filteredUnitHolders.iterator();
		while (iter.hasNext()) {
			ForecastableUnitHolder fUnitHolder = (ForecastableUnitHolder) iter
			.next();

			try {
				String[] combinedmodels = fUnitHolder
				.getModelSelectionListHolder()
				.getCombinationNamesContainingModel(modelname);
				if (combinedmodels != null && combinedmodels.length > 0) {
					return true;
				} else {
					continue;
				}
			} catch (ModelSpecException e) {
			} catch (ForecastingException e) {
			}

		}
		return false;
	}

	/**
	 * Adds modSpec to one selection list. For ARIMAX, UCM and multiple regression specs, each
	 * event predictor whose event exists in the project repository is queued together with its
	 * predictor. Events that are missing or fail to load are skipped.
	 */
	private void addEditModelRoutine(ModelSpecification modSpec,
			ModelSelectionListHolder modelSelectionListHolder)
	throws ForecastingException {
		boolean isEventReqd = false;
		try {
			Predictor[] eventPredictors = null;
			ARIMAXModelSpecification arimaSpec = null;
			UCMModelSpecification ucmSpec = null;
			MultipleRegressionSpecification multipleRegSpec = null;

			if (modSpec instanceof ARIMAXModelSpecification) {
				arimaSpec = (ARIMAXModelSpecification) modSpec;
				eventPredictors = arimaSpec.getEventPredictors();
				isEventReqd = true;

			} else if (modSpec instanceof UCMModelSpecification) {
				ucmSpec = (UCMModelSpecification) modSpec;
				eventPredictors = ucmSpec.getEventPredictors();
				isEventReqd = true;

			} else if (modSpec instanceof MultipleRegressionSpecification) {
				multipleRegSpec = (MultipleRegressionSpecification) modSpec;
				eventPredictors = multipleRegSpec.getEventPredictors();
				isEventReqd = true;
			}
			if (isEventReqd) {
				EventRepositoryHolder evtRepositoryHolder = projectHolder
				.getEventRepositoryHolder();
				ForecastingEventAdapter adapter = null;
				// Expects getEventPredictors to return an array for these three spec types.
				for (int j = 0; j < eventPredictors.length; j++) {
					try {
						Predictor predictor = null;
						String eventName = eventPredictors[j].getSymbol();
						ForecastingEvent event = evtRepositoryHolder
						.getEvent(eventName);
						if (event != null) {
							adapter = new ForecastingEventAdapter(event);
							adapter.setUsed(true);

							if (arimaSpec != null)
								predictor = arimaSpec
								.getPredictorNamed(eventName);
							else if (ucmSpec != null)
								predictor = ucmSpec
								.getPredictorNamed(eventName);
							else if (multipleRegSpec != null)
								predictor = multipleRegSpec
								.getPredictorNamed(eventName);
							adapter.setPredictor(predictor);
							addEvent(adapter);
						}
					} catch (EventException ex) {
					}
				}
			}

			// Add events if any
			boolean eventsAdded = false;
			// The spec is added once per queued event, including adapters queued earlier through
			// addEvent. With no events it is added once on its own.
			if (eventsToSave.size() > 0) {
				ForecastingEventAdapter adapter = null;
				Predictor predictor = null;
				for (int index = 0; index < eventsToSave.size(); index++) {
					adapter = eventsToSave.get(index);
					predictor = adapter.getPredictor();
					modelSelectionListHolder.add(adapter.getEvent(), modSpec,
							predictor);
				}
				eventsAdded = true;
			}

			if (!eventsAdded) {
				modelSelectionListHolder.add(modSpec);
			}

			// The queue is emptied so the next unit rebuilds its events from the spec alone.
			eventsToSave.clear();
		} catch (ForecastingException ex) {
			throw ex;
		}
	}

	/**
	 * Fires an edit event with the name given three times, so views reload that model. Expects the
	 * repository holder to be available.
	 */
	public void refreshTableAfterCancel(String modelName) {
		ModelsRepositoryHolder modelRepositoryHolder = getModelsRepositoryHolder();
		String[] modelsEdited = new String[] { modelName, modelName, modelName };
		modelRepositoryHolder.createModelRepositoryEvent(modelsEdited,
				2).fire();
	}

	/**
	 * Adds each model specification in the list, reporting an error for
	 * each one that cannot be added.
	 * 
	 * @param modelSpecList
	 *            the List of model specifications.
	 * @throws ForecastingException
	 *             if the model spec cannot be added.
	 */
	public void addModelSpecificationsList(List modelSpecList)
	throws ForecastingException {
		// Every element must be a ModelSpecification, or toArray throws ArrayStoreException.
		ModelSpecification[] modelSpecifications = (ModelSpecification[]) modelSpecList
		.toArray(new ModelSpecification[0]);

		// Each spec is added on its own. One failure is reported and the rest still run; false
		// results are not reported.
		for (int i = 0; i < modelSpecifications.length; i++) {
			try {
				addModelSpecification(modelSpecifications[i]);
			} catch (ForecastingException e) {
				if (ApplicationErrorHandler.handleException(e) == false) {
					GenericOptionPane.showErrorDialog(rb
							.getString("Modelspec.errorDialog.message.txt"),
							rb.getString("Modelspec.errorDialog.title.txt"), e);
				}
			}
		}
	}

	/**
	 * Gets the event repository.
	 *
	 * @return the list of events.
	 */
	public java.util.List getEvents() {
		// Gather all the events saved under the project
		List list = new ArrayList();
		try {
			EventRepositoryHolder evtRepositoryHolder = projectHolder
			.getEventRepositoryHolder();

			// Names without a stored event are skipped. Any failure returns the events gathered so
			// far after reporting.
			String[] eventNames = evtRepositoryHolder.getEventNames();
			if (null != eventNames) {
				ForecastingEvent event = null;
				for (int i = 0; i < eventNames.length; i++) {
					event = evtRepositoryHolder.getEvent(eventNames[i]);
					if (null != event) {
						list.add(event);
					}
				}
			}

		} catch (Exception e) {
			if (ApplicationErrorHandler.handleException(e) == false) {
				GenericOptionPane
				.showErrorDialog(
						rb
						.getString("Modelspec.errorDialog.eventMessage.txt"),
						rb.getString("Modelspec.errorDialog.title.txt"), e);
			}
		}
		return list;
	}

	/**
	 * Gets the independent variables.
	 *
	 * @return the list of independent variables.
	 */
	public java.util.List getIndependentVariables() {
		// The list holds InputVariable objects, while getAdjustmentVariables returns system names.
		ArrayList list = new ArrayList(0);
		DataSpecificationHolder dataSpecHolder = null;

		try {
			dataSpecHolder = projectHolder.getDataSpecificationHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
			return list;
		}

		InputVariable[] variables = dataSpecHolder.getInputVariables();

		if (variables != null) {
			for (int index = 0; index < variables.length; index++) {
				list.add(variables[index]);
			}
		}

		return list;
	}

	/**
	 * Gets the adjustment variables.
	 *
	 * @return the adjustment variables.
	 */
	public java.util.List getAdjustmentVariables() {
		ArrayList list = new ArrayList();
		DataSpecificationHolder dataSpecHolder = null;

		try {
			dataSpecHolder = projectHolder.getDataSpecificationHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
			return list;
		}

		AdjustmentVariable[] adjustmentVariable = dataSpecHolder
		.getAdjustmentVariables();
		if (adjustmentVariable != null) {
			for (int index = 0; index < adjustmentVariable.length; index++) {
				// Only the system name of each adjustment variable is returned.
				list.add(adjustmentVariable[index].getSystemName());
			}
		}
		return list;

	}

	/**
	 * Gets the predefined variables.
	 *
	 * @return an empty list.
	 */
	public java.util.List getPredefinedVariables() {
		ArrayList list = new ArrayList();
		return list;
	}

	/**
	 * Sets the model specification to edit and remembers its name as the old
	 * model name.
	 *
	 * @param modelSpec
	 *            the model specification.
	 */
	public void setModelSpecification(ModelSpecification modelSpec) {
		modelSpecification = modelSpec;
		// This is where oldModelName is set, which addModelSpecification relies on. A null spec
		// throws here.
		oldModelName = modelSpec.getSASName().toString();
	}

	/**
	 * Gets the model specification.
	 *
	 * @return the model specifcation.
	 */
	public ModelSpecification getModelSpecification() {
		return modelSpecification;
	}

	/**
	 * Gets the models repository holder.
	 *
	 * @return ModelsRepositoryHolder
	 */
	private ModelsRepositoryHolder getModelsRepositoryHolder() {
		// Returns null when the project cannot supply the holder; addModelSpecification then does
		// nothing and returns false.
		ModelsRepositoryHolder modelsRepositoryHolder = null;

		try {
			modelsRepositoryHolder = projectHolder.getModelsRepositoryHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return modelsRepositoryHolder;

	}

	/**
	 * Clones this ProjectContext.
	 *
	 * @return the object cloned.
	 */
	@Override
	public Object clone() {
		// Only the project holder carries over. The copy starts in new mode, with no spec, events,
		// unit list or parent window.
		DefaultProjectContext newContext = new DefaultProjectContext(
				projectHolder);
		return newContext;
	}

	/**
	 * Does nothing for a project context.
	 */
	public void fitModels() {
		return;
	}

	/**
	 * Sets the help id.
	 *
	 * @param id
	 *            the help id.
	 */
	public void setHelpID(String id) {
		helpID = id;
	}

	/**
	 * Gets the help id identifying the context for context-sensitive help.
	 *
	 * @return the help id.
	 */
	public String getHelpID() {
		return helpID;
	}

	/**
	 * Gets the seasonal length.
	 *
	 * @return the seasonal length.
	 */
	public int getSeasonalLength() {
		// Stays -1 when the seasonality cannot be read.
		int seasonLength = -1;
		DataSpecificationHolder dataSpecHolder = null;
		try {
			dataSpecHolder = projectHolder.getDataSpecificationHolder();
		} catch (ForecastingException e1) {
			e1.printStackTrace();
			return seasonLength;
		}
		TimeID timeID = dataSpecHolder.getTimeID();
		try {
			seasonLength = timeID.getSeasonality();
		} catch (Exception e) {
			if (ApplicationErrorHandler.handleException(e) == false) {
				GenericOptionPane
				.showErrorDialog(
						rb
						.getString("Modelspec.errorDialog.message.txt"),
						rb.getString("Modelspec.errorDialog.title.txt"), e);
			}
		}
		return seasonLength;
	}

	public void removeEvents() {
		return;
	}

	public void removeInputs() {
		return;
	}

	/**
	 * Adds an event to the internal list of events to use with this model.
	 *
	 * @param adapter
	 *            the event to be added.
	 */
	public void addEvent(ForecastingEventAdapter adapter) {
		// Queued adapters are consumed and cleared by the next model add.
		eventsToSave.add(adapter);
	}

	/**
	 * Returns the symbols of the predictors of the model being edited.
	 *
	 * @return the predictor symbols.
	 */
	public String[] getEventNames(String sasNameofModelSpec) {
		List<String> names = new ArrayList<String>();
		Predictor[] predictors = null;
		ARIMAXModelSpecification arimaSpec = null;
		UCMModelSpecification ucmSpec = null;
		MultipleRegressionSpecification mulipltRegSpec = null;
		// Returns the symbols of all predictors of the spec set through setModelSpecification.
		// Other spec types give an empty array.
		if (modelSpecification instanceof ARIMAXModelSpecification) {
			arimaSpec = (ARIMAXModelSpecification) modelSpecification;
			predictors = arimaSpec.getPredictors();
		} else if (modelSpecification instanceof UCMModelSpecification) {
			ucmSpec = (UCMModelSpecification) modelSpecification;
			predictors = ucmSpec.getPredictors();
		} else if (modelSpecification instanceof MultipleRegressionSpecification) {
			mulipltRegSpec = (MultipleRegressionSpecification) modelSpecification;
			predictors = mulipltRegSpec.getPredictors();
		}

		if (predictors != null) {
			for (int i = 0; i < predictors.length; i++) {
				names.add(predictors[i].getSymbol());
			}
		}

		return names.toArray(new String[names.size()]);
	}

	public void addInput(IndependentVariableAdapter adapter) {
	}

	/**
	 * Specifies the manner in which this Context is used.
	 *
	 * @param newMode
	 *            if true the model is new.
	 */
	public void setNewMode(boolean newMode) {
		isNewMode = newMode;
	}

	/**
	 * Returns true if a new model is used.
	 *
	 * @return boolean - if the the model is new this is true and false
	 *         otherwise.
	 */
	public boolean isSeriesPositiveDummy() {
		return isNewMode;
	}

	/**
	 * Returns true if a new model is used.
	 *
	 * @return boolean - if the the model is new this is true and false
	 *         otherwise.
	 */
	public boolean isNewMode() {
		return isNewMode;
	}

	/**
	 * A project context always reports the series as positive.
	 *
	 * @return always true.
	 */
	public boolean isSeriesPositive() {

		return true;
	}

	/**
	 * If the cancel button has been used.
	 *
	 * @return boolean true if the cancel button has been used. Otherwise false.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Sets the boolean if the cancel button has been used.
	 *
	 * @param cancel
	 *            if true the cancel button was used.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	/**
	 * Returns the independent variables used in the model.
	 *
	 * @return always null.
	 */
	public String[] getUsedIndepedentVariables() {
		return null;
	}

	/**
	 * Return the list of outliers to be used.
	 *
	 * @param modelSpec
	 *            the model specification.
	 * @return always null.
	 */
	public List getOutliers(ModelSpecification modelSpec) {
		return null;
	}

	/**
	 * Sets the old model name.
	 *
	 * @param oldModelName
	 *            the old model name.
	 */
	public void setOldModelName(String oldModelName) {
		this.oldModelName = oldModelName;
	}

	/**
	 * Gets the old model name.
	 *
	 * @return
     *              the model name.
	 */
	public String getOldModelName() {
		return oldModelName;
	}

	/**
	 * Does nothing for a project context.
	 *
	 * @param outlier
	 *            the outlier.
	 */
	public void addOutlier(String outlier) {
	}

	/**
	 * Does nothing for a project context.
	 */
	public void removeOutliers() {
	}

	/**
	 * Gets if the OK button is pressed.
	 *
	 * @return boolean
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Sets if the OK button is pressed.
	 *
	 * @param ok
	 *            if the OK button is pressed. This is true.
	 */
	public void setOkPressed(boolean ok) {
		okPressed = ok;
	}

	/**
	 * Gets the notifiable events.
	 *
	 * @return always null.
	 */
	public Class[] getNotifiableEvents() {
		return null;
	}

	/**
	 * Gets the forecasting project holder.
	 *
	 * @return the forecasting project holder.
	 */
	public ForecastingProjectHolder getProjectHolder() {
		return projectHolder;
	}

	/**
	 * Gets the forecastable unit holder.
	 *
	 * @return always null.
	 */
	public ForecastableUnitHolder getUnitHolder() {
		return null;
	}

	/**
	 * Gets the value that specifes the actual concrete type of this context.
	 *
	 * @return int the project context.
	 */
	public int getContextType() {
		return contextType;
	}

	/**
	 * Asks the project holder whether the named model may be edited.
	 *
	 * @param modelName
	 *            modelName
	 * @return boolean - the project holder's answer, or false if there is no
	 *         project holder.
	 */
	public boolean isModelEditable(java.lang.String modelName) {
		// Without a project holder, no model is editable.
		if (projectHolder != null)
			return projectHolder.isModelEditable(modelName);
		else
			return false;
	}

	/**
	 * Asks the project holder whether the model may be edited.
	 *
	 * @param modelSpec
	 *            modelSpec
	 * @return boolean - the project holder's answer, or false if there is no
	 *         project holder.
	 */
	public boolean isModelEditable(ModelSpecification modelSpec) {
		if (projectHolder != null)
			return projectHolder.isModelEditable(modelSpec);
		else
			return false;
	}

	public String getModelSpecUserName() {
		return modelSpecification.getUserName();
	}

	public String getModelSpecSystemName() {
		return modelSpecification.getSystemName();
	}

	public Component getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Component comp) {
		parentWindow = comp;
	}

	/**
	 * An empty string is returned when the project cannot give its selection criteria.
	 */
	public String getSystemSelectioncriteria() {
		String selCriteria = "";
		try {
			selCriteria = projectHolder.getSelectionCriteria();
		} catch (ForecastingProjectException e) {
			selCriteria = "";
		}

		return selCriteria;
	}

	public List getFilteredUnitList() {
		return availableUnitsList;
	}

	/**
	 * A null list makes addModelSpecification look up the units that use the old model in the
	 * project.
	 */
	public void setFilteredUnitList(List aList) {
		availableUnitsList = aList;
	}
}
