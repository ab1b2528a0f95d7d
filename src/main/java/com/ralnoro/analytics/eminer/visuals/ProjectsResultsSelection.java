/*
 * Shows a list of mining projects next to name, path and server labels for the first selected
 * project, and notifies registered listeners when the list selection changes. The constructor
 * builds the layout and selects the first row, which runs valueChanged once to fill the labels. No
 * outside listener can be registered yet, so that first change reaches none. Each later change
 * rebuilds the selected-projects array, reloads the cached property fields and labels from its
 * first element, and then fires a ProjectSelectionEvent to every listener.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectsResultsSelection  extends JPanel 
                                       implements ListSelectionListener
{
    /**
     * Listeners in registration order; addProjectSelectionListener keeps duplicates out.
     */
    private Vector m_listeners = new Vector();
    private JLabel name;
    private String projectName;
    private JLabel path;
    private String projectPath;
    private JLabel server;
    private String projectServer;
    private JList projList;
    private MiningProject[] projects;
    /**
     * Null until the first selection event, and an empty array when the selection is cleared.
     */
    private MiningProject[] selectedProject;
    private Map queryPairs = new HashMap();
    String queryString;
    
    public ProjectsResultsSelection(MiningProject[] projectsList){
        this.projects = projectsList;
        init(projectsList);        
    }
    
    public void addProjectSelectionListener(ProjectSelectionListener listener){
        // contains compares with equals, so adding a listener that is already present does nothing
        // and it is notified once per event.
        if (!m_listeners.contains(listener)){
            m_listeners.addElement(listener);
        }
            
    }
    
    private void fireProjectSelectionEvent(ProjectSelectionEvent event){
        for (Iterator iterator = m_listeners.iterator(); iterator.hasNext();){
            ProjectSelectionListener listener = (ProjectSelectionListener)iterator.next();
            listener.selectionChanged(event);
        }
    }
    
    /**
     * Reads the three properties in order and swallows any exception. Fields read before the
     * failure take new values and the rest keep the previous project's values, so a project whose
     * getServer() returns null updates name and path but leaves the old server name.
     */
    private void getProjectProperties(MiningProject project){
        try{
            projectName = project.getName();
            projectPath = project.getPath();
            projectServer = project.getServer().getName();
        } catch (Exception e){};
    }
    
    public MiningProject[] getSelectedProjects(){
        return selectedProject;
    }
        
    private void init(MiningProject[] projectsList) {

        setLayout (new BoxLayout ( this, BoxLayout.Y_AXIS ));
        setBorder(new TitledBorder(new EtchedBorder(), RB.getString("modelquery.project.txt")));
        
        JPanel queryArea = new JPanel();
        
        // Replacing null with an empty array lets JList and the length check below work.
        if (projectsList == null) {
             projectsList = new MiningProject[0];
        }
        projList = new JList(projectsList);
        name = new  JLabel(projectName);
        path = new  JLabel(projectPath);
        server = new  JLabel(projectServer);
        if (projectsList.length > 0) {
            this.getProjectProperties(projectsList[0]);
        }
        // The listener must be attached before index 0 is selected so that the selection runs
        // valueChanged and sets the labels. On an empty list JList ignores the index and the
        // labels stay blank.
        projList.addListSelectionListener (this);
        projList.setSelectedIndex(0);

        GriddedPanel q1 = new GriddedPanel();
        q1.setBorder(new EmptyBorder(new Insets(5,5,5,5)));            
       Dimension gridDim = new Dimension(120,20);
       EmptyBorder lblBorder = new EmptyBorder(new Insets(0,0,0,5));
       EmptyBorder compBorder = new EmptyBorder(new Insets(0,20,0,10));
       JLabel lbl = new JLabel (RB.getString("modelquery.project.txt"));
         lbl.setBorder(lblBorder);
       JScrollPane sp = new JScrollPane();
       sp.getViewport().add(projList);
       this.add(sp);
       
       lbl = new JLabel (RB.getString("modelquery.projectname.txt"));
        q1.addComponent(lbl,1,1);
        q1.addFilledComponent(name,1,2,1,1,2);
       lbl = new JLabel (RB.getString("modelquery.projectpath.txt"));
        q1.addComponent(lbl,2,1);
        q1.addFilledComponent(path,2,2,1,1,2);
       lbl = new JLabel (RB.getString("modelquery.projectserver.txt"));
        q1.addComponent(lbl,3,1);
        q1.addFilledComponent(server,3,2,1,1,2);
        q1.addComponent(new JLabel(""),4,1);
        q1.addFilledComponent(new JLabel(""),4,2,1,1,1);
        this.add(q1);       

    }
    
        
    public void removeProjectSelectionListener(ProjectSelectionListener listener){
        m_listeners.removeElement(listener);
    }
    
    public void valueChanged(ListSelectionEvent e) {
        ProjectSelectionEvent event = new ProjectSelectionEvent(this);
        Object[] temp = projList.getSelectedValues();
        if (temp != null){
            selectedProject = new MiningProject[temp.length];
            for (int i = 0; i < temp.length; i++){
                selectedProject[i] = (MiningProject)temp[i];
            }

        }
            // When the selection is empty, the cached fields keep the previous project's values,
            // so the labels still show that project while the event reports no selection.
            if (selectedProject != null && selectedProject.length > 0) {
                this.getProjectProperties(selectedProject[0]);
            }
            name.setText(projectName);
            path.setText(projectPath);
            server.setText(projectServer);
            // Fired for every selection change, including intermediate ones, because
            // getValueIsAdjusting is not checked.
            fireProjectSelectionEvent(event);    
      
    }
}
