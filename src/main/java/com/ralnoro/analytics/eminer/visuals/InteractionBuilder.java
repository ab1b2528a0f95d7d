/*
 * Builds an ordered list of terms from a fixed set of variables in a three-column panel: variables
 * on the left, add/remove/save buttons in the middle, and chosen terms on the right. Selecting in
 * one list clears the other and enables only the matching arrow. Add appends the selected
 * variables, and remove keeps the unselected terms. Save runs the optional checks and then
 * notifies registered listeners with a "SAVE" event. The limit on term count and the check against
 * single-term lists apply only after enableMaxTerm and enableMainEffect turn them on. Callers read
 * the result through getTerms or copy it into m_interaction with doDataExchange(true).
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides an all-purpose widget for constructing term lists.
 * 
 * @see Interaction
 */
public class InteractionBuilder extends JPanel implements ActionListener, ListSelectionListener {
	private JButton m_btnAdd;
	private JButton m_btnDel;
	private JButton m_btnSave;
	private Interaction m_interaction;
	/**
	 * Kept free of duplicates by addActionListener and notified in insertion order.
	 */
	private ArrayList m_listeners = new ArrayList();
	private JList m_termsList;
	private ArrayList m_vars;
	private JList m_varsList;
	/**
	 * Enforced on add only when _isMaxTerm is set.
	 */
	private int m_maxTerms = 1;

	/**
	 * _isMaxTerm gates the term limit and _isMainEffect gates the single-term check, while
	 * m_mainEffect decides whether single-term lists are allowed (default true).
	 */
	private boolean _isMaxTerm = false;
	private boolean _isMainEffect = false;
	private boolean m_mainEffect = true;
	
	public InteractionBuilder(ArrayList variables) {
		m_vars = variables;
		// The names are copied into an array once, so later changes to the passed list do not
		// reach the displayed list.
		String[] vars = (String[]) m_vars.toArray(new String[0]);
		m_varsList = new JList(vars);
		m_termsList = new JList();

		setLayout(new GridLayout(1, 3));

		JScrollPane jsp = new JScrollPane(m_varsList);
		jsp.setBorder(BorderFactory.createTitledBorder(RB.getString("names.common.variables.txt")));
		add(jsp);

		Box arrows = Box.createVerticalBox();
		JPanel center = new JPanel();
		center.setLayout(new FlowLayout(FlowLayout.CENTER));

		m_btnAdd = new JButton(new ImageIcon(ImageLoader.getIcon("RightArrow.gif", 16)));
		m_btnAdd.setToolTipText(RB.getString("tooltips.addTerm.txt"));

		m_btnDel = new JButton(new ImageIcon(ImageLoader.getIcon("LeftArrow.gif", 16)));
		m_btnDel.setToolTipText(RB.getString("tooltips.removeTerm.txt"));

		m_btnSave = new JButton();
		VisualUtilities.setup(m_btnSave, RB.getString("buttons.interactionsDialog.save.txt"));

		m_btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
		m_btnDel.setHorizontalAlignment(SwingConstants.CENTER);
		m_btnSave.setHorizontalAlignment(SwingConstants.CENTER);

		arrows.add(Box.createVerticalStrut(15));
		arrows.add(m_btnAdd);
		arrows.add(Box.createVerticalStrut(5));
		arrows.add(m_btnDel);
		arrows.add(Box.createVerticalStrut(5));
		arrows.add(m_btnSave);
		arrows.add(Box.createVerticalStrut(5));
		arrows.add(Box.createVerticalGlue());

		center.add(arrows, BorderLayout.CENTER);
		add(center);

		jsp = new JScrollPane(m_termsList);
		JPanel right = new JPanel();
		right.setLayout(new BorderLayout());
		right.add(jsp, BorderLayout.CENTER);
		add(right);
		jsp.setBorder(BorderFactory.createTitledBorder(RB.getString("names.common.term.txt")));

		m_btnAdd.addActionListener(this);
		m_btnDel.addActionListener(this);
		m_termsList.addListSelectionListener(this);
		m_varsList.addListSelectionListener(this);
		m_btnSave.addActionListener(this);

		// The arrow buttons stay disabled until valueChanged sees a selection in the matching
		// list.
		m_btnAdd.setEnabled(false);
		m_btnDel.setEnabled(false);
		validate();
	}

	public void setMaxTerms(int maxTerms){
		m_maxTerms = maxTerms;
	}
	
	public void setMainEffect(boolean mainEffect){
		m_mainEffect = mainEffect;
	}
	
	
	
	
	public void enableMaxTerm(boolean isMaxTerm){
		_isMaxTerm = isMaxTerm;
	}
	
	public void enableMainEffect(boolean isMainEffect){
		_isMainEffect = isMainEffect;
	}
	
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		if (source == m_btnAdd) {
			ListModel model = m_termsList.getModel();
			int len = model.getSize();
			Object[] values = m_varsList.getSelectedValues();
			int varSelLen = values.length;
			int totalItems = varSelLen + len;
			// Existing plus newly selected terms are counted: with a maximum of 3, two terms
			// present and two variables selected, 4 > 3 rejects the whole add.
			if(_isMaxTerm && totalItems > m_maxTerms){
				ExceptionHandler.handle(RB.getString("messages.interactiontable.maxterms.txt"));
				return ;
			}
				
			
			Vector v = new Vector();

			// Selected variables are appended after the existing terms even when a variable is
			// already in the list.
			for (int i = 0; i < len; i++) {
				Object o = model.getElementAt(i);
				v.add(o);
			}

			for (int i = 0; i < varSelLen; i++)
				v.add(values[i]);

			// Save is enabled only while the terms list is non-empty.
			m_btnSave.setEnabled(v.size() > 0);
			m_termsList.setListData(v);
		} else if (source == m_btnDel) {
			ListModel model = m_termsList.getModel();
			Vector v = new Vector();
			int len = model.getSize();

			// Rebuilds the list from the entries that are not selected, so several terms can be
			// removed at once.
			for (int i = 0; i < len; i++)
				if (!m_termsList.isSelectedIndex(i))
					v.add(model.getElementAt(i));

			m_termsList.setListData(v);
			m_btnSave.setEnabled(v.size() > 0);
		} else if (source == m_btnSave) {
			// a single-variable term is a main effect; reject it when main effects are not allowed
			if(_isMainEffect){
				// Exactly one term in the list counts as a main effect; longer lists pass this
				// check.
				if(!m_mainEffect){
					ListModel model = m_termsList.getModel();
					if(model.getSize() == 1){
						ExceptionHandler.handle(RB.getString("messages.interactiontable.maineffect.txt"));
						return ;
					}
				}
			}
			
			 
			fireActionPerformed();
		}
	}

	public void addActionListener(ActionListener ae) {
		if (!m_listeners.contains(ae))
			m_listeners.add(ae);
	}

	/**
	 * Replaces the interaction's contents with the terms in display order; it always returns true.
	 */
	public boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			ListModel model = m_termsList.getModel();
			m_interaction.clear();

			int numTerms = model.getSize();

			for (int i = 0; i < numTerms; i++)
				m_interaction.addTerm((String) model.getElementAt(i));
		}

		return true;
	}

	/**
	 * Listeners run synchronously on the calling thread, in registration order, each receiving
	 * command "SAVE".
	 */
	public void fireActionPerformed() {
		ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SAVE");

		for (int i = 0; i < m_listeners.size(); i++) {
			ActionListener al = (ActionListener) m_listeners.get(i);
			al.actionPerformed(ae);
		}
	}

	public String[] getTerms() {
		ListModel model = m_termsList.getModel();
		String[] terms = new String[model.getSize()];

		for (int i = 0; i < terms.length; i++)
			terms[i] = (String) model.getElementAt(i);

		return terms;
	}

	public void removeActionListener(ActionListener ae) {
		if (m_listeners.contains(ae))
			m_listeners.remove(ae);
	}

	/**
	 * Replaces the whole list and sets the save button from the new length.
	 */
	public void setTerms(String[] terms) {
		m_termsList.setListData(terms);
		m_btnSave.setEnabled(terms.length > 0);
	}

	/**
	 * Clearing the other list fires its own selection event, which disables that list's arrow, so
	 * at most one arrow is enabled at a time.
	 */
	public void valueChanged(ListSelectionEvent lse) {
		Object source = lse.getSource();

		if (source == m_varsList) {
			m_btnAdd.setEnabled(!m_varsList.isSelectionEmpty());
			if (!m_varsList.isSelectionEmpty())
				m_termsList.clearSelection();
		} else if (source == m_termsList) {
			m_btnDel.setEnabled(!m_termsList.isSelectionEmpty());
			if (!m_termsList.isSelectionEmpty())
				m_varsList.clearSelection();
		}
	}
}
