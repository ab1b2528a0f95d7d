/*
 * Keeps the Text Miner node's property sheet consistent: when one property changes,
 * propertyUpdated fills in, clears, enables or disables related properties in the shared
 * PropertySheetModel. The constructor replays the stored values of the listed properties through
 * the same method, in list order, so a sheet loaded from the project file gets the same enable
 * states as after a live edit. The isDefault flag links the two: it is still false while the first
 * stored value found is replayed, and once any stored value has been replayed, later language
 * changes also overwrite the stop list, synonym and stemming values. Several properties are forced
 * to Y when the clustering or entity settings require them.
 */
package com.ralnoro.analytics.tminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

/**
 * The <code type="experimental">TextMinerPropertySheetListener</code>
 * listens to property change events of the Text Miner node property sheet and
 * keeps the dependent properties enabled, disabled or filled in accordingly.
 */
public class TextMinerPropertySheetListener implements PropertySheetListener {
	/**
	 * PropertySheetModel reference 
	*/
	protected PropertySheetModel psModel;
	/**
	 * Stored values as strings, indexed like DEAFULT_PROPERTIES; an entry stays null when the
	 * model has no such property, and null entries are not replayed.
	 */
	protected Object[] values;
	private boolean isDefault = false; // set once an existing property value has been applied
	/**
	 * Replay order follows this array, so a stored language is applied first, while isDefault is
	 * still false, and its replay only sets the bStems enable state without overwriting stopDS,
	 * synonymDS or bStems.
	 */
	private static final String[]  DEAFULT_PROPERTIES		= {
			"language", "stopDS", "startDS", "clusterDocs", 
			"clusterWhich", "bFindEntities", "computeSVD", 
			"rollUpTerms", "bPartOfSpeech" 
	};
	
	/**
	 * Creates the listener and applies the already set property values.
	 * @param propertySheetModel
	 */
	public TextMinerPropertySheetListener(PropertySheetModel propertySheetModel){
		psModel  = propertySheetModel;
		Object oldValue = null;
		Map properties 				= psModel.getProperties();
		int propLength				= DEAFULT_PROPERTIES.length;
		values = new Object[propLength];
		// A null map skips the replay, leaving every slot of values null and isDefault false.
		if(properties != null ){
			String propertyName = null;
			for(int i=0;i<propLength;i++) {
				propertyName = DEAFULT_PROPERTIES[i];				
				if(properties.containsKey(propertyName))
				{
					// Presence of the key, not a non-null value, decides the read, and toString is
					// applied to the stored object.
					values[i] = properties.get(propertyName).toString();
				}
				if(values[i] != null){ 				
					propertyUpdated(propertyName,values[i]); // fire the update event for the existing (already set) property values from the project file
					isDefault = true;
				}
			}
		}
	
		
	}
		
	 /* 
	  * Applies the relationship between the changed property and its dependent
	  * properties, such as enabling, disabling or filling them in.
	  */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue){
		String value = propertyValue.toString();
		// The language rules run only when the model's rule class names this listener, compared
		// ignoring case; otherwise a language change falls through every other branch and changes
		// nothing.
		String ruleClass							= psModel.getPropertySheetRuleClass();
		if(propertyName.equals("language") && ruleClass.equalsIgnoreCase(this.getClass().getName())){
			// Names are compared ignoring case; English, German and French get a stop list, only
			// English a synonym table, Chinese sets bStems to N and disables it, and every other
			// value, unlisted ones included, blanks both tables and enables bStems with Y.
			if(value.equalsIgnoreCase("ENGLISH")){
				// Values are overwritten only after the constructor has replayed at least one
				// stored property; the bStems enable state is set either way.
				if(isDefault){
					psModel.setPropertyValue("stopDS","Sashelp.stoplst");
					psModel.setPropertyValue("synonymDS","Sashelp.engsynms");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("GERMAN")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","Sashelp.grmnstop");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("FRENCH")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","Sashelp.frchstop");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("SPANISH")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("Simplified-Chinese")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("Traditional-Chinese")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("Italian")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("Portuguese")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}else if(value.equalsIgnoreCase("Chinese")){
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");
					psModel.setPropertyValue("bStems","N");
				}
				psModel.setPropertyEnable("bStems",false);
			}else{
				if(isDefault){
					psModel.setPropertyValue("stopDS","");
					psModel.setPropertyValue("synonymDS","");	
					psModel.setPropertyValue("bStems","Y");
				}
				psModel.setPropertyEnable("bStems",true);
			}
		}else if (propertyName.equals("stopDS")) {
			// stopDS and startDS are kept exclusive: a non-blank value in one blanks the other,
			// while a blank value leaves the other untouched.
			if (!(value.trim()).equals("")) {
				psModel.setPropertyValue("startDS", "");
			}
		} else if (propertyName.equals("startDS")) {
			if (!(value.trim()).equals("")) {
				psModel.setPropertyValue("stopDS", "");
			}
		} else if (propertyName.equals("clusterDocs")) {

			// With clusterDocs "true", a stored clusterWhich of "1.0" forces computeSVD to Y and
			// "2.0" forces rollUpTerms to Y; any other value changes neither.
			String strClusterWhich = psModel.getPropertyValue("clusterWhich");
			if(value.equals("true"))
			{
				if (strClusterWhich.equalsIgnoreCase("1.0") ){
					psModel.setPropertyValue("computeSVD", "Y");
				}
				if(strClusterWhich.equalsIgnoreCase("2.0")){
					psModel.setPropertyValue("rollUpTerms","Y");
				}
			}

		} else if (propertyName.equals("clusterWhich")) {

			// Mirror of the clusterDocs branch with the roles swapped: the new clusterWhich value
			// is matched exactly, the stored clusterDocs ignoring case.
			String strClusterDocs = psModel.getPropertyValue("clusterDocs");
			if (value.equals("1.0")) 
				{
				if (strClusterDocs.equalsIgnoreCase("true"))
						{
					psModel.setPropertyValue("computeSVD", "Y");
				}
			}
			else if (value.equals("2.0")) 
			{
				if (strClusterDocs.equalsIgnoreCase("true"))
				{
					psModel.setPropertyValue("rollUpTerms","Y");
				}
			}
		} else if(propertyName.equals("bFindEntities") ){
			// Only an exact "true" forces bPartOfSpeech to Y; any other value leaves bPartOfSpeech
			// as it is.
			if(value.equals("true"))
			{
				psModel.setPropertyValue("bPartOfSpeech","Y");
			}
			
		}else if (propertyName.equals("computeSVD")) {
			// The passed value is not used; the model decides, so clusterDocs "true" with
			// clusterWhich "1.0" writes Y and the read-back below then sees Y and enables
			// resolution, maxK and bScale.
			String strClusterWhich = psModel.getPropertyValue("clusterWhich");
			String strClusterDocs = psModel.getPropertyValue("clusterDocs");
			if (strClusterDocs.equals("true")) 
			{
				if (strClusterWhich.equals("1.0")) 
				{
					psModel.setPropertyValue("computeSVD", "Y");
				} 
			}
			
			// Read back after the possible override, so the enable state follows the stored value:
			// true or Y in any case enables the three dependent properties, anything else disables
			// them.
			String computeSVD			= psModel.getPropertyValue("computeSVD");
			
			if( ! (computeSVD.equalsIgnoreCase("true") || computeSVD.equalsIgnoreCase("Y")) ){
				psModel.setPropertyEnable("resolution",false);
				psModel.setPropertyEnable("maxK",false);
				psModel.setPropertyEnable("bScale",false);
			}else{
				psModel.setPropertyEnable("resolution",true);
				psModel.setPropertyEnable("maxK",true);
				psModel.setPropertyEnable("bScale",true);
			}
		}else if (propertyName.equals("rollUpTerms")) {
			// As with computeSVD, the model's cluster settings override the edit: clusterDocs
			// "true" with clusterWhich "2.0" keeps rollUpTerms at Y.
			String strClusterWhich = psModel.getPropertyValue("clusterWhich");
			String strClusterDocs = psModel.getPropertyValue("clusterDocs");
			if (strClusterDocs.equals("true")) 
			{
				if (strClusterWhich.equals("2.0")) 
				{
					psModel.setPropertyValue("rollUpTerms", "Y");
				} 
			}
		}else if (propertyName.equals("bPartOfSpeech")) {
			// bPartOfSpeech is held at Y while bFindEntities is exactly "true" or "Y"; otherwise
			// the edited value stands.
			String strFindEntities = psModel.getPropertyValue("bFindEntities");
			if (strFindEntities.equals("true") || strFindEntities.equals("Y")) 
			{
				psModel.setPropertyValue("bPartOfSpeech", "Y");
			} 
		}


	}	
}
