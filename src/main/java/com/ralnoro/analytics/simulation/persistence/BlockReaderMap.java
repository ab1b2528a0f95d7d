/*
 * Builds three read-only lookup tables once, when the class is initialized: aliasMap from short
 * tags to class references, dealiasMap as its inverse, and blacklist of class-name texts and
 * patterns. The shape of an alias value depends on its key prefix. C keys map to an XML attribute
 * class="...", and CE keys to class==... text. VCE and VTCE keys use ValueClass== and
 * ValueTypeClass==, CN keys map to a class name, and palette keys map to Category:Block
 * Name:qualified.Class.class. The static blocks must run in their textual order because dealiasMap
 * is derived from aliasMap. Writing to any of the collections throws
 * UnsupportedOperationException.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of model elements to Java classnames 
 * 
 */
public class BlockReaderMap extends Object
    {
    /**
     *	Header naming the studio version used to write a model; ends with a newline.
     */
    public static final String CREATED_WITH_143 = "<Created with SAS Simulation Studio 14.3>\n";

    /**
     * key is an alias for something, value is the class Name
     */
    public static final Map<String, String> aliasMap;
    
    /**
     * Runs once during class initialization. An exception thrown here surfaces as
     * ExceptionInInitializerError, and the class cannot be used afterwards.
     */
    static
    {
                // The inner braces are an instance initializer of an anonymous LinkedHashMap
                // subclass, so every put below runs while the map is being built. Only after that
                // is the filled map wrapped read-only, so new aliases can only be added in this
                // block. LinkedHashMap keeps keys in first-insertion order, which fixes the
                // iteration order of aliasMap and, through the loop further down, of dealiasMap.
                aliasMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>(){{

                    // Attribute tags
                    put("C Block Label",                        "class=\"com.ralnoro.analytics.simulation.app.utility.BlockLabel\"");
                    // Attribute-tag values are whole XML attribute texts, quotes included, of the
                    // form class="qualified.Name".
                    put("C Sim Model Info",                     "class=\"com.ralnoro.analytics.simulation.persistence.SimModelInfo\"");
                    put("C Resource Needed",                    "class=\"com.ralnoro.analytics.simulation.block.resources.ResourceNeed\"");
                    put("C Node Info",                          "class=\"com.ralnoro.analytics.simulation.persistence.NodeInfo\"");
                    put("C Switch Case Info",                   "class=\"com.ralnoro.analytics.simulation.block.des.switchblock.SwitchCaseInfo\"");
                    // This value keeps its trailing space only until the second put for the same
                    // key further down. That put stores the same text without the space, so the
                    // final value ends at the closing quote.
                    put("C Link Info",                          "class=\"com.ralnoro.analytics.simulation.persistence.LinkInfo\" "); // trailing space is intended
                    put("C Search Clause",                      "class=\"com.ralnoro.analytics.simulation.entity.SearchClause\"");              
                    // The $ separator is the binary-name form of a nested class, here TypedValue
                    // inside Queue, which is the form Class.forName accepts.
                    put("C Queue Typed Value",                  "class=\"com.ralnoro.analytics.simulation.block.des.queue.Queue$TypedValue\"");             
                    put("C Modifier Assignment Policy Independent Values", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$IndependentValues\"");
                    put("C Container Info",                     "class=\"com.ralnoro.analytics.simulation.persistence.ContainerInfo\"");
                    put("C Modifier Attribute Info",            "class=\"com.ralnoro.analytics.simulation.block.des.modifier.ModifierAttrInfo\"");
                    // This key and C Entity Type Info share one value. dealiasMap therefore keeps
                    // only the key inserted later, C Entity Type Info, and a reverse lookup of
                    // this attribute never returns this key.
                    put("C Enitity Type Info",                  "class=\"com.ralnoro.analytics.simulation.persistence.EntityTypeInfo\"");
                    // Put again later with identical text. The second put changes neither the
                    // value nor the position, so the map holds a single entry for this key.
                    put("C Attribute Info",                     "class=\"com.ralnoro.analytics.simulation.entity.AttributeInfo\"");
                    put("C Resource Search Clause",             "class=\"com.ralnoro.analytics.simulation.entity.ResourceSearchClause\"");
                    put("C Resource Scheduler Appointment",     "class=\"com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler.ResourceScheduler$Appointment\"");
                    put("C Resource Adjustment Rule",           "class=\"com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule\"");
                    
                    // re-putting an existing key replaces its value but keeps its position
                    put("C Link Info",                          "class=\"com.ralnoro.analytics.simulation.persistence.LinkInfo\"");     
                    put("C Entity Type Info",                   "class=\"com.ralnoro.analytics.simulation.persistence.EntityTypeInfo\"");
                    put("C Attribute Info", "class=\"com.ralnoro.analytics.simulation.entity.AttributeInfo\"");
                    put("C MNumber Holder Info",                "class=\"com.ralnoro.analytics.simulation.block.des.mnumberholder.MNumberHolderMemberInfo\"");     
                    // Keys are compared with String.equals, so case counts. This key is spelled
                    // Mnumber while the one above uses MNumber, and each is found only by its
                    // exact spelling.
                    put("C Mnumber Holder",                     "class=\"com.ralnoro.analytics.simulation.block.des.mnumberholder.MNumberHolder\"");
                    put("C Default In Port",                    "class=\"com.ralnoro.analytics.simulation.block.DefaultInPort\"");
                    put("C Default Out Port",                   "class=\"com.ralnoro.analytics.simulation.block.DefaultOutPort\"");
                    put("C Sim Tree Graph",                     "class=\"com.ralnoro.analytics.simulation.app.visual.SimTreeGraph\"");
                    put("C Default Sim Model",                  "class=\"com.ralnoro.analytics.simulation.DefaultSimModel\"");
                    put("C Anchor Info",                        "class=\"com.ralnoro.analytics.simulation.persistence.AnchorInfo\"");
        
                    put("C Input Formula Variable",             "class=\"com.ralnoro.analytics.simulation.block.des.formula.InputFormulaVariable\"");
                    
                    put("C Extractor Attr Info",                "class=\"com.ralnoro.analytics.simulation.block.des.extractor.ExtractorAttrInfo\"");
                    put("C Matching Rule Entry",                "class=\"com.ralnoro.analytics.simulation.matching.RuleEntry\"");
                    put("C Matching Rule",                      "class=\"com.ralnoro.analytics.simulation.matching.Rule\"");
                    put("C Gate Attribute Info",                "class=\"com.ralnoro.analytics.simulation.block.des.gate.GateAttrInfo\"");

                    put("C Stat Input",                         "class=\"com.ralnoro.analytics.simulation.block.des.statscollector.StatInput\"");           

                    // Two $ separators: SelectedSet is nested in AssignmentPolicy, which is itself
                    // nested in Modifier.
                    put("C Modifier Assignment Policy Selected Set", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$SelectedSet\"");
                    put("C Modifier Assignment Policy Excluded Set", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$ExcludedSet\"");

                    put("C Persistence Port Info",         "class=\"com.ralnoro.analytics.simulation.persistence.PortInfo\"");             
                    put("C Modifier Assignment Policy Full Set",    "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$FullSet\"");

                    put("C Bucket Collection Policy",             "class=\"com.ralnoro.analytics.simulation.block.des.bucket.Bucket$CollectionPolicy\"");
                    put("C Data Trimmer Trimming Policy",         "class=\"com.ralnoro.analytics.simulation.block.dataset.datatrimmer.DataTrimmer$TrimmingPolicy\"");
                    
                    // This value ends with a space after the closing quote. The space also becomes
                    // part of its dealiasMap key, so a reverse lookup must include it.
                    put("C Resource State",                       "class=\"com.ralnoro.analytics.simulation.entity.ResourceState\" ");
       
                    put("C Resource Agenda Entry Type",           "class=\"com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry$Type\"");
                    put("C Resource Agenda Entry",                "class=\"com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry\"");
                    put("C Resource Agenda",                      "class=\"com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgenda\"");
                    
                    // Repeats the key and value of the earlier Resource Adjustment Rule put. The
                    // entry therefore keeps its earlier position with unchanged text.
                    put("C Resource Adjustment Rule",             "class=\"com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule\"");

                    // Standard Java classes
                    put("C Model Reader",                       "class=\"java.beans.XMLDecoder\"");
                    // Standard library classes use the same class="..." attribute form as the
                    // project classes above, so they go through the same tag lookup.
                    put("C Simple Vector",                      "class=\"java.util.Vector\"");                          
                    put("C Simple Rectangle",                   "class=\"java.awt.Rectangle\"");
                    put("C Linked Hash Map",                    "class=\"java.util.LinkedHashMap\"");
                    put("C Array List",                         "class=\"java.util.ArrayList\"");
                    put("C Simple Hash Map",                    "class=\"java.util.HashMap\"");
                    put("C String",                             "class=\"java.lang.String\"");
                    put("C Simple Enum",                        "class=\"java.lang.Enum\"");
                    put("C Simple Linked List",                 "class=\"java.util.LinkedList\"");

                    // Constructor tags
                    put("CE Queueing Policy FIFO",            "class==com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyFIFO");
                    // Constructor tags use a double equals sign and no quotes,
                    // class==qualified.Name, which sets them apart from the attribute form. The
                    // text after == is the class reference.
                    put("CE Queueing Policy LIFO",            "class==com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyLIFO");
                    put("CE Queueing Policy Priority",        "class==com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyPriority");

                    put("CE SAS Data Set",                   "class==com.ralnoro.analytics.simulation.datastream.file.SASDataSet");
                    put("CE File SAS Numeric Data Column",  "class==com.ralnoro.analytics.simulation.datastream.file.SASNumericDataColumn");
                    // Not every constructor-tag value holds a qualified class name: here the text
                    // after == is a label with spaces, the same shape as the short distribution
                    // entries below.
                    put("CE SAS Data Column",               "class==SAS Data Column");
                    put("CE File SAS Text Data Column",     "class==com.ralnoro.analytics.simulation.datastream.file.SASTextDataColumn");

                    // Entities
                    put("VCE Entity Group",                   "ValueClass==com.ralnoro.analytics.simulation.entity.EntityGroup");
                    
                    // Model enums
                    put("VTCE Port Value Type",               "ValueTypeClass==com.ralnoro.analytics.simulation.block.Port$ValueType");

                    // Observation values
                    put("VCE Observation",                    "ValueClass==com.ralnoro.analytics.simulation.data.Observation"); 

                    // Distributions
                    put("CE Datastream Distribution JohnsonSL", "class==com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSL");
                    // Distributions come in pairs. The long Datastream Distribution key maps to
                    // the qualified class, and the short key maps to a display label. The two
                    // values differ, so both pairs also appear in dealiasMap.
                    put("CE JohnsonSL",                         "class==Johnson Lognormal"); 

                    put("CE Datastream Distribution Uniform",    "class==com.ralnoro.analytics.simulation.datastream.distribution.Uniform");
                    put("CE Uniform",                           "class==Uniform"); 

                    put("CE Datastream Distribution Triangular",    "class==com.ralnoro.analytics.simulation.datastream.distribution.Triangular");
                    put("CE Triangular",                            "class==Triangular"); 

                    put("CE Datastream Distribution JohnsonSB",     "class==com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB");
                    put("CE JohnsonSB",                             "class==Johnson Bounded"); 

                    put("CE Datastream Distribution JohnsonSU",     "class==com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU");
                    put("CE JohnsonSU",                             "class==Johnson Unbounded"); 

                    put("CE Datastream Distribution Negative Binomial", "class==com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial");
                    put("CE Negative Binomial",                     "class==Negative Binomial"); 

                    put("CE Datastream Distribution Gamma",         "class==com.ralnoro.analytics.simulation.datastream.distribution.Gamma");
                    put("CE Gamma",                                 "class==Gamma"); 

                    put("CE Datastream Distribution Poisson",       "class==com.ralnoro.analytics.simulation.datastream.distribution.Poisson");
                    put("CE Poisson",                               "class==Poisson"); 

                    put("CE Datastream Distribution NH Poisson Count",  "class==com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonCount");
                    // Short keys and labels need not match each other or their long key. For
                    // example, CE NHPoisson Count maps to NHPP Count, so lookups must use the key
                    // text exactly as written.
                    put("CE NHPoisson Count",                       "class==NHPP Count"); 

                    put("CE Datastream Distribution NH Poisson Rate",   "class==com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonRate");
                    put("CE NH PoissonRate",                        "class==NHPP Rate"); 

                    put("CE Datastream Distribution Discrete Empirical","class==com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical");
                    put("CE Discrete Emprical",                     "class==Discrete Empirical"); 

                    put("CE Datastream Distribution Discrete Uniform",  "class==com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform");
                    put("CE Discrete Uniform",                      "class==Discrete Uniform"); 

                    put("CE Datastream Distribution Normal",            "class==com.ralnoro.analytics.simulation.datastream.distribution.Normal");
                    put("CE Normal",                                    "class==Normal"); 

                    put("CE Datastream Distribution Exponential",       "class==com.ralnoro.analytics.simulation.datastream.distribution.Exponential");
                    put("CE Exponential",                               "class==Exponential"); 

                    put("CE Datastream Distribution Weibull",           "class==com.ralnoro.analytics.simulation.datastream.distribution.Weibull");
                    put("CE Weibull",                                   "class==Weibull"); 

                    put("CE Datastream Distribution Empirical",         "class==com.ralnoro.analytics.simulation.datastream.distribution.Empirical");
                    put("CE Empirical",                                 "class==Empirical"); 

                    put("CE Datastream Distribution Beta",              "class==com.ralnoro.analytics.simulation.datastream.distribution.Beta");
                    put("CE Beta",                                      "class==Beta"); 

                    put("CE Datastream Distribution ChiSquare",         "class==com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare");
                    // A label may carry punctuation that its key lacks: CE Chi Square maps to
                    // Chi-Square.
                    put("CE Chi Square",                                "class==Chi-Square"); 

                    put("CE Datastream Distribution Pearson Type V",    "class==com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV");
                    put("CE Pearson Type V",                            "class==Pearson Type V"); 

                    put("CE Datastream Distribution Lognormal",         "class==com.ralnoro.analytics.simulation.datastream.distribution.Lognormal");
                    put("CE Lognormal",                                 "class==Lognormal"); 

                    put("CE Datastream Distribution Binomial",          "class==com.ralnoro.analytics.simulation.datastream.distribution.Binomial");
                    put("CE Binomial",                                  "class==Binomial"); 

                    put("CE Datastream Distribution Erlang",            "class==com.ralnoro.analytics.simulation.datastream.distribution.Erlang");
                    put("CE Erlang",                                    "class==Erlang"); 

                    put("CE Datastream Distribution Geometric",         "class==com.ralnoro.analytics.simulation.datastream.distribution.Geometric");
                    put("CE Geometric",                                 "class==Geometric"); 

                    put("CE Datastream Distribution Pearson Type VI",   "class==com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI");
                    put("CE Pearson Type VI",                           "class==Pearson Type VI"); 

                    // Class names
                    put("CN Queue Typed Value Type",                    "com.ralnoro.analytics.simulation.block.des.queue.Queue$TypedValue$Type");
                    // Unlike the other CN values, this one ends in .class, the same ending the
                    // block entries below use.
                    put("CN Observation",                               "sas.analytics.simulation.data.Observation.class");
                    put("CN Resource Schedule Entity",                  "com.ralnoro.analytics.simulation.block.resources.planning.ResourceScheduleEntity");
                    put("CN Resource Entity",                           "com.ralnoro.analytics.simulation.entity.ResourceEntity");

                    // Block entries: value is Category:Block Name:class
                    put("Standard:Selector"             , "Standard:Selector:com.ralnoro.analytics.simulation.block.des.selector.Selector.class");
                    // Block-entry values have three colon-separated parts: category, block name,
                    // and class text ending in .class. None of the parts contains a colon, so
                    // splitting this value on ':' gives exactly Standard, Number Holder and the
                    // NumberHolder class text.
                    put("Standard:Number Holder"        , "Standard:Number Holder:com.ralnoro.analytics.simulation.block.des.numberholder.NumberHolder.class");
                    put("Standard:MNumber Holder"       , "Standard:MNumber Holder:com.ralnoro.analytics.simulation.block.des.mnumberholder.MNumberHolder.class");
                    // The block name in a key need not equal the one in the value. Standard:Switch
                    // Block maps to the name Switch, so the middle part of the value, not the key,
                    // carries the block's name.
                    put("Standard:Switch Block"         , "Standard:Switch:com.ralnoro.analytics.simulation.block.des.switchblock.Switch.class");
                    put("Standard:Time Now"             , "Standard:Time Now:com.ralnoro.analytics.simulation.block.des.TimeNow.class");
                    put("Standard:String Holder"        , "Standard:String Holder:com.ralnoro.analytics.simulation.block.des.stringholder.StringHolder.class");
                    put("Standard:Text Source"          , "Standard:Text Source:com.ralnoro.analytics.simulation.block.des.datasource.TextDataSource.class");
                    put("Standard:Extracto"             , "Standard:Extractor:com.ralnoro.analytics.simulation.block.des.extractor.Extractor.class");
                    put("Standard:Counter"              , "Standard:Counter:com.ralnoro.analytics.simulation.block.des.counter.Counter.class");
                    put("Standard:Entity Generator"     , "Standard:Entity Generator:com.ralnoro.analytics.simulation.block.des.entitygenerator.EntityGenerator.class");
                    put("Standard:Queue"                , "Standard:Queue:com.ralnoro.analytics.simulation.block.des.queue.Queue.class");
                    put("Standard:Delay"                , "Standard:Delay:com.ralnoro.analytics.simulation.block.des.delay.Delay.class");
                    put("Standard:Modifier"             , "Standard:Modifier:com.ralnoro.analytics.simulation.block.des.modifier.Modifier.class");
                    put("Standard:Server"               , "Standard:Server:com.ralnoro.analytics.simulation.block.des.server.Server.class");
                    put("Standard:Disposer"             , "Standard:Disposer:com.ralnoro.analytics.simulation.block.des.Disposer.class");
                    put("Standard:Numeric Source"       , "Standard:Numeric Source:com.ralnoro.analytics.simulation.block.des.datasource.NumericDataSource.class");
                    
                    // This key has a lowercase category and a space after the colon. Its value
                    // differs from the Standard:Entity Generator value in the category part, so
                    // the two keys stay distinct entries in dealiasMap.
                    put("basic: Entity Generator"       , "basic:Entity Generator:com.ralnoro.analytics.simulation.block.des.entitygenerator.EntityGenerator.class");
                    
                    put("Data and Display:Queue Stats Collector" , "Data and Display:Queue Stats Collector:com.ralnoro.analytics.simulation.block.tally.QueueStatsCollectorEx.class");
                    put("Data and Display:Server Stats Collector", "Data and Display:Server Stats Collector:com.ralnoro.analytics.simulation.block.tally.ServerStatsCollectorEx.class");
                    put("Data and Display:Bar Chart"             , "Data and Display:Bar Chart:com.ralnoro.analytics.simulation.block.visual.vbarchart.VBarChart.class");
                    put("Data and Display:Probe"                 , "Data and Display:Probe:com.ralnoro.analytics.simulation.block.des.probe.Probe.class");
                    put("Data and Display:Histogram"             , "Data and Display:Histogram:com.ralnoro.analytics.simulation.block.visual.vhistogram.VHistogram.class");
                    put("Data and Display:Comment"               , "Data and Display:Comment:com.ralnoro.analytics.simulation.block.decoration.Comment.class");
                    put("Data and Display:Observation Data Source", "Data and Display:Observation Source:com.ralnoro.analytics.simulation.block.des.datasource.ObservationDataSource.class");
                    // Some keys in this category have a space after the colon while their values
                    // do not: Data and Display: Dataset Holder versus Data and Display:Dataset
                    // Holder. The key therefore cannot be rebuilt from the first two parts of the
                    // value.
                    put("Data and Display: Dataset Holder"       , "Data and Display:Dataset Holder:com.ralnoro.analytics.simulation.block.dataset.datasetholder.DatasetHolder.class");
                    put("Data and Display: Dataset Writer"       , "Data and Display:Dataset Writer:com.ralnoro.analytics.simulation.block.dataset.datasetwriter.DatasetWriter.class");
                    put("Data and Display: Bucket"               , "Data and Display:Bucket:com.ralnoro.analytics.simulation.block.des.bucket.Bucket.class");
                    put("Data and Display: Scatter Plot"         , "Data and Display:Scatter Plot:com.ralnoro.analytics.simulation.block.visual.scatterplot.Scatterplot.class");
                    put("Data and Display: Resource Stats Collector" , "Data and Display:Resource Stats Collector:com.ralnoro.analytics.simulation.block.resources.resourcestatscollector.ResourceStatsCollector.class");
                    put("Data and Display: Table"                , "Data and Display:Table:com.ralnoro.analytics.simulation.block.visual.tablechart.TableChart.class");
                    put("Data and Display:Data Trimmer"          , "Data and Display:Data Trimmer:com.ralnoro.analytics.simulation.block.dataset.datatrimmer.DataTrimmer.class");
                    put("Data and Display:Stats Collector"       , "Data and Display:Stats Collector:com.ralnoro.analytics.simulation.block.des.statscollector.StatsCollector.class");
                    
                    // The value's block name can be shorter than the key's: the key ends in Queue
                    // Server Report, but the name in the value is SAS Program.
                    put("Advanced:SAS Program Queue Server Report", "Advanced:SAS Program:com.ralnoro.analytics.simulation.block.program.QueueServerReport.class");
                    put("Advanced:Connector"                     , "Advanced:Connector:com.ralnoro.analytics.simulation.block.Connector.class");
                    put("Advanced:Entity Group Holder"           , "Advanced:Entity Group Holder:com.ralnoro.analytics.simulation.block.des.entitygroupholder.EntityGroupHolder.class");
                    put("Advanced:Entity Filter"                 , "Advanced:Entity Filter:com.ralnoro.analytics.simulation.block.des.entityfilter.EntityFilter.class");
                    put("Advanced:Formula"                       , "Advanced:Formula:com.ralnoro.analytics.simulation.block.des.formula.Formula.class");
                    put("Advanced:Stopper"                       , "Advanced:Stopper:com.ralnoro.analytics.simulation.block.des.stopper.Stopper.class");
                    put("Advanced:Clone"                         , "Advanced:Clone:com.ralnoro.analytics.simulation.block.des.clone.Clone.class");
                    put("Advanced:Submodel"                      , "Advanced:Submodel:com.ralnoro.analytics.simulation.block.Submodel.class");
                    put("Advanced:Gate"                          , "Advanced:Gate:com.ralnoro.analytics.simulation.block.des.gate.Gate.class");
                    put("Advanced:Valve"                         , "Advanced:Valve:com.ralnoro.analytics.simulation.block.des.valve.Valve.class");
                    put("Advanced:Caster"                        , "Advanced:Caster:com.ralnoro.analytics.simulation.block.caster.Caster.class");
                    put("Advanced:Batch"                         , "Advanced:Batch:com.ralnoro.analytics.simulation.block.des.batch.Batch.class");
                    put("Advanced:Unbatch"                       , "Advanced:Unbatch:com.ralnoro.analytics.simulation.block.des.unbatch.Unbatch.class");
                    
                    // Same key-versus-name difference as the Switch entry: the key says Pool, the
                    // value says Resource Pool.
                    put("Resource:Pool"                          , "Resource:Resource Pool:com.ralnoro.analytics.simulation.block.resources.resourcepool.ResourcePool.class");
                    put("Resource:Release"                       , "Resource:Release:com.ralnoro.analytics.simulation.block.resources.release.Release.class");
                    put("Resource:Seize"                         , "Resource:Seize:com.ralnoro.analytics.simulation.block.resources.seize.Seize.class");
                    
                    put("Resource:Resource Agenda Holder"        , "Resource:Resource Agenda:com.ralnoro.analytics.simulation.block.resources.planning.agendaholder.AgendaHolder.class");
                    put("Resource:Resource Scheduler"            , "Resource:Resource Scheduler:com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler.ResourceScheduler.class");
                    
                    // This is the last insertion, so it is also the last entry when iterating
                    // aliasMap and dealiasMap.
                    put("Output Analysis:Steady State"           , "Output Analysis:Steady State:com.ralnoro.analytics.simulation.block.des.steadystate.SteadyState.class");
                }});
    }

    /**
     * Map key is a classname and value is the alias used for it
     */
    public static final Map<String, String> dealiasMap;
    
    /**
     * Must stay below the aliasMap block. Static initializers run in textual order, and if this
     * ran first, aliasMap would still be null and the loop would throw NullPointerException during
     * class initialization.
     */
    static
    {
        // Inverts aliasMap, so each value becomes a key that points back to its alias. When
        // several aliases share a value, one entry survives, holding the alias iterated last. The
        // Entity Type Info pair is the only such case above, so dealiasMap has exactly one entry
        // fewer than aliasMap.
        dealiasMap = Collections.unmodifiableMap(new LinkedHashMap<String, String>(){{
            // Iterates in aliasMap's insertion order, and that order decides which alias wins for
            // a shared value.
            for(Map.Entry<String, String> entry : aliasMap.entrySet())
            {
                put(entry.getValue(), entry.getKey());
            }
        }});
    }

    
    /**
     * Holds fifteen entries in two forms: five plain texts, and ten regular expressions naming
     * fully qualified classes. Every pattern starts with ^. All but the last end with $, while the
     * last ends with .* and so also matches longer names that begin with its prefix.
     */
    public static final List<String> blacklist;
    
    static
    {
        // Wrapped read-only like the maps. The ArrayList keeps duplicates and insertion order, so
        // its size and indexes count every add below.
        blacklist = Collections.unmodifiableList(new ArrayList<String>(){{

            add("class=");
            // Adds class= a second time. A List does not merge duplicates, so this text sits at
            // index 0 and index 1.
            add("class=");
            // These plain entries contain no regex metacharacters, so they match the same way
            // whether tested as a substring or found with a regex find.
            add("springframework");
            add("groovy");
            add("apache");
            
            // The double backslash in the Java source leaves one backslash in the string, making
            // each dot literal. The ^ and $ anchors tie a match to the whole class name, so a
            // longer name that merely contains this text does not match.
            add("^org\\.apache\\.commons\\.collections\\.functors\\.InvokerTransformer$");
            add("^org\\.apache\\.commons\\.collections\\.functors\\.InstantiateTransformer$");
            add("^org\\.apache\\.commons\\.collections4\\.functors\\.InvokerTransformer$");
            add("^org\\.apache\\.commons\\.collections4\\.functors\\.InstantiateTransformer$");
            add("^org\\.codehaus\\.groovy\\.runtime\\.ConvertedClosure$");
            add("^org\\.codehaus\\.groovy\\.runtime\\.MethodClosure$");
            add("^org\\.springframework\\.beans\\.factory\\.ObjectFactory$");
            add("^sun\\.reflect\\.annotation\\.AnnotationInvocationHandler$");
            add("^com\\.sun\\.org\\.apache\\.xalan\\.internal\\.xsltc\\.trax\\.TemplatesImpl$");
            // The trailing .* takes the place of the $ anchor, so any class name starting with
            // this prefix matches, including nested names that append $ and a member name.
            add("^org\\.springframework\\.core\\.SerializableTypeWrapper.*");
        }});
    }
    }
