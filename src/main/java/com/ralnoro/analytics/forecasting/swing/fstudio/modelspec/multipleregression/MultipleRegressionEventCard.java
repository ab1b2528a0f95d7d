/*
 * Extends the multiple regression variable card with a button row for creating and viewing events.
 * The superclass constructor calls the layout and listener hooks, so the buttons are created in
 * layoutComponents before registerListener wires them. The handlers read _model, context and
 * userContext only when clicked, after this constructor has stored them. The new-event button
 * clears the model's edited event name, and the view button sets it to the selected variable; each
 * then opens its action with holders taken from the context. updateCard supplies the user context
 * that the actions receive and that gates the new-event button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.NewSimpleEventAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.ViewEventAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MulitpleRegressionCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionEventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This Card on screen displays the Variables list for adding Events on the Multiple Regression screen.
 */
public class MultipleRegressionEventCard extends MultipleRegressionInputCard {

    private JPanel mybuttonPanel;
    private ModelContext context;
    private JButton newEventButton;
    private JButton viewEventButton;
    /**
     * Same model object the superclass holds, kept here so the handlers can cast it to
     * MultipleRegressionEventCardModel.
     */
    private MulitpleRegressionCardModel _model;
    /**
     * Null until updateCard is called with a non-null context; it is passed unchanged to both
     * event actions.
     */
    private UserContext userContext;

    /**
     * Create an instance of MultipleRegressionEventCard.
     */
    public MultipleRegressionEventCard(MulitpleRegressionCardModel model) {
        super(model);
        this.context = model.getContext();
        _model = model;
    }

    protected void layoutComponents() {
        GridBag.addTo(this, fsTable.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        // The button row sits under the table in grid row 1 with no fill, so it keeps its
        // preferred size.
        GridBag.addTo(this, buttonPanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(3, 0, 0, 0));
        newEventButton = new JButton(this.rb.getString("MultipleRegressionEventCard.newbutton.text.txt"));
        viewEventButton = new JButton(this.rb.getString("MultipleRegressionEventCard.viewbutton.text.txt"));
        // Starts disabled; the selection listener in registerListener enables it only while
        // exactly one row is selected.
        viewEventButton.setEnabled(false);
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(1);
        // getButtonPanel returns the same buttonPanel placed in the grid above, so the buttons go
        // into the row already laid out.
        getButtonPanel().setLayout(buttonLayout);
        getButtonPanel().add(newEventButton, BorderLayout.WEST);
        getButtonPanel().add(viewEventButton, BorderLayout.WEST);
        setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    }

    protected void registerListener() {
        // Keeps the superclass listeners for multi-row checkbox toggling; the listeners below are
        // added on top of them.
        super.registerListener();
        newEventButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                try {
                    ((MultipleRegressionEventCardModel) _model).setEditedEventsName(null);
                    // The edited event name has just been cleared to null, marking this as a new
                    // event rather than an edit of a listed variable.
                    AbstractAction action = new NewSimpleEventAction(getProjectHolder(), getUnitHolder(), userContext);
                    action.actionPerformed(evt);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors are printed and then offered to the application handler; the error
                    // dialog appears only when that handler reports it did not deal with the
                    // exception.
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane
                                .showErrorDialog(
                                        MultipleRegressionInputCard.rb
                                                .getString("MultipleRegression.errorDialog.message.txt"),
                                        MultipleRegressionInputCard.rb
                                                .getString("MultipleRegression.errorDialog.title.txt"), e);
                }
            }
        });

        getEmptyTable().addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                // When the card's empty table gains focus, focus moves on to the new-event button,
                // the control that can add a row.
                newEventButton.grabFocus();
            }

            public void focusLost(FocusEvent e) {
            }
        });

        viewEventButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                try {
                    int selectedRow = getSelectedRow();
                    // getSelectedRow gives -1 when nothing is selected, and in that case the click
                    // does nothing.
                    if (selectedRow > -1) {
                        String varName = getVariableName(selectedRow);
                        ((MultipleRegressionEventCardModel) _model).setEditedEventsName(varName);
                        // The selected row's variable name doubles as the event's key in the
                        // project's event repository.
                        ForecastingEvent event = getProjectHolder().getEventRepositoryHolder().getEvent(varName);
                        AbstractAction action = new ViewEventAction(getProjectHolder(), getUnitHolder(), event,
                                userContext);
                        action.actionPerformed(evt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(
                                MultipleRegressionInputCard.rb.getString("EventCard.errorDetail2.txt"),
                                MultipleRegressionInputCard.rb.getString("ModelSpceARIMA.errorTitle.txt"), e);
                }
            }
        });

        getViewTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int rowCnt = getViewTable().getSelectedRowCount();
                // Any count other than one disables the button, whether the selection is cleared
                // or spans two or more rows.
                if ((rowCnt) == 1) {
                    viewEventButton.setEnabled(true);
                } else {
                    viewEventButton.setEnabled(false);
                }
            }
        });
    }

    public void updateCard(UserContext userContext) {
        // A null context is ignored and leaves the previous user context and button state in
        // place.
        if (userContext != null) {
            this.userContext = userContext;
            _model.updateUserContext(userContext);
            // The new-event button follows the MODIFY_EVENTS entry of the supplied context; the
            // view button depends only on row selection.
            newEventButton.setEnabled(userContext.actions.get(UserAction.MODIFY_EVENTS));
        }
    }

    private ForecastingProjectHolder getProjectHolder() {
        // Both holder getters return null when the card has no context, and the actions then
        // receive that null.
        if (context != null)
            return context.getProjectHolder();
        return null;
    }

    private ForecastableUnitHolder getUnitHolder() {
        if (context != null)
            return context.getUnitHolder();
        return null;
    }

    public static void main(String[] args) throws Exception {
        // Opens the card by itself in a dialog using the platform look and feel.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        JDialog dialog = new JDialog();
        // A project context with no project behind it: a new multiple regression specification of a monthly series.
        ModelContext context = new DefaultProjectContext(null) {
        	public int getSeasonalLength() { return 12; }
        	public java.util.List getEvents() { return new java.util.ArrayList(); }
        };
        context.setModelSpecification(ModelSpecificationFactory.createInstance().createMultipleRegressionSpecification());
        // The card is built on a MultipleRegressionEventCardModel, so the casts in the event
        // handlers hold and the empty-table message is shown.
        MultipleRegressionEventCard multipleRegressionEventCard = new MultipleRegressionEventCard(new MultipleRegressionEventCardModel(context));
        dialog.getContentPane().add(multipleRegressionEventCard.getViewComponent());
        dialog.pack();
        dialog.show();
    }
}
