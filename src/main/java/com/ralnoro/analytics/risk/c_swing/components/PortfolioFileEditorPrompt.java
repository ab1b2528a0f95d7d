/*
 * Builds and drives the editor dialog for a portfolio file. createPromptContents lays out the
 * name, description, input list, output library, data partition, two option checkboxes and a
 * filter selector, and fills them from the item's existing PortfolioFile or from defaults. Each
 * New button runs a creation command and then calls refreshObjectLists, which reloads the choice
 * lists from the environment while keeping the current selections. doOK requires a non-blank
 * output library, captures the selected filter names and then hands over to the base class.
 * getPortfolioFile, also reached through getRiskObject, copies the field values into the existing
 * file or a newly created one, but filter names are only captured in doOK, so doOK must run first
 * for filters to be written.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CrossClassificationNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.NewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFilterNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInputListNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Portfolio File prompt.
 */

public class PortfolioFileEditorPrompt extends EditorPrompt {

	// portfolio file fields
    private PortfolioFile _pf;
    /**
     * Holds the sorted portfolio input list names; its selected item becomes the file's position
     * name in getPortfolioFile.
     */
    private JComboBox _inputlist;
    private JCheckBox _minimize;
    private JCheckBox _trade;

    // filters fields
    private JListSelector _listSelector;
    /**
     * Filter names captured from the list selector in doOK; this stays null until then, and also
     * when nothing is selected, and getPortfolioFile writes exactly these names.
     */
    private String[] _portfolioFilterNames;
    
    // output directory
    private LibrefComboChooser _outLib;

    // data partition
    private JComboBox _crossClass;

    public PortfolioFileEditorPrompt(View view, RiskItem item) {
        super(view, item);
        setEnglishOnly(true);
        
        setSize(550, 550);
    }

    public RiskDimObjectType getRiskObjectType() { return RiskDimObjectType.RISKD_PORTFOLIO_FILE; }

    /**
     * Create the components for display in base EditorPrompt
     */
    protected Component createPromptContents() {

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        getView();
        RiskItem item = getRiskItem();

        JPanel panel = new JPanel();
        JLabel label;
        Insets insets;
        int row = 1;

        // use item data to create the gui (don't assume pf exists yet)

        item.getObjectClass();
        // Only an item whose object class is PortfolioFile supplies an existing file; any other
        // item leaves _pf null, which selects the defaults below and the creation of a new file in
        // getPortfolioFile.
        _pf = ClassOp.isA(item.getObjectClass(), PortfolioFile.class) ? (PortfolioFile) item.getObject() : null;
        Environment env = item.getEnvironment();


        // add the name label and field
        int hGap = 7;
        int vGap = 7;
        insets = new Insets(vGap, hGap, vGap, hGap);

        GridBag.addTo(panel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, getNamePanel(), 1, row, 0, 1, 0.0, 0.0, insets);
        
        row++;
        // Reserves row 2 so the description sits directly under the name even though its label and
        // field are added after the filter panel; the rows then run filler 3, input list 6, output
        // library 7, data partition 8, checkboxes 9 and filters 10.
        int descriptionRow = row++;	// save to later add 'description' label & field
        // filler
        GridBag.addTo(panel, new JLabel("  "), 0, row, 0, 1, 0.0, 0.0, insets);


        // portfolio input list
        row++;
        label = new JLabel(rb.getString(rbkey + "label.inputlist"));
        String[] values;

        try {
			values = env.getPortfolioInputListNames();
		} catch (RiskException e) {
			// Environment failures are rethrown unchecked, so the prompt cannot be built without
			// these lists.
			throw new RuntimeException(e);
		}

        // A null result is not sorted and is passed to the combo as it is.
        if (values != null) {
            Arrays.sort(values);
        }
        
        _inputlist = new CaseInsensitiveJComboBox(values);

        ComponentIconPanel inputPanel = new ComponentIconPanel();
        inputPanel.createComponent( _inputlist, null, PortfolioInputList.OBJECT_TYPE);
        JButton newInputListBtn = inputPanel.getNewButton();
        // Reloads the lists after the creation command so the new input list can be picked without
        // reopening the prompt.
        newInputListBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewCommand command = new PortfolioInputListNewCommand();
                command.execute();

                refreshObjectLists();
            }
        });


        row++;
        row++;
        GridBag.addTo(panel, label, 0, row, 1, 1, insets);
        GridBag.addTo(panel, inputPanel, 1, row, 2, 1, 1.0, 0, insets);


		// output directory
        // editable combo with list of available librefs		
		label = new JLabel(rb.getString(rbkey + "label.directory"));
        _outLib = new LibrefComboChooser(getSession() );
        try {
            _outLib.createComponents();
        } catch (RiskException re) {
            throw new RuntimeException(re);
        }
		// Lets the combo hold a libref that is not among the available ones; doOK only requires
		// the name to be non-blank before checking it against the session's libraries.
		_outLib.setInvalidAllowed(true);
        row++;
		GridBag.addTo(panel, label, 0, row, 1, 1, insets);
		GridBag.addTo(panel, _outLib, 1, row, 2, 1, 1.0, 0, insets);
		

        // portfolio data partition
        label = new JLabel(rb.getString(rbkey + "label.crossclass.txt"));

        // list of all possible data partitions
        // data partition
        _crossClass = new CaseInsensitiveJComboBox(getCrossClassificationNames());

        ComponentIconPanel ccPanel = new ComponentIconPanel();
        ccPanel.createComponent( _crossClass,(String) null, CrossClassification.OBJECT_TYPE.toString());
        JButton ccBtn = ccPanel.getNewButton();
        // Same pattern as the input list button: create a data partition, then reload every list.
        ccBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewCommand command = new CrossClassificationNewCommand();
                command.execute();

                refreshObjectLists();
            }
        });

        row++;
        GridBag.addTo(panel, label, 0, row, 1, 1, insets);
        GridBag.addTo(panel, ccPanel, 1, row, 2, 1, 1.0, 0, insets);



        // checkboxes
        _minimize = new JCheckBox();
        _minimize.setText(rb.getString(rbkey + "choice.minimize.txt"));
        _trade = new JCheckBox();
        _trade.setText(rb.getString(rbkey + "choice.tradeorder.txt"));
        row++;
        GridBag.addTo(panel, _minimize, 1, row, 1, 1, insets);
        GridBag.addTo(panel, _trade, 2, row, 1, 1, 1.0, 0, insets);

        // add list selector to a titled panel

        // get portfolio filter choices
        String[] selected = null;
        try {
			values = env.getPortfolioFilterNames();
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
        // Since selected is still null here, no filter starts on the selected side, even when
        // editing an existing file.
        _listSelector = new JListSelector(ArrayOp.xor(values, selected), selected);
        _listSelector.setAvailableHeaderText(rb.getString(rbkey + "filters.label.available"));
        _listSelector.setSelectedHeaderText( rb.getString(rbkey + "filters.label.selected"));

        JPanel p = new JPanel(new BorderLayout(hGap, vGap));
        Border border = BorderFactory.createTitledBorder(rb.getString(rbkey + "label.filters"));
        p.setBorder(BorderFactory.createCompoundBorder(border,
                BorderFactory.createEmptyBorder(vGap, hGap, vGap, hGap)));

        p.add(_listSelector, BorderLayout.CENTER);

        ComponentIconPanel fPanel = new ComponentIconPanel();
        fPanel.createComponent(p, null, PortfolioFilter.OBJECT_TYPE);
        JButton filterNewBtn = fPanel.getNewButton();
        // Creates a filter and reloads the lists; refreshObjectLists keeps the filters already
        // chosen on the selected side.
        filterNewBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                
            	NewCommand command = new PortfolioFilterNewCommand();
                command.execute();

                refreshObjectLists();
            }
        });

        row++;
        // force the list selector to display additional components
        GridBag.addTo(panel, fPanel, 0, row, (1+2+1), 1, 1.5, 1.5, insets);
        
        // add description label & field here
        GridBag.addTo(panel,  new JLabel( rb.getString( rbkey + "label.description" ) ), 0, descriptionRow, 1, 1, 0.0, 0.0, insets );
        GridBag.addTo( panel, getDescriptionField(), 1, descriptionRow, 0, 1, 0.0, 0.0, insets );        


        // An existing file fills the fields from its stored values; a new one gets a blank output
        // library and both checkboxes cleared, leaving the data partition at the combo's initial
        // selection.
        if (_pf != null) {

            setOutLibName( _pf.getOutLibName());
            setMinimize(_pf.isMinimizeEnabled ());
            setTradeOrder(_pf.isTradeOrderEnabled ());
            setCrossClassificationName(_pf.getCrossClassificationName());

        }
        else {
        	
        	// defaults
            setOutLibName("");
            setMinimize (false);
            setTradeOrder (false);
        }
        return panel;
    }

    // get portfolio contents into pf
    public PortfolioFile getPortfolioFile() {
        // The name is carried over only from an existing file; when a new file is created below,
        // setName receives null.
        String name = (_pf != null) ? _pf.getName() : null;

        if (_pf == null) {
            RiskItem item = getRiskItem();
            Environment env = item.getEnvironment();
			try {
				_pf = env.createPortfolioFile();
			} catch (RiskException e) {
				throw new RuntimeException(e);
			}
        }

        _pf.setName(name);
        _pf.setOutLibName(getOutLibName());
        _pf.setPositionName(String.valueOf(_inputlist.getSelectedItem()));
        _pf.setMinimizeEnabled(isMinimize());
        _pf.setTradeOrderEnabled(isTradeOrder());
        _pf.setCrossClassificationName(getCrossClassificationName());
        

        // remove and re-add the filter names
        String [] names = _pf.getPortfolioFilterNames();
        // Removes every filter name the file currently holds and then adds the captured ones, so
        // the file ends with exactly the selection from the last doOK rather than a merge; a null
        // array skips its loop.
        for (int i = 0; names != null && i < names.length; i++)
            _pf.removePortfolioFilterName(names[i]);
        
        names = getPortfolioFilterNames();
        for (int i = 0; names != null && i < names.length; i++)
            _pf.addPortfolioFilterName(names[i]);

        return _pf;
    }

    private void setOutLibName(String name) {_outLib.setSelectedLibname(name);}
    private String getOutLibName() { 
    	String text = _outLib.getSelectedLibname();
    	// Null becomes "" and padding is trimmed, so callers always get a non-null string; for
    	// example " MYLIB " gives "MYLIB".
    	return (text == null) ? "" : text.trim();    	
    }

    private void setMinimize(boolean b) {_minimize.setSelected(b);}
    private boolean isMinimize() {return _minimize.isSelected();}

    private void setTradeOrder(boolean b) {_trade.setSelected(b);}
    private boolean isTradeOrder() {return _trade.isSelected();}
    
    private String getCrossClassificationName() { return (String) _crossClass.getSelectedItem(); }
    private void setCrossClassificationName( String name ) {
        if (name == null)
            name = "";
        // A null name becomes "", which selects the empty first entry of the data partition list;
        // padding is trimmed before matching.
        name = name.trim();
        _crossClass.setSelectedItem(name);
    }


                    /* Object methods */

    protected RiskObject getRiskObject() {
        // The base class receives the edited object through this method, which writes the current
        // field values into the portfolio file.
        return getPortfolioFile();
    }


    private String[] getPortfolioFilterNames() {return _portfolioFilterNames;}

     
    public void doOK() {

    	// an output library is required
    	String outlib = getOutLibName();
    	
    	// A blank or whitespace-only name shows an error and returns before super.doOK, so neither
    	// the filter capture nor the base OK handling runs.
    	boolean validatelib = outlib == null || outlib.trim().length() == 0 ? false : true;

    	if ( validatelib ) {
    		
    		try {
    			// Checks the non-blank name against the session's known library names.
    			ToolsSetupLibrariesCommand.validateLibraryName(getSession(), getOutLibName(),getSession().getLibraryNames());
    		} catch (Exception e) {
    		}

    	}
    	else {

    		UserMessage.showErrorMessage(MainView.getView().getComponent(), 
                    ResourceManager.getResource(PortfolioFileEditorPrompt.class, "PortfolioFileEditorPrompt.failure.outlib.missing.txt"));
    		_outLib.requestFocus();
        	return;    		
    	}
    	
        
        // need special handling to capture the filter names
        Object o[] = _listSelector.getSelectedObjects();
        // A null or empty selection is stored as null, which getPortfolioFile treats as no filters
        // to add.
        _portfolioFilterNames = (o == null || o.length == 0) ? null : ArrayOp.toArray(o, new String[o.length]);

        super.doOK();
        
    }

    /**
     * Get the Data Partition Names prepended with empty string
     */
    protected String[] getCrossClassificationNames() {
        String[] values = null;

        try {
            Environment env = getRiskItem().getEnvironment();
            String tmpA [] = env.getCrossClassificationNames();
            
            // add empty string at start of sorted list
            if (tmpA != null) {
            	// For example, environment names {"b","a"} give {"", "a", "b"}, and a null array
            	// gives {""}, so the combo always has an empty first entry.
            	Arrays.sort(tmpA);
            	values = new String[tmpA.length+1];
            	values[0] = "";
            	for(int i=0; i < tmpA.length; i++)
            		values[i+1] = tmpA[i];            
            }
            else {
            	values = new String[1];
            	values[0] = "";
            }
            
            return values;
            
        } catch (RiskException e) {
            // Environment failures surface as unchecked exceptions to both callers,
            // createPromptContents and refreshObjectLists.
            throw new RuntimeException(e);


        }
    }

    protected void refreshObjectLists() {
        Environment env = getRiskItem().getEnvironment();
        String[] values;
        
        // available object names are those not selected
        // filters
        Object[] selected = _listSelector.getSelectedListItems();// the ones already selected
        try {
			values = env.getPortfolioFilterNames();
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
        _listSelector.setAvailableListItems(ArrayOp.xor(values, selected));
        _listSelector.setSelectedListItems(selected);


        CaseInsensitiveListComboBoxModel comboModel = null;

        // portfolio input lists
        try {
			// The selection is saved before the model is replaced and restored only if that name
			// still exists in the new model (indexOf != -1); otherwise the new model's default
			// selection stands.
			selected = _inputlist.getSelectedObjects();
	        values = env.getPortfolioInputListNames();
	        if (values != null)
	            Arrays.sort(values);

	        comboModel = new CaseInsensitiveListComboBoxModel(values);
	        _inputlist.setModel(comboModel);

	        if (selected.length > 0 && selected[0] != null && comboModel.indexOf(selected[0]) != -1)
	            _inputlist.setSelectedItem(selected[0]);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}

        // data partition is special - includes an empty string
        selected = _crossClass.getSelectedObjects();
        values = getCrossClassificationNames();
        // Sorting again keeps "" at the front, because the empty string sorts before every
        // non-empty string.
        if (values != null)
            Arrays.sort(values);

        comboModel = new CaseInsensitiveListComboBoxModel(values);
        _crossClass.setModel(comboModel);

        if (selected.length > 0 && selected[0] != null && comboModel.indexOf(selected[0]) != -1)
            _crossClass.setSelectedItem(selected[0]);
    }
    
	public boolean saveBeforeClose () { return true; }


}
