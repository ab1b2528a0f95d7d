package com.ralnoro.rtdm.implementation.event;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.FaultException;
import com.ralnoro.analytics.ph.common.jaxb.HandledFaultDetails;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ResponseHeaderType;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The XML objects of one event's execution: the response that answers the event and the times
 * stamped on it. The executor creates one for each event.
 */
public class XMLContext
{
    private final ObjectFactory _factory = new ObjectFactory();
    private final DatatypeFactory _datatypeFactory;

    public XMLContext()
    {
        try {
            _datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RDMAssertionException("No XML date/time factory", e);
        }
    }

    /** The response to the given event: its name, a header that carries the event's identity, an empty body. */
    public EventResponseType createEventResponse(EventType event)
    {
        EventResponseType response = _factory.createEventResponseType();
        response.setName(event.getName());
        ResponseHeaderType header = _factory.createResponseHeaderType();
        if (event.getHeader() != null) {
            header.setCorrelationId(event.getHeader().getIdentity());
        }
        response.setHeader(header);
        response.setBody(_factory.createBody());
        return response;
    }

    /**
     * Gives the response an entry for each variable of the event's reply message (its type, no
     * value yet), which the flow's reply fills.
     */
    public void populateEventResponseMetadata(EventResponseType response, EventDefinition eventMetadata)
    {
        if (eventMetadata.getReplyMessage() == null)
        {
            return;
        }
        List<DataType> data = response.getBody().getData();
        for (ParameterDefinitionType param : eventMetadata.getReplyMessage().getVariables())
        {
            if (find(data, param.getName()) == null)
            {
                data.add(createData(param.getName(), param.getType(), param.isArray(), null));
            }
        }
    }

    /**
     * The event that calls another flow: the new event's name, the calling event's header (its
     * identity and client time zone), and the values of the mapped process variables (the caller
     * side of each mapping) under the called event's names (the callee side).
     */
    public EventType createEvent(EventType event, String newEventName,
            List<ProcessVariableToEventVariableMapType> requestMappings, VariableList processVariables)
    {
        EventType newEvent = _factory.createEventType();
        newEvent.setName(newEventName);
        HeaderType header = _factory.createHeaderType();
        if (event.getHeader() != null)
        {
            header.setIdentity(event.getHeader().getIdentity());
            header.setClientTimeZoneID(event.getHeader().getClientTimeZoneID());
            header.setSimulationDate(event.getHeader().getSimulationDate());
        }
        newEvent.setHeader(header);
        newEvent.setBody(_factory.createBody());
        copyValues(processVariables, newEvent.getBody().getData(), requestMappings, false, false, false);
        return newEvent;
    }

    /**
     * Copies the values of the variables of the list, each under its own name, from the data to the
     * variables ({@code toVariables}) or from the variables to the data. A variable that the data
     * does not hold keeps its value; data missing for a variable is added.
     */
    public void copyValues(VariableList variables, List<DataType> data, boolean toVariables)
    {
        for (Object item : variables.values())
        {
            Variable var = (Variable) item;
            copy(var, data, var.getName(), toVariables);
        }
    }

    /**
     * Copies values along the mappings between the variables and the data.
     *
     * @param variablesAreCallee whether the variables are named on the callee side of the mappings
     *            (the data on the caller side), or the other way round
     * @param toVariables from the data to the variables, or from the variables to the data
     * @param strict whether a mapped name that the data lacks is an error (otherwise the variable
     *            keeps its value)
     */
    public void copyValues(VariableList variables, List<DataType> data, List<? extends NamedObjectMapType> mappings,
            boolean variablesAreCallee, boolean toVariables, boolean strict)
    {
        for (NamedObjectMapType mapping : mappings)
        {
            String varName = variablesAreCallee ? mapping.getCallee() : mapping.getCaller();
            String dataName = variablesAreCallee ? mapping.getCaller() : mapping.getCallee();
            Variable var = variables.findReference(varName);
            if (var == null)
            {
                throw new RDMAssertionException("Cannot find variable referenced by mapping: " + varName);
            }
            if (toVariables && strict && find(data, dataName) == null)
            {
                throw new RDMAssertionException("Cannot find event value referenced by mapping: " + dataName);
            }
            copy(var, data, dataName, toVariables);
        }
    }

    private void copy(Variable var, List<DataType> data, String dataName, boolean toVariables)
    {
        DataType entry = find(data, dataName);
        if (toVariables)
        {
            if (entry != null)
            {
                var.setValueFromTypedObject(getValue(entry));
            }
        }
        else
        {
            DataType newEntry = createData(dataName, var.getType(), var.isArray(), var.getValue());
            if (entry == null)
            {
                data.add(newEntry);
            }
            else
            {
                data.set(data.indexOf(entry), newEntry);
            }
        }
    }

    private static DataType find(List<DataType> data, String name)
    {
        for (DataType entry : data)
        {
            if (entry.getName() != null && entry.getName().equalsIgnoreCase(name))
            {
                return entry;
            }
        }
        return null;
    }

    /** The value that an event's data entry holds, as a variable takes it (a list for an array). */
    public static Object getValue(DataType input)
    {
        if (input.isSetInt())
            return input.getInt().getVal();
        if (input.isSetFloat())
            return input.getFloat().getVal();
        if (input.isSetString())
            return input.getString().getVal();
        if (input.isSetBoolean())
            return input.getBoolean().isVal();
        if (input.isSetDateTime())
            return calendar(input.getDateTime().getVal());
        if (input.isSetIntArray())
            return input.getIntArray().getVal() == null ? null : input.getIntArray().getVal().getItem();
        if (input.isSetFloatArray())
            return input.getFloatArray().getVal() == null ? null : input.getFloatArray().getVal().getItem();
        if (input.isSetStringArray())
            return input.getStringArray().getVal() == null ? null : input.getStringArray().getVal().getItem();
        if (input.isSetBooleanArray())
            return input.getBooleanArray().getVal() == null ? null : input.getBooleanArray().getVal().getItem();
        if (input.isSetDateTimeArray() && input.getDateTimeArray().getVal() != null)
        {
            List<Calendar> list = new ArrayList<Calendar>();
            for (XMLGregorianCalendar cur : input.getDateTimeArray().getVal().getItem())
            {
                list.add(calendar(cur));
            }
            return list;
        }
        return null;
    }

    private static Calendar calendar(XMLGregorianCalendar value)
    {
        return value == null ? null : com.ralnoro.analytics.ph.common.util.TimeUtilities.XMLGregorianCalendarToCalendar(value);
    }

    private XMLGregorianCalendar xml(Calendar value)
    {
        if (value == null)
        {
            return null;
        }
        GregorianCalendar cal = new GregorianCalendar(value.getTimeZone());
        cal.setTimeInMillis(value.getTimeInMillis());
        return _datatypeFactory.newXMLGregorianCalendar(cal);
    }

    /** An event's data entry of the given name and type holding the value (a list for an array). */
    @SuppressWarnings("unchecked")
    public DataType createData(String name, DataTypes type, boolean isArray, Object value)
    {
        DataType data = _factory.createDataType();
        data.setName(name);
        switch (type)
        {
        case INT:
            if (isArray)
            {
                data.setIntArray(_factory.createIntArray());
                if (value != null)
                {
                    data.getIntArray().setVal(_factory.createIntArrayVal());
                    data.getIntArray().getVal().getItem().addAll((List<Long>) value);
                }
            }
            else
            {
                data.setInt(_factory.createInt());
                data.getInt().setVal((Long) value);
            }
            break;
        case FLOAT:
            if (isArray)
            {
                data.setFloatArray(_factory.createFloatArray());
                if (value != null)
                {
                    data.getFloatArray().setVal(_factory.createFloatArrayVal());
                    data.getFloatArray().getVal().getItem().addAll((List<Double>) value);
                }
            }
            else
            {
                data.setFloat(_factory.createFloat());
                data.getFloat().setVal((Double) value);
            }
            break;
        case BOOLEAN:
            if (isArray)
            {
                data.setBooleanArray(_factory.createBooleanArray());
                if (value != null)
                {
                    data.getBooleanArray().setVal(_factory.createBooleanArrayVal());
                    data.getBooleanArray().getVal().getItem().addAll((List<Boolean>) value);
                }
            }
            else
            {
                data.setBoolean(_factory.createBoolean());
                data.getBoolean().setVal((Boolean) value);
            }
            break;
        case DATETIME:
            if (isArray)
            {
                data.setDateTimeArray(_factory.createDateTimeArray());
                if (value != null)
                {
                    data.getDateTimeArray().setVal(_factory.createDateTimeArrayVal());
                    for (Calendar cur : (List<Calendar>) value)
                    {
                        data.getDateTimeArray().getVal().getItem().add(xml(cur));
                    }
                }
            }
            else
            {
                data.setDateTime(_factory.createDateTime());
                data.getDateTime().setVal(xml((Calendar) value));
            }
            break;
        default:
            if (isArray)
            {
                data.setStringArray(_factory.createStringArray());
                if (value != null)
                {
                    data.getStringArray().setVal(_factory.createStringArrayVal());
                    data.getStringArray().getVal().getItem().addAll((List<String>) value);
                }
            }
            else
            {
                data.setString(_factory.createString());
                data.getString().setVal(value == null ? null : value.toString());
            }
        }
        return data;
    }

    /** The output of a test run of the given input: as an event's response, with no trace or fault yet. */
    public TestOutput createTestOutput(TestInput testInput)
    {
        TestOutput output = _factory.createTestOutput();
        output.setName(testInput.getName());
        ResponseHeaderType header = _factory.createResponseHeaderType();
        if (testInput.getHeader() != null) {
            header.setCorrelationId(testInput.getHeader().getIdentity());
        }
        output.setHeader(header);
        output.setBody(_factory.createBody());
        return output;
    }

    /** The fault that ended a test run: the messages of the exception and its causes. */
    public FaultException createFaultException(Throwable t)
    {
        FaultException fault = _factory.createFaultException();
        addMessages(fault.getExceptionMessages(), t);
        return fault;
    }

    /** A fault that the named fault path handled: the path and the messages of the exception and its causes. */
    public HandledFaultDetails createHandledFaultDetail(String faultPathName, Throwable t)
    {
        HandledFaultDetails detail = _factory.createHandledFaultDetails();
        detail.setFaultPathName(faultPathName);
        addMessages(detail.getExceptionMessages(), t);
        return detail;
    }

    private static void addMessages(List<String> messages, Throwable t)
    {
        for (Throwable cur = t; cur != null; cur = cur.getCause() == cur ? null : cur.getCause())
        {
            messages.add(cur.getMessage() != null ? cur.getMessage() : cur.getClass().getName());
        }
    }

    public XMLGregorianCalendar getCurrentTime()
    {
        return _datatypeFactory.newXMLGregorianCalendar(new GregorianCalendar());
    }
}
