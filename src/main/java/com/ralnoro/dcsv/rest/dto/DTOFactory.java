/*
 * Static helpers that copy repository objects into REST DTOs and normalise values on the way. The
 * populate overloads form a chain: the managed-object copy fills id, label, description,
 * timestamps and author, and each richer overload calls the one for its parent DTO type before
 * adding its own fields, so a full definition gets the summary fields plus inputs and outputs. The
 * safe helpers map null to null, encode ids, format timestamps and convert timeouts. Parameter and
 * variable types become REST type names through RESTTypes.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.commons.rest.util.Timestamp;
import com.ralnoro.dcsv.rest.constants.RESTTypes;
import com.ralnoro.dcsv.rest.dto.v1.DecisionDefinitionSummaryV1;
import com.ralnoro.dcsv.rest.dto.v1.DecisionDefinitionV1;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.springframework.web.util.UriUtils;

public abstract class DTOFactory
{
    private static final String UTF8 = "UTF-8";
    private static final Logger _logger = Logger.getLogger(DTOFactory.class);

    /**
     * Encodes the input as one UTF-8 URI path segment for use in links; null in gives null out,
     * and an unsupported charset is logged and also yields null.
     */
    public static String safeString(String input)
    {
        try
        {
            return (input == null ? null : UriUtils.encodePathSegment(input, UTF8));
        }
        catch(UnsupportedCharsetException e)
        {
            _logger.error("Cannot convert " + input, e);
            return null;
        }
    }

    /**
     * Lexical XML form of the calendar, or null.
     */
    public static String safeTimestamp(XMLGregorianCalendar cal)
    {
        return (cal == null ? null : cal.toXMLFormat());
    }

    /**
     * Goes through epoch milliseconds into Timestamp's header format; null stays null.
     */
    public static String safeHeaderTimestamp(XMLGregorianCalendar cal)
    {
        return (cal == null ? null : Timestamp.headerTimestamp(
            cal.toGregorianCalendar().getTimeInMillis()));
    }

    /**
     * Milliseconds to fractional seconds, e.g. 2500 gives 2.5.
     */
    public static double safeTimeoutInSeconds(long timeoutInMillis)
    {
        return timeoutInMillis / 1000.0;
    }

    /**
     * The object's name becomes the DTO id; no field is null-checked here.
     */
    public static void populate(ManagedObject dto, ManagedObjectType mo)
    {
        dto.setId(mo.getName());
        dto.setLabel(mo.getDisplayName());
        dto.setDescription(mo.getDescription());
        dto.setCreated(safeTimestamp(mo.getCreated()));
        dto.setModified(safeTimestamp(mo.getModified()));
        dto.setLastModifiedBy(mo.getLastModifiedBy());
    }

    public static void populate(DecisionDefinitionSummary dto, EventDefinition eventDefinition)
    {
        populate((ManagedObject) dto, eventDefinition);
        // Timeout fields are copied only when set on the source, so absent values stay null in the
        // DTO instead of becoming false or zero.
        if(eventDefinition.isSetTimeoutEnabled())
            dto.setTimeoutEnabled(eventDefinition.isTimeoutEnabled());
        if(eventDefinition.isSetTimeout())
            dto.setTimeout(safeTimeoutInSeconds(eventDefinition.getTimeout()));
    }

    /**
     * The V1 summary takes only the id, description and the two timestamps; label, author and
     * timeouts are not copied.
     */
    public static void populate(DecisionDefinitionSummaryV1 dto, EventDefinition eventDefinition)
    {
        dto.setDecisionId(eventDefinition.getName());
        dto.setDescription(eventDefinition.getDescription());
        dto.setCreated(safeTimestamp(eventDefinition.getCreated()));
        dto.setModified(safeTimestamp(eventDefinition.getModified()));
    }

    /**
     * The cast selects the summary overload; inputs come from the request message and outputs from
     * the reply message.
     */
    public static void populate(DecisionDefinition dto, EventDefinition eventDefinition)
    {
        populate((DecisionDefinitionSummary) dto, eventDefinition);
        dto.setInputs(loadParameters(eventDefinition.getRequestMessage()));
        dto.setOutputs(loadParameters(eventDefinition.getReplyMessage()));
    }

    public static void populate(DecisionDefinitionV1 dto, EventDefinition eventDefinition)
    {
        populate((DecisionDefinitionSummaryV1) dto, eventDefinition);
        dto.setInputs(loadParameters(eventDefinition.getRequestMessage()));
        dto.setOutputs(loadParameters(eventDefinition.getReplyMessage()));
    }

    /**
     * Maps each variable name to its REST type name in message order; a repeated name replaces the
     * earlier type but keeps its first position.
     */
    private static Map<String, String> loadParameters(MessageType message)
    {
        LinkedHashMap<String, String> retVal = new LinkedHashMap<String, String>();
        for(ParameterDefinitionType parameter : message.getVariables())
        {
            retVal.put(parameter.getName(), RESTTypes.fromDataTypes(parameter.getType(), parameter.isArray()).getRestName());
        }

        return retVal;
    }

    public static void populate(DecisionFlowSummary dto, FlowDefinition flowDefinition)
    {
        populate((ManagedObject) dto, flowDefinition);
        dto.setDecisionId(flowDefinition.getEventName());
        // Active reflects whether the activated field is set on the flow definition.
        dto.setActive(flowDefinition.isSetActivated());
    }

    public static void populate(Variable dto, GlobalVariableDefinition globalVariableDefinition)
    {
        populate((ManagedObject) dto, globalVariableDefinition);
        dto.setType(RESTTypes.fromDataTypes(globalVariableDefinition.getType(), globalVariableDefinition.isArray()).getRestName());
        // Values are passed on as returned by the definition.
        dto.setValue(globalVariableDefinition.getValues());
    }

    /**
     * One localized message per validation result, in the collection's iteration order; an empty
     * collection gives an empty list.
     */
    public static List<String> extractValidationDetails(Collection<ValidationResult> errors)
    {
        List<String> retVal = new ArrayList<String>();

        for(ValidationResult result : errors)
        {
            retVal.add(result.getLocalizedMessage());
        }

        return retVal;
    }
}
