package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.DefaultControlFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes one property of a tool, a node or a result: its type (String by default), initial
 * value, whether it may be edited and must be given, and the control that edits it.
 * <p>
 * The attributes (of a Property element, or the keys of a map): name, displayName, description,
 * type, initial, edit (Y/N, Y by default), required, hidden, update, ruleClass, resource; a
 * Control child element (or the "Control" key holding a Control) gives the editing control.
 */
public class PropertyDescriptor extends PropertyInfo {

	private static final long serialVersionUID = 1L;

	public String type = "String";
	protected String initialValue;
	protected boolean editAllowed = true;
	protected boolean required;
	protected boolean hidden;
	protected boolean updateAllowed = true;
	protected String ruleClass;
	protected Control control;
	protected transient ComponentInfo component;
	protected boolean missingValueAllowed;
	protected String selectedVariable;
	protected HashMap choice = new HashMap();

	public PropertyDescriptor(Element e) {
		super(e);
		String t = attribute(e, "type");
		if (t != null && t.length() > 0) type = t;
		initialValue = attribute(e, "initial");
		if (initialValue == null) initialValue = attribute(e, "initialValue");
		editAllowed = flag(attribute(e, "edit"), true);
		required = flag(attribute(e, "required"), false);
		hidden = flag(attribute(e, "hidden"), false);
		updateAllowed = flag(attribute(e, "update"), true);
		missingValueAllowed = flag(attribute(e, "allowMissing"), false);
		ruleClass = attribute(e, "ruleClass");
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && "Control".equals(n.getNodeName())) {
				control = new DefaultControlFactory().newControl((Element) n);
			}
		}
	}

	public PropertyDescriptor(Map args, ComponentInfo component) {
		super(string(args, "name"), string(args, "displayName"), string(args, "description"));
		this.component = component;
		String t = string(args, "type");
		if (t != null && t.length() > 0) type = t;
		initialValue = string(args, "initial");
		editAllowed = flag(string(args, "edit"), true);
		required = flag(string(args, "required"), false);
		hidden = flag(string(args, "hidden"), false);
		updateAllowed = flag(string(args, "update"), true);
		missingValueAllowed = flag(string(args, "allowMissing"), false);
		ruleClass = string(args, "ruleClass");
		resourceName = string(args, "resource");
		Object c = args.get("Control");
		if (c instanceof Control) control = (Control) c;
	}

	public PropertyDescriptor(PropertyDescriptorDTO dto) {
		super(dto.getName(), dto.getDisplayName() != null ? dto.getDisplayName() : dto.getName(), dto.getDescription());
		resourceName = dto.getResourceName();
		if (dto.getType() != null) type = dto.getType();
		initialValue = dto.getInitialValue();
		editAllowed = dto.isEditAllowed() == null || dto.isEditAllowed().booleanValue();
		required = dto.isRequired() != null && dto.isRequired().booleanValue();
		hidden = dto.isHidden() != null && dto.isHidden().booleanValue();
		updateAllowed = dto.isUpdateAllowed() == null || dto.isUpdateAllowed().booleanValue();
		missingValueAllowed = dto.isAllowMissing() != null && dto.isAllowMissing().booleanValue();
		selectedVariable = dto.getSelectedVariable();
		for (NameValuePair p : dto.getChoices()) choice.put(p.getName(), p.getValue());
		ruleClass = dto.getRuleClass();
		if (dto.getControl() != null) control = new DefaultControlFactory().newControl(dto.getControl());
	}

	public String getType() {
		return type;
	}

	public String getInitialValue() {
		return initialValue;
	}

	/** @return whether a missing value ("" or ".") may be entered */
	public boolean isMissingValueAllowed() {
		return missingValueAllowed;
	}

	/** @return the variable chosen for the property (a choice may name a variable not in its list) */
	public String getSelectedVariable() {
		return selectedVariable;
	}

	public void setSelectedVariable(String variable) {
		selectedVariable = variable;
	}

	/** @return the property's choices, by name */
	public HashMap getChoice() {
		return choice;
	}

	/** Sets the initial value (its text; null for none). */
	public void setInitialValue(Object value) {
		initialValue = value == null ? null : value.toString();
	}

	public boolean isEditAllowed() {
		return editAllowed;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isUpdateAllowed() {
		return updateAllowed;
	}

	public String getRuleClass() {
		return ruleClass;
	}

	public Control getControl() {
		return control;
	}

	/**
	 * @return the tool the descriptor was made for, where it was made for one
	 */
	public ComponentInfo getComponent() {
		return component;
	}

	/**
	 * Also applies the bundle to the control (its choices).
	 */
	public void applyResource(ResourceBundle rb) {
		super.applyResource(rb);
		if (control != null && rb != null) control.applyResource(rb);
	}

	private static String string(Map args, String key) {
		Object v = args.get(key);
		return v != null ? v.toString() : null;
	}
}
