/*
 * A settings card with three check boxes, backed by a MultipleRegressionIndVarCardModel:
 * log-transform the dependent series, log-transform the independent variables, and include an
 * intercept. The constructor builds the boxes, lays them out and loads their states from the
 * model. Only then does it attach a shared listener, so each later change asks the screen to run
 * updateSASName. Box edits stay in the panel until setCardInfo or saveTransforms writes them back
 * to the model. The screen reference is null until setScreen is called, and the listener skips the
 * refresh while it is null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MulitpleRegressionCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionIndVarCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class MultipleRegressionSpecCard extends JPanel implements CardViewable {

    private JCheckBox log_trans_dependt, log_trans_independt, intercept;
    private MultipleRegressionIndVarCardModel model;
    protected ModelSpecificationScreen screen;

    private static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.resources");

    /**
     * The model must actually be a MultipleRegressionIndVarCardModel, or the cast throws
     * ClassCastException. initComponents has to run first because every later step uses the boxes.
     * Listeners are added last, so the setSelected calls in initLogTransform do not trigger a
     * refresh.
     */
    public MultipleRegressionSpecCard(MulitpleRegressionCardModel model) {

        this.model = (MultipleRegressionIndVarCardModel) model;
        initComponents();
        layoutComponents();
        initLogTransform();
        registerListeners();
    }


    private void initLogTransform() {

        try {

            // The dependent log transform is enabled only when the series is positive. If that
            // check throws, the box is disabled.
            log_trans_dependt.setEnabled(model.isSeriesPositive());

        } catch (ForecastingException e) {

            e.printStackTrace();
            log_trans_dependt.setEnabled(false);

        }


        // A disabled box is never loaded as checked, even if the model holds a dependent log
        // transform; for example, a series that fails the positivity check shows up unchecked.
        log_trans_dependt.setSelected(log_trans_dependt.isEnabled() && model.isLogTransformDependent());

        // With no independent variables the box is forced unchecked and disabled, so a later
        // saveTransforms writes false for the independent transform.
        if (model.isIndepenvariablesPresent()) {

            log_trans_independt.setSelected(model.isLogTransformIndependent());

        } else {

            log_trans_independt.setSelected(false);
            log_trans_independt.setEnabled(false);

        }

        intercept.setSelected(!(model.isNoIntercept()));

    }


    private void registerListeners() {

        ChangeListener chgListener =

                new ChangeListener() {

                    public void stateChanged(ChangeEvent e) {

                        // Changes made before setScreen is called refresh nothing.
                        if (screen != null)
                            screen.updateSASName();
                    }

                };

        log_trans_dependt.addChangeListener(chgListener);
        log_trans_independt.addChangeListener(chgListener);
        intercept.addChangeListener(chgListener);

    }


    private void initComponents() {

        log_trans_dependt =
                new JCheckBox(rb.getString("MultipleRegressionModelDialog.log_trans.dependent.txt"));
        log_trans_independt =
                new JCheckBox(rb.getString("MultipleRegressionModelDialog.log_trans.independent.txt"));
        intercept = new JCheckBox(rb.getString("MultipleRegressionModelDialog.intercept.txt"));

    }

    private void layoutComponents() {

        // The boxes stack in column 0, rows 0 to 2, anchored north-west with no fill. The blank
        // label added after them in row 3 is the only component with nonzero weights, so it takes
        // the spare space and keeps the boxes at the top left.
        GridBag.addTo(this, log_trans_dependt, 0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        GridBag.addTo(this, log_trans_independt, 0, 1, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        GridBag.addTo(this, intercept, 0, 2, 2, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        //padding
        GridBag.addTo(this, new JLabel(), 0, 3, 2, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

    }


    public void setCardInfo() {

        saveTransforms();
    }


    /**
     * The intercept box is stored inverted, so a checked box writes noIntercept false and an
     * unchecked one writes true.
     */
    public void saveTransforms() {

        model.setLogTransformDependent(log_trans_dependt.isSelected());
        model.setLogTransformIndependent(log_trans_independt.isSelected());
        model.setNoIntercept(!intercept.isSelected());

    }

    /**
     * Shows the card in a dialog with the system look and feel. Because this context reports no
     * independent variables, the independent log transform box comes up unchecked and disabled.
     */
    public static void main(String[] args) throws Exception {

        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        JDialog dialog = new JDialog();
        // A project context with no project behind it: a new multiple regression specification of a monthly series.
        ModelContext context = new DefaultProjectContext( null ) {
        	public int getSeasonalLength() {
        		return 12;
        	}
        	public java.util.List getIndependentVariables() {
        		return new java.util.ArrayList();
        	}
        };
        context.setModelSpecification( ModelSpecificationFactory.createInstance().createMultipleRegressionSpecification() );
        MultipleRegressionSpecCard multipleRegressionIndVarCard = new MultipleRegressionSpecCard(new MultipleRegressionIndVarCardModel(context));
        dialog.getContentPane().add(multipleRegressionIndVarCard.getViewComponent());
        dialog.pack();
        dialog.show();
    }

    public String getCardName() {
        return rb.getString("MultipleRegressionSpecCard.card.title.txt");
    }

    /**
     * The panel itself is the component the card container displays.
     */
    public Component getViewComponent() {
        return this;
    }

    public void setScreen(ModelSpecificationScreen screen) {
        this.screen = screen;
    }

}
