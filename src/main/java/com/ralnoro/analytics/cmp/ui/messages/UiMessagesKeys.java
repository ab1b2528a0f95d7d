/*
 * Holds string keys that name message texts for the UI messages package, on top of those inherited
 * from CommonKeys. There are two labels for the details more/less button, followed by keys for
 * validation and error messages.
 */
package com.ralnoro.analytics.cmp.ui.messages;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * Extending CommonKeys lets callers reach both the shared keys and these message keys through one
 * class name.
 */
public class UiMessagesKeys extends CommonKeys
{
    // Details more and less buttons
    public static final String UMK_STR_DETAILS_MORE = "UMK.Str.DetailsMore.txt";
    /**
     * Each value is the constant's name in mixed case, between the prefix UMK.Str. and the suffix
     * .txt. For example, UMK_STR_DETAILS_LESS becomes UMK.Str.DetailsLess.txt.
     */
    public static final String UMK_STR_DETAILS_LESS = "UMK.Str.DetailsLess.txt";

    // Errors
    public static final String UMK_STR_FROM_DATE_IS_GREATER_THAN_TO_DATE = "UMK.Str.FromDateIsGreaterThanToDate.txt";
    public static final String UMK_STR_GROSS_LOSS_AMOUT_MUST_EQUAL_BREAKDOWN_TOTAL = "UMK.Str.GrossLossAmoutMustEqualBreakdownTotal.txt";
    public static final String UMK_STR_INVALID_AMOUNT_RANGE_ENTERED = "UMK.Str.InvalidAmountRangeEntered.txt";
    public static final String UMK_STR_INVALID_AMOUNT_ENTERED = "UMK.Str.InvalidAmountEntered.txt";
    public static final String UMK_STR_INVALID_DATE_RANGE_ENTERED = "UMK.Str.InvalidDateRangeEntered.txt";
    public static final String UMK_STR_INVALID_DATE_ENTERED = "UMK.Str.InvalidDateEntered.txt";
    public static final String UMK_STR_INVALID_RECORD = "UMK.Str.InvalidRecord.txt";
    public static final String UMK_STR_INVALID_USER_LOGON = "UMK.Str.InvalidUserLogon.txt";
    public static final String UMK_STR_INVALID_VALUE_ENTERED = "UMK.Str.InvalidValueEntered.txt";
    public static final String UMK_STR_INVALID_YEAR_RANGE_ENTERED = "UMK.Str.InvalidYearRangeEntered.txt";
    public static final String UMK_STR_INVALID_YEAR_ENTERED = "UMK.Str.InvalidYearEntered.txt";
    /**
     * Ordering errors, such as min above max or from after to, have their own keys, apart from the
     * general invalid-range keys.
     */
    public static final String UMK_STR_MIN_AMOUNT_IS_GREATER_THAN_MAX_AMOUNT = "UMK.Str.MinAmountIsGreaterThanMaxAmount.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_VALID_AMOUNT_VALUE = "UMK.Str.PleaseEnterAValidAmountValue.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_VALID_DATE_VALUE = "UMK.Str.PleaseEnterAValidDateValue.txt";
    public static final String UMK_STR_PLEASE_ENTER_DATE_WHEN_REACHED_FINANCIAL_STATUS = "UMK.Str.PleaseEnterDateWhenReachedFinancialStatus.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_FIRST_DATE = "UMK.Str.PleaseEnterAFirstDate.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_VALID_PASSWORD = "UMK.Str.PleaseEnterAValidPassword.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_VALID_USER_ID = "UMK.Str.PleaseEnterAValidUserId.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_VALID_VALUE = "UMK.Str.PleaseEnterAValidValue.txt";
    /**
     * This key and the next differ only by the word A in their values, so they are separate
     * entries and each needs its own text.
     */
    public static final String UMK_STR_PLEASE_ENTER_VALID_YEAR_VALUE = "UMK.Str.PleaseEnterValidYearValue.txt";
    public static final String UMK_STR_PLEASE_ENTER_A_VALID_YEAR_VALUE = "UMK.Str.PleaseEnterAValidYearValue.txt";
    public static final String UMK_STR_PLEASE_FIX_RECORD_OR_RESET = "UMK.Str.PleaseFixRecordOrReset.txt";
}
