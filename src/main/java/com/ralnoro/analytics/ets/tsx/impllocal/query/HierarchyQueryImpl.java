/*
 * Holds a hierarchical query as two ordered lists of hierarchy units, the selected units and the
 * selected branches, and turns them into SAS batch code. Edits to either list invalidate the
 * query. `run` submits the generated code once, persists the query and invalidates the queries
 * that follow it in the composite. The code builds a data step whose where clause ORs together the
 * by-group condition of every unit and branch, then appends code that combines this result with
 * the previous result. The persistence bean round-trips the lists as by-variable name/value pairs,
 * and update events map to update statuses.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByVariableValueImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.HierarchyQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

public class HierarchyQueryImpl extends IndividualQueryImpl implements HierarchyQuery {
	/**
	 * Selected units in insertion order; units and branches are emitted the same way in the where
	 * clause, with the units first.
	 */
	private ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
	private ArrayList<UnitImpl> branches = new ArrayList<UnitImpl>();

	/**
	 * Cached display type, loaded from the resource bundle on first request.
	 */
	private String updatableType;
	private ResourceBundle rb;

	private static final Logger logger = Logger.getLogger(HierarchyQueryImpl.class);

	public HierarchyQueryImpl(String name, int qID, CompositeQueryImpl cQuery) throws QueryException {
		super(name, qID, cQuery);
		this.type = IndividualQuery.IndividualQueryType.HIERARCHICAL;
	}

	/**
	 * Restores a saved query; `initialize` must run first, so that name, qID and composite are set
	 * before libnames are assigned and before `getUnits` resolves variables through `cQuery` and
	 * `hierarchyLevel`.
	 */
	public HierarchyQueryImpl(CompositeQueryImpl cQuery, HierarchyQueryImplPersistenceBean bean, String dir) throws QueryException {
		initialize(bean.getName(), bean.getQID(), cQuery);

		this.type = IndividualQuery.IndividualQueryType.HIERARCHICAL;
		this.description = bean.getDescription();
		this.directory = dir;
		this.combiningOp = bean.getCombiningOperation();
		this.run = bean.getRun();
		// `UUID.fromString` throws `IllegalArgumentException` if the stored ID is malformed.
		this.uniqueID = UUID.fromString(bean.getUniqueID());
		initializeLibnames(qID);
		assignLibname();
		
		try{
			readUpdateStatusFromPersistance();
		}catch(UpdateException e){
			throw new QueryException("Cannot read update status.", e);
		}

		units = getUnits(bean.getUnitByVarDesc());
		branches = getUnits(bean.getBranchByVarDesc());
	}

	/**
	 * Each row of `byVarDescs` describes one unit as by-variable name/value pairs; each name is
	 * looked up as a data variable in the project's variable specification, the values form a
	 * `ByGroup`, and the hierarchy returns the matching unit. For example, rows
	 * [[region=East],[region=East, store=12]] yield two units in that order. The first lookup
	 * failure aborts the whole restore.
	 */
	private ArrayList<UnitImpl> getUnits(ByVariablePersistenceBean[][] byVarDescs) throws QueryException {
		ArrayList<UnitImpl> unitList = new ArrayList<UnitImpl>();
		for (int i = 0; i < byVarDescs.length; i++) {
			ByVariablePersistenceBean[] byVarDescArray = byVarDescs[i];
			ByVariableValueImpl[] byVarVals = new ByVariableValueImpl[byVarDescArray.length];
			for (int j = 0; j < byVarDescArray.length; j++) {
				ByVariablePersistenceBean byVarDesc = byVarDescArray[j];
				try {
					ByVariableImpl byVar = (ByVariableImpl) cQuery.getQueryManager().getProject().getVariableSpecification().getDataVariableBySystemName(byVarDesc.getName());
					byVarVals[j] = new ByVariableValueImpl(byVar, byVarDesc.getValue());
				} catch (TSXProjectException e) {
					throw new QueryException("Failed to get the by-var information while reading from the filesystem", e);
				}
			}
			ByGroup byGroup;
			try {
				byGroup = new ByGroupImpl(byVarVals);
				Hierarchy h = this.hierarchyLevel.getHierarchy();
				Unit unit = h.getUnit(byGroup);
				unitList.add((UnitImpl) unit);
			} catch (HierarchyException e) {
				throw new QueryException("Failed to get the hierarchy information while reading from the filesystem", e);
			}
		}
		return unitList;
	}

	/**
	 * Duplicates are not checked, so adding the same branch twice repeats its where condition.
	 */
	public void addFromBranch(Unit branchNode) throws QueryException {
		this.branches.add((UnitImpl) branchNode);
		this.invalidate();
	}

	public void addUnit(Unit unit) throws QueryException {
		this.units.add((UnitImpl) unit);
		this.invalidate();
	}

	/**
	 * `contains` and `remove` use `equals`, and only the first matching occurrence is removed; a
	 * missing node raises an exception, and the query is not invalidated.
	 */
	public void removeFromBranch(Unit branchNode) throws QueryException {
		if (this.branches.contains(branchNode)) {
			this.branches.remove(branchNode);
			this.invalidate();
		} else {
			throw new QueryException("Branch node is not part of query. Unit: " + branchNode.toString());
		}

	}

	public void removeUnit(Unit unit) throws QueryException {
		if (this.units.contains(unit)) {
			this.units.remove(unit);
			this.invalidate();
		} else {
			throw new QueryException("Unit is not part of query. Unit: " + unit.toString());
		}
	}

	/**
	 * `saved` is set only after the bean, the code and the update status have all been written, so
	 * a failure at any step leaves the query unsaved and a later `save` retries everything.
	 */
	public void save() throws QueryException {
		// If we already saved it, no need to do it again
		if (!saved) {
			HierarchyQueryImplPersistenceBean bean = new HierarchyQueryImplPersistenceBean(this);
			try {
				// The bean is stored as IQ.XML inside this query's directory.
				String path = PathUtility.extendPath(directory, "IQ.XML", null, false);
				this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				saveCode();
				writeUpdateStatus();
				saved = true;
			} catch (TSXSessionException e) {
				throw new QueryException("Cannot save hierarchical query.", e);
			} catch (UpdateException e) {
				throw new QueryException("Cannot save hierarchical query.", e);
			}
		}
	}

	/**
	 * Returns true only when code was actually submitted in this call; a query that has already
	 * run returns false and is not resubmitted. The empty check runs first, so an empty query
	 * fails even if it has already run.
	 */
	@Override
	public boolean run() throws QueryException {
		boolean runStatus = false;
		if (this.units.size() < 1 && this.branches.size() < 1) {
			throw new QueryException("Invalid query, no units or branches selected");
		}

		if (!this.run) {
			try {
				String query = this.getCode(true);
				String log = this.submitCode(query);
				logger.info(log);
				// `run` is set before `save`, so the saved bean records the query as run.
				this.run = true;

				this.save();

				// Later queries in the composite read this result, so they are invalidated only
				// after a successful submit.
				cQuery.invalidateNextIndividuals(this);
				runStatus = true;
			} catch (TSXSessionException e) {
				throw new QueryException("Cannot save list of units.", e);
			}
		}
		return runStatus;
	}

	/**
	 * Chooses the input dataset. With no previous query, a chained composite supplies its own
	 * source; with AND or NAND, the previous query's result is read; with OR in a chained
	 * composite that has unsegmented data, that data is read. Every other case keeps the default
	 * source dataset.
	 */
	private String getSelectUnitsQuery() throws QueryException, HierarchyException {
		String inputQualifiedDataset = this.getSourceLibnameDataset();
		String sourceLib = null;
		String sourceDataset = null;

		IndividualQueryImpl prev = (IndividualQueryImpl) cQuery.getPrevious(this);
		StringBuilder code = new StringBuilder();

		if (prev == null) {
			if(this.cQuery instanceof ChainedCompositeQuery) {
				sourceLib = this.cQuery.getSourceLibname();
				sourceDataset = this.cQuery.getSourceDataset();
			}
		} else {
			if (this.getCombiningOperation() == IndividualQuery.CombiningOperation.AND ||
					this.getCombiningOperation() == IndividualQuery.CombiningOperation.NAND) {
				// select from the result of the previous query
				sourceLib = prev.getLibname();
				sourceDataset = "result";
			}
			else {
				// For OR, select from the unsegmented data if there is any.
				// No need to combine with the previous.
				if(this.cQuery instanceof ChainedCompositeQuery) {
					ChainedCompositeQuery chainedQuery = (ChainedCompositeQuery) this.cQuery;
					if(this.getCombiningOperation() == IndividualQuery.CombiningOperation.OR) {
						String unsegLibname = chainedQuery.getUnsegmentedLibname();
						if(unsegLibname!=null) {
							sourceLib = unsegLibname;
							sourceDataset = chainedQuery.getUnsegmentedDatasetName();
						}
					}
				}
			}

		}

		if(sourceLib!=null) {
			// For example, a previous query with libname Q1 under AND makes the input "Q1.result".
			inputQualifiedDataset = sourceLib + '.' + sourceDataset;
		}
		
		ByVariable[] byVariables = hierarchyLevel.getByVariables();
		// Names are joined with trailing spaces, for example "region store ", the form the keep=
		// option and the by statement both use.
		StringBuilder byVarsSB = new StringBuilder();
		if (byVariables != null) {
			for (int i = 0; i < byVariables.length; i++) {
				ByVariable byVariable = byVariables[i];
				byVarsSB.append(byVariable.getName()).append(" ");
			}
		}
		String byVarNames = byVarsSB.toString();

		String results = libname + '.' + "result";

		// Output is always `<libname>.result`, keeping only the by-variables, so the result holds
		// the matching by-group keys.
		code.append("data ").append(results).append(" (keep=").append(byVarNames).append(");\n");
		code.append("set ").append(inputQualifiedDataset).append(";\n");

		code.append(" where (\n");
		// The flag is shared by both loops, so the first branch condition is preceded by " or "
		// whenever any unit came before it.
		boolean firstUnit = true;
		for (Iterator iterator = this.units.iterator(); iterator.hasNext();) {
			UnitImpl unit = (UnitImpl) iterator.next();
			try {
				ByGroup byGroup = unit.getByGroup();
				if (byGroup != null) {
					ByGroupImpl byGroupImpl = (ByGroupImpl)byGroup;
					String whereForByGroup = byGroupImpl.getWherePartOfStatement(false);
					if (firstUnit == false)
						code.append(" or \n");
					code.append(whereForByGroup);
				}
			} catch (HierarchyException e) {
				throw new QueryException(e);
			}
			firstUnit = false;
		}

		for (Iterator iterator = this.branches.iterator(); iterator.hasNext();) {
			UnitImpl unit = (UnitImpl) iterator.next();
			try {
				ByGroup byGroup = unit.getByGroup();
				if (byGroup != null) {
					ByGroupImpl byGroupImpl = (ByGroupImpl)byGroup;
					String whereForByGroup = byGroupImpl.getWherePartOfStatement(false);
					if (firstUnit == false)
						code.append(" or \n");
					code.append(whereForByGroup);
				}
			} catch (HierarchyException e) {
				throw new QueryException(e);
			}
			firstUnit = false;
		}
		code.append(");\n");
		
		// A by statement in a data step requires the input to be sorted or grouped by these
		// variables.
		code.append("by ");
		if (byVariables != null) {
			for (int i = 0; i < byVariables.length; i++) {
				ByVariable byVariable = byVariables[i];
				code.append(byVariable.getName()).append(" ");
			}
		}
		code.append(";\n");
		// The duplicate-removal code is placed inside the same data step, before `run;`, using the
		// same by-variable list.
		code.append(getRemoveDuplicatesCode(byVarNames));
		
		code.append("run;\n");
		// Combining is given the default source dataset, not the possibly replaced input, together
		// with this step's results and the combining operation.
		code.append(getCombiningCode(this.getSourceLibnameDataset(), results, byVariables, this.getCombiningOperation()));
		return code.toString();
	}

	/**
	 * @return the units
	 */
	public ArrayList<UnitImpl> getUnits() {
		// Returns the live list, which the persistence bean reads; changes made through it do not
		// call `invalidate`.
		return units;
	}

	/**
	 * @return the branches
	 */
	public ArrayList<UnitImpl> getBranches() {
		return branches;
	}

	/**
	 * Wraps the code in start and end comments; `run` passes true, so the submitted batch declares
	 * its own libnames. The appended status code marks the query UP_TO_DATE when the batch runs.
	 */
	public String getCode(boolean includeLibnameDeclarations) throws QueryException {

		StringBuilder code = new StringBuilder();
		code.append(SasComment.getMinor("BATCH CODE FOR HIERARCHICAL QUERY: " + this.getName() + " - START"));
		try {
			if (includeLibnameDeclarations) {
				code.append(SasComment.getMinor("LIBNAMES FOR QUERY."));
				code.append(this.getAssignLibCode()).append("\n");
			}

			code.append(getSelectUnitsQuery());
			code.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (HierarchyException e) {
			throw new QueryException("Cannot not get query code.", e);
		} catch (UpdateException e){
			throw new QueryException("Cannot not get query code.", e);
		}
		
		code.append(SasComment.getMinor("BATCH CODE FOR HIERARCHICAL QUERY: " + this.getName() + " - END"));

		return code.toString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Hierarchy Query... \n");
		sb.append("Name: " + this.name + "\n");
		sb.append("qID: " + this.qID + "\n");
		sb.append("Combining Op: " + this.combiningOp + "\n");
		sb.append("Parameters: " + "\n");
		sb.append("\t").append("Units:    ").append(Arrays.toString(this.units.toArray(new UnitImpl[] {}))).append("\n");
		sb.append("\t").append("Branches: ").append(Arrays.toString(this.branches.toArray(new UnitImpl[] {}))).append("\n");
		return sb.toString();
	}

	
	/**
	 * Get a pointer to the parent updatable element.
	 * 
	 * @return The parent element.
	 *         
	 * @throws UpdateException
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		return getComposite();
	}
	
	/**
	 * Get a pointer to the children updatable elements.
	 * 
	 * @return An empty array, since this element has no children.
	 *         
	 * @throws UpdateException
	 */
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[]{};
	}
	
	/**
	 * INVALID is sticky. Otherwise the result is null for irrelevant events: other sources, MOVE
	 * actions, or a different hierarchy. For a variable-specification change or a change to this
	 * query's hierarchy, a structure-intact update gives UPDATE_NEEDED, and a structure change or
	 * a delete gives INVALID.
	 */
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// Once invalid, the status cannot be changed by anything else.
		if (this.updateStatus == UpdateStatus.INVALID) {
			return this.updateStatus;
		}

		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();

		// A change to the variable specification makes the query need an update
		// or become invalid, depending on the action.
		if (o instanceof VariableSpecification) {
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} 
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			}
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			} // for now we do nothing for MOVE
		}

		// If the event is about the hierarchy this query uses,
		// the query needs an update or becomes invalid.
		if (o instanceof Hierarchy) {
			Hierarchy h = (Hierarchy) o;
			try {
				String hName = h.getName();
				String hierarchyNameFromQyery = this.getHierarchyLevel().getHierarchy().getName();
				// Hierarchy names are compared case-insensitively.
				if(hName.equalsIgnoreCase(hierarchyNameFromQyery)) {
					if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
						updateStatus = UpdateStatus.UPDATE_NEEDED;
					}
					else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
						updateStatus = UpdateStatus.INVALID;
					}
					else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
						updateStatus = UpdateStatus.INVALID;
					}				
				}
			} catch (HierarchyException e) {
				throw new UpdateException(e);
			} catch (QueryException e) {
				throw new UpdateException(e);
			}

		}

		return updateStatus;
	}

	/**
	 * `ResourceBundle` throws `MissingResourceException` if the bundle or key is absent; the value
	 * is cached only once the lookup succeeds.
	 */
	public String getUpdatableElementType() throws UpdateException {
		if (updatableType==null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
			updatableType = rb.getString("HierarchyQuery.type.txt");
		}

		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		return this.getName();
	}
}
