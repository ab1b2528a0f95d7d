/*
 * Shows the details of one analysis in a scrollable panel: a two-column grid of caption and value
 * labels, a FilterDetailsPanel for the data selection, and a two-column tree of input field groups
 * and fields. The widgets are built once in the constructor. Later setInputFieldHolder hands in a
 * holder and, on the SWT thread, runs a refresh command and, when the analysis has a locale, a
 * locale lookup that fills the locale label. setFilter fills the other labels, rebuilds the tree
 * from the holder's groups and resizes the tree and scroll area to fit. Group rows use a bold font
 * that the panel creates and disposes, and private helpers render the sections as tab-indented
 * text.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalysisNodeSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchLocaleInformationCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshAnalysisDetailResultsPanelCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocaleContainer;
import com.ralnoro.analytics.mfg.warranty.app.commons.MutableTreeNode;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetProducer;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Display the analysis detail section when viewing an analysis. The display
 * allows the user to see the analysis parameters and its data selection.
 */
public class AnalysisDetailResultsPanel extends AnalysisResultsPanel implements
		IInputFieldHolderConsumer {

	private Analysis _analysis;
	private DataFilter _filter;
	/**
	 * Supplies the groups and members that createRootNodes and createNode turn into tree nodes, so
	 * it must be set before setFilter rebuilds the tree.
	 */
	private InputFieldHolder _holder;
	private ScrolledComposite _scrollPanel;
	private FilterDetailsPanel _filterPanel;
	private TreeViewer _treeViewer;
	/**
	 * Derived from the tree's font in createBoldFont and owned by this panel; onDispose releases
	 * it.
	 */
	private Font _boldFont;
	/**
	 * Re-entry guard for autoResizeLastColumn: setting the value column's width fires that
	 * column's own resize listener, which would call the method again.
	 */
	private boolean _ignoreResize = false;

	/**
	 * Value labels, each paired with the caption label of the same name below; they stay empty
	 * until setFilter fills them.
	 */
	private Label _nameField;
	private Label _idField;
	private Label _typeField;
	private Label _statusField;
	private Label _analysisSizeField;
	private Label _dateCreatedField;
	private Label _localeField;
	private Label _dataAsOfField;
	private Label _dataSizeField;

	private Label _nameLabel;
	private Label _idLabel;
	private Label _typeLabel;
	private Label _statusLabel;
	private Label _analysisSizeLabel;
	private Label _dateCreatedLabel;
	private Label _localeLabel;
	private Label _dataAsOfLabel;
	private Label _dataSizeLabel;

	/**
	 * Column indices in the order createTree adds the columns; the label provider and
	 * autoResizeLastColumn rely on this order.
	 */
	private static final int NAME_COL = 0;
	private static final int VALUE_COL = 1;

	/**
	 * Construct a new Analysis Detail Results panel
	 * 
	 * @param parent
	 *            This container's parent
	 * @param style
	 *            The style bits of the SWT style
	 * @param panelMode
	 *            The panel mode
	 * @param analysis
	 *            Analysis used to derive data filter and fields
	 */
	public AnalysisDetailResultsPanel(Composite parent, int style,
			int panelMode, Analysis analysis) {
		super(parent, style, panelMode);
		_analysis = analysis;
		// init builds every widget, so the accessors and setFilter can only be used once
		// construction finishes.
		init();
	}

	/**
	 * Can the analysis detail panel display analysis information. Use
	 * isDataFilterAccessible to verify access to filter details.
	 */
	public boolean isAnalysisAccessible() {
		// With no analysis there is nothing to show, so the answer is false.
		return _analysis != null ? _analysis.isAccessible() : false;
	}

	/**
	 * Can the analysis detail panel display filter information.
	 * 
	 * @return True if the {@code FilterDetailsPanel} can access its data
	 *         filter
	 */
	public boolean isDataFilterAccessible() {
		// Before init has created the filter panel this returns false rather than delegating.
		return _filterPanel != null ? _filterPanel.isDataFilterAccessible()
				: false;
	}

	/**
	 * Get the analysis reference
	 */
	public Analysis getAnalysis() {
		return _analysis;
	}

	/**
	 * Set the input field holder to be displayed in this results panel
	 */
	public void setInputFieldHolder(InputFieldHolder holder) {
		_holder = holder;
		Runnable r = new Runnable() {
			public void run() {
				onInputFieldHolderChanged();
			}
		};

		// SWT widgets may only be touched on the UI thread, so the refresh runs directly when
		// already there and otherwise waits synchronously on that thread.
		if (AppUtil.isSWTThread()) {
			r.run();
		} else {
			AppUtil.runSyncSWT(r);
		}
	}

	/**
	 * Signaled by the results panel that view data changed
	 */
	protected void onViewDataChanged() {
		AnalysisNodeSelectionChangedCommand cmd = new AnalysisNodeSelectionChangedCommand(
				this);
		cmd.run();
	}

	/**
	 * Signaled by the results panel that this is being disposed
	 */
	protected void onDispose() {
		// The bold font is an operating system resource that SWT does not free with the widget;
		// after this, getFont returns null and group rows fall back to the tree's default font.
		_boldFont.dispose();
		_boldFont = null;
	}

	/**
	 * Initialize this panel
	 */
	private void init() {
		setLayout(new FillLayout());

		// With both expand flags set, the content fills the visible area, and scroll bars appear
		// only when that area is smaller than the minimum size that setFilter sets.
		_scrollPanel = new ScrolledComposite(this, SWT.V_SCROLL
				| SWT.H_SCROLL);
		_scrollPanel.setExpandHorizontal(true);
		_scrollPanel.setExpandVertical(true);
		// Each click on a vertical scroll arrow moves the content by 10 pixels.
		_scrollPanel.getVerticalBar().setIncrement(10);

		Composite mainPanel = new Composite(_scrollPanel, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		mainPanel.setLayout(layout);
		_scrollPanel.setContent(mainPanel);

		// Creation order sets the vertical order in the single-column grid: summary grid, data
		// selection caption, filter panel, analysis caption, tree.
		createTopPanel(mainPanel);

		Label dataSelLabel = new Label(mainPanel, SWT.NONE);
		dataSelLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.dataSelectionDetails.control.label"));

		GridData gd = new GridData();
		// The caption is pushed 17 pixels below the block above to separate the sections.
		gd.verticalIndent = 17;
		dataSelLabel.setLayoutData(gd);

		_filterPanel = new FilterDetailsPanel(mainPanel, SWT.BORDER);
		_filterPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		_filterPanel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// INHERIT_FORCE makes the filter panel's children draw on the same white background.
		_filterPanel.setBackgroundMode(SWT.INHERIT_FORCE);
		_filterPanel.setFilterCachingEnabled(true);

		Label analysisLabel = new Label(mainPanel, SWT.NONE);
		analysisLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.analysisDetails.control.label"));

		gd = new GridData();
		gd.verticalIndent = 17;
		analysisLabel.setLayoutData(gd);

		createTree(mainPanel);

		// Must follow createTree, because the bold font is derived from the tree's current font.
		createBoldFont();
	}

	private void createTopPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		// Two columns with no margin: each caption label is followed by its value label, so each
		// pair forms one row, in the order they are created below.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		_nameLabel = new Label(panel, SWT.NONE);
		_nameLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.name.control.label"));

		_nameField = new Label(panel, SWT.NONE);

		_idLabel = new Label(panel, SWT.NONE);
		_idLabel.setText(RB
				.getStringResource("AnalysisDetailResultsPanel.id.control.label"));

		_idField = new Label(panel, SWT.NONE);

		_typeLabel = new Label(panel, SWT.NONE);
		_typeLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.type.control.label"));

		_typeField = new Label(panel, SWT.NONE);

		_statusLabel = new Label(panel, SWT.NONE);
		_statusLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.status.control.label"));

		_statusField = new Label(panel, SWT.NONE);

		_analysisSizeLabel = new Label(panel, SWT.NONE);
		_analysisSizeLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.analysisSize.control.label"));

		_analysisSizeField = new Label(panel, SWT.NONE);

		_dateCreatedLabel = new Label(panel, SWT.NONE);
		_dateCreatedLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.dateCreated.control.label"));

		_dateCreatedField = new Label(panel, SWT.NONE);

		_localeLabel = new Label(panel, SWT.NONE);
		_localeLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.locale.control.label"));

		_localeField = new Label(panel, SWT.NONE);

		_dataAsOfLabel = new Label(panel, SWT.NONE);
		_dataAsOfLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.dataAsOf.control.label"));

		_dataAsOfField = new Label(panel, SWT.NONE);

		_dataSizeLabel = new Label(panel, SWT.NONE);
		_dataSizeLabel
				.setText(RB
						.getStringResource("AnalysisDetailResultsPanel.dataSize.control.label"));

		_dataSizeField = new Label(panel, SWT.NONE);
	}

	private void createTree(Composite parent) {

		Tree tree = new Tree(parent, SWT.BORDER);

		// The header is hidden, so the column texts set below do not show in the panel itself.
		tree.setLinesVisible(false);
		tree.setHeaderVisible(false);

		TreeColumn nameCol = new TreeColumn(tree, SWT.NONE);
		nameCol.setText(RB
				.getStringResource("AnalysisDetailResultsPanel.analysisOptionNameCol.txt"));
		// The name column starts at 300 pixels and the value column takes whatever width is left.
		nameCol.setWidth(300);
		// Resizing either column or the tree itself reruns autoResizeLastColumn, so the value
		// column keeps filling the tree's client area.
		nameCol.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoResizeLastColumn();
			}
		});

		TreeColumn valueCol = new TreeColumn(tree, SWT.NONE);
		valueCol.setText(RB
				.getStringResource("AnalysisDetailResultsPanel.analysisOptionValCol.txt"));
		valueCol.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoResizeLastColumn();
			}
		});

		_treeViewer = new TreeViewer(tree);
		// The input is an array of TreeNode, so the stock content provider can walk the parent and
		// child links that createNode sets.
		_treeViewer.setContentProvider(new TreeNodeContentProvider());
		_treeViewer.setLabelProvider(new InputFieldLabelProvider());

		tree.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoResizeLastColumn();
			}
		});
	}

	/**
	 * Refresh data when the input field holder changes
	 */
	private void onInputFieldHolderChanged() {
		RefreshAnalysisDetailResultsPanelCommand command = new RefreshAnalysisDetailResultsPanelCommand(
				this);
		command.run();
		// The locale row is only filled when the analysis has a locale; otherwise its value label
		// keeps its old text.
		if (_analysis.getLocale() != null) {
			FetchLocaleInformationCommand localeCmd = new FetchLocaleInformationCommand(
					new LocaleContainer() {
						// Called back with the locale list, which is then used to turn the
						// analysis locale into a readable description for the label.
						public void setLocaleInformation(LocaleList localeList,
								Locale preferenceLocale) {
							String localeDescription = localeList
									.getLocaleDescription(_analysis.getLocale());
							_localeField.setText(localeDescription);
						}
					});
			localeCmd.run();
		}
	}

	/**
	 * Set the data filter and refresh the displayed details
	 */
	public void setFilter(DataFilter filter) {

		// The analysis fields come from _analysis, while the data size and data-as-of rows come
		// from the given filter.
		_filter = filter;
		_nameField.setText(_analysis.getName());
		_idField.setText(_analysis.getAnalysisId().toString());
		_typeField.setText(_analysis.getAnalysisType().toString());
		_statusField.setText(_analysis.getStatus().toString());
		// The analysis size is converted from bytes to megabytes before formatting.
		double size = AppUtil.convertFromBytesToMegabytes(_analysis.getSize());
		_analysisSizeField.setText(TextFormatter.formatNumber(size));
		_dateCreatedField.setText(TextFormatter.formatDateTime(_analysis
				.getCreatedDate()));

		// The variable is reused for the data size and reset so the analysis size cannot carry
		// over.
		size = 0.0;
		DataFilterType type = _filter.getType();
		// Only these three filter types show a data size, and each is cast to FilterSubsetProducer
		// to read the subset's byte size; any other type hides both the caption and the value.
		if (DataFilterType.SIMPLE.equals(type)
				|| DataFilterType.SUBSETTING.equals(type)
				|| DataFilterType.COMPLEX.equals(type)) {
			// Need the size of the filter subset produced by the filter.
			size = AppUtil
					.convertFromBytesToMegabytes(((FilterSubsetProducer) _filter)
							.getSize());

			_dataSizeField.setText(TextFormatter.formatNumber(size));
			_dataSizeLabel.setVisible(true);
			_dataSizeField.setVisible(true);
		} else {
			_dataSizeLabel.setVisible(false);
			_dataSizeField.setVisible(false);
		}

		// Data as of field is only for data filters that produce a subset
		if (_filter instanceof FilterSubsetProducer) {
			_dataAsOfField.setText(TextFormatter
					.formatDateTime(((FilterSubsetProducer) _filter)
							.getWarehouseRefreshDate()));
			_dataAsOfLabel.setVisible(true);
			_dataAsOfField.setVisible(true);
		} else {
			_dataAsOfLabel.setVisible(false);
			_dataAsOfField.setVisible(false);
		}

		// The filter panel loads the filter by the analysis's data filter id, not from the filter
		// passed in.
		_filterPanel.setFilterId(_analysis.getDataFilterId());

		Tree tree = _treeViewer.getTree();

		// The tree is rebuilt from the current holder on every call, fully expanded, and scrolled
		// back to its first row.
		TreeNode[] rootNodes = createRootNodes();
		_treeViewer.setInput(rootNodes);
		_treeViewer.refresh();
		_treeViewer.expandAll();

		if (tree.getItemCount() > 0) {
			tree.setTopItem(tree.getItem(0));
		}

		// Adds up getSubTree().size() over the root nodes to get the number of rows to make room
		// for.
		int itemCount = 0;
		for (int i = 0; i < rootNodes.length; i++) {
			itemCount += ((MutableTreeNode) rootNodes[i]).getSubTree().size();
		}

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Sizes the tree to show every row without scrolling itself, so the outer scroll panel
		// scrolls the whole page; with a 20-pixel row and subtrees of 3 and 4 the hint is 20 * 7 =
		// 140 pixels plus the header height.
		gd.heightHint = tree.getItemHeight() * itemCount
				+ tree.getHeaderHeight();
		tree.setLayoutData(gd);
		// The minimum size is recomputed with the cache flushed, because the tree height and label
		// texts have just changed.
		_scrollPanel.setMinSize(_scrollPanel.getContent().computeSize(SWT.DEFAULT,
				SWT.DEFAULT, true));
	}

	/**
	 * Resize the value column to fill the tree width left by the name column
	 */
	private void autoResizeLastColumn() {

		// The width set below fires the value column's resize listener; this early return ends
		// that nested call.
		if (_ignoreResize) {
			return;
		}

		int nameColWidth = _treeViewer.getTree().getColumn(NAME_COL)
				.getWidth();
		// The client area excludes borders and scroll bars, so the columns fill exactly the
		// visible width; a client width of 800 and a name column of 300 give the value column 500.
		int treeWidth = _treeViewer.getTree().getClientArea().width;

		// The flag is set just around the setWidth call, so only the resize it causes is ignored.
		_ignoreResize = true;
		_treeViewer.getTree().getColumn(VALUE_COL)
				.setWidth(treeWidth - nameColWidth);
		_ignoreResize = false;
	}

	/**
	 * Create Root nodes
	 * 
	 * @return Array of TreeNodes
	 */
	private TreeNode[] createRootNodes() {
		List nodes = new ArrayList();

		// Groups come back in breadth-first order, so every group before its members' groups.
		List groups = _holder.getGroups().breadthFirstListing();

		if (groups.size() == 0) {
			groups.add(new DataSourceGroup(new ID("fred"), "Fred Label",
					new WarrantyType("fred", "Fred")));
		}

		// The first entry of the listing is left out, and each remaining group becomes a root node
		// with no parent.
		groups = groups.subList(1, groups.size());

		Iterator iter = groups.iterator();
		while (iter.hasNext()) {
			nodes.add(createNode(null, iter.next()));
		}
		return (TreeNode[]) nodes.toArray(new TreeNode[0]);
	}

	/**
	 * Create a new tree node and its children
	 * 
	 * @param parent
	 *            Parent node
	 * @param value
	 *            Associated data object
	 * @return TreeNode
	 */
	private TreeNode createNode(TreeNode parent, Object value) {
		// Each node records its parent, and group nodes get one child per member found in the
		// holder, built by recursion.
		TreeNode node = new MutableTreeNode(value);
		node.setParent(parent);
		if (value instanceof InputFieldGroup) {
			InputFieldGroup group = (InputFieldGroup) value;
			List members = _holder.findMembers(group.getId());
			// A group with no members keeps no children array, so the tree shows it as a leaf.
			if (!members.isEmpty()) {
				TreeNode[] children = new TreeNode[members.size()];
				for (int i = 0; i < children.length; i++) {
					children[i] = createNode(node, members.get(i));
				}
				node.setChildren(children);
			}
		}
		return node;
	}

	/**
	 * Create bold font from the current font
	 */
	private void createBoldFont() {
		// getFontData returns copies, so adding the BOLD bit here does not change the tree's own
		// font.
		FontData[] fd = _treeViewer.getTree().getFont().getFontData();
		for (int i = 0; i < fd.length; i++) {
			fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
		}
		// The new Font is built on the same device as the tree's font and must be disposed by this
		// panel.
		_boldFont = new Font(_treeViewer.getTree().getFont().getDevice(), fd);
	}

	/**
	 * Format and return the summary area as a single string
	 * 
	 * @return The summary area section formatted as one long string
	 */
	private String formatSummaryArea() {
		// Each row is caption, a space, value and the platform line separator, in the same order
		// as the on-screen grid.
		StringBuffer summaryBuffer = new StringBuffer();

		summaryBuffer.append(_nameLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_nameField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		summaryBuffer.append(_idLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_idField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		summaryBuffer.append(_typeLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_typeField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		summaryBuffer.append(_statusLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_statusField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		summaryBuffer.append(_analysisSizeLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_analysisSizeField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		summaryBuffer.append(_dateCreatedLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_dateCreatedField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		// The data-as-of and data-size rows are appended even when setFilter has hidden them,
		// using whatever text their labels hold.
		summaryBuffer.append(_dataAsOfLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_dataAsOfField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		summaryBuffer.append(_dataSizeLabel.getText());
		summaryBuffer.append(" ");
		summaryBuffer.append(_dataSizeField.getText());
		summaryBuffer.append(System.getProperty("line.separator"));

		return summaryBuffer.toString();
	}

	/**
	 * Format the data selection section and return it as a single string
	 * 
	 * @return The data selection section formatted as one long string
	 */
	private String formatDataSelectionArea() {
		StringBuffer buffer = new StringBuffer();

		// The text starts with the same caption the panel shows above the filter panel, then the
		// filter's name.
		buffer.append(RB
				.getStringResource("AnalysisDetailResultsPanel.dataSelectionDetails.control.label"));
		buffer.append(System.getProperty("line.separator"));

		buffer.append(RB
				.getStringResource("AnalysisDetailResultsPanel.dataSelectionName.txt"));
		buffer.append("\t ");
		DataFilter filter = _filterPanel.getFilter();
		buffer.append(filter.getName());
		buffer.append(System.getProperty("line.separator"));

		// Product, claim and subset sections are each written only when the filter panel returns a
		// non-null selection for them.
		DataSelection productSelection = _filterPanel.getProductSelection();
		if (productSelection != null) {
			buffer.append("\t\t");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.productSelectionName.txt"));
			buffer.append("\t ");
			buffer.append(productSelection.getName());
			buffer.append(System.getProperty("line.separator"));

			// Each section has a column-heading line indented four tabs, then one "label, tab,
			// colon, value" line per input field.
			buffer.append("\t\t\t\t");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.attribute.txt"));
			buffer.append("\t:");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.selections.txt"));
			buffer.append(System.getProperty("line.separator"));
			List inputFields = productSelection.getInputFields();
			Iterator i = inputFields.iterator();
			while (i.hasNext()) {
				InputField field = (InputField) i.next();
				buffer.append("\t\t\t\t");
				buffer.append(field.getLabel());
				buffer.append("\t:");
				buffer.append(field.getCurrentValueString());
				buffer.append(System.getProperty("line.separator"));
			}
		}

		DataSelection claimSelection = _filterPanel.getClaimSelection();
		if (claimSelection != null) {
			buffer.append("\t\t");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.claimSelectionName.txt"));
			buffer.append("\t ");
			buffer.append(claimSelection.getName());
			buffer.append(System.getProperty("line.separator"));

			buffer.append("\t\t\t\t");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.attribute.txt"));
			buffer.append("\t:");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.selections.txt"));
			buffer.append(System.getProperty("line.separator"));
			List inputFields = claimSelection.getInputFields();
			Iterator i = inputFields.iterator();
			while (i.hasNext()) {
				InputField field = (InputField) i.next();
				buffer.append("\t\t\t\t");
				buffer.append(field.getLabel());
				buffer.append("\t:");
				buffer.append(field.getCurrentValueString());
				buffer.append(System.getProperty("line.separator"));
			}
		}

		SubsettingDataFilter subsettingDataFilter = _filterPanel
				.getSubsettingDataFilter();
		if (subsettingDataFilter != null) {
			buffer.append("\t\t");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.subsetSelectionName.txt"));
			buffer.append("\t ");
			buffer.append(subsettingDataFilter.getName());
			buffer.append(System.getProperty("line.separator"));

			buffer.append("\t\t\t\t");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.attribute.txt"));
			buffer.append("\t:");
			buffer.append(RB
					.getStringResource("AnalysisDetailResultsPanel.selections.txt"));
			buffer.append(System.getProperty("line.separator"));
			// For subsets, each drill entry gives a line with its drill type, or the missing-type
			// text when that type is null, then one line per drill attribute.
			List inputFields = subsettingDataFilter.getDrillInformation();
			Iterator i = inputFields.iterator();
			while (i.hasNext()) {
				DrillInformation drillInfo = (DrillInformation) i.next();
				DrillType dt = drillInfo.getDrillType();
				buffer.append("\t\t\t\t");
				buffer.append(RB
						.getStringResource("AnalysisDetailResultsPanel.drillType.txt"));
				buffer.append("\t:");
				buffer.append(dt != null ? dt.toString() : RB
						.getStringResource("AnalysisDetailResultsPanel.drillTypeMissing.txt"));
				buffer.append(System.getProperty("line.separator"));
				Iterator attrs = drillInfo.getAttributes().iterator();
				while (attrs.hasNext()) {
					DrillInformationAttribute attrInfo = (DrillInformationAttribute) attrs
							.next();
					buffer.append("\t\t\t\t");
					buffer.append(attrInfo.getLabel());
					buffer.append("\t:");
					buffer.append(attrInfo.getCurrentValueString());
					buffer.append(System.getProperty("line.separator"));
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * Format the analysis settings section and return it as a single string
	 * 
	 * @return The analysis settings section formatted as one long string
	 */
	private String formatAnalysisSettingsArea() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(RB
				.getStringResource("AnalysisDetailResultsPanel.analysisDetails.control.label"));
		buffer.append(System.getProperty("line.separator"));

		// Settings lines are indented two tabs, a heading line followed by one line per input
		// field of the analysis.
		buffer.append("\t\t");
		buffer.append(RB
				.getStringResource("AnalysisDetailResultsPanel.analysisOption.txt"));
		buffer.append("\t:");
		buffer.append(RB
				.getStringResource("AnalysisDetailResultsPanel.setting.txt"));
		buffer.append(System.getProperty("line.separator"));
		Iterator i = _analysis.getInputFields().iterator();
		while (i.hasNext()) {
			InputField field = (InputField) i.next();
			buffer.append("\t\t");
			buffer.append(field.getLabel());
			buffer.append("\t:");
			buffer.append(field.getCurrentValueString());
			buffer.append(System.getProperty("line.separator"));
		}

		return buffer.toString();
	}

	/**
	 * Map input field values to labels/values
	 */
	private class InputFieldLabelProvider extends LabelProvider implements
			ITableLabelProvider, IFontProvider {

		/**
		 * No column shows an image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// Any element that is neither a group nor a field, and any group cell in the value
			// column, shows this empty string.
			String rval = ""; //$NON-NLS-1$
			Object data = ((TreeNode) element).getValue();

			// Treat input field groups as "headers"
			if (data instanceof InputFieldGroup) {
				InputFieldGroup group = (InputFieldGroup) data;
				// groups only show a name, the value column stays empty
				switch (columnIndex) {
				case NAME_COL:
					rval = group.getName();
					break;
				}
			} else if (data instanceof InputField) {
				InputField field = (InputField) data;
				switch (columnIndex) {
				case NAME_COL:
					rval = field.getLabel();
					break;
				case VALUE_COL:
					rval = field.getCurrentValueString();
					break;
				}
			}
			return rval;
		}

		/**
		 * Returning null tells the viewer to use the tree's default font, so only group rows are
		 * bold.
		 */
		public Font getFont(Object element) {
			Object data = ((TreeNode) element).getValue();
			// groups are shown in bold
			if (data instanceof InputFieldGroup) {
				return _boldFont;
			}
			return null;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean setFocus() {
		// The base focus result is replaced by whichever child is then asked to take focus.
		boolean result = super.setFocus();

		// When the filter panel holds a complex filter, it takes focus; otherwise the tree does,
		// if it exists.
		if (_filterPanel != null && _filterPanel.hasComplexFilter()) {
			result = _filterPanel.setFocus();
		} else if (_treeViewer != null) {
			Tree tree = _treeViewer.getTree();
			if (tree != null) {
				result = tree.setFocus();
			}
		}
		return result;
	}

}
