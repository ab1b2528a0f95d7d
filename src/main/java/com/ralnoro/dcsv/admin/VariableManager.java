/*
 * Exposes global variable definitions from the repository as Variable resources and lets callers
 * read or replace a variable's list of value expressions. Reads load the definition directly from
 * the repository on each call. Writes run in this order: check permissions, reload the definition,
 * validate every expression against the variable's declared type and array flag, then store the
 * new list and record an audit entry. The audit logger is read from AdminAPIRequestInfo at
 * construction, so it must be set there first, as the admin service's getVariableManager does.
 */
package com.ralnoro.dcsv.admin;

import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreOptimisticLockDateChangeException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositorySelectionCriteria;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.dcsv.rest.RepositoryArtifactManager;
import com.ralnoro.dcsv.rest.dto.SimpleCollection;
import com.ralnoro.dcsv.rest.dto.Variable;
import com.ralnoro.dcsv.rest.exceptions.InternalServerException;
import com.ralnoro.dcsv.rest.exceptions.InvalidVariableValueException;
import com.ralnoro.dcsv.rest.exceptions.RB;
import com.ralnoro.dcsv.rest.exceptions.RESTException;
import com.ralnoro.dcsv.rest.exceptions.UnableToUpdateVariableValueException;
import com.ralnoro.dcsv.rest.exceptions.VariableNotFoundException;
import com.ralnoro.dcsv.rest.util.AdminAPIRequestInfo;
import com.ralnoro.dcsv.rest.util.LinkFactory;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Manages variables and allows access to them through the application.
 */
public class VariableManager extends RepositoryArtifactManager<Variable, GlobalVariableDefinition> {
	private static final Logger _logger = Logger.getLogger(VariableManager.class);

	/**
	 * Captured once per instance, so it reflects the request state at construction time.
	 */
	private final AuditLogger _auditLogger;
	
	public VariableManager(String collectionName, String collectionMapping, String summaryMediaType, String selfMediaType) {
		super(collectionName, collectionMapping, summaryMediaType, selfMediaType);
		_auditLogger = AdminAPIRequestInfo.getAuditLogger();
	 }
	
	@Override
	protected Variable fromJAXB(GlobalVariableDefinition r) {
		return Variable.fromJAXB(r);
	}

	@Override
	protected GlobalVariableDefinition loadOne(RDMRepositoryInterface repository, String name) throws Exception {
		return repository.getVariable(name);
	}

	@Override	
	protected void loadAll(RDMRepositoryInterface repository, RDMRepositoryItemCollectionInterface collector, String name) throws Exception {
		// Filters only by name and the VARIABLE type; there is no activity or related-object
		// filter.
		RDMRepositorySelectionCriteria criteria = new RDMRepositorySelectionCriteria(
				new String[] { name }, new RDMSmartType[] { RDMSmartType.VARIABLE }, null, 
				RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_ONLY, 
				null, null, null, null, null);
		repository.get(collector, criteria);
	}
	
	@Override
	protected void addLinks(Variable t, Links links, Link selfLink) {
		links.add(LinkFactory.createChildLink(selfLink, "value", RequestMethod.GET, "application/vnd.sas.collection"));
		links.add(LinkFactory.createChildLink(selfLink, "value", RequestMethod.PUT, "application/vnd.sas.collection"));
	}
	
	/**
	 * Returns the stored expression strings wrapped in a collection named "value". An unknown id
	 * gives VariableNotFoundException, and any non-REST failure becomes InternalServerException.
	 */
	public SimpleCollection<String> getValue(String id) throws RESTException {
		try {
			GlobalVariableDefinition variable = loadOne(getRepository(), id);
			if (variable == null) {
				throw new VariableNotFoundException(id);
			}
			
			if (_logger.isTraceEnabled()) {
				_logger.trace("Retrieving value " + variable.getValues() + " for variable " + id);
			}
			
			return new SimpleCollection<String>(variable.getValues(), "value");
		} catch (RESTException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalServerException(e);
		}
	}

	/**
	 * type must be non-null because equals is called on it. Types outside the five listed map to
	 * ANY.
	 */
	private ParseTreeType getParseTreeType(DataTypes type) {

		if (type.equals(DataTypes.STRING)) {
			return ParseTreeType.STRING;
		}
		if (type.equals(DataTypes.INT)) {
			return ParseTreeType.INT;
	    }
		if (type.equals(DataTypes.FLOAT)) {
			return ParseTreeType.FLOAT;
		}
		if (type.equals(DataTypes.BOOLEAN)) {
			return ParseTreeType.BOOL;
		}
		if (type.equals(DataTypes.DATETIME)) {
			return ParseTreeType.DATE;
		}
		return ParseTreeType.ANY;
	}

	/**
	 * A null value passes unchecked, and putValue then stores an empty list. An empty list also
	 * passes because there is nothing to compile.
	 */
	private void validateValue(SimpleCollection<String> value, DataTypes type, String id, boolean isArray) throws RESTException {
		if (value == null) {
			return;
		}
		List<String> expressions = value.getItems();

		// Rejects more than one item for a non-array variable before any parsing. For example,
		// ["1","2"] on a scalar INT fails here, while ["1"] goes on to compilation.
		if (!isArray && expressions.size() > 1) {
			String errorMessage = RB.getStringResource("arrayValueForNonArrayvariable.txt");
			throw new InvalidVariableValueException(id, expressions.toString(), errorMessage);
		}
		
		ParseTreeType pType = getParseTreeType(type);
		
		for (String expression: expressions) {
			try {
				// A global variable's value: one expression that sees no variables and writes nothing.
				ParseTree.compileExpression(expression, new ParseTreeCompileContext(VariableListLoader.createVariableList(), new FunctionTable(),
						ParseTreeCompileContext.WriteOperations.INVALID, ParseTreeCompileContext.MultiStatement.INVALID), pType);
			} catch (SemanticException e) {
				// The first bad expression stops validation, and that expression is named in the
				// error.
				throw new InvalidVariableValueException(id, expression, e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Permissions are checked before anything is loaded. Validation happens before the value list
	 * is changed, so a rejected value leaves the loaded definition unmodified.
	 */
	public void putValue(String id, SimpleCollection<String> value) throws RESTException {
		if (_logger.isTraceEnabled()) {
			_logger.trace("Updating variable [" + id + "] with value " + value);
		}

		try {
			AdminAPIRequestInfo.checkSetVariableValuePermissions();

			GlobalVariableDefinition globalVariable = loadOne(getRepository(), id);
			if (globalVariable == null) {
				throw new VariableNotFoundException(id);
			}
			
			validateValue(value, globalVariable.getType(), id, globalVariable.isArray());
			
			try {
				// Replaces the list rather than appending to it. A null value leaves the variable
				// with no values.
				globalVariable.getValues().clear();
				if (value != null) {
					globalVariable.getValues().addAll(value.getItems());
				}
				getRepository().put(globalVariable);
				// Auditing happens only after put succeeds, so failed writes are never audited.
				_auditLogger.auditGlobalVariableChangeValue(globalVariable);
			} catch (ObjectStoreOptimisticLockDateChangeException e) {
				// The stored variable changed after it was loaded, so this write is refused
				// instead of overwriting that change.
				throw new UnableToUpdateVariableValueException(id);
			}
		} catch (RESTException e) {
			throw e;
		} catch (Exception e) {
			throw new InternalServerException(e);
		}
	}
}
