/*
 * Builds a dialog body that shows each registered Customizable view as a tab, or shows it alone
 * when only one is registered, above a row of OK, Cancel and Help buttons. Views are collected
 * with add and remove before getViewComponent runs. That call creates all the widgets and stores
 * them in fields that the listeners share. OK asks every view to save its preferences and Cancel
 * saves nothing; both then fire a preferences event from the session holder and hide the enclosing
 * window. The help button follows the help id of the selected tab.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CustomizableView extends AbstractView {
	/**
	 * Raw list of Customizable views in insertion order. add keeps it free of duplicates, but it
	 * can still hold a null, which is why every loop over it checks for null.
	 */
	private ArrayList customViews=new ArrayList();
	private JTabbedPane compositCustomizeTab;
	private JPanel compositCustomizeComponent;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private static ResourceBundle rb;

	/**
	 * Stays null with the no-arg constructor; cancel and OK then fire no event.
	 */
	private ForecastingSessionHolder sessionHolder;

	static {
		// The static block runs once per class load, so the bundle is read once and shared by all
		// instances.
		if (rb==null)
			rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.customizer.resources");
	}

	public CustomizableView() {
		super();
	}

	/**
	 * A null array registers nothing, and repeated entries are kept once, in the order first seen.
	 */
	public CustomizableView(Customizable [] views,ForecastingSessionHolder sessionHolder) {
		this();
		int i;
		if (views!=null) {
			for (i=0;i<views.length;i++) {
				add(views[i]);
			}
		}
		this.sessionHolder=sessionHolder;
	}

	public void add(Customizable view) {
		// contains uses equals, so when a view is added twice only its first position, and so its
		// first tab, is kept.
		if (!customViews.contains(view)) {
			customViews.add(view);
		}
	}

	public void remove(Customizable view)
	{
		if (customViews.contains(view)) {
			customViews.remove(view);
		}
	}

	/**
	 * Each call builds a new widget tree and overwrites the widget fields. Views added after the
	 * call appear only when it is called again.
	 */
	public Component getViewComponent() {
		JPanel tabPanel;
		JPanel bottomPanel;
		JPanel buttonPanel;
		int i;

		// main panel that holds the view controls

		compositCustomizeComponent = new JPanel(new BorderLayout(9, 9));

		// top panel holding the tab of views at the center and text at the top

		tabPanel = new JPanel(new BorderLayout(6, 6));
		compositCustomizeTab = new JTabbedPane();

		// add each view as a tab

		for (i=0;i < customViews.size();i++) {
			Customizable customView=(Customizable)customViews.get(i);
			if (customView!= null)  compositCustomizeTab.addTab(customView.getTabTitle(),customView.getCustomComponent());
		}

		// add a listener to the tabbedpanel to set the help id of the selected view

		compositCustomizeTab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int index=compositCustomizeTab.getSelectedIndex();
				// A value of -1 means no tab is selected, so the lookup falls back to the first
				// view.
				if (index==-1) index=0;
				// Null entries get no tab, so count only non-null views to find the selected one.
				Customizable customView=null;
				for (int j=0;j<customViews.size();j++) {
					Customizable view=(Customizable)customViews.get(j);
					// The postfix decrement compares before counting down, so the loop finds the
					// n-th non-null view. For example, with views [A, null, B] and tab 1 selected,
					// A moves index from 1 to 0, null is skipped, and B matches.
					if (view!=null && index--==0) {
						customView=view;
						break;
					}
				}
				if (customView!=null && helpButton!=null) setHelpId(customView.getHelpId());
			}
		});

		// combine all elements into the tabPanel

		tabPanel.add(new JLabel(rb.getString("CustomizerApplication.selectTxt.msg.txt")), BorderLayout.PAGE_START);
		// With a single entry the tabbed pane is left out and the view's component sits directly
		// in the center. The count includes nulls, so a single null entry leaves the center empty.
		if (customViews.size()==1) {
			Customizable customView=(Customizable)customViews.get(0);
			if (customView!=null) tabPanel.add(customView.getCustomComponent(), BorderLayout.CENTER);
		} else {
			tabPanel.add(compositCustomizeTab, BorderLayout.CENTER);
		}

		// bottom panel holding the button row
		// create the buttons to be displayed at the bottom of the dialog

		okButton =new JButton(rb.getString("CustomizableView.ok.txt"));
		okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					doOKButtonAction(ae);
				}
			});
		// Grabs focus for OK when the button joins a shown hierarchy, so the dialog opens with OK
		// focused.
		okButton.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				okButton.grabFocus();
			}
			public void ancestorMoved(AncestorEvent event) {}
			public void ancestorRemoved(AncestorEvent event) {}
		});
		cancelButton = new JButton(rb.getString("CustomizableView.cancel.txt"));
		cancelButton.addActionListener(new ActionListener() { // setting up cancel button listener
				public void actionPerformed(ActionEvent e) {
					cancel();
					// cancel fires its event before the window is hidden; the window is hidden,
					// not disposed.
					Window parent = SwingUtilities.getWindowAncestor(cancelButton);
					if (parent != null) {
						parent.hide();
					}
				}
			});
		String helpText = rb.getString("CustomizableView.help.txt");
		// The label and the mnemonic both come from the same resource text through Util.
		helpButton = new JButton(Util.getLabelWithoutMnemonic(helpText));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(helpText));

		// setHelpId() will enable the help button with the help id
		// of the first view in customViews
		if (customViews.size()>0) {
			Customizable customView=(Customizable) customViews.get(0);
			if (customView!=null) setHelpId(customView.getHelpId());
		}

		buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 6));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		bottomPanel = new JPanel();
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0); // separator line
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0, 12, 0); // button panel under separator line

		// combine all elements into the main panel

		compositCustomizeComponent.add(tabPanel, BorderLayout.CENTER);
		compositCustomizeComponent.add(bottomPanel, BorderLayout.SOUTH);
		int insets = 9;
		// Gives a 9-pixel margin on the top, left and right, and none at the bottom.
		compositCustomizeComponent.setBorder(BorderFactory.createEmptyBorder(insets, insets, 0, insets));

		// return the main panel

		return compositCustomizeComponent;
	}

	/**
	 * With no help broker the button is disabled. Otherwise the id is bound both to the button and
	 * to the help key of the whole panel, and each tab change binds them again.
	 */
	private void setHelpId(String helpid) {
		HelpBroker hb=ForecastStudioHelp.getHelpBroker();
		if (hb!=null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, helpid, null);
			hb.enableHelpKey(compositCustomizeComponent, helpid, null);
		} else {
			helpButton.setEnabled(false);
		}
	}

	protected void doCustomSetEditable() {}

	/**
	 * Package-private so that CustomizerApplication.close can reuse it. It fires a preferences
	 * event without saving any view.
	 */
	void cancel() {
		PreferencesEvent pevent=null;
		if (sessionHolder!=null) {
			pevent=sessionHolder.createPreferencesEvent();
			if (pevent!=null) pevent.fire();
		}
	}

	private void doOKButtonAction(ActionEvent ae)
	{
		int i;
		// Views save in list order, and the event fires only after all of them have saved.
		for (i=0;i<customViews.size();i++) {
			Customizable customView=(Customizable)customViews.get(i);
			if (customView!=null) customView.saveCustomPrefernces();
		}

		PreferencesEvent pevent=null;
		if (sessionHolder!=null) {
			pevent=sessionHolder.createPreferencesEvent();
			if (pevent!=null) {
				pevent.fire();
			}
		}

		Window parent = SwingUtilities.getWindowAncestor(okButton);
		if (parent != null) {
			parent.hide();
		}
	}

	/**
	 * The default button action is the same as pressing OK.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);
	}
}
