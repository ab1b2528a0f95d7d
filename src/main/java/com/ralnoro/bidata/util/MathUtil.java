/*
 * Provides static arithmetic, comparison and conversion helpers over boxed Doubles, where NaN
 * (MISSING_DOUBLE) marks a missing value and 1.0 and 0.0 stand for true and false. Most methods
 * first map null arguments to NaN, then either pass a missing operand on as a missing result, as
 * plus, times and pow do, or skip it, as sum, min and max do. The comparisons order a missing
 * value below every present one and treat two missing values as equal, and the range tests are
 * built from them. String helpers interpolate between two strings and clamp characters to
 * printable ASCII, and parseObjectIntoDouble reads mixed-typed values, reporting unparsable
 * strings to a DataErrorHandlerInterface. The class holds no mutable state.
 */
package com.ralnoro.bidata.util;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MathUtil {

    /**
     * Comparison and test methods return these boxed 1.0 and 0.0 values rather than booleans, so
     * callers check a result with .equals(TRUE_DOUBLE), as the range methods below do.
     */
    final public static Double FALSE_DOUBLE = Double.valueOf(0.0);
    final public static Double TRUE_DOUBLE = Double.valueOf(1.0);
    /**
     * NaN is the single marker for a missing value; nearly every method first turns null arguments
     * into it, so null and NaN behave alike.
     */
    final public static Double MISSING_DOUBLE = Double.valueOf(Double.NaN);

    /**
     * A missing operand is skipped rather than passed on: sum(NaN, 2.0) gives 2.0, while plus(NaN,
     * 2.0) gives NaN; only two missing operands give a missing sum.
     */
    public static Double sum(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() && two.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return two;
        }
        if (two.isNaN()) {
            return one;
        }

        return one + two;
    }

    /**
     * Long and Double are truncated toward zero by intValue, so 3.9 gives 3 and -3.9 gives -3;
     * null and every other type, Integer and String included, give 0.
     */
    public static int getIntValue(Object value) {
        if (value == null) {
            return 0;
        }
        else if (value instanceof Long)
            return ((Long) value).intValue();
        else if (value instanceof Double)
            return ((Double) value).intValue();
        else
            return 0;
    }

    /**
     * Any missing operand makes the result missing, which is how the other arithmetic helpers
     * below behave too, unlike sum.
     */
    public static Double plus(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() || two.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(one.doubleValue() + two.doubleValue());
    }

    public static Double minus(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() || two.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(one.doubleValue() - two.doubleValue());
    }

    public static Double pow(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.pow(one.doubleValue(), two.doubleValue()));
    }

    public static Double abs(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.abs(one.doubleValue()));
    }

    public static Double exp(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.exp(one.doubleValue()));
    }

    /**
     * Zero, as judged by EqualsUtil.areEqual, is mapped to missing; a negative argument reaches
     * Math.log, which returns NaN, so it also comes back missing.
     */
    public static Double ln(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (EqualsUtil.areEqual(0.0, one.doubleValue())) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.log(one.doubleValue()));
    }

    public static Double mod(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }
        // A zero divisor is reported as missing instead of letting the division produce an
        // infinite or NaN quotient.
        if (EqualsUtil.areEqual(0.0, two.doubleValue())) {
            return MISSING_DOUBLE;
        }
        // The long cast truncates toward zero, so the result takes the sign of the dividend.
        // Example: mod(7,3) gives 7-3*2=1, and mod(-7,3) gives -7-3*(-2)=-1.
        double dividedValue = one.doubleValue() / two.doubleValue();
        long numberOfValues = (long)dividedValue;
        double remainder = one.doubleValue() - (two.doubleValue() * numberOfValues);
        return Double.valueOf(remainder);
    }

    /**
     * Gives the logarithm of one in base two by dividing natural logs: log(8, 2) is ln 8 / ln 2 =
     * 3.
     */
    public static Double log(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }
        // Either argument equal to zero yields missing before Math.log would return negative
        // infinity.
        if (EqualsUtil.areEqual(0.0, one.doubleValue())) {
            return MISSING_DOUBLE;
        }
        if (EqualsUtil.areEqual(0.0, two.doubleValue())) {
            return MISSING_DOUBLE;
        }

        return Double.valueOf(Math.log(one.doubleValue()))/Double.valueOf(Math.log(two.doubleValue()));
    }

    public static Double ceil(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.ceil(one.doubleValue()));
    }

    public static Double floor(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.floor(one.doubleValue()));
    }

    /**
     * Math.round rounds halves toward positive infinity, so 2.5 gives 3.0 and -2.5 gives -2.0; the
     * long result is widened back to a Double.
     */
    public static Double intFunc(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.round(one.doubleValue()));
    }

    /**
     * Takes the two-th root of one as one raised to 1/two: root(27, 3) is 27^(1/3), about 3.0.
     */
    public static Double root(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf(Math.pow(one.doubleValue(), 1.0 / two.doubleValue()));
    }

    /**
     * The second argument is the rounding unit as a power of ten, not a count of digits.
     */
    public static Double round(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }

        // The unit becomes a decimal scale: 0.01 gives -log10(0.01) = 2, 100 gives -2, and a unit
        // that is not a power of ten is snapped to the nearest one, so 0.05 gives round(1.301) =
        // 1.
        double precisionDouble = -1.0 * Math.log10(two.doubleValue());
        int precisionInt = (int)Math.round(precisionDouble);

        // BigDecimal.valueOf starts from the shortest decimal string of the double, so 2.675 is
        // treated as exactly 2.675 and rounds to 2.68 at scale 2.
        BigDecimal roundedValue = BigDecimal.valueOf(one.doubleValue());
        // HALF_UP rounds ties away from zero, so -2.5 at scale 0 gives -3; a negative scale rounds
        // left of the point, so 1234 at scale -2 gives 1200.0.
        roundedValue = roundedValue.setScale(precisionInt, RoundingMode.HALF_UP);

        return roundedValue.doubleValue();
    }

    public static Double times(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }
        return Double.valueOf((one.doubleValue() * two.doubleValue()));
    }

    /**
     * Either operand missing, or a divisor equal to 0.0 (including -0.0, since == treats them
     * alike), yields missing.
     */
    public static Double dividedBy(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() && two.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (two.isNaN()) {
            return MISSING_DOUBLE;
        }
        if(two.doubleValue() == 0.0)
        {
            return MISSING_DOUBLE;
        }
        return Double.valueOf((one.doubleValue() / two.doubleValue()));
    }

    /**
     * Unlike min, a missing operand wins here: functionMin(NaN, 3.0) returns NaN while min(NaN,
     * 3.0) returns 3.0.
     */
    public static Double functionMin(Double one, Double two){

        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }

        if (one.isNaN() && two.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return one;
        }
        if (two.isNaN()) {
            return two;
        }
        return Double.valueOf(Math.min(one.doubleValue(), two.doubleValue()));
    }
    /**
     * A missing operand is ignored and the other one returned, as in max and sum.
     */
    public static Double min(Double one, Double two){

        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }

        if (one.isNaN() && two.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return two;
        }
        if (two.isNaN()) {
            return one;
        }
        return Double.valueOf(Math.min(one.doubleValue(), two.doubleValue()));
    }

    public static Double max(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() && two.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (one.isNaN()) {
            return two;
        }
        if (two.isNaN()) {
            return one;
        }
        return Double.valueOf(Math.max(one.doubleValue(), two.doubleValue()));
    }

    /**
     * Doubles delegate to the numeric comparison; two Strings compare lexicographically by UTF-16
     * code unit, so "Zebra" >= "apple" is false because 'Z' is 90 and 'a' is 97; mixed types or
     * null give 0.0.
     */
    public static Double greaterThanOrEqual(Object one, Object two) {
        if (one instanceof Double && two instanceof Double)
            return greaterThanOrEqual((Double)one, (Double)two);
        else if (one instanceof String && two instanceof String) {
            String firstObjectString = one.toString();
            String secondObjectString = two.toString();
            if (firstObjectString.compareTo(secondObjectString) >= 0)
                return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * A Double is judged by the numeric overload, and a String is missing when it is empty after
     * trimming; null and every other type count as present here, whereas a null reference typed as
     * Double binds to the other overload and counts as missing.
     */
    public static Double isMissing(Object one) {
        if (one instanceof Double)
            return isMissing((Double)one);
        if (one instanceof String) {
            String string = (String)one;
            string = string.trim(); //remove extraneous spaces
            if (string.length() == 0)
                return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * Same rules as the Object form of greaterThanOrEqual with the comparison reversed.
     */
    public static Double lessThanOrEqual(Object one, Object two) {
        if (one instanceof Double && two instanceof Double)
            return lessThanOrEqual((Double)one, (Double)two);
        else if (one instanceof String && two instanceof String) {
            String firstObjectString = one.toString();
            String secondObjectString = two.toString();
            if (firstObjectString.compareTo(secondObjectString) <= 0)
                return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * Built from greaterThan and equals, so it inherits their missing-value rules: two missing
     * values compare as equal, and any present value is at least a missing one.
     */
    public static Double greaterThanOrEqual(Double one, Double two){
       if (greaterThan(one, two).equals(TRUE_DOUBLE))
           return TRUE_DOUBLE;
       return equals(one, two);
    }
    public static Double lessThanOrEqual(Double one, Double two){
        if (lessThan(one, two).equals(TRUE_DOUBLE))
            return TRUE_DOUBLE;
        return equals(one, two);
    }

    /**
     * True when the test value is at or beyond either bound; a missing test value counts as below
     * any present lower bound and so is outside.
     */
    public static Double outsideIncludingBounds(Double testValue, Double lowerBoundInclusive, Double upperBoundInclusive) {
        if (testValue == null) {
            testValue = MISSING_DOUBLE;
        }
        if (lowerBoundInclusive==null) {
            lowerBoundInclusive = MISSING_DOUBLE;
        }
        if (upperBoundInclusive==null) {
            upperBoundInclusive = MISSING_DOUBLE;
        }
        if (lessThanOrEqual(testValue, lowerBoundInclusive).equals(TRUE_DOUBLE))
            return TRUE_DOUBLE;
        if (greaterThanOrEqual(testValue, upperBoundInclusive).equals(TRUE_DOUBLE))
            return TRUE_DOUBLE;
        return FALSE_DOUBLE;
    }

    /**
     * Strict form: a value equal to a bound is inside, so outsideExcludingBounds(5, 1, 5) gives
     * 0.0 where outsideIncludingBounds gives 1.0.
     */
    public static Double outsideExcludingBounds(Double testValue, Double lowerBoundInclusive, Double upperBoundInclusive) {
        if (testValue == null) {
            testValue = MISSING_DOUBLE;
        }
        if (lowerBoundInclusive==null) {
            lowerBoundInclusive = MISSING_DOUBLE;
        }
        if (upperBoundInclusive==null) {
            upperBoundInclusive = MISSING_DOUBLE;
        }
        if (lessThan(testValue, lowerBoundInclusive).equals(TRUE_DOUBLE))
            return TRUE_DOUBLE;
        if (greaterThan(testValue, upperBoundInclusive).equals(TRUE_DOUBLE))
            return TRUE_DOUBLE;
        return FALSE_DOUBLE;
    }

    /**
     * Tests lower < test < upper, lower side first; betweenExcludingBounds(5, 1, 5) fails the
     * upper test and gives 0.0.
     */
    public static Double betweenExcludingBounds(Double testValue, Double lowerBoundInclusive, Double upperBoundInclusive) {
        if (testValue == null) {
            testValue = MISSING_DOUBLE;
        }
        if (lowerBoundInclusive==null) {
            lowerBoundInclusive = MISSING_DOUBLE;
        }
        if (upperBoundInclusive==null) {
            upperBoundInclusive = MISSING_DOUBLE;
        }
        if (greaterThan(testValue, lowerBoundInclusive).equals(TRUE_DOUBLE))
            return lessThan(testValue, upperBoundInclusive);
        return FALSE_DOUBLE;
    }
    /**
     * Inclusive range test: between(5, 1, 5) gives 1.0. Because missing sorts lowest, a missing
     * lower bound admits every present test value, while a missing upper bound rejects every
     * present test value.
     */
    public static Double between(Double testValue, Double lowerBoundInclusive, Double upperBoundInclusive) {
        if (testValue == null) {
            testValue = MISSING_DOUBLE;
        }
        if (lowerBoundInclusive==null) {
            lowerBoundInclusive = MISSING_DOUBLE;
        }
        if (upperBoundInclusive==null) {
            upperBoundInclusive = MISSING_DOUBLE;
        }
        if (greaterThanOrEqual(testValue, lowerBoundInclusive).equals(TRUE_DOUBLE))
            return lessThanOrEqual(testValue, upperBoundInclusive);
        return FALSE_DOUBLE;

    }

    /**
     * Orders a missing value below every present value: greaterThan(1.0, NaN) is 1.0,
     * greaterThan(NaN, 1.0) is 0.0, and two missing values are not greater than each other.
     */
    public static Double greaterThan(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() && two.isNaN()) {
            return FALSE_DOUBLE;
        }
        if (two.isNaN()) {
            return TRUE_DOUBLE;
        }
        if (one.isNaN()) {
            return FALSE_DOUBLE;
        }
        if (one > two) {
            return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * Mirror of greaterThan under the same rule that missing sorts lowest, so lessThan(NaN, 1.0)
     * is 1.0.
     */
    public static Double lessThan(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() && two.isNaN()) {
            return FALSE_DOUBLE;
        }
        if (two.isNaN()) {
            return FALSE_DOUBLE;
        }
        if (one.isNaN()) {
            return TRUE_DOUBLE;
        }
        if (one < two) {
            return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * Double.equals compares canonical bit patterns, under which every NaN equals MISSING_DOUBLE,
     * so any NaN, or null, is reported missing.
     */
    public static Double isMissing(Double one){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (one.equals(MISSING_DOUBLE)) {
            return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * Exact negation of equals, so two missing values are not unequal.
     */
    public static Double notEquals(Double one, Double two){
        Double equalsResult = equals(one, two);
        if (equalsResult.equals(TRUE_DOUBLE)) {
            return FALSE_DOUBLE;
        }
        return TRUE_DOUBLE;
    }

    /**
     * Two missing values count as equal here, although NaN == NaN is false in plain Java.
     */
    public static Double equals(Double one, Double two){
        if (one == null) {
            one = MISSING_DOUBLE;
        }
        if (two==null) {
            two = MISSING_DOUBLE;
        }
        if (one.isNaN() && two.isNaN()) {
            return TRUE_DOUBLE;
        }
        // Double.equals compares bit patterns, so 0.0 and -0.0 compare as different here although
        // 0.0 == -0.0 holds.
        if (one.equals(two)) {
            return TRUE_DOUBLE;
        }
        return FALSE_DOUBLE;
    }

    /**
     * Differs from dividedBy on a zero denominator: average(10, 0) gives 0.0, not missing; missing
     * inputs still give missing.
     */
    public static Double average(Double numerator, Double denominator) {
        if (numerator == null) {
            numerator = MISSING_DOUBLE;
        }
        if (denominator==null) {
            denominator = MISSING_DOUBLE;
        }
        if (numerator.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (denominator.isNaN()) {
            return MISSING_DOUBLE;
        }
        if (denominator.doubleValue() == 0.0) {
            return Double.valueOf(0.0);
        }
        return numerator / denominator;
    }
    /**
     * A null array gives an empty list rather than null.
     */
    public static List<Double> createDoubleList(double[] array) {
        List<Double> doubleList = new ArrayList<Double>();
        if (array != null) {
            for (int index = 0; index < array.length; index++) {
                doubleList.add(Double.valueOf(array[index]));
            }
        }
        return doubleList;
    }

    public static List<Long> createLongList(double[] array) {
        List<Long> longList = new ArrayList<Long>();
        if (array != null) {
            for (int index = 0; index < array.length; index++) {
                // The cast truncates toward zero and turns NaN into 0, so 2.9 gives 2, -2.9 gives
                // -2 and NaN gives 0; values beyond the long range clamp to Long.MIN_VALUE or
                // Long.MAX_VALUE.
                longList.add(Long.valueOf((long)array[index]));
            }
        }
        return longList;
    }

    /**
     * Returns the UTF-16 code unit at position, or 0 for any position at or past the end, which
     * lets the caller compare strings of different lengths as if the shorter were padded with
     * zeros; the string must be non-null and position non-negative.
     */
    public static int getIntegerValueForCharacterAtPosition(int position, String stringToExamine) {
        int value = 0;

        if (position < stringToExamine.length()) {
            value = stringToExamine.charAt(position);
        }
        return value;
    }

    /**
     * Builds a string part of the way from bottomValue to topValue: it keeps their common prefix
     * and replaces the first differing character, plus the next one when the differing characters
     * are close, by a linearly interpolated value, dropping everything after. Non-String arguments
     * give null.
     */
    public static Object getInterveningValueAtPercentageDistance(Object bottomValue, Object topValue,
                                                                 double percentageDifference) {
        if (topValue instanceof String && bottomValue instanceof String) {

            // Equal strings return topValue before the fraction is looked at.
            if (EqualsUtil.areEquals(bottomValue, topValue))
                return topValue;

            String topValueString = (String) topValue;
            String bottomValueString = (String) bottomValue;

            // Fractions of exactly 0 and 1 return the endpoints unchanged instead of an
            // interpolated, shortened string.
            if (EqualsUtil.areEquals(Double.valueOf(0.0), Double.valueOf(percentageDifference)))
                return bottomValue;
            if (EqualsUtil.areEquals(Double.valueOf(1.0), Double.valueOf(percentageDifference)))
                return topValue;

            int longerLength = topValueString.length();
            if (bottomValueString.length() > longerLength)
                longerLength = bottomValueString.length();

            int topInt = 0;
            int bottomInt = 0;

            // Stays 0 if no difference is found within the longer length.
            int indexOfDifferentCharacter = 0;

            // calculate the location where the strings are different
            for (int comparisonIndex = 0; comparisonIndex < longerLength; comparisonIndex++) {

                // Out-of-range positions read as 0, so "ab" against "abc" first differs at index
                // 2, with 0 against 99.
                topInt = getIntegerValueForCharacterAtPosition(comparisonIndex,topValueString);
                bottomInt = getIntegerValueForCharacterAtPosition(comparisonIndex, bottomValueString);

                // After the break, topInt and bottomInt hold the differing characters, which the
                // interpolation below relies on.
                if (topInt != bottomInt) {

                    indexOfDifferentCharacter = comparisonIndex;
                    break;
                }
            }

            StringBuilder newString = new StringBuilder();

            // copy over all the common characters
           for(int matchingCharacterIndex = 0; matchingCharacterIndex < indexOfDifferentCharacter; matchingCharacterIndex++) {

               // The prefix is copied from topValue, but both strings agree on it.
               int matchingCharacterAscii = getIntegerValueForCharacterAtPosition(matchingCharacterIndex, topValueString);
               newString.append((char)matchingCharacterAscii);
           }

            // The test uses topInt minus bottomInt, so a top character below the bottom one also
            // takes this two-character branch.
            if (topInt - bottomInt < 100) {

                int nextTopInt = getIntegerValueForCharacterAtPosition(indexOfDifferentCharacter+1, topValueString);
                int nextBottomInt = getIntegerValueForCharacterAtPosition(indexOfDifferentCharacter+1, bottomValueString);
                // Each pair of characters forms one base-256 number. For bottom "apple", top
                // "apricot" and fraction 0.5, the strings differ at index 2, 'p' 112 against 'r'
                // 114, and the next characters are 'l' 108 and 'i' 105, giving 112*256+108 = 28780
                // and 114*256+105 = 29289.
                long combinedTopLong = topInt * 256 + nextTopInt;
                long combinedBottomLong = bottomInt * 256 + nextBottomInt;

                
                // Continuing the example: 28780 + (29289 - 28780) * 0.5 = 29034.5, truncated to
                // 29034.
                long middleLong = (long) (combinedBottomLong + ((combinedTopLong - combinedBottomLong) * percentageDifference));

                // split out the characters
                long upperCharacterLong = middleLong & 0x0000ff00;
                // Only bits 8 to 15 survive the mask, so 29034 yields 113 ('q') here.
                upperCharacterLong = upperCharacterLong >> 8;
                int upperCharacterInt = (int)upperCharacterLong;
                // The low byte of 29034 is 106 ('j'), so the example returns "apqj".
                int lowerCharacterInt = (int) (middleLong & 0x000000ff);

                newString.append((char)upperCharacterInt);
                newString.append((char)lowerCharacterInt);


            } else {
                // With a gap of 100 or more, a single interpolated character, truncated toward
                // zero, replaces the differing one.
                int middleInt = (int) (bottomInt + ((topInt - bottomInt) * percentageDifference));
                newString.append((char)middleInt);
            }

           // Every character is then clamped to the printable range, so interpolated values such
           // as 0 or 10 become '!'.
           return convertUTF8ToPrintableAscii(newString.toString());
        }
    return null;
    }

    /**
     * Maps each char below 33 to '!' (33) and each above 126 to '~' (126), leaving 33 to 126
     * unchanged: "a b\n" becomes "a!b!". Null and empty strings are returned as given.
     */
    public static String convertUTF8ToPrintableAscii(String convertMe) {
        if(convertMe == null || convertMe.length() == 0) {
            return convertMe;
        }
        char[] chars = convertMe.toCharArray();
        int iSize = chars.length;
        StringBuilder sb = new StringBuilder(iSize);
        for(int i = 0; i < iSize; ++i) {
            byte byteValue = (byte) chars[i];
            if(chars[i] < 33) {
                byteValue = 33;
            }
            if(chars[i] > 126) {
                byteValue = 126;
            }

            sb.append((char)byteValue);
        }
        return sb.toString();
    }

    /**
     * Encodes to UTF-8 and decodes back, then passes the text through ISO-8859-1, where characters
     * outside that set are replaced by '?': "é" survives, "€" becomes "?". convertMe must be
     * non-null.
     */
    public static String convertUTF8ToISO8559(String convertMe) {
        byte[] utf8bytes = null;
        try {
            utf8bytes = convertMe.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Charset utf8charset = Charset.forName("UTF-8");
        Charset iso88591charset = Charset.forName("ISO-8859-1");
        String string = new String(utf8bytes, utf8charset);
        byte[] iso88591bytes = string.getBytes(iso88591charset);
        String convertedString = new String(iso88591bytes, iso88591charset);
        return convertedString;
    }

    /**
     * Only the interval type and alignment are inspected, by case-sensitive exact match against
     * four interval names and two alignments; month, day, year and increment do not affect the
     * result, and a null string gives false.
     */
    public static boolean isInfoValidForSASDateFromIntnxForMDY(String intervalType, int month, int dayOfMonth,
                                                               int year, int increment, String alignment) {
        boolean result = false;
        if (intervalType != null && alignment != null)
            if (
                    (intervalType.equals("year") ||
                            intervalType.equals("month") ||
                            intervalType.equals("day") ||
                            intervalType.equals("quarter")
                    )
                            && (alignment.equals("beginning") ||
                            alignment
                                    .equals("end")
                    )
                    )
            {
                result = true;
            }
        return result;
    }

    /**
     * Turns a cell value into a Double, using NaN for anything that cannot be read as a number;
     * types other than Double, Long, Integer and String give NaN without reporting an error.
     */
    public static Double parseObjectIntoDouble(Object objectToParse, DataErrorHandlerInterface dataErrorHandler) {
        Double result = Double.NaN;
        if (objectToParse == null)
            result = Double.NaN;
        else if (objectToParse instanceof Double)
            result = (Double)objectToParse;
        else if (objectToParse instanceof Long)
            result = ((Long) objectToParse).doubleValue();
        else if (objectToParse instanceof Integer)
            result = ((Integer)objectToParse).doubleValue();
        else if (objectToParse instanceof String) {
            // Every comma becomes a dot, so "1,5" parses as 1.5 but "1,234.5" becomes "1.234.5",
            // fails and is reported.
            String cleanedString = ((String)objectToParse).replaceAll(",", ".");
            cleanedString = cleanedString.trim();
            // A lone dot, after trimming, is read as missing without reporting an error.
            if (EqualsUtil.areEquals(cleanedString, ".")) {
                result = Double.NaN;
            }
            else {

                try {
                    // Double.parseDouble also accepts forms such as "NaN", "Infinity" and a
                    // trailing "d"; an empty string throws and is reported.
                    result = Double.parseDouble(cleanedString);
                }
                catch (NumberFormatException e) {
                    // Only failed string parses reach the handler, as a warning-level parse error,
                    // so dataErrorHandler must be non-null whenever a String might not parse.
                    DataError dataError = new DataError(ErrorLevel.Warn, ErrorType.ParseError, new Exception("Error parsing numeric detail value"+cleanedString));
                    dataErrorHandler.addError(dataError);
                    result = Double.NaN; //reset to default
                }
            }
        }
        return result;
    }

}
