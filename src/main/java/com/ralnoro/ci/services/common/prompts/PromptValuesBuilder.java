package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.models.datasources.DataSourceColumnInterface;
import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.BooleanDefinition;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.ModalGroupDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupGridLayout;
import com.ralnoro.prompts.groups.PromptGroupGridLayoutInfo;
import com.ralnoro.prompts.groups.TransparentGroup;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.ValueItem;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds a prompt group and the values of its prompts. The builder's own group (labeled as the builder is made) takes
 * the members of the first group that buildNestedPrompts builds; groups inside it become subgroups. Each build method
 * adds one prompt to the group that is open, with its default value and its current value. The layout width and
 * definition column span that are set when a prompt is built are that prompt's cell in the group's grid layout.
 */
public class PromptValuesBuilder {
	private int gridLayoutColumns = 1;
	private int definitionColumnSpan = 1;
	private String layoutWidth;
	private Locale locale;

	/** The width of a prompt that takes its group's whole row. */
	public static final String FULL_WIDTH = "100%";

	private final PromptGroup root = new PromptGroup();
	private final Deque<Frame> frames = new ArrayDeque<Frame>();
	private final Map<PromptDefinition, Object> values = new LinkedHashMap<PromptDefinition, Object>();
	private boolean rootBuilt;

	public PromptValuesBuilder() {
		this(null, null);
	}

	/** A builder of a group with that label, in that locale. */
	public PromptValuesBuilder(String label, Locale locale) {
		this.locale = locale;
		if (null != label) {
			root.setPromptGroupLabel(label, locale);
		}
		frames.push(new Frame(root));
	}

	public PromptValuesBuilder setGridLayoutColumns(int gridLayoutColumns) {
		this.gridLayoutColumns = gridLayoutColumns;
		frames.peek().layout.setColumnCount(gridLayoutColumns);
		return this;
	}

	public PromptValuesBuilder setDefinitionColumnSpan(int definitionColumnSpan) {
		this.definitionColumnSpan = definitionColumnSpan;
		return this;
	}

	/** The width of the prompts built next; null for their own width. */
	public PromptValuesBuilder setLayoutWidth(String layoutWidth) {
		this.layoutWidth = layoutWidth;
		return this;
	}

	/** The prompts built next take their group's whole row. */
	public PromptValuesBuilder setWidthToFull() {
		return setLayoutWidth(FULL_WIDTH);
	}

	public Locale getLocale() {
		return locale;
	}

	public int getGridLayoutColumns() {
		return gridLayoutColumns;
	}

	/**
	 * Builds the group of that node of the group map and, in it, its members (groups of the map in turn). The creator
	 * says of each node what it is; a node that it builds itself (HandledByCreator) adds nothing more.
	 */
	public PromptValuesBuilder buildNestedPrompts(Map<Enum<?>, List<Enum<?>>> groupMap, Enum<?> node,
			PromptCreator creator) throws CIException {
		PromptCreator.PromptType type = creator.visitBuilderNode(this, node);
		if (PromptCreator.PromptType.HandledByCreator == type) {
			return this;
		}
		boolean nested = rootBuilt || frames.size() > 1;
		if (nested) {
			startNestedGroup(creator.getLabel(node), node.name(), type);
		} else {
			rootBuilt = true;
			root.setPromptID(node.name());
		}
		creator.postStartNestedGroup(this, node);
		List<Enum<?>> members = groupMap.get(node);
		if (null != members) {
			for (Enum<?> member : members) {
				buildNestedPrompts(groupMap, member, creator);
			}
		}
		if (nested) {
			endNestedGroup();
		}
		return this;
	}

	/**
	 * Opens a group in the open group: a group of its own (PromptGroup), one whose members show in its parent under
	 * its label (PromptGroupTransparent), or one whose members show in its parent without a label (InvisibleGroup).
	 */
	private void startNestedGroup(String label, String name, PromptCreator.PromptType type) {
		PromptGroup group = PromptCreator.PromptType.PromptGroup == type ? new PromptGroup() : new TransparentGroup();
		if (PromptCreator.PromptType.InvisibleGroup != type && null != label) {
			group.setPromptGroupLabel(label, locale);
		}
		group.setPromptID(name);
		openGroup(group);
	}

	private Frame openGroup(PromptGroup group) {
		Frame parent = frames.peek();
		parent.group.addPromptSubgroup(group);
		parent.place(group, layoutWidth, definitionColumnSpan);
		Frame frame = new Frame(group);
		frames.push(frame);
		gridLayoutColumns = frame.columns();
		return frame;
	}

	/** Closes the group, modal group, choice or dependent data source that is open. */
	public PromptValuesBuilder endNestedGroup() {
		if (frames.size() > 1) {
			frames.pop();
			gridLayoutColumns = frames.peek().columns();
		}
		return this;
	}

	/** The prompts and their values as built. */
	public PromptValues constructPromptValues() throws CIException {
		PromptValues rv = new PromptValues(root);
		try {
			for (Map.Entry<PromptDefinition, Object> e : values.entrySet()) {
				rv.setPromptValue(e.getKey(), e.getValue(), locale);
			}
		} catch (InvalidPromptValueException e) {
			throw wrap(e);
		}
		return rv;
	}

	/** The exception as a CIException (itself where it is one). */
	public static CIException wrap(Exception e) {
		if (e instanceof CIException) {
			return (CIException) e;
		}
		return new CIException(e);
	}

	private <T extends PromptDefinition> T add(T definition, String name, String label, Object defaultValue,
			Object value, String width) {
		definition.setPromptName(name);
		if (null != label) {
			definition.setPromptLabel(label, locale);
		}
		definition.setDefaultValue(defaultValue);
		Frame frame = frames.peek();
		frame.group.addPromptDefinition(definition);
		frame.place(definition, width, definitionColumnSpan);
		values.put(definition, value);
		return definition;
	}

	public PromptValuesBuilder buildCheckbox(String label, String name, boolean defaultValue, boolean value) {
		add(new BooleanDefinition(), name, label, Boolean.valueOf(defaultValue), Boolean.valueOf(value), layoutWidth);
		return this;
	}

	public PromptValuesBuilder buildTextBox(String label, String name, String defaultValue, String value) {
		add(new TextDefinition(), name, label, defaultValue, value, layoutWidth);
		return this;
	}

	/** A text box of that width. */
	public PromptValuesBuilder buildSizedTextBox(String label, String name, String defaultValue, String value,
			String width) {
		add(new TextDefinition(), name, label, defaultValue, value, width);
		return this;
	}

	/**
	 * A list of the given values (value items, or texts that are their own labels); its value is one of the values.
	 */
	public PromptValuesBuilder buildStaticList(String label, String name, List<?> items, Object defaultValue,
			Object value) {
		List<ValueItem> valueItems = new ArrayList<ValueItem>();
		if (null != items) {
			for (Object item : items) {
				valueItems.add(item instanceof ValueItem ? (ValueItem) item : new ValueItem((String) item, item));
			}
		}
		TextDefinition definition = add(new TextDefinition(), name, label, defaultValue, value, layoutWidth);
		definition.setValueProvider(new StaticValueProvider(valueItems, locale));
		return this;
	}

	/** A list of texts that the user writes; its value is the list. */
	public PromptValuesBuilder buildDynamicList(String label, String name, List<String> items, Object defaultValue) {
		TextDefinition definition = add(new TextDefinition(), name, label, defaultValue,
				null == items ? new ArrayList<String>() : new ArrayList<String>(items), layoutWidth);
		definition.setAllowUserValues(true);
		definition.setMinimumValueCount(0);
		definition.setMaximumValueCount(Integer.MAX_VALUE);
		return this;
	}

	/** Radio buttons of the values; its value is one of the values. */
	public PromptValuesBuilder buildRadioBox(String label, String name, List<ValueItem> items, int defaultValue,
			int value) {
		return buildStaticList(label, name, items, Integer.valueOf(defaultValue), Integer.valueOf(value));
	}

	/** Radio buttons of the values side by side; its value is one of the values. */
	public PromptValuesBuilder buildHorizontalRadioBox(String label, String name, List<ValueItem> items,
			int defaultValue, int value) {
		return buildRadioBox(label, name, items, defaultValue, value);
	}

	/** A number from minimum to maximum. */
	public PromptValuesBuilder buildCheckedNumeric(String label, String name, double defaultValue, double value,
			double minimum, double maximum) {
		DoubleDefinition definition = add(new DoubleDefinition(), name, label, Double.valueOf(defaultValue),
				Double.valueOf(value), layoutWidth);
		definition.setMinimum(Double.valueOf(minimum));
		definition.setMaximum(Double.valueOf(maximum));
		return this;
	}

	/** A whole number from minimum to maximum. */
	public PromptValuesBuilder buildCheckedLong(String label, String name, Long defaultValue, Long value,
			Long minimum, Long maximum) {
		add(CIPromptUtils.createSurrogateInteger(name, label, locale, minimum.longValue(), maximum.longValue()), name,
				label, defaultValue, value, layoutWidth);
		return this;
	}

	/** A number from minimum to maximum, whose other settings are given before it is built. */
	public DoublePromptBuilder buildCustomDoublePrompt(double minimum, double maximum) {
		return new DoublePromptBuilder(minimum, maximum);
	}

	/**
	 * Opens a modal group: a prompt of that name whose value is the name of the choice taken, with the groups of its
	 * choices (startModalChoiceGroup) after it.
	 */
	public PromptValuesBuilder startModalGroup(String label, String name, ModalGroupType type) {
		PromptGroup group = new TransparentGroup();
		if (null != label) {
			group.setPromptGroupLabel(label, locale);
		}
		group.setPromptID(name);
		openGroup(group);
		frames.peek().modal = add(new ModalGroupDefinition(), name, label, null, null, layoutWidth);
		return this;
	}

	/** Opens the group of a choice of the open modal group; the choice is its default value or its value as said. */
	public PromptValuesBuilder startModalChoiceGroup(String label, String name, boolean isDefault, boolean isValue) {
		ModalGroupDefinition modal = frames.peek().modal;
		if (null == modal) {
			throw new IllegalStateException("No modal group is open for the choice " + name);
		}
		if (isDefault) {
			modal.setDefaultValue(name);
		}
		if (isValue) {
			values.put(modal, name);
		}
		PromptGroup group = new PromptGroup();
		if (null != label) {
			group.setPromptGroupLabel(label, locale);
		}
		group.setPromptID(name);
		openGroup(group);
		return this;
	}

	/** The data source of a table (its path on the metadata server); none for none. */
	public DataSourceInterface toDataSource(DataTableInterface table) throws CIException {
		if (null == table) {
			return null;
		}
		try {
			return new TableDataSource(table.getPathUrl().toString());
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** Opens a data source prompt; the columns built until endDependentDataSource are columns of its value. */
	public PromptValuesBuilder startDependentDataSource(String label, String name, DataSourceInterface defaultValue,
			DataSourceInterface value) {
		PromptGroup group = new TransparentGroup();
		group.setPromptID(name);
		openGroup(group);
		add(new PromptDefinition(), name, label, defaultValue, value, layoutWidth);
		return this;
	}

	/** A column of the open data source; its value is the column (by its name). */
	public PromptValuesBuilder buildDependentColumn(String label, String name, ColumnInterface defaultValue,
			ColumnInterface value, long allowed) throws CIException {
		try {
			add(new PromptDefinition(), name, label, toColumn(defaultValue), toColumn(value), layoutWidth);
		} catch (Exception e) {
			throw wrap(e);
		}
		return this;
	}

	public PromptValuesBuilder endDependentDataSource() {
		return endNestedGroup();
	}

	private static DataSourceColumnInterface toColumn(ColumnInterface column) throws Exception {
		return null == column ? null : new TableColumn(column.getName());
	}

	/** What a node of the group map is, and the prompts of the nodes that the creator builds itself. */
	public interface PromptCreator {
		enum PromptType {
			PromptGroup, PromptGroupTransparent, InvisibleGroup, HandledByCreator
		}

		PromptType visitBuilderNode(PromptValuesBuilder builder, Enum<?> node) throws CIException;

		/** Called when the group of the node is open, before its members are built. */
		void postStartNestedGroup(PromptValuesBuilder builder, Enum<?> group) throws CIException;

		String getLabel(Enum<?> node);
	}

	/** A creator of plain groups, labeled by their names. */
	public abstract static class BasePromptCreator implements PromptCreator {
		public PromptType visitBuilderNode(PromptValuesBuilder builder, Enum<?> node) throws CIException {
			return PromptType.PromptGroup;
		}

		public void postStartNestedGroup(PromptValuesBuilder builder, Enum<?> group) throws CIException {
		}

		public String getLabel(Enum<?> node) {
			return node.name();
		}
	}

	public enum ModalGroupType {
		Radio
	}

	/** The settings of a number prompt, added to the builder's open group by build. */
	public class DoublePromptBuilder {
		private final DoubleDefinition definition = new DoubleDefinition();
		private String name;
		private String label;
		private Double defaultValue;
		private Double value;

		DoublePromptBuilder(double minimum, double maximum) {
			definition.setMinimum(Double.valueOf(minimum));
			definition.setMaximum(Double.valueOf(maximum));
		}

		public DoublePromptBuilder setMinimumValueInclusive(boolean inclusive) {
			definition.setMinimumValueInclusive(inclusive);
			return this;
		}

		public DoublePromptBuilder setMaximumDecimalPlaces(int places) {
			definition.setMaximumDecimalPlaces(places);
			return this;
		}

		public DoublePromptBuilder setPromptName(String name) {
			this.name = name;
			return this;
		}

		public DoublePromptBuilder setPromptLabel(String label, Locale locale) {
			this.label = label;
			return this;
		}

		public DoublePromptBuilder setDefaultValue(Double defaultValue) {
			this.defaultValue = defaultValue;
			return this;
		}

		public DoublePromptBuilder setPromptValue(Double value) {
			this.value = value;
			return this;
		}

		public PromptValuesBuilder build() {
			add(definition, name, label, defaultValue, value, layoutWidth);
			return PromptValuesBuilder.this;
		}
	}

	/** An open group and its grid layout. */
	private static class Frame {
		final PromptGroup group;
		final PromptGroupGridLayout layout = new PromptGroupGridLayout();
		ModalGroupDefinition modal;

		Frame(PromptGroup group) {
			this.group = group;
			group.setPromptGroupLayout(layout);
		}

		void place(Object member, String width, int span) {
			PromptGroupGridLayoutInfo info = new PromptGroupGridLayoutInfo();
			info.setObject(member);
			info.setWidth(width);
			info.setColumnSpan(span);
			layout.getLayoutInfo().add(info);
		}

		int columns() {
			return layout.getColumnCount();
		}
	}

	private static class TableDataSource implements DataSourceInterface {
		private static final long serialVersionUID = 1L;
		private final String location;

		TableDataSource(String location) {
			this.location = location;
		}

		public String getDataSourceLocation() {
			return location;
		}
	}

	private static class TableColumn implements DataSourceColumnInterface {
		private static final long serialVersionUID = 1L;
		private final String name;

		TableColumn(String name) {
			this.name = name;
		}

		public String getColumnName() {
			return name;
		}
	}
}
