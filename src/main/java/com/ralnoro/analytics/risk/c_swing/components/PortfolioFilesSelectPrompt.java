/*
 * Shows a dialog for choosing portfolio files. The available side lists the environment's
 * portfolio file names that load without error, sorted, after combining them with the given names
 * through ArrayOp.xor, and the selected side starts with the names passed to the constructor. On
 * OK, doOK replaces the stored names with the selector's current selection before the base class
 * finishes, so getSelectedNames returns the constructor's names until then.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class PortfolioFilesSelectPrompt extends PromptBuilder {

	/**
	 * Default dialog size in pixels, applied in the constructor.
	 */
	public static final int WIDTH = 550;
	public static final int HEIGHT = 300;

	private RiskItem _item;
	private String [] _names;

	private JListSelector _listSelector;
	
    public PortfolioFilesSelectPrompt (View view, RiskItem item, String [] names) {
        // The dialog's parent frame is the top-level window of the view's component.
        super((Frame)getTopLevelWindow(view.getComponent()));
        _item = item;
        _names = names;

        setSize(WIDTH, HEIGHT);
    }

    public RiskItem getRiskItem() {return _item;}

    protected Component createContents () {

        // The title is set after the base contents are built, from the "title" resource key.
        Component c = super.createContents();
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        setTitle(rb.getString( rbkey + "title" ) );
        return c;
    }

    protected Component createPromptContents () {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        JPanel panel = new JPanel();

        // use a weight of 1.0 for child components whose size should grow as
        // the panel's container size grows
        Insets insets;
        int h = 7;
        int v = 7;
        // Both gaps are 7, so every side gets the same 7-pixel inset; the 1.0 weights let the
        // selector grow with the dialog.
        insets = new Insets(h, h, v, v);
        _listSelector = new JListSelector();
        GridBag.addTo(panel, _listSelector, 0, 0, 1, 1, 1.0, 1.0, insets);
        _listSelector.setAvailableHeaderText(rb.getString( rbkey + "label.available" ));
        _listSelector.setSelectedHeaderText( rb.getString( rbkey + "label.selected" ));


        String [] possibleNames = null;

        Environment env = _item.getEnvironment();
        try {
			possibleNames = env.getPortfolioFileNames();
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		
		possibleNames = ArrayOp.xor(possibleNames, _names, true);


        // test that each possible name can be loaded; names that fail are reported and left out
        List list = new ArrayList();
        // A null name array counts as empty, which leaves the available side empty.
        int length = (possibleNames != null) ? possibleNames.length : 0;
        // Each name is loaded once; a failing name shows its own error dialog and is left out. The
        // walk order does not matter because the list is sorted afterwards.
        for (int i = length-1; i > -1; i--) {
			try {
				_item.getEnvironment().getPortfolioFile(possibleNames[i]);
	            list.add(possibleNames[i]);
			} catch (RiskException re) {
				UIUtilities.showMessageDialog(getWindow(), new JRiskException(re));
			}
        }
        Collections.sort(list);
        possibleNames = (String [])list.toArray(new String [list.size()]);

        _listSelector.setAvailableListItems(possibleNames);
        // The initial names go to the selected side as given, without the load test.
        _listSelector.setSelectedListItems(_names);

        return panel;
    }

    /**
     * Returns the constructor's names until doOK runs, then the user's selection.
     */
    public String [] getSelectedNames () { return _names; }


    public void doOK () {

		// Stores the selection as a String array before the base class completes OK.
		_names = ArrayOp.toArray(_listSelector.getSelectedObjects(), new String [0]);

	    // call parent's doOK
        super.doOK();
    }


}
