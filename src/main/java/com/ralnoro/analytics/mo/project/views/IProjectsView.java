package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * This interface specifies the functions available from any class that
 * implements the IProjectsView interface.
 * 
 */
public interface IProjectsView extends IEventHandler
{	
	/**
	 * Returns the table viewer in this view.
	 * @return the viewer viewer
	 */
	ProjectsTableViewer getTableViewer();

	/**
	 * Returns the tree viewer in this view.
	 * @return the tree viewer
	 */
	ProjectsTreeViewer getTreeViewer();

	/**
	 * Returns true if a table viewer is currently showing.
	 * @return boolean
	 */
	boolean isTableDisplayed();

	/**
	 * Returns true if a tree viewer is currently showing.
	 * @return boolean
	 */
	boolean isTreeDisplayed();

	/**
	 * Displays the table viewer in the view.
	 */
	void displayTable();

	/**
	 * Displays the tree viewer in the view, expanding the first level.
	 */
	void displayTree();

	/**
	 * Displays the tree viewer in the view and optionally expands the tree.
	 * @param expand whether or not to expand the tree.
	 */
	void displayTree(boolean expand);

	/**
	 * Expands all the elements in the tree.
	 */
	void expandTree();

	/**
	 * Collapses all the elements in the tree.
	 */
	void collapseTree();

	/**
	 * Returns the current selection.
	 * @return IStructuredSelection the current selection
	 */
	IStructuredSelection getSelection();

	/**
	 * Opens the given scenario in an editor.
	 * 
	 * @param scenario the scenario to open
	 * @throws PartInitException if the editor can't be opened
	 */
	void openScenarioEditor(Scenario scenario) 
	throws PartInitException;

	/**
	 * Displays the input data for the a the given type of objects in an editor.
	 * There are three possible types of objects for which input data can be
	 * displayed: Projects, Algorithms, and Scenarios.
	 * 
	 * @param inputDataList
	 *            the input data to display
	 * @param project
	 *            the project
	 * @throws PartInitException
	 *             if the editor can't be opened
	 */
	void openProjectInputDataEditor(List inputDataList, Project project)
	throws PartInitException;

	/**
	 * Refreshes the table row representing the given scenario.
	 * 
	 * @param scenario the scenario to refresh
	 */
	void refreshScenario(Scenario scenario);

	/**
	 * Returns all the projects whether owned or not by the user.
	 * 
	 * @return List
	 */
	List getAllProjects();

	/**
	 * Returns all the projects which are owned by the user.
	 * 
	 * @return List
	 */
	List getMyProjects();

	/**
	 * Returns all the scenarios whether owned or not by the user.
	 * 
	 * @return List
	 */
	List getAllScenarios();

	/**
	 * Returns all the scenarios which are owned by the user.
	 * 
	 * @return List
	 */
	List getMyScenarios();

	/**
	 * Returns the scenario with the given id.
	 * 
	 * @param scenarioId
	 *            the scenario id
	 * @return Scenario
	 */
	Scenario getScenario(int scenarioId);

	/**
	 * Sets the view to display only user-owned projects.
	 */
	void showMyProjects();

	/**
	 * Sets the view to display all projects, both user-owned and those owned by
	 * others.
	 */
	void showAllProjects();

	/**
	 * Adds the new given project into the view (either tree or table, as
	 * appropriate).
	 * 
	 * @param project the project to add
	 */
	void addProject(Project project);

	/**
	 * Deletes the given projects from view (either tree or table, as
	 * appropriate).
	 * 
	 * @param projectsToDelete the projects to delete
	 */
	void deleteProjects(List projectsToDelete);

	/**
	 * Returns true if the editor for the given scenario is open, and false if
	 * it's not.
	 * 
	 * @param who the scenario
	 * @return boolean
	 */
	boolean isScenarioEditorOpen(Scenario who);

	/**
	 * Returns true if the data editor for the given project is open, and false
	 * if it's not.
	 * 
	 * @param projectId
	 *            the project id
	 * @return boolean
	 */
	boolean isProjectInputDataEditorOpen(int projectId);

	/**
	 * Returns the editor for the given scenario, or null if no such
	 * editor is currently open.
	 * 
	 * @param who
	 *            the scenario
	 * @return IEditorPart
	 */
	IEditorPart getScenarioEditor(Scenario who);

	/**
	 * Returns the editor for the input data records associated with the
	 * project with the given ID.
	 * 
	 * @param projectId
	 *            the project id
	 * @return IEditorPart
	 */
	IEditorPart getProjectInputDataEditor(int projectId);

}
