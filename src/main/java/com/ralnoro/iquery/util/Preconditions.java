package com.ralnoro.iquery.util;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Simple static methods to be called at the start of your own methods to verify correct arguments and state. This allows constructs such as
 * 
 * <pre>
 * if (count &lt;= 0) {
 *   throw new IllegalArgumentException(&quot;must be positive: &quot; + count);
 * }
 * </pre>
 * 
 * to be replaced with the more compact
 * 
 * <pre>
 * Preconditions.checkExpression(count > 0, &quot;count&quot;);
 * </pre>
 * 
 * <p>
 * Note that the sense of the expression is inverted; with {@code Preconditions} you declare what you expect to be <i>true</i>, just as you do with an
 * {@code assert} or a JUnit {@code assertTrue} call.
 */
public final class Preconditions {
    /**
     * This method is basically a simple ensures statement, the only distinction with the Java keyword is the typing.
     * 
     * At the end of the call the caller will be guaranteed that the reference is not null. This check will be done with no logging to facilitate programmer
     * understanding.
     * 
     * @param <T> the class type of the reference
     * @param reference The reference to verify.
     * @return reference is returned so that this call can be used in assignments.
     * @throws IQueryServicesIllegalArgumentException if the reference is null.
     */
    public static <T> T ensureNonNull(T reference) {
        // The message is looked up only on failure, so a passing check costs one comparison.
        // Returning the argument allows forms such as this.x = ensureNonNull(x).
        if (reference == null) {
            throw new IQueryServicesIllegalArgumentException(IQMetadataResourceBundle.getStringResource("Preconditions.NullObj.txt"));
        }
        return reference;
    }

    /**
     * This method is basically a simple ensures statement, the only distinction with the Java keyword is the typing.
     * 
     * At the end of the call the caller will be guaranteed that the reference is not null. A failed check is logged with the given logger.
     * 
     * @param <T> the class type of the reference
     * @param reference The reference to verify.
     * @param logger the logger to trace the error. Uses the resource bundle key "Preconditions.NullObj.txt".
     * @return reference is returned so that this call can be used in assignments.
     * @throws IQueryServicesIllegalArgumentException if the reference is null.
     */
    public static <T> T ensureNonNull(T reference, Logger logger) {
        // The logger is touched only when the reference is null. A null logger therefore goes
        // unnoticed until a check fails, and then logger.error throws NullPointerException before
        // the intended exception.
        if (reference == null) {
            String msg = IQMetadataResourceBundle.getStringResource("Preconditions.NullObj.txt");
            // The message is logged before throwing, so it is recorded even if a caller catches
            // and discards the exception.
            logger.error(msg);
            throw new IQueryServicesIllegalArgumentException(msg);
        }
        return reference;
    }

    /**
     * This method is basically a simple ensures statement, the only distinction with the Java keyword is the typing.
     * 
     * At the end of the call the caller will be guaranteed that the reference is not null. This check will be done with no logging to facilitate programmer
     * understanding.
     * 
     * @param <T> the class type of the reference
     * @param reference The reference to verify.
     * @param parameterName the parameter name used in the error message. Used with the resource bundle key "Preconditions.NullObj2.fmt.txt".
     * @return reference is returned so that this call can be used in assignments.
     * @throws IQueryServicesIllegalArgumentException if the reference is null.
     */
    public static <T> T ensureNonNull(T reference, String parameterName) {
        if (reference == null) {
            // The parameter name is the only argument to the format key. A null name is passed
            // through unchanged.
            MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullObj2.fmt.txt", parameterName);
            throw new IQueryServicesIllegalArgumentException(msg);
        }
        return reference;
    }

    /**
     * This method is basically a simple ensures statement, the only distinction with the Java keyword is the typing.
     * 
     * At the end of the call the caller will be guaranteed that the reference is not null. This check will be done with no logging to facilitate programmer
     * understanding.
     * 
     * @param <T> the class type of the reference
     * @param reference The reference to verify.
     * @param messageFormatterKey The resource bundle key to find and evaluate for the error message.
     * @param formatterParameters The parameters to pass to the MessageFormatter object.
     * @return reference is returned so that this call can be used in assignments.
     * @throws IQueryServicesIllegalArgumentException if the reference is null.
     */
    public static <T> T ensureNonNullWithMessage(T reference, String messageFormatterKey, Object... formatterParameters) {
        if (reference == null) {
            MessageFormatter msg = null;
            // A null or empty key falls back to the generic key, but it still receives the same
            // formatterParameters. Its first placeholder is then filled from the first of those
            // parameters.
            if (messageFormatterKey != null && !messageFormatterKey.isEmpty()) {
                msg = IQMetadataResourceBundle.getMessageFormatter(messageFormatterKey, formatterParameters);
            }
            else {
                msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullObj2.fmt.txt", formatterParameters);
            }

            throw new IQueryServicesIllegalArgumentException(msg);
        }
        return reference;
    }

    /**
     * This method is basically a simple ensures statement, the only distinction with the Java keyword is the typing.
     * 
     * At the end of the call the caller will be guaranteed that the reference is not null. A failed check is logged with the given logger.
     * 
     * @param <T> the class type of the reference
     * @param reference The reference to verify.
     * @param parameterName the parameter name used in the logging for the error message. Used with the resource bundle key "Preconditions.NullObj2.fmt.txt".
     * @param logger the logger to trace the error. Uses the resource bundle key "Preconditions.NullObj2.fmt.txt".
     * @return reference is returned so that this call can be used in assignments.
     * @throws IQueryServicesIllegalArgumentException if the reference is null.
     */
    public static <T> T ensureNonNull(T reference, String parameterName, Logger logger) {
        if (reference == null) {
            MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullObj2.fmt.txt", parameterName);
            // log4j receives the MessageFormatter object rather than a String, so what gets logged
            // is whatever that object renders to.
            logger.error(msg);
            throw new IQueryServicesIllegalArgumentException(msg);
        }
        return reference;
    }

    /**
     * This will perform an ensures on the list such that all elements are non null.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are non null. This call will throw an exception if any element in the
     * list is null. In addition, the message will not be logged.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @throws IQueryServicesIllegalArgumentException
     */
    public static <T> void ensureNonNullElements(@NonNull List<? extends T> values) {
        // A null list throws NullPointerException from the for-each loop, and an empty list
        // passes. The scan stops at the first null element.
        for (T o : values) {
            if (o == null) {
                MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullElement.txt");
                throw new IQueryServicesIllegalArgumentException(msg);
            }
        }
    }

    /**
     * This will perform an ensures on the list such that all elements are non null.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are non null. This call will throw an exception if any element in the
     * list is null. In addition, the message will not be logged.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @param listName The name of the list in the error message.
     * @throws IQueryServicesIllegalArgumentException
     */
    public static <T> void ensureNonNullElements(@NonNull List<? extends T> values, String listName) {
        for (T o : values) {
            if (o == null) {
                MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullElement2.fmt.txt", listName);
                throw new IQueryServicesIllegalArgumentException(msg);
            }
        }
    }

    /**
     * This will perform an ensures on the list such that all elements are non null.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are non null. This call will throw an exception if any element in the
     * list is null. In addition, the message will be logged.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @param listName The name of the list in the error message.
     * @param logger The logger to trace the error with. Uses the resource bundle key: "Preconditions.NullElement2.fmt.txt"
     * @throws IQueryServicesIllegalArgumentException
     */
    public static <T> void ensureNonNullElements(@NonNull List<? extends T> values, String listName, @NonNull Logger logger) {
        for (T o : values) {
            if (o == null) {
                MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullElement2.fmt.txt", listName);
                logger.error(msg);
                throw new IQueryServicesIllegalArgumentException(msg);
            }
        }
    }

    /**
     * This will perform an ensures on the list such that all elements are non null and of the indicated type.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are not null and of the indicated type. This call will throw an
     * exception if any element in the list is null or of an incompatible type. In addition, the message will not be logged.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @param type the required type for all of the elements.
     */
    public static <T> void ensureNonNullTypedElements(@NonNull List<? extends T> values, @NonNull Class<T> type) {
        for (T o : values) {
            // Class.isInstance is false for null, so null elements and wrong-type elements both
            // enter this branch and are told apart inside it. With type Number, an Integer passes,
            // and a String fails with the arguments "java.lang.Number", "java.lang.String".
            if (!type.isInstance(o)) {
                if (o == null) {
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullElement.txt");
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
                else {
                    // The argument order is the expected type name, then the actual class name,
                    // and it must match the placeholders of this key.
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.InvalidTypeForElement.fmt.txt", type.getName(),
                            o.getClass().getName());
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
            }
        }
    }

    /**
     * This will perform an ensures on the list such that all elements are non null and of the indicated type.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are not null and of the indicated type. This call will throw an
     * exception if any element in the list is null or of an incompatible type. In addition, the message will be logged.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @param type the required type for all of the elements.
     * @param logger the logger to record the exception in. Uses resource bundle keys: "Preconditions.InvalidTypeForElement.fmt.txt" and
     *           "Preconditions.NullElement.txt"
     */
    public static <T> void ensureNonNullTypedElements(@NonNull List<? extends T> values, @NonNull Class<T> type, @NonNull Logger logger) {
        for (T o : values) {
            if (!type.isInstance(o)) {
                if (o == null) {
                    // The null-element key takes no arguments, so a plain string is enough here.
                    String msg = IQMetadataResourceBundle.getStringResource("Preconditions.NullElement.txt");
                    logger.error(msg);
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
                else {
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.InvalidTypeForElement.fmt.txt", type.getName(),
                            o.getClass().getName());
                    logger.error(msg);
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
            }
        }
    }

    /**
     * This will perform an ensures on the list such that all elements are non null and of the indicated type.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are not null and of the indicated type. This call will throw an
     * exception if any element in the list is null or of an incompatible type.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @param type the required type for all of the elements.
     * @param listName The name of the list in the error message.
     * @throws IQueryServicesIllegalArgumentException
     */
    public static <T> void ensureNonNullTypedElements(@NonNull List<? extends T> values, @NonNull Class<T> type, @NonNull String listName) {
        for (T o : values) {
            if (!type.isInstance(o)) {
                if (o == null) {
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullElement2.fmt.txt", listName);
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
                else {
                    // The list name comes first, then the expected type, then the actual class.
                    // This order must match the placeholders of the key.
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.InvalidTypeForElement2.fmt.txt", listName,
                            type.getName(), o.getClass().getName());
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
            }
        }
    }

    /**
     * This will perform an ensures on the list such that all elements are non null and of the indicated type.
     * 
     * When this call returns, the caller is guaranteed that all elements in the list are not null and of the indicated type. This call will throw an
     * exception if any element in the list is null or of an incompatible type.
     * 
     * @param <T> the type of the list elements.
     * @param values The list to check. Must not be null.
     * @param type the required type for all of the elements.
     * @param listName The name of the list in the error message.
     * @param logger the logger to record the exception in. Uses resource bundle keys: "Preconditions.InvalidTypeForElement2.fmt.txt" and
     *           "Preconditions.NullElement2.fmt.txt"
     */
    public static <T> void ensureNonNullTypedElements(@NonNull List<? extends T> values, @NonNull Class<T> type, @NonNull String listName,
            @NonNull Logger logger) {
        for (T o : values) {
            if (!type.isInstance(o)) {
                if (o == null) {
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.NullElement2.fmt.txt", listName);
                    logger.error(msg);
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
                else {
                    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.InvalidTypeForElement2.fmt.txt", listName,
                            type.getName(), o.getClass().getName());
                    logger.error(msg);
                    throw new IQueryServicesIllegalArgumentException(msg);
                }
            }
        }
    }

    /**
     * This will perform an ensures. If the expression evaluates to false an exception is thrown and the message is not logged.
     * 
     * When this call returns, the caller is guaranteed that the expression is true. This call will throw an exception if the expression evaluates to false.
     * In addition, the message will not be logged.
     * 
     * @param expression The expression to check.
     * @throws IQueryServicesIllegalArgumentException
     */
    public static void checkExpression(boolean expression) {
        // The caller evaluates the expression before the call, so its cost and side effects happen
        // even when it is true. Only the message lookup is deferred.
        if (!expression) {
            String msg = IQMetadataResourceBundle.getStringResource("Preconditions.Expression.txt");
            throw new IQueryServicesIllegalArgumentException(msg);
        }
    }

    /**
     * This will perform an ensures. If the expression evaluates to false an exception is thrown and the message is not logged.
     * 
     * When this call returns, the caller is guaranteed that the expression is true. This call will throw an exception if the expression evaluates to false.
     * 
     * @param expression The expression to check.
     * @param expressionName The name of the expression in the message. Used with resource bundle key: "Preconditions.Expression2.fmt.txt"
     * @throws IQueryServicesIllegalArgumentException
     */
    public static void checkExpression(boolean expression, String expressionName) {
        if (!expression) {
            // The expression name is the only format argument.
            MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("Preconditions.Expression2.fmt.txt", expressionName);
            throw new IQueryServicesIllegalArgumentException(msg);
        }
    }
}
