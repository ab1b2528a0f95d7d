/*
 * Builds the main window of the fruiterer sample: a menu bar and one toolbar that expose the same
 * three action objects, plus the split tree-and-preview view, started by main through the
 * launcher. The increase, decrease and show-fruits actions are created lazily and cached in
 * fields, so the menu item and the toolbar button for each are driven by one shared Action
 * instance. The show-fruits action owns a separate dialog application that opens a commodity tree
 * of its own.
 */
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
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class FruiterersBaskets extends SwingRichApplication {


    private ApplicationView _appView;
    private Action _increaseAction;
    private Action _decreaseAction;
    private Action _showFruitsAction;

    public FruiterersBaskets() {
        // The default constructor exits the JVM when the window closes and sets the title; the
        // other constructor takes any close operation and leaves the title unset.
        super( WindowConstants.EXIT_ON_CLOSE );
        setTitle("Fruiterer's Baskets");
    }

    public FruiterersBaskets( int closeOperation ) {
        super( closeOperation );
    }


    public void close() {
    }

    protected JMenuBar getMenuBar() {

        JMenuBar theMenuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        // A fresh exit action is built each time the menu bar is built, unlike the cached actions
        // below.
        fileMenu.add( getAppExitAction() );
        theMenuBar.add( fileMenu );
        JMenu viewMenu = new JMenu("View");
        theMenuBar.add( viewMenu );


        JMenu actionsMenu = new JMenu("Actions");
        actionsMenu.add( getIncreaseByTenAction() );
        actionsMenu.add( getDecreaseByTenAction() );
        actionsMenu.add( getShowFruitsAction() );
        theMenuBar.add( actionsMenu );

        return theMenuBar;
    }

    protected JComponent getStatusBar() {
        return null;
    }

    protected JToolBar[] getToolBars() {

        JToolBar[] barArray = new JToolBar[1];    

        JToolBar firstBar = new JToolBar();
        firstBar.add( getIncreaseByTenAction() );
        firstBar.add( getDecreaseByTenAction() );
        firstBar.add( getShowFruitsAction() );

        barArray[0] = firstBar;

        return barArray;

    }

    public View getView() {
        // Each call builds a new ApplicationView and overwrites the previous reference held in
        // _appView.
        _appView = new ApplicationView();
        return _appView;
    }

    protected void init() {
    }

    private Action getIncreaseByTenAction() {

        // Lazy creation keeps one instance per action, so getMenuBar and getToolBars hand out the
        // same object.
        if( _increaseAction == null ) {
            _increaseAction = new IncreaseByTenAction();
        }
        return _increaseAction;
    }

    private Action getDecreaseByTenAction() {

        if( _decreaseAction == null ) {
            _decreaseAction = new DecreaseByTenAction();
        }
        return _decreaseAction;
    }

    private Action getShowFruitsAction() {

        if( _showFruitsAction == null ) {
            // The FruitsApp dialog application is created once, together with this action, and the
            // same instance is kept for later shows.
            _showFruitsAction = new ShowFruitsAction( new FruitsApp());
        }
        return _showFruitsAction;

    }

    private Action getAppExitAction() {
        Action exitAction = new AbstractAction("Exit") {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        };
        return exitAction;
    }

    public static void main( String[] args ) {
        ViewApplicationLauncher.launch( new FruiterersBaskets() );
    }
}
