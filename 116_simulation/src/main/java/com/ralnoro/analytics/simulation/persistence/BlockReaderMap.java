/*
 * Holds fixed, read-only lookup tables as static fields. aliasMap maps short alias keys to text
 * fragments: quoted class="..." attributes, unquoted class==, ValueClass== and ValueTypeClass==
 * forms, bare class names, and Category:Label:name.class triples. dealiasMap is built from
 * aliasMap's entries as the value-to-key reverse of it, so it depends on aliasMap being
 * initialized first. blacklist holds plain text fragments alongside regular expressions anchored
 * to whole class names. CREATED_WITH_143 is a single header line kept as a constant.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each table is built by double-brace initialization, which creates an anonymous subclass of a
 * serializable collection class; the suppression silences the missing serialVersionUID warning
 * those subclasses would raise.
 */
@SuppressWarnings({"serial"})
public class BlockReaderMap {

	// The trailing "\n" is part of the value, so a line read without its terminator will not equal
	// this constant unless the newline is added back or stripped first.
	public static final String CREATED_WITH_143 = "<Created with SAS Simulation Studio 14.3>\n";

	// LinkedHashMap keeps insertion order, so iterating this map, including the loop that builds
	// dealiasMap, follows the order of the put calls below. The unmodifiable wrapper makes any
	// later put or remove throw UnsupportedOperationException, so every entry must be added inside
	// this initializer.
	public static final Map<String, String> aliasMap = Collections
		.unmodifiableMap(new LinkedHashMap<String, String>()
		{
			{
				//XOM classes
				put("C Block Label", "class=\"com.ralnoro.analytics.simulation.app.utility.BlockLabel\"");

				// Values in this group are the exact attribute text class="fully.qualified.Name",
				// with the quotes escaped in the Java source, so a lookup must match the quotes as
				// well as the name.
				put("C Sim Model Info", "class=\"com.ralnoro.analytics.simulation.persistence.SimModelInfo\"");
				put("C Resource Needed", "class=\"com.ralnoro.analytics.simulation.block.resources.ResourceNeed\"");
				put("C Node Info", "class=\"com.ralnoro.analytics.simulation.persistence.NodeInfo\"");
				put("C Switch Case Info", "class=\"com.ralnoro.analytics.simulation.block.des.switchblock.SwitchCaseInfo\"");
				// The trailing space inside this value is part of the string, so a textual match
				// must include it.
				put("C Link Info", "class=\"com.ralnoro.analytics.simulation.persistence.LinkInfo\" ");
				put("C Search Clause", "class=\"com.ralnoro.analytics.simulation.entity.SearchClause\"");
				// Nested classes are written with '$' between outer and inner names, the
				// binary-name form that Class.forName accepts, rather than the '.' used in source
				// code.
				put("C Queue Typed Value", "class=\"com.ralnoro.analytics.simulation.block.des.queue.Queue$TypedValue\"");
				put("C Modifier Assignment Policy Independent Values", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$IndependentValues\"");
				put("C Container Info", "class=\"com.ralnoro.analytics.simulation.persistence.ContainerInfo\"");
				put("C Modifier Attribute Info", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.ModifierAttrInfo\"");
				put("C Enitity Type Info", "class=\"com.ralnoro.analytics.simulation.persistence.EntityTypeInfo\"");
				put("C Attribute Info", "class=\"com.ralnoro.analytics.simulation.entity.AttributeInfo\"");
				put("C Resource Search Clause", "class=\"com.ralnoro.analytics.simulation.entity.ResourceSearchClause\"");
				put("C Resource Scheduler Appointment", "class=\"com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler.ResourceScheduler$Appointment\"");
				put("C Resource Adjustment Rule", "class=\"com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule\"");

				// Putting a key that is already present replaces its value but leaves the key at
				// its first position in iteration order, so the map holds this value under that
				// earlier position.
				put("C Link Info", "class=\"com.ralnoro.analytics.simulation.persistence.LinkInfo\"");
				put("C Entity Type Info", "class=\"com.ralnoro.analytics.simulation.persistence.EntityTypeInfo\"");
				put("C Attribute Info", "class=\"com.ralnoro.analytics.simulation.entity.AttributeInfo\"");
				// These two keys differ only in the letter case of "MNumber" versus "Mnumber", so
				// they are separate entries with separate values.
				put("C MNumber Holder Info", "class=\"com.ralnoro.analytics.simulation.block.des.mnumberholder.MNumberHolderMemberInfo\"");
				put("C Mnumber Holder", "class=\"com.ralnoro.analytics.simulation.block.des.mnumberholder.MNumberHolder\"");
				put("C Default In Port", "class=\"com.ralnoro.analytics.simulation.block.DefaultInPort\"");
				put("C Default Out Port", "class=\"com.ralnoro.analytics.simulation.block.DefaultOutPort\"");
				put("C Sim Tree Graph", "class=\"com.ralnoro.analytics.simulation.app.visual.SimTreeGraph\"");
				put("C Default Sim Model", "class=\"com.ralnoro.analytics.simulation.DefaultSimModel\"");
				put("C Anchor Info", "class=\"com.ralnoro.analytics.simulation.persistence.AnchorInfo\"");
				put("C Input Formula Variable", "class=\"com.ralnoro.analytics.simulation.block.des.formula.InputFormulaVariable\"");
				put("C Extractor Attr Info", "class=\"com.ralnoro.analytics.simulation.block.des.extractor.ExtractorAttrInfo\"");
				put("C Matching Rule Entry", "class=\"com.ralnoro.analytics.simulation.matching.RuleEntry\"");
				put("C Matching Rule", "class=\"com.ralnoro.analytics.simulation.matching.Rule\"");
				put("C Gate Attribute Info", "class=\"com.ralnoro.analytics.simulation.block.des.gate.GateAttrInfo\"");
				put("C Stat Input", "class=\"com.ralnoro.analytics.simulation.block.des.statscollector.StatInput\"");

				// The three AssignmentPolicy entries here, plus the IndependentValues entry above,
				// all name nested classes two levels deep, each written with two '$' separators.
				put("C Modifier Assignment Policy Selected Set", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$SelectedSet\"");
				put("C Modifier Assignment Policy Excluded Set", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$ExcludedSet\"");
				put("C Persistence Port Info", "class=\"com.ralnoro.analytics.simulation.persistence.PortInfo\"");
				put("C Modifier Assignment Policy Full Set", "class=\"com.ralnoro.analytics.simulation.block.des.modifier.Modifier$AssignmentPolicy$FullSet\"");

				put("C Bucket Collection Policy", "class=\"com.ralnoro.analytics.simulation.block.des.bucket.Bucket$CollectionPolicy\"");
				put("C Data Trimmer Trimming Policy", "class=\"com.ralnoro.analytics.simulation.block.dataset.datatrimmer.DataTrimmer$TrimmingPolicy\"");

				// As with the other trailing-space value, the space after the closing quote is
				// kept, so this value differs textually from one without it.
				put("C Resource State", "class=\"com.ralnoro.analytics.simulation.entity.ResourceState\" ");
				put("C Resource Agenda Entry Type", "class=\"com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry$Type\"");
				put("C Resource Agenda Entry", "class=\"com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry\"");
				put("C Resource Agenda", "class=\"com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgenda\"");
				put("C Resource Adjustment Rule", "class=\"com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule\"");

				/**java classes**/

				put("C Model Reader", "class=\"java.beans.XMLDecoder\"");
				// These values name standard library classes in the same quoted class="..." form
				// used for the model classes above.
				put("C Simple Vector", "class=\"java.util.Vector\"");
				put("C Simple Rectangle", "class=\"java.awt.Rectangle\"");
				put("C Linked Hash Map", "class=\"java.util.LinkedHashMap\"");
				put("C Array List", "class=\"java.util.ArrayList\"");
				put("C Simple Hash Map", "class=\"java.util.HashMap\"");
				put("C String", "class=\"java.lang.String\"");
				put("C Simple Enum", "class=\"java.lang.Enum\"");
				put("C Simple Linked List", "class=\"java.util.LinkedList\"");

				//XOM Enums

				put("CE Queueing Policy FIFO", "class==com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyFIFO");
				// Unlike the quoted "C" entries, "CE" values use "class==" followed by an unquoted
				// name, so text written in one form will not match a lookup for the other.
				put("CE Queueing Policy LIFO", "class==com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyLIFO");
				put("CE Queueing Policy Priority", "class==com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyPriority");
				put("CE SAS Data Set", "class==com.ralnoro.analytics.simulation.datastream.file.SASDataSet");
				put("CE File SAS Numeric Data Column", "class==com.ralnoro.analytics.simulation.datastream.file.SASNumericDataColumn");
				put("CE File SAS Text Data Column", "class==com.ralnoro.analytics.simulation.datastream.file.SASTextDataColumn");

				// These entries use the ValueClass== and ValueTypeClass== prefixes instead of
				// class==, still with an unquoted fully qualified name.
				put("VCE Entity Group", "ValueClass==com.ralnoro.analytics.simulation.entity.EntityGroup");
				put("VTCE Port Value Type", "ValueTypeClass==com.ralnoro.analytics.simulation.block.Port$ValueType");
				put("VCE Observation", "ValueClass==com.ralnoro.analytics.simulation.data.Observation");

				//simulation distribution enums

				put("CE Datastream Distribution JohnsonSL", "class==com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSL");
				// Each distribution has two entries: one whose value carries the fully qualified
				// class name and one whose value carries only the simple name, so either spelling
				// can be found by value.
				put("CE JohnsonSL", "class==JohnsonSL");

				// This value has spaces around "==" while most neighbours do not; matching is
				// textual, so "class == x" and "class==x" are different strings.
				put("CE Datastream Distribution Uniform", "class == com.ralnoro.analytics.simulation.datastream.distribution.Uniform");
				put("CE Uniform", "class==Uniform");

				put("CE Datastream Distribution Triangular", "class == com.ralnoro.analytics.simulation.datastream.distribution.Triangular");
				put("CE Triangular", "class==Triangular");

				put("CE Datastream Distribution JohnsonSB", "class==com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSB");
				put("CE JohnsonSB", "class==JohnsonSB");

				put("CE Datastream Distribution JohnsonSU", "class==com.ralnoro.analytics.simulation.datastream.distribution.JohnsonSU");
				put("CE JohnsonSU", "class==JohnsonSU");

				put("CE Datastream Distribution NegativeBinomial", "class==com.ralnoro.analytics.simulation.datastream.distribution.NegativeBinomial");
				put("CE Negative Binomial", "class==NegativeBinomial");

				put("CE Datastream Distribution Gamma", "class==com.ralnoro.analytics.simulation.datastream.distribution.Gamma");
				put("CE Gamma", "class==Gamma");

				put("CE Datastream Distribution Poisson", "class==com.ralnoro.analytics.simulation.datastream.distribution.Poisson");
				put("CE Poisson", "class==Poisson");

				put("CE Datastream Distribution NH Poisson Count", "class==com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonCount");
				put("CE NHPoisson Count", "class==NHPoissonCount");

				put("CE Datastream Distribution NH Poisson Rate", "class==com.ralnoro.analytics.simulation.datastream.distribution.NHPoissonRate");
				put("CE NH PoissonRate", "class==NHPoissonRate");

				put("CE Datastream Distribution Discrete Empirical", "class==com.ralnoro.analytics.simulation.datastream.distribution.DiscreteEmpirical");
				put("CE Discrete Emprical", "class==DiscreteEmpirical");

				put("CE Datastream Distribution Discrete Uniform", "class == com.ralnoro.analytics.simulation.datastream.distribution.DiscreteUniform");
				put("CE Discrete Uniform", "class==DiscreteUniform");

				put("CE Datastream Distribution Normal", "class == com.ralnoro.analytics.simulation.datastream.distribution.Normal");
				put("CE Normal", "class==Normal");

				put("CE Datastream Distribution Exponential", "class == com.ralnoro.analytics.simulation.datastream.distribution.Exponential");
				put("CE Exponential", "class==Exponential");
				put("CE Uniform", "class==Uniform");

				put("CE Datastream Distribution Weibull", "class==com.ralnoro.analytics.simulation.datastream.distribution.Weibull");
				put("CE Weibull", "class==Weibull");

				put("CE Datastream Distribution Empirical", "class==com.ralnoro.analytics.simulation.datastream.distribution.Empirical");
				put("CE Empirical", "class==Empirical");

				put("CE Datastream Distribution Beta", "class==com.ralnoro.analytics.simulation.datastream.distribution.Beta");
				put("CE Beta", "class==Beta");

				put("CE Datastream Distribution ChiSquare", "class==com.ralnoro.analytics.simulation.datastream.distribution.ChiSquare");
				put("CE Chi Square", "class==ChiSquare");

				put("CE Datastream Distribution Pearson Type V", "class==com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV");
				put("CE Pearson Type V", "class==PearsonTypeV");

				put("CE Datastream Distribution Lognormal", "class==com.ralnoro.analytics.simulation.datastream.distribution.Lognormal");
				put("CE Lognormal", "class==Lognormal");

				put("CE Datastream Distribution Binomial", "class==com.ralnoro.analytics.simulation.datastream.distribution.Binomial");
				put("CE Binomial", "class==Binomial");

				//CN Classnames

				put("CN Queue Typed Value Type", "com.ralnoro.analytics.simulation.block.des.queue.Queue$TypedValue$Type");
				// The "CN" values are bare class names with no class= wrapper, unlike the "C" and
				// "CE" groups above.
				put("CN Observation", "sas.analytics.simulation.data.Observation.class");
				put("CN Resource Schedule Entity", "com.ralnoro.analytics.simulation.block.resources.planning.ResourceScheduleEntity");
				put("CN Resource Entity", "com.ralnoro.analytics.simulation.entity.ResourceEntity");

				// Aliases
				put("Standard:Selector", "Standard:Selector:com.ralnoro.analytics.simulation.block.des.selector.Selector.class");
				put("Standard:Number Holder", "Standard:Number Holder:com.ralnoro.analytics.simulation.block.des.numberholder.NumberHolder.class");
				put("Standard:MNumber Holder", "Standard:MNumber Holder:com.ralnoro.analytics.simulation.block.des.mnumberholder.MNumberHolder.class");
				put("Standard:Switch Block", "Standard:Switch:com.ralnoro.analytics.simulation.block.des.switchblock.Switch.class");
				put("Standard:Time Now", "Standard:Time Now:com.ralnoro.analytics.simulation.block.des.TimeNow.class");
				put("Standard:String Holder", "Standard:String Holder:com.ralnoro.analytics.simulation.block.des.stringholder.StringHolder.class");
				put("Standard:Text Source", "Standard:Text Source:com.ralnoro.analytics.simulation.block.des.datasource.TextDataSource.class");
				put("Standard:Extracto", "Standard:Extractor:com.ralnoro.analytics.simulation.block.des.extractor.Extractor.class");
				put("Standard:Counter", "Standard:Counter:com.ralnoro.analytics.simulation.block.des.counter.Counter.class");
				put("Standard:Entity Generator", "Standard:Entity Generator:com.ralnoro.analytics.simulation.block.des.entitygenerator.EntityGenerator.class");
				put("Standard:Queue", "Standard:Queue:com.ralnoro.analytics.simulation.block.des.queue.Queue.class");
				put("Standard:Delay", "Standard:Delay:com.ralnoro.analytics.simulation.block.des.delay.Delay.class");
				put("Standard:Modifier", "Standard:Modifier:com.ralnoro.analytics.simulation.block.des.modifier.Modifier.class");
				put("Standard:Server", "Standard:Server:com.ralnoro.analytics.simulation.block.des.server.Server.class");
				put("Standard:Disposer", "Standard:Disposer:com.ralnoro.analytics.simulation.block.des.Disposer.class");
				put("Standard:Numeric Source", "Standard:Numeric Source:com.ralnoro.analytics.simulation.block.des.datasource.NumericDataSource.class");
				// The category part of this key is lowercase, with a space after the colon, while
				// the value's category part has no space.
				put("basic: Entity Generator", "basic:Entity Generator:com.ralnoro.analytics.simulation.block.des.entitygenerator.EntityGenerator.class");

				// The label in the value can be shorter than the label in the key, as with
				// "Observation Data Source" mapping to the label "Observation Source".
				put("Data and Display:Queue Stats Collector", "Data and Display:Queue Stats Collector:com.ralnoro.analytics.simulation.block.tally.QueueStatsCollectorEx.class");
				put("Data and Display:Server Stats Collector", "Data and Display:Server Stats Collector:com.ralnoro.analytics.simulation.block.tally.ServerStatsCollectorEx.class");
				put("Data and Display:Bar Chart", "Data and Display:Bar Chart:com.ralnoro.analytics.simulation.block.visual.vbarchart.VBarChart.class");
				put("Data and Display:Probe", "Data and Display:Probe:com.ralnoro.analytics.simulation.block.des.probe.Probe.class");
				put("Data and Display:Histogram", "Data and Display:Histogram:com.ralnoro.analytics.simulation.block.visual.vhistogram.VHistogram.class");
				put("Data and Display:Comment", "Data and Display:Comment:com.ralnoro.analytics.simulation.block.decoration.Comment.class");
				put("Data and Display:Observation Data Source", "Data and Display:Observation Source:com.ralnoro.analytics.simulation.block.des.datasource.ObservationDataSource.class");
				// Several keys in this group have a space after "Data and Display:" while their
				// values do not, so comparing key and value prefixes character by character fails
				// for these entries.
				put("Data and Display: Dataset Holder", "Data and Display:Dataset Holder:com.ralnoro.analytics.simulation.block.dataset.datasetholder.DatasetHolder.class");
				put("Data and Display: Dataset Writer", "Data and Display:Dataset Writer:com.ralnoro.analytics.simulation.block.dataset.datasetwriter.DatasetWriter.class");
				put("Data and Display: Bucket", "Data and Display:Bucket:com.ralnoro.analytics.simulation.block.des.bucket.Bucket.class");
				put("Data and Display: Scatter Plot", "Data and Display:Scatter Plot:com.ralnoro.analytics.simulation.block.visual.scatterplot.Scatterplot.class");
				put("Data and Display: Resource Stats Collector", "Data and Display:Resource Stats Collector:com.ralnoro.analytics.simulation.block.resources.resourcestatscollector.ResourceStatsCollector.class");
				put("Data and Display: Table", "Data and Display:Table:com.ralnoro.analytics.simulation.block.visual.tablechart.TableChart.class");
				put("Data and Display:Data Trimmer", "Data and Display:Data Trimmer:com.ralnoro.analytics.simulation.block.dataset.datatrimmer.DataTrimmer.class");
				put("Data and Display:Stats Collector", "Data and Display:Stats Collector:com.ralnoro.analytics.simulation.block.des.statscollector.StatsCollector.class");

				// As elsewhere in this group, the value's label part is shorter than the key's
				// label part.
				put("Advanced:SAS Program Queue Server Report", "Advanced:SAS Program:com.ralnoro.analytics.simulation.block.program.QueueServerReport.class");
				put("Advanced:Connector", "Advanced:Connector:com.ralnoro.analytics.simulation.block.Connector.class");
				put("Advanced:Entity Group Holder", "Advanced:Entity Group Holder:com.ralnoro.analytics.simulation.block.des.entitygroupholder.EntityGroupHolder.class");
				put("Advanced:Entity Filter", "Advanced:Entity Filter:com.ralnoro.analytics.simulation.block.des.entityfilter.EntityFilter.class");
				put("Advanced:Formula", "Advanced:Formula:com.ralnoro.analytics.simulation.block.des.formula.Formula.class");
				put("Advanced:Stopper", "Advanced:Stopper:com.ralnoro.analytics.simulation.block.des.stopper.Stopper.class");
				put("Advanced:Clone", "Advanced:Clone:com.ralnoro.analytics.simulation.block.des.clone.Clone.class");
				put("Advanced:Submodel", "Advanced:Submodel:com.ralnoro.analytics.simulation.block.Submodel.class");
				put("Advanced:Gate", "Advanced:Gate:com.ralnoro.analytics.simulation.block.des.gate.Gate.class");
				put("Advanced:Valve", "Advanced:Valve:com.ralnoro.analytics.simulation.block.des.valve.Valve.class");
				put("Advanced:Caster", "Advanced:Caster:com.ralnoro.analytics.simulation.block.caster.Caster.class");
				put("Advanced:Batch", "Advanced:Batch:com.ralnoro.analytics.simulation.block.des.batch.Batch.class");
				put("Advanced:Unbatch", "Advanced:Unbatch:com.ralnoro.analytics.simulation.block.des.unbatch.Unbatch.class");

				// The key label "Pool" maps to the value label "Resource Pool"; only the class
				// name part ties the two together.
				put("Resource:Pool", "Resource:Resource Pool:com.ralnoro.analytics.simulation.block.resources.resourcepool.ResourcePool.class");
				put("Resource:Release", "Resource:Release:com.ralnoro.analytics.simulation.block.resources.release.Release.class");
				put("Resource:Seize", "Resource:Seize:com.ralnoro.analytics.simulation.block.resources.seize.Seize.class");

				put("Resource:Resource Agenda Holder", "Resource:Resource Agenda:com.ralnoro.analytics.simulation.block.resources.planning.agendaholder.AgendaHolder.class");
				// The value is split across two source lines only for length; it is a single
				// string literal.
				put("Resource:Resource Scheduler",
					"Resource:Resource Scheduler:com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler.ResourceScheduler.class");

				// Last entry; its position at the end of insertion order also makes its key the
				// one that dealiasMap keeps if any earlier entry shares this value.
				put("Output Analysis:Steady State", "Output Analysis:Steady State:com.ralnoro.analytics.simulation.block.des.steadystate.SteadyState.class");

			}
		});

	// Reverse lookup of aliasMap: value -> alias key
	public static final Map<String, String> dealiasMap = Collections
		.unmodifiableMap(new LinkedHashMap<String, String>()
		{
			{
				// Static fields initialize in source order, so aliasMap is already built when this
				// loop reads it; declaring dealiasMap above aliasMap would make aliasMap null here
				// and throw a NullPointerException during class initialization.
				for (Map.Entry<String, String> entry : aliasMap.entrySet()) {
					// When several aliases share one value, each put overwrites the previous one,
					// so the alias latest in aliasMap's order wins. For example, the
					// EntityTypeInfo value appears under "C Enitity Type Info" and then "C Entity
					// Type Info", so it reverses to "C Entity Type Info".
					put(entry.getValue(), entry.getKey());
				}
			}

		});

	// Read-only list in insertion order; duplicate strings are kept as separate elements, since a
	// list does not collapse duplicates the way a map's keys do.
	public static final List<String> blacklist =
		Collections.unmodifiableList(new ArrayList<String>() {
			{
				// The first five entries are plain text fragments with no regex anchors, while the
				// later ones are regular expressions; a plain substring test with "apache" would
				// match any name containing that word.
				add("class=");
				add("class=");
				add("springframework");
				add("groovy");
				add("apache");
				// '^' and '$' anchor the pattern to the whole input, and "\\." in the Java source
				// becomes the regex "\." that matches a literal dot. When used with String.matches
				// or Pattern.matches, only the exact fully qualified name matches, not a name with
				// a prefix or suffix.
				add("^org\\.apache\\.commons\\.collections\\.functors\\.InvokerTransformer$");
				add("^org\\.apache\\.commons\\.collections\\.functors\\.InstantiateTransformer$");
				add("^org\\.apache\\.commons\\.collections4\\.functors\\.InvokerTransformer$");
				add("^org\\.apache\\.commons\\.collections4\\.functors\\.InstantiateTransformer$");
				// These two patterns cover classes in the groovy runtime package; each matches
				// exactly one class name because of the anchors.
				add("^org\\.codehaus\\.groovy\\.runtime\\.ConvertedClosure$");
				add("^org\\.codehaus\\.groovy\\.runtime\\.MethodClosure$");
				add("^org\\.springframework\\.beans\\.factory\\.ObjectFactory$");
				// Without the escaped dots, '.' would match any character, so a name like
				// "sunXreflect..." would also match; escaping keeps the match to the literal
				// package path.
				add("^sun\\.reflect\\.annotation\\.AnnotationInvocationHandler$");
				add("^com\\.sun\\.org\\.apache\\.xalan\\.internal\\.xsltc\\.trax\\.TemplatesImpl$");
				// Unlike the other patterns, this one ends in ".*" instead of '$', so it also
				// matches any name that continues after the class name, such as a nested class
				// "SerializableTypeWrapper$Inner".
				add("^org\\.springframework\\.core\\.SerializableTypeWrapper.*");
			}
		});

}
