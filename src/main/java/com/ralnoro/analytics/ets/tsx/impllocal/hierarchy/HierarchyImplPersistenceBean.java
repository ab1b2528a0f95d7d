/*
 * Copies the state of a HierarchyImpl into plain strings, string arrays, lists and a map so it can
 * be persisted. The one-argument constructor stores the hierarchy and immediately calls
 * populateBean, which reads every value once; later changes to the hierarchy are not reflected in
 * the bean. The no-argument constructor leaves every field empty so the same values can be
 * restored one by one through the setters, and in that case hierarchyImpl stays null and nothing
 * is read from it.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * 
 * Class that serves to construct and retrieve information 
 * regarding a Hierarchy so that it can be persisted
 *
 */
public class HierarchyImplPersistenceBean {

	public static final String FILE_NAME = "HIERARCHY.XML";

	/**
	 * Source of every value; it is set only by the one-argument constructor and read only by
	 * populateBean.
	 */
	private HierarchyImpl hierarchyImpl;

	private String name;

	private String description;

	private String creator;

	private String creatorName;

	private String memLibName;

	private String memName;

	/**
	 * Top-level by-variable names, in the order the hierarchy returns them; stays null, not an
	 * empty list, when the hierarchy has no by variables.
	 */
	private ArrayList<String> byVariableNames;

	/**
	 * Keyed by each level's libname, with the names of that level's by variables as the value, in
	 * level order; if two levels share a libname, the later list replaces the earlier one but
	 * keeps the earlier key's position.
	 */
	private LinkedHashMap<String, ArrayList<String>> byVariablesMap;

	private String hierarchyLibname;

	private String uniqueID;

	/**
	 * One string per level UUID, in the same order as getLevelsUniqueIDs returned them.
	 */
	private String[] levelsUniqueIDs;

	private boolean isBuilt;

	private static final Logger logger = Logger
			.getLogger(HierarchyImplPersistenceBean.class);

	/**
	 * Leaves all references null and isBuilt false so the bean can be filled through setters.
	 */
	public HierarchyImplPersistenceBean() {

	}

	public HierarchyImplPersistenceBean(HierarchyImpl hierarchyImpl)
			throws HierarchyException {
		this.hierarchyImpl = hierarchyImpl;
		this.populateBean();
	}

	/**
	 * Must run after hierarchyImpl is assigned, because every step reads from it; a
	 * HierarchyException from any getter aborts construction of the bean.
	 */
	private void populateBean() throws HierarchyException {

		this.name = hierarchyImpl.getName();

		this.description = hierarchyImpl.getDescription();

		this.uniqueID = hierarchyImpl.getUniqueID().toString();

		UUID[] levelsUUIDs = hierarchyImpl.getLevelsUniqueIDs();
		// The array is sized from the UUID array, so its length always matches the hierarchy's
		// level IDs.
		levelsUniqueIDs = new String[levelsUUIDs.length];
		for (int i = 0; i < levelsUUIDs.length; i++) {
			this.levelsUniqueIDs[i] = levelsUUIDs[i].toString();
		}

		logger.info("GOT UNIQUEID:");
		logger.info(this.uniqueID);

		// Stored as its toString form so the bean holds only strings.
		this.creator = hierarchyImpl.getCREATOR().toString();

		this.creatorName = hierarchyImpl.getCREATORName();

		this.memLibName = hierarchyImpl.getMemLibName();

		this.memName = hierarchyImpl.getMemName();

		this.hierarchyLibname = hierarchyImpl.getHierarchyLibname();

		ByVariable[] hByVariables = hierarchyImpl.getByVariables();

		// Only a non-empty array creates the list; for null or zero-length input, byVariableNames
		// keeps its previous value.
		if (hByVariables != null && hByVariables.length > 0) {

			byVariableNames = new ArrayList<String>();

			for (int i = 0; i < hByVariables.length; i++) {
				byVariableNames.add(hByVariables[i].getName());
			}
		}

		// Always created fresh, so a hierarchy with no levels yields an empty map rather than
		// null.
		this.byVariablesMap = new LinkedHashMap<String, ArrayList<String>>();

		HierarchyLevel[] levels = hierarchyImpl.getLevels();

		for (int i = 0; i < levels.length; i++) {

			ByVariable[] byVariables = levels[i].getByVariables();

			// Created for every level, so a level without by variables still gets an entry with an
			// empty list.
			ArrayList<String> byNames = new ArrayList<String>();

			// A null by-variable array for a level is treated the same as an empty one.
			if (byVariables != null) {

				for (int j = 0; j < byVariables.length; j++) {

					byNames.add(byVariables[j].getName());
				}

			}

			byVariablesMap.put(levels[i].getLibname(), byNames);

		}

		// Copied last; it is a plain flag with no dependency on the values read above.
		this.isBuilt = hierarchyImpl.isBuilt();

	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param desc
	 *            the description to set
	 */
	public void setDescription(String desc) {
		this.description = desc;
	}

	/**
	 * @return the byVariablesMap
	 */
	public LinkedHashMap<String, ArrayList<String>> getByVariablesMap() {
		return byVariablesMap;
	}

	/**
	 * @param byVariablesMap
	 *            the byVariablesMap to set
	 */
	public void setByVariablesMap(
			LinkedHashMap<String, ArrayList<String>> byVariablesMap) {
		this.byVariablesMap = byVariablesMap;
	}

	/**
	 * @return the byVariableNames
	 */
	public ArrayList<String> getByVariableNames() {
		return byVariableNames;
	}

	/**
	 * @param byVariableNames
	 *            the byVariableNames to set
	 */
	public void setByVariableNames(
			ArrayList<String> byVariableNames) {
		this.byVariableNames = byVariableNames;
	}

	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * @param creator
	 *            the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * @return the creatorName
	 */
	public String getCreatorName() {
		return creatorName;
	}

	/**
	 * @param creatorName
	 *            the creatorName to set
	 */
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getHierarchyLibname() {
		return hierarchyLibname;
	}

	public void setHierarchyLibname(String hierarchyLibname) {
		this.hierarchyLibname = hierarchyLibname;
	}

	/**
	 * @return the memLibName
	 */
	public String getMemLibName() {
		return memLibName;
	}

	/**
	 * @param memLibName
	 *            the memLibName to set
	 */
	public void setMemLibName(String memLibName) {
		this.memLibName = memLibName;
	}

	/**
	 * @return the memName
	 */
	public String getMemName() {
		return memName;
	}

	/**
	 * @param memName
	 *            the memName to set
	 */
	public void setMemName(String memName) {
		this.memName = memName;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String[] getLevelsUniqueIDs() {
		return levelsUniqueIDs;
	}

	public void setLevelsUniqueIDs(String[] levelsUniqueIDs) {
		this.levelsUniqueIDs = levelsUniqueIDs;
	}

	/**
	 * @return the isBuilt
	 */
	public boolean isBuilt() {
		return isBuilt;
	}

	/**
	 * @param isBuilt
	 *            the isBuilt to set
	 */
	public void setBuilt(boolean isBuilt) {
		this.isBuilt = isBuilt;
	}

}
