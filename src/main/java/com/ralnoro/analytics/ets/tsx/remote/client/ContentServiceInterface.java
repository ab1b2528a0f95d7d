/*
 * Declares operations that register, read, update, rename and delete the environments and projects
 * tracked in a data host database, plus lookups for host libraries, library permissions and host
 * servers. Nearly every call takes the caller's session id first. Projects are found by an
 * environment or project path together with a project name.
 */
package com.ralnoro.analytics.ets.tsx.remote.client;

import com.ralnoro.analytics.ets.tsx.midtier.transport.AccessLevelTree;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LibraryDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;

import java.util.Set;

/** Content service used to track content in a data host database.
 * 
 */
public interface ContentServiceInterface {

  // Environment
  EnvironmentRegistration[] getRegisteredEnvironments(String sessionId, boolean includeHidden);
  EnvironmentRegistration getRegisteredEnvironment(String sessionId, String environmentName, boolean includeHidden);
  /**
   * The hostName, port and logicalName arguments are the same three values a ServerDescription is
   * built from.
   */
  void registerEnvironment(String sessionId, String environmentPath, String hostName, String port, String logicalName);
  void updateEnvironment(String sessionId, String environmentPath, String logicalName);
  void deleteEnvironment(String sessionId, String environmentPath);  
  void renameEnvironment(String sessionId, String environmentPath, String newName);
  
  // Projects
  ProjectRegistration getRegisteredProject(String sessionId, String projectPath, String projectName, boolean includeInvisible);
  ProjectRegistration[] getRegisteredProjects(String sessionId, String environmentPath, boolean includeInvisible);
  
  /**
   * The arguments after projectName mirror the fields of ProjectRegistration, plus a description
   * and a label.
   */
  void registerProject(String sessionId,
  		  String environmentPath,
      String projectName,
      String projectDescription,
      String inputLibrary,      
      String inputDataSet,
      String owningUser,
      String createdByUser,
      String updatedByUser,
      boolean publicAccessEnabled,
      String projectLabel);
  
  /**
   * Unlike registerProject, this takes a boxed Boolean, so a caller may pass null here; this
   * interface does not say how null is handled.
   */
  void updateProject(String sessionId, String projectPath,
      String projectName,
      String projectDescription,
      String inputLibrary,
      String inputDataSet,
      String owningUser,
      String createdByUser,
      String updatedByUser,
      Boolean publicAccessEnabled,
      String projectLabel);
  void deleteProject(String sessionId, String projectPath, String projectName);
  /**
   * This call names the environment path, while deleteProject takes a project path.
   */
  void renameProject(String sessionId, String environmentPath, String projectName, String newName);
  
  LibraryDescription[] getHostLibraries(String sessionId, String hostPath, boolean includeNonDefaultLibs);

  AccessLevelTree getLibraryPermissions(String sessionId,
      String libPath, // : host_name.library_name 
      Set<String> principals // : principals of interest. Each item in set : USER[SEPARATOR (USER | GROUP)] 
  );
  
  /**
   * It is the only operation here that takes no session id.
   */
  String[] getHostServers(String hostPath);
}
