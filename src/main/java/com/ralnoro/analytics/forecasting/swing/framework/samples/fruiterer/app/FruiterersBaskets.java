package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.app;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions.DecreaseByTenAction;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions.IncreaseByTenAction;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions.ShowFruitsAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * An example of an application that runs in its own JVM.
 * Defines the menu bar and toolbar of an application frame,
 * initializes the application view and provides a main for when
 * the application is launched in its own JVM.
 */
public class FruiterersBaskets extends SwingRichApplication {

	private ApplicationView _appView;
	private Action _increaseAction;
	private Action _decreaseAction;
	private Action _showFruitsAction;

	//============================================================
	// Constructor(s)
	//============================================================

	/**
	 * Constructs the application setting the title and setting the close operation.
	 */
	public FruiterersBaskets() {
		// Exiting the JVM on close suits the standalone launch in main. Only this constructor sets
		// the title.
		super(JFrame.EXIT_ON_CLOSE);
 		setTitle("Fruiterer's Baskets");
	}

	/**
	 * Constructs the application using a provided value
	 * for the close operation.
	 */
	public FruiterersBaskets(int closeOperation) {
		// Unlike the no-argument constructor, this one leaves the title unset.
		super( closeOperation );
	}

	//============================================================
	// SwingRichApplication overrides
	//============================================================

	public void close() {
	}

	protected void init() {
	}

	/**
	 * The View menu is added empty. Menu items and toolbar buttons share the same Action
	 * instances, so enabling or disabling one Action affects both.
	 */
	protected JMenuBar getMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add( getAppExitAction() );
		menuBar.add( fileMenu );
		JMenu viewMenu = new JMenu("View");
		menuBar.add( viewMenu );
		JMenu actionsMenu = new JMenu("Actions");
		actionsMenu.add( getIncreaseByTenAction() );
		actionsMenu.add( getDecreaseByTenAction() );
		actionsMenu.add( getShowFruitsAction() );
		menuBar.add( actionsMenu );
		return menuBar;
	}

	/**
	 * Returns null, so no status bar component is supplied.
	 */
	protected JComponent getStatusBar() {
		return null;
	}

	protected JToolBar[] getToolBars() {
		JToolBar[] toolBars = new JToolBar[1];
		toolBars[0] = new JToolBar();
		toolBars[0].add( getIncreaseByTenAction() );
		toolBars[0].add( getDecreaseByTenAction() );
		toolBars[0].add( getShowFruitsAction() );
		return toolBars;
	}

	/**
	 * Builds a new ApplicationView on every call and replaces the one held in _appView.
	 */
	public View getView() {
		_appView = new ApplicationView();
		return _appView;
	}

	//============================================================
	// Private Utility Functions
	//============================================================


	/**
	 * Determines and returns the "Increase By 10" Action for the application
	 */
	private Action getIncreaseByTenAction() {
 		// Created on the first request and then reused, so the menu and the toolbar get the same
 		// instance.
 		if (_increaseAction == null) {
			_increaseAction = new IncreaseByTenAction();
		}
 		return _increaseAction;
	}

	/**
	 * Determines and returns the "Decrease By 10" Action for the application
	 */
	private Action getDecreaseByTenAction() {
 		if (_decreaseAction == null) {
 			_decreaseAction = new DecreaseByTenAction();
		}
 		return _decreaseAction;
	}

	/**
	 * Determines and returns the "Show Fruits" Action for the application
	 */
	private Action getShowFruitsAction() {
 		if (_showFruitsAction == null) {
			// One FruitsApp is created here and shared by every later use of this action.
			_showFruitsAction = new ShowFruitsAction(new FruitsApp());
		}
 		return _showFruitsAction;
	}

	/**
	 * Determines and returns an application exit action
	 */
	private Action getAppExitAction() {
		Action exitAction = new AbstractAction("Exit") {
			public void actionPerformed(ActionEvent evt) {
				// Ends the whole JVM regardless of the close operation passed to the constructor.
				System.exit(0);
			}
		};
		return exitAction;
	}

	//============================================================
	// MAIN for testing 
	//============================================================
	/**
	 * For the standalone test configuration (run just this app in it's own JVM)
	 */
	public static void main(String[] args) {
		ViewApplicationLauncher.launch( new FruiterersBaskets() );
	}

}
