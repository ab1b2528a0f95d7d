package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.visual.SimTabbedPane;

import java.util.HashMap;

/**
 * The JTabbedPane associated with SimulationStudio that displays
 * the desktop panel of each Project, and allows easy switching between them.
 */

@SuppressWarnings("serial")
public class ProjectsTabbedPane
    extends SimTabbedPane
{
    /**
     * A hashmap containing the current desktop of each Project.
     * The Project is the key.
     */
    private final HashMap<Project, ProjectDesktopPane> currentProjectDesktops =
        new HashMap<Project, ProjectDesktopPane>();
    /**
     * A hashmap containing the associated Project of each desktop.
     * The ProjectDesktopPane of the Project is the key.
     */
    private final HashMap<ProjectDesktopPane, Project> currentDesktopProjects =
        new HashMap<ProjectDesktopPane, Project>();

    /**
     * Called when a new Project is added. The Project must be
     * registered to the associated desktop after it is constructed.
     * @param project The Project
     * @param desktop The desktop of the Project
     */
    public void registerProjectDesktop(Project project, ProjectDesktopPane desktop)
    {
        // Null arguments are ignored. Both maps are updated together so that each is the inverse
        // of the other.
        if ((null != project) && (null != desktop))
        {
            currentProjectDesktops.put(project, desktop);
            currentDesktopProjects.put(desktop, project);
        }
    }
    /**
     * Called when a Project is removed.
     * @param project The Project
     */
    public void removeProject(Project project)
    {
        if (null != project)
        {
            // The desktop taken from the forward map is used to clear the reverse entry, so the
            // two maps stay consistent.
            ProjectDesktopPane desktopPane = currentProjectDesktops.remove(project);
            if (null != desktopPane)
            {
                currentDesktopProjects.remove(desktopPane);
            }
        }
    }
    /**
     * Get the current associated desktop of specified Project.
     * @param p  The Project
     * @return The desktop of the Project, or null if none is registered
     */
    public ProjectDesktopPane getProjectDesktopPane(Project p)
    {
        return currentProjectDesktops.get(p);
    }
}
