/*
 * A Swing panel for editing the offer, budget, unit cost and unit usage limits of an optimization
 * tree, where a whole group holds campaigns and each campaign holds communications. The
 * refreshData overloads flatten a summary object into RowData rows, setFilter then picks one row
 * for the top fields and narrows the table to that node's children, and the saveData overloads
 * copy every row back into the summary objects. The top fields and the table edit the same RowData
 * objects: the fields through propertyChange and the table through BudgetTableModel. A value of -1
 * in a row means "not set", and the table shows it as a blank cell. A channel table is built only
 * when the root is not a campaign.
 */
package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.CurrencyFormatter;
import com.ralnoro.analytics.crm.app.utils.DoubleFormatter;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class BudgetPanel extends JPanel implements PropertyChangeListener {
	/**
	 * Kept as a field so that setFilter can change the group box title to match the selected node
	 * kind; the border is rebuilt nowhere else.
	 */
	private TitledBorder _titledBorder;
	private JLabel _minOfferLabel;
	private JFormattedTextField _minOffersField;
	private JFormattedTextField _maxOffersField;
	private JLabel _minBudgetLabel;
	private JFormattedTextField _minBudgetField;
	private JFormattedTextField _maxBudgetField;
	private JLabel _unitCostLabel;
	private JFormattedTextField _unitCostField;
	private JLabel _unitUsageLabel;
	private JFormattedTextField _unitUsageField;
	private JLabel _tableLabel;
	private JLabel _channelTableLabel;
	private JPanel _topPanel;
	private JScrollPane _scrollPane;
	private JScrollPane _channelScrollPane;
	private MATable _table;
	private MATable _channelTable;
	private BudgetTableModel _tableModel;
	private ChannelTableModel _channelTableModel;
	private CampCommFilter _filter;
	/**
	 * The row that the six top fields edit. While it is null, propertyChange ignores field
	 * changes, so clearing the fields writes nothing back into any row.
	 */
	private RowData _curRowData;
	/**
	 * Both flags are read by init and by the inner models. They have to be set before init runs,
	 * because init decides from them whether to build the channel table and whether the fields can
	 * be edited.
	 */
	private boolean _rootIsCampaign = false;
	private boolean _readOnly = false;
	
	/**
	 * Resource keys, used both as column identifiers and to look up header text. The index order
	 * must match the *_COL constants and TBL_COL_WIDTHS, because the column model pairs them by
	 * position.
	 */
	private static final String[] TBL_COL_NAMES = {
			"BudgetPanel.campNameCol.txt", "BudgetPanel.campCodeCol.txt",
			"BudgetPanel.commNameCol.txt", "BudgetPanel.commCodeCol.txt",
			"BudgetPanel.minOffersCol.txt", "BudgetPanel.maxOffersCol.txt",
			"BudgetPanel.minBudgetCol.txt", "BudgetPanel.maxBudgetCol.txt",
			"BudgetPanel.unitCostCol.txt", "BudgetPanel.unitUsageCol.txt"
	};
	private static final int[] TBL_COL_WIDTHS = {
			125, 125, 125, 125, 125, 125, 125, 125, 100, 100
	};
	/**
	 * Model column indexes into TBL_COL_NAMES. Both name columns read RowData.name and both code
	 * columns read RowData.code; setFilter shows only the pair that fits the selected node.
	 */
	public final int CAMP_NAME_COL = 0;
	public final int CAMP_CODE_COL = 1;
	public final int COMM_NAME_COL = 2;
	public final int COMM_CODE_COL = 3;
	public final int MIN_OFFER_COL = 4;
	public final int MAX_OFFER_COL = 5;
	public final int MIN_BUDGET_COL = 6;
	public final int MAX_BUDGET_COL = 7;
	public final int UNIT_COST_COL = 8;
	public final int UNIT_USAGE_COL = 9;

	/**
	 * Resource keys for the channel table; index order matches CHANNEL_TBL_COL_WIDTHS and the
	 * CHANNEL_*_COL constants.
	 */
	private static final String[] CHANNEL_TBL_COL_NAMES = {
		"BudgetPanel.channelNameCol.txt",
		"BudgetPanel.minUsageCol.txt", 
		"BudgetPanel.maxUsageCol.txt"
	};
	private static final int[] CHANNEL_TBL_COL_WIDTHS = {
		125, 125, 125
	};
	public final int CHANNEL_NAME_COL = 0;	
	public final int CHANNEL_MIN_USAGE_COL = 1;	
	public final int CHANNEL_MAX_USAGE_COL = 2;	
	
	/**
	 * Fixes the two flags first, because init reads them while building the components.
	 */
	public BudgetPanel(boolean rootIsCampaign, boolean readOnly) {
		super();
		_rootIsCampaign = rootIsCampaign;
		_readOnly = readOnly;
		init();
	}

	/**
	 * Reloads the panel from a whole group summary: the group row, every campaign and
	 * communication row, and the channel constraints. It then looks up the selected node's row
	 * again, because loading replaces every RowData object. This path relies on the channel model,
	 * which exists only when the panel was built with rootIsCampaign false.
	 */
	public void refreshData(OptimizeSummaryDO optSum,
			OptimizeTreeNode curSelectedNode) {
		// Only the "analytical_optimization" method shows the minimum offer and minimum budget
		// controls and columns; for any other method only the maxima are visible.
		boolean optMethodAnalytical = optSum.getOptimizationMethod().equals(
				"analytical_optimization");

		_minOfferLabel.setVisible(optMethodAnalytical);
		_minOffersField.setVisible(optMethodAnalytical);
		_minBudgetLabel.setVisible(optMethodAnalytical);
		_minBudgetField.setVisible(optMethodAnalytical);
		_table.setColumnVisible(MIN_OFFER_COL, optMethodAnalytical);
		_table.setColumnVisible(MIN_BUDGET_COL, optMethodAnalytical);
		// Column visibility was just changed, so the widths are reapplied from TBL_COL_WIDTHS.
		_table.resetColumnWidths(TBL_COL_WIDTHS);
		
		// The channel table is null when the panel was built with rootIsCampaign true.
		if (_channelTable != null) {
			_channelTable.setColumnVisible(CHANNEL_MIN_USAGE_COL, optMethodAnalytical);
			_channelTable.resetColumnWidths(CHANNEL_TBL_COL_WIDTHS);
		}

		// After this call the old _curRowData points at a discarded row, which is why it is looked
		// up again below. The top fields keep their text until setFilter pushes the new row's
		// values into them.
		loadTableModels(optSum);
		if (curSelectedNode != null) {
			_curRowData = findRow(curSelectedNode.getCampaignId(),
					curSelectedNode.getCommunicationId());
		} else
			_curRowData = null;
	}

	/**
	 * The single-campaign version of the other overload. It loads only that campaign's row and its
	 * communication rows, with no group row and no channel rows.
	 */
	public void refreshData(CampaignOptimizeSummaryDO optSum,
			OptimizeTreeNode curSelectedNode) {
		boolean optMethodAnalytical = optSum.getOptimizationMethod().equals(
				"analytical_optimization");

		_minOfferLabel.setVisible(optMethodAnalytical);
		_minOffersField.setVisible(optMethodAnalytical);
		_minBudgetLabel.setVisible(optMethodAnalytical);
		_minBudgetField.setVisible(optMethodAnalytical);
		_table.setColumnVisible(MIN_OFFER_COL, optMethodAnalytical);
		_table.setColumnVisible(MIN_BUDGET_COL, optMethodAnalytical);
		_table.resetColumnWidths(TBL_COL_WIDTHS);
		if (_channelTable != null) {
			_channelTable.setColumnVisible(CHANNEL_MIN_USAGE_COL, optMethodAnalytical);
			_channelTable.resetColumnWidths(CHANNEL_TBL_COL_WIDTHS);
		}
		loadTableModel(optSum);
		if (curSelectedNode != null) {
			_curRowData = findRow(curSelectedNode.getCampaignId(),
					curSelectedNode.getCommunicationId());
		} else
			_curRowData = null;
	}

	/**
	 * Writes the campaign row and its communication rows back into the given summary. The table's
	 * RowData objects stay as they are.
	 */
	public void saveData(CampaignOptimizeSummaryDO optSum) {
		saveCampaign(optSum);
	}

	/**
	 * Writes the group limits, the channel constraints and every campaign back into the summary,
	 * in that order. Rows that findRow cannot match leave their summary object unchanged.
	 */
	public void saveData(OptimizeSummaryDO optSum) {
		// save group row
		RowData groupRow = findRow(null, null);
		if (groupRow != null) {
			optSum.setMinNumOffers(groupRow.minOffer);
			optSum.setMaxNumOffers(groupRow.maxOffer);
			optSum.setMinBudget(groupRow.minBudget);
			optSum.setMaxBudget(groupRow.maxBudget);
		}

		// The channel rows are the ChannelConstraintsDO objects themselves, edited in place by
		// ChannelTableModel, so the model's row list is handed back as it is.
		optSum.setChannelConstraintsList(_channelTableModel.getAllRows());
		
		// save each campaign
		Iterator campIter = optSum.getCampaignList().iterator();
		while (campIter.hasNext()) {
			CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) campIter
					.next();
			saveCampaign(camp);
		}
	}

	/**
	 * Switches the panel to a tree node. Pending edits go to the old row first; then the table is
	 * filtered, the visible controls and titles are set to match the node kind, and the top fields
	 * are loaded from the new row. A null node hides the top panel and the budget table and clears
	 * the fields.
	 */
	public void setFilter(OptimizeTreeNode node) {
		// Must run before _curRowData changes below. Committing fires propertyChange, and that
		// writes into whichever row is current at that moment.
		commitChanges();
		_filter.setFilter(node);
		// The filter only stores the node, so the table has to be refreshed for the new rows to
		// show.
		_table.refreshTable();

		if (node != null) {
			_topPanel.setVisible(true);

			// update top section visibility
			_unitCostLabel.setVisible(node.isCommunicationNode());
			_unitCostField.setVisible(node.isCommunicationNode());
			_unitUsageLabel.setVisible(node.isCommunicationNode());
			_unitUsageField.setVisible(node.isCommunicationNode());

			// update table panel
			boolean showTable = (node.isRoot() || node.isCampaignNode());
			_scrollPane.setVisible(showTable);
			_tableLabel.setVisible(showTable);

			// At the root the table lists campaigns, so it shows campaign name and code. At a
			// campaign it lists communications, so it shows communication name, code, unit cost
			// and unit usage instead.
			_table.setColumnVisible(CAMP_NAME_COL, (node.isRoot() && !_rootIsCampaign));
			_table.setColumnVisible(CAMP_CODE_COL, (node.isRoot() && !_rootIsCampaign));
			_table.setColumnVisible(COMM_NAME_COL, (node.isCampaignNode()));
			_table.setColumnVisible(COMM_CODE_COL, (node.isCampaignNode()));
			_table.setColumnVisible(UNIT_COST_COL, (node.isCampaignNode()));
			_table.setColumnVisible(UNIT_USAGE_COL, (node.isCampaignNode()));

			// The communication id is null for group and campaign nodes. findRow then matches the
			// campaign row, or the group row when both ids are null.
			_curRowData = findRow(node.getCampaignId(), node
					.getCommunicationId());

			if (node.isCampaignNode()) {
				if (_channelTableLabel != null) {
					_channelTableLabel.setVisible(false);
					_channelScrollPane.setVisible(false);
				}
				_titledBorder.setTitle(AppResources
						.getResource("BudgetPanel.campaign.groupbox.title"));
				_tableLabel
						.setText(AppResources
								.getResource("BudgetPanel.table.communications.control.label"));
			} else if (node.isCommunicationNode()) {
				if (_channelTableLabel != null) {
					_channelTableLabel.setVisible(false);
					_channelScrollPane.setVisible(false);
				}
				_titledBorder.setTitle(AppResources
						.getResource("BudgetPanel.communication.groupbox.title"));
			} else {
				if (_channelTableLabel != null) {
					_channelTableLabel.setVisible(true);
					_channelScrollPane.setVisible(true);
				}
				_titledBorder.setTitle(AppResources
						.getResource("BudgetPanel.group.groupbox.title"));
				_tableLabel
						.setText(AppResources
								.getResource("BudgetPanel.table.campaigns.control.label"));
			}
			
			// TitledBorder is a plain border object and does not repaint the component when its
			// title changes, so the repaint is requested here.
			repaint();
		} else {
			// The channel table is left as it was; only the top panel and the budget table are
			// hidden.
			_topPanel.setVisible(false);
			_scrollPane.setVisible(false);
			_tableLabel.setVisible(false);
			_curRowData = null;
		}

		_table.resetColumnWidths(TBL_COL_WIDTHS);
		
		// _curRowData is already set at this point, so each setValue fires propertyChange into the
		// same row with that row's own value. In the null case propertyChange returns early, so
		// the nulls are not written anywhere.
		if (_curRowData != null) {
			_minOffersField.setValue(_curRowData.minOffer);
			_maxOffersField.setValue(_curRowData.maxOffer);
			_minBudgetField.setValue(_curRowData.minBudget);
			_maxBudgetField.setValue(_curRowData.maxBudget);
			_unitCostField.setValue(_curRowData.unitCost);
			_unitUsageField.setValue(_curRowData.unitUsage);
		} else {
			_minOffersField.setValue(null);
			_maxOffersField.setValue(null);
			_minBudgetField.setValue(null);
			_maxBudgetField.setValue(null);
			_unitCostField.setValue(null);
			_unitUsageField.setValue(null);
		}
	}

	/**
	 * Receives "value" changes from the six top fields, as registered in createTopPanel, and
	 * copies the new value into the matching field of _curRowData. Events from any other source
	 * are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (_curRowData == null)
			return;

		if (evt.getSource() == _minOffersField) {
			// The casts rely on IntFormatter producing Integer values and on the currency and
			// double formatters producing Double values.
			_curRowData.minOffer = (Integer) _minOffersField.getValue();
		} else if (evt.getSource() == _maxOffersField) {
			_curRowData.maxOffer = (Integer) _maxOffersField.getValue();
		} else if (evt.getSource() == _minBudgetField) {
			_curRowData.minBudget = (Double) _minBudgetField.getValue();
		} else if (evt.getSource() == _maxBudgetField) {
			_curRowData.maxBudget = (Double) _maxBudgetField.getValue();
		} else if (evt.getSource() == _unitCostField) {
			_curRowData.unitCost = (Double) _unitCostField.getValue();
		} else if (evt.getSource() == _unitUsageField) {
			_curRowData.unitUsage = (Double) _unitUsageField.getValue();
		}
	}

	/**
	 * Lays the panel out in one column: the top fields, then the budget table, then the channel
	 * table when the root is not a campaign. Each table gets weighty 1.0, so the tables share any
	 * extra height evenly while the top panel keeps its preferred height.
	 */
	private void init() {
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// top panel
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 12, 0);
		add(createTopPanel(), gc);

		// budget table panel
		gc.gridy++;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		add(createTablePanel(), gc);
		
		// channel table panel
		if (!_rootIsCampaign) {
			gc.gridy++;
			gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new Insets(0, 0, 0, 0);
			add(createChannelTablePanel(), gc);
		}
	}

	/**
	 * Builds a three-row grid inside a titled box: minimum and maximum offers, then minimum and
	 * maximum budget, then unit cost and unit usage. Each row is a label and field pair followed
	 * by another such pair. The fields created here are stored in the class fields that
	 * refreshData, setFilter and propertyChange use.
	 */
	private JPanel createTopPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		_titledBorder = new TitledBorder("");
		panel.setBorder(BorderFactory.createCompoundBorder(_titledBorder,
				BorderFactory.createEmptyBorder(11, 11, 11, 11)));
		GridBagConstraints gc = new GridBagConstraints();

		_minOfferLabel = new JLabel(AppResources
				.getResource("BudgetPanel.minOffers.control.label"));
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(_minOfferLabel, gc);
		// Offers are integers from 0 to Integer.MAX_VALUE, the same IntFormatter arguments the
		// offer table columns use.
		_minOffersField = new JFormattedTextField(new IntFormatter(0,
				Integer.MAX_VALUE, true));
		_minOffersField.setColumns(10);
		// GridBagLayout falls back to minimum sizes when space is short, and a text field's
		// default minimum can shrink to almost nothing; pinning it to the preferred size keeps the
		// ten columns.
		_minOffersField.setMinimumSize(_minOffersField.getPreferredSize());
		_minOffersField.setHorizontalAlignment(SwingConstants.RIGHT);
		// Only "value" changes are listened to, so typing does nothing until the text is
		// committed, either on focus loss or through commitChanges.
		_minOffersField.addPropertyChangeListener("value", this);
		_minOffersField.setEditable(!_readOnly);
		gc.insets = new Insets(0, 0, 6, 30);
		panel.add(_minOffersField, gc);

		JLabel maxOfferLabel = new JLabel(AppResources
				.getResource("BudgetPanel.maxOffers.control.label"));
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(maxOfferLabel, gc);
		_maxOffersField = new JFormattedTextField(new IntFormatter(0,
				Integer.MAX_VALUE, true));
		_maxOffersField.setColumns(10);
		_maxOffersField.setMinimumSize(_maxOffersField.getPreferredSize());
		_maxOffersField.setHorizontalAlignment(SwingConstants.RIGHT);
		_maxOffersField.addPropertyChangeListener("value", this);
		_maxOffersField.setEditable(!_readOnly);
		gc.weightx = 1.0;
		// REMAINDER ends the grid row, and weightx 1.0 on the last field takes up any spare width
		// so the pairs stay packed to the left.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(_maxOffersField, gc);

		_minBudgetLabel = new JLabel(AppResources
				.getResource("BudgetPanel.minBudget.control.label"));
		gc.gridy++;
		// Weight and width are reset at the start of each row, because gc is shared and would
		// otherwise carry over the previous row's REMAINDER.
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 0, 5);
		panel.add(_minBudgetLabel, gc);
		_minBudgetField = new JFormattedTextField(new CurrencyFormatter());
		_minBudgetField.setColumns(10);
		_minBudgetField.setMinimumSize(_minBudgetField.getPreferredSize());
		_minBudgetField.setHorizontalAlignment(SwingConstants.RIGHT);
		_minBudgetField.addPropertyChangeListener("value", this);
		_minBudgetField.setEditable(!_readOnly);
		gc.insets = new Insets(0, 0, 0, 30);
		panel.add(_minBudgetField, gc);

		JLabel maxBudgetLabel = new JLabel(AppResources
				.getResource("BudgetPanel.maxBudget.control.label"));
		gc.insets = new Insets(0, 0, 0, 5);
		panel.add(maxBudgetLabel, gc);
		_maxBudgetField = new JFormattedTextField(new CurrencyFormatter());
		_maxBudgetField.setColumns(10);
		_maxBudgetField.setMinimumSize(_maxBudgetField.getPreferredSize());
		_maxBudgetField.setHorizontalAlignment(SwingConstants.RIGHT);
		_maxBudgetField.addPropertyChangeListener("value", this);
		_maxBudgetField.setEditable(!_readOnly);
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_maxBudgetField, gc);

		_unitCostLabel = new JLabel(AppResources
				.getResource("BudgetPanel.unitCost.control.label"));
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(6, 0, 0, 5);
		panel.add(_unitCostLabel, gc);
		// The cast assumes DoubleFormatter's format is a DecimalFormat. Allowing 7 fraction digits
		// lets small unit costs show more precision than the unit usage field's default formatter.
		DoubleFormatter formatter = new DoubleFormatter();
		((DecimalFormat) formatter.getFormat())
				.setMaximumFractionDigits(7);
		_unitCostField = new JFormattedTextField(formatter);
		_unitCostField.setColumns(10);
		_unitCostField.setMinimumSize(_unitCostField.getPreferredSize());
		_unitCostField.setHorizontalAlignment(SwingConstants.RIGHT);
		_unitCostField.addPropertyChangeListener("value", this);
		_unitCostField.setEditable(!_readOnly);
		gc.insets = new Insets(6, 0, 0, 30);
		panel.add(_unitCostField, gc);

		_unitUsageLabel = new JLabel(AppResources
				.getResource("BudgetPanel.unitUsage.control.label"));
		gc.insets = new Insets(6, 0, 0, 5);
		panel.add(_unitUsageLabel, gc);
		_unitUsageField = new JFormattedTextField(new DoubleFormatter());
		_unitUsageField.setColumns(10);
		_unitUsageField.setMinimumSize(_unitUsageField.getPreferredSize());
		_unitUsageField.setHorizontalAlignment(SwingConstants.RIGHT);
		_unitUsageField.addPropertyChangeListener("value", this);
		_unitUsageField.setEditable(!_readOnly);
		gc.insets = new Insets(6, 0, 0, 0);
		panel.add(_unitUsageField, gc);

		_topPanel = panel;
		return panel;
	}

	/**
	 * Builds the budget table with its label above it. The table uses selection-free rows, a fixed
	 * row height and no auto-resize, so the widths set in TBL_COL_WIDTHS are kept.
	 */
	private JComponent createTablePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		_tableLabel = new JLabel();
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(_tableLabel, gc);

		_tableModel = new BudgetTableModel();
		_table = new MATable(_tableModel, new BudgetTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(false);
		_table.setRowHeight(20);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The filter is installed on the table's filter model, not on the data model. findRow
		// therefore still sees every row, whatever the filter shows.
		_filter = new CampCommFilter();
		_table.getFilterModel().setFilter(_filter);

		_scrollPane = new JScrollPane(_table);
		gc.gridy++;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_scrollPane, gc);

		return panel;
	}
	
	/**
	 * Builds the channel table in the same way as the budget table, but with no filter, so all
	 * channel rows are always listed.
	 */
	private JComponent createChannelTablePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		_channelTableLabel = new JLabel(AppResources
				.getResource("BudgetPanel.table.channels.control.label"));
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(_channelTableLabel, gc);

		_channelTableModel = new ChannelTableModel();
		_channelTable = new MATable(_channelTableModel, new ChannelTableColumnModel());
		_channelTable.setColumnSelectionAllowed(false);
		_channelTable.setRowSelectionAllowed(false);
		_channelTable.setRowHeight(20);
		_channelTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		_channelScrollPane = new JScrollPane(_channelTable);
		gc.gridy++;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_channelScrollPane, gc);

		return panel;
	}

	/**
	 * Builds the row list in a fixed order: the group row first, then each campaign row followed
	 * by its communication rows. It replaces the contents of both table models.
	 */
	private void loadTableModels(OptimizeSummaryDO optSum) {
		List rowList = new ArrayList();

		// add group row
		RowData groupRow = new RowData(optSum.getMinNumOffers(), optSum
				.getMaxNumOffers(), optSum.getMinBudget(), optSum
				.getMaxBudget());
		rowList.add(groupRow);

		// add campaign and communication rows
		Iterator campIter = optSum.getCampaignList().iterator();
		while (campIter.hasNext()) {
			CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) campIter
					.next();
			addCampaignRows(camp, rowList);
		}

		_tableModel.setRowData(rowList);
		// The channel model takes the summary's own ChannelConstraintsDO list, so edits in the
		// channel table change those objects directly.
		_channelTableModel.setRowData(optSum.getChannelConstraintsList());
	}

	/**
	 * Loads only one campaign, with no group row. A lookup of (null, null) finds nothing on this
	 * path.
	 */
	private void loadTableModel(CampaignOptimizeSummaryDO optSum) {
		List rowList = new ArrayList();
		addCampaignRows(optSum, rowList);
		_tableModel.setRowData(rowList);
	}

	/**
	 * Appends the campaign row (campaign id set, communication id null) and then one row per
	 * communication, in the summary's list order.
	 */
	private void addCampaignRows(CampaignOptimizeSummaryDO optSum, List rowList) {
		// add campaign row
		RowData campRow = new RowData(optSum.getCampaignId(), optSum
				.getCampaignName(), optSum.getCampaignCode(), optSum
				.getMinNumOffers(), optSum.getMaxNumOffers(), optSum
				.getMinBudget(), optSum.getMaxBudget());
		rowList.add(campRow);

		// add communication rows
		Iterator commIter = optSum.getCommunicationList().iterator();
		while (commIter.hasNext()) {
			CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO) commIter
					.next();
			// Each communication row takes its campaign id from the parent campaign. That id is
			// what lets the filter and findRow tie it to that campaign.
			RowData commRow = new RowData(optSum.getCampaignId(), comm
					.getCommunicationId(), comm.getCommunicationName(), comm
					.getCommunicationCode(), comm.getMinNumOffers(), comm
					.getMaxNumOffers(), comm.getMinBudget(), comm.getMaxBudget(),
					comm.getUnitCost(), comm.getUnitUsage());
			rowList.add(commRow);
		}
	}

	/**
	 * Walks all model rows from the start and returns the first row whose campaign and
	 * communication ids both match according to AppUtil.areEqual, or null if none match. For
	 * example, ("C1", null) matches C1's campaign row, and ("C1", "M2") matches its communication
	 * M2. Each call is a full linear scan, and saveCampaign makes one call per communication.
	 */
	private RowData findRow(String campId, String commId) {
		RowData rval = null;
		Iterator iter = _tableModel.getAllRows().iterator();
		while (iter.hasNext()) {
			RowData rowData = (RowData) iter.next();
			if (AppUtil.areEqual(campId, rowData.campId)
					&& AppUtil.areEqual(commId, rowData.commId)) {
				rval = rowData;
				break;
			}
		}

		return rval;
	}

	/**
	 * Pushes any edit in progress into the model: first the active table cell editor, then each
	 * top field's text into its value, which fires propertyChange.
	 */
	private void commitChanges() {
		SwingUtil.stopEditing(_table);
		// The try block stops at the first field whose text fails to parse, so the fields after it
		// are not committed; the exception is otherwise ignored.
		try {
			_minOffersField.commitEdit();
			_maxOffersField.commitEdit();
			_minBudgetField.commitEdit();
			_maxBudgetField.commitEdit();
			_unitCostField.commitEdit();
			_unitUsageField.commitEdit();
		} catch (ParseException e) {
		}
	}

	/**
	 * Copies the campaign row's four limits into the campaign, then each matching communication
	 * row's six values into its communication object. An object with no matching row keeps its
	 * previous values.
	 */
	private void saveCampaign(CampaignOptimizeSummaryDO camp) {
		// save campaign row
		RowData campRow = findRow(camp.getCampaignId(), null);
		if (campRow != null) {
			camp.setMinNumOffers(campRow.minOffer);
			camp.setMaxNumOffers(campRow.maxOffer);
			camp.setMinBudget(campRow.minBudget);
			camp.setMaxBudget(campRow.maxBudget);
		}

		// save communication rows in this campaign
		Iterator commIter = camp.getCommunicationList().iterator();
		while (commIter.hasNext()) {
			CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO) commIter
					.next();
			RowData commRow = findRow(camp.getCampaignId(), comm
					.getCommunicationId());
			if (commRow != null) {
				comm.setMinNumOffers(commRow.minOffer);
				comm.setMaxNumOffers(commRow.maxOffer);
				comm.setMinBudget(commRow.minBudget);
				comm.setMaxBudget(commRow.maxBudget);
				comm.setUnitCost(commRow.unitCost);
				comm.setUnitUsage(commRow.unitUsage);
			}
		}
	}

	/**
	 * Presents RowData objects as ten columns. The values the table shows and accepts are the
	 * boxed fields of each row, so table edits and top field edits change the same objects.
	 */
	private class BudgetTableModel extends MutableTableModel {
		public BudgetTableModel() {
			super(BudgetPanel.TBL_COL_NAMES);
		}

		/**
		 * Integer and Double column classes make the table use typed rendering and editing; the
		 * name and code columns default to String.
		 */
		public Class getColumnClass(int col) {
			Class colClass = null;
			switch (col) {
			case MIN_OFFER_COL:
			case MAX_OFFER_COL:
				colClass = Integer.class;
				break;
			case MIN_BUDGET_COL:
			case MAX_BUDGET_COL:
			case UNIT_COST_COL:
			case UNIT_USAGE_COL:
				colClass = Double.class;
				break;
			default:
				colClass = String.class;
				break;
			}
			return colClass;
		}

		/**
		 * The row index is not used: in read-only mode nothing can be edited, and otherwise the
		 * numeric columns 4 to 9 can be edited in every row.
		 */
		public boolean isCellEditable(int row, int column) {
			boolean rval = true;
			if ((BudgetPanel.this._readOnly) || (column == CAMP_NAME_COL)
					|| (column == CAMP_CODE_COL) || (column == COMM_NAME_COL)
					|| (column == COMM_CODE_COL)) {
				rval = false;
			}
			return rval;
		}

		/**
		 * The campaign and communication column pairs both read name and code, because each row
		 * holds only its own name and code. Numeric values go through checkForNegativeOne, so -1
		 * shows as a blank cell.
		 */
		public Object getColumnValue(Object rowObject, int col) {
			Object rval = null;
			RowData data = (RowData) rowObject;
			switch (col) {
			case CAMP_NAME_COL:
				rval = data.name;
				break;
			case CAMP_CODE_COL:
				rval = data.code;
				break;
			case COMM_NAME_COL:
				rval = data.name;
				break;
			case COMM_CODE_COL:
				rval = data.code;
				break;
			case MIN_OFFER_COL:
				rval = checkForNegativeOne(data.minOffer);
				break;
			case MAX_OFFER_COL:
				rval = checkForNegativeOne(data.maxOffer);
				break;
			case MIN_BUDGET_COL:
				rval = checkForNegativeOne(data.minBudget);
				break;
			case MAX_BUDGET_COL:
				rval = checkForNegativeOne(data.maxBudget);
				break;
			case UNIT_COST_COL:
				rval = checkForNegativeOne(data.unitCost);
				break;
			case UNIT_USAGE_COL:
				rval = checkForNegativeOne(data.unitUsage);
				break;
			default:
				break;
			}
			return rval;
		}

		/**
		 * Accepts only the editable numeric columns. A value of any other type fails at the cast.
		 */
		public void setColumnValue(Object rowObject, int col, Object value) {
			RowData data = (RowData) rowObject;
			switch (col) {
			case MIN_OFFER_COL:
				data.minOffer = (Integer) value;
				break;
			case MAX_OFFER_COL:
				data.maxOffer = (Integer) value;
				break;
			case MIN_BUDGET_COL:
				data.minBudget = (Double) value;
				break;
			case MAX_BUDGET_COL:
				data.maxBudget = (Double) value;
				break;
			case UNIT_COST_COL:
				data.unitCost = (Double) value;
				break;
			case UNIT_USAGE_COL:
				data.unitUsage = (Double) value;
				break;
			default:
				// Reached only for columns 0 to 3, which isCellEditable never lets the table edit.
				throw new IllegalStateException(
						"Attempted to set value for non-editable cell.");
			}
		}

		/**
		 * In this model the value of -1 is used to represent not set, so if the
		 * value passed in is of class Number and its int value == -1, return
		 * null instead of the passed in value.
		 */
		private Object checkForNegativeOne(Object value) {
			// The check uses intValue(), so Integer -1 and Double -1.0 both become null while 0
			// and 0.5 are returned unchanged.
			if ((value instanceof Number) && ((Number) value).intValue() == -1)
				return null;
			else
				return value;
		}
	}

	/**
	 * Builds one TableColumn per entry in TBL_COL_NAMES, each with its header text, preferred
	 * width, renderer and editor. Name and code columns get a renderer only, since they are never
	 * edited.
	 */
	private class BudgetTableColumnModel extends DefaultTableColumnModel {
		public BudgetTableColumnModel() {
			for (int i = 0; i < TBL_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setIdentifier(TBL_COL_NAMES[i]);
				col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
				col.setPreferredWidth(TBL_COL_WIDTHS[i]);
				// The offer columns use the same integer bounds as the top offer fields.
				switch (i) {
				case CAMP_NAME_COL:
				case CAMP_CODE_COL:
				case COMM_NAME_COL:
				case COMM_CODE_COL:
					col.setCellRenderer(new TextCellRenderer(true));
					break;
				case MIN_OFFER_COL:
				case MAX_OFFER_COL:
					col.setCellRenderer(new TextCellRenderer(
							SwingConstants.RIGHT, true));
					col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT,
							new IntFormatter(0, Integer.MAX_VALUE, true)));
					break;
				// Column 9, unit usage, gets a plain double editor. Columns 6 to 8 (the budgets
				// and unit cost) are rendered and edited as currency.
				default:
					if (i == UNIT_USAGE_COL) {
						col.setCellRenderer(new TextCellRenderer(
								SwingConstants.RIGHT, true));
						col.setCellEditor(new TextCellEditor(
								SwingConstants.RIGHT,
								new DoubleFormatter()));
					} else {
						col.setCellRenderer(new TextCellRenderer(
								SwingConstants.RIGHT, new CurrencyFormatter(),
								true));
						col.setCellEditor(new TextCellEditor(
								SwingConstants.RIGHT, new CurrencyFormatter()));
					}
					break;
				}
				addColumn(col);
			} // for(i)
		} // BudgetTableColumnModel()
	} // class BudgetTableColumnModel

	/**
	 * Note: A value of -1 is used to represent NULL.
	 */
	private class RowData {
		/**
		 * The ids decide the row kind: both null for the group, only campaign id set for a
		 * campaign, and both set for a communication.
		 */
		String campId;
		String commId;
		String name;
		String code;
		/**
		 * The fields are boxed so that table and field editors can store null in them. The
		 * constructors always start them from the summary's primitive values, where -1 means not
		 * set.
		 */
		Integer minOffer;
		Integer maxOffer;
		Double minBudget;
		Double maxBudget;
		Double unitCost;
		Double unitUsage;

		/**
		 * Builds the group row. With no ids it is the row that findRow(null, null) returns.
		 */
		public RowData(int minOffer, int maxOffer, double minBudget,
				double maxBudget) {
			this.minOffer = new Integer(minOffer);
			this.maxOffer = new Integer(maxOffer);
			this.minBudget = new Double(minBudget);
			this.maxBudget = new Double(maxBudget);
		}

		public RowData(String campId, String name, String code, int minOffer,
				int maxOffer, double minBudget, double maxBudget) {
			this.campId = campId;
			this.name = name;
			this.code = code;
			this.minOffer = new Integer(minOffer);
			this.maxOffer = new Integer(maxOffer);
			this.minBudget = new Double(minBudget);
			this.maxBudget = new Double(maxBudget);
		}

		public RowData(String campId, String commId, String name, String code,
				int minOffer, int maxOffer, double minBudget, double maxBudget,
				double unitCost, double unitUsage) {
			this.campId = campId;
			this.commId = commId;
			this.name = name;
			this.code = code;
			this.minOffer = new Integer(minOffer);
			this.maxOffer = new Integer(maxOffer);
			this.minBudget = new Double(minBudget);
			this.maxBudget = new Double(maxBudget);
			this.unitCost = new Double(unitCost);
			this.unitUsage = new Double(unitUsage);
		}

		/**
		 * The kind checks use AppUtil.isEmpty rather than a null test; isCampaign is the check the
		 * filter uses.
		 */
		public boolean isGroup() {
			return (AppUtil.isEmpty(campId) && AppUtil.isEmpty(commId));
		}

		public boolean isCampaign() {
			return (!AppUtil.isEmpty(campId) && AppUtil.isEmpty(commId));
		}

		public boolean isCommunication() {
			return (!AppUtil.isEmpty(commId));
		}
	}

	/**
	 * Table filter driven by the selected tree node. setFilter only records the node; the rows are
	 * chosen again each time the table asks isRowVisible.
	 */
	private class CampCommFilter implements FilterInterface {
		private OptimizeTreeNode _node = null;

		public void setFilter(OptimizeTreeNode node) {
			_node = node;
		}

		public void clear() {
			_node = null;
		}

		public boolean isRowVisible(int row, TableModel model) {
			boolean show = true;
			RowData data = (RowData) ((MutableTableModel) model)
					.getRowObject(row);
			// Three cases are decided in order. No node hides every row. The root of a group shows
			// only campaign rows. A node with a campaign id shows only that campaign's
			// communication rows. For example, campaign C1 shows (C1, M1) and (C1, M2) but hides
			// C1's own row. Any other node shows every row.
			if (_node == null) {
				show = false;
			} else if (_node.isRoot() && !_rootIsCampaign && !data.isCampaign()) {
				show = false;
			} else if (_node.getCampaignId() != null
					&& (!data.isCommunication() || !_node.getCampaignId()
							.equals(data.campId))) {
				show = false;
			}
			return show;
		}
	}
	
	/**
	 * Presents the summary's ChannelConstraintsDO objects as rows directly, with a read-only name
	 * column and editable minimum and maximum usage columns.
	 */
	private class ChannelTableModel extends MutableTableModel {
		public ChannelTableModel() {
			super(BudgetPanel.CHANNEL_TBL_COL_NAMES);
		}

		public Class getColumnClass(int col) {
			Class rval = null;
			switch (col) {
			case CHANNEL_MIN_USAGE_COL:
			case CHANNEL_MAX_USAGE_COL:
				rval = Double.class;
				break;
			default:
				rval = String.class;
				break;
			}
			return rval;
		}

		public boolean isCellEditable(int row, int column) {
			boolean rval = true;
			if ((BudgetPanel.this._readOnly) || (column == CHANNEL_NAME_COL)) {
				rval = false;
			}
			return rval;
		}

		public Object getColumnValue(Object rowObject, int col) {
			Object rval = null;
			// Minimum and maximum usage go through checkForNegativeOne, so an unset value of -1
			// shows as blank.
			ChannelConstraintsDO data = (ChannelConstraintsDO) rowObject;
			switch (col) {
			case CHANNEL_NAME_COL:
				rval = data.getChannelName();
				break;
			case CHANNEL_MIN_USAGE_COL:
				rval = checkForNegativeOne(data.getMinUsage());
				break;
			case CHANNEL_MAX_USAGE_COL:
				rval = checkForNegativeOne(data.getMaxUsage());
				break;
			default:
				break;
			}
			return rval;
		}

		/**
		 * Edits are written into the ChannelConstraintsDO itself; saveData then passes these same
		 * objects back to the summary.
		 */
		public void setColumnValue(Object rowObject, int col, Object value) {
			ChannelConstraintsDO data = (ChannelConstraintsDO) rowObject;
			switch (col) {
			case CHANNEL_MIN_USAGE_COL:
				data.setMinUsage((Double) value);
				break;
			case CHANNEL_MAX_USAGE_COL:
				data.setMaxUsage((Double) value);
				break;
			default:
				throw new IllegalStateException(
						"Attempted to set value for non-editable cell.");
			}
		}

		/**
		 * In this model the value of -1 is used to represent not set, so if the
		 * value passed in is of class Number and its int value == -1, return
		 * null instead of the passed in value.
		 */
		private Object checkForNegativeOne(Object value) {
			// The same -1 to null rule as in BudgetTableModel: any Number whose intValue() is -1
			// is shown as null.
			if ((value instanceof Number) && ((Number) value).intValue() == -1)
				return null;
			else
				return value;
		}
	}

	/**
	 * The name column gets a renderer only. The two usage columns get right-aligned renderers and
	 * DoubleFormatter editors.
	 */
	private class ChannelTableColumnModel extends DefaultTableColumnModel {
		public ChannelTableColumnModel() {
			for (int i = 0; i < CHANNEL_TBL_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setIdentifier(CHANNEL_TBL_COL_NAMES[i]);
				col.setHeaderValue(AppResources.getResource(CHANNEL_TBL_COL_NAMES[i]));
				col.setPreferredWidth(CHANNEL_TBL_COL_WIDTHS[i]);
				if (i == CHANNEL_NAME_COL) {
					col.setCellRenderer(new TextCellRenderer(true));
				} else {
					col.setCellRenderer(new TextCellRenderer(
							SwingConstants.RIGHT, true));
					col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT,
							new DoubleFormatter()));
				}
				addColumn(col);
			} // for(i)
		} // ChannelTableColumnModel()
	} // class ChannelTableColumnModel


} // class BudgetPanel
