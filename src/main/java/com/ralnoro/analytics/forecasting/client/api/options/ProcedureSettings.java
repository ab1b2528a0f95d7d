package com.ralnoro.analytics.forecasting.client.api.options;

import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.options.ProcedureSettingFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A set of procedure settings.
 */
public class ProcedureSettings extends DefaultHandler implements Serializable{
	
	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Procedure option type.
	 */
	protected final static int TYPE_OPTIONS = 0;
	
	/**
	 * Macro variable type.
	 */
	protected final static int TYPE_ASSIGN = 1;
	
	/**
	 * All settings.
	 */
	ProcedureSetting[] settings;
	
	/**
	 * The parent settings; may be null.
	 */
	ProcedureSettings parent;
	
	/**
	 * Mapped to = {@link ProcedureSetting#getIndex()}.
	 */
	transient ProcedureSetting[] mappedSettings;
	
	/**
	 * Key=setting name; value=List of dependents.
	 */
	transient Map dependentsByParent;
	
	/**
	 * Key=setting name; value=List of parents.
	 */
	transient Map dependentsByChild;
	
	/**
	 * Pool of parsing handlers.
	 */
	protected static transient Stack handlers = new Stack();
	
	/**
	 * Key=setting name; value=setting.
	 */
	protected transient Map settingsByName;
	
	/**
	 * Characters.
	 */
	protected transient StringBuffer currentValue;

	/**
	 * Current setting.
	 */
	protected transient ProcedureSetting currentSetting;
	
	/**
	 * Empty ctor for reuse.
	 */
	private ProcedureSettings(){
	}
	
	/**
	 * Ctor.
	 * @param settings Setting definitions.
	 */
	public ProcedureSettings(ProcedureSetting[] settings){
		// The array is stored as given, not copied, so changes to its elements show in this
		// instance.
		this.settings = settings;
	}
	
	/**
	 * Returns the settings in a array that is ordered by index.
	 * @return see details
	 */
	protected ProcedureSetting[] getMappedSettings(){
		if(mappedSettings == null){
			// The array has one slot per known setting index, so slots for settings outside this
			// set stay null. It is built once and is transient, so it is rebuilt after
			// deserialization.
			mappedSettings = new ProcedureSetting[ProcedureSettingFactory.getNumSettings()];
			for(int i = 0; i < settings.length; i++){
				mappedSettings[settings[i].getIndex()] = settings[i];
			}
		}
		return mappedSettings;
	}
	
	/**
	 * Returns a new ProcedureSettings for the given scope with the dirty flags cleared.
	 * @param scope The scope of settings to get.
	 * @return see details
	 */
	public static ProcedureSettings getDefaultSettingsForScope(int scope){
		ProcedureSettings ps = new ProcedureSettings(ProcedureSettingFactory.getProcedureSettingsForScope(scope));		
		// Dirty flags are cleared so the default values do not count as pending changes.
		ps.clearDirty();
		return ps;
	}
	
	/**
	 * Returns a copy of this instance where the settings and their values, enabled state, etc.
	 * are duplicated and the parent reference is shared.
	 * @return see details
	 */
	public ProcedureSettings makeCopy(){
		ProcedureSettings ps = new ProcedureSettings();
		// Settings are copied one by one, but the parent is shared, so the copy inherits from the
		// same parent. The transient caches are rebuilt lazily on first use.
		ps.settings = new ProcedureSetting[this.settings.length];
		for(int i = 0; i < ps.settings.length; i++){
			ps.settings[i] = this.settings[i].makeCopy();
		}
		ps.parent = this.parent;
		return ps;
	}
	
	/**
	 * Returns the parent ProcedureSettings.
	 * @return may be null
	 */
	public ProcedureSettings getParent() {
		return parent;
	}

	/**
	 * Sets the parent settings; may be null.
	 * @param parent see details
	 */
	public void setParent(ProcedureSettings parent) {
		this.parent = parent;
	}

	/**
	 * Returns all procedure settings.
	 * @return see details
	 */
	public ProcedureSetting[] getSettings() {
		// The internal array is returned, not a copy.
		return settings;
	}
	
	/**
	 * Returns true if any of the settings are dirty.
	 * @return see details
	 */
	public boolean isDirty(){
		boolean rc = false;
		for(int i = 0; i < settings.length; i++){
			rc = settings[i].isDirty();
			// Stops at the first dirty setting.
			if(rc){
				break;
			}
		}
		return rc;
	}
	
	/**
	 * Returns the first procedure that needs to be rerun, or negative if none of the 
	 * settings are dirty.
	 * @return see details
	 */
	public int getHighestDirtyProcedure(){
		// Keeps the smallest non-negative first procedure among dirty settings. For dirty settings
		// with procedures 4, 2 and -1 the result is 2; negative ones are ignored.
		int n = -1;
		for(int i = 0; i < settings.length; i++){
			if(settings[i].isDirty()){
				int x = settings[i].getFirstProcedure();
				if(x >= 0){
					if(n < 0){
						n = x;
					}else if(x < n){
						n = x;
					}
				}
			}
		}
		return n;
	}
	
	/**
	 * Returns the name of all settings that are associated with the given procedure
	 * and are dirty.
	 * @param proc Procedure to find.
	 * @return see details
	 */
	public Set getDirtySettings(int proc){
		HashSet dirtySet = new HashSet();
		for(int i = 0; i < settings.length; i++){
			// Only a setting's first procedure is matched, so a setting used by several procedures
			// is reported for the first one only.
			if(settings[i].getFirstProcedure() == proc){
				if(settings[i].isDirty()){
					dirtySet.add(settings[i].getName());
				}
			}
		}
		return dirtySet;
	}
	
	/**
	 * Clears the dirty flag of all settings.
	 */
	public void clearDirty(){
		for(int i = 0; i < settings.length; i++){
			settings[i].clearDirty();
		}
	}
	
	/**
	 * Returns the procedure setting with the given name.
	 * @param name The name of the procedure setting to get.
	 * @return see details
	 */
	public ProcedureSetting getProcedureSetting(String name){
		return (ProcedureSetting)getSettingsByName().get(name);
	}
	
	/**
	 * Sets the value of the procedure setting with the given name.
	 * @param name The name of the procedure setting to set.
	 * @param value The new value.
	 * @throws IllegalArgumentException if name is invalid, etc.
	 */
	public void setProcedureSettingValue(String name, Object value){
		ProcedureSetting ps = getProcedureSetting(name);
		if(ps == null){
			throw new IllegalArgumentException("Unknown setting " + name);
		}
		// A null value does not disable the setting; its enabled state is kept as it was.
		if(value != null){
			ps.setEnabled(true);
		}
		ps.setValue(value);
	}
	
	/**
	 * Enables or disables the named setting. 
	 * @param name The name of the procedure setting to set.
	 * @param enabled The new value.
	 * @throws IllegalArgumentException if name is invalid, etc.
	 */
	public void setProcedureSettingEnabled(String name, boolean enabled){
		ProcedureSetting ps = getProcedureSetting(name);
		if(ps == null){
			throw new IllegalArgumentException("Unknown setting " + name);
		}
		ps.setEnabled(enabled);
	}
	
	/**
	 * Returns the settings for the given group. 
	 * @param group The name of the group, or null for "top level" settings (not part of a group).
	 * @return see details
	 */
	public ProcedureSetting[] getProcedureSettingsForGroup(String group){
		List l = new ArrayList();
		for(int i = 0; i < settings.length; i++){
			// Hidden settings are never returned. A null group matches only settings without a
			// group, and a named group never matches those.
			if(settings[i].isVisible()){
				if(settings[i].getGroup() == null){
					if(group == null){
						l.add(settings[i]);
					}
				}else if(settings[i].getGroup().equals(group)){
					l.add(settings[i]);
				}
			}
		}
		return (ProcedureSetting[])l.toArray(new ProcedureSetting[l.size()]);
	}
	
	/**
	 * Returns the value of the procedure setting with the given name.
	 * @param name The name of the procedure setting to get.
	 * @return see details; the value may be null
	 */
	public String getProcedureSettingValue(String name){
		String value = null;
		ProcedureSetting ps = getProcedureSetting(name);
		if(ps != null){
			// A disabled setting reads as null, just like an unknown name.
			if(ps.isEnabled()){
				value = ps.getValueAsString();
			}
		}
		return value;
	}
	
	/**
	 * Returns the value of the procedure setting with the given name as a boolean. For a switch
	 * setting the value is true if the setting is enabled. Othwerise, the value is true
	 * if the setting's value equals "true" ignoring case.
	 * @return see details
	 */
	public boolean getProcedureSettingValueAsBoolean(String name){
		boolean value = false;
		ProcedureSetting ps = getProcedureSetting(name);
		if(ps != null){
			// Type 1 is the switch case from the method comment: its enabled state alone is the
			// answer and its value is not read.
			if(ps.getType() == 1){
				value = ps.isEnabled();
			}else{
				if(ps.isEnabled() && (ps.getValue() != null)){
					value = Boolean.TRUE.toString().equalsIgnoreCase(ps.getValue().toString());
				}
			}
		}
		return value;
	}
	
	/**
	 * Returns all macro variables assignments that are not related to procedure options.
	 * @return see details; key=macro variable; value=value
	 */
	public Map getAllMacroVariableAssignments(){
		// Procedure -1 selects every macro variable, so the statement ID is not used to pick a
		// procedure's options.
		return getVariables(-1, 0, TYPE_ASSIGN);
	}
	
	/**
	 * Returns the value of {@link #getAllMacroVariableAssignments()} or null.
	 * @param s May be null.
	 * @return see details
	 */
	public static Map getAssignAllMacroVariablesStatement(ProcedureSettings s){
		if(s == null){
			return null;
		}
		return s.getAllMacroVariableAssignments();
	}
	
	/**
	 * Returns a string with statements to assign macro variables based on the current state
	 * of the procedure settings.
	 * @param dirtyOnly True indicates to only return statements for settings that
	 * have been dirty.
	 * @return see details; never returns null
	 */
	public String getAssignMacroVariablesStatement(boolean dirtyOnly){
		boolean first = true;
		StringBuffer sb = null;
		// The buffer stays null until the first setting that gets an assignment.
		// appendEnabledMacro ignores a null buffer, so disabled settings before that point add
		// nothing.
		for(int i = 0; i < settings.length; i++){
			if(dirtyOnly){
				if(!settings[i].isDirty()){
					continue;
				}
			}
			boolean switchTypeSettingWithRequiredAssignment = settings[i].getType() == 1 &&
				settings[i].getValueIfEnabled() != null;
			// With dirtyOnly every dirty setting is assigned even when disabled, which resets its
			// macro to empty. Settings that use their default when disabled always get the
			// default.
			if(settings[i].isEnabled() || switchTypeSettingWithRequiredAssignment || dirtyOnly ||
					settings[i].isUseDefaultIfNotEnabled()){
				if(first){
					first = false;
					sb = new StringBuffer();
					sb.append(SasComment.getSimple("Assign project settings"));
				}
				sb.append(getAssignMacroVariableStatement(settings[i]));
			}else{
				appendEnabledMacro(sb, settings[i]);
			}
		}
		if(first){
			return "";
		}
		return sb.toString();
	}
	
	/**
	 * Returns the macro variable for the given setting. If the setting is not enabled, no
	 * value is assigned.
	 * @param procedureSetting The setting to assign.
	 * @return see details; never returns null
	 */
	public static String getAssignMacroVariableStatement(ProcedureSetting procedureSetting){
		StringBuffer sb = new StringBuffer();
		sb.append("%let ");
		sb.append(procedureSetting.getMacroVariableName());
		sb.append("=");
		boolean enabled = procedureSetting.isEnabled();
		// A disabled type 1 setting with a value-if-enabled gets an empty right-hand side, for
		// example "%let NAME=;" followed by its _ENABLED macro when it has one.
		if((procedureSetting.getType() == 1) &&
				(procedureSetting.getValueIfEnabled() != null)){
			if(enabled){
				sb.append(procedureSetting.getValueIfEnabled());
			}
		}else{
			String value = procedureSetting.getInternalValueAsString();
			if(!enabled && procedureSetting.isUseDefaultIfNotEnabled()){
				// Use the default always
				value = procedureSetting.getDefaultValueAsString();
				enabled = true;
			}
			if(enabled && (value != null)){
					sb.append(value);
			}
		}
		sb.append(";\n");
		appendEnabledMacro(sb, procedureSetting);
		return sb.toString();
	}
	
	/**
	 * Appends the Xx_ENABLED macro for the given setting.
	 * @param sb To building statement; may be null, in which case nothing is appended.
	 * @param setting The setting.
	 */
	protected static void appendEnabledMacro(StringBuffer sb, ProcedureSetting setting){
		if(sb == null){
			return;
		}
		if(setting.isEnabledMacro()){
			sb.append("%let ");
			sb.append(setting.getMacroVariableName());
			sb.append("_ENABLED=");
			sb.append(setting.isEnabled() ? "1" : "0");
			sb.append(";\n");
		}
	}
	
	/**
	 * Returns the value of {@link #getAssignMacroVariablesStatement(boolean)} or an empty string.
	 * @param s May be null.
	 * @param dirtyOnly True indicates to only return statements for settings that
	 * have been dirty.
	 * @return see details
	 */
	public static String getAssignMacroVariablesStatement(ProcedureSettings s, boolean dirtyOnly){
		if(s == null){
			return "";
		}
		return s.getAssignMacroVariablesStatement(dirtyOnly);
	}

	/**
	 * Generates a string with statements to (re)set macro variables based on the current state
	 * of the procedure settings.
	 * @return see details; never returns null
	 */
	public String getClearMacroVariablesStatement(){
		boolean first = true;
		StringBuffer sb = null;
		for(int i = 0; i < settings.length; i++){
			/* Only enabled & use default settings need to be cleared */
			if(!settings[i].isEnabled() && !settings[i].isUseDefaultIfNotEnabled()){
				continue;
			}
			if(first){
				first = false;
				sb = new StringBuffer();
				sb.append(SasComment.getSimple("Clear/reset project settings"));
			}
			sb.append("%let ");
			sb.append(settings[i].getMacroVariableName());
			sb.append("=");
			if((settings[i].getType() == 1) &&
					(settings[i].getValueIfEnabled() != null)){
				/* Switch settings with a value-if-enabled get an empty assignment */
			}else{
				// Without a parent, or when the parent lacks this index, the value stays null and
				// the macro is reset to empty. With a parent it is reset to the parent's value or
				// default.
				String value = null;
				if(parent != null){
					ProcedureSetting parentSetting = parent.getMappedSettings()[settings[i].getIndex()];
					if(parentSetting != null){
						if(settings[i].isEnabled()){
							value = parentSetting.getValueAsString();
						}else if(settings[i].isUseDefaultIfNotEnabled()){
							value = parentSetting.getDefaultValueAsString();
						}
					}
				}
				if(value != null){
					sb.append(value);
				}
			}
			sb.append(";\n");
		}
		if(first){
			return "";
		}
		return sb.toString();
	}
	
	/**
	 * Returns the value of {@link #getClearMacroVariablesStatement()} or an empty string.
	 * @param s May be null.
	 * @return see details
	 */
	public static String getClearMacroVariablesStatement(ProcedureSettings s){
		if(s == null){
			return "";
		}
		return s.getClearMacroVariablesStatement();		
	}

	/**
	 * Returns the procedure options that can be set on the given procedure for the given procedure
	 * and all of its statements.
	 * @param proc The procedure ID.
	 * @return see details
	 */
	public String getProcedureOptions(int proc){
		// Passing the negated procedure ID as the statement means "any statement"; for proc 5 the
		// statement is -5.
		return getProcedureOptions(proc, proc  * -1);
	}

	/**
	 * Returns the procedure options that can be set on the given procedure for the given procedure
	 * and all of its statements.
	 * @param proc The procedure ID.
	 * @param separator Separates the options; prepended to each option.
	 * @return see details
	 */
	public String getProcedureOptions(int proc, String separator){
		return getProcedureOptions(proc, proc  * -1, separator);
	}

	/**
	 * Returns the procedure options that can be set on the given procedure and statement.
	 * @param proc The procedure ID.
	 * @param statement The numeric statement ID; use a negative value of the procedure ID to
	 * indicate "any".
	 * @return see details
	 * @see #getProcedureOptions(int, String)
	 */
	public String getProcedureOptions(int proc, int statement){
		return getProcedureOptions(proc, statement, " ");
	}

	/**
	 * Returns the procedure options that can be set on the given procedure and statement.
	 * @param proc The procedure ID.
	 * @param statement The numeric statement ID; use a negative value of the procedure ID to
	 * indicate "any".
	 * @param separator Separates the options, typically a space or newline; 
	 * prepended to each option.
	 * @return see details
	 */
	public String getProcedureOptions(int proc, int statement, String separator){
		boolean specialCase = false;
		// Only for this procedure and statement pair is the trimmiss value forced below. Every
		// other pair writes the value as stored.
		if(proc == 3 && statement == 2){
			specialCase = true;
		}		
		Map m = getVariables(proc, statement, TYPE_OPTIONS);
		if((m == null) || m.size() == 0){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for(Iterator iter = m.entrySet().iterator(); iter.hasNext();){
			Map.Entry e = (Map.Entry)iter.next();
			sb.append(separator);
			
			String key = (String)e.getKey();
			boolean lhsAdded = false;
			// Keys containing the marker are unnamed options; only named ones get the key written
			if(key.indexOf("_switch_", 0) < 0){
				lhsAdded = true;
				sb.append(key);
			}
			
			String value = (String)e.getValue();
			if(specialCase && e.getKey().toString().equalsIgnoreCase("trimmiss")){
				value = "RIGHT";// hack!
			}
			if(value != null){
				if(lhsAdded){
					sb.append("=");
				}
				if(key.equalsIgnoreCase("factor")){
					// Anything within factor() requires parentheses
					sb.append("(").append(value).append(")");
				}else{
					sb.append(value);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the settings that depend on this given parent setting.
	 * @param setting May be null.
	 * @return see details; may be null
	 */
	public ProcedureSetting[] getDependentChildren(ProcedureSetting setting){
		ProcedureSetting[] ps = null;
		if(setting != null){
			if(dependentsByParent == null){
				buildDependentMaps();
			}
			// A setting with no links gives null, not an empty array.
			List l = (List)dependentsByParent.get(setting.getName());
			if(l != null){
				ps = (ProcedureSetting[])l.toArray(new ProcedureSetting[l.size()]);
			}
		}
		return ps;
	}
	
	/**
	 * Returns the settings that depend on this given child setting.
	 * @param setting May be null.
	 * @return see details; may be null
	 */
	public ProcedureSetting[] getDependentParents(ProcedureSetting setting){
		ProcedureSetting[] ps = null;
		if(setting != null){
			if(dependentsByChild == null){
				buildDependentMaps();
			}
			List l = (List)dependentsByChild.get(setting.getName());
			if(l != null){
				ps = (ProcedureSetting[])l.toArray(new ProcedureSetting[l.size()]);
			}
		}
		return ps;
	}
	
	/**
	 * Builds the mappings of setting dependencies.
	 */
	protected void buildDependentMaps(){
		// Both maps are built together, so a null check on either one is enough to trigger a
		// build. Dependent names with no matching setting are skipped.
		dependentsByParent = new HashMap();
		dependentsByChild = new HashMap();
		for(int i = 0; i < settings.length; i++){
			List depNames = settings[i].dependents;
			if((depNames == null) || (depNames.size() == 0)){
				continue;
			}
			String name = settings[i].getName();
			for(int j = 0; j < depNames.size(); j++){
				String depName = (String)depNames.get(j);
				ProcedureSetting depSetting = getProcedureSetting(depName);
				if(depSetting == null){
					continue;
				}
				// Link the setting (parent) with the dependent (child)
				List l = (List)dependentsByParent.get(name);
				if(l == null){
					l = new ArrayList();
					dependentsByParent.put(name, l);
				}
				// A name listed twice as a dependent is linked twice.
				l.add(depSetting);

				// Link the dependent (child) with the setting (parent)
				l = (List)dependentsByChild.get(depName);
				if(l == null){
					l = new ArrayList();
					dependentsByChild.put(depName, l);
				}
				l.add(settings[i]);
			}
		}
	}

	/**
	 * Returns the variable name and values for the given procedure and statement.
	 * @param proc The procedure ID; -1 indicates to return all macro variables.
	 * @param statement The numeric statement ID; use a negative value of the procedure ID to
	 * indicate "any".
	 * @param type Indicates the type of results to return; either TYPE_OPTIONS for the procedure
	 * option name or TYPE_ASSIGN for the macro variable name. 
	 * @return see details; key=setting name with or without the procedure alias; value=setting value
	 * and may be null
	 */
	protected Map getVariables(int proc, int statement, int type){
		// TreeMap orders the keys by name, so options and assignments always come out in the same
		// order whatever the order of the settings array.
		Map vars = new TreeMap();
		ProcedureSetting[] forProc = ProcedureSettingFactory.getProcedureSettingsForProc(proc, statement);
		ProcedureSetting[] mappedSettings = getMappedSettings();
		for(int i = 0; i < forProc.length; i++){
			// A slot is null when this instance does not hold the setting; the loop then takes the
			// first ancestor, nearest first, that holds it, and that ancestor's own enabled and
			// default flags decide the value.
			ProcedureSetting setting = mappedSettings[forProc[i].index];
			// See if we need to get the value from the parent
			if(setting == null){
				ProcedureSettings p = parent;
				while(p != null){
					setting = p.getMappedSettings()[forProc[i].index];
					if(setting != null){
						break;
					}
					p = p.parent;
				}
			}
			if(setting != null){
				String value = getValue(setting);
				if(value != null){
					if(type == TYPE_OPTIONS){
						String[] names = setting.getProcedureOptionNames(proc, statement);
						for(int j = 0; j < names.length; j++){
							// Option names that already contain a macro reference get no value
							String s = null;
							// Options are written as a reference to the setting's macro variable,
							// not its literal value. For a macro name ALPHA the entry is "&ALPHA".
							// A name that already holds a '&' maps to null so that only the name
							// is written.
							if(names[j].indexOf("&") < 0){
								s = "&" + setting.getMacroVariableName();
							}
							vars.put(names[j], s);
						}
					}else{
						vars.put(setting.getMacroVariableName(), value);
					}
				}
			}
		}
		return vars;
	}
	
	/**
	 * Returns the value of a setting for use either as the RHS of a macro let statement or
	 * for the procedure option and its RHS.
	 * @param setting The settings to get the value of.
	 * @return see details; may be null if not enabled or if the value is null
	 */
	protected String getValue(ProcedureSetting setting){
		// A disabled type 1 setting with a value-if-enabled yields "" rather than null, so
		// getVariables still includes it and its macro is assigned empty.
		if((setting.getType() == 1) && 
				(setting.getValueIfEnabled() != null)){
			if(setting.isEnabled()){
				return setting.getValueIfEnabled();
			}
			return "";
		}
		String value = setting.getValueAsString();
		boolean useIt = false;
		if(setting.isEnabled()){
			if(value != null){
				useIt = true;
			}
		}else if(setting.isUseDefaultIfNotEnabled()){
			value = setting.getDefaultValueAsString();
			if(value != null){
				useIt = true;
			}
		}else if(setting.isUseParentEnabled()){
			// Walk the parents looking for the first enabled one
			ProcedureSettings p = parent;
			while(p != null){
				ProcedureSetting parentSetting = p.getMappedSettings()[setting.getIndex()];				
				if(parentSetting == null){
					p = p.parent;
					continue;
				}
				if(parentSetting.isEnabled()){
					value = parentSetting.getValueAsString();
					if(value != null){
						useIt = true;
					}
					break;
				}
				if(!parentSetting.isUseParentEnabled()){
					break;
				}
				p = p.parent;
			}
		}
		if(!useIt){
			value = null;
		}
		return value; 
	}
	
	/**
	 * Returns the value of {@link #getProcedureOptions(int)} or an empty string.
	 * @param s May be null.
	 * @param proc The procedure ID.
	 * @return see details
	 */
	public static String getProcedureOptions(ProcedureSettings s, int proc){
		if(s == null){
			return "";
		}
		return s.getProcedureOptions(proc);
	}
	
	/**
	 * Returns the value of {@link #getProcedureOptions(int, int)} or an empty string.
	 * @param s May be null.
	 * @param proc The procedure ID.
	 * @param statement The numeric statement ID; use a negative value of the procedure ID to
	 * indicate "any".
	 * @return see details
	 */
	public static String getProcedureOptions(ProcedureSettings s, int proc, int statement){
		if(s == null){
			return "";
		}
		return s.getProcedureOptions(proc, statement);
	}
	
	/**
	 * Return an XML representation.
	 * @return see details
	 */
	public String toXML(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<settings>\n");
		if(settings != null){
			for(int i = 0; i < settings.length; i++){
				sb.append(" <setting>\n");
				sb.append("  <name>").append(settings[i].getName()).append("</name>\n");
				String value = settings[i].getValueAsString();
				// Types 2 and 7 write their dateString when one is set, in place of the formatted
				// value.
				if(settings[i].getType() == 2){
					if(settings[i].dateString != null){
						value = settings[i].dateString;
					}
				}else if(settings[i].getType() == 7){
					if(settings[i].dateString != null){
						value = settings[i].dateString;
					}
				}
				// A null value writes no value element, so loading leaves that setting's value
				// untouched.
				if(value != null){
					sb.append("  <value>").append(escapeXml(value)).append("</value>\n");
				}
				sb.append("  <enabled>").append(settings[i].isEnabled()).append("</enabled>\n");
				sb.append("  <parent>").append(settings[i].isUseParentEnabled()).append("</parent>\n");
				SettingConstraint cons = settings[i].getConstraint();
				// Only integer and float constraints are written; any other constraint kind is
				// lost on reload.
				if(cons != null){
					if(cons instanceof IntegerSettingConstraint){
						sb.append("  <intcons>").append(((IntegerSettingConstraint)cons).toString()).append("</intcons>\n");
					}else if(cons instanceof FloatSettingConstraint){
						sb.append("  <floatcons>").append(((FloatSettingConstraint)cons).toString()).append("</floatcons>\n");
					}
				}
				sb.append(" </setting>\n");
			}
		}
		sb.append("</settings>\n");
		return sb.toString();
	}
	
	/**
	 * Escapes the XML markup characters of the given text.
	 * @param s The text; not null.
	 * @return see details
	 */
	private static String escapeXml(String s){
		// Only &, < and > are replaced, which is enough for element text. For example "a<b&c"
		// becomes "a&lt;b&amp;c".
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if(c == '&'){
				sb.append("&amp;");
			}else if(c == '<'){
				sb.append("&lt;");
			}else if(c == '>'){
				sb.append("&gt;");
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Loads settings from a XML stream.
	 * @param settings The array of setting definitions to load into.
	 * @param rawXML The raw XML stream previously obtained from {@link #toXML()}.
	 * @throws Exception various
	 */
	public static void loadSettings(ProcedureSetting[] settings, byte[] rawXML) throws Exception{
		// Null or empty input leaves every setting unchanged.
		if((rawXML == null) ||  (rawXML.length == 0)){
			return;
		}
		ProcedureSettings handler = getHandler();
		try{
			handler.createMap(settings);
			handler.parseInternal(new ByteArrayInputStream(rawXML));
		}finally{
			// The handler returns to the pool even when parsing fails. It was popped, so no other
			// caller uses it meanwhile.
			releaseHandler(handler);
		}
	}
	
	/**
	 * Loads settings from an XML stream.
	 * @param settings The array of setting definitions to load into.
	 * @param in The XML stream previously written from {@link #toXML()}; may be null.
	 * @throws Exception various
	 */
	public static void loadSettings(ProcedureSetting[] settings, InputStream in) throws Exception{
		if(in == null){
			return;
		}
		ProcedureSettings handler = getHandler();
		try{
			handler.createMap(settings);
			handler.parseInternal(in);
		}finally{
			releaseHandler(handler);
		}
	}

	/**
	 * Loads settings from XML text.
	 * @param settings The array of setting definitions to load into.
	 * @param xml The XML previously obtained from {@link #toXML()}; may be null.
	 * @throws Exception various
	 */
	public static void loadSettings(ProcedureSetting[] settings, String xml) throws Exception{
		loadSettings(settings, xml == null ? null : xml.getBytes("UTF-8"));
	}

	/**
	 * Returns a handler for parsing the XML.
	 * @return see details
	 */
	protected static ProcedureSettings getHandler(){
		ProcedureSettings handler = null;
		try{
			// An empty pool creates a new handler rather than waiting, so the pool grows to the
			// highest number of loads run at one time.
			handler = (ProcedureSettings)handlers.pop();
		}catch(EmptyStackException ex){
			handler = new ProcedureSettings();
		}
		return handler;
	}
	
	/**
	 * Returns a handler to the pool
	 * @param handler To be returned. 
	 */
	protected static void releaseHandler(ProcedureSettings handler){
		handlers.push(handler);
	}
	
	/**
	 * Seeds the setting definitions and builds the map of settings by name.
	 * @param settings The setting definitions.
	 */
	protected void createMap(ProcedureSetting[] settings){
		// The name map is reset so a pooled handler never resolves names against the settings of
		// an earlier load.
		this.settingsByName = null;
		this.settings = settings;
		getSettingsByName();
	}
	
	/**
	 * Returns the settings mapped by their name.
	 * @return see details
	 */
	protected Map getSettingsByName(){
		if(settingsByName == null){
			settingsByName = new HashMap();
			for(int i = 0; i < settings.length; i++){
				settingsByName.put(settings[i].getName(), settings[i]);
			}
		}
		return settingsByName;
	}
	
	/**
	 * Loads settings from the XML.
	 * @param in The XML stream to load.
	 */
	protected void parseInternal(InputStream in) throws Exception{
		// A new factory per parse keeps the feature setting local to this parser.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Reject DTDs so no external entities get resolved
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    SAXParser parser = factory.newSAXParser();
	    parser.parse(in, this);
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(currentValue != null){
			// The parser may deliver one element's text in several calls, so chunks are appended,
			// not replaced.
			for(int i = start; i < start + length; i++){
				currentValue.append(ch[i]);
			}
		}
	}
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
		// Per-parse state is dropped so a pooled handler keeps no map or setting from the last
		// document.
		settingsByName = null;
		currentValue = null;
		currentSetting = null;
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Only leaf elements start capturing text; "setting" and "settings" leave the buffer null.
		if("name".equals(qName) || "value".equals(qName) || "enabled".equals(qName) || "parent".equals(qName)){
			currentValue = new StringBuffer();
		}else if("intcons".equals(qName)){
			currentValue = new StringBuffer();
		}else if("floatcons".equals(qName)){
			currentValue = new StringBuffer();
		}
	}
	
	/**
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(currentValue != null){
			if("name".equals(qName)){
				// An unknown name leaves currentSetting null, so the value and flags that follow
				// it are dropped until the next known name. The name must come before the other
				// fields, as toXML writes it.
				currentSetting = (ProcedureSetting)settingsByName.get(currentValue.toString());
			}else if(currentSetting != null){
				String s = currentValue.toString();
				if("value".equals(qName)){
					currentSetting.parseValue(s);
				}else if("enabled".equals(qName)){
					currentSetting.setEnabled(Boolean.TRUE.toString().equalsIgnoreCase(s));
				}else if("parent".equals(qName)){
					currentSetting.setUseParentEnabled(Boolean.TRUE.toString().equalsIgnoreCase(s));
				}else if("intcons".equals(qName)){
					currentSetting.setConstraint(new IntegerSettingConstraint(s));
				}else if("floatcons".equals(qName)){
					currentSetting.setConstraint(new FloatSettingConstraint(s));
				}
			}
			// Clearing the buffer means text outside the tracked elements is never captured.
			currentValue = null;
		}
	}

}
