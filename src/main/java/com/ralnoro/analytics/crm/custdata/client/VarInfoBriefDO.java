/*
 * Editable bean for one variable: identity, type and level, where it comes from, its custom-detail
 * placement and a display name that carries its source context. It is built empty or copied from a
 * VarInfoBriefVO, and toVarInfoBriefVO copies it back, rewriting the context name with
 * locale-dependent folder labels when asked for the MA form. toVarRefDO builds a lighter reference
 * from the same fields. The is-methods compare source and level with fixed literals equal to
 * VarConst values. Instances sort first by class name, then by nameWithSourceContext in descending
 * order.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.List;

public class VarInfoBriefDO extends BaseDO implements Comparable<VarInfoBriefDO> {
	private  String _id;
	private  String _name;
	private  String _description;
	private  String _varType;
	private  String _varSubType;
	private  String _parentVarType;
	private  String _level;
	private  String _sasFormat;
	/**
	 * Primitive, so an unset bean holds 0.0, not null.
	 */
	private  double _precision;
	/**
	 * Raw lists with no fixed element type; the VO constructor and toVarInfoBriefVO assign the
	 * same list objects rather than copies, so a change made through one object shows in the
	 * other.
	 */
	private  List _validSubjects;
	private  List _supportedRules;
	private  boolean _noMetadata;
	private  boolean _calculatedItem;
	private  boolean _array;
	private  boolean _aggregate;
	private  boolean _filterItem;
	private  boolean _customDetailItem;
	private  String  _customDetailPageName;
	private  String _source;
	private IBVariableValueVO _sourceValue;
	private  String  _customDetailLinkType;
	/* If this variable is deemed to be unique then this attribute holds the uniquifying information i.e. it
	 * formulates the point of identity otherwise it should be the same as {@link #getName}. */
	private String _nameWithSourceContext;
	/**
	 * Not taken from or written to a VarInfoBriefVO by this class; it is set only through
	 * setCustomValue.
	 */
	private Object _customValue;

	public VarInfoBriefDO() {
	}

	/**
	 * Copies the VO field by field, so aVO must be non-null. The lists and sourceValue are shared
	 * by reference, and customValue and campaignAttribute keep their defaults, null and false.
	 */
	public VarInfoBriefDO(final VarInfoBriefVO aVO) {
		_aggregate = aVO.aggregate;
		_array = aVO.array;
		_calculatedItem = aVO.calculatedItem;
		_customDetailItem = aVO.customDetailItem;
		_customDetailLinkType = aVO.customDetailLinkType;
		_customDetailPageName = aVO.customDetailPageName;
		_description = aVO.description;
		_filterItem = aVO.filterItem;
		_id = aVO.id;
		_level = aVO.level;
		_name = aVO.name;
		_nameWithSourceContext = aVO. nameWithSourceContext;
		_noMetadata = aVO.noMetadata;
		_parentVarType = aVO.parentVarType;
		_precision = aVO.precision;
		_sasFormat = aVO.sasFormat;
		_source = aVO.source;
		_sourceValue = aVO.sourceValue;
		_supportedRules = aVO.supportedRules;
		_validSubjects = aVO.validSubjects;
		_varSubType = aVO.varSubType;
		_varType = aVO.varType;
	}

	public String getId() {
		return _id;
	}

	public void setId(final String aId) {
		_id = aId;
	}

	public String getName() {
		return _name;
	}

	public void setName(final String aName) {
		_name = aName;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(final String aDescription) {
		_description = aDescription;
	}

	public String getVarType() {
		return _varType;
	}

	public void setVarType(final String aVarType) {
		_varType = aVarType;
	}

	public String getVarSubType() {
		return _varSubType;
	}

	public void setVarSubType(final String aVarSubType) {
		_varSubType = aVarSubType;
	}

	public String getParentVarType() {
		return _parentVarType;
	}

	public void setParentVarType(final String aParentVarType) {
		_parentVarType = aParentVarType;
	}

	public String getLevel() {
		return _level;
	}

	public void setLevel(final String aLevel) {
		_level = aLevel;
	}

	public String getSasFormat() {
		return _sasFormat;
	}

	public void setSasFormat(final String aSasFormat) {
		_sasFormat = aSasFormat;
	}

	public double getPrecision() {
		return _precision;
	}

	public void setPrecision(final double aPrecision) {
		_precision = aPrecision;
	}

	public List getValidSubjects() {
		return _validSubjects;
	}

	public void setValidSubjects(final List aValidSubjects) {
		_validSubjects = aValidSubjects;
	}

	public List getSupportedRules() {
		return _supportedRules;
	}

	public void setSupportedRules(final List aSupportedRules) {
		_supportedRules = aSupportedRules;
	}

	public boolean getNoMetadata() {
		return _noMetadata;
	}

	public void setNoMetadata(final boolean aNoMetadata) {
		_noMetadata = aNoMetadata;
	}

	public boolean getCalculatedItem() {
		return _calculatedItem;
	}

	public void setCalculatedItem(final boolean aCalculatedItem) {
		_calculatedItem = aCalculatedItem;
	}

	public boolean getArray() {
		return _array;
	}

	public void setArray(final boolean anArray) {
		_array = anArray;
	}

	public boolean getAggregate() {
		return _aggregate;
	}

	public void setAggregate(final boolean anAggregate) {
		_aggregate = anAggregate;
	}

	public boolean getFilterItem() {
		return _filterItem;
	}

	public void setFilterItem(final boolean aFilterItem) {
		_filterItem = aFilterItem;
	}

	public boolean getCustomDetailItem() {
		return _customDetailItem;
	}

	public void setCustomDetailItem(final boolean aCustomDetailItem) {
		_customDetailItem = aCustomDetailItem;
	}

	public String getCustomDetailPageName() {
		return _customDetailPageName;
	}

	public void setCustomDetailPageName(final String aCustomDetailPageName) {
		_customDetailPageName = aCustomDetailPageName;
	}

	public String getSource() {
		return _source;
	}

	public void setSource(final String aSource) {
		_source = aSource;
	}

	public IBVariableValueVO getSourceValue() {
		return _sourceValue;
	}

	public void setSourceValue(final IBVariableValueVO aSourceValue) {
		_sourceValue = aSourceValue;
	}

	public String getCustomDetailLinkType() {
		return _customDetailLinkType;
	}

	public void setCustomDetailLinkType(final String aCustomDetailLinkType) {
		_customDetailLinkType = aCustomDetailLinkType;
	}

	public String getNameWithSourceContext() {
		return _nameWithSourceContext;
	}

	public void setNameWithSourceContext(final String aNameWithSourceContext) {
		_nameWithSourceContext = aNameWithSourceContext;
	}

	public Object getCustomValue() {
		return _customValue;
	}

	public void setCustomValue(final Object aCustomValue) {
		_customValue = aCustomValue;
	}

	/**
	 * Calling equals on the literal means a null source gives false instead of throwing.
	 */
	public boolean isCampaignCustomDetail() {
		return "CampaignCustomDetail".equals(getSource()); //$NON-NLS-1$
	}

	public boolean isGroupCustomDetail() {
		return "CampaignGroupCustomDetail".equals(getSource()); //$NON-NLS-1$
	}

	public boolean isCustomTag() {
		return "CampaignTag".equals(getSource()); //$NON-NLS-1$
	}

	public boolean isDataItem() {
		return "DataItem".equals(getSource()); //$NON-NLS-1$
	}

	/**
	 * A null level is not "Interval", so isDiscreteLevel returns true for it.
	 */
	public boolean isIntervalLevel() {
		return "Interval".equals(getLevel()); //$NON-NLS-1$
	}

	public boolean isDiscreteLevel() {
		return !isIntervalLevel();
	}
	
	
	
	/**
	 * Builds a new VO with the same fields. When isMAFlow is false, nameWithSourceContext is
	 * copied unchanged. When it is true, the context name is rebuilt from a localized folder label
	 * for custom details, campaign tags, calculated items and data items.
	 */
	public VarInfoBriefVO toVarInfoBriefVO(boolean isMAFlow) 
	{
		// Built on every call with the caller's current locale, so the folder labels follow
		// whichever locale LocaleHolder holds at that moment.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale()); //$NON-NLS-1$
		
		VarInfoBriefVO vo = new VarInfoBriefVO();

		vo.aggregate = this.getAggregate();
		vo.array = this.getArray();
		vo.calculatedItem = this.getCalculatedItem();
		vo.customDetailItem = this.getCustomDetailItem();
		vo.customDetailLinkType = this.getCustomDetailLinkType();
		vo.customDetailPageName = this.getCustomDetailPageName();
		vo.description = this.getDescription();
		vo.filterItem = this.getFilterItem();
		vo.id = this.getId();
		vo.level = this.getLevel();
		vo.name = this.getName();
		vo.noMetadata = this.getNoMetadata();
		vo.parentVarType = this.getParentVarType();
		vo.precision = this.getPrecision();
		vo.sasFormat = this.getSasFormat();
		vo.source = this.getSource();
		vo.sourceValue = this.getSourceValue();
		vo.supportedRules = this.getSupportedRules();
		vo.validSubjects = this.getValidSubjects();
		vo.varSubType = this.getVarSubType();
		vo.varType = this.getVarType();

		if (isMAFlow)
		{
			// The first match wins: a calculated item whose source is CampaignCustomDetail takes
			// the custom-detail branch, not the calculated one.
			if (this.isCampaignCustomDetail())
			{
				// Label, page name and variable name joined with dots, e.g. label L, page "Brief",
				// name "Budget" give "L.Brief.Budget"; a null page name becomes the text "null".
				vo.nameWithSourceContext = resource.getResource("Export.tree.customDetails.txt") + "." + this.getCustomDetailPageName() + "." + this.getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			else if (this.isCustomTag())
			{
				vo.nameWithSourceContext = resource.getResource("Export.tree.customDetailTags.txt") + "." + this.getName(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else if (this.getCalculatedItem())
			{
				// The existing context name must be non-null here. Only the text before the first
				// dot is swapped: "calculatedDataItems.Score" becomes the localized label +
				// ".Score".
				int firstDotIndex = this.getNameWithSourceContext().indexOf("."); //$NON-NLS-1$
				// With no dot, or a dot at index 0, nothing is assigned and the VO's
				// nameWithSourceContext stays null.
				if (firstDotIndex > 0){
					String oldContext  = this.getNameWithSourceContext().substring(firstDotIndex);
					vo.nameWithSourceContext = resource.getResource("LockedObject.CalculateItemFolder.txt") + oldContext; //$NON-NLS-1$
				}
			}
			else if (this.isDataItem())
			{
				// Same prefix swap as the calculated case, using the data item label; e.g. "X.Age"
				// becomes the label + ".Age".
				int firstDotIndex = this.getNameWithSourceContext().indexOf("."); //$NON-NLS-1$
				if (firstDotIndex > 0){
					String oldContext  = this.getNameWithSourceContext().substring(firstDotIndex);
					vo.nameWithSourceContext = resource.getResource("DataItem.defaultName.txt") + oldContext; //$NON-NLS-1$
				}
			}
			else
			{
				vo.nameWithSourceContext = this.getNameWithSourceContext();
			}
		}
		else
			 vo.nameWithSourceContext = this.getNameWithSourceContext();

		return vo;
	}

	/**
	 * Returns true only when both VOs are custom detail items on the same page with equal non-null
	 * varType and equal non-null id; name and description are not compared. Each check returns
	 * false as soon as it fails, and both arguments must be non-null.
	 */
	public static boolean isSameCustomDetailItem(final VarInfoBriefVO aVO, final VarInfoBriefVO anotherVO)
	{
		boolean bSame = false;

		if (!(aVO.customDetailItem && anotherVO.customDetailItem))
		{
			return bSame;
		}

		// Two null page names count as the same page; a null against a non-null does not.
		if (aVO.customDetailPageName != null)
		{
			if (!aVO.customDetailPageName.equals(anotherVO.customDetailPageName))
			{
				return bSame;
			}
		}
		else if (anotherVO.customDetailPageName != null)
		{
			return bSame;
		}

		// A null varType never matches, even when both sides are null, unlike the page name rule.
		if (aVO.varType == null || anotherVO.varType == null)
		{
			return bSame;
		}

		if (!aVO.varType.equals(anotherVO.varType))
		{
			return bSame;
		}

		if (aVO.id == null || anotherVO.id == null)
		{
			return bSame;
		}

		if (!aVO.id.equals(anotherVO.id))
		{
			return bSame;
		}
		bSame = true;

		return bSame;
	}
	
	/**
	 * Carries identity, name, type, subtype, metadata flag, format and validity into a new
	 * VarRefDO.
	 */
	public VarRefDO toVarRefDO(){
		VarRefDO varRef = new VarRefDO();
		
		varRef.setVarInfoId(this.getId());
		varRef.setVarName(this.getName());
		// Same rule as isDiscreteLevel: anything other than "Interval", including null, is
		// discrete.
		if("Interval".equals(this.getLevel())){
			varRef.setDiscrete(false);
		}else{
			varRef.setDiscrete(true);
		}
		varRef.setType(this.getVarType());
		varRef.setSubType(this.getVarSubType());
		varRef.setNoMetadata(this.getNoMetadata());
		varRef.setSasFormat(this.getSasFormat());
		// The validity flag comes from the base class.
		varRef.setValid(this.isValid());
		
		return varRef;
	}

	@Override
	public int compareTo(VarInfoBriefDO arg0) {
		// A null argument gives -1, so this object sorts before null.
		if (null == arg0){
			return -1;
		}
		if (this.getClass() == arg0.getClass()){
			// The argument is compared against this, which reverses natural order: "b" sorts
			// before "a". Both objects need a non-null nameWithSourceContext here.
			return arg0.getNameWithSourceContext().compareTo(this.getNameWithSourceContext());
		}
		else{
			// Objects of different classes are grouped by fully qualified class name in ascending
			// order, before any name comparison.
			return this.getClass().getName().compareTo(arg0.getClass().getName());
		}
	}

    /**
     * Not copied by either conversion; the VO's campaignAttribItem field is set neither from this
     * flag nor into it.
     */
    private boolean _campaignAttribute;

    public boolean isCampaignAttribute() {
        return _campaignAttribute;
    }

    public void setCampaignAttribute(boolean campaignAttribute) {
        _campaignAttribute = campaignAttribute;
    }
}
