/*
 * Menu action that deletes the notes of every unit in the open project after a confirmation
 * dialog. It subscribes itself to project, unit and hierarchy events at construction and uses them
 * to track the current project and unit holders and to enable itself while the project reports
 * notes. A run shows a busy indicator, asks the project holder to delete all notes, then fires the
 * unit holder's domain event so receivers can refresh; it disables itself on success, and on
 * failure it reports the error and stays enabled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class RemoveAllNotesAction extends AbstractAction implements DomainEventReceiver {

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.notes.resources");
    private ForecastingProjectHolder projectHolder;
    private ForecastableUnitHolder unitHolder;

    public RemoveAllNotesAction() {
        super();
        // Disabled until a project-open event reports that notes exist.
        this.setEnabled(false);
        SubscriptionTokenFactory.createToken().register(this,getReceivableEvents());

    }

    public void actionPerformed(ActionEvent e) {
    	// The event source must be a JMenuItem; any other source fails this cast.
    	Frame parent= SwingUtil.getFrameAncestor( (JMenuItem)e.getSource());
        int option = GenericOptionPane.showConfirmDialog(parent, rb.getString("Notes.RemoveAll.message.txt"), rb.getString("Notes.message.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);


        if(option == JOptionPane.YES_OPTION){
            BusyStateIndicator.setBusy(true,rb.getString("Notes.RemoveAll.progressmessage.txt"),rb.getString("Notes.message.title.txt"));
        	try {
                removeAllNotes();
                this.setEnabled(false);
            } catch (ForecastingException ex) {
                GenericOptionPane.showMessageDialog(parent,ex.getMessage(),rb.getString("Notes.message.title.txt"),JOptionPane.ERROR_MESSAGE);
        		this.setEnabled(true);
            } finally{
                // Runs whether deletion succeeds or throws, so the busy indicator is cleared
                // either way.
                BusyStateIndicator.setBusy(false);

            }
        }
    }

    private void removeAllNotes() throws ForecastingException {

        // Both holders must already have been set by earlier project and unit events.
        projectHolder.deleteAllNotes();
        unitHolder.createDomainEvent(2).fire();

    }

    public Class[] getReceivableEvents() {
        return new Class[] {ProjectEvent.class, ForecastableUnitEvent.class, HierarchySelectionEvent.class}
        ;
    }

    public void processEvent(DomainEvent event) {

        // ID 0 tags 0, 2 to 6 and 9 set the project and enable the action only if notes exist,
        // enabling it anyway when the check throws; every other ID 0 tag drops the project and
        // disables the action.
        if(event.getID()==0){
        	switch(event.getTag()){
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9: {
                    ForecastingProject project = (ForecastingProject) event.getDomainObject();
                    try {
                        projectHolder = DomainHolderMap.getProjectHolder(project);
                        this.setEnabled(isNotesAtAnyUnit(projectHolder));
                    } catch (ForecastingException e) {
                        this.setEnabled(true);
                    }
                    break;
                }
                default:{
                    projectHolder=null;
                    this.setEnabled(false);

                }
        	}
        }else if(event.getID()==2){
            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
            try {
                // A failed lookup keeps the previous unit holder.
                unitHolder= DomainHolderMap.getUnitHolder(unit);
            } catch (ForecastingException e) {

            }
        }else if (event.getID()==1){
            // Tag 2 rechecks the project for remaining notes; a lookup or check failure leaves the
            // enabled state unchanged.
            if(event.getTag()==2 ){
                ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
                try {
                    unitHolder= DomainHolderMap.getUnitHolder(unit);
                    this.setEnabled(isNotesAtAnyUnit(projectHolder)); // in this case project needs to be set.
                } catch (ForecastingException e) {

                    // ignore if the holder is not found
                }
            }
        }
    }

    /**
     * Returns the project holder's answer; exceptions reach the caller.
     */
    boolean isNotesAtAnyUnit(ForecastingProjectHolder projectHolder) throws ForecastingException {
        boolean notesPresent= true;

        notesPresent = projectHolder.areAnyNotesPresent();

        return notesPresent;
    }

}
