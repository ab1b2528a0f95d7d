package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.CustomDetailInfo;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CellCommunicationPackageType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.HoldoutType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MarketingCellType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.LocaleHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateTreatmentOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.HoldoutTypeWrapper;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateTreatmentOperation;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarketingIntegrationBaseStory {

    /**
     * Returns the id of the named treatment in the folder. When none is found, it raises the
     * not-found message with the name and the folder path instead of returning null.
     */
    public String assertTreatmentExists(MAUser mauser, FolderDO folderDO, String name) throws MarketingExceptionHolder {
        String id = getTreatmentId(mauser, folderDO, name);
        if (id == null) {
            String resource = "Validation.Treatment.NotFound.fmt";
            Object[] args = {name, MarketingIntegrationHelper.getFolderPathNoNull(folderDO)};
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(resource, args);
        }
        return id;
    }

    /**
     * A null exception is ignored. Otherwise its localized message is placed into the
     * unexpected-error text.
     */
    protected void unexpectedTreatmentError(final Exception e) throws MarketingExceptionHolder {
        if (e != null) {
            final String resource = "Validation.Treatment.UnexpectedError.fmt";
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString(resource, e.getLocalizedMessage());
        }
    }

    /**
     * Only create and update operations may call this; any other subclass gets an error before the
     * business context is read. On update, a supplied code needs a context that allows editing
     * codes. On create, a supplied code needs the same, and an omitted code needs auto-generation.
     * The basic format check runs after these context rules, also when no code was supplied.
     */
    protected void validateTreatmentCode(MAUser mauser, String treatmentCode)
            throws MarketingExceptionHolder {
        boolean isCreate = false;
        boolean isUpdate = false;
        if (this instanceof CreateTreatmentOperation) {
            isCreate = true;
        } else if (this instanceof UpdateTreatmentOperation) {
            isUpdate = true;
        } else {
            final String msg = "MarketingIntegrationBaseStory.validateTreatmentCode() called from instanceof "
                    + this.getClass().getSimpleName();
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
        }

        final BusinessContextDO businessContext = mauser.getBusinessContext();
        final String businessContextName = businessContext.getName();
        final boolean isAutoGenerateTreatmentCodes = businessContext.isAutoGenerateTreatmentCodes();
        final boolean userCanEditTreatmentCodes = businessContext.isUserCanEditTreatmentCodes();
        final boolean treatmentCodeSet = treatmentCode != null;

        String errorResource = null;
        if (isUpdate) {
            if (treatmentCodeSet && !userCanEditTreatmentCodes)
                errorResource = "Validation.Treatment.Code.NotSettable.fmt";

        } else if (isCreate) {
            if (treatmentCodeSet) {
                if (!userCanEditTreatmentCodes)
                    errorResource = "Validation.Treatment.Code.NotSettable.fmt";

            } else {
                if (!isAutoGenerateTreatmentCodes)
                    errorResource = "Validation.Treatment.Code.NotAutoGenerate.fmt";
            }
        }

        if (errorResource != null) {
            final Object[] args = new Object[] { businessContextName };
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(errorResource, args);
        }

        final String errMsg = MarketingIntegrationValidationHelper.validateTreatmentCodeBasic(treatmentCode);
        if (errMsg != null)
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
    }

    /**
     * Updates the prompt values in place, then writes them back to the definition whether or not
     * anything changed. A missing communication, definition or prompt values leaves it untouched
     * and returns false.
     */
    protected boolean updateCustomDetail(CommunicationDO communicationDO, Locale locale, MAUser mauser, String fieldLabel,
            String columnName, boolean exactMatch, boolean exceptionOnNoMatch, int fieldType, List<ValueLabelType> values)
            throws MarketingExceptionHolder {
        boolean changed = false;
        if (communicationDO != null) {
            CommunicationDefinitionDO def = communicationDO.getCommunicationDefinition();
            if (def != null) {
                PromptValuesInterface pvi = def.getPromptValues();
                if (pvi != null) {
                    changed |= updateCustomDetail(locale, mauser, pvi, fieldLabel, columnName, exactMatch, exceptionOnNoMatch, fieldType, values);
                    def.setPromptValues(pvi);
                }
            }
        }
        return changed;
    }

    /**
     * Returns true when any single value write reports a change. A null locale falls back to
     * getLocale(), and null or empty values do nothing. Any exception, from the field lookup or a
     * write, is rethrown as a MarketingExceptionHolder.
     */
    protected boolean updateCustomDetail(Locale locale, MAUser mauser, PromptValuesInterface pvi, String fieldLabel,
            String columnName, boolean exactMatch, boolean exceptionOnNoMatch, int fieldType, List<ValueLabelType> values)
            throws MarketingExceptionHolder {
        boolean changed = false;
        try {
            if (locale == null)
                locale = getLocale();

            if (pvi != null && values != null && values.size() > 0) {
                SID sid = mauser.getSessionId();
                MAConfigInterface config = getMAConfig(mauser);
                CustomDetailInfo customDetailInfo = PromptHelper.makeCustomDetailInfo(locale, sid, config, pvi, exactMatch, true, fieldLabel, columnName, fieldType);
                // Date ranges go through the two-value range path; every other type writes each
                // value in list order.
                if (customDetailInfo.isTypeDateRange()) {
                    writeRangeValues(customDetailInfo, values);
                } else {
                    for (ValueLabelType valueLabelType : values) {
                        String value = valueLabelType.getValue();
                        String label = valueLabelType.getLabel();
                        changed |= PromptHelper.setValue(customDetailInfo, value, label);
                    }
                }
            }
        } catch (Exception e) {
            MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
        }

        return changed;
    }

    /**
     * Exactly two non-blank values are required, checked before anything is written.
     */
    private boolean writeRangeValues(final CustomDetailInfo customDetailInfo, final List<ValueLabelType> values) throws MarketingExceptionHolder {
        boolean changed = true;
        if (customDetailInfo.isTypeRange()) {
            validateAndSetLabelRangeType(customDetailInfo, values);

            // Try the values in the given order first, then reversed
            for (int order = 0; order <= 1; order++) {
                // The reversed pass reads index 1 then 0, so it relies on the two-value check
                // above. Example: values [A, B] are written A then B; if that throws, they are
                // written B then A.
                List<ValueLabelType> valuesToUse = new ArrayList<ValueLabelType>();
                if (order == 0) {
                    valuesToUse.addAll(values);
                } else {
                    for (int i = 1; i >= 0; i--) {
                        valuesToUse.add(values.get(i));
                    }
                }

                try {
                    for (ValueLabelType valueLabelType : valuesToUse) {
                        String value = valueLabelType.getValue();
                        String label = valueLabelType.getLabel();
                        changed |= PromptHelper.setValue(customDetailInfo, value, label);
                    }
                    break;
                } catch (final Exception e) {
                    if (order == 1) {
                        MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Only the first custom detail page is updated. A missing page, or one that is not a
     * CustomDetailPageDO, leaves the campaign untouched.
     */
    protected boolean updateCustomDetails(CampaignDO campaignDO, MAUser mauser, List<CustomDetails> customDetails)
            throws MarketingExceptionHolder {
        boolean changed = false;
        if (campaignDO != null && customDetails != null && customDetails.size() > 0) {
            CampaignDefinitionDO def = campaignDO.getDefinition();
            Locale locale = getLocale();
            if (def != null) {
                int pageNumber = 1;
                List customDetailPages = def.getCustomDetailPages();
                if (customDetailPages != null && customDetailPages.size() >= pageNumber) {
                    Object pageObj = customDetailPages.get(pageNumber - 1);
                    if (pageObj instanceof CustomDetailPageDO) {
                        CustomDetailPageDO page = (CustomDetailPageDO) pageObj;
                        PromptValuesInterface pvi = page.getValues();
                        for (CustomDetails customDetail : customDetails) {
                            String columnName = customDetail.getCustomFieldColumnName();
                            String fieldLabel = customDetail.getCustomFieldName();
                            // Used when the request gives no field type.
                            int fieldType = 2;
                            BigInteger bift = customDetail.getCustomFieldType();
                            if (bift != null)
                                fieldType = bift.intValue();
                            List<ValueLabelType> values = customDetail.getCustomFieldValue();
                            // Asks for non-exact matching and for an exception when no field
                            // matches.
                            changed |= updateCustomDetail(locale, mauser, pvi, fieldLabel, columnName, false, true, fieldType, values);
                        }
                        // The page's values must be a PromptValues for this cast. The page is
                        // written back once, after all fields.
                        page.setValues((PromptValues) pvi);
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Converts each update to a CustomDetails carrying only name and values, so fields are looked
     * up by label; no column name is set. A null list returns false.
     */
    protected boolean updateCustomDetails(List<CustomDetailUpdate> customDetailUpdates, CommunicationDO communicationDO, MAUser mauser)
            throws MarketingExceptionHolder {
        boolean changed = false;
        if (customDetailUpdates != null) {
            List<CustomDetails> customDetails = new ArrayList<CustomDetails>();
            for (CustomDetailUpdate customDetailUpdate : customDetailUpdates) {
                CustomDetails customDetail = new CustomDetails();
                customDetails.add(customDetail);
                customDetail.setCustomFieldName(customDetailUpdate.getCustomFieldName());
                customDetail.setCustomFieldType(customDetail.getCustomFieldType());
                List<ValueLabelType> values = customDetailUpdate.getCustomFieldValue();
                if (values != null) {
                    for (ValueLabelType value : values) {
                        customDetail.getCustomFieldValue().add(value);
                    }
                }
            }
            changed |= updateCustomDetails(communicationDO, mauser, customDetails);
        }

        return changed;
    }

    protected boolean updateCustomDetails(CommunicationDO communicationDO, MAUser mauser, List<CustomDetails> customDetails)
            throws MarketingExceptionHolder {
        boolean changed = false;
        if (communicationDO != null && customDetails != null && customDetails.size() > 0) {
            for (CustomDetails customDetail : customDetails) {
                String columnName = customDetail.getCustomFieldColumnName();
                String fieldLabel = customDetail.getCustomFieldName();
                int fieldType = 2;
                BigInteger bift = customDetail.getCustomFieldType();
                if (bift != null)
                    fieldType = bift.intValue();
                List<ValueLabelType> values = customDetail.getCustomFieldValue();
                Locale locale = getLocale();
                changed |= updateCustomDetail(communicationDO, locale, mauser, fieldLabel, columnName, false, true, fieldType, values);
            }
        }
        return changed;
    }

    /**
     * Overridable hook; every custom-detail update without an explicit locale uses it.
     */
    protected Locale getLocale() {
        return LocaleHelper.getDefaultLocale();
    }

    // ----------------------------------
    // Holdout methods
    // ----------------------------------
    protected void validateHoldout(List<MarketingCellType> marketingCells) throws MarketingExceptionHolder {
        if (marketingCells != null) {
            for (MarketingCellType marketingCell : marketingCells) {
                validateHoldout(marketingCell);
            }
        }
    }

    /**
     * The messages are resolved with the cell name before the holdout is checked, even when the
     * cell has none.
     */
    protected void validateHoldout(MarketingCellType marketingCell) throws MarketingExceptionHolder {
        if (marketingCell != null) {
            HoldoutType holdout = marketingCell.getHoldout();
            String[] args = new String[] { marketingCell.getMarketingCellName() };
            String bothValuesSetErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.Cell.BothValuesSet.fmt", args);
            String percentageTooLargeErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.Cell.PercentageTooLarge.fmt", args);
            validateHoldout(holdout, bothValuesSetErrTxt, percentageTooLargeErrTxt);
        }
    }

    protected void validateHoldout(String marketingCellName, String communicationName, HoldoutType holdout) throws MarketingExceptionHolder {
        if (holdout != null) {
            String[] args = new String[] { marketingCellName, communicationName };
            String bothValuesSetErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.BothValuesSet.fmt", args);
            String percentageTooLargeErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.PercentageTooLarge.fmt", args);
            validateHoldout(holdout, bothValuesSetErrTxt, percentageTooLargeErrTxt);
        }
    }

    protected void validateHoldout(CellCommunicationPackageType cellPackage) throws MarketingExceptionHolder {
        if (cellPackage != null) {
            HoldoutType holdout = cellPackage.getHoldout();
            String[] args = new String[] { cellPackage.getMarketingCellName(), cellPackage.getCommunicationName() };
            String bothValuesSetErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.BothValuesSet.fmt", args);
            String percentageTooLargeErrTxt = MarketingIntegrationResources.getResource("Validation.Holdout.CellPackage.PercentageTooLarge.fmt", args);
            validateHoldout(holdout, bothValuesSetErrTxt, percentageTooLargeErrTxt);
        }
    }

    /**
     * Only holdouts that replace parent values are checked. Count and percentage may not both be
     * positive unless the business context default type is used, and a missing count counts as 0.
     * Percentages above 50 are rejected, so 50 itself passes.
     */
    protected void validateHoldout(HoldoutType holdout, String bothValuesSetErrTxt, String percentageTooLargErrTxt)
            throws MarketingExceptionHolder {
        if (holdout != null && holdout.isReplaceParentValues()) {
            double percentage = holdout.getHoldoutPercent();
            int count = MarketingIntegrationHelper.getInteger(holdout.getHoldoutCount(), 0, false);
            if (percentage > 0.0 && count > 0 && !holdout.isUseBusinessContextDefaultType())
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(bothValuesSetErrTxt);

            if (percentage > 50.0)
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(percentageTooLargErrTxt);
        }
    }

    /**
     * Without an override this returns an empty wrapper rather than null. Otherwise it returns a
     * copy of the given holdout.
     */
    protected HoldoutTypeWrapper getHoldoutWrapper(MAUser mauser, HoldoutType holdout) throws MarketingExceptionHolder {
        HoldoutTypeWrapper holdoutWrapper = new HoldoutTypeWrapper();
        if (holdout != null && holdout.isReplaceParentValues()) {
            HoldoutTypeWrapper update = new HoldoutTypeWrapper(holdout);
            holdoutWrapper = getHoldoutWrapper(mauser, update);
        }
        return holdoutWrapper;
    }

    /**
     * Builds a new wrapper from a copy of holdoutSoFar, or of the context default when it is null,
     * so neither input is changed. An override replaces count and percentage, taken from the
     * context default when asked. The sizing type comes from the context only when the default
     * type is requested; otherwise it stays as in holdoutSoFar.
     */
    protected HoldoutTypeWrapper getHoldoutWrapper(MAUser mauser, HoldoutTypeWrapper holdoutSoFar, HoldoutTypeWrapper newHoldout)
            throws MarketingExceptionHolder {
        HoldoutTypeWrapper holdout = null;
        if (holdoutSoFar == null) {
            holdoutSoFar = getHoldoutWrapper(mauser);
        }

        holdout = new HoldoutTypeWrapper(holdoutSoFar);

        if (newHoldout != null && newHoldout.isReplaceParentValues()) {
            holdout.setReplaceParentValues(true);
            if (newHoldout.isUseBusinessContextDefaultValue()) {
                HoldoutTypeWrapper defaultContextHoldout = getHoldoutWrapper(mauser);
                holdout.setHoldoutCount(defaultContextHoldout.getHoldoutCount());
                holdout.setHoldoutPercent(defaultContextHoldout.getHoldoutPercent());
            } else {
                holdout.setHoldoutCount(newHoldout.getHoldoutCount());
                holdout.setHoldoutPercent(newHoldout.getHoldoutPercent());
            }

            if (newHoldout.isUseBusinessContextDefaultType()) {
                HoldoutTypeWrapper defaultContextHoldout = getHoldoutWrapper(mauser);
                holdout.setSizingType(defaultContextHoldout.getSizingType());
            }
            holdout.setUseBusinessContextDefaultType(newHoldout.isUseBusinessContextDefaultType());
        }

        return holdout;
    }

    /**
     * Cached per instance from the first call whose user has a business context with a default
     * control group config. Later calls with other users still get this value.
     */
    private HoldoutTypeWrapper _contextDefaultHoldoutTypeWrapper = null;

    /**
     * Returns a HoldoutTypeWrapper based on default control group values from
     * mauser.getBusinessContext().getDefaultControlGroupConfigDO(), created once
     * and cached. Returns null if it was not created yet and mauser, the business
     * context or its default control group config is null. When created the
     * holdout has useBusinessContextDefaultValue and useBusinessContextDefaultType
     * set to false.
     */
    protected HoldoutTypeWrapper getHoldoutWrapper(MAUser mauser) throws MarketingExceptionHolder {
        if (_contextDefaultHoldoutTypeWrapper == null && mauser != null) {
            BusinessContextDO context = mauser.getBusinessContext();
            if (context != null) {
                ControlGroupConfigDO defaultConfig = context.getDefaultControlGroupConfigDO();
                if (defaultConfig != null) {
                    _contextDefaultHoldoutTypeWrapper = new HoldoutTypeWrapper();
                    boolean enabled = defaultConfig.isEnabled();
                    int sizingType = defaultConfig.getSizingType();
                    long count = defaultConfig.getCount();
                    double percentage = defaultConfig.getPercentage();

                    _contextDefaultHoldoutTypeWrapper.setReplaceParentValues(enabled);
                    _contextDefaultHoldoutTypeWrapper.setUseBusinessContextDefaultValue(false);
                    _contextDefaultHoldoutTypeWrapper.setUseBusinessContextDefaultType(false);
                    _contextDefaultHoldoutTypeWrapper.setHoldoutCount(MarketingIntegrationHelper.getBigInteger(count));
                    _contextDefaultHoldoutTypeWrapper.setHoldoutPercent(percentage);
                    _contextDefaultHoldoutTypeWrapper.setSizingType(sizingType);
                    // Only 1 (count) and 0 (percentage) are known. Other sizing types are logged
                    // and kept.
                    if (sizingType != 1
                            && sizingType != 0) {
                        logError("For business context " + context.getName() + " unexpected sizing type " + sizingType);
                    }
                }
            }
        }

        // The cached instance itself is returned, so changing it changes every later result; the
        // merge copies it before editing.
        return _contextDefaultHoldoutTypeWrapper;
    }

    private HoldoutTypeWrapper getHoldoutWrapper() {
        return new HoldoutTypeWrapper();
    }

    /**
     * Returns null unless the wrapper replaces parent values. With the default-type flag, the
     * wrapper's sizing type decides; otherwise a positive percentage selects percentage sizing.
     * The unused side is set to -1. Example: percent 10, count 500, no default type gives percent
     * 10 and count -1.
     */
    protected HoldoutType getHoldout(HoldoutTypeWrapper wrapper) throws MarketingExceptionHolder {
        HoldoutType holdout = null;
        if (wrapper != null && wrapper.isReplaceParentValues()) {
            holdout = new HoldoutType();
            holdout.setReplaceParentValues(true);
            // 1 = sizing by count, 0 = sizing by percentage
            int sizingTypeToUse = 1;
            if (wrapper.isUseBusinessContextDefaultType()) {
                sizingTypeToUse = wrapper.getSizingType();
            } else if (wrapper.getHoldoutPercent() > 0.0) {
                sizingTypeToUse = 0;
            }
            // With the default type, any sizing type other than 1 takes the percentage branch.
            if (sizingTypeToUse == 1) {
                holdout.setHoldoutPercent(-1.0);
                holdout.setHoldoutCount(wrapper.getHoldoutCount());
            } else {
                holdout.setHoldoutPercent(wrapper.getHoldoutPercent());
                holdout.setHoldoutCount(MarketingIntegrationHelper.getBigInteger(-1L));
            }
        }
        return holdout;
    }

    private HoldoutTypeWrapper getHoldoutWrapper(HoldoutTypeWrapper template) throws MarketingExceptionHolder {
        return new HoldoutTypeWrapper(template);
    }

    /**
     * Nothing happens when the audience, its control group or its config is missing, or when no
     * holdout results from the wrapper.
     */
    protected void setHoldout(String marketingCellName, String communicationName, AudienceDO audienceDO,
            HoldoutTypeWrapper holdoutWrapper) throws MarketingExceptionHolder {
        if (audienceDO != null) {
            AudienceControlGroupDO audienceControlGroup = audienceDO.getAudienceControlGroupDO();
            if (audienceControlGroup != null) {
                ControlGroupConfigDO config = audienceControlGroup.getControlGroupConfigDO();
                if (config != null) {
                    HoldoutType holdout = getHoldout(holdoutWrapper);
                    validateHoldout(marketingCellName, communicationName, holdout);
                    if (holdout != null) {
                        if (holdout.isReplaceParentValues()) {
                            long count = MarketingIntegrationHelper.getLong(holdout.getHoldoutCount());
                            double percent = holdout.getHoldoutPercent();
                            int sizingType = 1;
                            boolean enabled = false;
                            // Non-positive values become -1. A positive count wins over a positive
                            // percentage, and with neither the control group is disabled with
                            // count sizing. Example: count 0 and percent 5 give count -1, percent
                            // 5, sizing 0, enabled.
                            if (count <= 0) {
                                count = -1;
                            }

                            if (percent <= 0.0) {
                                percent = -1;
                            }

                            if (count > 0) {
                                sizingType = 1;
                                enabled = true;
                            } else if (percent > 0.0) {
                                sizingType = 0;
                                enabled = true;
                            }

                            config.setCount(count);
                            config.setPercentage(percent);
                            config.setSizingType(sizingType);
                            config.setEnabled(enabled);
                        } else {
                            config.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Verifies that customDetailInfo is of a range type and that values is a
     * list of two ValueLabelTypes with non-blank values, and sets their labels
     * to the lower and upper range labels.
     *
     * @param customDetailInfo
     *            customDetailInfo to check
     * @param values
     *            values to check
     * @throws MarketingExceptionHolder
     *             if the values aren't a valid range
     */
    private void validateAndSetLabelRangeType(CustomDetailInfo customDetailInfo, List<ValueLabelType> values)
            throws MarketingExceptionHolder {
        if (customDetailInfo != null && values != null && customDetailInfo.isTypeRange()) {
            // These fixed labels overwrite the caller's labels on both entries.
            String[] labels = new String[] { "Range value lower", "Range value upper" };

            int valueCount = 0;
            // A list size other than two, a null entry, or a null or whitespace-only value leaves
            // valueCount below 2 and raises the type-specific error.
            if (values != null && values.size() == 2) {
                for (int index = 0; index < 2; ++index) {
                    ValueLabelType valueLabel = values.get(index);
                    if (valueLabel != null) {
                        String value = valueLabel.getValue();
                        if (value != null && value.trim().length() > 0) {
                            ++valueCount;
                        }
                        valueLabel.setLabel(labels[index]);
                    }
                }
            }

            if (valueCount != 2) {
                String errResource = null;
                if (customDetailInfo.isTypeDateRange()) {
                    errResource = "Validation.InvalidDateRangeValues.fmt";
                } else if (customDetailInfo.isTypeIntegerRange()) {
                    errResource = "Validation.InvalidIntegerRangeValues.fmt";
                } else if (customDetailInfo.isTypeDoubleRange()) {
                    errResource = "Validation.InvalidDoubleRangeValues.fmt";
                } else {
                    // A range type other than date, integer or double gets a generic message.
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("No valid range type found");
                }
                String[] args = new String[] { customDetailInfo.getPromptLabel() };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(errResource, args);
            }
        }
    }
}
