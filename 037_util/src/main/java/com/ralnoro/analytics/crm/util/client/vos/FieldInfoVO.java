/*
 * Builds a serializable, public-field view of a FieldInfoDO. The constructor reads the prompt
 * definition's data type and ID first, because both feed later steps. The data type drives the
 * conversion of the possible values, the default value and the current value. The ID selects the
 * matching prompt field from the DO's prompt values. The three value fields are written and read
 * by Jackson through VOSerializer and VODeSerializer. All conversions use the LocaleHolder locale
 * and the JVM default time zone.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.CustomDetailTagVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.customdetails.PromptsFieldVO;
import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.ci.services.common.util.VODeSerializer;
import com.ralnoro.ci.services.common.util.VOSerializer;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class FieldInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String displayLabel;
	public int dataType;
	public int numericType;
	public String typeDateTime;
	/**
	 * The list holds untyped Objects, so each entry goes through the custom serializer pair rather
	 * than Jackson's default handling.
	 */
	@JsonSerialize(using=VOSerializer.class)
	@JsonDeserialize(using=VODeSerializer.class)
	public List<Object> possibleValues;
	@JsonSerialize(using=VOSerializer.class)
	@JsonDeserialize(using=VODeSerializer.class)
	public Object defaultValue;
	@JsonSerialize(using=VOSerializer.class)
	@JsonDeserialize(using=VODeSerializer.class)
	public Object value;
	public String operator;
	public boolean required;
	public int position;
	public boolean filterField;
	public boolean allowMultipleValues;
	public boolean range;
	public boolean valueRequiredForLists;
	public ExternalListRefVO externalListRef;
	public String exportDelimiter;
	public String columnName;
	public String columnName2;
	public CustomDetailTagVO tag;
	public CustomDetailTagVO tag2;
	public boolean staticField;
	
	public PromptsFieldVO promptField;

	/**
	 * Leaves every field at its Java default, for callers or deserializers that fill the public
	 * fields directly.
	 */
	public FieldInfoVO(){}

	public FieldInfoVO(FieldInfoDO fido) {
		this.name = fido.getName();
		this.displayLabel = fido.getDisplayLabel();
		this.dataType = fido.getDataType();
		this.numericType = fido.getNumericType();
		this.typeDateTime = StringUtil.nullToEmpty(fido.getTypeDateTime());
		// Both stay null when there is no prompt definition; the conversions then receive a null
		// data type and promptField is never set.
		DataTypeInterface dti = null;
		String pid = null;
		if (null!=fido.getPromptDefinition()){
			dti = fido.getPromptDefinition().getPromptDataType();
			pid = fido.getPromptDefinition().getPromptID();
		}

		//for possible list values
		if (CollectionUtil.hasEntries(fido.getPossibleValues())){
			// When hasEntries reports no entries, possibleValues is left null rather than an empty
			// list, so readers must handle null.
			this.possibleValues = new ArrayList<Object>();
			for (Object val : fido.getPossibleValues()){
				// Each value passes through two stages in order:
				// PromptHelper.convertFieldInfoValue first, then PromptsConverter.getFieldValue
				// with the prompt data type, which consumes the first stage's output.
				val = PromptHelper.convertFieldInfoValue(val, true, LocaleHolder.get());
				Object objVO =PromptsConverter.getFieldValue(val, null, dti, LocaleHolder.get(), TimeZone.getDefault());
				this.possibleValues.add(objVO);
			}    	
		}

		//default value
		Object val = PromptHelper.convertFieldInfoValue(fido.getDefaultValue(), true, LocaleHolder.get());
		// Unlike the list, the default and current values are converted without any null check, so
		// whatever the converters return for a missing value is stored.
		this.defaultValue = PromptsConverter.getFieldValue(val, null, dti, LocaleHolder.get(), TimeZone.getDefault());
		//value
		val = PromptHelper.convertFieldInfoValue(fido.getValue(), true, LocaleHolder.get());
		this.value = PromptsConverter.getFieldValue(val, null, dti, LocaleHolder.get(), TimeZone.getDefault());

		this.operator = fido.getOperator();
		this.required = fido.isRequired();
		this.position = fido.getPosition();
		this.filterField = fido.isFilterField();
		this.allowMultipleValues = fido.isAllowMultipleValues();
		// The range flag is read from isRangeDO.
		this.range = fido.isRangeDO();
		this.valueRequiredForLists = fido.isValueRequiredForLists();
		this.staticField = fido.isStaticField();
		this.exportDelimiter = fido.getExportDelimiter();
		this.columnName = fido.getColumnName();
		this.columnName2 = fido.getColumnName2();

		// Nested objects are copied only when present; otherwise these fields stay null.
		if (null != fido.getExternalListRef())
			this.externalListRef = new ExternalListRefVO(fido.getExternalListRef());

		if(null != fido.getTag())
			this.tag = fido.getTag().toTagVO(true);
		
		if(null != fido.getTag2())
			this.tag2 = fido.getTag2().toTagVO(true);

		// The prompt field is looked up only for a non-empty prompt ID, by building a group from
		// getPromptValues and searching it for that ID.
		if (!StringUtil.isEmpty(pid)){
			PromptsGroupVO pgrp = PromptsConverter.getPromptsGroupVO(fido.getPromptValues());
			this.promptField = PromptsConverter.findPromptVOField(pgrp, pid);
		}
	}

}
