/*
 * Backs the table of a batch archive or restore screen, and the constructor that is used sets the
 * mode through isArchiveAction. In archive mode each row is a project of the screen's environment,
 * with a suggested archive name made of the project name and a free version suffix, plus a
 * description typed by the user. In restore mode each row is an archive file under a given path,
 * with the source project name and description read from that archive. Rows live in parallel
 * arrays indexed by row. setValueAt edits them, the getSelected methods read them back in row
 * order, and resetSelection rebuilds them.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ArchiveTableModel extends AbstractTableModel {

	//logger and property helpers
    private static Logger logger = Logger.getLogger(ArchiveTableModel.class);
    /**
     * Loaded in the static block. The instance field columnNames also reads it, which works
     * because static initialization finishes before any instance is built.
     */
    private static ResourceBundle rb = null;
    
	//PluginAdapter
    PluginAdapter m_plugin=null;
    
    // Project List
    ProjectDescription[] projectList = null;
    
    // Array to hold the List of checkbox state 
    Boolean[] selectionList = null;
    
    // Array to hold the List of Archive name and its description
    String[] archiveNameList = null;
    /**
     * selectionList, archiveNameList, descriptionList and projectNameList hold one entry per row
     * and are sized together.
     */
    String[] descriptionList = null;
    // Array to hold project names for restore 
    String[] projectNameList = null;
    // Archive path
    private String archivePath=null;
    
    /**
     * This is an instance array, so the restore constructor can swap the headings of columns 1 and
     * 2 without touching other models.
     */
    private String[] columnNames = { new String(" "),
    		rb.getString("BatchOperation.ProjectName.column.txt"),
    		rb.getString("BatchOperation.ArchiveName.column.txt"),
            rb.getString("BatchOperation.ArchiveDescription.column.txt")};
    private static Class[] columnClasses;
    public static int[] columnWidth;
    /**
     * True for an archive model and false for a restore model; most methods branch on it.
     */
    private boolean isArchiveAction = false;
    private AbstractPluginScreen screen = null;
  
    static {
        if(rb==null){
            // init of text id's
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");
        }
        
        columnClasses = new Class[]{ JCheckBox.class, String.class, String.class, String.class};
        columnWidth = new int[]{5,30,30,50 };
    }
    
    /**
     * Archive mode: the archive folder is the environment's content path plus a folder text from
     * the bundle. Every project gets an unselected row, and descriptions stay null until the user
     * types one.
     */
    public ArchiveTableModel(PluginAdapter plugin, AbstractPluginScreen screen) throws SMCPluginException {
        super();
        m_plugin=plugin;        
        isArchiveAction = true;
        this.screen = screen;
        this.archivePath = m_plugin.getEnvironmentDescription(screen.getProperties().getEnvironmentName()).getContentPath() + rb.getString("ArchiveTableModel.archiveFolder.txt");
        projectList = m_plugin.getProjectDescriptions(screen.getProperties().getEnvironmentName());
        selectionList = new Boolean[projectList.length];
        archiveNameList = new String[projectList.length];
        descriptionList = new String[projectList.length];
        projectNameList = new String[projectList.length];
        for(int i=0; i< projectList.length; i++) {
        	selectionList[i] = new Boolean(false);
        	projectNameList[i] = projectList[i].getName();
        	// getNewArchiveName lists the folder's archives again for each project, so building N
        	// rows makes N listing calls.
        	archiveNameList[i] = projectList[i].getName()+ getNewArchiveName(i);
        }
    }
    
    /**
     * Restore mode: the rows come from the archive files under defaultPath. Column 1 shows archive
     * names and column 2 shows the project to restore into.
     */
    public ArchiveTableModel(PluginAdapter plugin, String defaultPath, AbstractPluginScreen screen) {
        super();
        m_plugin=plugin;
        this.archivePath = defaultPath;
        this.screen = screen;
        this.isArchiveAction = false;
        columnNames[1] = rb.getString("BatchOperation.ArchiveName.column.txt");
        columnNames[2] = rb.getString("BatchOperation.ProjectName.column.txt");
        // Must run before the arrays below are sized, because it sets archiveNameList; it always
        // leaves a non-null array.
        getArchiveFiles(archivePath);
        selectionList = new Boolean[archiveNameList.length];
        descriptionList = new String[archiveNameList.length];
        projectNameList = new String[archiveNameList.length];
        for(int i=0; i< archiveNameList.length; i++) {
        	selectionList[i] = new Boolean(false);
        }
        // Fills projectNameList and descriptionList from each archive, so both start with the
        // values stored in the archive.
        populateSourceProjAndDesc();
    }
  
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() { 
    	return columnNames.length; 
    }
    
    public Class[] getColumnClass() {
        return columnClasses;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
    	// Archive mode counts projects; restore mode counts archive files, whose array
    	// getArchiveFiles keeps non-null.
    	if(isArchiveAction) {
    		if (projectList != null) {
    			return projectList.length;
    		} else {
    			return 0;
    		}
    	} else {
    		return archiveNameList.length;
    	}
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Column 0 receives the edited JCheckBox. Column 2 edits the archive name in archive mode
        // but the target project name in restore mode, matching what getValueAt shows there.
        switch (columnIndex) {
            case 0: // Checkbox
                selectionList[rowIndex] = new Boolean(((JCheckBox)value).isSelected());
                break;
            case 2:
            	if(isArchiveAction)
            		archiveNameList[rowIndex]= (String)value;
            	else
            		projectNameList[rowIndex] = (String)value;
            	break;
            case 3:// list shows the description field
            	this.descriptionList[rowIndex]=(String)value;
            	break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:// Checkbox
            	// Each repaint of a selection cell re-checks the OK button, which is enabled while
            	// any row is selected.
            	if(getSelectedProjectList().size() > 0)
    				screen.enableOKBtn(true);
            	else
    				screen.enableOKBtn(false);
            	JCheckBox chkb = new JCheckBox("", this.selectionList[rowIndex].booleanValue());
            	// In archive mode the box is greyed out for projects that the ProjectActionHelper
            	// rule does not allow to be archived; restore rows are always enabled.
            	if (isArchiveAction)
            		chkb.setEnabled(ProjectActionHelper.canArchive(projectList[rowIndex])); // // if user has access rule on this project, he can archive
            	else
            		chkb.setEnabled(true);      
                return chkb;
            case 1: 
            	// Columns 1 and 2 swap their content between modes, in the same way the restore
            	// constructor swaps their headings.
            	if(isArchiveAction)
            		return this.projectNameList[rowIndex];
            	else
            		return archiveNameList[rowIndex];
            case 2: 
            	if (this.selectionList[rowIndex]) {
            	}
            	if(isArchiveAction)
            		return archiveNameList[rowIndex];
            	else
                return this.projectNameList[rowIndex];
            case 3:// list shows the description field
            	return this.descriptionList[rowIndex];
            default:
                return new String("");
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        // Column 0 follows the same rule as the enabled state in getValueAt. Column 2 can be
        // edited only on a selected row. Column 3 can be edited only on a selected row in archive
        // mode, so descriptions read from archives cannot be changed.
        switch (col) {        	
        	case 0:
        		if (isArchiveAction)
        			return ProjectActionHelper.canArchive(projectList[row]);
        		else
        			return true;
            case 2: 
            	Boolean checkBoxSelection = selectionList[row];
            	if(checkBoxSelection.booleanValue()) 
            		return true;
            	else
            		return false;
            case 3: // Check for AbstractArchiveScreen 
            	if (!isArchiveAction)
            		return false;
            	Boolean chkBoxSelection = selectionList[row];
            	if(chkBoxSelection.booleanValue()) 
            		return true;
            	else
            		return false;
            default:
                return false;            
        }
    }
    /*
     * Read all archive files present in the archive path 
     */
    private void getArchiveFiles(String path) {
    	// When getArchives throws, the assignment never happens, so archDesc stays null in both
    	// branches and the list comes out empty.
    	ArchiveDescription[] archDesc = null;
		try {
			archDesc = m_plugin.getArchives(screen.getProperties().getEnvironmentName(), path, true);
		} catch (ForecastingSessionException e) {
			logger.debug("Exception encountered", e);
			if(!PluginErrorHandler.handleException(e)){
                archDesc = null;
            }
		}
		if(archDesc!=null){
			archiveNameList = new String[archDesc.length];
			for(int i=0;i<archDesc.length;i++){
				// Only the names are kept here; populateSourceProjAndDesc later reads the project
				// and description one archive at a time.
				String name=archDesc[i].getName();
				archiveNameList[i] = name;
			}
		}
		else {
			archiveNameList = new String[0];
		}
    }
    /*
     * Retrieve Source project and Description info from the Archives
     * 
     */
	private void populateSourceProjAndDesc() {
		ArchiveDescription archDesc = null;
		String sourceProj = null;
		// Each archive is read in its own try. If one archive fails, only that row keeps a null
		// project and description.
		for(int i=0;i<archiveNameList.length;i++) {
			// The file is addressed as archivePath, the platform file separator, the archive name
			// and the file-type text from the bundle. A null description leaves that row's project
			// and description null.
			try {
				// get Archive Description
				archDesc = m_plugin.getArchive(screen.getProperties().getEnvironmentName(), this.archivePath+System.getProperty("file.separator")+this.archiveNameList[i]+rb.getString("ArchiveTableModel.archiveFileType.txt"), true);
				// populate source project and description in list
				if(archDesc != null) {
					this.projectNameList[i] = archDesc.getManifest().getProjectName();
					this.descriptionList[i] = archDesc.getManifest().getDescription();						
				}
			} catch (ForecastingSessionException e) {
				logger.debug("Exception encountered", e);
				// When the error handler returns true the whole loop stops, so this row and every
				// later row keep a null project and description.
				if(PluginErrorHandler.handleException(e)){
					return;
				}
			}
		}
	}
	/*
	 *  Returns "_1" if no version found for a project in selected Archive path
	 *  If similar versions are found such as "_1", "_2", "_5"
	 *  then it returns the first free number after the consecutive run, here "_3"
	 */
	private String getNewArchiveName(int index) {
		ArchiveDescription[] archiveDesc = null;
		String sufix = "_1";
		try {
			archiveDesc = m_plugin.getArchives(screen.getProperties().getEnvironmentName(), this.archivePath, true);
			int Size = 0;
			Size = archiveDesc.length;
			// An empty folder keeps the default _1.
			if(Size > 0) {
				// There is one slot per archive in the folder. Archives of other projects, and
				// names whose tail is not a plain number, leave their slot at 0, which becomes the
				// start of the run.
				int a[] = new int[Size];
				String projName = projectList[index].getName(); 
				String name = null;
				
				for(int i=0; i<Size; i++){											
					name=archiveDesc[i].getName();		// Get the archive name
					if(name.startsWith(projName))		// If archive name starts with the project name ?
					{
						if (name.length() >= (projName.length()+1))
						{
							// Skips the project name and the single character after it, so for
							// project Sales the archive Sales_12 gives 12. A name that is the
							// project name plus one character gives an empty tail, which fails
							// parsing.
							String num= name.substring(projName.length()+1);	// Get archive name version part
							String numLo = num.toLowerCase();					// Contains alphabet ?
							String numUp = num.toUpperCase();
							// A tail that contains letters changes under case conversion and is
							// skipped. Digits, signs and other non-letters still reach parseInt.
							if(numLo.equals(numUp))
							{
								try {
									a[i] = Integer.parseInt(num);
								}
								catch(NumberFormatException nfe){
									logger.debug("Exception encountered", nfe);
								}
							}
						}
					}
				}
				// sort version numbers in ascending order
				Arrays.sort(a);
				
				// walk up the consecutive version numbers to find the next free one
				int k=a[0];
				// For project P with archives P_1, P_2, P_5 and Q_1, the sorted slots are 0, 1, 2,
				// 5. k climbs 0, 1, 2 and stops at 5 because 5 > 3, which gives _3. Equal values
				// pass, so a duplicate does not stop the walk. With only P_2 present the slots are
				// 0, 2, so the result is _1.
				int j=1;
				while(j<a.length && (k+1>=a[j])){
						k=a[j];
						j++;				
				}
				sufix = "_"+(k+1)+"";
			} 
		} catch (ForecastingSessionException e) {
			logger.debug("Exception encountered", e);
			// If listing fails, the default _1 is returned whatever the handler answers.
			if(!PluginErrorHandler.handleException(e)) {
				return sufix;
			}
		}
				
		return sufix;				
	}
	/*
	 * Retrieve selected project (for archive) or project names (for restore) user has chosen
	 */   
    public List getSelectedProjectList() {
    	// In archive mode these are the projects to archive. In restore mode they are the target
    	// project names, which stay null for a row whose archive could not be read.
    	ArrayList selectedProjects = new ArrayList();
    	
    	for(int i=0; i<selectionList.length; i++) {
    		if(selectionList[i].booleanValue())
    			selectedProjects.add(this.projectNameList[i]);
    	}
    	
    	return selectedProjects;
    }
    /*
	 * Retrieve the archive names of the rows the user has chosen
	 */
    public List getSelectedArchiveFiles() {
    	// Uses the same row order as getSelectedProjectList and getSelectedDescription, so the
    	// i-th entries of the three lists describe the same row.
    	ArrayList selectedArchives = new ArrayList();
    	
    	for(int i=0; i<this.selectionList.length; i++) {
    		if(selectionList[i].booleanValue())
    			selectedArchives.add(this.archiveNameList[i]);
    	}
    	
    	return selectedArchives;
    }
    /**
     * Lists the descriptions of the selected rows; in archive mode a row whose description was
     * never typed adds null.
     */
    public List getSelectedDescription() {
    	ArrayList selectedDesc = new ArrayList();
    	
    	for(int i=0; i<selectionList.length; i++) {
    		if(selectionList[i].booleanValue())
    			selectedDesc.add(descriptionList[i]);
    	}
    	
    	return selectedDesc;
    }
    
    /**
     * path is used only in restore mode. Archive mode recomputes the folder from the environment,
     * clears selections and typed descriptions, and suggests fresh archive names, but keeps
     * projectList and projectNameList from the constructor. Restore mode repeats the restore
     * constructor's steps for the new path.
     */
    public void resetSelection(String path) throws SMCPluginException {
    	if (this.isArchiveAction) {
    		this.archivePath = m_plugin.getEnvironmentDescription(screen.getProperties().getEnvironmentName()).getContentPath() + rb.getString("ArchiveTableModel.archiveFolder.txt");
	        selectionList = new Boolean[projectList.length];
	        archiveNameList = new String[projectList.length];
	        descriptionList = new String[projectList.length];
	        for(int i=0; i< projectList.length; i++) {        	
	        	selectionList[i] = new Boolean(false);
	        	archiveNameList[i] = projectList[i].getName()+ getNewArchiveName(i);
	        }
    	}
    	else {
    		this.archivePath = path;
    		getArchiveFiles(archivePath);
            selectionList = new Boolean[archiveNameList.length];
            descriptionList = new String[archiveNameList.length];
            projectNameList = new String[archiveNameList.length];
            for(int i=0; i< archiveNameList.length; i++) {
            	selectionList[i] = new Boolean(false);
            }
            populateSourceProjAndDesc();
    	}
    }
}
