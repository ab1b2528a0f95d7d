/*
 * Shows a header strip for the selected forecastable unit: a label naming the series with its fit
 * or out-of-sample statistic, an optional button that opens a statistics-of-fit dialog, and a
 * stack of warning rows below it. Notification events drive everything. processEvent caches the
 * project and unit holders and calls setSeriesInfoText to rebuild the label and show or hide the
 * button. It also adds or removes warning panels in mainOtherInfoPanel according to inactivity,
 * forecast status, a lone failed model, and zero or missing standard deviation. After layout
 * changes alignSplitter asks the main application view to refresh.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SeriesInformationPanel
		extends GradientPaintPanel
		implements DomainEventReceiver, View
{
	/**
	 * Holds the left strut, the label and, when shown, moreButton in a BorderLayout;
	 * seriesInfoPanel1 wraps it beside dummyPanel.
	 */
	private JPanel 		seriesInfoPanel;
	private JPanel 		seriesInfoPanel1;
	private JLabel 		seriesInfoLabel;
	
	/**
	 * Vertical box whose children are some of the four warning panels, added and removed as events
	 * arrive; it starts empty.
	 */
	private JPanel 		mainOtherInfoPanel;
	private JPanel 		seriesInactiveInfoPanel1;
	private JTextArea  seriesInactiveInfoArea1;
	private JPanel 		allModelsfailedInfoPanel2;
	private JTextArea  allModelsfailedInfoArea2;
	private JPanel 		zeroVarianceInfoPanel3;
	private JTextArea  zeroVarianceInfoArea3;
	private JPanel 		allMissInfoPanel4;
	private JTextArea  allMissInfoArea4;
	
	/**
	 * Class loader used to locate the image resources for the icons.
	 */
	private ClassLoader  cl ;
	
	/**
	 * Both holders are null until processEvent receives a unit or project, and are reset to null
	 * when a project event clears the view.
	 */
	private ForecastableUnitHolder	_unitHolder;
	private ForecastingProjectHolder _projectHolder;
	private JButton moreButton;
    
    /**
     * Name of the statistic read from the project holder; it is the key for the unit's criteria
     * values and the argument of the header formats.
     */
    private String selectionCriteriaName;
    /**
     * Starts true until a project says otherwise; picks reconciled headers and values, and whether
     * reconciliation alone shows moreButton.
     */
    private boolean isHeirarchyPresent=true;
    /**
     * Last header text before padding, cut to at most 135 characters plus an ellipsis.
     */
    private String seriesInfoTxt = "";
    /**
     * Records whether the latest setSeriesInfoText call chose to show moreButton.
     */
    private boolean isMorebuttonAdded;
    
    /**
     * Filler to the right of seriesInfoPanel that takes the spare width; it is painted with
     * backgroundColor while a unit is shown and restored when cleared.
     */
    private JPanel 		dummyPanel;

    /**
     * Default panel background, first taken from mainPanel and then from dummyPanel; it is used as
     * the matte border colour that separates the rows and to reset dummyPanel.
     */
    private Color dummyPanelOrigBkgdColor;
    
    
    /**
     * Status codes from getForecastStatus that getStatuCodeString maps to messages; any nonzero
     * status shows the failure row, while 0 leads to the single-model check instead.
     */
    private final int STATUS_FAILED_TO_FORECAST1         = 3000;
	private final int STATUS_FAILED_TO_FORECAST2         = 3001;
	private final int STATUS_VARS_EXCLUDED               = 3002;
	private final int STATUS_MODELLIST_PROBLEM1          = 3003;
	private final int STATUS_MODELLIST_PROBLEM2          = 3004;
	private final int STATUS_MODELLIST_PROBLEM3          = 3005;
	private final int STATUS_FAILED_TO_FORECAST3         = 3006;
	private final int STATUS_MINOBS_MEAN                 = 3007;
	private final int STATUS_FAILED_TO_FORECAST5 		 = 3008;

    private MainApplicationView mainAppView;
	
	/**
	 * Forecast status read most recently from the unit holder.
	 */
	private int systemStatusCode=0;
	/**
	 * Static, so each constructor overwrites it with the look-and-feel Table.selectionBackground
	 * and every instance shares the last value.
	 */
	private static Color backgroundColor = Color.blue;
	private static Color foregroundColor = Color.white;
	/**
	 * Message bundle that supplies every label, header format and warning text.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
   
	public SeriesInformationPanel(JComponent topComp, MainApplicationView mainAppView)
	{
		
		// register for events when a view is instantiated
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		this.mainAppView = mainAppView;
	
		// Replaces the static default so the header and warning rows use the table selection
		// colour.
		backgroundColor = UIManager.getColor("Table.selectionBackground");		
        cl = getClass().getClassLoader();
		
		// mainPanel goes in NORTH, so the strip keeps its preferred height instead of stretching.
		JPanel mainPanel = new JPanel(new BorderLayout());
		dummyPanelOrigBkgdColor  = mainPanel.getBackground();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		if(topComp != null)
		{
		    // A 3-pixel top gap is added only when a component sits above the strip.
		    setBorder(BorderFactory.createEmptyBorder(3,0,0,0)); 
		}
		setLayout(new BorderLayout());
		mainPanel.setOpaque(false);
		if(topComp != null)
		{
		    topComp.setOpaque(false);
		}
		add(mainPanel, BorderLayout.NORTH);
		
		// Grid row for bottomPanel: 0 without topComp, 1 when topComp takes row 0.
		int i = 0;
		
		if(topComp != null)
		{
		    GridBag.addTo(mainPanel, topComp, 0, 0, 1, 1, 0.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0));
		i++;
		}
		// Order matters: createOtherInfoPanel copies seriesInfoLabel's font, so the label must
		// already exist.
		createSeriesInfoPanel();
		createOtherInfoPanel();
		
		
		JPanel bottomPanel = new JPanel();
	    if(topComp != null)
	    {
			GridBag.addTo(mainPanel, bottomPanel, 0, i, 1, 1, 1.0, 0.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3,0,0,0));
	    }
	    else
	    {
	    	GridBag.addTo(mainPanel, bottomPanel, 0, i, 1, 1, 1.0, 0.0, 
  					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
  	    }
		
		
		// bottomPanel stacks the header row (row 0) over the warning stack (row 1).
		GridBag.addTo(bottomPanel, seriesInfoPanel1, 
				0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		
		GridBag.addTo(bottomPanel, mainOtherInfoPanel, 
				  0, 1, 1, 1, 2.0, 1.0, 
				  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));		
	
	}
    
	
	
	/**
	 * Builds the header row: seriesInfoPanel holds the label and later the button,
	 * seriesInfoPanel1 pairs it with dummyPanel, and moreButton is created but not yet added.
	 */
	private void createSeriesInfoPanel()
	{
		seriesInfoPanel1 = new JPanel();
		seriesInfoPanel= new JPanel(new BorderLayout());
		// At this point the border colour is still mainPanel's background; the field is reassigned
		// just below.
		seriesInfoPanel1.setBorder(BorderFactory.createMatteBorder(3,3,1,3, dummyPanelOrigBkgdColor));
		seriesInfoPanel.setBackground(backgroundColor);
		
		dummyPanel = new JPanel(new BorderLayout());
		
		// This value is used by every warning-row border and to restore dummyPanel when the view
		// is cleared.
		dummyPanelOrigBkgdColor  = dummyPanel.getBackground();
		
		GridBag.addTo(seriesInfoPanel1, seriesInfoPanel, 
				     0, 0, 1, 1, 0.0, 1.0, 
				     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		
		// dummyPanel has weight 1 and fills both ways, so it absorbs the width that the header
		// does not need.
		GridBag.addTo(seriesInfoPanel1, dummyPanel, 
			     1, 0, 1, 1, 1, 1.0,
			     GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0));
		
		seriesInfoLabel = new JLabel();
		seriesInfoLabel.setForeground(foregroundColor); 
		seriesInfoLabel.setName(FSUIKeys.SERIES_INFO_LABEL);
		// The icon is resolved relative to the class-loader root, not to this class's package.
		Icon moreIcon = new ImageIcon(cl.getResource("images/GenericSummaryTables.gif"));	
		moreButton = new JButton(moreIcon);
		// With no border and no content fill, the button shows only its icon; the focus listener
		// adds a bevel while it has focus.
		moreButton.setBorder(null);
		moreButton.setContentAreaFilled(false);
		moreButton.addFocusListener(new BtnFocusListener(moreButton));
		// Opens a StatisticsofFitDialog built from the current holders, parented to the window
		// that contains the clicked button.
		moreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		         Frame parent = (Frame) SwingUtilities.getWindowAncestor((Component) e.getSource());
		         StatisticsofFitDialog sofDialog = new StatisticsofFitDialog(_projectHolder,_unitHolder);
		         sofDialog.setParent(parent);
		         sofDialog.show();
		        }
		    });
		// A 6-pixel strut keeps the text off the left edge.
		seriesInfoPanel.add(Box.createHorizontalStrut(6),BorderLayout.LINE_START);
		seriesInfoPanel.add(seriesInfoLabel,BorderLayout.CENTER);
	}
	
	
	/**
	 * Builds the four warning rows: inactive unit, forecast failure, zero variance and all
	 * missing. Each row holds a strut, a top-aligned warning icon, an 80-column wrapping text area
	 * and a filler label of weight 1.0 that keeps the text left. None is added to
	 * mainOtherInfoPanel here; processEvent adds them as needed.
	 */
	private void createOtherInfoPanel()
	{
		mainOtherInfoPanel = new JPanel();
		mainOtherInfoPanel.setLayout(new BoxLayout (mainOtherInfoPanel, BoxLayout.Y_AXIS));
		
		
		//Inactive Status Panel
		seriesInactiveInfoPanel1 = new JPanel();
		seriesInactiveInfoPanel1.setBackground(backgroundColor);
		seriesInactiveInfoPanel1.setBorder(BorderFactory.createMatteBorder(0,3,1,3,dummyPanelOrigBkgdColor));

		
		Icon warningIcon1 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));	
		JLabel   warningLabel1 = new JLabel();
		warningLabel1.setVerticalAlignment(SwingConstants.TOP);
		warningLabel1.setIcon(warningIcon1);
		

		// Non-opaque and non-editable with word wrap, so the area reads like a multi-line label on
		// the coloured row.
		seriesInactiveInfoArea1 = new JTextArea();
		seriesInactiveInfoArea1.setColumns(80); 
		seriesInactiveInfoArea1.setOpaque(false);
		seriesInactiveInfoArea1.setLineWrap(true);
	    seriesInactiveInfoArea1.setWrapStyleWord(true);
	    seriesInactiveInfoArea1.setFont(seriesInfoLabel.getFont());
		seriesInactiveInfoArea1.setForeground(foregroundColor); 
		seriesInactiveInfoArea1.setEditable(false);
		// Initial text for each row comes from the bundle; the failure row's text is later
		// replaced by status messages.
		seriesInactiveInfoArea1.setText(rb.getString("SeriesInformationPanel.stateInactive.msg.txt"));
		
		GridBag.addTo(seriesInactiveInfoPanel1,Box.createHorizontalStrut(6), 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(seriesInactiveInfoPanel1, warningLabel1, 1, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(seriesInactiveInfoPanel1, seriesInactiveInfoArea1, 2, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		GridBag.addTo(seriesInactiveInfoPanel1, new JLabel(), 3, 0, 3, 1, 
				      1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));



		//Failed To Forecast Status Info Panel
		Icon warningIcon2 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));	
		JLabel   warningLabel2 = new JLabel();
		warningLabel2.setVerticalAlignment(SwingConstants.TOP);
		warningLabel2.setIcon(warningIcon2);
		
		allModelsfailedInfoPanel2 = new JPanel();
		allModelsfailedInfoPanel2.setBackground(backgroundColor);
		allModelsfailedInfoPanel2.setBorder(BorderFactory.createMatteBorder(0,3,1,3,dummyPanelOrigBkgdColor));
		allModelsfailedInfoPanel2.setLayout(new BoxLayout(allModelsfailedInfoPanel2, BoxLayout.X_AXIS));
		
		allModelsfailedInfoArea2 = new JTextArea();
		allModelsfailedInfoArea2.setColumns(80); 
		allModelsfailedInfoArea2.setOpaque(false);
		allModelsfailedInfoArea2.setLineWrap(true);
		allModelsfailedInfoArea2.setWrapStyleWord(true);
		allModelsfailedInfoArea2.setFont(seriesInfoLabel.getFont());
		allModelsfailedInfoArea2.setForeground(foregroundColor);
		allModelsfailedInfoArea2.setEditable(false);
		allModelsfailedInfoArea2.setText(rb.getString("SeriesInformationPanel.allmodelfailed.defaultmsl.txt"));
		
		
		GridBag.addTo(allModelsfailedInfoPanel2, Box.createHorizontalStrut(6), 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(allModelsfailedInfoPanel2, warningLabel2, 1, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(allModelsfailedInfoPanel2, allModelsfailedInfoArea2, 2, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		GridBag.addTo(allModelsfailedInfoPanel2, new JLabel(), 3, 0, 3, 1, 
				      1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		
		
		
		
		//Zero Variance Info Panel
		Icon warningIcon3 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));	
		JLabel   warningLabel3 = new JLabel();
		warningLabel3.setVerticalAlignment(SwingConstants.TOP);
		warningLabel3.setIcon(warningIcon3);
		
		zeroVarianceInfoPanel3 = new JPanel();
		zeroVarianceInfoPanel3.setBackground(backgroundColor);
		zeroVarianceInfoPanel3.setBorder(BorderFactory.createMatteBorder(1,3,1,3,dummyPanelOrigBkgdColor));
		zeroVarianceInfoPanel3.setLayout(new BoxLayout(zeroVarianceInfoPanel3, BoxLayout.X_AXIS));
		
		zeroVarianceInfoArea3 = new JTextArea();
		zeroVarianceInfoArea3.setColumns(80); 
		zeroVarianceInfoArea3.setOpaque(false);
		zeroVarianceInfoArea3.setLineWrap(true);
		zeroVarianceInfoArea3.setWrapStyleWord(true);
		zeroVarianceInfoArea3.setFont(seriesInfoLabel.getFont());
		zeroVarianceInfoArea3.setForeground(foregroundColor); 
		zeroVarianceInfoArea3.setEditable(false);
		zeroVarianceInfoArea3.setText(rb.getString("SeriesInformationPanel.zeroVariance.msg.txt"));
		
	
		GridBag.addTo(zeroVarianceInfoPanel3,Box.createHorizontalStrut(6), 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(zeroVarianceInfoPanel3, warningLabel3, 1, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(zeroVarianceInfoPanel3, zeroVarianceInfoArea3, 2, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		GridBag.addTo(zeroVarianceInfoPanel3, new JLabel(), 3, 0, 3, 1, 
				      1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		
		
		
		
		//allMiss Messages Panel
		new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));	
		JLabel   warningLabel4 = new JLabel();
		warningLabel4.setVerticalAlignment(SwingConstants.TOP);
		warningLabel4.setIcon(warningIcon3);
		
		allMissInfoPanel4 = new JPanel();
		allMissInfoPanel4.setBackground(backgroundColor);
		allMissInfoPanel4.setBorder(BorderFactory.createMatteBorder(1,3,1,3, dummyPanelOrigBkgdColor));
		allMissInfoPanel4.setLayout(new BoxLayout(allMissInfoPanel4, BoxLayout.X_AXIS));
		
		allMissInfoArea4 = new JTextArea();
		allMissInfoArea4.setColumns(80); 
		allMissInfoArea4.setOpaque(false);
		allMissInfoArea4.setLineWrap(true);
		allMissInfoArea4.setWrapStyleWord(true);
		allMissInfoArea4.setFont(seriesInfoLabel.getFont());
		allMissInfoArea4.setForeground(foregroundColor); 
		allMissInfoArea4.setEditable(false);
		allMissInfoArea4.setText(rb.getString("SeriesInformationPanel.allMiss.msg.txt"));
		
	
		GridBag.addTo(allMissInfoPanel4,Box.createHorizontalStrut(6), 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(allMissInfoPanel4, warningLabel4, 1, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
		GridBag.addTo(allMissInfoPanel4, allMissInfoArea4, 2, 0, 1, 1, 
				      0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		GridBag.addTo(allMissInfoPanel4, new JLabel(), 3, 0, 3, 1, 
				      1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
		
	}
	
	
	/**
	 * Rebuilds the header from the current unit: the name, the dependent variable, and either the
	 * out-of-sample or the fit statistic. It then decides whether moreButton is shown. It does
	 * nothing without a unit. A ForecastingException falls back to the unit's plain name and
	 * removes the button.
	 */
	private void setSeriesInfoText()
	{
		if (this._unitHolder == null)
			return;
		try {
			String fullNameForUnit = null;
			// Root units use their own string; child units use their path title with '/' turned
			// into ':', so A/B becomes A:B.
			if (this._unitHolder.getParent() == null)
				fullNameForUnit = this._unitHolder.toString();
			else
				fullNameForUnit = this._unitHolder.getPathAsTitle().replace('/', ':');
			

			String [] args = new String[]{ fullNameForUnit, 
					                  this._unitHolder.getDependentVariableDisplayName() };

			String seriesName = MessageFormat.format(rb.getString("SeriesInformationPanel.seriesName.fmt.txt"), args);
			String [] titleArgs = null;
	    	String titleFormat = null;
	    	// A positive back count chooses the out-of-sample statistic; zero or less chooses the
	    	// fit-range statistic. Both are combined with the same final format.
	    	if(_unitHolder.getBack() > 0)
	    	{
	    	   String outofSampleStr = createOutofSampleString();	    	  
	    	   titleArgs = new String[] { seriesName,outofSampleStr};
	    	   titleFormat = MessageFormat.format(rb.getString("StatisticsofFitPanel.finalMessage.fmt.txt"), titleArgs);
	    	}
	    	else
	    	{
	    		String fitStr = createFitRangeString();	    	
	    	    titleArgs = new String[] { seriesName,fitStr};
	       	    titleFormat = MessageFormat.format(rb.getString("StatisticsofFitPanel.finalMessage.fmt.txt"), titleArgs);

	    	}
						        	
	    	seriesInfoTxt = titleFormat;
			 
		    // Long titles are cut, so a 200-character title becomes its first 135 characters
		    // followed by "...".
		    if(seriesInfoTxt.length() > 135)
		    {
		    	seriesInfoTxt = seriesInfoTxt.substring(0, 135)+"...";
		    }
		
		 //This is just to leave some space in between text and edge of the window.
		    seriesInfoLabel.setText(seriesInfoTxt+"      ");
			seriesInfoPanel.revalidate();
			seriesInfoPanel.repaint();
			
		// With a hierarchy, the button appears when the unit has a back range or the project is
		// reconciled; without one, only a back range counts. isButtoninPanel prevents adding the
		// button twice.
		if(isHeirarchyPresent)
		{
			if( this._unitHolder.getBack() > 0 || _projectHolder.getReconciliationState())
			{
				isMorebuttonAdded = true;
				if(!isButtoninPanel(seriesInfoPanel, moreButton))
				{
					seriesInfoPanel.add(moreButton, BorderLayout.EAST);
				}
				
			}
		else
			{
			isMorebuttonAdded = false;
			if(isButtoninPanel(seriesInfoPanel, moreButton))
				seriesInfoPanel.remove(moreButton);
			}
		}
		else
		{
			if(this._unitHolder.getBack() > 0)
			{
				isMorebuttonAdded = true;
				if(!isButtoninPanel(seriesInfoPanel, moreButton))
				{
					seriesInfoPanel.add(moreButton, BorderLayout.EAST);
				}
			}
			else
			{
				isMorebuttonAdded = false;
				if(isButtoninPanel(seriesInfoPanel, moreButton))
					seriesInfoPanel.remove(moreButton);
			}
		}
			
			// Gives the filler the header colour, so the strip looks continuous while a unit is
			// shown.
			dummyPanel.setBackground(backgroundColor);
			alignSplitter();
			seriesInfoLabel.revalidate();
			seriesInfoLabel.repaint();
			seriesInfoPanel.revalidate();
			seriesInfoPanel.repaint();
	    } 
		catch (ForecastingException e) 
		{
			String name = "";
			// Any exception from toString is swallowed, leaving the name empty.
			try {
				  name = this._unitHolder.toString();
			} 
			catch (Exception ex) {}

			seriesInfoPanel.remove(moreButton);
			seriesInfoTxt = name;

			if (seriesInfoTxt.length() > 135)
				seriesInfoTxt = seriesInfoTxt.substring(0, 135) + "...";

			// This is just to leave some space in between text and edge of the
			// window.
			seriesInfoLabel.setText(seriesInfoTxt + "      ");

			seriesInfoPanel.revalidate();
			seriesInfoPanel.repaint();
		}
	}
	 
	/**
	 * Returns the out-of-sample header plus the back-range value, or an empty string without a
	 * unit. With a hierarchy and a reconciled project it uses the reconciled header and value.
	 * Otherwise it uses the plain header and the raw value.
	 */
	private String createOutofSampleString()
	{
		Object backVal = null;
		Object backrecVal = null;
		boolean isReconciled = false;
		if (this._unitHolder == null)
			return "";
		
		// Reconciliation counts as false when there is no project holder or when its query throws.
		try {
			if (_projectHolder != null)
	            isReconciled = _projectHolder.getReconciliationState();
			} 
			catch (ForecastingProjectException e1) 
			{
				isReconciled = false;
			}

        // Both values are read up front; if a read fails, any value still null renders as an empty
        // string below.
        try {
        	backVal = this._unitHolder.getBackRangeCriteriaValue(selectionCriteriaName);
		 	backrecVal = this._unitHolder.getBackRangeReconciledCriteriaValue(selectionCriteriaName);
        }
        catch (ForecastingException e) {
		}
		
        String [] args = { selectionCriteriaName};
        String outofSampleTxt = "";
        // Example: with a hierarchy and a reconciled project, the recoutofSample header is
        // followed by backrecVal; every other combination uses the plain header and backVal.
        if(!isHeirarchyPresent)
        	outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.outofSampleRangeHeader.fmt.txt"), args)	;
        else
        {
        	if(isReconciled)
        		outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.recoutofSampleRangeHeader.fmt.txt"), args);
        	else
        		outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.outofSampleRangeHeader.fmt.txt"), args);
        }
		
        String backrecValStr = "";
        if(backrecVal!=null)
  		   backrecValStr = backrecVal.toString();
  				
  		String backValStr = "";
        if(backVal!=null)
  		   backValStr = backVal.toString();
  		
  		String outofSampleStr = "";
  		if(!isHeirarchyPresent)
	       outofSampleStr = outofSampleTxt +backValStr;
        else
        {
        	if(isReconciled)
        		outofSampleStr = outofSampleTxt+backrecValStr;
        	else	
        		outofSampleStr = outofSampleTxt +backValStr;
        }
        
		return outofSampleStr;
    }
    
   	/**
   	 * Same selection as createOutofSampleString but for the fit range: it reads the criteria value
   	 * and the reconciled criteria value under selectionCriteriaName, and the fit headers.
   	 */
   	private String createFitRangeString()
	{
		Object fitVal = null;
		Object recVal = null;
		boolean isReconciled = false;
		if (this._unitHolder == null)
			return "";
		
		// A missing project holder or a failed query leaves isReconciled false, so the raw fit
		// value is used.
		try {
			if (_projectHolder != null)
	            isReconciled = _projectHolder.getReconciliationState();
			} 
			catch (ForecastingProjectException e1) 
			{
				isReconciled = false;
			}

        try {
        	fitVal = this._unitHolder.getCriteriaValue(selectionCriteriaName);
		 	recVal = this._unitHolder.getReconciledCriteriaValue(selectionCriteriaName);
        }
        catch (ForecastingException e) {
		}
		
        String [] args = { selectionCriteriaName};
        String fitRangeTxt = "";
        
        // The reconciled header is chosen only when a hierarchy is present and the project is
        // reconciled; the value below follows the same rule.
        if(!isHeirarchyPresent)
        	fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.fmt.txt"), args)	;
        else
        {
        	if(isReconciled)
        		fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.recfitRangeHeader.fmt.txt"), args);
        	else
        		fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.fmt.txt"), args);
        }
        
        String recValStr = "";
        if(recVal!=null)
        	recValStr = recVal.toString();
        				
        String fitValStr = "";
        if(fitVal!=null)
        	fitValStr = fitVal.toString();
         		
        String fitRangeStr = "";
        if(!isHeirarchyPresent)
        	fitRangeStr = fitRangeTxt +fitValStr;
        else
        {
        	if(isReconciled)
        		fitRangeStr = fitRangeTxt+recValStr;
        	else	
        		fitRangeStr = fitRangeTxt +fitValStr;
        }
        
		return fitRangeStr;
    }
	
	
   
    /**
     * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver#getReceivableEvents()
     */
	public Class[] getReceivableEvents()
	{
		// These classes are registered in the constructor; processEvent then branches on the event
		// ID, not on the class.
		return new Class[]{ HierarchySelectionEvent.class,
							ProjectEvent.class ,
							MSLEvent.class,
							ModelRepositoryEvent.class,
							ForecastableUnitEvent.class,
							EventRepositoryEvent.class,
							EmptyFilterEvent.class
		                  };
	}

    /**
     * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver#processEvent(DomainEvent)
     */
	public void processEvent(DomainEvent event)
	{
		// Branches on the event ID. IDs 1 and 2 carry a unit, ID 0 carries a project plus a tag,
		// and IDs 9, 4 and 5 refresh the current unit. ID 12 clears the view unless its tag is 0
		// or 1. Each path ends by revalidating and repainting the warning stack.
		ForecastingProject project;
		if (event.getID() == 2 || event.getID() == 1)
		{
			// The event's domain object is a ForecastableUnit here, and its holder becomes the
			// current unit.
			ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
			try {
				this._unitHolder = DomainHolderMap.getUnitHolder(unit);
				// Both forecast holders are requested before the text is built; the results are
				// not kept here.
				this._unitHolder.getBaselineForecastHolder();
				this._unitHolder.getReconciledForecastHolder();
				setSeriesInfoText();
				// An inactive unit shows the inactive row instead of the failure row.
				if(_unitHolder.isInactive())
				{
					if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
					{
						mainOtherInfoPanel.remove(allModelsfailedInfoPanel2);
					}
					
					if(!isComponentinPanel(mainOtherInfoPanel, seriesInactiveInfoPanel1))
					{
					   mainOtherInfoPanel.add(seriesInactiveInfoPanel1);
					}
				}
				else
				{
					if(isComponentinPanel(mainOtherInfoPanel, seriesInactiveInfoPanel1))
					{
					   mainOtherInfoPanel.remove(seriesInactiveInfoPanel1);
					}
				}
				
				if(!_unitHolder.isInactive())
				{
					if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
					{
						mainOtherInfoPanel.remove(seriesInactiveInfoPanel1);
					}
										
					// A nonzero status puts its message in the failure row, which is empty for
					// codes getStatuCodeString does not know; status 0 shows the row only when the
					// lone model failed.
					systemStatusCode = _unitHolder.getForecastStatus();
                    
					if(systemStatusCode == 0)
					{
						if(allModelsinUnitMSLFailed())
						{
							// Default text is restored because an earlier status message may still
							// be in the area.
							allModelsfailedInfoArea2.setText(rb.getString("SeriesInformationPanel.allmodelfailed.defaultmsl.txt"));
							if(!isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
							   mainOtherInfoPanel.add(allModelsfailedInfoPanel2);
						}
						else
						{
							if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
							   mainOtherInfoPanel.remove(allModelsfailedInfoPanel2);
						}
					}
					else
					{
						String statusMsg = getStatuCodeString(systemStatusCode);
						allModelsfailedInfoArea2.setText(statusMsg);
						
						if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
						{
							mainOtherInfoPanel.revalidate();
							mainOtherInfoPanel.repaint();	
							alignSplitter();
						}
						else
						{
							mainOtherInfoPanel.add(allModelsfailedInfoPanel2);
						}
					}
				}
				
				// Zero deviation shows exactly one of two rows: all-missing when the formatted
				// value is NaN, zero-variance otherwise. The other row is removed.
				if(_unitHolder.isStdDevZero())
				{
					double stdDev = _unitHolder.getFormattedStdDev();
					// a missing standard deviation means all values (or all but one) are missing
					if(Double.isNaN(stdDev))
					{
						// Exactly one nonmissing observation gets its own message; any other
						// count, including 0 from a failed parse, uses the all-missing text.
						if(getNonMissObsforTheSeries() == 1)
							allMissInfoArea4.setText(rb.getString("SeriesInformationPanel.oneObs.msg.txt"));
						else
							allMissInfoArea4.setText(rb.getString("SeriesInformationPanel.allMiss.msg.txt"));
						allMissInfoPanel4.revalidate();
						allMissInfoPanel4.repaint();
						
						if(isComponentinPanel(mainOtherInfoPanel, zeroVarianceInfoPanel3))
							mainOtherInfoPanel.remove(zeroVarianceInfoPanel3);
						
						if(!isComponentinPanel(mainOtherInfoPanel, allMissInfoPanel4))
						{
							// Insertion index: with one child already present the new row goes
							// after it at index 1, otherwise it goes to the top at index 0.
							if(mainOtherInfoPanel.getComponentCount() == 1)
								mainOtherInfoPanel.add(allMissInfoPanel4, 1);
							else
								mainOtherInfoPanel.add(allMissInfoPanel4, 0);
						}
					}
					else
					{
						if(isComponentinPanel(mainOtherInfoPanel, allMissInfoPanel4))
							mainOtherInfoPanel.remove(allMissInfoPanel4);
						
						if(!isComponentinPanel(mainOtherInfoPanel, zeroVarianceInfoPanel3))
						{
							if(mainOtherInfoPanel.getComponentCount() == 1)
								mainOtherInfoPanel.add(zeroVarianceInfoPanel3, 1);
							else
								mainOtherInfoPanel.add(zeroVarianceInfoPanel3, 0);
						}
					}
				}
				else
				{
					// A nonzero deviation removes both variance rows.
					if(isComponentinPanel(mainOtherInfoPanel, zeroVarianceInfoPanel3))
						mainOtherInfoPanel.remove(zeroVarianceInfoPanel3);
					if(isComponentinPanel(mainOtherInfoPanel, allMissInfoPanel4))
						mainOtherInfoPanel.remove(allMissInfoPanel4);
				}
				
				alignSplitter();
			} catch (ForecastingException e) {
			}
		}
		else if (event.getID() == 0)
		{
			int tag = event.getTag();
			
			// Tags 1 and 7 clear the header, the button, every warning row and both holders.
			if (tag == 1 || tag == 7)
			{
				seriesInfoTxt = "";
				seriesInfoLabel.setText("");
				// seriesInfoPanel already holds the strut and label, so this count exceeds 1 once
				// built; Container.remove ignores a button that is not a child.
				if(seriesInfoPanel.getComponentCount() > 1)
				{
					seriesInfoPanel.remove(moreButton);
					dummyPanel.setBackground(dummyPanelOrigBkgdColor);
				}
				mainOtherInfoPanel.removeAll();
				alignSplitter();
				_projectHolder = null;
				_unitHolder = null;
			}
			else
			{
			   // For other tags the domain object is a ForecastingProject; the criteria name and
			   // hierarchy flag are refreshed from its holder.
			   project = (ForecastingProject) event.getDomainObject();
			    try {
				   _projectHolder = DomainHolderMap.getProjectHolder(project);
				   if(_projectHolder != null)
				   {
				      selectionCriteriaName = _projectHolder.getSelectionCriteria();
				      isHeirarchyPresent = _projectHolder.getDataSpecificationHolder().isHierarchyPresent();
				   }

				// Tags 2, 4, 6 and 9 rebuild the header for the kept unit. Tags 0 and 5 keep the
				// unit without rebuilding. Every other tag drops the unit.
				if (tag == 2 || tag == 4 || tag == 6 || tag == 9) {
					if (_unitHolder != null) {
						_unitHolder.getBaselineForecastHolder();
						_unitHolder.getReconciledForecastHolder();
					}
					setSeriesInfoText();
				}
				else if (tag != 0 && tag != 5)
				{
					_unitHolder = null;
				}
			      
			    	// Same status handling as the unit branch, run only when a unit is still
			    	// selected and active.
			    	if((_unitHolder !=null) && !_unitHolder.isInactive())
					{
						systemStatusCode = _unitHolder.getForecastStatus();
						if(systemStatusCode == 0)
						{
							if(allModelsinUnitMSLFailed())
							{
								allModelsfailedInfoArea2.setText(rb.getString("SeriesInformationPanel.allmodelfailed.defaultmsl.txt"));
								if(!isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
								{
									mainOtherInfoPanel.add(allModelsfailedInfoPanel2);
								}
							}
							else
							{
								if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
								   mainOtherInfoPanel.remove(allModelsfailedInfoPanel2);
							}
						}
						else
						{
							String statusMsg = getStatuCodeString(systemStatusCode);
							allModelsfailedInfoArea2.setText(statusMsg);
							
							if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
							{
								mainOtherInfoPanel.revalidate();
								mainOtherInfoPanel.repaint();	
							}
							else
							{
								mainOtherInfoPanel.add(allModelsfailedInfoPanel2);
							}
						}
					}
			    	alignSplitter();
			} catch (ForecastingException e) {
				// The exception is printed and the layout is left as far as it got.
				e.printStackTrace();
			}
			
			
			}
		}
		else if(event.getID() == 9)
		{
			try {
				// Re-reads the status for an active unit; the header text is rebuilt afterwards in
				// every case.
				if((_unitHolder !=null) && !_unitHolder.isInactive())
				{
					systemStatusCode = _unitHolder.getForecastStatus();
					if(systemStatusCode == 0)
					{
						if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
						{
						   mainOtherInfoPanel.remove(allModelsfailedInfoPanel2);
						   alignSplitter();
						}
						// At status 0 the failure row is removed first and re-added with default
						// text only when the lone model failed.
						if(allModelsinUnitMSLFailed())
						{
							if(!isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
							{
								allModelsfailedInfoArea2.setText(rb.getString("SeriesInformationPanel.allmodelfailed.defaultmsl.txt"));
								mainOtherInfoPanel.add(allModelsfailedInfoPanel2);
								alignSplitter();
							}
						}
						else
						{
							if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
							{
							   mainOtherInfoPanel.remove(seriesInactiveInfoPanel1);
							   alignSplitter();
							}
						}
					}
					else
					{
						String statusMsg = getStatuCodeString(systemStatusCode);
						allModelsfailedInfoArea2.setText(statusMsg);
						
						if(isComponentinPanel(mainOtherInfoPanel, allModelsfailedInfoPanel2))
						{
							mainOtherInfoPanel.revalidate();
							mainOtherInfoPanel.repaint();	
							alignSplitter();
						}
						else
						{
							mainOtherInfoPanel.add(allModelsfailedInfoPanel2);
							alignSplitter();
						}
					}
				}
				
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			setSeriesInfoText();
		}
		else if(event.getID() == 4)
		{
			setSeriesInfoText();
		}
		else if(event.getID() == 5)
		{
			setSeriesInfoText();
		}
		else if (event.getID() == 12) 
		{
			// Tags 0 and 1 leave the view untouched apart from the splitter refresh; other tags
			// clear header and warnings but keep the holders.
			if (event.getTag() != 0 && event.getTag() != 1)
			{
				seriesInfoTxt = "";
				seriesInfoLabel.setText("");
				if(seriesInfoPanel.getComponentCount() > 1)
				{
				   seriesInfoPanel.remove(moreButton);
				   dummyPanel.setBackground(dummyPanelOrigBkgdColor);
				}
				mainOtherInfoPanel.removeAll();
		     }
		     alignSplitter();
		}
		
		// Runs after every branch, so changes to the warning stack take effect.
		mainOtherInfoPanel.revalidate();
		mainOtherInfoPanel.repaint();
	}

	/**
	 * Does nothing; this view has no default button action.
	 */
	public void doDefaultButtonAction(ActionEvent event)
	{
	}
	
	/**
	 * Lets the main view react to a height change of this panel; it does nothing when no main view
	 * was given.
	 */
	private void alignSplitter()
	{
		if(mainAppView != null)
		{
		mainAppView.refreshSeriesInfoPanel();
		}
	}
	
	/**
	 * Parses the unit's N value from its string form. With no unit, a null value, an exception or
	 * non-integer text it returns 0. For example "12 " gives 12, while "12.0" fails to parse and
	 * gives 0.
	 */
	private int getNonMissObsforTheSeries()
	{
		if (this._unitHolder == null)
			return 0;
		
		String nobsStr = "0";
		int nobs = 0;
		try 
		{
			Object nobsObj = _unitHolder.getN();
			if(nobsObj == null)
				return 0;
			
			nobsStr = String.valueOf(nobsObj);
			if(nobsStr == null)
				return 0;
			
			nobs = Integer.parseInt(nobsStr.trim());
		}
		catch (ForecastableUnitException e) 
		{
			nobs = 0;
		}
		catch(NumberFormatException ex)
		{
			nobs = 0;	
		}
		return nobs;
	}
	/**
	 * Identity search over the parent's children; each child is cast to JPanel, so the parent must
	 * hold only panels, as mainOtherInfoPanel does.
	 */
	private boolean isComponentinPanel(JPanel parentPanel, JPanel childPanel)
	{
		Component[] comps = parentPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			JPanel panel = (JPanel)parentPanel.getComponent(i);
			if(panel == childPanel)
				return true;
		}
		return false;
	}
	
	/**
	 * Identity search that skips children that are not JButtons, so it works on seriesInfoPanel
	 * with its strut and label.
	 */
	private boolean isButtoninPanel(JPanel parentPanel, JButton btn)
	{
		Component[] comps = parentPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
		   Component comp = comps[i];
		   if(!(comp instanceof JButton))
			   continue;
          JButton button = (JButton)comp;
          if(button == btn)
			return true;
		}
		return false;
	}
	
	
	/**
	 * True only when the fitted model list names exactly one model and that model's source is 101.
	 * A null list, any other count, no unit or a ForecastingException gives false.
	 */
	private boolean allModelsinUnitMSLFailed()
	{
	  if(_unitHolder !=null)
	  {
		  FittedModelListHolder fml;
		try {
			fml = _unitHolder.getFittedModelListHolder();
			String[] modelNames = fml.getModelNames();
			 if(modelNames == null || modelNames.length != 1)
				 return false;
			 
			 if( fml.getSource(modelNames[0]) == 101)
               return true;
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		 
    }
    return false;
	}
	
	/**
	 * Maps a status to bundle text: 3000, 3001, 3006 and 3007 give the minimum-observations
	 * message; 3002 to 3005 and 3008 give the no-forecast message; any other code gives an empty
	 * string.
	 */
	private String getStatuCodeString(int statusCode)
	{
		String message = "";
		switch (statusCode) {
		case STATUS_FAILED_TO_FORECAST1:
			message = rb.getString("SeriesInformationPanel.minobs.mean.msg.txt") ;
			break;
		case STATUS_FAILED_TO_FORECAST2:
			message = rb.getString("SeriesInformationPanel.minobs.mean.msg.txt") ;
			break;
		case STATUS_VARS_EXCLUDED:
			message = rb.getString("SeriesInformationPanel.noforecastProduced.msg.txt") ;
			break;
		case STATUS_MODELLIST_PROBLEM1:
			message = rb.getString("SeriesInformationPanel.noforecastProduced.msg.txt") ;
			break;	
		case STATUS_MODELLIST_PROBLEM2:
			message = rb.getString("SeriesInformationPanel.noforecastProduced.msg.txt") ;
			break;	
		case STATUS_MODELLIST_PROBLEM3:
			message = rb.getString("SeriesInformationPanel.noforecastProduced.msg.txt") ;
			break;	
	    case STATUS_FAILED_TO_FORECAST3:
	    	message = rb.getString("SeriesInformationPanel.minobs.mean.msg.txt") ;
			break;	
	    case STATUS_MINOBS_MEAN:
	    	message = rb.getString("SeriesInformationPanel.minobs.mean.msg.txt") ;
	    	break;	
		case  STATUS_FAILED_TO_FORECAST5:
			message = rb.getString("SeriesInformationPanel.noforecastProduced.msg.txt") ;
			break;	
		default:
			break;
		}
		return message;
	}
	
	private boolean isFailedToForecastStatus(int status)
	{
		// True for 3000, 3001, 3006, 3007 and 3008; false for every other code, including 3002 to
		// 3005.
		if((status==STATUS_FAILED_TO_FORECAST1) || (status==STATUS_FAILED_TO_FORECAST2)
		|| (status==STATUS_FAILED_TO_FORECAST3) || (status==STATUS_MINOBS_MEAN)
		|| (status== STATUS_FAILED_TO_FORECAST5))
			return true;
		return false;
	}
	
	public Component getViewComponent() {
		// The panel itself is the component this view shows.
		return this;
	}
	
	
	public boolean isEditable() {
		// Always read-only; setEditable below ignores its argument.
		return false;
	}
	
	
	public void setEditable(boolean editable) {
		
	}
	
	/**
	 * Shows a raised bevel border while an enabled button has focus and restores the border it had
	 * when the listener was built. For moreButton that saved border is null, since its border was
	 * cleared before the listener was attached.
	 */
	private class BtnFocusListener implements FocusListener
	{
		AbstractButton _button;
		Border _border;
		
		BtnFocusListener(AbstractButton btn)
		{
			_button = btn;
			_border = btn.getBorder();
		}
		
		public void focusGained(FocusEvent e) {
			// Disabled buttons keep their border when they gain focus.
			if(_button.isEnabled())
			_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		}

		public void focusLost(FocusEvent e) {
			// Restored on every focus loss, whether or not the bevel was set.
			_button.setBorder(_border);
		}
		
	}
}
