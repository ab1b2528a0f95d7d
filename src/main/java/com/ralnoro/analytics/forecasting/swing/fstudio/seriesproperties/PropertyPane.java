/*
 * Shows a toggleable side panel with a title label, a close button and a two-column table of
 * statistics for the currently selected series. Domain events arriving through processEvent update
 * the shared _unitHolder and _projectFormat fields, which are then pushed into a
 * PropertyTableModel. The table and label are refreshed only while the container toggle view is
 * selected; PropertyToggleListener refreshes them again when the view becomes selected. The panel
 * is built lazily by getViewComponent, and both update methods build it first when viewPanel is
 * null, so _propModel, propTable and seriesLabel exist before they are used.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

class PropertyPane
	extends AbstractView
	implements ReceiverView {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties.resources");

	/**
	 * Holder of the selected unit, or null when no unit is selected or its lookup failed; it is
	 * cached even while the view is hidden.
	 */
	ForecastableUnitHolder _unitHolder = null;

	private ClassLoader		 cl;
	private JButton          imgLabel;
	private JLabel           seriesLabel;
	private JTable           propTable;
    /**
     * A format can arrive from a project event before the model exists, so it is kept here and
     * applied when the model is created.
     */
    private SASFormat 	     _projectFormat;

	JScrollPane _scroll;
	PropertyTableModel _propModel;
	ToggleView     _view;
	JPanel         viewPanel;
	String title;

	/**
	 * The PropertyPanel contructor.  This sets up the view to be a toggle
	 * view and associates the required listeners.
	 *
	 * @param containerView  The ToggleView whose container should display this
	 *                        panel.
	 */
	public PropertyPane(ToggleView containerView) {
		_view = containerView;
		// Because of this listener, selecting the view later redraws from whatever unit was cached
		// while it was hidden.
		_view.addToggleListener(new PropertyToggleListener());
		cl = this.getClass().getClassLoader();        
	}

    
  /**
   * Sub-class hook allowing custom-sub classes to enable/disable their components when editability
   * is set for the entire view.  Does nothing here.
   */
  @Override
  protected void doCustomSetEditable() {
  }
    
  
	/**
	 * Returns the view component.  This allows the framework to remain generic and not
	 * be concerned with the actual component that is used to display the model.  It merely
	 * adds this to its display.  In our case, we will manage, lazily, a container
	 * panel that will contain the label for the PropertyPanel and the PropertyTableModel
	 * table.
	 *
	 * @return The component containing display purposes.
	 */
	public Component getViewComponent() {
		// Built once; later calls return the same panel.
		if (viewPanel == null) {
			viewPanel = new JPanel(new BorderLayout());
            viewPanel.setName(FSUIKeys.SERIES_PROPERTIES_PANEL);
            
			JPanel topPanel = new JPanel(new BorderLayout());
			JPanel bottomPanel = new JPanel(new BorderLayout());
			title = rb.getString("PropertyBox.title");
			seriesLabel = new JLabel(title);
			seriesLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			seriesLabel.setToolTipText(title);
			topPanel.add(seriesLabel, "Center");


		    ImageIcon ascImage = new ImageIcon(cl.getResource("images/toolbarButtonGraphics/Close.gif"));
		    // Fixing the minimum, maximum and preferred sizes to the icon's dimensions keeps the
		    // close button exactly as large as its image.
		    Dimension d =
		        new Dimension(ascImage.getIconWidth(), ascImage.getIconHeight());
		    imgLabel = new JButton(ascImage);
		    imgLabel.setMaximumSize(d);
		    imgLabel.setMinimumSize(d);
		    imgLabel.setPreferredSize(d);

		    imgLabel.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        // Clicking close toggles the container view, which deselects it, so the pane stops
		        // refreshing until it is shown again.
		        _view.toggle();
		      }
		    });

	        imgLabel.addFocusListener(new BtnFocusListener(imgLabel));
                        
		    topPanel.add(imgLabel, "East");

			_propModel = new PropertyTableModel();
            // Applies a format cached from an earlier project event; the cast requires it to be a
            // SASDateTimeFormat.
            if (_projectFormat != null)
                _propModel.setTimeIdFormat((SASDateTimeFormat)_projectFormat);            
			propTable = new JTable(_propModel);
			
			// With no header, the table shows only name and value rows.
			propTable.setTableHeader(null);
			PropetyCellRenderer cellRenderer = new PropetyCellRenderer();
			propTable.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
			propTable.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);			
			_scroll = new JScrollPane(propTable);
            _scroll.getViewport().setBackground(Color.white);
			bottomPanel.add(_scroll, "Center");


	        // Top, left and right edges only, in the table's grid colour, so the title strip
	        // visually joins the table below it.
	        topPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, propTable.getGridColor()));
	        
			viewPanel.add(topPanel, BorderLayout.NORTH);
			viewPanel.add(bottomPanel, "Center");

			viewPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 7, 0));

			// register help with the view panel (the help broker may be null)
			HelpBroker hb = ForecastStudioHelp.getHelpBroker();
			if (hb != null) {
				hb.enableHelpKey(viewPanel, "fsapp_seriespropwin", null);
			}

		}

		return viewPanel;
	}

	/**
	 * Dispatches on event.getID(): 2 is a unit selection, 0 a project event and 12 an empty filter
	 * event; any other ID is ignored.
	 */
	public void processEvent(DomainEvent event) {
        // The selected ForecastableUnit has changed.
        if (event.getID() == 2) {            
            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
            
            try {
                // A failed lookup leaves the holder null, so the table shows blank values.
                _unitHolder = DomainHolderMap.getUnitHolder(unit);
            }
            catch (ForecastingException ex) {
                // not found
                _unitHolder = null;
            }        
        
            // only do this if the properties view is visible ...
            if (_view.isSelected()) {
                updateValuesForSelectedUnit();
            }
        }
		// project event
		else if (event.getID() == 0) {
			// Tags not listed in this switch fall through and change nothing.
			switch (event.getTag()) {
				//
				// there are no valid properties values
				//
				case 1 :
				case 7 :
					// Clearing the unit makes the refresh show blank values and the plain title.
					_unitHolder = null;
					if (_view.isSelected()) {
						updateValuesForSelectedUnit();
					}
					break;
				
				//
				// There is no selected unit, but there may be SASFormat info,
				// so we want to query the project holder for that
				//
				case 5 :
				case 0 :
				case 3 :				
				case 2 :
					// A ForecastingException here leaves both the cached format and the model's
					// format unchanged.
					ForecastingProject project =
						(ForecastingProject) event.getDomainObject();
					try {
						ForecastingProjectHolder holder =
							DomainHolderMap.getProjectHolder(project);

						_projectFormat = holder.getDataSpecificationHolder().getDateTimeFormat();
                        // The model is null until the panel is built; the cached format is applied
                        // at that point instead.
                        if (_propModel != null)
                            _propModel.setTimeIdFormat(_projectFormat);
					}
					catch (ForecastingException e) {
						// no-op
					}
					// refresh the table for the current unit
					if (_unitHolder != null && _view.isSelected()) {
						// setUnit fires a data change, so the date rows are redrawn with the new
						// format.
						_propModel.setUnit(_unitHolder);
					}
					break;
			}
		}
        // empty filter event
        else if (event.getID() == 12) {
            // Tags 0 and 1 are ignored; any other tag clears the unit and shows the no-series
            // title, even when the view is hidden, building the panel if needed.
            if (event.getTag() != 0 &&
                event.getTag() != 1) {
                _unitHolder = null;
                updateValuesForNoSeries();    
            }
        }
	}
	
	/**
	 * Indicates the event types this view wants to receive.
	 *
	 * @return An array of classes indicating those event instances that we want 
	 *          to receive.
	 */
	public Class[] getReceivableEvents() {
		// The framework delivers instances of only these classes to processEvent.
		return new Class[] {HierarchySelectionEvent.class, 
							ProjectEvent.class, 
							EmptyFilterEvent.class};
	}

	void updateValuesForSelectedUnit() {
		// The first update builds the panel and gives column 0 the whole current table width as
		// its preferred width; with two default 75-pixel columns, column 0 prefers 150.
		if (viewPanel == null) {
			getViewComponent();
			TableColumnModel propColModel = propTable.getColumnModel();
			int totalWidth = propColModel.getTotalColumnWidth();
			propColModel.getColumn(0).setPreferredWidth(totalWidth);
		}

		_propModel.setUnit(_unitHolder);

		// A root unit (no parent, or its own parent) is named by toString; a nested unit by its
		// path title with '/' turned into ':', so "Region/East" becomes "Region:East".
		String fullNameForUnit = "";
		if (_unitHolder != null) {
			if (_unitHolder.getParent() == null ||
			    _unitHolder.getParent() == _unitHolder) {
			    fullNameForUnit = _unitHolder.toString();	
			}
			else {
			    fullNameForUnit = _unitHolder.getPathAsTitle().replace('/', ':');
			}
		}
		
		// An empty name falls back to the plain title; otherwise the name is passed as the first
		// argument to the formatted title resource.
		if (fullNameForUnit == null || fullNameForUnit.length() == 0) {
			seriesLabel.setText(title);			
			seriesLabel.setToolTipText(title);
		}
		else {
			Object[] args = {fullNameForUnit};
			String fmtTitle = MessageFormat.format(rb.getString("PropertyBox.title1.fmt.txt"), args);
			seriesLabel.setText(fmtTitle);
			seriesLabel.setToolTipText(fmtTitle);
		}
		
		// Each refresh leaves the view editable.
		if (!this.isEditable())
		    this.setEditable(true);
	}

	void updateValuesForNoSeries() {
		if (viewPanel == null) {
			getViewComponent();
			TableColumnModel propColModel = propTable.getColumnModel();
			int totalWidth = propColModel.getTotalColumnWidth();
			propColModel.getColumn(0).setPreferredWidth(totalWidth);
		}

		// A null unit makes the model return blank values for column 1.
		_propModel.setUnit(null);

		String fullNameForUnit = rb.getString("PropertyPane.noseriesSelected.title");
		seriesLabel.setText(fullNameForUnit);			
		seriesLabel.setToolTipText(fullNameForUnit);
		
        if (!this.isEditable())
            this.setEditable(true);		
	}

	class PropertyToggleListener implements ToggleListener {
		/**
		 * Only selecting the view triggers a refresh; hiding it does nothing.
		 */
		public void viewToggled(ToggleView view) {
			if (view.isSelected()) {
				updateValuesForSelectedUnit();
			}
		}
	}
    
	/**
	 * Shows a raised bevel border while the button is focused and enabled, and restores the border
	 * captured at construction when focus is lost.
	 */
	private class BtnFocusListener implements FocusListener {
		AbstractButton _button;
		Border         _border;

		BtnFocusListener(AbstractButton btn) {
			_button = btn;
			_border = btn.getBorder();
		}

		public void focusGained(FocusEvent e) {
			if (_button.isEnabled()) {
				_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			}
		}
		public void focusLost(FocusEvent e) {
			_button.setBorder(_border);
		}
	}

	private class PropetyCellRenderer
		extends DefaultTableCellRenderer {
	public PropetyCellRenderer() {}
		
		public Component getTableCellRendererComponent(JTable table,
																									 Object value,
																									 boolean isSelected,
																									 boolean hasFocus,
																									 int row,
																									 int column) {
			if (value == null) return null;	
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Values in column 1 are right-aligned with 3 pixels of right padding; names in column
			// 0 are left-aligned with 3 pixels of left padding.
			if (column == 1) {
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
			}
			else {
				label.setHorizontalAlignment(SwingConstants.LEFT);
				label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
			}

			// The tooltip repeats the full text, so truncated cells can still be read.
			label.setToolTipText(value.toString());
			return label;
		}
	}
}
