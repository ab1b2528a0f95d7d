/*
 * Provides seven shared Swing actions that all work on the one data source held in the static
 * datasource field. Each instance gets a type code in the private constructor, and that code
 * chooses both its label and the branch that actionPerformed runs. Callers must assign datasource
 * before an action fires, because actionPerformed returns at once when it is null. Branches that
 * need the underlying table call isValid first; isValid reports its own error and returns false,
 * so the caller simply returns. Failures inside actionPerformed go to ExceptionHandler instead of
 * propagating to the event dispatcher.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.ProjectTreeModel;
import com.ralnoro.analytics.eminer.visuals.SubmitProcess;
import com.ralnoro.analytics.eminer.visuals.VariablesDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.targetprofile.DataSourceTargetProfileDialog;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DataSourceAction extends EMAction {

  /**
   * Static, so every instance reads and acts on the same data source; isEnabled and
   * actionPerformed both depend on it being set.
   */
  public static MiningDataSource datasource;

  /**
   * Type codes 0 to 6; each must stay distinct because both the constructor and actionPerformed
   * switch on them.
   */
  private static final int ID_VARIABLES_DIALOG = 0;
  private static final int ID_DELETE = 1;
  private static final int ID_DUPLICATE = 2;
  private static final int ID_RENAME = 3;
  private static final int ID_EXPLORE = 4;
  private static final int ID_PROFILES = 5;
  private static final int ID_REFRESH_METADATA = 6;

  public static final DataSourceAction DELETE = new DataSourceAction(ID_DELETE);
  public static final DataSourceAction DUPLICATE = new DataSourceAction(ID_DUPLICATE);
  public static final DataSourceAction EXPLORE = new DataSourceAction(ID_EXPLORE);
  public static final DataSourceAction PROFILES = new DataSourceAction(ID_PROFILES);
  public static final DataSourceAction RENAME = new DataSourceAction(ID_RENAME);
  public static final DataSourceAction VARIABLES_DIALOG = new DataSourceAction(ID_VARIABLES_DIALOG);
  public static final DataSourceAction REFRESH_METADATA = new DataSourceAction(ID_REFRESH_METADATA);

  private int m_type;

  /**
   * Starts disabled; a type code with no matching case gets an empty label.
   */
  private DataSourceAction(int type)
  {
    m_type = type;
    String name = null;

    setEnabled(false);

    switch (m_type)
    {
      case ID_VARIABLES_DIALOG:
        name = RB.getString("actions.datasource.editvars.txt");
        break;
      case ID_DELETE:
        name = RB.getString("actions.edit.delete.txt");
        break;
      case ID_DUPLICATE:
        name = RB.getString("actions.datasource.duplicate.txt");
        break;
      case ID_RENAME:
        name = (RB.getString("actions.edit.rename.txt"));
        break;
      case ID_EXPLORE:
        name = RB.getString("actions.datasource.explore.txt");
        break;
      case ID_PROFILES:
        name = RB.getString("actions.datasource.editprofiles.txt");
        break;
      case ID_REFRESH_METADATA:
    	name = RB.getString("actions.datasource.refreshmetadata.txt");
    	break;
      default:
        name = "";
        break;
    }

    VisualUtilities.setupAction(this, name);
  }

  /**
   * Synchronized on the instance only, so two different action objects can still run at once while
   * sharing the static datasource.
   */
  public synchronized void actionPerformed(ActionEvent ae)
  {
  	System.out.println("datasource=" + datasource);
    if (datasource == null) return;
    try
    {
      switch (m_type)
      {
        case ID_VARIABLES_DIALOG:
          showVariablesDialog();
          return;
        case ID_DELETE:
          // An already-deleted data source is ignored, so no second confirmation is shown.
          if (datasource.isDeleted()) return;
          String name = null;
          String scope = null;
          // check that the datasource has a reference
          Map properties = null;
          // A failure reading properties is reported and aborts the delete before any dialog
          // appears.
          try
          {
            properties = datasource.getProperties();
            name = (String)properties.get("Name");
            scope = (String)properties.get("Scope");
          }
          catch (Throwable e)
          {
            ExceptionHandler.handle(e);
            return;
          }

          // Without a Name there is nothing to show in the confirmation text, so the delete stops
          // silently.
          if (name == null) return;

          // if global then allow dialog but display can't delete message
          if (scope.equals("GLOBAL"))
          {
            // can't delete global data sources.
            JOptionPane.showMessageDialog(Main.window, RB.getString("messages.datasource.cannotdeleteglobal.txt"),
                RB.getString("titles.ioerror.txt"), JOptionPane.WARNING_MESSAGE);
            return;
          }

          // show a confirmation dialog.
          int result = JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB
              .getString("messages.datasource.deleteConfirm.fmt.txt"), name),
              RB.getString("titles.confirmDialog.delete.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          // Only an explicit Yes deletes; No or closing the dialog leaves the data source
          // untouched.
          if (result == JOptionPane.YES_OPTION)
          {
            datasource.delete();
          }
          return;
        case ID_DUPLICATE:

          // check that the underlying table exists
          properties = datasource.getProperties();
          if (!isValid(properties)) return;

          // duplicate the datasource under a new name
          try
          {
            String newName = "";
            // Re-prompts until a non-blank name is given; for example, entering three spaces shows
            // the blank-name error and asks again, while Cancel returns null and aborts.
            while (newName.trim().equals(""))
            {
              newName = JOptionPane.showInputDialog(Main.window, RB.getString("labels.datasource.dsname.txt"));
              if (newName == null) return;
              if (newName.trim().equals(""))
              {
                JOptionPane.showMessageDialog(Main.window, RB.getString("messages.datasource.noblankname.txt"), RB.getString("titles.exceptions.general.txt"),
                    JOptionPane.ERROR_MESSAGE);
              }
            }

            // The name is passed exactly as entered, including any surrounding spaces, since only
            // the blank check trims it.
            datasource.duplicate(newName);
          }
          catch (Throwable e)
          {
            ExceptionHandler.handle(e);
          }
          return;
        case ID_RENAME:
          String newName = "";
          String oldName = datasource.getName();
          // Same prompt loop as duplicate, but oldName is handed to the rename dialog and Cancel
          // exits before setName is called.
          while (newName.trim().equals(""))
          {
            newName = VisualUtilities.showRenameDialog(null, RB.getString("labels.datasource.name.txt"), oldName);
            if (newName == null) return;
            if (newName.trim().equals(""))
            {
              JOptionPane.showMessageDialog(Main.window, RB.getString("messages.datasource.noblankname.txt"), RB.getString("titles.exceptions.general.txt"),
                  JOptionPane.ERROR_MESSAGE);
            }
          }
          try
          {
            datasource.setName(newName);
            // refresh the tree
            TreeModel oldModel = Main.window.getProjectTreeInstance().getModel();
            // Only a ProjectTreeModel is told about the change; valueForPathChanged on the current
            // selection path updates that node's displayed label to the new name.
            if (oldModel != null && (oldModel instanceof ProjectTreeModel))
            {
              ProjectTreeModel prjTreeModel = (ProjectTreeModel)oldModel;
              TreePath treePath = Main.window.getProjectTreeInstance().getSelectionPath();
              prjTreeModel.valueForPathChanged(treePath, newName);
            }
          }
          catch (Throwable e)
          {
            ExceptionHandler.handle(e);
          }
          return;
        case ID_EXPLORE:
          // check that it is a lib.mem table
          properties = datasource.getProperties();
          if (!isValid(properties)) return;
          // The explore action receives the library.table string and is run directly through
          // execute, so it gets a null event.
          new DataExploreAction(getTableName(properties)).execute();
          return;
        case ID_PROFILES:
          properties = datasource.getProperties();
          if (!isValid(properties)) return;
          EMDialog.showDialog(new DataSourceTargetProfileDialog());
          return;
        case ID_REFRESH_METADATA:
          refreshMetadata();
          break;
        default:
          return;
      }
    }
    catch (Throwable e)
    {
      ExceptionHandler.handle(e);
    }
  }
  
  /**
   * {0} receives the library.table name and {1} the data source id, used twice; for table
   * WORK.CARS and id DS1 the result ends with ColumnsMeta=emds.DS1_CM,TableMeta=emds.DS1_TM.
   */
  private static final String REFRESH_METADATA_CODE_TEMPLATE = "%EmRefreshMeta(dataset={0}, ColumnsMeta=emds.{1}_CM,TableMeta=emds.{1}_TM);";

  /**
   * Builds refresh code for the underlying table, runs it while holding the data source lock, then
   * releases the lock and reloads properties.
   */
  private void refreshMetadata()
  {
  	// check properties for validity
  	Map properties = datasource.getProperties();
  	if (!isValid(properties)) return;
  	// get the underlying table
  	String table = getTableName(properties);
  	// get the datasource id
  	String id = datasource.getId();
  	// create update code from template
  	String updateCode = MessageFormat.format(REFRESH_METADATA_CODE_TEMPLATE, table, id);
  	// create submit procedure with workspace
  	SubmitProcess process = new SubmitProcess(updateCode, Main.getActiveProject().getSASWorkspace());
  	// ask for exclusive lock
  	try
  	{
  		// If locking fails the method returns before running anything, so unlock is only attempted
  		// for a lock that was obtained.
  		datasource.lock();
  	}
  	catch (Throwable t)
  	{
  		ExceptionHandler.handle(t);
  		return;
  	}
  	// execute sas code with the process runner
  	try
  	{
  		ProcessRunner.run(process, RB.getString("messages.datasource.refreshingmetadata.txt"), Main.window);
  	}
  	finally
  	{
  	try
  	{
  		datasource.unlock();
  		// Reloading after the run lets the data source pick up the metadata the submitted code
  		// produced.
  		datasource.refreshDataSourceProperties();
  	}
  	catch (Throwable t)
  	{
  		ExceptionHandler.handle(t);
  	}
  	}
  }
  
  /**
   * No null checks here; every caller runs isValid first, which guarantees both Library and Table
   * are present.
   */
  private String getTableName(Map properties)
  {
    String libname = (String)properties.get("Library");
    String memname = (String)properties.get("Table");
    String table = libname + "." + memname;
    return table;
  }
  
  /**
   * Two distinct errors: a message formatted with the table name when the table does not exist,
   * and a plain one when Library or Table is missing.
   */
  private boolean isValid(Map properties)
  {
  	String libname = (String)properties.get("Library");
    String memname = (String)properties.get("Table");
    if (libname != null && memname != null)
    {
	    String table = libname + "." + memname;
	    if (!VisualUtilities.existsTable(table))
	    {
	      String msg = MessageFormat.format(RB.getString("messages.datasource.notunderlyingtable.fmt.txt"), table);
	      ExceptionHandler.handle(msg);
	      return false;
	    }
	    else
	    {
	    	return true;
	    }
    }
    else
    {
    	ExceptionHandler.handle(RB.getString("messages.datasource.notunderlyingtable.txt"));
      return false;
    }
  }

  /**
   * Enabled only when status is 0 and a project is active; any exception during the check,
   * including when datasource is unset, yields false.
   */
  public boolean isEnabled()
  {
    try
    {
      return datasource.getStatus() == 0 && datasource != null && Main.getActiveProject() != null;
    }
    catch (Throwable e)
    {
      return false;
    }
  }

  /**
   * Takes the data source lock before opening the variables dialog; a lock failure is reported and
   * the dialog is not shown.
   */
  private void showVariablesDialog()
  {
    if (datasource == null) return;
    Map properties = datasource.getProperties();
    if (!isValid(properties)) return;
    try
    {
      datasource.lock();
    }
    catch (Throwable e)
    {
      ExceptionHandler.handle(e);
      return;
    }
    VariablesDialog vd = new VariablesDialog();
    EMDialog.showDialog(vd);
  }
}
