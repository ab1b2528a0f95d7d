/*
 * Builds the events card of the multiple regression specification: the shared variable table plus
 * a New button that starts the new-simple-event action. That action is given the project and unit
 * holders from the card model's context. The superclass constructor calls the overridden
 * layoutComponents and then registerListener before this class assigns context and _model. That
 * order works only because the button is created in layoutComponents and the listeners read those
 * fields when they fire, not when they are added. newEventButton has no field initializer, so the
 * value assigned during the super call is kept; adding "= null" would erase it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.NewSimpleEventAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MulitpleRegressionCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionEventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MultipleRegressionEventCard extends MultipleRegressionInputCard {
    private JPanel mybuttonPanel; 
    private ModelContext context;
    private JButton newEventButton ;

    private MulitpleRegressionCardModel _model;
    
    public MultipleRegressionEventCard(MulitpleRegressionCardModel model) {
           super(model);
           context= model.getContext();
           _model = model;
    }

    
    protected void layoutComponents() {
        // Replaces the base layout: the table fills row 0, and the button panel, already built by
        // initComponents, sits in row 1 with a 3-pixel top gap.
        GridBag.addTo(this, fsTable.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(this, buttonPanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        newEventButton = new JButton(rb.getString("MultipleRegressionEventCard.newbutton.text.txt"));
        getButtonPanel().add(newEventButton, BorderLayout.WEST);
        setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
        
    }
    
    protected void registerListener() {
        super.registerListener();

        newEventButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    ((MultipleRegressionEventCardModel)_model).setEditedEventsName(null);
                    AbstractAction action = new NewSimpleEventAction(getProjectHolder(), getUnitHolder());
                    action.actionPerformed(evt);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!ApplicationErrorHandler.handleException(e)) {
                        GenericOptionPane.showErrorDialog(rb.getString("MultipleRegression.errorDialog.message.txt"), rb.getString("MultipleRegression.errorDialog.title.txt"), e);
                    }
                }
            }
        });
        
       // moves focus to the New button when the empty table gains focus
       getEmptyTable().addFocusListener(new FocusListener(){
         public void focusGained(FocusEvent e) {
            newEventButton.grabFocus();
            }
         public void focusLost(FocusEvent e) {
           }
        }); 
   }
    
    /**
     * Returns null when there is no context, and the action is then built with a null holder.
     */
    private ForecastingProjectHolder getProjectHolder() {
        if (context != null) {
            return context.getProjectHolder();
        }
        return null;
    }
    
    private ForecastableUnitHolder getUnitHolder() {
        if (context != null) {
            return context.getUnitHolder();
        }
        return null;
    }
    /**
     * Standalone demo: shows the card in a dialog built on a context that reports seasonal length
     * 12 and an empty event list.
     */
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        final JDialog dialog = new JDialog();
        // A project context with no project behind it: a new multiple regression specification of a monthly series.
        ModelContext context = new DefaultProjectContext(null) {
        	public int getSeasonalLength() { return 12; }
        	public java.util.List getEvents() { return new java.util.ArrayList(); }
        };
        // The specification is set on the context before the card model and the card are built
        // from it.
        context.setModelSpecification(ModelSpecificationFactory.createInstance().createMultipleRegressionSpecification());
        final MultipleRegressionEventCard multipleRegressionEventCard = new MultipleRegressionEventCard(new MultipleRegressionEventCardModel(context));
        dialog.getContentPane().add(multipleRegressionEventCard.getViewComponent());
        dialog.pack();
        dialog.show();
    }
    
}
