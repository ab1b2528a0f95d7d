/*
 * Resolves application resource strings for the current locale, taken from LocaleHolder with the
 * JVM default as fallback. Named getters return raw text or unfilled message patterns from RB by
 * fixed key, while getStringResource looks up a pattern and fills its placeholders with
 * MessageFormat. The getters from getMartMetaError_MustHaveAtLeastOneSubject onward call RB
 * without a locale, so their language is whatever RB's single-argument lookup picks rather than
 * the held locale.
 */
package com.ralnoro.analytics.mfg.pam.common.i18n;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.MessageFormat;
import java.util.Locale;

public class   I18NUtil {
	
	/**
	 * Suffix labels are fetched fresh on each call in the held locale, so a locale change between
	 * calls is picked up.
	 */
	public static String getCopySuffixLabel() {
		return RB.getStringResource("pam.copy.suffix.txt",getLocale());
	}

	public static String getRestoredSuffixLabel() {
		return RB.getStringResource("pam.restored.suffix.txt",getLocale());
	}

	public static String getReassignedSuffixLabel() {
		return RB.getStringResource("pam.reassigned.suffix.txt",getLocale());
	}

    /* 
     * Meta Data MDDP i18n
     */
	
	public static String getMartMetaError_InvalidTableType() {
		// Keys ending in .fmt.txt return the pattern with its placeholders still in place; callers
		// needing the filled text can pass the same key and arguments to getStringResource
		// instead.
		return RB.getStringResource("martMetaError.invalidTableType.fmt.txt",getLocale());
	}
	public static String getMartMetaError_NoUserInterfaceOrderNumberPresent() {
		return RB.getStringResource("martMetaError.noUserInterfaceOrderNumberPresent.fmt.txt",getLocale());
	}
	public static String getMartMetaError_NoUserInterfaceSubjectSetPresent() {
		return RB.getStringResource("martMetaError.noUserInterfaceSubjectSetPresent.fmt.txt",getLocale());
	}
	public static String getMartMetaError_UndefinedSubjectTypeInUserInterfaceSpecification() {
		return RB.getStringResource("martMetaError.undefinedSubjectTypeInUserInterfaceSpecification.fmt.txt",getLocale());
	}
	public static String getMartMetaError_MultipleTableAttributesFound() {
		return RB.getStringResource("martMetaError.multipleTableAttributesFound.fmt.txt",getLocale());
	}
	public static String getMartMetaError_RequiredTableAttributeNotFound() {
		return RB.getStringResource("martMetaError.requiredTableAttributeNotFound.fmt.txt",getLocale());
	}
	public static String getMartMetaError_FailedToRegisterSubjectMetaItem() {
		return RB.getStringResource("martMetaError.failedToRegisterSubjectMetaItem.fmt.txt",getLocale());
	}
	public static String getMartMetaError_FailedToRegisterNavigationMetaItem() {
		return RB.getStringResource("martMetaError.failedToRegisterNavigationMetaItem.fmt.txt",getLocale());
	}
	public static String getMartMetaError_FailedToRegisterContentMetaItem() {
		return RB.getStringResource("martMetaError.failedToRegisterContentMetaItem.fmt.txt",getLocale());
	}	
	public static String getMartMetaError_MultipleTableColumnAttributesFound() {
		return RB.getStringResource("martMetaError.multipleTableColumnAttributesFound.fmt.txt",getLocale());
	}
	public static String getMartMetaError_RequiredTableColumnAttributeNotFound() {
		return RB.getStringResource("martMetaError.requiredTableColumnAttributeNotFound.fmt.txt",getLocale());
	}
	public static String getMartMetaError_RequiredTableColumnAttributeValueNotFound() {
		return RB.getStringResource("martMetaError.requiredTableColumnAttributeValueNotFound.fmt.txt",getLocale());
	}	
	/**
	 * This key has no .fmt part, unlike its neighbours, so the bundle entry must be named exactly
	 * as written here.
	 */
	public static String getMartMetaError_MustHaveAtLeastOneSubject() {
		return RB.getStringResource("martMetaError.mustHaveAtLeastOneSubject.txt");
	}		
	public static String getMartMetaError_MustHaveAtLeastOneNavigationItem() {
		return RB.getStringResource("martMetaError.mustHaveAtLeastOneNavigationItem.fmt.txt");
	}		
	public static String getMartMetaError_MustHaveAtLeastOneContentItem() {
		return RB.getStringResource("martMetaError.mustHaveAtLeastOneContentItem.fmt.txt");
	}	
	public static String getMartMetaError_FailedToFindValidFilterValue() {
		return RB.getStringResource("martMetaError.failedToFindValidFilterValue.fmt.txt");
	}		
	public static String getMartMetaError_FailedToFindFilterTarget() {
		return RB.getStringResource("martMetaError.failedToFindFilterTarget.fmt.txt");
	}	
	public static String getMartMetaError_FailedToFindHierarchyTemplate() {
		return RB.getStringResource("martMetaError.failedToFindHierarchyTemplate.fmt.txt");
	}
	public static String getMartMetaError_FoundInvalidHierarchyTemplateTokens() {
		return RB.getStringResource("martMetaError.foundInvalidHierarchyTemplateTokens.fmt.txt");
	}	
	public static String getMartMetaError_FailedToFindQueryTemplate() {
		return RB.getStringResource("martMetaError.failedToFindQueryTemplate.fmt.txt");
	}	
	public static String getMartMetaError_FoundInvalidQueryTemplateTokens() {
		return RB.getStringResource("martMetaError.foundInvalidQueryTemplateTokens.fmt.txt");
	}	
	public static String getMartMetaError_FoundRepeatedTableAttribute() {
		return RB.getStringResource("martMetaError.foundRepeatedTableAttribute.fmt.txt");
	}	
	public static String getMartMetaError_FoundRepeatedTableColumnAttribute() {
		return RB.getStringResource("martMetaError.foundRepeatedTableColumnAttribute.fmt.txt");
	}
	public static String getMartMetaError_FoundInvalidPortletReportFunctionCode() {
		return RB.getStringResource("martMetaError.foundInvalidPortletReportFunctionCode.fmt.txt");
	}	
	public static String getMartMetaError_FailedToFindOneRowConfiguration() {
		return RB.getStringResource("martMetaError.failedToFindOneRowConfiguration.fmt.txt");
	}	
	public static String getMartMetaError_FailedToFindOneColumnConfiguration() {
		return RB.getStringResource("martMetaError.failedToFindOneColumnConfiguration.fmt.txt");
	}	
	public static String getMartMetaError_FailedToFindOneFunctionConfiguration() {
		return RB.getStringResource("martMetaError.failedToFindOneFunctionConfiguration.fmt.txt");
	}		
	
	/**
	 * Builds the MessageFormat in the held locale, so numbers and dates among the arguments are
	 * formatted for that locale. For example, pattern "Table {0} has {1} rows" with arguments "T1"
	 * and 1200 gives "Table T1 has 1,200 rows" in an English locale. A placeholder with no
	 * matching argument stays as literal text such as {2}, and a single apostrophe starts a quoted
	 * section, so literal apostrophes in the pattern must be doubled.
	 */
	public static String getStringResource(String key, Object... arguments){
		MessageFormat temp = new MessageFormat(RB.getStringResource(key, getLocale()), getLocale());
		return temp.format(arguments);
	}		

	/**
	 * Used by every locale-aware getter here; getStringResource calls it twice, once for the
	 * lookup and once for the formatter.
	 */
	public static Locale getLocale()
	{
		// fall back to the default locale when none is held
		Locale l = LocaleHolder.get();
		return l == null ? Locale.getDefault() : l;
	}
	
}
