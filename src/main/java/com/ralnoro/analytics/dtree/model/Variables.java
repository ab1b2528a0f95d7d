/*
 * Keeps a data set's variables sorted by role into four Swing list models: unassigned, input,
 * target and frequency. loadVariables fills the unassigned model from metadata read over a
 * workspace database connection. The add and remove methods then move a variable between models
 * and set its numeric role to match. The single target and frequency variables are also held in
 * fields, which removeTarget and removeFrequency() rely on. variableList is a flat copy that
 * refreshVariables rebuilds from the models, and findVariable searches it as last built.
 */
package com.ralnoro.analytics.dtree.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.eminer.metalib.DataSet;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.apps.session.PlatformException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.DefaultListModel;

/**
 * This class contains the variables along with the handling of them.
 *
 */
public class Variables implements Serializable {
	/**
	 * One-based column positions read from the work.meta result set in loadVariables.
	 */
	public static final int VARNAME = 5;
	public static final int VARTYPE = 6;
	public static final int VARLABEL = 9;
	public static final int VARFORMAT = 10;

	/**
	 * Filled by loadVariables and rebuilt from the models by refreshVariables, so it does not
	 * reflect later role changes until one of those runs again.
	 */
	protected ArrayList<Variable> variableList;
	protected DefaultListModel unassignedVariableModel;
	/**
	 * Set only by addTarget and cleared only by removeTarget; addTargets leaves it unchanged.
	 */
	protected Variable targetVariable;
	protected Variable initialTargetVariable;
	protected Variable frequencyVariable;	

	protected DefaultListModel inputVariableModel;
	protected DefaultListModel targetVariableModel;
	protected DefaultListModel frequencyVariableModel;

	public Variables() {
		initData();
	}

	/**
	 * Resets every model, field and the list to empty; loadVariables calls it first so a reload
	 * never keeps variables from an earlier data set.
	 */
	protected void initData() {
		unassignedVariableModel = new DefaultListModel();
		inputVariableModel = new DefaultListModel();
		targetVariableModel = new DefaultListModel();
		frequencyVariableModel = new DefaultListModel();
		targetVariable = null;
		frequencyVariable = null;
		initialTargetVariable = null;		
		variableList = new ArrayList<Variable>();
	}

	public DefaultListModel getUnassignedVariableModel() {
		return unassignedVariableModel;
	}

	public DefaultListModel getTargetVariableModel() {
		return targetVariableModel;
	}

	public DefaultListModel getFrequencyVariableModel() {
		return frequencyVariableModel;
	}

	public DefaultListModel getInputVariableModel() {
		return inputVariableModel;
	}

	/**
	 * copyInto fills a new array, so later model edits don't change the returned array, though the
	 * Variable objects in it are shared.
	 */
	public Variable[] getTargetVariables() {
		Variable[] targetVars = new Variable[targetVariableModel.size()];
		targetVariableModel.copyInto(targetVars);
		return targetVars;
	}


	public Variable[] getInputVariables() {
		Variable[] inVars = new Variable[inputVariableModel.size()];
		inputVariableModel.copyInto(inVars);
		return inVars;
	}

	public Variable[] getUnassignedVariables() {
		Variable[] unassignedVars = new Variable[unassignedVariableModel.size()];
		unassignedVariableModel.copyInto(unassignedVars);
		return unassignedVars;
	}

	public Variable getInitiallySelectedTarget() {
		return initialTargetVariable;
	}

	public void setInitiallySelectedTarget(Variable v) {
		initialTargetVariable = v;
	}

	/**
	 * Reads the first element of the frequency model and also writes it into frequencyVariable, so
	 * each call resyncs the field with the model; an empty model clears the field.
	 */
	public Variable getFrequencyVariable() {	
		if(frequencyVariableModel.size()>0) {
			frequencyVariable = (Variable) frequencyVariableModel.get(0); // support one freq. variable for now.
			return frequencyVariable;
		} else {
			frequencyVariable = null;
			return null;
		}
		
	}

	/**
	 * Role 0 is the value every remove method restores.
	 */
	public void addUnassigned(Variable v) {
		v.setRole(0);
		unassignedVariableModel.addElement(v);
	}

	public void addUnassigneds(Variable[] vars) {
		for (int i=0; i<vars.length; i++) {
			Variable v = vars[i];
			v.setRole(0);
			unassignedVariableModel.addElement(v);
		}
	}

	/**
	 * Unlike addTarget, this neither removes the variables from the unassigned model nor sets
	 * targetVariable.
	 */
	public void addTargets(Variable[] vars) {
		for (int i=0; i<vars.length; i++) {
			Variable v = vars[i];
			v.setRole(5);
			targetVariableModel.addElement(v);			
		}
	}

	// One target variable now
	public void addTarget(Variable v) {
		// Replaces targetVariable without returning a previous target to the unassigned model, and
		// leaves v in the input model if it was there.
		targetVariable = v;
		v.setRole(5);
		unassignedVariableModel.removeElement(v);
		targetVariableModel.addElement(v);
	}

	/**
	 * Moves only the variable held in targetVariable; targets added by addTargets stay in the
	 * target model.
	 */
	public void removeTarget() {
		if(targetVariable!= null ) {
			targetVariable.setRole(0);
			unassignedVariableModel.addElement(targetVariable);
			targetVariableModel.removeElement(targetVariable);
		}
		targetVariable = null;
	}

	public void addInputs(Object[] vars) {
		for (int i=0; i< vars.length; i++){
			Variable v = (Variable) vars[i];
			addInput(v);
		}
	}

	/**
	 * Removes v from the unassigned and target models (a no-op where it is absent) but not from
	 * the frequency model.
	 */
	public void addInput(Variable v) {
		v.setRole(4);
		unassignedVariableModel.removeElement(v);
		targetVariableModel.removeElement(v);
		inputVariableModel.addElement(v);	
	}

	public void removeInputs(Object[] vars) {
		for (int i=0; i< vars.length; i++){
			Variable v = (Variable) vars[i];
			removeInput(v);
		}
	}

	/**
	 * Adds v to the unassigned model even if it was not in the input model.
	 */
	public void removeInput(Variable v) {
		inputVariableModel.removeElement(v);
		v.setRole(0);
		unassignedVariableModel.addElement(v);
	}

	// One frequency variable now
	public void addFrequency(Variable v) {
		// Appends rather than replaces: if the model already holds a variable,
		// getFrequencyVariable returns that earlier element even though frequencyVariable now
		// points at v.
		frequencyVariable = v;
		frequencyVariableModel.addElement(v);
		v.setRole(3);
		unassignedVariableModel.removeElement(v);
		targetVariableModel.removeElement(v);
	}

	/**
	 * Unlike removeFrequency(), leaves frequencyVariable pointing at v.
	 */
	public void removeFrequency(Variable v) {
		frequencyVariableModel.removeElement(v);
		v.setRole(0);
		unassignedVariableModel.addElement(v);
	}

	// One frequency variable now
	public void removeFrequency() {
		if ( frequencyVariable != null) {
			frequencyVariable.setRole(0);
			frequencyVariableModel.removeElement(frequencyVariable);
			unassignedVariableModel.addElement(frequencyVariable);			
		}
		frequencyVariable = null;
	}

	/**
	 * Refresh and return the list of all variables.
	 */
	public ArrayList<Variable> getVariableList() {
		refreshVariables();
		return variableList;		
	}

	/**
	 * Searches variableList as last built, without refreshing it; both names are trimmed and case
	 * is ignored, so " Age" finds "AGE". name must be non-null. Returns the first match, or null
	 * if none matches.
	 */
	public Variable findVariable(String name) {
		Iterator<Variable> i = variableList.iterator();
		while (i.hasNext()) {
			Variable var = i.next();
			if (var.getName()!=null && var.getName().trim().equalsIgnoreCase(name.trim())) {
				return var;
			}
		}
		return null;
	}

	/**
	 * Refresh variable list with the current variables that are in the lists with current roles.
	 */
	public void refreshVariables() {
		// Order is the frequency field, then inputs, unassigned and targets; a new list replaces
		// the old one, so lists returned by earlier getVariableList calls are not updated.
		variableList = new ArrayList<Variable>();		
		// frequency variable first
		if(frequencyVariable != null) {
			variableList.add(frequencyVariable);
		}
		Variable v;
		Enumeration e = inputVariableModel.elements();
		while (e.hasMoreElements()) {
			v = (Variable) e.nextElement();
			variableList.add(v);
		}
		e = unassignedVariableModel.elements();
		while (e.hasMoreElements()) {
			v = (Variable) e.nextElement();
			variableList.add(v);
		}
		e = targetVariableModel.elements();
		while (e.hasMoreElements()) {
			v = (Variable) e.nextElement();
			variableList.add(v);
		}
	}

	/**
	 * -1 means no target is set.
	 */
	public int getTargetMeasurementType() {
		if (targetVariable !=null) {
			return targetVariable.getMeasurement();	
		} else {
			return -1;
		}
	}

	public int getTargetMeasurementType(Variable selectedTarget) {
		if (selectedTarget !=null) {
			return selectedTarget.getMeasurement();	
		} else {
			return -1;
		}
	}


	/**
	 * Load the variables of the data set as unassigned variables.
	 */
	public void loadVariables( DataSet ds ) {
		initData();
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;

		try {
			WorkspaceSession ws = DecisionTreeMDIApp.getDT().getWorkspaceSession();
			c = ws.createDBConnection();
			// The submitted step writes the data set's metadata to work.meta, which the query
			// below reads over connection c.
			ws.submit("proc contents noprint data="+ds.getFullName()+" out=work.meta;run;");
		} catch (PlatformException e) {			
			String msg = ERR.GENERAL;				
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
			// A connection opened before submit failed is closed and set to null, so the check
			// below returns early.
			if (c != null) {
				try {
					c.close();
				} catch (SQLException ignored) {
				}
				c = null;
			}
		}

		// Without a connection or fresh metadata there is nothing to query, and the models stay empty from initData.
		if (c == null) {
			return;
		}

		try {
			s = c.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			// Sorting by VARNUM sets the order in which variables enter the unassigned model.
			rs =  s.executeQuery("select * from work.meta order by VARNUM");
			while (rs.next()) {
				Variable var = new Variable(rs.getString(VARNAME).trim());
				// Measurement follows the type: type 1 gives measurement 1, type 2 gives 2, and
				// any other type keeps the Variable's default.
				var.setType(rs.getInt(VARTYPE));
				var.setRole( 0 );

				// guess at measurement type
				switch (var.getType()) {
				case 1:
					var.setMeasurement(1);
					break;
				case 2:
					var.setMeasurement(2);
				}

				var.setMissingValuePolicy(0);
				var.setSortOrder(-1);
				var.setLabel(rs.getString(VARLABEL).trim());
				var.setFormat(rs.getString(VARFORMAT).trim());
				// Each variable goes both into the unassigned model (with role 0) and into
				// variableList, so findVariable works straight after loading.
				addUnassigned(var);
				variableList.add(var);		
			}
			rs.close();
		} catch (SQLException e) {			
			String msg = ERR.GENERAL;				
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		} finally {
			try {
				if (rs != null) rs.close();
			} catch (SQLException ignored) {
			}
			try {
				if (s != null) s.close();
			} catch (SQLException ignored) {
			}
			try {
				// c is non-null here because of the early return, and it is closed whether or not
				// the query failed.
				c.close();
			} catch (SQLException ignored) {
			}
		}
	}
}
