/*
 * Holds a button that opens a modal graph wizard over the panel's current data model, and shows
 * the wizard's graph in the panel's centre once the wizard finishes. updateData loads that model
 * from a scoring task, and until it runs the wizard works on an empty SgDataModel.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GraphPanel extends JPanel {
    
    private SgDataModel dataModel;
    private JComponent graph;

    private Object serverObj;
    
    public GraphPanel() {
        initGUI();
    }
    
    private void initGUI() {
        setLayout(new BorderLayout());
        setBorder(new RoundedBorder());
        
        // serverObj is still null at construction, so the panel always starts with an empty model.
        if (serverObj == null) {
            dataModel = new SgDataModel();            
        }
        
        JButton graphWizBtn = new JButton(); 
        graphWizBtn.setText(TXT.DIALOG_SCORING_TASK_GRAPH_WIZ);
        graphWizBtn.addActionListener(new GraphWizardButtonListener());
                
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(graphWizBtn, BorderLayout.WEST);
        
        add(panel, BorderLayout.NORTH);
    }
    
    public void updateData(ScoringTask st) {
        this.serverObj = st;
        // Only TEST tasks use their own number of observations. For example, "250" gives 250,
        // while a value that fails to parse, or any non-TEST task, gives 1000.
        int count = 1000; // default to 1,000 obs
        try {
            if (st.getScoringTaskExecutionType() == ScoringTaskType.TEST) {
                count = Integer.valueOf(st.getNumberOfObs());                
            }
        }
        catch (NumberFormatException e) { // if a bad value was originally inserted into the number of obs field 
            count = 1000;
        }
        
        // A task with an empty SAS log gets an empty model in place of its result set.
        if ("".equals(st.getSASLog())) {
            this.dataModel = new SgDataModel();
        }
        else {
            this.dataModel = st.getResultSetDataModel(count);
        }
    }
    

    public class GraphWizardButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The wizard captures the model current at click time, so a later updateData affects
            // only the next wizard.
            final GraphWizard wizard = new GraphWizard(App.getAppFrame(), dataModel);
            wizard.setModal(true);
            
            wizard.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt) {                
                    // The command is compared ignoring case; any other wizard action leaves the
                    // panel unchanged.
                    if (evt.getActionCommand().equalsIgnoreCase("finish")) {
                        onGraphWizardFinish(evt, wizard);
                    }                
                }            
            });
            
            wizard.setVisible(true);
        }
        
    }
    
    public void onGraphWizardFinish(ActionEvent evt, GraphWizard wizard) {
        // The earlier graph is removed first, so the centre holds at most one graph.
        if (graph != null) {
            remove(graph);
        }
        graph = wizard.getGraph();
        add(graph, BorderLayout.CENTER);
        // validate lays out the newly added graph, and repaint redraws the panel.
        validate();
        repaint();
    }
    
    public JComponent getGraph() { return graph; }
}
