package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.analysis.SingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceVariable;
import com.ralnoro.analytics.ets.tsx.code.ts.DecompositionCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysis;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterException;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterResult;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterUnit;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.Similarity;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.code.cluster.ClusterCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.cluster.ClusterOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.distance.DistanceCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.distance.DistanceOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.DecompositionCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.IDCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.TimeSeriesCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.TimeSeriesOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.VariableCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.VariableOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity.SimilarityImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByVariableValueImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.SASCodeHelper;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A cluster analysis over a set of units or a unit selection, whose data sets, code files and
 * update status live in its own directory and library. The run and saved flags record whether the
 * current inputs have been run and written to disk.
 */
public class ClusterAnalysisImpl extends UpdatableElementAbstract implements ClusterAnalysis {

	/**
	 * Name of this cluster analysis.
	 * 
	 * @see ClusterAnalysisImpl#ClusterAnalysisImpl
	 */
	private String name;

	/**
	 * Analysis variable to be used in the cluster analysis.
	 */
	private String analysisVar;

	/**
	 * Units for the cluster analysis.
	 */
	private Unit[] units;

	/**
	 * UnitSelection for the current cluster analysis.
	 */
	private UnitSelection unitSelection;

	/**
	 * An array of the by variables in the units that are part of this cluster analysis.
	 */
	private ByVariable[] byVariables;

	/**
	 * The level of the hierarchy the units are part of.
	 */
	private HierarchyLevel hierarchyLevel;

	/**
	 * The name of the hierarchy of the level that the units of this cluster analysis belong to.
	 */
	private String hierarchyName;

	/**
	 * The distance method setting.
	 */
	private DistanceOptionsCodeGenerator.DistanceMethod distanceMethod = DistanceOptionsCodeGenerator.DistanceMethod.EUCLID;

	/**
	 * The cluster method setting.
	 */
	private ClusterOptionsCodeGenerator.ClusterMethod clusterMethod = ClusterOptionsCodeGenerator.ClusterMethod.WARD;

	/**
	 * The cluster plot settings.
	 */
	private ClusterOptionsCodeGenerator.Plot[] clusterPlots = new ClusterOptionsCodeGenerator.Plot[] { ClusterOptionsCodeGenerator.Plot.NONE };

	/**
	 * The manager of this cluster analysis.
	 */
	private ClusterAnalysisManagerImpl manager;

	/**
	 * The physical location that contains the files relevant to this analysis.
	 */
	private String directory;

	/**
	 * The libname that contains the files relevant to this analysis.
	 */
	private String libname;

	/**
	 * Flag whether this analysis has been run or not.
	 */
	private boolean run = false;

	/**
	 * Flag whether this analysis has been saved or not.
	 */
	private boolean saved = false;

	/**
	 * Flag whether the input dataset has been created or not.
	 */
	private boolean inputDatasetCreated = false;

	/**
	 * The descriptor for this cluster analysis.
	 */
	private ClusterAnalysisDescriptorImpl descriptor;

	/**
	 * Flag whether distances are computed from the merged data set instead of the reduced data set.
	 */
	private boolean needToMerge;

	/**
	 * The ClusterResult implementation.
	 */
	private ClusterResultImpl result = new ClusterResultImpl();

	/**
	 * This prefix is used both to build the directory name and to recover the libname from a
	 * persisted directory path.
	 */
	public static final String DIR_PREFIX = "C";

	/**
	 * The name of the input data set.
	 */
	private static final String INPUT_DATASET = "cluster_input";

	/**
	 * The name of the reduced data set.
	 */
	private static final String REDUCED_DATASET = "reduced";

	/**
	 * The name of the distance matrix dataset.
	 */
	private static final String DISTANCE_DATASET = "distance_matrix";

	/**
	 * The name of the cluster dataset.
	 */
	private static final String CLUSTER_DATASET = "cluster";

	/**
	 * The name of the merged dataset.
	 */
	private static final String REDUCTION_SIMILARITY_MERGED_DATASET = "properties";

	/**
	 * Variable prefix for distance in output dataset.
	 */
	private static final String DISTANCE_VAR_PFIX = "Dist";

	/**
	 * Variable prefix for seasonality in output dataset.
	 */
	private static final String SEASONALITY_VAR_PFIX = "Period";

	/**
	 * Filename of the library assignment sas code file
	 */
	public static final String LIBRARIES_ASSIGNMENT_FILE = "libraries_assignment.sas";

	/**
	 * Filename of the library clearing sas code file
	 */
	public static final String LIBRARIES_CLEAR_FILE = "libraries_clear.sas";

	/**
	 * Filename of the code file.
	 */
	public static final String CODE_FILE = "code.sas";

	// Constants for cluster result output dataset
	private static final String NAME = "_NAME_";
	/**
	 * These are the column names of the cluster output tree that getResult reads.
	 */
	private static final String PARENT = "_PARENT_";
	private static final String NCL = "_NCL_";
	private static final String FREQ = "_FREQ_";
	private static final String HEIGHT = "_HEIGHT_";

	/**
	 * When this is set, the similarity's summary data set is clustered instead of a distance
	 * matrix.
	 */
	private SimilarityImpl similarity;

	/**
	 * The list of DECOMP COMPONENTS to be used in the TIMESERIES step for dimension reduction.
	 */
	private ArrayList<String> decompComponents = null;

	/**
	 * MODE option of the DECOMP statement.
	 */
	private String decompMode = null;

	/**
	 * LAMBDA option of the DECOMP statement.
	 */
	private Integer decompLambda = null;

	/**
	 * Periodicity NPERIODS option of the DECOMP statement.
	 */
	private Integer decompNperiods = null;

	/**
	 * The update status of the ClusterAnalysis. Set to UP_TO_DATE initially as the created Cluster Analysis is always
	 * up to date.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;

	/**
	 * Type name of this Updatable element.
	 */
	private String updatableType;

	/**
	 * TSX resource bundle.
	 */
	private ResourceBundle rb;
	
	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger.getLogger(ClusterAnalysisImpl.class);

	/**
	 * Creates an instance from a cluster analysis name and a manager.
	 * 
	 * @param manager
	 *            The manager of the cluster analysis.
	 * @param name
	 *            The name of the cluster analysis.
	 * @throws ClusterException
	 */
	public ClusterAnalysisImpl(ClusterAnalysisManagerImpl manager, String name) throws ClusterException {

		this.manager = manager;
		this.name = name;
		// The descriptor is created with a reference back to this analysis.
		descriptor = new ClusterAnalysisDescriptorImpl(this);
	}

	/**
	 * Constructor method used to turn a persisted cluster bean into a clusteranalysis object.
	 * 
	 * @param manager
	 * @param bean
	 * @param cad
	 * @param dir
	 * @throws ClusterException
	 */
	public ClusterAnalysisImpl(final ClusterAnalysisManagerImpl manager, final ClusterAnalysisImplPersistenceBean bean,
			final ClusterAnalysisDescriptorImpl cad, final String dir) throws ClusterException {
		this.manager = manager;
		descriptor = cad;
		this.name = bean.getName();
		// The libname is the last part of the directory that starts with DIR_PREFIX, with a
		// trailing slash clipped. For example ".../C3/" gives "C3", which assignLibname then
		// stores as "_C3".
		this.directory = dir;
		run = bean.getRun();

		// in order to call getLibname at all times we need to process the
		// directory and retrieve the libNAME
		this.libname = PathUtility.clipOptionalSlash(this.directory.substring(directory.lastIndexOf(DIR_PREFIX)));
		// assign the libname
		assignLibname();

		// read the update status
		try {
			// This must come after the libname is set and assigned, since the query names the
			// library through getLibname.
			readUpdateStatusFromPersistance();
		} catch (UpdateException e1) {
			throw new ClusterException("Cannot read update status.", e1);
		}

		// get the hierarchy level from this hierarchy name and the by variable
		// name
		try {

			this.hierarchyName = bean.getHierarchyName();
			Hierarchy h = manager.getProject().openHierarchyManager().openHierarchy(bean.getHierarchyName());

			// The level is located by its by-variable names, so the persisted names must still
			// match a level of the hierarchy.
			this.hierarchyLevel = h.getLevelByByVariableNames(bean.getByVariableNames());
			this.byVariables = hierarchyLevel.getByVariables();
		} catch (TSXProjectException e) {
			throw new ClusterException("Failed to get hierarchy information", e);
		} catch (HierarchyException e) {
			throw new ClusterException("Failed to get hierarchy information", e);
		}

		// read the cluster method parameters from the bean
		this.distanceMethod = DistanceOptionsCodeGenerator.DistanceMethod.valueOf(bean.getDistanceMethod());
		// Unknown persisted names make valueOf throw IllegalArgumentException.
		this.clusterMethod = ClusterOptionsCodeGenerator.ClusterMethod.valueOf(bean.getClusterMethod());
		String[] plotNames = bean.getClusterPlots();
		this.clusterPlots = new ClusterOptionsCodeGenerator.Plot[plotNames.length];
		for (int i = 0; i < clusterPlots.length; i++) {
			clusterPlots[i] = ClusterOptionsCodeGenerator.Plot.valueOf(plotNames[i]);
		}

		if (bean != null) {
			String[] comps = bean.getDecompComponents();
			if (comps != null) {
				// The persisted components are copied into a list that setReductionByDecomposition
				// can replace.
				decompComponents = new ArrayList<String>(Arrays.asList(comps));
			}
			decompMode = bean.getDecompMode();
			decompLambda = bean.getDecompLambda();
			decompNperiods = bean.getDecompNperiods();
		}

	}

	/**
	 * Returns the name of the cluster analysis.
	 * 
	 * @return The name of the cluster analysis.
	 */
	@Override
	public String getName() throws ClusterException {
		return name;
	}

	/**
	 * Returns the descriptor of this cluster analysis.
	 * 
	 * @return The descriptor of this cluster analysis.
	 */
	public ClusterAnalysisDescriptorImpl getDescriptor() {
		return descriptor;
	}

	/**
	 * Sets the analysisVariable for the cluster analysis.
	 * 
	 * @param var
	 *            The analysis variable for the cluster analysis.
	 */
	public void setAnalysisVariable(String var) throws ClusterException {
		// Each setter that changes an input clears run and saved, so the next run and save redo
		// their work.
		analysisVar = var;
		run = false;
		saved = false;
	}

	/**
	 * Sets the cluster method for the cluster analysis.
	 * 
	 * @param method
	 *            The cluster method for the cluster analysis.
	 */
	public void setClusterMethod(ClusterOptionsCodeGenerator.ClusterMethod method) throws ClusterException {
		clusterMethod = method;
		run = false;
		saved = false;
	}

	/**
	 * Returns the cluster method options for the cluster analysis.
	 * 
	 * @return The cluster method for the cluster analysis.
	 */
	public ClusterOptionsCodeGenerator.ClusterMethod getClusterMethod() throws ClusterException {
		return clusterMethod;
	}

	/**
	 * Sets the cluster plots for the cluster analysis.
	 * 
	 * @param plots
	 *            The cluster plots for the cluster analysis.
	 */
	public void setClusterPlots(ClusterOptionsCodeGenerator.Plot[] plots) throws ClusterException {
		clusterPlots = plots;
		run = false;
		saved = false;
	}

	/**
	 * Returns the cluster plots for the cluster analysis.
	 * 
	 * @return The cluster plots for the cluster analysis.
	 */
	public ClusterOptionsCodeGenerator.Plot[] getClusterPlots() throws ClusterException {
		return clusterPlots;
	}

	/**
	 * Sets the distance method for the cluster analysis.
	 * 
	 * @param method
	 *            The distance method for the cluster analysis.
	 */
	public void setDistanceMethod(DistanceOptionsCodeGenerator.DistanceMethod method) throws ClusterException {
		distanceMethod = method;
		run = false;
		saved = false;
	}

	/**
	 * Returns the distance method for the cluster analysis.
	 * 
	 * @return The distance method for the cluster analysis.
	 */
	public DistanceOptionsCodeGenerator.DistanceMethod getDistanceMethod() {
		return distanceMethod;
	}

	/**
	 * Returns true if the clusteranalysis has already run for the current input values.
	 * 
	 * @return true if the clusteranalysis has already run for the current input values.
	 */
	public boolean isRun() {
		return run;
	}

	/**
	 * Returns the decomposition mode string.
	 * 
	 * @return decomposition mode string.
	 */
	public String getDecompMode() {
		return decompMode;
	}

	/**
	 * Returns the decomposition lamda value.
	 * 
	 * @return decomposition lamda value.
	 */
	public Integer getDecompLambda() {
		return decompLambda;
	}

	/**
	 * Returns the decomposition number of periods.
	 * 
	 * @return decomposition number of periods.
	 */
	public Integer getDecompNperiods() {
		return decompNperiods;
	}

	/**
	 * Return the list step decomposition components
	 * 
	 * @return the list step decomposition components
	 */
	public String[] getDecompComponents() {
		// This returns a new array on each call, or null when no reduction is set.
		if (decompComponents != null) {
			return decompComponents.toArray(new String[0]);
		} else {
			return null;
		}
	}

	/**
	 * Sets the reduction step using a timeseries step decomposition. Reduction is used to reduce an original set of
	 * large amount of data into a set of derived inputs and that set of derived inputs is used in all subsequent stage
	 * of data mining analysis.
	 * 
	 * @param decompMode
	 * @param decompLambda
	 * @param decompNperiods
	 * @param decompComponents
	 * @throws ClusterException
	 */
	public void setReductionByDecomposition(SingleSeriesAnalysis.DECOMP_COMPONENT_ODS[] decompComponents,
			SingleSeriesAnalysis.DECOMP_MODE_ODS decompMode, Integer decompLambda, Integer decompNperiods)
			throws ClusterException {

		// Null arguments keep the previous values. Components are kept by their string names, and
		// getReductionCode maps them back.
		if (decompComponents != null) {
			this.decompComponents = new ArrayList<String>();
			for (int i = 0; i < decompComponents.length; i++) {
				this.decompComponents.add(decompComponents[i].toString());
			}
		}

		if (decompMode != null) {
			this.decompMode = decompMode.toString();
		}

		if (decompLambda != null) {
			this.decompLambda = new Integer(decompLambda.intValue());
		}

		if (decompNperiods != null) {
			this.decompNperiods = new Integer(decompNperiods.intValue());
		}
		run = false;
		saved = false;

	}

	/**
	 * Sets the similarity criterion for this cluster analysis. When set, the similarity matrix is clustered instead of
	 * a distance matrix obtained from dimension reduction.
	 * 
	 * @param similarity
	 * @throws ClusterException
	 */
	public void setSimilarity(Similarity similarity) throws ClusterException {
		// The cast requires the SimilarityImpl implementation; any other Similarity throws
		// ClassCastException.
		this.similarity = (SimilarityImpl) similarity;
		run = false;
		saved = false;
	}

	/**
	 * Sets the units for this cluster analysis.
	 * 
	 * @param units
	 *            The units for this cluster analysis.
	 */
	public void setUnits(Unit[] units) throws ClusterException {
		this.units = units;
		// By-variable information is taken from the first unit only. The other units are checked
		// against its level when the input data set is built.
		setHierarchyInformation();

		run = false;
		saved = false;
		inputDatasetCreated = false;

		// The input data set is rebuilt here because the flag was cleared just above.
		createInputDataset();
	}

	/**
	 * Sets the UnitSelection for the current ClusterAnalysis.
	 * 
	 * @param us
	 *            The UnitSelection for the current ClusterAnalysis.
	 */
	public void setUnitSelection(UnitSelection us) throws ClusterException {
		unitSelection = us;
		setHierarchyParameters(us);

		run = false;
		saved = false;
		inputDatasetCreated = false;

		// The input data set is rebuilt here because the flag was cleared just above.
		createInputDataset(us);
	}

	/**
	 * Retrieves by-variable information from this.units for this cluster analysis.
	 * 
	 * @throws ClusterException
	 * 
	 * @see ClusterAnalysisImpl#hierarchyLevel
	 * @see ClusterAnalysisImpl#byVariables
	 * @see ClusterAnalysisImpl#hierarchyName
	 */
	private void setHierarchyInformation() throws ClusterException {
		try {
			if (units != null && units.length > 0) {
				// Only the first unit is read. Null or empty units leave the earlier hierarchy
				// values in place.
				hierarchyLevel = (HierarchyLevelImpl) units[0].getCurrentHierarchyLevel();
				hierarchyName = hierarchyLevel.getHierarchy().getName();
				ByVariableValue[] byVVs = units[0].getByGroup().getByVariableValues();
				byVariables = new ByVariableImpl[byVVs.length];
				for (int i = 0; i < byVVs.length; i++) {
					byVariables[i] = (ByVariableImpl) byVVs[i].getByVariable();
				}
			}
		} catch (UnitException e) {
			throw new ClusterException("Failed to find by-variable information from units", e);
		} catch (HierarchyException e) {
			throw new ClusterException("Failed to find by-variable information from units", e);
		}
	}

	/**
	 * Retrieves by-variable information from the specified unitSelection for this cluster analysis.
	 * 
	 * @param unitSelection
	 *            The unitSelection for this data mining analysis.
	 * @throws ClusterException
	 */
	private void setHierarchyParameters(UnitSelection unitSelection) throws ClusterException {
		try {
			// A null or empty selection leaves the earlier hierarchy values in place.
			if (unitSelection != null && unitSelection.getNumberOfUnits() > 0) {
				hierarchyLevel = unitSelection.getHierarchyLevel();
				hierarchyName = hierarchyLevel.getHierarchy().getName();
				ByVariable[] byVars = hierarchyLevel.getByVariables();
				byVariables = new ByVariableImpl[byVars.length];
				for (int i = 0; i < byVariables.length; i++) {
					byVariables[i] = (ByVariableImpl) byVars[i];
				}
			}
		} catch (UnitException e) {
			throw new ClusterException("Failed to get hierarchy information from the unitselection", e);
		} catch (HierarchyException e) {
			throw new ClusterException("Failed to get hierarchy information from the unitselection", e);
		} catch (UnitSelectionException e) {
			throw new ClusterException("Failed to get hierarchy information from the unitselection", e);
		}

	}

	/**
	 * Creates the input dataset for this cluster analysis from the specified unitselection.
	 * 
	 * 
	 * @param unitSelection
	 *            the unitselection used as an input to the analysis
	 * 
	 * @throws ClusterException
	 */
	private void createInputDataset(UnitSelection unitSelection) throws ClusterException {

		try {
			if (unitSelection == null) {
				throw new ClusterException("Failed to create the input dataset - UnitSelection not available");
			}
			if (!inputDatasetCreated) {
				// setUnitSelection assigned this field from the same argument just before calling
				// here.
				UnitSelectionImpl unitSelectionImpl = (UnitSelectionImpl) this.unitSelection;
				StringBuilder sb = new StringBuilder();
				sb.append("data ").append(this.libname).append(".").append(INPUT_DATASET).append(";\n");
				sb.append(" set ").append(unitSelectionImpl.getTransformedDataLibName()).append(".")
						.append(unitSelectionImpl.getTransformedDataSetName());
				sb.append(";\n");
				sb.append("run;\n");
				logger.info(sb);
				getWsSession().submitSASCode(sb.toString());
				inputDatasetCreated = true;
			}
		} catch (TSXSessionException e) {
			throw new ClusterException("Failed to create the input dataset", e);
		} catch (UnitSelectionException e) {
			throw new ClusterException("Failed to create the input dataset", e);
		}
	}

	/**
	 * Create an input dataset for this cluster analysis.
	 * 
	 * @throws ClusterException
	 */
	private void createInputDataset() throws ClusterException {
		try {
			if (units == null) {
				throw new ClusterException("Unit not available. Input data set cannot be created.");
			}
			if (!inputDatasetCreated) {
				boolean sameLevel = true;
				HierarchyLevelImpl previousLevel = null;
				HierarchyLevelImpl currentLevel = null;

				String[] wheres = new String[this.units.length];

				for (int i = 0; i < this.units.length; i++) {
					currentLevel = (HierarchyLevelImpl) this.units[i].getCurrentHierarchyLevel();

					if (previousLevel != null) {
						// All units must be on a similar hierarchy level, because the input is
						// read from a single level's data set. A mismatch throws before any code
						// is submitted.
						sameLevel = currentLevel.isSimilar(previousLevel);
						if (!sameLevel) {
							throw new ClusterException("Not all the units belong to the same level.");
						}
					}
					previousLevel = currentLevel;

					ByGroupImpl byGroupImpl = (ByGroupImpl) units[i].getByGroup();
					boolean includeWhereKeyword = false;
					wheres[i] = byGroupImpl.getWherePartOfStatement(includeWhereKeyword);
				}

				StringBuilder sb = new StringBuilder();
				// The source is the "data" data set in the library of the last unit's level, which
				// the check above made similar to every other unit's level.
				String levelLib = currentLevel.getLibname();

				sb.append("data ").append(this.libname).append(".");
				sb.append(INPUT_DATASET).append(";\n");
				sb.append(" set ").append(levelLib).append(".").append("data");
				sb.append(";\n");
				// The by-group conditions are joined with "or" into one WHERE statement; for two
				// units this gives "where A or B;".
				for (int i = 0; i < wheres.length; i++) {
					if (i == 0) {
						sb.append("where ");
					}
					if (i > 0) {
						sb.append(" or ");
					}
					sb.append(wheres[i]);
					if (i == wheres.length - 1) {
						sb.append(";\n");
					}
				}

				sb.append("run;\n");

				logger.info(sb);

				getWsSession().submitSASCode(sb.toString());
				inputDatasetCreated = true;
			}
		} catch (TSXSessionException e) {
			throw new ClusterException("Cannot create input data set for cluster analysis", e);
		} catch (UnitException e) {
			throw new ClusterException("Cannot create input data set for cluster analysis", e);
		} catch (HierarchyException e) {
			throw new ClusterException("Cannot create input data set for cluster analysis", e);
		}

	}

	/**
	 * Creates an empty directory with specified suffix for this cluster analysis.
	 * 
	 * @param dirSuffix
	 * @return The directory created for this cluster analysis.
	 * 
	 * @throws ClusterException
	 */
	public String createDirectoryStructure(int dirSuffix) throws ClusterException {
		// For example, a suffix of 4 gives the directory and libname "C4" under the manager's
		// directory. assignLibname then turns the libname into "_C4".
		String clusterDir = DIR_PREFIX + dirSuffix;
		this.libname = clusterDir;

		try {
			String clusterBaseDir = manager.getDirectory();
			directory = getWsSession().createDirectory(clusterBaseDir, clusterDir);
			assignLibname();
		} catch (TSXFileSystemException e) {
			throw new ClusterException("Failed to create the Cluster Directory: " + this.directory, e);
		}

		return this.directory;
	}

	/**
	 * Gets the cluster analysis library assignment code.
	 * 
	 * @return The cluster analysis library assignment code.
	 * 
	 * @throws ClusterException
	 */
	public String getAssignLibCode() throws ClusterException {
		String projectLocation = PathUtility.clipOptionalSlash(manager.getProject().getProjectLocation());
		// The project location is replaced by a reference to the macro variable TSS_PROJECTDIR, so
		// the path in the assignment is relative to the project directory.
		String libnameRelative = directory.replace(projectLocation, "&TSS_PROJECTDIR");

		// prefix the libname so it doesn't start with C0, C1 ...
		if (!libname.startsWith("_")) {
			// The prefix is written back into the field, so the first call turns "C3" into "_C3"
			// and later calls leave it unchanged. Every data set reference built after that,
			// UPDATE_STATUS included, uses the prefixed name.
			libname = '_' + libname;
		}

		return SASCodeHelper.getAssignLibCode(libname, libnameRelative);
	}

	/**
	 * Gets the code needed to clear the libname for the cluster analysis.
	 * 
	 * @return The code needed to clear the libname for the cluster analysis.
	 * 
	 * @throws ClusterException
	 */
	public String getClearLibCode() throws ClusterException {
		return SASCodeHelper.getClearLibCode(libname);
	}

	/**
	 * Assigns the cluster library and submit the code.
	 * 
	 * @return any new log messages.
	 * 
	 * @throws ClusterException
	 */
	public String assignLibname() throws ClusterException {
		String code = getAssignLibCode();
		String log = "";
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException tse) {
			logger.info("Failed to submit libname assignment SAS code");

			throw new ClusterException("Failed to submit libname assignment SAS code: " + this.name, tse);
		}

		return log;
	}

	/**
	 * Clears the cluster library and submit the code.
	 * 
	 * @return any new log messages.
	 * 
	 * @throws ClusterException
	 */
	public String clearLibname() throws ClusterException {
		// The library is cleared under its current name, which is the prefixed one once
		// assignLibname has run.
		String code = getClearLibCode();
		String log = "";
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException tse) {
			logger.info("Failed to submit libname assignment SAS code");

			throw new ClusterException("Failed to submit libname assignment SAS code: " + this.name, tse);
		}

		return log;
	}

	/**
	 * Returns the directory.
	 * 
	 * @return The directory.
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * Returns this.libname
	 * 
	 * @return this.libname
	 */
	public java.lang.String getLibname() {
		return libname;
	}

	/**
	 * Obtains this cluster analysis WsSession from the tsxSession associated with the cluster analysis manager.
	 * 
	 * @return The WsSession from the tsxSession associated with the timeseries manager.
	 * @throws ClusterException
	 */
	WsSessionImpl getWsSession() throws ClusterException {
		// The cast requires the TSXSessionImpl implementation; any other session throws
		// ClassCastException.
		TSXSessionImpl sessionImpl = (TSXSessionImpl) manager.getProject().getTSXSession();
		try {
			return sessionImpl.getWsSession();
		} catch (TSXSessionException e) {
			throw new ClusterException("Cannot obtain workspace session", e);
		}
	}

	/**
	 * Generates the code for the dimension reduction step.
	 * 
	 * @return String containing the dimension reduction code.
	 * @throws ClusterException
	 */
	private String getReductionCode() throws ClusterException {
		StringBuilder code = new StringBuilder();

		code.append(SasComment.getMinor("Dimension reduction"));

		try {
			// get the VariableSpecification for the project
			VariableSpecification vs = manager.getProject().getVariableSpecification();
			TimeID timeID = vs.getTimeID();

			if (decompComponents != null) {
				// build TimeSeriesCodeGenerator instance
				TimeSeriesCodeGenerator tsc = new TimeSeriesCodeGeneratorImpl();

				// set DATA and OUTDECOMP options
				TimeSeriesOptionsCodeGenerator options = new TimeSeriesOptionsCodeGeneratorImpl();
				options.setDATAOption(this.libname, INPUT_DATASET);
				options.setOUTDECOMPOption(this.libname, REDUCED_DATASET);
				tsc.setOptions(options);

				// add decomp statement containing:
				// COMPONENTS, MODE, LAMBDA, NPERIODS, TRANSPOSE
				DecompositionCodeGenerator decomp = new DecompositionCodeGeneratorImpl();
				// COMPONENTS
				DecompositionCodeGenerator.DECOMP_COMPONENT[] components = new DecompositionCodeGenerator.DECOMP_COMPONENT[decompComponents.size()];
				// Component names are stored as strings and mapped back to generator constants
				// here, in the order they were set.
				int i = 0;
				Iterator<String> iterator = decompComponents.iterator();
				while (iterator.hasNext()) {
					String decompComponent = iterator.next();
					DecompositionCodeGenerator.DECOMP_COMPONENT c = DecompositionCodeGenerator.DECOMP_COMPONENT.getDECOMP_COMPONENTByName(decompComponent);
					components[i] = c;
					i++;
				}
				decomp.setCOMPONENTS(components);

				// MODE
				if (decompMode != null) {
					DecompositionCodeGenerator.DECOMP_MODE mode = DecompositionCodeGenerator.DECOMP_MODE.getDECOMP_MODEByName(decompMode);
					decomp.setMODEOption(mode);
				}

				// LAMBDA
				if (decompLambda != null) {
					decomp.setLAMBDAOption(decompLambda);
				}

				// NPERIODS
				if (decompNperiods != null) {
					decomp.setNPERIODSOption(decompNperiods);
				}

				// TRANSPOSE
				decomp.setTRANSPOSEOption(true);

				tsc.setDECOMP(decomp);

				// add by variables
				tsc.setBYVariables(this.getByVariableNames());

				// add id statement
				IDCodeGenerator id = new IDCodeGeneratorImpl();
				id.setID(timeID.getName());

				TimeInterval timeInterval = timeID.getTimeInterval();
				id.setINTERVAL(timeInterval.getName());
				String timeIDFormat = timeID.getFormat();
				id.setFORMATOption(timeIDFormat);
				tsc.setID(id);

				// add variable statement
				VariableCodeGenerator vcg = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator vocg = new VariableOptionsCodeGeneratorImpl();
				// Only the analysis variable is decomposed, by the by variables and the time ID.
				vcg.addVar(this.analysisVar, vocg);
				tsc.setVAR(new VariableCodeGenerator[] { vcg });

				// generate code
				code.append(tsc.getCode());
			}

		} catch (TSXProjectException e) {
			throw new ClusterException("Failed to find the project information", e);
		} catch (TimeSeriesException e) {
			throw new ClusterException("Cannot generate code", e);
		} catch (CodeGeneratorException e) {
			throw new ClusterException("Failed to generate code", e);
		} catch (TimeIntervalException e) {
			throw new ClusterException("Failed to generate code", e);
		}

		return code.toString();
	}

	/**
	 * Return the data set from which we compute distances.
	 * 
	 * @return Name of the data set from which we compute distances
	 */
	private String getPropertiesDataset() {
		String propertiesDataset = null;

		// The merged data set is used only when needToMerge is set; otherwise distances come from
		// the reduced data set alone.
		if (needToMerge) {
			propertiesDataset = REDUCTION_SIMILARITY_MERGED_DATASET;
		} else {
			propertiesDataset = REDUCED_DATASET;
		}

		return propertiesDataset;
	}

	/**
	 * Generates the code for the distance step.
	 * 
	 * @return String containing the distance code.
	 * @throws ClusterException
	 */
	private String getDistanceCode() throws ClusterException {
		if (!validatePreconditions()) {
			throw new ClusterException("Failed to generate code, units are not set");
		}
		StringBuilder code = new StringBuilder();
		code.append(SasComment.getMinor("Distance Computation"));
		try {
			// generate the proc distance code

			// setup distance code generator options
			DistanceOptionsCodeGenerator distOptions = new DistanceOptionsCodeGeneratorImpl();
			// The distance step reads the properties data set and writes the distance matrix that
			// the cluster step reads when no similarity is set.
			distOptions.setInputDataset(libname, getPropertiesDataset());
			distOptions.setOutputDataset(libname, DISTANCE_DATASET);
			distOptions.setDistanceMethod(distanceMethod);

			// DistanceCodeGenerator object
			DistanceCodeGenerator procDistance = new DistanceCodeGeneratorImpl();
			procDistance.setOptions(distOptions);

			procDistance.setCopyVariables(new String[] {});

			// add variable list
			DistanceVariable[] vars = new DistanceVariable[1];
			// individual variable options
			HashMap<DistanceVariable.Option, String> options = new HashMap<DistanceVariable.Option, String>();
			// The range is read from the metadata of the reduced data set while the code is being
			// generated, so that data set must already exist in the library. In run, the reduction
			// code is submitted before this method is called. The range always names
			// REDUCED_DATASET, even when the input is the merged data set.
			String varRange = getVariableRange(libname, REDUCED_DATASET, SEASONALITY_VAR_PFIX);
			vars[0] = new DistanceVariable(DistanceVariable.Level.INTERVAL, varRange, options);

			procDistance.setDistanceVariables(vars);
			// specify the copy variables
			procDistance.setCopyVariables(this.getByVariableNames());

			// generate the procedure distance code
			String distanceCode = procDistance.getCode();
			code.append(distanceCode);
		} catch (CodeGeneratorException e) {
			throw new ClusterException("Failed to generate code", e);
		}
		return code.toString();
	}

	/**
	 * Generates the code necessary to generate the cluster analysis.
	 * 
	 * @return String containing the code.
	 * 
	 * @throws ClusterException
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws ClusterException {
		StringBuilder code = new StringBuilder();
		// major comment
		code.append(SasComment.getMajor("Cluster Analysis"));
		// add the libname declaration code
		if (includeLibnameDeclarations) {
			String libnameDeclarations = getAssignLibCode();
			code.append(libnameDeclarations);
		}

		// proc cluster
		ClusterOptionsCodeGenerator clusterOptions = new ClusterOptionsCodeGeneratorImpl();
		// When a similarity is set, its summary data set is clustered directly and no reduction or
		// distance code is generated.
		if (similarity != null) {
			try {
				clusterOptions.setData(similarity.getOutsumLibrary(), similarity.getOutsumDataset());
			} catch (SimilarityException e) {
				throw new ClusterException("Failed to the get the similarity matrix information", e);
			}
		}

		else {
			// Without a similarity, reduction is the only other source of data to cluster, so
			// decomposition components are required.
			if (decompComponents == null) {
				throw new ClusterException(
						"Must specify either reduction or similarity criterion to run cluster analysis");
			}

			code.append(this.getReductionCode());
			code.append("\n");

			code.append(this.getDistanceCode());
			clusterOptions.setData(libname, DISTANCE_DATASET);
		}
		code.append(getClusterCode());
		code.append("\n");

		try {
			code.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new ClusterException("Cannot get update status code", e);
		}

		return code.toString();
	}

	/**
	 * Generates the cluster step. When no similarity is set, the reduction and distance steps are
	 * generated ahead of it. Throws when neither a similarity nor decomposition components are
	 * set.
	 */
	public String getClusterCode() throws ClusterException {
		StringBuilder code = new StringBuilder();
		code.append(SasComment.getMajor("Cluster Analysis"));

		try {
			ClusterCodeGenerator ccg = new ClusterCodeGeneratorImpl();
			ClusterOptionsCodeGenerator clusterOptions = new ClusterOptionsCodeGeneratorImpl();
			// With a similarity set, its summary data set is clustered and the reduction and
			// distance steps are left out.
			if (similarity != null) {
				clusterOptions.setData(similarity.getOutsumLibrary(), similarity.getOutsumDataset());
			} else {
				if (decompComponents == null) {
					throw new ClusterException(
							"Must specify either reduction or similarity criterion to run cluster analysis");
				}

				code.append(this.getReductionCode());
				code.append("\n");

				code.append(this.getDistanceCode());
				clusterOptions.setData(libname, DISTANCE_DATASET);
			}
			// The output tree goes to CLUSTER_DATASET, which getResult reads back.
			clusterOptions.setOuttree(libname, CLUSTER_DATASET);
			clusterOptions.setClusterMethod(clusterMethod);
			if (clusterPlots != null) {
				clusterOptions.setPlots(clusterPlots);
			}
			ccg.setOptions(clusterOptions);
			// The last by variable identifies each observation in the cluster tree. byVariables
			// must be set and non-empty here, otherwise this line throws.
			ccg.setIDVariable(byVariables[byVariables.length - 1].getName());
			ccg.setCopyVariables(getByVariableNames());
			// generate the procedure cluster code
			String clusterCode = ccg.getCode();
			code.append(clusterCode);

		} catch (CodeGeneratorException e) {
			throw new ClusterException("Failed to generate code", e);
		} catch (SimilarityException e) {
			throw new ClusterException("Failed to get similarity matrix information", e);
		}

		return code.toString();
	}

	/**
	 * Checks if all the conditions to generate proc cluster code are satisfied.
	 * 
	 * @return true if all the conditions to generate the cluster code are satisfied
	 */
	private boolean validatePreconditions() {
		try {
			// The preconditions are an analysis variable and at least one unit from either the
			// units or the unit selection. A failure to count the selection's units counts as not
			// met.
			if (analysisVar == null || ((units == null || units.length == 0) && (unitSelection == null || unitSelection
					.getNumberOfUnits() == 0))) {
				return false;
			} else {
				return true;
			}
		} catch (UnitSelectionException e) {
			return false;
		}

	}

	/**
	 * Returns the range from the lowest to the highest numbered variable in the data set whose name starts with the
	 * prefix, e.g. Period1-Period12.
	 * 
	 * @param libname
	 * @param dataset
	 * @param prefix
	 * @return String containing the variable range, empty if no variable matches.
	 * @throws ClusterException
	 */
	private String getVariableRange(String libname, String dataset, String prefix) throws ClusterException {
		StringBuilder range = new StringBuilder();

		ArrayList<Integer> suffixes = new ArrayList<Integer>();
		VariableMetadata[] vmdArray;
		try {
			vmdArray = manager.getProject().getTSXSession().getVariableMetadata(libname, dataset);
			for (VariableMetadata vmd : vmdArray) {
				String name = vmd.getName();
				if (name.toUpperCase().startsWith(prefix.toUpperCase())) {
					// The prefix is matched without regard to case, and the rest of the name is
					// parsed as an integer. A matching name whose remainder is not numeric throws
					// NumberFormatException.
					suffixes.add(new Integer(name.substring(prefix.length())));
				}
			}
		} catch (TSXException e) {
			throw new ClusterException("Failed to read the variable metadata from the dataset: " + libname + "."
					+ dataset, e);
		}

		if (suffixes.size() > 0) {
			// Suffixes are compared as integers, so Period2 sorts before Period10. For Period1 to
			// Period12 the result is "Period1-Period12". With no matching variable the result is
			// an empty string.
			Collections.sort(suffixes);
			range.append(prefix).append(suffixes.get(0));
			range.append("-");
			range.append(prefix).append(suffixes.get(suffixes.size() - 1));
		}

		return range.toString();
	}

	/**
	 * Submits the analysis only when it has not run since the last input change, and then saves
	 * it.
	 */
	@Override
	public void run() throws ClusterException {
		if (!run) {
			try {
				// generate the reduction code
				if (decompComponents != null) {
					// Each step is submitted before the next one is generated. Generating the
					// distance code reads variable metadata from the data set the reduction step
					// writes.
					String code = this.getReductionCode();
					getWsSession().submitSASCode(code);

					// generate the distance code
					code = this.getDistanceCode();
					getWsSession().submitSASCode(code);

				}

				String code = this.getClusterCode();
				getWsSession().submitSASCode(code);

			} catch (TSXSessionException e) {
				throw new ClusterException("Failed to submit the Cluster code", e);
			}

			// run is set before save because save writes code.sas only when run is true. If any
			// submission above throws, run stays false and nothing is saved.
			run = true;
			save();
		}

	}

	/**
	 * Returns a representation of the result of the cluster analysis.
	 * 
	 * @throws ClusterException
	 */
	public ClusterResult getResult() throws ClusterException {
		if (!run) {
			run();
		}

		// Clearing first keeps repeated calls from adding the same units twice.
		result.clear();
		StringBuilder sb;
		Statement statement = null;
		ResultSet rs = null;

		try {
			sb = new StringBuilder();
			sb.append("select * from ").append(libname).append(".").append(CLUSTER_DATASET).append(";\n");
			Connection sqlConnection = getWsSession().getSQLConnection();
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = statement.executeQuery(sb.toString());

			ClusterUnit unit;
			while (rs.next()) {
				unit = new ClusterUnit();
				// These are the columns of the cluster output tree. trim removes the trailing
				// blanks of character values; a missing name or parent would make trim throw
				// NullPointerException.
				unit.setName(rs.getString(NAME).trim());
				unit.setParent(rs.getString(PARENT).trim());
				unit.setNumberOfClusters(rs.getInt(NCL));
				unit.setHeight(rs.getFloat(HEIGHT));
				unit.setFrequency(rs.getInt(FREQ));
				ByVariableValueImpl[] bVV = new ByVariableValueImpl[byVariables.length];
				for (int i = 0; i < byVariables.length; i++) {
					DataVariable.Type type = byVariables[i].getType();
					Object o;
					// Character by variables are read as strings and all others as Integer through
					// getInt.
					if (type.equals(DataVariable.Type.CHARACTER_TYPE)) {
						o = rs.getString(byVariables[i].getName());
					} else {
						o = new Integer(rs.getInt(byVariables[i].getName()));
					}
					bVV[i] = new ByVariableValueImpl((ByVariableImpl) byVariables[i], o);
				}
				ByGroup byGroup = new ByGroupImpl(bVV);
				unit.setByGroup(byGroup);
				result.addClusterUnit(unit);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ClusterException("Failed to read the cluster results", e);
		} finally {
			try {
				// Under JDBC, closing the statement also closes its result set, which covers the
				// path where rs.close was not reached.
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				throw new ClusterException("Failed to read the cluster results", ex);
			}
		}
		return result;
	}

	/**
	 * Writes the descriptor, CLUSTER.xml, the library assignment and clear files, code.sas after a
	 * run, and the update status. Nothing is written when the analysis is already saved.
	 */
	@Override
	public void save() throws ClusterException {

		if (!saved) {
			descriptor.save();
			ClusterAnalysisImplPersistenceBean bean = new ClusterAnalysisImplPersistenceBean(this);
			try {
				String path = PathUtility.extendPath(getDirectory(), "CLUSTER.xml", null,
						false);
				this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);

				// add the library assignment code
				WsSession ws = getWsSession();
				String libNamesAssignments = getAssignLibCode();
				ws.writeText(directory, LIBRARIES_ASSIGNMENT_FILE, libNamesAssignments);

				String libnamesClear = getClearLibCode();
				ws.writeText(directory, LIBRARIES_CLEAR_FILE, libnamesClear);

				// add the code
				if (run) {
					// code.sas is written only after a run. It includes the library assignment, so
					// the file carries its own libname statement.
					boolean includeLibnameDeclarations = true;
					String code = this.getCode(includeLibnameDeclarations);
					ws.writeText(directory, CODE_FILE, code);
				}
			} catch (TSXFileSystemException e) {
				throw new ClusterException("Failed to save the Cluster Analysis", e);

			} catch (TSXSessionException e) {
				throw new ClusterException("Failed to save the Cluster Analysis", e);

			}
			// save the sas update status
			try {
				writeUpdateStatus();
			} catch (UpdateException e) {
				throw new ClusterException("Failed to save the Cluster Analysis", e);
			}
			// This is set only after every file and the update status are written. A failure
			// leaves saved false, so the next call writes everything again.
			saved = true;
		}

	}

	/**
	 * Returns the cluster manager directory.
	 * 
	 * @return The cluster manager directory.
	 */
	public String getClusterManagerDirectory() {
		return this.manager.getDirectory();
	}

	/**
	 * Return the names of the by-variable in the units of this cluster analysis.
	 * 
	 * @return The names of the by-variable in the units of this cluster analysis.
	 */
	public java.lang.String[] getByVariableNames() {
		// This returns null rather than an empty array when there are no by variables.
		if (byVariables != null && byVariables.length > 0) {
			String[] byVarNames = new String[byVariables.length];
			for (int j = 0; j < byVarNames.length; j++) {
				byVarNames[j] = byVariables[j].getName();
			}
			return byVarNames;
		} else {
			return null;
		}
	}

	/**
	 * Returns the name of the hierarchy containing the units of this clusteranalysis.
	 * 
	 * @return The name of the hierarchy containing the units of this cluster analysis.
	 */
	public String getHierarchyName() {
		return hierarchyName;
	}

	/**
	 * Returns the analysisVar for this clusteranalysis.
	 * 
	 * @return The analysisVar for this cluster analysis.
	 */
	public String getAnalysisVariable() throws ClusterException {
		return analysisVar;
	}

	/**
	 * Retrieves the immediate parent of this ClusterAnalysis
	 * 
	 * @return The immediate parent of this ClusterAnalysis.
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		return manager;
	}

	/**
	 * A cluster analysis has no updatable children.
	 */
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[0];
	}

	/**
	 * Retrieves the UpdateStatus of this ClusterAnalysis.
	 * 
	 * @return The UpdateStatus of this ClusterAnalysis.
	 */
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	/**
	 * Sets the UpdateStatus of this ClusterAnalysis and checks that a libname and directory are available to persist
	 * it to.
	 * 
	 * @param updateStatus
	 *            The UpdateStatus to be set.
	 */
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		// The field is assigned before the check, so the new status stays in place even when the
		// exception is thrown.
		this.updateStatus = updateStatus;

		logger.info("WILL PERSIST TO LIBNAME: " + getLibname() + "  dir: " + this.directory);
		// Check for valid libname and directory location when setting the new update status value.
		if (getLibname() == null || getLibname().length() == 0 || this.directory == null
				|| this.directory.length() == 0) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/**
	 * Find the impact status of this Cluster Analysis if the specified update event occurs.
	 * 
	 * @param updateEvent
	 *            The update event for which the impact status is being determined.
	 * @return The impact status of this Cluster Analysis.
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {

		// if already invalid, no need to check
		if (updateStatus == UpdateStatus.INVALID) {
			// INVALID is final here; no later event can change it back.
			return updateStatus;
		}

		// This shadows the field. Null is returned for any event this element does not react to.
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification) {
			// Need to update Cluster Analysis if corresponding global Variable Specification changes structure
			// intact.
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}
			// Invalid Cluster Analysis if corresponding global Variable Specification changes structurally.
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			}
			// Invalid Cluster Analysis if corresponding global Variable Specification is deleted.
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		}
		return updateStatus;
	}

	/**
	 * Update the current valid Cluster Analysis.
	 * 
	 * @throws UpdateException
	 */
	@Override
	public void updateCurrentElement() throws UpdateException {
		try {
			// Force a re-run of this Cluster Analysis, which also saves it again.
			saved = false;
			// Clearing both flags makes run do all its work and then save again, instead of
			// returning at once.
			run = false;
			run();
		} catch (ClusterException e) {
			throw new UpdateException(e);
		}
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
		writeUpdateStatus();
	}

	public String getUpdatableElementType() throws UpdateException {
		if (updatableType == null) {
			// The bundle is loaded once and the text is cached. A missing bundle or key throws
			// MissingResourceException.
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster.resources");
			updatableType = rb.getString("ClusterAnalysis.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
			name = getName();
		} catch (ClusterException e) {
			throw new UpdateException(e);
		}
		return name;
	}

	/**
	 * Read the update status which was last persisted to SAS data set UPDATE_STATUS.
	 * 
	 * @throws UpdateException
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
		Statement statement = null;
		try {
			Connection sqlConnection = getWsSession().getSQLConnection();
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: " + sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());

			while (rs.next()) {
				String status = rs.getString("status").trim();
				logger.info("\"" + status + "\"");
				// Each row overwrites the previous value, so the last row wins. With no rows the
				// status becomes null, and a text that is not an UpdateStatus name throws
				// IllegalArgumentException.
				uStatus = UpdateStatus.valueOf(status);
			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (ClusterException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ex) {
					logger.warn("Failed to close statement", ex);
				}
			}
		}
		logger.info(uStatus);
		this.updateStatus = uStatus;
	}

	/**
	 * Get the SAS code needed to persist the cluster UpdateStatus to SAS data set UPDATE_STATUS.
	 * 
	 * @return The SAS code writing the specified update status.
	 * @throws UpdateException
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));

		sb.append("data ");
		sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS;\n");
		sb.append(" format status $char32.;\n");
		sb.append(" label status='UpdateStatus';\n");
		// This text is read back through UpdateStatus.valueOf in readUpdateStatusFromPersistance,
		// so it must stay an exact constant name.
		sb.append(" status='").append(uStatus).append("';\n");
		sb.append(" run;\n");
		return sb.toString();
	}

	/**
	 * Write the update status (to SAS data set UPDATE_STATUS) to persistance.
	 * 
	 * @throws UpdateException
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: " + this.updateStatus);
		String code = getUpdateStatusCode(this.updateStatus);
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (ClusterException e) {
			throw new UpdateException("Cannot persist update status", e);
		}

	}

}
