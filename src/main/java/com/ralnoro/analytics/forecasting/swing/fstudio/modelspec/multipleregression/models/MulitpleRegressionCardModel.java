/*
 * Abstract base for the multiple regression card models. Its constructor builds the two-column
 * header, asks the subclass for row adapters through createAdapters, and wraps them in a
 * MultipleRegressionTableModel. Shared helpers read the context's specification as a
 * MultipleRegressionSpecification and report whether the context has independent variables.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.List;
import java.util.ResourceBundle;

public abstract class MulitpleRegressionCardModel extends InputCardModel {

    private static final int FIRST_COLUMN = 0;
    private static final int INCLUDE_COLUMN = 1;
    private static final int MAX_COLUMN = 2;

    protected static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.resources");

    /**
     * init runs inside this constructor, so subclass overrides of createAdapters and
     * getVariableColumnName execute before the subclass constructor body. They must not depend on
     * fields that body assigns.
     */
    public MulitpleRegressionCardModel(ModelContext context) {
        super(context);
        init();
    }

    protected void init() {
        initColumnNames();
        setAdapters(createAdapters());
        setModel(createModel());
    }

    protected void initColumnNames() {
        columnNames = new Object[MAX_COLUMN];
        columnNames[FIRST_COLUMN] = getVariableColumnName();
        columnNames[INCLUDE_COLUMN] =
                getIncludeColumnName();
    }


    protected TableMergeSortDecorator createModel() {
        MultipleRegressionTableModel realModel =
            new MultipleRegressionTableModel(
                    getColumnNames(),
                    getAdapters(),
                getResourceBundle());
        // The method returns the inherited tableModel field rather than realModel itself.
        setTableDecorator(realModel);
        return tableModel;
    }

    public MultipleRegressionSpecification getMultipleRegressionModelSpec() {

        // Throws ClassCastException if the context holds another kind of specification.
        MultipleRegressionSpecification multiRegModelSpec =
            (MultipleRegressionSpecification) getContext().getModelSpecification();
        return multiRegModelSpec;
    }

    public boolean isIndepenvariablesPresent() {

        // True only for a non-empty list; a null list throws NullPointerException.
        List list = getContext().getIndependentVariables();
        if (list.size() > 0) {
            return true;
        } else
            return false;
    }
}
