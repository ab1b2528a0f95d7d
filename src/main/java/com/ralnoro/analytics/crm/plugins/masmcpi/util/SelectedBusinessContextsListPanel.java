package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A component that is able to display the list of selected business contexts and allow the user to 
 * add/remove business contexts from within the list.
 */
public class SelectedBusinessContextsListPanel extends JPanel {
	
    private JTextArea _valuesListField;
    private JLabel _warningLabel;
    
    /**
     * These three lists split the contexts of the definition: contexts missing from allFromList
     * are not available, and the rest are read-only or selectable according to isReadOnly. Each
     * call to initBusinessContextLists rebuilds them.
     */
    private List<BusinessContextConciseInfoDO> _selectableContextsInDefinition = new ArrayList<BusinessContextConciseInfoDO>();
    private List<BusinessContextConciseInfoDO> _readOnlyContextsInDefinition = new ArrayList<BusinessContextConciseInfoDO>();
    private List<BusinessContextConciseInfoDO> _notAvailableContextsInDefinition = new ArrayList<BusinessContextConciseInfoDO>();
    
    
    /**
     * Holds the non-read-only entries of _allFromList, which are the choices the dialog offers.
     */
    private List<BusinessContextConciseInfoDO> _selectFromList = new ArrayList<BusinessContextConciseInfoDO>();
    private List<BusinessContextConciseInfoDO> _allFromList;

    //-----------------------------------------------------------------
    //  Constructor.
    //-----------------------------------------------------------------
    /**
     * Constructor
     * @param contextsFromDefinition - all the contexts from the information map
     * @param allFromList - list of business contexts that the list of available business contexts can choose from
     */
    public SelectedBusinessContextsListPanel(List<BusinessContextConciseInfoDO> contextsFromDefinition, List<BusinessContextConciseInfoDO> allFromList) {
        super();
        // init must run first because initBusinessContextLists writes into _valuesListField, and
        // init creates that field.
        init();
        initBusinessContextLists(contextsFromDefinition, allFromList);
    }
    
    /**
     * Creates the initial list of selectable and read-only (non-selectable) business contexts.  Both lists are kept on the objects and
     * are used by other classes to determine which business contexts are selectable and which are non-selectable.
     * @param contextsFromDefinition
     * @param allFromList
     */
    public void initBusinessContextLists(List<BusinessContextConciseInfoDO> contextsFromDefinition, List<BusinessContextConciseInfoDO> allFromList){
        _allFromList = allFromList;
        // All four lists are cleared so the method can be called again to replace earlier state
        // rather than add to it.
        _selectableContextsInDefinition.clear();
        _readOnlyContextsInDefinition.clear();
        _notAvailableContextsInDefinition.clear();
        _selectFromList.clear();
        
        // Initialize the selectable list from the list that the user can select from minus the read only contexts
        for (Iterator<BusinessContextConciseInfoDO> it = allFromList.iterator(); it.hasNext();){
            BusinessContextConciseInfoDO item = it.next();
            if (!item.isReadOnly()){
                _selectFromList.add(item);
            }
        }
        
        // Initialize selectable, read-only and not available contexts lists
        if (contextsFromDefinition != null && contextsFromDefinition.size()!=0){
            for (Iterator<BusinessContextConciseInfoDO> defIt = contextsFromDefinition.iterator(); defIt.hasNext();){
                BusinessContextConciseInfoDO context = defIt.next();
                // Membership is tested with contains, so it depends on the equals of
                // BusinessContextConciseInfoDO.
                if (!allFromList.contains(context)){
                    _notAvailableContextsInDefinition.add(context);
                } else {
                    if (context.isReadOnly()){
                        _readOnlyContextsInDefinition.add(context);
                    } else {
                        _selectableContextsInDefinition.add(context);
                    }
                }    
            }
        }

        // Update the list of selected business contexts in the GUI
        setValuesListFieldValue(_selectableContextsInDefinition);
    }
    
    /**
     * Show or close the warning label that indicates non-selectable business contexts exist for the information map.
     * @param visible - visibility of the warning label
     */
    public void setWarningLabelVisible(boolean visible){
        _warningLabel.setVisible(visible);
    }
    
    /**
     * Set the tooltip for the warning label indicating which business contexts were non-selectable (read-only).<br>
     * 
     * Note that the tooltip is wrapped in an html tag.  We anticipate the tooltips to be fairly long so this allows for it to be 
     * wrapped.
     * @param tip - the tooltip text
     */
    public void setWarningLabelToolTip(String tip){
    	// The text is always wrapped in html. When AppUtil.isEmpty reports the tip as empty, the
    	// result is just <html></html>.
    	StringBuffer html = new StringBuffer("<html>");
    	if (!AppUtil.isEmpty(tip)){
	    	// wrap the tooltip in html.  Will only wrap if the number of words is over a certain number
	    	String[] words = tip.split(" ");
	    	// Above 20 words, one <br> goes after the middle word. For example, 25 words give mid
	    	// 12, so the break follows the 13th word.
	    	if (words.length > 20){
	    		int mid = words.length / 2;
	    		for (int i = 0; i < words.length; i++) {
					// The middle word is followed by the break instead of a space, so no space
					// comes before the <br>.
					if (i == mid){
						html.append(words[i]);
						html.append("<br>");
					} else {
						html.append(words[i]);
						// don't include a space after the last one
						if (i != (words.length-1)){
							html.append(" ");
						}
					}
				}
	    	}else{
    			html.append(tip);
    		}
    	}
        html.append("</html>");
        _warningLabel.setToolTipText(html.toString());
    }
    
    /**
     * Initialize the GUI
     */
    private void init() {
        // panel layout stuff
        this.setLayout(new GridBagLayout());
        
        // The text area spans two rows and takes all spare space. The button and the warning label
        // stack in the column beside it.
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.weightx = 1.0;
        gc.gridheight = 2;
        gc.insets = new Insets(0, 0, 10, 5);

        // value (list) field
        _valuesListField = new JTextArea();
        _valuesListField.setOpaque(false);
        _valuesListField.setEditable(false);
        _valuesListField.setLineWrap(true);
        // The label font is borrowed so the read-only text area looks like a label.
        _valuesListField.setFont(new JLabel().getFont());
        JScrollPane ps = new JScrollPane();
        ps.setPreferredSize(new Dimension(300, 50));
        ps.setMinimumSize(new Dimension(300, 50));
        ps.getViewport().add(_valuesListField);
        add(ps, gc);

        // button that pops up selection dialog
        gc.gridx = 1;
        // The constraints are reset so the column 1 items keep their preferred size, anchored
        // top-left, with no insets.
        gc.gridheight = 1;
        gc.weightx = 0.00;
        gc.weighty = 0.00;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 0, 0);
        JButton listButton = selectButton(SMCResources.getIconHelper().getIcon(
            "Common.button.selectBC.listButton.image"), "Common.button.selectBC.tooltip.txt");
        listButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectBC();
            }
        });
        add(listButton, gc);
        
        // The label stays hidden until setWarningLabelVisible(true) is called.
        _warningLabel = new JLabel(AppHelper.getIcon("res/MessageInform_16.gif")); 
        _warningLabel.setVisible(false);
        // gridx is still 1 from the button, so the label sits directly below the button.
        gc.gridy = 1;
        gc.insets = new Insets(5,0,0,0);
        add(_warningLabel, gc);

    }
 
    /**
     * Returns a button with the given icon and tool tip.
     * 
     * @param icon
     *            the icon to display on the button
     * @param tipKey
     *            key to the string in the resource bundle containing the text for the tool tip.
     * @return a button with the given icon and tool tip.
     */
    protected JButton selectButton(Icon icon, String tipKey) {
        JButton btn = new JButton(icon);
        btn.setToolTipText(SMCResources.getString(tipKey));
        // Setting the preferred, minimum and maximum sizes fixes the button at 25x25 whatever the
        // layout offers.
        btn.setPreferredSize(new Dimension(25, 25));
        btn.setMaximumSize(new Dimension(25, 25));
        btn.setMinimumSize(new Dimension(25, 25));

        return btn;
    }

 	/**
	 * Selects the Business Contexts from the configured list of possible Business Contexts.
	 */
    private void selectBC() {
        // A subclass can stop the dialog by returning false from onChoose.
        if (onChoose()) {
            ChooseBusinessContextsDialog dialog = new ChooseBusinessContextsDialog(Workspace
                .getWorkspace(), _selectableContextsInDefinition, _selectFromList);

            dialog.show();
            // a return value of 1 means the selection was confirmed
            if (dialog.getReturnValue() == 1) {
                // The dialog's list is displayed, which sorts it in place, and then becomes the
                // selectable list. The read-only and not-available lists stay unchanged.
                setValuesListFieldValue(dialog.getList());
                _selectableContextsInDefinition = dialog.getList();
                // The hook runs only after the new selection has been stored.
                onChooseOK();
            }
        }
    }
    
    /**
     * An extension point invoked before the selection list is displayed. Determines if the
     * selection list should be displayed.
     * 
     * @return current implementation always returns <code>true</code>.
     */
    protected boolean onChoose() {
        return true;
    }

    /**
     * An extension point invoked after the selection has been confirmed.
     */
    protected void onChooseOK() {
    }
    
    /**
     * Returns the list of all business contexts, including the selected and non-selected business contexts.  
     * @return
     */
    public List<BusinessContextConciseInfoDO> getCompleteBusinessContextList(){
    	// The order is read-only, then selectable, then not available. getIMapName takes the first
    	// element, so changing this order changes its result.
    	List<BusinessContextConciseInfoDO> lst = new ArrayList<BusinessContextConciseInfoDO>();
    	lst.addAll(_readOnlyContextsInDefinition);
    	lst.addAll(_selectableContextsInDefinition);
    	lst.addAll(_notAvailableContextsInDefinition);
    	return lst;
    }
    
    /**
     * Return a list of all the information map urls that the business contexts belong to.
     * @return
     */
    public List<String> getInfoMapUrlList(){
    	List<BusinessContextConciseInfoDO> contexts = getCompleteBusinessContextList();
    	// list of information map URLs
    	List<String> infoMaps = new ArrayList<String>();
    	// Each URL is kept in first-seen order, with duplicates dropped through contains. A null
    	// URL is counted once like any other value.
    	for (Iterator<BusinessContextConciseInfoDO> it = contexts.iterator(); it.hasNext();){
    		BusinessContextConciseInfoDO item = it.next();
    		
    		// keep track of which information map urls we have
    		String imap = item.getInformationMapUrl();
    		if(!infoMaps.contains(imap)){
    			infoMaps.add(imap);
    		}
    	}
    	
    	return infoMaps;
    }
    
    /**
     * Check to see if the list of selected business contexts list all use the same information maps.
     * @return
     */
    public boolean sameInfoMap(){
    	List<String> lst = getInfoMapUrlList();
    	// An empty context list also counts as a single information map.
    	return lst.size() == 1 || lst.size() == 0;
    }
    
    /**
     * Returns the common IMap URL if all the business contexts are under a single information map, i.e. 
     * only one information map URL will be used by the business context list.  If the are no context then
     * return null
     * @return
     */
    public String getIMapUrl(){
    	List<String> infoMaps = getInfoMapUrlList();
    	// Both an empty list and more than one URL give null.
    	if (infoMaps.size() == 1){
    		return infoMaps.get(0);
    	}else{
    		return null;
    	}
    }
    
    /**
     * Returns the common information map object name if all of the BCs are under a single information map.
     * @return
     */
    public String getIMapName(){
    	// This returns an empty string, not null, when the contexts span several maps or there are
    	// none.
    	String rval = "";
    	if (sameInfoMap()){
    		// get the first context in the list
    		List<BusinessContextConciseInfoDO> contexts = getCompleteBusinessContextList();
    		if (contexts.size() > 0){
	    		// Because of the list order, this is a read-only context whenever any exist.
	    		BusinessContextConciseInfoDO context = contexts.get(0);
	    		rval = context.getInfoMapName();
	    	}
    	}
    	
    	return rval;
    }
    
    //=========================================================================
    // innerclass
    //=========================================================================
	private class CaseInsensitiveComparator implements Comparator {
		/**
		 * Compare two DO instances by their names, ignoring case sensitivity.
		 */
		public int compare(Object o1, Object o2) {
			// Concatenating with "" turns a null name into the text "null", so compareStrings
			// never receives null.
			String s1 = "" + ((BusinessContextConciseInfoDO) o1).getName();
			String s2 = "" + ((BusinessContextConciseInfoDO) o2).getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
    
    //=========================================================================
    // private methods
    //=========================================================================
	/**
	 * Sets the GUI value for the selected business contexts filter.
	 * @param items - list of BC items that are in the filter
	 */
	private void setValuesListFieldValue(List<BusinessContextConciseInfoDO> items) {
		StringBuffer sb = new StringBuffer();
		// sort the list before updating the filter field
        Collections.sort(items, new CaseInsensitiveComparator());

        if (items != null) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO) it.next();
				sb.append(item.getName());
				// Every name, including the last, ends with a newline.
				sb.append("\n");
			}
		}

		_valuesListField.setText(sb.toString());
	}

    
}
