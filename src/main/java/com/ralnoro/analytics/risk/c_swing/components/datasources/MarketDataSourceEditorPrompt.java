/*
 * Builds and runs a Swing form for creating or editing a market data source, then writes the form
 * back into a MarketDataSource object. createPromptContents lays out the widgets and fills them
 * from the item's existing object or from defaults. It then calls processTypeSelection, which
 * shows or hides the interval, PSD, tolerance and seed controls to suit the chosen type.
 * pushDataToServerObject reads only the visible controls, validates seed and tolerance, and copies
 * the values into the object. It creates a new object when the type differs from the one first
 * shown. The fields _mds, _originalType and _baseName carry state between these steps, and
 * createPromptContents must run before any getter or push method, because those read its widgets.
 */
package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.RareEventsDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.ValidationException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ActionLoader;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class MarketDataSourceEditorPrompt extends EditorPrompt {

    /**
     * Set only by the first setType call, which happens once in createPromptContents.
     * pushDataToServerObject compares the selected type against it to decide whether to build a
     * new object.
     */
    private MarketDataSourceType _originalType; // The original type when this editor was created
    /**
     * Cached object being edited. It is null until createPromptContents finds one on the item or
     * getMarketDataSource resolves or creates one, and it is replaced when the type changes.
     */
    private MarketDataSource _mds;
    private JTextField _dataSet;
    private JComboBox _type;
    private JComboBox _interval;
    private JLabel _intervalLabel;
    private JCheckBox _psdVerified;
    private JFormattedTextField _tolerance;
    private JLabel _toleranceLabel;
    private JLabel _seedLabel;
    private JTextField _seed;
    /**
     * Base (unlocalized) interval name currently chosen. It is written by setInterval and by the
     * interval combo's listener, and read by getInterval.
     */
    private String _baseName;
    private ResourceBundle rb = ResourceManager.getResourceBundle(MarketDataSourceEditorPrompt.class);
    
    /**
     * When non-null, the type combo offers only this type, and it is also the default type for a
     * new object.
     */
    protected MarketDataSourceType _constrainType = null;
    
    public MarketDataSourceEditorPrompt(View view, RiskItem item) {
    	this(view, item, null);
    }
    
    public MarketDataSourceEditorPrompt(View view, RiskItem item, MarketDataSourceType constrainType) {
        super(view, item);
        _constrainType = constrainType;
    }
    
    public ActionLoader getActionLoader() {
        return MainView.getView().getActionLoader();
    }
    
    public RiskDimObjectType getRiskObjectType() {
        return RiskDimObjectType.RISKD_DATA_SOURCE_MARKET;
    }
    
    /**
     * Rows are added top to bottom with row advanced by ++row; the PSD checkbox and the seed field
     * share one row because at most one of them is visible for any type.
     */
    protected Component createPromptContents() {
        RiskItem item = getRiskItem();
        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        Environment env = item.getEnvironment();
        // Only an object whose class is a MarketDataSource subtype is taken up here; otherwise
        // _mds stays null and getMarketDataSource creates one lazily.
        _mds = ClassOp.isA(item.getObjectClass(), MarketDataSource.class) ? (MarketDataSource) item.getObject() : null;
        
        int row = 0;
        GridBag.addTo(panel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getNamePanel(), 1, row, 0, 1, 0.1, 0.0, insets);

        JLabel label = new JLabel(rb.getString("MarketDataSourceEditorPrompt.label.dataset"));

        _dataSet = new JTextField(16);
        UIUtilities.addDocumentFilter(_dataSet, new DocumentSizeFilter(100));

        GridBag.addTo(panel, label, 0, ++row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _dataSet, 1, row, 3, 1, 0.1, 0.0, insets);
        
        
        // The browse button reads the current dataset text as its preselection and writes the
        // chosen name back into the same text field.
        JButton button =
                new DatasetBrowseButton(null, false, true) {
                    public String preSelectedName() {
                        return MarketDataSourceEditorPrompt.this.getDataSetName();
                    }

                    public void setSelectedName(String name) {
                        MarketDataSourceEditorPrompt.this.setDataSetName(name);
                    }
                };
        GridBag.addTo(panel, button, 5, row, 1, 1, 0.0, 0.0, insets);
        
        label = new JLabel(rb.getString("MarketDataSourceEditorPrompt.label.type"));
        
        // Select the Type of Market Data Source
        // Based on whether type is specified (in constructor).
        MarketDataSourceType[] mdstypes = null;
        // Type names come from the environment; names that MarketDataSourceType.lookup returns
        // null for are dropped, so the combo holds only recognised types. A lookup failure is
        // turned into an unchecked exception whose message is the full stack trace text.
        if (_constrainType == null) {
        	List<String> mdsTypes = null;
	        try {
	            mdsTypes = env.getMarketDataSourceTypeNames();
	        } catch (RiskException e) {
	            StringWriter sw = new StringWriter();
	            PrintWriter pw = new PrintWriter(sw, true);
	            e.printStackTrace(pw);
	            throw new RuntimeException(sw.toString());
	        }
	        
	        List<MarketDataSourceType> mdstypesl = new ArrayList<MarketDataSourceType>();
	        for (int i = 0; i < mdsTypes.size(); i++) {
	            MarketDataSourceType t = MarketDataSourceType.lookup(mdsTypes.get(i));
	            if (t != null) mdstypesl.add(t);
	        }
	        mdstypes = mdstypesl.toArray(new MarketDataSourceType[mdstypesl.size()]);
        }
        else {
        	mdstypes = new MarketDataSourceType[] { _constrainType };
        }

        _type = new JComboBox<MarketDataSourceType>(mdstypes);
        // Only SELECTED events are handled, so the DESELECTED event for the previous item does not
        // trigger a second, stale processTypeSelection call.
        _type.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.SELECTED == e.getStateChange()) {
                    processTypeSelection((MarketDataSourceType)e.getItem());
                }
            }
        });
        
        GridBag.addTo(panel, label, 0, ++row, 1, 1, insets);
        GridBag.addTo(panel, _type, 1, row, 3, 1, insets);
        
        label = new JLabel(rb.getString("MarketDataSourceEditorPrompt.label.interval"));
        _intervalLabel = label;
        
        // The model holds base interval names; the renderer below shows each one's localized text
        // from Interval.getString and falls back to the raw name when that returns null.
        ListComboBoxModel model = new ListComboBoxModel();
        model.addAll(
        		Arrays.asList(getAppropriateIntervals())
        		);
        _interval = new JComboBox<String>(model);        
        
        // Keeps _baseName in step with the user's choice, since getInterval reads _baseName rather
        // than the combo.
        _interval.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    String name = String.valueOf(event.getItem()); // base name
                    processIntervalChange(name);
                }
            }

            private void processIntervalChange(String name) {
                _baseName = name;
            }
        });        
        
        _interval.addFocusListener(UIUtilities_CMP.getFocusEventListener());        
        _interval.setRenderer(new NestedListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                String localName = Interval.getString((String) value);
                if (localName == null) {
                    localName = (String) value;
                }
                return super.getListCellRendererComponent(list, localName, index, isSelected, cellHasFocus);
            }
        });        
        
        GridBag.addTo(panel, label, 0, ++row, 1, 1, insets);
        GridBag.addTo(panel, _interval, 1, row, 3, 1, 0.0, 0.0, insets);
        
        _psdVerified = new JCheckBox(rb.getString(getRBKEY() + "label.psd"));
        GridBag.addTo(panel, _psdVerified, 0, ++row, 3, 1, insets);
        
        label = new JLabel(rb.getString("MarketDataSourceEditorPrompt.label.seed"));
        _seedLabel = label;
        _seed = new JTextField("", 10);
        
        GridBag.addTo(panel, label, 0, row, 2, 1, insets);
        GridBag.addTo(panel, _seed, 2, row, 1, 1, 0.0, 0.0, insets);
               
        label = new JLabel(rb.getString("MarketDataSourceEditorPrompt.label.tolerance"));
        _toleranceLabel = label;
        _tolerance = createToleranceField();
        
        GridBag.addTo(panel, label, 0, ++row, 2, 1, insets);
        GridBag.addTo(panel, _tolerance, 2, row, 1, 1, 0.0, 0.0, insets);
                
        GridBag.addTo(panel, new JLabel(), 0, ++row, 6, 1, 1.0, 1.0, insets);
        
        // Defaults
        String interval = "Weekday";
        MarketDataSourceType type = _constrainType != null ? _constrainType : MarketDataSourceType.TIMESERIES;
        boolean psdVerified = false;
        Double tolerance = null;
        Integer seed = null;
        
        if (_mds != null) {
            setDataSetName(_mds.getDataSetName());

            String s = _mds.getType();
            // A stored type string takes precedence over the default; if the object has no type
            // string, the default type is kept.
            type = (s != null ? MarketDataSourceType.lookup(s) : type);
            
            interval = _mds.getInterval();
            tolerance = _mds.getTolerance();
            
            // The PSD flag is read only for covariance and correlation sources and the seed only
            // for rare-events sources; other subclasses keep the defaults.
            if (_mds instanceof CovarianceMatrix) {
            	psdVerified = ((CovarianceMatrix)_mds).isPSDVerified();
            }
            else if (_mds instanceof CorrelationDataSource) {
            	psdVerified = ((CorrelationDataSource)_mds).isPSDVerified();
            }
            else if (_mds instanceof RareEventsDataSource) {
            	seed = ((RareEventsDataSource)_mds).getSeed();
            }
        }
        // The single-entry type list is what restricts the choice; setEditable(false) also keeps
        // the user from typing a type.
        if (_constrainType != null) {
        	_type.setEditable(false);
        }
        // setType runs first so that _originalType records the type shown when the form opens. The
        // explicit processTypeSelection call at the end is needed because setSelectedItem fires no
        // ItemEvent when the item is already selected. For example, TIMESERIES may already be
        // selected as the combo's first entry.
        setType(type);
        setInterval(interval);
        setPSDVerified(psdVerified);
        setTolerance(tolerance);
        setSeed(seed);
        processTypeSelection(type);
        
        return panel;
    }
    
    private String[] getAppropriateIntervals() {
    	// Fixed set of base interval names offered in the combo; the default "Weekday" used
    	// elsewhere is one of them.
    	String[] baseList = new String[] { "Year", "Semiyear", "Quarter", "Month", "Semimonth", "Tenday", "Week", "Weekday", "Day" };
        return baseList;
    }
    
    private void setDataSetName(String datasetName) {
        _dataSet.setText(datasetName);
    }
    
    /**
     * Because _originalType is assigned only while still null, any later call would change the
     * selection without moving the recorded original.
     */
    private void setType(MarketDataSourceType type) {
    	if (_originalType == null) {
    		_originalType = type;
    	}
    	
        _type.setSelectedItem(type);
    }

    /**
     * Sets _baseName directly as well as the combo, so getInterval returns this value even if
     * selecting it fires no listener event.
     */
    private void setInterval(String interval) {
    	_baseName = interval;
        _interval.setSelectedItem(interval);
    }    
    
    private void setTolerance(Double d) {
        _tolerance.setValue(d);
    }
    
    private void setPSDVerified(boolean b) {
        _psdVerified.setSelected(b);
    }
    
    /**
     * Blank text is treated as absent; for example, "  abc " gives "abc", while "" or "   " gives
     * null.
     */
    private String getDataSetName() {
        String s = _dataSet.getText();
        s = (s != null ? s.trim() : null);
        s = (s == null || s.length() <= 0 ? null : s);
        
        return s;
    }
    
    private MarketDataSourceType getType() {
        return (MarketDataSourceType)_type.getSelectedItem();
    }
    
    /**
     * Falls back to "Weekday" when no interval has been recorded; for example, null or " " both
     * give "Weekday".
     */
    private String getInterval() {
        String s = _baseName;
        s = (s != null ? s.trim() : null);
        s = (s == null || s.length() <= 0 ? "Weekday" : s);
        
        return s;
    }
    
    /**
     * The value is formatted with the locale's integer format, so 12345 may show as "12,345";
     * convertToInteger accepts grouping separators so that such text reads back correctly.
     */
    private void setSeed(Integer v) {
    	if (v != null) {
            NumberFormat nf = NumberFormat.getIntegerInstance();
            _seed.setText(nf.format(v));
        }
        else {
            _seed.setText("");
        }
    }
    
    private boolean getPSDVerified() {
        return _psdVerified.isSelected();
    }
    
    
    /**
     * Resolution order: the cached _mds first, then the risk item's object if it is a
     * MarketDataSource, and otherwise a new object built by createMarketDataSource from the
     * selected type. The result is cached in _mds.
     */
    public MarketDataSource getMarketDataSource() {
        if (_mds != null) return _mds;
        
        RiskItem riskItem = getRiskItem();
        Object o = riskItem != null ? riskItem.getObject() : null;
        if (o instanceof MarketDataSource) {
            _mds = (MarketDataSource)o;
            return _mds;
        }
        
        if (_mds == null) {
            _mds = createMarketDataSource();
        }
        
        return _mds;
    }
    
    /**
     * Uses SCENARIO when the type combo has no selection. The environment builds the object, and
     * its RiskException is rethrown unchecked.
     */
    protected MarketDataSource createMarketDataSource() {
        MarketDataSourceType mtype = getType();
        mtype = (mtype == null ? MarketDataSourceType.SCENARIO : mtype);
        
        MarketDataSource mds = null;
        try {
            mds = getEnvironment().createMarketDataSource(mtype);
            
        } catch (RiskException re) {
            throw new RuntimeException(re);
        }
        return mds;
    }

    /**
     * Besides the layout, the visibility set here decides what pushDataToServerObject reads.
     * Hidden seed and tolerance fields are skipped, and a hidden interval is saved as null.
     */
    private void processTypeSelection(MarketDataSourceType type) {

        // These are the MDS types that should have their "intervals"
        // enabled...otherwise they should be disabled.
        
        MarketDataSourceType[] types = new MarketDataSourceType[] {
                MarketDataSourceType.TIMESERIES,
                MarketDataSourceType.VOLATILITY,
                MarketDataSourceType.COVARIANCE,
                MarketDataSourceType.SCENARIOS,
                MarketDataSourceType.CHANGES,
                MarketDataSourceType.CORRELATION,
                MarketDataSourceType.CHOLESKY,
                MarketDataSourceType.AGGR,
                MarketDataSourceType.RAREEVENT,
                };
        // Only the types listed above get a visible, enabled interval selector.
        boolean enabled = ArrayOp.contains(types, type);
        
        _intervalLabel.setVisible(enabled);
        _interval.setVisible(enabled);
        
        _intervalLabel.setEnabled(enabled); 
        _interval.setEnabled(enabled);
        
        // The seed controls are hidden up front and turned back on only in the RAREEVENT branch.
        _seedLabel.setVisible(false);
        _seed.setVisible(false);
        _seed.setEnabled(false);
        
        // Covariance and correlation sources show the PSD checkbox and tolerance field.
        // Rare-events sources show the seed instead, and every other type hides all three.
        if (type == MarketDataSourceType.COVARIANCE || type == MarketDataSourceType.CORRELATION) {
        	_psdVerified.setVisible(true);
        	_toleranceLabel.setVisible(true);
        	_tolerance.setVisible(true);
        	
        	_psdVerified.setEnabled(true);
        	_toleranceLabel.setEnabled(true);
        	_tolerance.setEnabled(true);     	
        }
        else if (type == MarketDataSourceType.RAREEVENT) {
        	_seedLabel.setVisible(true);
        	_seed.setVisible(true);
            _seed.setEnabled(true);
            
            _psdVerified.setVisible(false);
        	_toleranceLabel.setVisible(false);
        	_tolerance.setVisible(false);
        	
        	_psdVerified.setEnabled(false);
        	_toleranceLabel.setEnabled(false);
        	_tolerance.setEnabled(false);        	
        }
        else {
        	_psdVerified.setVisible(false);
        	_toleranceLabel.setVisible(false);
        	_tolerance.setVisible(false);
        	
        	_psdVerified.setEnabled(false);
        	_toleranceLabel.setEnabled(false);
        	_tolerance.setEnabled(false);        	
        }
    }

    protected RiskObject getRiskObject() {
        return getMarketDataSource();
    }
  
    public boolean saveBeforeClose() {
        return true;
    }
    
    /**
     * Steps in order: resolve the object, replace it if the type changed, validate seed and
     * tolerance, then copy every field onto the object. A validation failure throws before
     * anything is written.
     */
    public void pushDataToServerObject() throws RiskException {
        
        MarketDataSourceType type = getType();
        Integer seedValue = null;
        
        // Construct the object (and reconstruct if type changed).
        
        MarketDataSource mds = getMarketDataSource();
        // When the user picked a different type from the one first shown, a fresh object of the
        // new type is created and flagged as new instead of reusing the existing one.
        if (!type.equals(_originalType)) {
            setNew(true);
            _mds = createMarketDataSource();
            mds = _mds;
        }
        
        // Validate
        
        if (_seed.isVisible()) {
        	String cs = _seed.getText();
        	cs = (cs != null ? cs.trim() : "");
        	
        	if (cs.length() > 0) {
                Integer sValue = convertToInteger(cs);
                if (sValue == null) {
                    MessageFormat mf = ResourceManager.getMessageFormat(MarketDataSourceEditorPrompt.class, "MarketDataSourceEditorPrompt.errmsg.seedRange.fmt.txt");
                    throw new ValidationException(mf.format(new Object[] {Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE)}));	
                }
                seedValue = sValue;
        	}
        }
        
        Double toleranceValue = null;
        // An empty tolerance field gives null. A non-numeric value, or a number outside
        // TOLERANCE_MIN..TOLERANCE_MAX, raises a RiskException whose message shows the minimum as
        // a plain decimal, the maximum in scientific notation and the recommended range.
        if (_tolerance.isVisible()) {
        	Object o = _tolerance.getValue();
        	if (o != null) {
            	
	        	if (o instanceof Number) {
		        	double x = ((Number)o).doubleValue();            		
	        		if (x >= MarketDataSource.TOLERANCE_MIN && x <= MarketDataSource.TOLERANCE_MAX) {
	        			toleranceValue = Double.valueOf(x);
	        		}
	        	}
	            if (toleranceValue == null) {
	                MessageFormat mf = ResourceManager.getMessageFormat(MarketDataSourceEditorPrompt.class, "MarketDataSourceEditorPrompt.errmsg.toleranceRange.fmt.txt");
	                String t = getDecimalLongString(Double.valueOf(MarketDataSource.TOLERANCE_MIN));
	                DecimalFormat df = new DecimalFormat("0.0000000000000000E0");
	                df.setGroupingUsed(true);
	                
	                String t1 = getDecimalLongString(Double.valueOf(MarketDataSource.TOLERANCE_RECOMMEND_MIN));
	                String m1 = getDecimalLongString(Double.valueOf(MarketDataSource.TOLERANCE_RECOMMEND_MAX));
	                
	                throw new RiskException(mf.format(new Object[] { t, df.format(Double.valueOf(MarketDataSource.TOLERANCE_MAX)), t1, m1 }));	
	            }        		
        	}
	        else {
	        	toleranceValue = null;	
	        }
        }
        
        // The dataset name may be null here, and the PSD flag is copied even when the checkbox is
        // hidden for the selected type.
        pushBasicDataToServerObject(mds);
        mds.setMemberName(getDataSetName());        
        mds.setType(getType().getDBKey());
        
        mds.setTolerance(toleranceValue);
        mds.setPSDVerified(getPSDVerified());
        // The interval is saved only for types that show it; for other types it is cleared to
        // null.
        if (_interval.isVisible()) {
        	String interval = getInterval();
        	interval = (interval == null ? "" : interval);
        	mds.setInterval(interval);
        }
        else {
        	mds.setInterval(null);
        }
        
        // Only rare-events sources carry a seed; seedValue stays null unless the visible seed
        // field held valid text.
        if (mds instanceof RareEventsDataSource) {
        	((RareEventsDataSource)mds).setSeed(seedValue);
        }
    }
    
    /**
     * Pushes the data before calling the superclass, so a RiskException, including a tolerance
     * range error, is rethrown unchecked and super.doOK is not reached.
     */
    public void doOK() {
        try {
			pushDataToServerObject();
		} catch (RiskException e) {
          throw new RuntimeException(e);
		}
        super.doOK();
    }
    
    /**
     * Parses a non-negative integer that may contain grouping separators.
     * Returns null if the text has other characters or is out of int range.
     */
    public static Integer convertToInteger(String h) {
        // Every character must be a digit or the locale's grouping separator, so "-5" or "1.5"
        // returns null and only non-negative values get through. An empty string passes the loop,
        // but parsing it throws, so it returns null. For example, "1,234" gives 1234 in a
        // comma-grouping locale, while "2,147,483,648" parses to a value above the int limit and
        // returns null.
        char sep = DecimalFormatSymbols.getInstance().getGroupingSeparator();
        h = (h == null ? "" : h.trim());
        
        try {
            char[] cs = h.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                if (!Character.isDigit(cs[i]) && sep != cs[i]) return null;
            }
            
            Number n = NumberFormat.getNumberInstance().parse(h);
            double d = n.doubleValue();
            if (d >= -2.147483648E09 && d <= 2.147483647E09) {
                return n.intValue();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * BigDecimal.valueOf goes through the double's shortest string, so 1.0E-10 becomes
     * "0.0000000001" and 2.50 becomes "2.5" after trailing zeros are stripped. The '.' is then
     * replaced by the default locale's decimal separator, and null gives an empty string.
     */
    protected String getDecimalLongString(Double d) {
        if (d == null) return "";
        
        String s = BigDecimal.valueOf(d.doubleValue()).stripTrailingZeros().toPlainString();
        
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        s = s.replace('.', dfs.getDecimalSeparator());
        
        return s;
    }    
    
    /**
     * Temporary focus events are dropped without reaching the superclass. On a permanent focus
     * loss, empty text sets the value to null, so clearing the field clears the tolerance instead
     * of letting the formatter restore the old value.
     */
    protected JFormattedTextField createToleranceField() {

        JFormattedTextField f = new JFormattedTextField() {
            protected void processFocusEvent(FocusEvent e) {
                if (e.isTemporary()) return;

                if (e.getID() == FocusEvent.FOCUS_LOST) {
                	if (getText() == null || getText().isEmpty()) {
                		this.setValue(null);
                	}
                }
                super.processFocusEvent(e);
            }
        };
        f.setColumns(15);

        DecimalFormat df3 =	new DecimalFormat("###############################.######################################");

        df3.setRoundingMode(RoundingMode.UNNECESSARY);

        NumberFormatter displayFormatter = new NumberFormatter(df3);
        // Values are BigDecimal, a Number subtype, which passes the instanceof Number check in
        // pushDataToServerObject. The pattern has no grouping, so values display as plain digits
        // with up to the pattern's number of fraction places.
        displayFormatter.setValueClass(java.math.BigDecimal.class);

        NumberFormatter editFormatter = new NumberFormatter(df3);
        editFormatter.setValueClass(java.math.BigDecimal.class);

        // The same formatter is used as the default and display formatter, and a second formatter
        // built from the same pattern is used while editing.
        DefaultFormatterFactory dff = new DefaultFormatterFactory(displayFormatter, displayFormatter, editFormatter);
        f.setFormatterFactory(dff);

        return f;
    }
}
