/*
 * Builds an editor form for a market data source item and turns the form back into a model object.
 * createPromptContents lays out rows for name, dataset, type, interval, PSD flag and tolerance on
 * a grid, then copies values from the item's existing object, if it holds one, into those fields.
 * Choosing a type in the combo box calls processTypeSelection, which shows or hides the interval
 * row and the PSD and tolerance rows. getMarketDataSource, also reached through getRiskObject,
 * reads the fields back and creates a new object through the Environment when none exists or the
 * type has changed. All fields are created in createPromptContents, so every getter, setter and
 * action handler here depends on it having run first.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.CholeskyRoot;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.TableSelectCommand;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MarketDataSourceEditorPrompt extends EditorPrompt {

    /**
     * Object being edited; null when the item holds no market data source, and replaced in
     * getMarketDataSource whenever the selected type differs from its stored type.
     */
    private MarketDataSource _mds;
    private JTextField _dataSet;
    /**
     * Holds MarketDataSourceType values; selecting one drives processTypeSelection.
     */
    private JComboBox _type;
    private JTextField _interval;
    private JLabel _intervalLabel;
    /**
     * Fires the "specify" action through the adapter, which leads to doSpecify, since the interval
     * field is read-only.
     */
    private AbstractButton _specify;

    /**
     * The PSD checkbox and tolerance label and field are shown and enabled only for covariance and
     * correlation types, see processTypeSelection.
     */
    private JCheckBox _psdVerified;
    private JTextField _tolerance;
    private JLabel _toleranceLabel;

    public MarketDataSourceEditorPrompt(View view, RiskItem item) {
        super(view, item);
    }

    @Override
    public ActionLoader getActionLoader() {
        return MainView.getView().getActionLoader();
    }

    @Override
    protected Component createPromptContents() {
        ResourceBundle rb = getRB();
        RiskItem item = getRiskItem();
        String rbkey = getRBKEY();

        // initialize vars and defaults
        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        Environment env = item.getEnvironment();
        ActionAdapter adapter = new ActionAdapter(this);
        // The item's object is used only when its class is a MarketDataSource; otherwise the form
        // starts from defaults and getMarketDataSource creates a new object.
        _mds = ClassOp.isA(item.getObjectClass(), MarketDataSource.class) ? (MarketDataSource)item.getObject() : null;

        int row = 0;

        // Name
        GridBag.addTo(panel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0D, 0D, insets);
        GridBag.addTo(panel, getNamePanel(), 1, row, 0, 1, .1D, 0D, insets);

        // Dataset
        JLabel label = new JLabel(rb.getString(rbkey + "label.dataset"));
        _dataSet = new JTextField(16);
        UIUtilities.addDocumentFilter(_dataSet, new DocumentSizeFilter(100));
        GridBag.addTo(panel, label, 0, ++row, 1, 1, 0D, 0D, insets);
        GridBag.addTo(panel, _dataSet, 1, row, 3, 1, .1D, 0D, insets);
        JButton button = new JButton(rb.getString(rbkey + "button.browse"));
        button.setActionCommand("browse");
        TableSelectCommand command = new TableSelectCommand();
        // doBrowse reads the command back with getClientProperty("command") from the event source,
        // so no field is needed for it.
        button.putClientProperty("command", command); // store it for easy access
        // Enabled state is fixed once, from whether the command can execute when the form is
        // built.
        button.setEnabled(command.isExecutable());
        button.addActionListener(adapter);
        GridBag.addTo(panel, button, 5, row, 1, 1, 0D, 0D, insets);

        // Type
        label = new JLabel(rb.getString(rbkey + "label.type"));

        List<String> mdsTypes;
        // createPromptContents declares no checked exception, so a RiskException is rethrown
        // unchecked with its printed stack trace as the message.
        try {
            mdsTypes = env.getMarketDataSourceTypeNames();
        } catch (RiskException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            throw new RuntimeException(sw.toString());
        }

        List<MarketDataSourceType> mdstypesl = new ArrayList<MarketDataSourceType>();
        // Names that lookup cannot map return null and are dropped, so the combo lists only known
        // types.
        for (int i=0; i<mdsTypes.size(); i++) {
            MarketDataSourceType t = MarketDataSourceType.lookup(mdsTypes.get(i));
            if (t != null) {
                mdstypesl.add(t);
            }
        }

        MarketDataSourceType[] mdstypes = mdstypesl.toArray(new MarketDataSourceType[mdstypesl.size()]);


        _type = new JComboBox(mdstypes);
        _type.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled, so the DESELECTED event from the same change
                // does not run processTypeSelection a second time.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    processTypeSelection( (MarketDataSourceType)e.getItem() );
                }
            }
        });
        GridBag.addTo(panel, label, 0, ++row, 1, 1, insets);
        GridBag.addTo(panel, _type, 1, row, 3, 1, insets);

        // Dataset interval
        label = new JLabel(rb.getString(rbkey + "label.interval"));
        _intervalLabel = label;
        _interval = new JTextField(16);
        UIUtilities.addDocumentFilter(_interval, new DocumentSizeFilter(32));
        _interval.setEditable(false); // not allowed to change it's value directly
        _specify = new JButton(rb.getString(rbkey + "button.specify"));
        _specify.setActionCommand("specify");
        _specify.addActionListener(adapter);
        GridBag.addTo(panel, label, 0, ++row, 1, 1, insets);
        GridBag.addTo(panel, _interval, 1, row, 3, 1, 0D, 0D, insets);
        GridBag.addTo(panel, _specify, 5, row, 1, 1, 0D, 0D, insets);

        // PSD Verified
        _psdVerified = new JCheckBox(getRB().getString(getRBKEY() + "label.psd"));
        GridBag.addTo(panel, _psdVerified, 0, ++row, 3, 1, insets);
        // Tolerance
        label = new JLabel(rb.getString(rbkey + "label.tolerance"));
        _toleranceLabel = label;
        _tolerance = new JTextField(16);
        UIUtilities.addDocumentFilter(_tolerance, new DocumentSizeFilter(16));
        GridBag.addTo(panel, label, 0, ++row, 2, 1, insets);
        GridBag.addTo(panel, _tolerance, 2, row, 1, 1, 0D, 0D, insets);

        // remaining space
        GridBag.addTo(panel, new JLabel(), 0, ++row, 6, 1, 1D, 1D, insets);

        // initialize the GUI field values
        String interval = "Weekday";
        MarketDataSourceType type = MarketDataSourceType.TIMESERIES;
        boolean psdVerified = false;
        double tolerance = -1;
        if (_mds != null) {
            setMemberName( _mds.getDataSetName());
            String s = _mds.getType();
            // A null stored type keeps the TIMESERIES default.
            type = (s != null) ? MarketDataSourceType.lookup(s) : type;
            // Only these four subclasses supply an interval, and only covariance and correlation
            // also supply the PSD flag and tolerance; any other subclass keeps the defaults.
            if (_mds instanceof TimeSeriesDataSource) {
                interval = ((TimeSeriesDataSource)_mds).getInterval();
            } else if (_mds instanceof CovarianceMatrix) {
                interval = ((CovarianceMatrix)_mds).getInterval();
                psdVerified = ((CovarianceMatrix)_mds).isPSDVerified();
                tolerance = ((CovarianceMatrix)_mds).getTolerance();
            } else if (_mds instanceof CorrelationDataSource) {
                interval = ((CorrelationDataSource)_mds).getInterval();
                psdVerified = ((CorrelationDataSource)_mds).isPSDVerified();
                tolerance = ((CorrelationDataSource)_mds).getTolerance();
            } else if (_mds instanceof CholeskyRoot) {
                interval = ((CholeskyRoot)_mds).getInterval();
            }
        }
        setType(type);
        setInterval(interval);
        setPSDVerified(psdVerified);
        setTolerance(tolerance);
        // Called directly as well as through the listener, because JComboBox fires no item event
        // when setSelectedItem picks the item that is already selected, such as the first type in
        // the list.
        processTypeSelection(type);

       return panel;
    }

    private void setMemberName(String memberName) {
        _dataSet.setText(memberName);
    }

    private void setType(MarketDataSourceType type) {
        _type.setSelectedItem(type);
    }

    private void setInterval(String interval) {
        _interval.setText(interval);
    }

    /**
     * The argument is unboxed, so it must not be null; negative values, such as -1 for none, show
     * as an empty field, while 0.001 shows as "0.001".
     */
    private void setTolerance(Double d) {
        if (d >= 0D) {
            _tolerance.setText(d.toString());
        } else {
            _tolerance.setText("");
        }
    }

    private void setPSDVerified(boolean b) {
        _psdVerified.setSelected(b);
    }

    /**
     * Trims the text and returns null for blank input, so an empty dataset field sets a null
     * member name.
     */
    private String getMemberName() {
        String text = _dataSet.getText();
        text = (text != null) ? text.trim() : null;
        return (text != null && text.length() > 0) ? text : null;
    }

    private String getType() {
        MarketDataSourceType type = (MarketDataSourceType)_type.getSelectedItem();
        return (type != null) ? type.getType() : null;
    }

    /**
     * Blank input falls back to "Weekday", the same default used when the form is built, so the
     * result is never null.
     */
    private String getInterval() {
        String text = _interval.getText();
        text = (text != null) ? text.trim() : null;
        return (text != null && text.length() > 0) ? text : "Weekday";
    }

    /**
     * Blank or unparseable text gives -1, the value setTolerance shows as empty; for example " 0.5
     * " gives 0.5 and "abc" gives -1, while a negative number typed in is returned as it is.
     */
    private Double getTolerance() {
        String text = _tolerance.getText();
        text = (text != null) ? text.trim() : null;

        try {
            if (text!=null && text.length()>0) {
                return new Double(text);
            }
        } catch (NumberFormatException e) {
            return -1d;
        }
        return -1d;
    }

    private boolean getPSDVerified() {
        return _psdVerified.isSelected();
    }

    /**
     * Writes the form into a model object. When there is no object yet, or the selected type
     * differs from the stored one, a new object is made by the Environment factory matching the
     * type, and a type matching no branch leaves _mds unchanged. The old name is then put back and
     * the member name and type are set. The selected type must be non-null whenever _mds already
     * exists, because equals is called on it.
     */
    public MarketDataSource getMarketDataSource() {
        RiskItem item = getRiskItem();
        Environment env = item.getEnvironment();

        String type = getType();

        // remember the name so we can reset it
        String name = _mds != null ? _mds.getName() : null;

        try {
            // either create or type changed
            if (_mds == null || !type.equals(_mds.getType())) {
                MarketDataSourceType mdsType = MarketDataSourceType.lookup(type);

                if (MarketDataSourceType.CHANGES.equals(mdsType)) {
                    _mds = env.createChangeScenariosDataSource();
                } else if (MarketDataSourceType.CORRELATION.equals(mdsType)) {
                    _mds = env.createCorrelationDataSource();
                } else if (MarketDataSourceType.COVARIANCE.equals(mdsType)) {
                    _mds = env.createCovarianceMatrix();
                } else if (MarketDataSourceType.CURRENT.equals(mdsType)) {
                    _mds = env.createCurrentMarketDataSource();
                } else if (MarketDataSourceType.TRANSFORM.equals(mdsType)) {
                    _mds = env.createLinearTransformationMatrix();
                } else if (MarketDataSourceType.PARAMETERS.equals(mdsType)) {
                    _mds = env.createParametersDataSource();
                } else if (MarketDataSourceType.SCENARIOS.equals(mdsType)) {
                    _mds = env.createScenariosDataSource();
                } else if (MarketDataSourceType.TIMESERIES.equals(mdsType)) {
                    _mds = env.createTimeSeriesDataSource();
                } else if (MarketDataSourceType.VOLATILITY.equals(mdsType)) {
                    _mds = env.createVolatilityDataSource();
                } else if (MarketDataSourceType.SCENARIO.equals(mdsType)) {
                    _mds = env.createScenarioDataSource();
                } else if (MarketDataSourceType.CHOLESKY.equals(mdsType)) {
                    _mds = env.createCholeskyRoot();
                }
            }
        } catch (RiskException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            throw new RuntimeException(sw.toString());
        }

        // reset the name
        _mds.setName(name);

        // now set the object values
        _mds.setMemberName(getMemberName());
        _mds.setType(type);

        try {
            // set Interval
            String interval = getInterval();
            interval = (interval == null) ? "" : interval;
            // Interval, tolerance and PSD setters are called by name through ClassOp.invoke, and
            // any exception is swallowed, so each value lands only on objects that accept that
            // call.
            ClassOp.invoke(_mds, "setInterval", new Object[] {interval});
        } catch (Exception e) {}

        try {
            // set Tolerance
            Double tolerance = getTolerance();
            ClassOp.invoke(_mds, "setTolerance", new Object[] {tolerance});
        } catch (Exception e) {}

        try {
            // set psd
            boolean psd = getPSDVerified();
            ClassOp.invoke(_mds, "setPSDVerified", new Object[] {Boolean.valueOf(psd)});
        } catch (Exception e) {}

        return _mds;
    }

    /**
     * The interval row is shown for the seven listed types, and the PSD and tolerance rows only
     * for COVARIANCE and CORRELATION; for example CURRENT hides both, while COVARIANCE shows both.
     * Visibility and enabled state are always set together, so hidden fields are also disabled.
     */
    private void processTypeSelection(MarketDataSourceType type) {
        MarketDataSourceType[] types = new MarketDataSourceType[] {
              MarketDataSourceType.TIMESERIES
            , MarketDataSourceType.VOLATILITY
            , MarketDataSourceType.COVARIANCE
            , MarketDataSourceType.SCENARIOS
            , MarketDataSourceType.CHANGES
            , MarketDataSourceType.CORRELATION
            , MarketDataSourceType.CHOLESKY
        };
        boolean enabled = ArrayOp.contains(types, type);
        _intervalLabel.setVisible(enabled);
        _specify.setVisible(enabled);
        _interval.setVisible(enabled);
        _intervalLabel.setEnabled(enabled);
        _specify.setEnabled(enabled);
        _interval.setEnabled(enabled);

        if (type == MarketDataSourceType.COVARIANCE || type == MarketDataSourceType.CORRELATION) {
            _psdVerified.setVisible(true);
            _toleranceLabel.setVisible(true);
            _tolerance.setVisible(true);
            _psdVerified.setEnabled(true);
            _toleranceLabel.setEnabled(true);
            _tolerance.setEnabled(true);
        } else {
            _psdVerified.setVisible(false);
            _toleranceLabel.setVisible(false);
            _tolerance.setVisible(false);
            _psdVerified.setEnabled(false);
            _toleranceLabel.setEnabled(false);
            _tolerance.setEnabled(false);
        }
    }

    /**
     * The prompt is modal, so setVisible blocks until it closes; it starts from the current
     * interval, and only return code 0 copies its interval string into the field.
     */
    public void doSpecify() {
        IntervalPrompt prompt = new IntervalPrompt(getView(), getRiskItem(), getInterval(), false);
        prompt.setModal(true);
        prompt.setVisible(true);
        switch (prompt.getReturnCode()) {
        case 0:
            setInterval(prompt.getIntervalString());
            break;
        default:
            break;
        }
    }

    /**
     * Only when the stored TableSelectCommand's execute returns true does its dataset name replace
     * the field text.
     */
    public void doBrowse(EventObject event) {
        JComponent component = (JComponent)event.getSource();
        TableSelectCommand command = (TableSelectCommand)component.getClientProperty("command");
        if (command.execute()) {
            setMemberName(command.getDataSetName());
        }
    }

    @Override
    protected RiskObject getRiskObject() {
        // Builds or updates the object from the current form values each time it is called.
        return getMarketDataSource();
    }

    @Override
    public boolean saveBeforeClose() {
        return true;
    }

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_DATA_SOURCE_MARKET;
	}
}
