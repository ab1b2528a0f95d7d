/*
 * Builds the Swing view for analysing one forecasting model of a forecastable unit. The
 * constructor creates the analyzer model through AnalyzerModelFactory and builds a panel with a
 * toolbar above the ODS panel; the toolbar holds plot and table drop-down menus, cascade and tile
 * buttons, and a full-screen toggle shown only when editable. It then opens four plot displays and
 * registers for hierarchy-selection and project events. actionPerformed reads the "DisplayType"
 * value from a chosen menu item's action and shows that display. The shared isSeasonal flag is set
 * at construction, by createPlotMenu(boolean) and by processEvent, and it decides whether seasonal
 * plot entries are enabled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModelFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayGroup;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayMode;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.ModelAnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.ModelDisplayTypes;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelAnalyzerFullScreenViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.shade.ArrowIcon;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class DefaultModelAnalyzerView extends AbstractAnalyzerView implements
        ModelAnalyzerView, DomainEventReceiver {

    /**
     * Analyzer model created in the constructor; the unit-holder and model-name setters and
     * updateView all go through it.
     */
    private ModelAnalyzerModel maModel;

    private JPanel mainPanel;

    /**
     * Plot menu built once by getMenuToolbarPanel and opened by plotButton;
     * enableMenusForSeasonality updates this instance in place, while getPlotMenu returns a fresh
     * menu instead.
     */
    private JPopupMenu plotMenu;

    private JPopupMenu tableMenu;

    private JButton plotButton;

    private JButton tableButton;

    /**
     * Created in getMenuToolbarPanel, but placed in the toolbar only when the view is editable;
     * its label switches between the open and close texts as full screen is toggled.
     */
    private HtmlButton fullscreenBtn;

    /**
     * Whether the current unit or project is seasonal; seasonal plot menu items are enabled only
     * while this is true.
     */
    private boolean isSeasonal;

    private boolean isEditable;

    /**
     * Supplied later through setModelAnalyzerFullScreenViewComponent; firecloseFullScreen checks
     * it for null before use.
     */
    private ModelAnalyzerFullScreenViewComponent modelAnalyzerFullScreenViewComponent;

    /**
     * Used only to look up the combined-model label that isModelCombined compares model families
     * against.
     */
    private static ResourceBundle rbFromAPI = java.util.ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.client.api.models.resources");

    private static ResourceBundle rb = java.util.ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    public DefaultModelAnalyzerView(final ForecastingProjectHolder projectHolder,
            final ForecastableUnitHolder unitHolder, final String modelName,
            final boolean edit) throws UnsupportedEncodingException,
            AnalyzerException, ForecastingException {

        // Must run before doLayout, because getMenuToolbarPanel reads isEditable to decide whether
        // the full-screen button is added.
        setEditable(edit);

        isSeasonal = super.getSeasonality(unitHolder);

        maModel = AnalyzerModelFactory.createMAModel(projectHolder, unitHolder, modelName);

        // Assigns the inherited isModelCombined field; the same check is repeated whenever the
        // model name changes.
        isModelCombined = isModelCombined(unitHolder, modelName);

        mainPanel = new JPanel();
        mainPanel.setName(FSUIKeys.DEFAULTANALYZER_MAINPANEL);
        
        // Runs after mainPanel is created, because doLayout adds the toolbar and ODS panel to it.
        doLayout();

        registerKeyEvents();

        // Opens four plot displays up front, passing no parent window and no decomposition.
        showDisplayType(maModel, ModelDisplayTypes.MODEL_AND_FORECAST_PLOT, null,
                DecompType.NONE);
        showDisplayType(maModel, ModelDisplayTypes.PREDICTION_ERROR_PLOT, null,
                DecompType.NONE);
        showDisplayType(maModel, ModelDisplayTypes.CORRELATION_PLOTS, null,
                DecompType.NONE);
        showDisplayType(maModel, ModelDisplayTypes.WHITE_NOISE_PROBABILITY_LOG_PLOT,
                null, DecompType.NONE);

        // Registration comes last, so processEvent cannot run before plotMenu exists, since
        // enableMenusForSeasonality walks that menu.
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }

    /**
     * Returns true only when the unit holder reports a model family that matches the localized
     * combined-model label, ignoring case; if either lookup exception is thrown, the model is
     * treated as not combined.
     */
    private boolean isModelCombined(final ForecastableUnitHolder uHolder, final String modName) {
        boolean flag = false;
        String family = "";
        try {
            family = uHolder.getModelFamily(modName);
            if (family.equalsIgnoreCase(rbFromAPI.getString("CombinedModel.type.label.txt"))) {
                flag = true;
            }
        } catch (ForecastableUnitException e) {
            flag = false;
        } catch (ModelsRepositoryException e) {
            flag = false;
        }
        return flag;
    }

    @Override
	public AnalyzerModel getModel() {
        return maModel;
    }

    @Override
	public void setUnitHolder(final ForecastableUnitHolder unitHolder)
            throws UnsupportedEncodingException, AnalyzerException {
        // Only passes the holder to the model; the combined flag is recomputed only in
        // setModelName, so change the unit holder first when both change.
        maModel.setUnitHolder(unitHolder);
    }

    @Override
	public void setModelName(final String modelName) {
        maModel.setModelName(modelName);
        // Rechecks the combined flag against the model's current unit holder, so a new name is
        // judged against whatever holder was set last.
        isModelCombined = isModelCombined(maModel.getUnitHolder(),
                modelName);
    }

    @Override
	public void updateView() throws UnsupportedEncodingException,
            ForecastingException, AnalyzerException {
        // Refreshes the ODS components from the model, then resets the desktop pane so the windows
        // are laid out again.
        updateODSComponents(maModel);
        getDesktopPane().resetAll();
    }

    /**
     * Places the toolbar at the top and the ODS panel in the centre; the zero-width empty border
     * adds no space, so only the line border in the look-and-feel's "textHighlight" colour shows.
     */
    private void doLayout() {
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(getMenuToolbarPanel(), BorderLayout.NORTH);
        mainPanel.add(getODSPanel(), BorderLayout.CENTER);
        final EmptyBorder outerBorder = new EmptyBorder(0, 0, 0, 0);
        final CompoundBorder border = new CompoundBorder(outerBorder,
                BorderFactory.createLineBorder(UIManager
                        .getColor("textHighlight")));
        mainPanel.setBorder(border);
        mainPanel.revalidate();
        mainPanel.repaint();
        // getMenuToolbarPanel gives the button the close-full-screen text, so it is reset here to
        // the open-full-screen label to match the initial state, which is not full screen.
        if(fullscreenBtn != null){
        	fullscreenBtn.setButtonText(rb.getString("DefaultSeriesAnalyzerView.fullscreenview.btn.txt"));
        }
    }

    /**
     * Besides returning the panel, this assigns plotMenu, tableMenu, plotButton, tableButton and
     * the inherited cascadeButton and tileButton fields that other methods use later.
     */
    private JPanel getMenuToolbarPanel() {

        final ClassLoader cl = getClass().getClassLoader();

        plotMenu = createPlotMenu();
        tableMenu = createTableMenu();

        final Icon downArrowIcon = new ArrowIcon(SwingConstants.SOUTH);

        // create the plot button and register an action listener
        plotButton = new JButton(rb.getString("DefaultSeriesAnalyzerView.menu.plot.txt"));
        plotButton.setIcon(downArrowIcon);
        plotButton.setHorizontalTextPosition(SwingConstants.LEADING);
        tableButton = new JButton(rb.getString("DefaultSeriesAnalyzerView.menu.table.txt"));
        tableButton.setIcon(downArrowIcon);
        tableButton.setHorizontalTextPosition(SwingConstants.LEADING);
        plotButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                // Opens the menu at x 0 and y equal to the button height, so it drops down
                // directly below the button's left edge.
                plotMenu.show(plotButton, 0, plotButton.getHeight());
            }
        });

        tableButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                tableMenu.show(tableButton, 0, tableButton.getHeight());
            }
        });

        final JToolBar toolbar = new JToolBar();
        toolbar.setBorderPainted(false);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);

        toolbar.add(plotButton);
        plotButton.addFocusListener(new BtnFocusListener(plotButton));
        toolbar.add(tableButton);
        tableButton.addFocusListener(new BtnFocusListener(tableButton));
        toolbar.addSeparator();

        // toolbar.add(Action) returns the JButton it creates; its icon is loaded through the class
        // loader from the images folder.
        cascadeButton = toolbar.add(getCascadeAction());
        cascadeButton.setIcon(new ImageIcon(cl
                .getResource("images/WindowCascade.gif")));
        cascadeButton.setToolTipText(rb.getString("DefaultModelAnalyzerView.cascade.button.tooltip.txt"));
        cascadeButton
                .addFocusListener(new BtnFocusListener(cascadeButton));

        tileButton = toolbar.add(getTileAction());
        tileButton.setIcon(new ImageIcon(cl
                .getResource("images/WindowTile.gif")));
        tileButton.setToolTipText(rb.getString("DefaultModelAnalyzerView.tile.button.tooltip.txt"));
        tileButton.addFocusListener(new BtnFocusListener(tileButton));

        // full screen toggle button
        final JPanel btnPanel = new JPanel();
        fullscreenBtn = new HtmlButton(
                rb.getString("DefaultSeriesAnalyzerView.closefullscreenview.btn.txt"));
        fullscreenBtn.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                // Toggles first, then reads the new state: if the view is now full screen the
                // label offers to close it, otherwise it offers to open it.
                modelAnalyzerFullScreenViewComponent.toggle();
                if (modelAnalyzerFullScreenViewComponent.isFullScreen()) {
                    fullscreenBtn
                            .setButtonText(rb
                                    .getString("DefaultSeriesAnalyzerView.closefullscreenview.btn.txt"));
                } else {
                    fullscreenBtn
                            .setButtonText(rb
                                    .getString("DefaultSeriesAnalyzerView.fullscreenview.btn.txt"));
                }
            }
        });
        // When the view is not editable, btnPanel is still added to the toolbar but stays empty.
        if (isEditable()) {
            GridBag.addTo(btnPanel, fullscreenBtn, 0, 0, 1, 1, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 0, 0));
        }

        toolbar.add(btnPanel);

        final JPanel menuToolBarPanel = new JPanel();
        menuToolBarPanel.setName(FSUIKeys.DEFAULTANALYZER_MENUTOOLBARPANEL);
        GridBag.addTo(menuToolBarPanel, toolbar, 0, 0, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0));

        return menuToolBarPanel;
    }

    @Override
	public Component getViewComponent() {
        return mainPanel;
    }

    @Override
	public boolean isEditable() {
        return isEditable;
    }

    @Override
	public void setEditable(final boolean editable) {
        isEditable = editable;
    }

    @Override
	public JPopupMenu createPlotMenu(boolean seasonal) {
       // Overwrites the shared flag, so later calls to enableMenusForSeasonality also use this
       // value.
       isSeasonal = seasonal;
       return createPlotMenu();
    }

    /**
     * Walks ModelDisplayTypes in declaration order and keeps only PLOT entries, adding a separator
     * whenever an entry's group differs from the previous plot entry's group. For example, with
     * A(plot, g1), B(table, g2), C(plot, g1) and D(plot, g3), the menu shows A, C, a separator,
     * then D, because B is skipped and never changes the tracked group. The starting group is the
     * first constant's group, so there is no leading separator when the first plot entry shares
     * that group.
     */
    public JPopupMenu createPlotMenu() {

        final JPopupMenu menu = new JPopupMenu();

        final ModelDisplayTypes[] modelDisplayTypes = ModelDisplayTypes.values();
        // Use group of first displayType as initial group
        DisplayGroup group = modelDisplayTypes[0].getDisplayGroup();

        for (DisplayType dtype : modelDisplayTypes) {
            if (dtype.getMode() == DisplayMode.PLOT) {
                final DisplayGroup nextgroup = dtype.getDisplayGroup();
                if (group != nextgroup) {
                    menu.addSeparator();
                }
                final JMenuItem item = createMenuItem(dtype);                
                menu.add(item);
                if (dtype.isSeasonal()) {
                    // Non-seasonal items keep their default enabled state; seasonal ones follow
                    // isSeasonal.
                    item.setEnabled(isSeasonal);                    
                }
                group = nextgroup;
            }
        }
        return menu;
    }

    @Override
	public JPopupMenu createTableMenu() {
        final JPopupMenu menu = new JPopupMenu();

        // Because the tracker starts as null, a separator comes before the first table item unless
        // that item's group is also null.
        DisplayGroup group = null; // switch-over marker

        for (DisplayType dtype : ModelDisplayTypes.values()) {
            if (dtype.getMode() == DisplayMode.TABLE) {
                final DisplayGroup nextgroup = dtype.getDisplayGroup();
                if (group != nextgroup) {
                    menu.addSeparator();
                }
                menu.add(createMenuItem(dtype));
                group = nextgroup;
            }
        }

        return menu;
    }

    @Override
	public void actionPerformed(final ActionEvent ae) {
        final Object source = ae.getSource();

        // The window ancestor of the clicked component is passed on as the parent of the display
        // that opens.
        final Window parent = SwingUtil.getWindowAncestor((Component) ae
                .getSource());

        if (source instanceof JMenuItem) {
            final JMenuItem item = (JMenuItem) source;
            final Object value = item.getAction().getValue("DisplayType");
            // Sources that are not menu items, and items whose action has no DisplayType value,
            // are ignored.
            if (value instanceof DisplayType) {
                final DisplayType displayType = (DisplayType) value;
                showSelectedType(displayType, parent, null, DecompType.NONE);
            }
        }
    }

    @Override
	public void doDefaultButtonAction(final ActionEvent ae) {
    }

    @Override
	public JButton getPlotButton() {
        return plotButton;
    }

    @Override
	public JPopupMenu getPlotMenu(boolean isSeasonal) {
        // The local variable shadows the field, so every call builds a new menu and leaves the
        // toolbar's plotMenu untouched, while still overwriting isSeasonal.
        JPopupMenu plotMenu = createPlotMenu(isSeasonal);
        return plotMenu;
    }

    @Override
	public JPopupMenu getTableMenu() {
        JPopupMenu tableMenu = createTableMenu();
        return tableMenu;
    }

    @Override
	public void setModelAnalyzerFullScreenViewComponent(
            ModelAnalyzerFullScreenViewComponent maComp) {
        modelAnalyzerFullScreenViewComponent = maComp;
    }

    @Override
	public void firecloseFullScreen() {
        // Toggles only while full screen, so calling this again when already windowed does
        // nothing.
        if (modelAnalyzerFullScreenViewComponent != null
                && modelAnalyzerFullScreenViewComponent.isFullScreen()) {
            modelAnalyzerFullScreenViewComponent.toggle();
        }
    }

    @Override
    public Class[] getReceivableEvents() {
        // processEvent tells these two event kinds apart by event ID.
        return new Class[] { HierarchySelectionEvent.class, ProjectEvent.class};
    }

    /**
     * Brings the toolbar's existing plot menu up to date after isSeasonal changes: separators and
     * items without a DisplayType action value are skipped, seasonal items follow isSeasonal, and
     * all other items are enabled again. Menus handed out by getPlotMenu are not affected.
     */
    private void enableMenusForSeasonality() {
        // for loop to go thru the menu items in plotMenu
        for (int i = 0; i < plotMenu.getComponentCount(); i++) {
            Component item = plotMenu.getComponent(i);
            JMenuItem menuItem = null;
            if (item instanceof JMenuItem) {
                menuItem = (JMenuItem) item;
            }
            if (menuItem != null) {
                Action action = menuItem.getAction();
                if (action != null) {
                    Object value = action.getValue("DisplayType");
                        if (value != null) {
                        if (value instanceof DisplayType) {
                            DisplayType type = (DisplayType) value;
                            boolean flag = type.isSeasonal();
                            if (flag) {
                                // if seasonal, set the menuItem enability to be
                                // equal to current seasonality value
                                menuItem.setEnabled(isSeasonal);
                            } else {
                                // else set enabled to true
                                menuItem.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void processEvent(DomainEvent event) {
        // unit selection changed
        if (event.getID() == 2) {
            // In the branch for ID 2, the domain object is cast to a ForecastableUnit, and
            // seasonality is read through its holder from DomainHolderMap; if that throws, the
            // stack trace is printed and both the flag and the menu stay unchanged.
            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
            try {
            	ForecastableUnitHolder unitHolder = DomainHolderMap
            			.getUnitHolder(unit);
                isSeasonal = super.getSeasonality(unitHolder);
                enableMenusForSeasonality();
            } catch (ForecastingException e) {
                e.printStackTrace();
            }
        }else if (event.getID() == 0) {
        	// a new project was selected
        	if(event.getTag()==2){
        		// In the branch for ID 0, only tag 2 is handled: seasonality is read from the
        		// project's holder and the menu is refreshed, while other tags are ignored.
        		ForecastingProject project = (ForecastingProject) event.getDomainObject();
        		try {
					ForecastingProjectHolder projHolder = DomainHolderMap
							.getProjectHolder(project);
					isSeasonal = projHolder.isSeasonal();
					enableMenusForSeasonality();
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
        		
        	}        	
        }
    }
}
