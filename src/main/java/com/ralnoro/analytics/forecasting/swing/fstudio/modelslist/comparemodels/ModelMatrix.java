/*
 * Gathers the comparable fitted models of one forecastable unit, builds display names for them,
 * and answers fit-statistic queries by model name. The constructor reads the holdout flag and the
 * selection criteria from the project. getModelNames filters and caches the model list and fills
 * the friendly-name table, so it must run before getFittedModelHolders or getFriendlyModelName
 * return anything. The statistic getters all go through getStatisticsOfFit, which picks fit-range
 * or holdout statistics from the model's status. They fall back to a default value instead of
 * throwing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.text.SASFormat;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class ModelMatrix implements ModelSpecificStatisticsOfFit {

	/**
	 * Unit whose fitted models, base name and baseline model drive the filtering and the naming.
	 */
	private ForecastableUnitHolder _unitHolder;

	private FittedModelListHolder fittedModelListHolder;

	/**
	 * Stays empty if the project call throws before the criteria are read. getnBestFittedModels
	 * then passes the empty string on.
	 */
	private String projectSelectionCriteria = "";

	// The list of model names
	private String[] modelNames;

	// The list of friendly model names
	private Hashtable friendlyModelHash;

	private String[] friendlyModelNames;

	/**
	 * Short statistic names passed to StatisticsOfFit.getValue by the fixed-statistic getters.
	 */
	private static String MAPE = "MAPE";

	private static String MAE = "MAE";

	private static String RSQ = "RSQR";

	// Whether a holdout period is specified
	private boolean isHoldoutSpecified = false;

	/**
	 * Holds the full list only briefly and is then replaced by the filtered list in getModelNames.
	 * It is null until that method runs.
	 */
	private FittedModelHolder[] fittedModelHolders;

	/**
	 * Placeholder text returned by getFormattedFitStatisticsValue whenever no number can be shown.
	 */
	private static final String MISSING_VALUE = ".";

	/**
	 * Compared case-insensitively: names containing it keep their raw name even when they contain
	 * the base name.
	 */
	private static String copySufix = "COPY";

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");

	/**
	 * The <code>ModelMatrix</code> constructor that receives a
	 * ForecastingProject and a forecastableUnit object.
	 * 
	 * @param projectHolder
	 * @param unitHolder
	 */
	public ModelMatrix(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder) {
		// The unit holder is stored first so it is set even when the project calls below throw.
		this._unitHolder = unitHolder;
		try {
			this.fittedModelListHolder = this._unitHolder
					.getFittedModelListHolder();
			// Use the ForecastingProject selection criteria for showing the
			// best model.
			if (projectHolder.isHoldOutSpecified()) {
				isHoldoutSpecified = true;
			} else {
				isHoldoutSpecified = false;
			}
			projectSelectionCriteria = projectHolder.getSelectionCriteria();
		} catch (ForecastingProjectException e) {
			// If the project call fails, no holdout is assumed and the selection criteria keep
			// their previous value.
			isHoldoutSpecified = false;
		} catch (ForecastingException e1) {
			e1.printStackTrace();
		}

	}

	public boolean isHoldoutSpecified() {
		return isHoldoutSpecified;
	}

	/**
	 * Returns the names of the fitted models that can be compared.
	 * 
	 * @return
	 * @throws ForecastingException
	 */
	public String[] getModelNames() throws ForecastingException {
		// The lazy check means the filtering runs once, and later calls return the cached array
		// even if the unit's model list has changed.
		if (modelNames == null) {
			fittedModelHolders = this.fittedModelListHolder
					.getFittedModelHolders();
			int arrayLen = fittedModelHolders.length;

			ArrayList<FittedModelHolder> fittedModels = new ArrayList<FittedModelHolder>();
			for (int i = 0; i < arrayLen; i++) {
				// A model is kept only if its status is 0 or 3007. Its baseline model is also
				// dropped when the unit is inactive.
				int status = fittedModelHolders[i].getStatus();
				if ((status == 0 || status == 3007)
						&& !(this._unitHolder.isInactive() && fittedModelHolders[i]
								.isBaseLine())) {
					fittedModels.add(fittedModelHolders[i]);
				}
			}
			// An empty source list gives empty name and holder arrays and an empty friendly-name
			// table.
			fittedModelHolders = fittedModels
					.toArray(new FittedModelHolder[fittedModels.size()]);
			modelNames = new String[fittedModelHolders.length];
			for (int i = 0; i < fittedModelHolders.length; i++) {
				// The index in modelNames matches the index in fittedModelHolders, so callers can
				// pair them by position.
				modelNames[i] = fittedModelHolders[i].getToStringName();
			}
			// Friendly names are rebuilt from the filtered names, so dropped models get no entry.
			buildFriendlyModelNames(modelNames);
		}
		return modelNames;
	}

	/**
	 * Returns null until getModelNames has run.
	 */
	public FittedModelHolder[] getFittedModelHolders() {
		return fittedModelHolders;
	}

	/**
	 * This method builds the friendly names for the suggested models.
	 * 
	 * @param modelNames
	 */
	private void buildFriendlyModelNames(String[] modelNames) {
		boolean isBaseline = false;
		String friendlyName = null;
		String baseName = "";
		String baselineModel = "";
		ModelSelectionListHolder modelSelectionHolder = null;
		// A ForecastingException anywhere below ends the loop, and the table then keeps only the
		// entries added so far.
		friendlyModelHash = new Hashtable();
		try {
			baseName = this._unitHolder.getBaseName();
			baselineModel = _unitHolder.getBaselineFittedModel().getName()
					.toString();
			for (int i = 0; i < modelNames.length; i++) {
				String modName = modelNames[i];
				// The baseline flag uses a case-insensitive match against the unit's baseline
				// fitted model name.
				if (modName.equalsIgnoreCase(baselineModel)) {
					isBaseline = true;
				} else {
					isBaseline = false;
				}
				// Only names containing the unit's base name (case-insensitive) are candidates for
				// a decorated name, and all other names are used as they are.
				if (modName.toLowerCase().indexOf(baseName.toLowerCase()) > -1) {
					String copySufx = copySufix.toLowerCase();
					if (modName.toLowerCase().indexOf(copySufx) > -1) {
						friendlyName = modName;
					} else {
						ModelSpecification modelSpec = null;
						friendlyName = modName;
						try {
							// The selection-list holder is fetched at most once per build and
							// reused for later names.
							if (modelSelectionHolder == null) {
								modelSelectionHolder = _unitHolder
										.getModelSelectionListHolder();
							}
							// A ModelSpecException leaves the spec null, so the name falls back to
							// the raw model name.
							modelSpec = modelSelectionHolder
									.getModelSpecification(modName);
						} catch (ModelSpecException e) {
						}
						// Only automatically generated specs get a decorated name. The family
						// label stays empty when none of the four family checks matches.
						if (modelSpec != null
								&& modelSpec.isAutomaticalyGenerated()) {
							String modelClass = "";
							if (modelSpec.isArima()) {
								modelClass = rb
										.getString("ModelMatrix.arima.name.txt");
							} else if (modelSpec.isUcm()) {
								modelClass = rb
										.getString("ModelMatrix.ucm.name.txt");
							} else if (modelSpec.isEsm()) {
								modelClass = rb
										.getString("ModelMatrix.esm.name.txt");
							} else if (modelSpec.isIdm()) {
								modelClass = rb
										.getString("ModelMatrix.idm.name.txt");
							}
							// The format pattern receives the family label as argument 0 and the
							// raw name as argument 1.
							Object[] args = new Object[] { modelClass, modName };
							friendlyName = MessageFormat
									.format(rb
											.getString("ModelMatrix.autoGenModel.Name.fmt.txt"),
											args);
						}
					}
				} else {
					friendlyName = modName;
				}
				// The entry is keyed by the raw model name, which is what getFriendlyModelName
				// expects.
				friendlyModelHash.put(modName, new FriendlyModelNames(
						friendlyName, isBaseline));
			}
		} catch (ForecastingException e) {
		}
	}

	/**
	 * Returns null for a name with no entry. It fails if getModelNames has not yet built the
	 * table.
	 */
	public FriendlyModelNames getFriendlyModelName(String modelName) {
		return (FriendlyModelNames) friendlyModelHash.get(modelName);
	}

	/**
	 * Returns true if modelName is the best model in the fittedModelListHolder
	 * based on the statistics of fit
	 * 
	 * @param modelName
	 * @return
	 * @throws ForecastingException
	 *             rethrows the ForecastingException thrown by the
	 *             fittedModelListHolder's getBestFittedModel()
	 */
	public boolean isBestModel(String modelName, String _projectSelectionCriteria)
			throws ForecastingException {
		// The criteria argument is used instead of the stored project criteria. A null best model
		// counts as not best.
		FittedModelHolder bestFittedModelHolder = fittedModelListHolder
				.getBestFittedModel(_projectSelectionCriteria);
		if (bestFittedModelHolder != null) {
			// The match is exact and case-sensitive against the best model's display name.
			if (bestFittedModelHolder.getToStringName().equals(modelName)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public double getMAPE(String modelName) {
		// 0.0 is returned when the statistics are unavailable or the MAPE value cannot be read, so
		// it cannot be told apart from a true zero. getMAE and getRSQ behave the same way.
		double mapeStatistic = 0.0;
		StatisticsOfFit sof = getStatisticsOfFit(modelName);
		if (sof != null) {
			try {
				mapeStatistic = sof.getValue(MAPE);
			} catch (StatisticsOfFitException e) {
				e.printStackTrace();
			}
		}
		return mapeStatistic;
	}

	public double getMAE(String modelName) {
		double maeStatistic = 0.0;
		StatisticsOfFit sof = getStatisticsOfFit(modelName);
		if (sof != null) {
			try {
				maeStatistic = sof.getValue(MAE);
			} catch (StatisticsOfFitException e) {
				e.printStackTrace();
			}
		}
		return maeStatistic;
	}

	public double getRSQ(String modelName) {
		double rsqStatistic = 0.0;
		StatisticsOfFit sof = getStatisticsOfFit(modelName);
		if (sof != null) {
			try {
				rsqStatistic = sof.getValue(RSQ);
			} catch (StatisticsOfFitException e) {
				e.printStackTrace();
			}
		}
		return rsqStatistic;
	}

	public Double getFitStatisticsValue(String modelName, String shortStatName) {
		// Unlike the fixed getters, this getter defaults to NaN when the statistics or the named
		// value are unavailable.
		Double statisticsOfFit = new Double(Double.NaN);
		StatisticsOfFit sof = getStatisticsOfFit(modelName);
		if (sof != null) {
			try {
				statisticsOfFit = new Double(sof.getValue(shortStatName));
			} catch (StatisticsOfFitException e) {
				e.printStackTrace();
			}
		}
		return statisticsOfFit;
	}

	/**
	 * Returns either formatted text or the "." placeholder. The placeholder is used when the
	 * statistics are missing, the value is NaN, or the lookup throws.
	 */
	public Object getFormattedFitStatisticsValue(String modelName,
			String shortStatName) {
		Double statisticsOfFit = new Double(Double.NaN);
		StatisticsOfFit sof = getStatisticsOfFit(modelName);
		Object val = null;
		if (sof != null) {
			try {

				double value = sof.getValue(shortStatName);
				statisticsOfFit = new Double(value);
				if (statisticsOfFit.isNaN()) {
					val = MISSING_VALUE;
				} else {
					SASFormat sasfmt = StatisticsOfFit
							.getSASFormatToApply(shortStatName);
					// A statistic-specific SAS format takes priority, and the numeric pattern
					// registered for the statistic is used only when no such format exists.
					if (sasfmt != null) {
						val = sasfmt.format(new Double(value));
					} else {
						val = NumberFormatUtils.getFormattedDouble(value,
								StatisticsOfFit
										.getFormattingPattern(shortStatName),
								false);
					}
				}

			} catch (StatisticsOfFitException e) {
				e.printStackTrace();
				val = MISSING_VALUE;
			}
		} else {
			val = MISSING_VALUE;
		}

		return val;
	}

	public String[] getFitStatisticsMetrics() {
		return StatisticsOfFit.getSelectionCriteria();
	}

	/**
	 * Returns null when the short name is unknown to StatisticsOfFit.
	 */
	public String getFitDescriptionCriteria(String shortName) {
		try {
			return StatisticsOfFit.getDescriptionForCriteria(shortName);
		} catch (StatisticsOfFitException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the top N fittedModelHolders based on the project selection
	 * criteria, or null if they cannot be retrieved.
	 * 
	 * @param num
	 * @return
	 */
	public FittedModelHolder[] getnBestFittedModels(int num) {
		// Ranks by the selection criteria stored at construction. Returns null if the list holder
		// throws.
		FittedModelHolder[] fmHolders = null;
		try {
			fmHolders = this.fittedModelListHolder
					.getNumberOfFittedModelsSortedBySOF(num,
							this.projectSelectionCriteria);

		} catch (FittedModelException e) {
			e.printStackTrace();
		}
		return fmHolders;
	}

	/**
	 * Gets the statistics of fit depending on the status of the fitted model.
	 * If the fitted model is a mean model then get the fit range statistics of
	 * fit else get the holdout statistics of fit. If an exception occurs, null
	 * is returned.
	 * 
	 * @param modelName
	 * @return
	 */
	private StatisticsOfFit getStatisticsOfFit(String modelName) {
		StatisticsOfFit sof = null;
		try {
			// Status 3007 selects fit-range statistics, and every other status selects holdout
			// statistics.
			int status = this.fittedModelListHolder.getStatus(modelName);
			if (status == 3007) {
				sof = this.fittedModelListHolder
						.getFitRangeSOFForMeanModel(modelName);
			} else {
				sof = fittedModelListHolder.getHoldoutStatisticsOfFit(
						modelName);
			}
		} catch (FittedModelException e) {
			// A FittedModelException gives null quietly, while any other ForecastingException is
			// printed before null is returned.
			sof = null;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}

		return sof;

	}

	/**
	 * Pairs a display name with the baseline flag. getModelNames stores one pair per filtered
	 * model, keyed by raw name.
	 */
	class FriendlyModelNames {

		private String friendlyModelName;

		private boolean isBaseline;

		/**
		 * @return Returns the friendlyModelName.
		 */
		public String getFriendlyModelName() {
			return friendlyModelName;
		}

		/**
		 * @param friendlyModelName
		 *            The friendlyModelName to set.
		 */
		public void setFriendlyModelName(String friendlyModelName) {
			this.friendlyModelName = friendlyModelName;
		}

		/**
		 * @return Returns the isBaseline.
		 */
		public boolean isBaseline() {
			return isBaseline;
		}

		/**
		 * @param isBaseline
		 *            The isBaseline to set.
		 */
		public void setBaseline(boolean isBaseline) {
			this.isBaseline = isBaseline;
		}

		public FriendlyModelNames(String friendlyModelName, boolean isBaseline) {
			this.friendlyModelName = friendlyModelName;
			this.isBaseline = isBaseline;
		}
	}

}
