/*
 * Defines a descriptive-statistics reduction that generates its script, saves itself to its
 * reduction directory, runs against a unit selection and reads the results back. getCode builds
 * the script: optional libname declarations, then the generator's code only when variables are
 * set, then an up-to-date status step. save writes the descriptor XML, the reduction XML, the
 * library assignment and clear scripts, the full script and the update status.
 * runWithUnitSelection records the selection, switches it to the requested composite
 * transformation, binds a libname to a per-selection subdirectory and submits the script plus
 * index code. retrieveReductionsfromDS queries a dataset over SQL and builds one result per by
 * group.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByVariableValueImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionDescriptorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionDescriptorPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImpl;
import com.ralnoro.analytics.ets.tsx.reduction.Reduction;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionDescriptor;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionResult;
import com.ralnoro.analytics.ets.tsx.reduction.descstat.DescStatReduction;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class DescStatReductionImpl extends ReductionImpl implements DescStatReduction {

	/**
	 * Specification details of this reduction
	 */
	DescStatReductionSpecification specification = null;

	/**
	 * Holds the unit selection last passed to runWithUnitSelection or setUnitSelection, and stays
	 * null until one of them is called.
	 */
	private UnitSelectionImpl unitSelectionImpl;

	/**
	 * Type name of this updatable element, loaded lazily from the resource bundle
	 */
	private String updatableType;

	/**
	 * The bundle is loaded only on the first call to getUpdatableElementType, together with
	 * updatableType.
	 */
	private ResourceBundle rb;

	/**
	 * Log4J logger for Reduction implementation
	 */
	private static final Logger logger = Logger.getLogger(DescStatReductionImpl.class);

	/*
	 * ========================================================================
	 * Constructor(s)
	 * ========================================================================
	 */

	/**
	 * Constructor used by ReductionManager to create a new Descriptive Statistics Reduction.
	 * 
	 * @param reductionManagerImpl
	 *            the ReductionManagerImpl that owns this instance.
	 * @param reductionName
	 *            the name of the Descriptive Statistics Reduction.
	 */
	public DescStatReductionImpl (ReductionManagerImpl reductionManagerImpl, String reductionName) throws ReductionException {
		super(reductionManagerImpl, reductionName);
		// A newly created reduction starts with an empty specification, whereas the restoring
		// constructor takes it from the bean.
		specification = new DescStatReductionSpecification();
	}

	/**
	 * Constructor used to restore a Descriptive Statistics Reduction from its persistence bean.
	 * 
	 * @param reductionManagerImpl
	 *            the ReductionManagerImpl that owns this instance.
	 * @param reductionDirectory
	 *            the full pathname of the reductionDirectory
	 */
	public DescStatReductionImpl (ReductionManagerImpl reductionManagerImpl, String reductionDirectory, String subDirectory,
			DescStatReductionImplPersistenceBean bean) throws ReductionException {
		// Name, description, variables and specification all come from the bean, and the directory
		// comes from the arguments.
		super(reductionManagerImpl, reductionDirectory, subDirectory);
		reductionName = bean.getName();
		setDescription(bean.getDescription());
		setVars(bean.getVars());
		// The bean's specification reference is kept, so the bean and this reduction share one
		// specification object.
		specification = bean.getSpecification();
	}

	/*
	 * ========================================================================
	 * Public / protected methods defined in ReductionImpl
	 * ========================================================================
	 */

	/**
	 * Saves the DescStatReductionImpl to the reductionDirectory, according to rules described in {@link ReductionImpl}
	 * 
	 * @throws ReductionException
	 *             if the Reduction could not be saved.
	 */
	@Override
	public void save () throws ReductionException {
		// Nothing is written when isSaved is true. It is set to true only after every write
		// succeeds, so a failed save leaves it false and the next call writes everything again.
		if (!isSaved) {

			// The bean is filled from the current name, description, variables and specification
			// before any file is written.
			DescStatReductionImplPersistenceBean persistenceDelegate = new DescStatReductionImplPersistenceBean(this);

			try {
				String directory = getReductionDirectory();

				// Save descriptors
				ReductionDescriptorImpl descriptor = (ReductionDescriptorImpl) getDescriptor();
				ReductionDescriptorPersistenceBean descriptorPersistanceBean = new ReductionDescriptorPersistenceBean(descriptor);
				String path = PathUtility.extendPath(directory, "ReductionDescriptor.XML", null, false);
				// The descriptor is stored before the reduction itself, each as its own XML file
				// in the same directory.
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, descriptorPersistanceBean);
				
				// Save reduction
				path = PathUtility.extendPath(directory, "Reduction.XML", null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);

				// Store libraries assignment
				String libNamesAssignments = getAllLibnamesAssignments();
				WsSession ws = getWsSession();
				getWsSession().writeText(reductionDirectory, "libraries_assignment.sas", libNamesAssignments);

				// Store code to clear libraries
				String libnamesClear = getAllLibnamesDEAssignments();
				getWsSession().writeText(reductionDirectory, "libraries_clear.sas", libnamesClear);

				// Store Reduction specific code
				boolean includeLibnameDeclarations = true;
				// Passing true puts the libname assignments ahead of the reduction code, unlike
				// the script that runWithUnitSelection submits.
				String reductionCode = getCode(includeLibnameDeclarations);
				ws.writeText(reductionDirectory, "code.sas", reductionCode);

				// Store update status
				writeUpdateStatus();

				// Marking the reduction saved is the last step, after the update status has also
				// been written.
				setIsSaved(true);

			} catch (TSXSessionException e) {
				// Session, file system and update failures all surface as the same
				// ReductionException, with the cause attached.
				throw new ReductionException("Cannot save Reduction.", e);
			} catch (TSXFileSystemException e) {
				throw new ReductionException("Cannot save Reduction.", e);
			} catch (UpdateException e) {
				throw new ReductionException("Cannot save Reduction.", e);
			}

		}
	}

	@Override
	public String[] getColumns () {
		// These fixed column names are the ones retrieveReductionsfromDS selects when this
		// reduction is passed to it.
		return DescStatReduction.COLUMNS;
	}

	public ReductionDescriptor getDescriptor () throws ReductionException {
		// Each call builds a new descriptor from the reduction's current state, and nothing is
		// cached.
		return new ReductionDescriptorImpl(this);
	}

	public DescStatReductionSpecification getSpecification () {
		return specification;
	}

	public void setSpecification (DescStatReductionSpecification specification) {
		this.specification = specification;
	}

	@Override
	public String getCode (boolean includeLibnameDeclarations) throws ReductionException {
		StringBuilder sb = new StringBuilder();
		// The generator reads its input from this reduction, so the variables and specification
		// must be set before the script is built.
		DescStatReductionCodeGenerator codeGenerator = new DescStatReductionCodeGenerator(this);
		try {

			if (includeLibnameDeclarations) {
				String libnameDeclarations = getAllLibnamesAssignments();
				sb.append(libnameDeclarations);
			}

			// Reduction only
			String[] varNames = getVars();
			// With no variables the generator is skipped, and the result holds only the optional
			// libnames and the status step.
			if (varNames != null && varNames.length > 0) {
				String code = codeGenerator.getCode();
				sb.append(code);
			}
			
			// The status step is always appended, so running the script marks the reduction
			// UP_TO_DATE even when no reduction code was generated.
			sb.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));

		} catch (CodeGeneratorException e) {
			throw new ReductionException("Cannot generate code", e);
		} catch (UpdateException e) {
			throw new ReductionException("Cannot generate code", e);
		}

		return sb.toString();
	}

	/*
	 * ========================================================================
	 * Public / protected methods defined in DescStatReduction
	 * ========================================================================
	 */

	@Override
	public void runWithUnitSelection (UnitSelectionImpl unitSelectionImpl, String compositeTransformationName)
			throws ReductionException {

		// Precondition: at least one reduction variable must be set, otherwise nothing is
		// switched, created or submitted.
		String[] varNames = getVars();
		if (varNames == null || varNames.length == 0)
			throw new ReductionException("Reduction cannot run before reduction variables are specified.");

		// The selection is recorded before the transformation checks, so it stays stored even if a
		// later step throws.
		setUnitSelection(unitSelectionImpl);
		UUID uniqueID = unitSelectionImpl.getSourceUniqueID();

		// ----------------------------------------
		// Switch to the correct CTransformation
		// ----------------------------------------

		try {
			// Switching to null first resets the selection, so a null name runs on the
			// untransformed data.
			unitSelectionImpl.switchToCompositeTransformation(null);
			if (compositeTransformationName != null) {
				String[] cTransformationNames = unitSelectionImpl.getAppliedCompositeTransformationNames();
				boolean transformationAvailable = false;
				for (int i = 0; i < cTransformationNames.length; i++) {
					// Names are compared ignoring case, and the first applied transformation that
					// matches is used.
					if (cTransformationNames[i].equalsIgnoreCase(compositeTransformationName)) {
						unitSelectionImpl.switchToCompositeTransformation(compositeTransformationName);
						transformationAvailable = true;
						break;
					}
				}
				// This ReductionException is not caught by the UnitSelectionException handler
				// below and reaches the caller unchanged.
				if (!transformationAvailable)
					throw new ReductionException("CompositeTransformation with name: " + compositeTransformationName
							+ " is not yet available for UnitSelection.");
				unitSelectionImpl.applyCompositeTransformation(compositeTransformationName);
			}
		} catch (UnitSelectionException e) {
			throw new ReductionException("Cannot use UnitSelection: " + uniqueID.toString() + " with transformation: : "
					+ compositeTransformationName, e);
		}

		// ---------------------------------------------------
		// Setup the subdirectory that will contain the Reductions
		// ---------------------------------------------------

		UUID inputUniqueID = unitSelectionImpl.getSourceUniqueID();
		// The subdirectory is named by the source UUID, with "_" and the transformation name
		// appended when one is given, as in "<uuid>_TRENDS".
		String subDir = inputUniqueID.toString();
		if (compositeTransformationName != null)
			subDir += "_" + compositeTransformationName;
		WsSession ws = getWsSession();

		try {
			String fullDirectory = PathUtility.extendPath(reductionDirectory, subDir, null, true);
			// The per-selection directory is created before the libname that points to it is
			// submitted.
			ws.createPath(fullDirectory);

			// ---------------------------------------------------
			// Run The Reduction
			// ---------------------------------------------------

			String reductionPerUSLibName = getReductionPerUSLibName();
			StringBuilder sb = new StringBuilder();
			// Clearing the libname first lets the next statement rebind it to this run's
			// directory.
			sb.append("libname ").append(reductionPerUSLibName).append(" CLEAR;\n");

			String projectLocation = PathUtility.clipOptionalSlash(getReductionManager().getProject().getProjectLocation());
			// The trailing slash is clipped first so the path keeps its separator. For example,
			// project "/p/proj/" and folder "/p/proj/red/u1" give "&TSS_PROJECTDIR/red/u1". Only a
			// leading project location is replaced.
			String libnameRelative = fullDirectory.replaceFirst("^" + Pattern.quote(projectLocation) + "(?=[/\\\\]|$)", "&TSS_PROJECTDIR");
			sb.append("libname ").append(reductionPerUSLibName).append(" \"").append(libnameRelative).append("\";\n");

			// Generate the Reduction code for the reduction group
			boolean includeLibnameDeclarations = false;
			// Only the per-selection libname is declared in this script, so the general libname
			// assignments are left out of the generated code.
			String code = getCode(includeLibnameDeclarations);
			sb.append(code);

			// Follow it with the Index dataset
			String indexCode = getIndexCode(unitSelectionImpl, getReductionPerUSLibName(), "REDUCTION");
			sb.append(indexCode);

			// And process it all
			logger.info(sb);
			// The whole script is logged, submitted in one call, and the returned log is logged as
			// well.
			String log = submitCode(sb.toString());
			logger.info(log);
		} catch (TSXSessionException e) {
			throw new ReductionException("Cannot execute Reduction: " + reductionName, e);
		}

		logger.debug("Done with Reduction.");
	}

	public void setUnitSelection (UnitSelectionImpl unitSelectionImpl) {
		this.unitSelectionImpl = unitSelectionImpl;
	}

	public UnitSelectionImpl getUnitSelection () {
		return this.unitSelectionImpl;
	}

	/**
	 * Reads the results for the given variable from the dataset dataLibName.dataSetName
	 */

	public ArrayList<ReductionResult> retrieveReductionsfromDS (Reduction reduction, ByVariable[] byVariables, String variableName, String dataLibName,
			String dataSetName) throws ReductionException {

		// Results are returned in the order their by groups first appear in the rows.
		ArrayList<ReductionResult> rr = new ArrayList<ReductionResult>();
		String[] columns = reduction.getColumns();
		Statement statement = null;
		Statement fmtStatement = null;
		ResultSet rs = null;
		ResultSet fmtRS = null;

		try {
			WsSession wsSession = getWSSession();
			StringBuilder sqlCode = new StringBuilder();
			sqlCode.append("select ");
			// add the by variables
			for (int i = 0; i < byVariables.length; i++) {
				sqlCode.append(byVariables[i].getName()).append(",");
			}
			// add the other variables
			for (int i = 0; i < columns.length; i++) {
				// Example: by variable REGION, columns A and B, library L, dataset D and variable
				// "x" give "select REGION,A,B from L.D where _NAME_='x';".
				sqlCode.append(columns[i]);
				if (i < columns.length - 1) {
					sqlCode.append(",");
				}
			}
			sqlCode.append(" from ").append(dataLibName).append(".").append(dataSetName);
			// quotes in the variable name are doubled so the literal stays closed
			sqlCode.append(" where _NAME_='").append(String.valueOf(variableName).replace("'", "''")).append("';\n");

			logger.info("SQL: " + sqlCode.toString());

			Connection sqlConnection = wsSession.getSQLConnection();

			// A scroll-insensitive, read-only statement is used, and rows are read forward only
			// below.
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			rs = statement.executeQuery(sqlCode.toString());

			// if formats are in effect
			if (getReductionManager().getProject().getApplyFormats() && VariableSpecificationImpl.formatsExist(byVariables)) {
				// The same query runs on a second connection obtained with true, and its rows are
				// read in step with rs. Formatted values therefore line up only if both queries
				// return rows in the same order.
				Connection fmtSqlConnection = wsSession.getSQLConnection(true);
				fmtStatement = fmtSqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				fmtRS = fmtStatement.executeQuery(sqlCode.toString());
			}

			ByVariableValueImpl[] currentByVVs = new ByVariableValueImpl[byVariables.length];
			ByGroupImpl previousByGroup = null;
			ByGroupImpl currentByGroup = null;

			// One result per by group, built from the group's first row
			DescStatReductionResultImpl r = null;
			while (rs.next()) {
				if (fmtRS != null)
					fmtRS.next();

				for (int i = 0; i < byVariables.length; i++) {
					ByVariable byVar = byVariables[i];
					// The raw value comes from rs, and the formatted value replaces it only when a
					// formatted result set exists.
					String name = rs.getString(byVar.getName());
					String fmtName = name;
					if (fmtRS != null)
						fmtName = fmtRS.getString(byVar.getName());

					currentByVVs[i] = new ByVariableValueImpl((ByVariableImpl) byVar, name, fmtName);
				}

				// getDouble returns 0 for SQL NULL, so a null string is checked first and NaN is
				// recorded instead of 0.
				double start = rs.getString("START") == null ? Double.NaN : rs.getDouble("START");
				double end = rs.getString("END") == null ? Double.NaN : rs.getDouble("END");
				// Counts are read with getInt directly, so a missing count reads as 0.
				int startObs = rs.getInt("STARTOBS");
				int endObs = rs.getInt("ENDOBS");
				int nObs = rs.getInt("NOBS");
				int n = rs.getInt("N");
				int nMiss = rs.getInt("NMISS");
				double min = rs.getString("MIN") == null ? Double.NaN : rs.getDouble("MIN");
				double max = rs.getString("MAX") == null ? Double.NaN : rs.getDouble("MAX");
				double mean = rs.getString("MEAN") == null ? Double.NaN : rs.getDouble("MEAN");
				double stdDev = rs.getString("STDDEV") == null ? Double.NaN : rs.getDouble("STDDEV");
				double sum = rs.getString("SUM") == null ? Double.NaN : rs.getDouble("SUM");

				currentByGroup = new ByGroupImpl(currentByVVs);
				// When isAlmostEqual reports a match with the previous group, the row is skipped.
				// Only the first row of each run of equal adjacent groups builds a result, so
				// groups in the order A, A, B, A give three results.
				if (!currentByGroup.isAlmostEqual(previousByGroup)) {
					previousByGroup = currentByGroup;
					// A new by group starts: store the previous result
					if (r != null)
						rr.add(r);
					// The new result is held back and added only when the next group starts or the
					// loop ends.
					r = new DescStatReductionResultImpl(this, start, end, startObs, endObs, nObs, n, nMiss, min, max, mean, stdDev, sum);
				}
			}
			// The last pending result is added here, and an empty result set returns an empty
			// list.
			if (r != null)
				rr.add(r);

			// The finally block closes the result set again; under JDBC, closing an already closed
			// ResultSet has no effect.
			rs.close();

		} catch (SQLException e) {
			throw new ReductionException("Cannot retrieve reduction results from selection..", e);
		} catch (HierarchyException e) {
			throw new ReductionException("Cannot retrieve reduction results from selection..", e);
		} finally {
			// Each resource is closed on its own, and close failures are only logged at debug
			// level so they do not replace an exception already thrown.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.debug(e.getMessage());
				}
			}
			if (fmtRS != null) {
				try {
					fmtRS.close();
				} catch (Exception e) {
					logger.debug(e.getMessage());
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					logger.debug(e.getMessage());
				}
			}
			if (fmtStatement != null) {
				try {
					fmtStatement.close();
				} catch (Exception e) {
					logger.debug(e.getMessage());
				}
			}
		}

		return rr;
	}

	private WsSessionImpl getWSSession () throws ReductionException {
		// The project's session is cast to TSXSessionImpl, and a failure to get its workspace
		// session is rethrown as a ReductionException.
		TSXSessionImpl tsxSession = (TSXSessionImpl) getReductionManager().getProject().getTSXSession();
		WsSessionImpl wsSession;
		try {
			wsSession = tsxSession.getWsSession();
		} catch (TSXSessionException e) {
			throw new ReductionException("Cannot obtain workspace session", e);
		} // try-catch

		return wsSession;
	}

	/**
	 * Returns the updated type for this Reduction.
	 * 
	 * @throws UpdateException
	 *             if the type cannot be found.
	 */
	public String getUpdatableElementType () throws UpdateException {
		// The type text is read from the bundle once and then served from the field. A missing
		// bundle or key throws MissingResourceException rather than UpdateException.
		if (updatableType == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat.resources");
			updatableType = rb.getString("DescStatReduction.type.txt");
		}
		return (updatableType);
	}

	@Override
	public String toString () {
		StringBuilder sb = new StringBuilder();
		try {
			// The prefix is appended before getName runs, so if getName throws, the result is just
			// "DescStatReductionImpl: ".
			sb.append("DescStatReductionImpl: ").append(getName());
		} catch (ReductionException e) {
			logger.warn("SQL Statement failed to close", e);
		}
		return sb.toString();
	}

}
