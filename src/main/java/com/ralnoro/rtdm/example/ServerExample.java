/*
 * Works as a command-line program: main turns each name:type=value argument into a Variable that
 * is added to a shared VariableList and kept, in order, in the declared list. It then optionally
 * fills the variables from a JSON event, compiles and runs the expression, and prints. All JAXB
 * objects come from the one static ObjectFactory. definition and flow rebuild the event and the
 * flow from the declared list each time they are called, so the printed flow, the engine's
 * repository and the DS2 output all describe the same variables. askEngine starts an
 * EngineManager, and administer runs inside it while it is up. The web-service call and the DS2
 * package report come last and are independent.
 */
package com.ralnoro.rtdm.example;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.DS2.ASTMethodHeader;
import com.ralnoro.analytics.ph.common.exp.DS2.ASTParameter;
import com.ralnoro.analytics.ph.common.exp.DS2.ASTType;
import com.ralnoro.analytics.ph.common.exp.DS2.DS2CompiledPackage;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.SASDS_to_DS2Translator;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositorySelectionCriteria;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryBase;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryConnection;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryProperties;
import com.ralnoro.analytics.ph.common.session.PFSHelper;
import com.ralnoro.analytics.ph.common.session.RTDMSessionFactoryImpl;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcsv.admin.DecisionDefinitionManager;
import com.ralnoro.dcsv.admin.DecisionFlowManager;
import com.ralnoro.dcsv.admin.DecisionServicesAdministration;
import com.ralnoro.dcsv.admin.VariableManager;
import com.ralnoro.dcsv.exec.DecisionServicesExecution;
import com.ralnoro.dcsv.rest.dto.SimpleCollection;
import com.ralnoro.dcsv.rest.exceptions.RESTException;
import com.ralnoro.dcsv.rest.util.AdminAPIRequestInfo;
import com.ralnoro.rtdm.EngineAdmin;
import com.ralnoro.rtdm.implementation.ActiveListWorkingSetLoader;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.EngineConfigurationManager;
import com.ralnoro.rtdm.implementation.EngineManager;
import com.ralnoro.rtdm.implementation.EventExecutorFactory;
import com.ralnoro.rtdm.implementation.SessionWorkingSetFactory;
import com.ralnoro.rtdm.implementation.TableAccessManager;
import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.XMLHttpActivity;
import com.ralnoro.rtdm.implementation.audit.AuditLoggerImpl;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.CacheFactory;
import com.ralnoro.rtdm.implementation.cache.SynchronizingCacheLoader;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.ds2codegenerator.FlowToDS2Translator;
import com.ralnoro.rtdm.implementation.engine.EventInfo;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutorFactory;
import com.ralnoro.rtdm.implementation.license.CachingLicenseChecker;
import com.ralnoro.rtdm.implementation.license.MetadataLicenseDAO;
import com.ralnoro.rtdm.implementation.license.SelectFirstValidLicenseStatusBuilder;
import com.ralnoro.rtdm.implementation.resource.HttpResource;
import com.ralnoro.rtdm.implementation.resource.HttpResourceHandle;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;
import com.ralnoro.rtdm.implementation.thread.ThreadPoolExecutorFactory;
import com.ralnoro.rtdm.implementation.userlog.UserLog;
import com.ralnoro.rtdm.implementation.userlog.UserLogImpl;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem.ItemID;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartTypeRole;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.tap.integration.json.JsonEventWriter;
import com.ralnoro.tap.integration.json.JsonMarshaller;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.codehaus.jackson.JsonGenerator;

/**
 * The decision server's part for one expression of a flow's code node: it declares the
 * variables given on the command line, takes their values from the command line or from an
 * event in JSON, compiles the expression against them, runs it, and prints the result and each
 * variable afterwards, then the expression translated to DS2 code; with an event, it writes the
 * response in JSON too, and the code node's flow for the event, checked by the flow validator,
 * as the event's DS2 package.
 * <p>
 * Arguments: the expression; then one variable an argument as name:type=value, the type one of
 * int, float, string, boolean, datetime, with [] after it for an array (the value itself an
 * expression, e.g. '01JAN2024'd; an empty value leaves the variable missing); and
 * --event FILE for an event whose inputs name those variables; and --ds2 FILE for a DS2 package
 * (an activity's code), whose name and method headers are read as the server reads them when the
 * activity is published; and --http URL for the web service that an XML/HTTP activity calls (its
 * method "get" reads each variable from the element of its name under the root of the XML answer).
 */
public final class ServerExample
{
    /**
     * Shared by the expression's execution context and FlowToDS2Translator, so messages from both
     * go to one log4j category.
     */
    private static final Logger LOGGER = Logger.getLogger(ServerExample.class);

    /**
     * One JAXB ObjectFactory for every definition, node, mapping, property and response built
     * here.
     */
    private static final ObjectFactory FACTORY = new ObjectFactory();

    /**
     * Private and empty; the class is used only through its static methods.
     */
    private ServerExample()
    {
    }

    public static void main(String[] args) throws IOException
    {
        // args[0] must hold the expression; without any argument the program stops.
        if (args.length == 0)
        {
            System.err.println("usage: ServerExample <expression> [name:type=value ...] [--event FILE] [--ds2 FILE] [--http URL]");
            // Every argument error exits with status 2.
            System.exit(2);
        }
        // Starts as the JVM's default zone; a time zone in the event replaces it later, for the
        // expression's run only.
        String clientTimeZoneID = TimeZone.getDefault().getID();
        VariableList varList = VariableListLoader.createVariableList();
        List<Variable> declared = new ArrayList<Variable>();
        String eventFile = null;
        String ds2File = null;
        String httpUrl = null;
        // Starts at 1 because args[0] is the expression.
        for (int i = 1; i < args.length; i++)
        {
            String arg = args[i];
            // A flag counts only when a value follows it. A trailing --event has no colon, so it
            // reaches the name:type=value check and ends the program with status 2. Repeating a
            // flag keeps the last value.
            if ("--event".equals(arg) && i + 1 < args.length)
            {
                eventFile = args[++i];
                continue;
            }
            if ("--ds2".equals(arg) && i + 1 < args.length)
            {
                ds2File = args[++i];
                continue;
            }
            if ("--http".equals(arg) && i + 1 < args.length)
            {
                httpUrl = args[++i];
                continue;
            }
            // The first colon splits the name from the type, and '=' is searched only after it, so
            // the value may contain ':' or '='. For example, x:int=5 gives colon 1 and eq 5, so
            // the name is x, the type int and the value 5. A leading colon (colon 0), or no '='
            // after it, is rejected.
            int colon = arg.indexOf(':');
            int eq = arg.indexOf('=', colon + 1);
            if (colon <= 0 || eq < 0)
            {
                System.err.println("variable not as name:type=value: " + arg);
                System.exit(2);
            }
            // For example, float[] is trimmed, found to end with [], and cut to float with isArray
            // true.
            String typeName = arg.substring(colon + 1, eq).trim();
            boolean isArray = typeName.endsWith("[]");
            if (isArray)
            {
                typeName = typeName.substring(0, typeName.length() - 2);
            }
            // The type is upper-cased in the English locale, so datetime becomes DATETIME even
            // under a default locale with other case rules for i. The name is the text before the
            // colon, not trimmed.
            Variable var = new Variable(arg.substring(0, colon), DataTypes.valueOf(typeName.toUpperCase(Locale.ENGLISH)), isArray);
            String value = arg.substring(eq + 1);
            if (!value.isEmpty())
            {
                var.getInitialValues().add(value);
                // Initial values are computed here in the JVM default zone, because the event,
                // which can change clientTimeZoneID, is read only after this loop.
                var.computeAndSetDefaultValues(clientTimeZoneID);
            }
            // The variable must be in varList before the expression is compiled, or the compiler
            // cannot resolve its name. declared keeps the same variables in argument order for
            // printing and for the definitions built later.
            VariableListLoader.add(varList, var);
            declared.add(var);
        }

        EventDefinition definition = null;
        EventType event = null;
        EventInfo eventInfo = null;
        if (eventFile != null)
        {
            // The event is read against a definition built from the declared variables, so the
            // JSON inputs must use their names and types.
            definition = definition(declared);
            InputStream in = new FileInputStream(eventFile);
            // The file is closed in finally even when the JSON read throws.
            try
            {
                event = new JsonMarshaller().read(definition, in);
            }
            finally
            {
                in.close();
            }
            eventInfo = new EventInfo(event);
            System.out.println(eventInfo);
            if (eventInfo.getClientTimeZoneId() != null)
            {
                clientTimeZoneID = eventInfo.getClientTimeZoneId();
            }
            // Each input of the event overwrites the value of the variable of the same name, so
            // event values win over command-line values.
            for (DataType input : event.getBody().getData())
            {
                varList.getReference(input.getName()).setValueFromTypedObject(com.ralnoro.rtdm.implementation.event.XMLContext.getValue(input));
            }
        }

        // Taken before compiling, so the response's start and completion times span the compile,
        // the run and the printing.
        XMLGregorianCalendar start = TimeUtilities.CalendarToXMLGregorianCalendar(TimeUtilities.getCurrentTime());
        FunctionTable userDefinedFunctions = new FunctionTable();
        // The empty function table is shared with the execution context below, so the compiled
        // tree and its execution see the same user functions.
        ParseTree tree = ParseTree.compileExpressionForCodeNode(args[0], varList, userDefinedFunctions);
        // Running the expression can assign to the variables, which is why their values are
        // printed afterwards.
        Object result = tree.exec(new ParseTreeExecutionContext(varList, userDefinedFunctions, clientTimeZoneID, LOGGER));
        System.out.println("expression: " + tree.getExpression());
        System.out.println("result: " + show(result));
        for (Variable var : declared)
        {
            System.out.println(var.getName() + " = " + show(var.getValue()));
        }
        // The translation gets fresh variables with only name, type and array flag. It needs
        // declarations, not values.
        SymbolTable ds2Symbols = new SymbolTable();
        for (Variable var : declared)
        {
            ds2Symbols.put(new Variable(var.getName(), var.getType(), var.isArray()));
        }
        System.out.println("DS2: " + new SASDS_to_DS2Translator(SASDS_to_DS2Translator.UseContext.YES).translate(args[0], ds2Symbols));

        if (event != null)
        {
            // Built only for an event: the name comes from the event, the correlation id from its
            // identity, and the body holds each declared variable with its value after the
            // expression ran.
            EventResponseType response = FACTORY.createEventResponseType();
            response.setName(event.getName());
            response.setHeader(FACTORY.createResponseHeaderType());
            response.getHeader().setCorrelationId(eventInfo.getIdentity());
            response.getHeader().setStartTime(start);
            response.getHeader().setCompletionTime(TimeUtilities.CalendarToXMLGregorianCalendar(TimeUtilities.getCurrentTime()));
            response.setBody(FACTORY.createBody());
            for (Variable var : declared)
            {
                // The data is built from the current value, so the response carries the
                // expression's assignments.
                response.getBody().getData().add(new com.ralnoro.rtdm.implementation.event.XMLContext().createData(var.getName(), var.getType(), var.isArray(), var.getValue()));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The same response is written twice, first through the definition-aware marshaller
            // and then through JsonEventWriter, so the two outputs can be compared.
            new JsonMarshaller().write(definition, response, out);
            System.out.println("response: " + out.toString("UTF-8"));
            // Clears the first output so that the second print holds only the generator's JSON.
            out.reset();
            JsonGenerator g = new JsonFactory().createJsonGenerator(out);
            new JsonEventWriter(g).writeObject(response);
            // Closing the generator flushes its buffered JSON into the byte stream before the
            // stream is read.
            g.close();
            System.out.println("response (JsonEventWriter): " + out.toString("UTF-8"));
            writeFlow(args[0], definition, declared);
        }

        // Runs whether or not an event was read, so event can be null here.
        askEngine(args[0], event, declared);

        if (httpUrl != null)
        {
            callWebService(httpUrl, declared);
        }

        if (ds2File != null)
        {
            // The file is read as UTF-8, and the package is parsed from its text.
            DS2CompiledPackage pkg = new DS2CompiledPackage(readText(ds2File));
            System.out.println("DS2 package: " + pkg.getPackageName());
            for (ASTMethodHeader method : pkg.getMethodDefinitions())
            {
                StringBuilder line = new StringBuilder("  method " + method.getName() + "(");
                String separator = "";
                for (ASTParameter param : method.getParameters())
                {
                    // An in-out parameter is prefixed with in_out, and each parameter is written
                    // as its type, a space and its name. For example, a sized type gives char(20)
                    // total.
                    line.append(separator).append(param.isInOut() ? "in_out " : "").append(show(param.getDataType())).append(' ').append(param.getName());
                    separator = ", ";
                }
                line.append(')');
                // A method without a return type is printed without the returns part.
                if (method.getReturnType() != null)
                {
                    line.append(" returns ").append(show(method.getReturnType()));
                }
                System.out.println(line);
            }
        }
    }

    /**
     * The server's way to the engine: the engine manager made as the server makes it, started,
     * asked for the engine for the event (which runs it), and shut down. The caching licence
     * checker reads the licence through the platform helper; a refusal is printed.
     */
    private static void askEngine(String expression, EventType event, List<Variable> declared)
    {
        // The lambda returns this one cache each time, so the table access manager, the executor
        // factory, the configuration manager and everything else built from caches share one
        // cache.
        Cache cache = new Cache(new BackingCache(), null, null, new StatisticsManager());
        CacheFactory caches = () -> cache;
        TableAccessManager tables = new TableAccessManager(cache);
        Engine engine = new Engine(new EventExecutorFactory(caches, new RTDMConcurrentExecutorFactory(
                new ThreadPoolExecutorFactory("DecisionServices"), 5000), tables).getExecutor());
        PFSHelper helper = new PFSHelper();
        RTDMSessionFactoryImpl sessions = new RTDMSessionFactoryImpl(helper);
        // The user log is initialized before it is handed to the manager.
        UserLog userLog = new UserLogImpl("User Log", null, engine);
        userLog.initialize();
        EngineManager manager = new EngineManager(new EngineConfigurationManager("engine", caches, sessions),
                new SessionWorkingSetFactory(new ActiveListWorkingSetLoader("Audit Log", "User Log"), sessions, "Decision Services"),
                new SynchronizingCacheLoader(helper, "Workspace Server", false), engine, new AuditLoggerImpl("Audit Log", engine, null),
                new CachingLicenseChecker(engine, new MetadataLicenseDAO(helper, new SelectFirstValidLicenseStatusBuilder()), 3600),
                userLog, tables, null);
        // Must run before getEngine. The try that follows makes shutdown run even if the engine or
        // administer throws.
        manager.initialize();
        try
        {
            try
            {
                // A refusal from the engine, such as one from the licence check, is an
                // RTDMException and is only printed. Other exceptions leave after shutdown.
                EventResponseType response = manager.getEngine().execute(event);
                System.out.println("engine: response " + response.getName());
            }
            catch (RTDMException e)
            {
                System.out.println("engine: " + e.getMessage());
            }
            // Runs while the manager is still up, because the exporter and the execution use it.
            administer(manager, expression, event, declared);
        }
        finally
        {
            manager.shutdown();
        }
    }

    /**
     * The decision services' REST interface as the server makes it: the administration (wired by
     * Spring with the platform's session factory and audit recorder) opens its repository through
     * the signed-in user's session and asks the engine, served over HTTP invoker, to synchronize;
     * its managers of decisions, flows and global variables list, read and set the example's event,
     * flow and variables (a variable's values as given, then the expression, which a value may not
     * be) in a repository held here; the execution runs the event through the engine manager.
     */
    private static void administer(EngineManager manager, String expression, EventType event, List<Variable> declared)
    {
        // These start as null so that finally can shut down only what was actually created.
        HttpServer http = null;
        DecisionServicesAdministration admin = null;
        DecisionServicesExecution execution = null;
        // The one worker thread is handed to the execution and shut down in finally.
        ExecutorService async = Executors.newSingleThreadExecutor();
        AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();
        try
        {
            // Serves the engine manager under the EngineAdmin interface over HTTP invoker.
            // afterPropertiesSet must run before the exporter handles requests.
            SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
            exporter.setService(manager);
            exporter.setServiceInterface(EngineAdmin.class);
            exporter.afterPropertiesSet();
            // Port 0 lets the system choose a free port, and a backlog of 0 takes the system
            // default. The server listens on the loopback address only.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // This path must match the engine URL given to the administration below.
            http.createContext("/RTDM/EngineAdmin", exporter);
            http.start();
            // Spring's holder is thread-local by default, so only code on this thread sees the
            // current OS user as signed in. No credentials and no authorities are given.
            SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                    System.getProperty("user.name"), null, Collections.<GrantedAuthority>emptyList()));
            // The engine URL uses the port read back from the started server.
            admin = new DecisionServicesAdministration("http://127.0.0.1/SASDecisionServices/rest/admin",
                    "Decision Services", false, "http://127.0.0.1:" + http.getAddress().getPort() + "/RTDM/EngineAdmin", null);
            // Both beans must be registered before refresh. The audit recorder is a lambda that
            // prints each record.
            spring.registerBean(UserSessionFactory.class, () -> new UserSessionFactory(new LocalMetadataServer()));
            spring.registerBean(AuditRecorderInterface.class, () -> audit -> System.out.println("audit: " + audit));
            spring.refresh();
            // admin is created outside Spring, so its dependencies are injected here, after
            // refresh and before initialize needs them.
            spring.getAutowireCapableBeanFactory().autowireBean(admin);
            admin.initialize();
            show("administration", admin.getRootLinks());
            try
            {
                // Fetching the variable manager opens the repository through the user's session. A
                // failure is printed and the example goes on.
                admin.getVariableManager();
            }
            catch (Exception e)
            {
                System.out.println("administration: repository: " + e);
            }
            try
            {
                admin.synchronizeEngine();
                System.out.println("administration: engine synchronized");
            }
            catch (Exception e)
            {
                System.out.println("administration: engine synchronization: " + e.getMessage());
            }

            // The managers below read from this in-memory repository. It is handed over through
            // AdminAPIRequestInfo after the event, flow and variables are put into it.
            ExampleRepository repository = new ExampleRepository();
            EventDefinition definition = definition(declared);
            repository.put(definition);
            repository.put(flow(expression, definition, declared));
            for (Variable var : declared)
            {
                GlobalVariableDefinition global = FACTORY.createGlobalVariableDefinition();
                global.setName(var.getName());
                global.setType(var.getType());
                global.setArray(var.isArray());
                // The global gets the variable's initial values as the text given on the command
                // line.
                global.getValues().addAll(var.getInitialValues());
                repository.put(global);
            }
            AdminAPIRequestInfo.setRepository(repository);
            AdminAPIRequestInfo.setAuditLogger(new AuditLoggerImpl(admin.getAuditRecorder()));
            DecisionDefinitionManager decisions = new DecisionDefinitionManager("decisionDefinitions", "/decisionDefinitions",
                    "application/vnd.sas.decision.definition.summary", "application/vnd.sas.decision.definition.summary");
            show("decisions", decisions.getTs(null, null, null, null));
            // The flow manager is given the event name, and the flow is looked up by the name
            // flow() gives it.
            DecisionFlowManager flows = new DecisionFlowManager("decisionFlows", "/decisionFlows",
                    "application/vnd.sas.decision.flow.summary", "application/vnd.sas.decision.flow.summary", definition.getName(), null);
            show("flows", flows.getTs(null, null, null, null));
            System.out.println("flows: flow active = " + flows.getActive("flow"));
            VariableManager variables = new VariableManager("variables", "/variables", "application/vnd.sas.decision.variable", "application/vnd.sas.decision.variable");
            show("variables", variables.getTs(null, null, null, null));
            for (Variable var : declared)
            {
                // The initial values are copied into a new list, and the value is read back at
                // once to show what was stored.
                variables.putValue(var.getName(), new SimpleCollection<String>(new ArrayList<String>(var.getInitialValues()), "value"));
                System.out.println("variables: " + var.getName() + " = " + variables.getValue(var.getName()));
            }
            try
            {
                // Tries to store the expression as a variable's value, which the manager is
                // expected to refuse with a RESTException. With no declared variables the name
                // none is used.
                variables.putValue(declared.isEmpty() ? "none" : declared.get(0).getName(), new SimpleCollection<String>(Collections.singletonList(expression), "value"));
            }
            catch (RESTException e)
            {
                System.out.println("variables: " + e.getHttpStatus() + " " + e.getMessage());
            }

            // The execution gets the engine manager directly, not over HTTP, together with the
            // single-thread executor.
            execution = new DecisionServicesExecution("http://127.0.0.1/RTDM/rest", manager, async);
            execution.initialize();
            show("execution", execution.getRootLinks());
            try
            {
                // Creates a decision for the event definition's name with the event, which can be
                // null.
                execution.createDecision(definition.getName(), event);
            }
            catch (RESTException e)
            {
                System.out.println("execution: " + e.getHttpStatus() + " " + e.getMessage());
            }
            try
            {
                execution.getDecisionDefinitionSummaryManager();
            }
            catch (RTDMException e)
            {
                System.out.println("execution: " + e.getMessage());
            }
        }
        catch (Exception e)
        {
            System.out.println("administration: " + e);
        }
        finally
        {
            try
            {
                // Shuts down in reverse order of creation: execution, administration, then the
                // executor.
                if (execution != null)
                {
                    execution.shutdown();
                }
                if (admin != null)
                {
                    admin.shutdown();
                }
                async.shutdown();
            }
            catch (Exception e)
            {
                System.out.println("administration: " + e);
            }
            // The Spring context closes and the HTTP server stops even if the shutdowns above
            // threw. A delay of 0 stops the server without waiting for open exchanges.
            spring.close();
            if (http != null)
            {
                http.stop(0);
            }
        }
    }

    /**
     * Prints each link as its rel, method and href under the given label.
     */
    private static void show(String what, List<Link> links)
    {
        for (Link link : links)
        {
            System.out.println(what + ": link " + link.getRel() + " " + link.getMethod() + " " + link.getHref());
        }
    }

    /**
     * Prints the collection's count and name, each item, and then its links.
     */
    private static void show(String what, ResourceCollection<?> collection)
    {
        System.out.println(what + ": " + collection.getCount() + " of " + collection.getName());
        for (Object item : collection.getItems())
        {
            System.out.println(what + ": " + item);
        }
        show(what, collection.getLinks());
    }

    /**
     * The example's repository: the objects put into it, held in memory (the metadata server's
     * stand-in holds no decision services repository).
     */
    private static final class ExampleRepository extends RDMRepositoryBase
    {
        /**
         * Holds the objects by type and name. A put of the same type and name reaches the same
         * entry, which isNew checks.
         */
        private final GenericWorkingSet _objects = new GenericWorkingSet("example");

        @Override
        protected void _get(RDMRepositoryItemCollectionInterface returnData, RDMRepositorySelectionCriteria criteria)
        {
            // With a name, only the object of that type and name is looked up, and a miss yields
            // null, which the check below skips. Without a name, every object of the type is
            // returned.
            for (ManagedObjectType mo : criteria.getName() != null
                    ? Collections.singletonList(_objects.get(criteria.getType(), criteria.getName())) : _objects.getByType(criteria.getType()))
            {
                if (mo != null)
                {
                    returnData.add(mo);
                }
            }
        }

        @Override
        protected PutStatus _put(ManagedObjectType obj)
        {
            // Checked before adding, so the first put of a name reports new and a second put of
            // the same type and name reports not new.
            boolean isNew = !_objects.contains(ManagedObjectFactory.managedObjectToSmartType(obj), obj.getName());
            // The modified time and the user are stamped on the caller's object itself. The
            // PutStatus carries the same time.
            obj.setModified(TimeUtilities.CalendarToXMLGregorianCalendar(TimeUtilities.getCurrentTime()));
            obj.setLastModifiedBy(System.getProperty("user.name"));
            _objects.add(obj);
            return new PutStatus(obj.getModified().toGregorianCalendar().getTime(), isNew);
        }

        @Override
        public void getActiveItems(RDMRepositoryItemCollectionInterface returnData)
        {
            // Only flows whose activated value is set count as active. Each one is returned
            // together with the items found under it, and each flow collects its children in its
            // own set.
            for (ManagedObjectType flow : _objects.getByType(RDMSmartType.FLOW))
            {
                if (((FlowDefinition) flow).getActivated() != null)
                {
                    returnData.add(flow);
                    Set<ItemID> children = new HashSet<ItemID>();
                    getAllChildItemIDs(this, children, flow);
                    for (ItemID child : children)
                    {
                        returnData.add(_objects.get(child.getType(), child.getName()));
                    }
                }
            }
        }

        /**
         * There is no connection; the objects live in this process.
         */
        @Override
        public RDMRepositoryConnection getConnection() { return null; }
        @Override
        public RDMRepositoryProperties getProperties() { return new RDMRepositoryProperties(RDMRepositoryType.DEV, null); }
        @Override
        public RDMRepositoryType getType() { return RDMRepositoryType.DEV; }
        /**
         * Empty, so every operation is allowed.
         */
        @Override
        protected void validateOperationAllowed(Operation op) { }
        /**
         * Deleting, deleting all and changing a flow's active state are refused with
         * UnsupportedOperationException.
         */
        @Override
        protected void _delete(RDMSmartType type, String name) { throw new UnsupportedOperationException("delete"); }
        @Override
        protected void _getCandidateLibraryResourcesAndChildren(GenericWorkingSet resourcesAndChildren) { }
        @Override
        public void deleteAll() { throw new UnsupportedOperationException("deleteAll"); }
        /**
         * Selects the objects of the type themselves, with no related objects, whether active or
         * not.
         */
        @Override
        public void get(RDMRepositoryItemCollectionInterface returnData, RDMSmartType type, RDMSmartTypeRole role) { _get(returnData, new RDMRepositorySelectionCriteria(type, role, RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_ONLY, RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS)); }
        @Override
        public void setFlowActive(String name, boolean isActive) { throw new UnsupportedOperationException("setFlowActive"); }
        @Override
        public boolean isFlowActive(String name) { return ((FlowDefinition) get(RDMSmartType.FLOW, name)).getActivated() != null; }
        @Override
        public void close() { }
    }

    /**
     * The server's DS2 publishing of a flow: the code node's flow for the event (the start node
     * takes the request into the variables, the code node runs the expression, the reply node
     * gives every variable back), checked by the flow validator and written as the event's DS2
     * package.
     */
    private static void writeFlow(String expression, EventDefinition definition, List<Variable> declared)
    {
        // The flow is rebuilt from the same inputs that administer puts into the repository.
        FlowDefinition flow = flow(expression, definition, declared);
        // Findings are printed but do not stop the translation.
        for (ValidationResult finding : PHValidator.validate(flow))
        {
            System.out.println("flow check: " + finding.getMessage());
        }
        // This cache is separate from askEngine's. It holds just this flow and event definition,
        // which the translator reads by the event's name.
        Cache cache = new Cache(new BackingCache(), null, null, new StatisticsManager());
        cache.putFlow(flow, definition);
        FlowToDS2Translator translator = new FlowToDS2Translator(cache, LOGGER);
        // Without timestamps the package text is the same on every run for the same input.
        translator.setEmitTimestamps(false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        translator.translateFlow(definition.getName(), out);
        System.out.println("DS2 flow package:");
        // The bytes are decoded with the platform's default charset here, while the JSON responses
        // are decoded as UTF-8.
        System.out.println(out.toString());
    }

    /** The code node's flow for the event. */
    private static FlowDefinition flow(String expression, EventDefinition definition, List<Variable> declared)
    {
        // The nodes are linked by name: start goes to code, and code goes to reply.
        FlowDefinition flow = FACTORY.createFlowDefinition();
        flow.setName("flow");
        flow.setEventName(definition.getName());
        StartNodeType start = FACTORY.createStartNodeType();
        start.setName("start");
        start.getTransitions().add(transition("code"));
        flow.setStartNode(start);
        CodeNodeType code = FACTORY.createCodeNodeType();
        code.setName("code");
        code.setExpression(expression);
        code.getTransitions().add(transition("reply"));
        flow.getCodeNodes().add(code);
        ReplyNodeType reply = FACTORY.createReplyNodeType();
        reply.setName("reply");
        flow.getReplyNodes().add(reply);
        // Each variable becomes a process variable, a request mapping and a reply mapping, so
        // values pass in from the event and back out to the reply.
        for (Variable var : declared)
        {
            VariableDefinitionType processVariable = FACTORY.createVariableDefinitionType();
            processVariable.setName(var.getName());
            processVariable.setType(var.getType());
            processVariable.setArray(var.isArray());
            flow.getProcessVariables().add(processVariable);
            flow.getRequestMappings().add(mapping(var.getName()));
            reply.getReplyMappings().add(mapping(var.getName()));
        }
        return flow;
    }

    private static TransitionType transition(String node)
    {
        TransitionType transition = FACTORY.createTransitionType();
        // For example, node code gives a transition named to_code. The rule 1 == 1 is always true,
        // so every transition is taken without a condition.
        transition.setName("to_" + node);
        transition.setDestinationNodeName(node);
        transition.setRule("1 == 1");
        return transition;
    }

    private static EventVariableToProcessVariableMapType mapping(String name)
    {
        EventVariableToProcessVariableMapType mapping = FACTORY.createEventVariableToProcessVariableMapType();
        // The same name on both sides maps each event variable to the process variable of that
        // name.
        mapping.setCaller(name);
        mapping.setCallee(name);
        return mapping;
    }

    /**
     * The engine's call of an XML/HTTP activity: the web service at the URL of the activity's HTTP
     * connection resource answers its method "get" in XML, and each declared variable is read from
     * it as an output of the method.
     */
    private static void callWebService(String url, List<Variable> declared)
    {
        ActivityDefinition activity = FACTORY.createActivityDefinition();
        activity.setName("webService");
        // An empty namespace list lets the XPath locations below match elements without a
        // namespace.
        activity.getProperties().add(property("$Namespaces", ""));
        ActivityMethodDefinitionType method = FACTORY.createActivityMethodDefinitionType();
        method.setName("get");
        method.getProperties().add(property("$HttpMethod", "GET"));
        for (Variable var : declared)
        {
            ParameterDefinitionType param = FACTORY.createParameterDefinitionType();
            param.setName(var.getName());
            param.setType(var.getType());
            param.setArray(var.isArray());
            param.getProperties().add(property("$HttpParameterType", "BODY"));
            param.getProperties().add(property("$Location", "/*/" + var.getName() + "/text()"));
            method.getOutputParameters().add(param);
        }
        activity.getMethods().add(method);
        HTTPConnectionResource connection = new HTTPConnectionResource();
        connection.setName("webServiceConnection");
        connection.setHTTPConnection(new HTTPConnectionType());
        connection.getHTTPConnection().setURI(url);
        HttpResource resource = new HttpResource(connection);
        // The pool is released in finally even if the call fails. An RTDMException from the call
        // is printed; other exceptions leave after the release.
        Object pool = resource.initializePool();
        try
        {
            // The input Payload is empty because the method declares no input parameters.
            Payload answer = new XMLHttpActivity(activity).execute((HttpResourceHandle) resource.acquire(pool),
                    activity.getName(), method.getName(), new Payload());
            for (Variable var : declared)
            {
                System.out.println("web service: " + var.getName() + " = " + show(answer.getObject(var.getName())));
            }
        }
        catch (RTDMException e)
        {
            System.out.println("web service: " + e.getMessage());
        }
        finally
        {
            resource.releasePool(pool);
        }
    }

    private static PropertyType property(String name, String value)
    {
        PropertyType property = FACTORY.createPropertyType();
        property.setName(name);
        property.setValue(value);
        return property;
    }

    private static String show(ASTType type)
    {
        // For example, a type with name char and size 20 gives char(20); a type without a size
        // gives just its name.
        return type.hasSize() ? type.getName() + "(" + type.getSize() + ")" : type.getName();
    }

    private static String readText(String file) throws IOException
    {
        StringBuilder text = new StringBuilder();
        // The file is read as UTF-8, whatever the platform default is, and closed in finally.
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try
        {
            char[] chunk = new char[4096];
            // Reads up to 4096 chars at a time until read returns -1 at the end of the file.
            for (int n = in.read(chunk); n != -1; n = in.read(chunk))
            {
                text.append(chunk, 0, n);
            }
        }
        finally
        {
            in.close();
        }
        return text.toString();
    }

    /** The event's request and reply hold the declared variables. */
    private static EventDefinition definition(List<Variable> declared)
    {
        EventDefinition definition = FACTORY.createEventDefinition();
        definition.setName("event");
        MessageType request = FACTORY.createMessageType();
        for (Variable var : declared)
        {
            ParameterDefinitionType param = FACTORY.createParameterDefinitionType();
            param.setName(var.getName());
            param.setType(var.getType());
            param.setArray(var.isArray());
            request.getVariables().add(param);
        }
        definition.setRequestMessage(request);
        // The reply message is the same object as the request, so the reply carries exactly the
        // declared variables that the response fills.
        definition.setReplyMessage(request);
        return definition;
    }

    private static String show(Object value)
    {
        // A Calendar is shown through getTimeAsSASDateTimeString. Anything else goes through
        // String.valueOf, so a missing value prints as null.
        return value instanceof Calendar ? TimeUtilities.getTimeAsSASDateTimeString((Calendar) value) : String.valueOf(value);
    }
}
