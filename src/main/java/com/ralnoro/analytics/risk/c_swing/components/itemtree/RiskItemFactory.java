/*
 * Builds the nodes of the item trees shown on each main tab as RiskItem objects. getRiskItemRoot
 * makes the root for one tab name and fills it with group items in a fixed order. Each group item
 * is made through getRiskItem, which picks a node class by type string. It tries the explicit
 * switch in useConstructorForContainerNode first, then a class found by name in RiskItem's
 * package, then a plain RiskItem. expandInitialItemsInTree takes an already built tree and model
 * and opens chosen first-level groups for the given tab.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.AggrMap;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;
import com.ralnoro.analytics.risk.c_shared.models.Driver;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.MitigationType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RiskItemFactory {
			
	/**
	 * Root names that getRiskItemRoot accepts; any other name is rejected before anything is
	 * built.
	 */
	private static com.ralnoro.analytics.risk.c_shared.util.Enum _roots = new com.ralnoro.analytics.risk.c_shared.util.Enum("Analysis;Portfolios;MarketData;RiskModels;ReportGallery;Configuration");
	/**
	 * Types whose items get the type string itself as their name when nothing else has set one.
	 */
	private static com.ralnoro.analytics.risk.c_shared.util.Enum _nodes = new com.ralnoro.analytics.risk.c_shared.util.Enum("SpecificationsLibrary;ProjectGroup;ProjectSequenceGroup;ResultGroup;Results;PortfolioDataSourceGroup;PortfolioInputListGroup;PortfolioFilterGroup;PortfolioFileGroup;MarketDataSourceGroup;ScenarioCFGroup;ParameterMatrixGroup;TransformationSetGroup;AggrMapGroup;DriverGroup;ModelSpecificationGroup;FittedModelGroup;ReportCategory;VariableDefinitionGroup;CounterpartyTypeGroup;InstrumentTypeGroup;MitigationTypeGroup;FunctionLibraryGroup;FunctionLibrary;MethodProgramLibrary;MethodProgramType;CopulaGroup;TimeGridGroup;TransitionMatrixGroup;DistortionMeasureGroup");
	
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private RiskItemFactory() {		
	}

	/**
	 * A name accepted by _roots but matching none of the branches below leaves subgroups null, so
	 * the root comes back with no groups.
	 */
	public static RiskItem getRiskItemRoot(Environment environment, String name) {				
		if (!_roots.contains(name)) throw new IllegalArgumentException();								
		RiskItem root = new RiskItem(environment);
		root.setObjectType("Environment");
		String[] subgroups=null;
		// Holds instrument type group items already built and filled in the Configuration branch,
		// keyed by name, so the final loop reuses them instead of building fresh, empty ones.
		Map<String, InstrumentTypeGroupItem> aliased = new HashMap<String, InstrumentTypeGroupItem>();
		if (MainWindowBuilder.getAnalysisTabName().equals(name)) {
			subgroups = new String[]{"SpecificationsLibrary", 
					 "ProjectGroup", 
					 "ProjectSequenceGroup",
					 "ResultGroup"};					
		} else if (MainWindowBuilder.getPortfoliosTabName().equals(name)) {
			subgroups = new String[]{"PortfolioDataSourceGroup", 
					 "PortfolioInputListGroup", 
					 "PortfolioFilterGroup",
					 "PortfolioFileGroup"};					
		} else if ("MarketData".equals(name)) {
			subgroups = new String[]{"MarketDataSourceGroup", 
					 "ScenarioCFGroup", 
					 "ParameterMatrixGroup",
					 "TransformationSetGroup",
					 "AggrMapGroup"};					
		} else if ("RiskModels".equals(name)) {
			subgroups = new String[]{"ModelSpecificationGroup", 
					 "FittedModelGroup"};				
		} else if ("ReportGallery".equals(name)) {
			// This tab gets object types instead of groups; subgroups stays null, so the loop
			// below adds nothing.
			root.setObjectTypes(new String[]{"ReportCategory"});						
		} else if (MainWindowBuilder.getConfigurationTabName().equals(name)) {			
			List<String> list = new ArrayList<String>();
			list.add("VariableDefinitionGroup");
			
			list.add("CopulaGroup");
			list.add("TransitionMatrixGroup");
			list.add("TimeGridGroup");
			list.add("DistortionMeasureGroup");
			list.add("CounterpartyTypeGroup");
			// Each alias other than NONE may yield its own instrument type group, named from the
			// alias.
			InstrumentTypeAlias[] aliases = InstrumentTypeAlias.getAliases();	
			// One list is handed to every alias item, so all of them share the same backing list.
			List<Object> itemList = new ArrayList<Object>();
			List<String> groups = new ArrayList<String>();
			for (int i = 0; i < aliases.length; i++) {
				if (!aliases[i].equals(InstrumentTypeAlias.NONE)) {
					// The cast holds because useConstructorForContainerNode maps
					// "InstrumentTypeGroup" to InstrumentTypeGroupItem.
					InstrumentTypeGroupItem item = (InstrumentTypeGroupItem) RiskItemFactory.getRiskItem(environment, "InstrumentTypeGroup");
					item.setList(itemList); 
					item.setAlias(aliases[i]);
					// Only aliased groups that end up with children get their own entry; empty
					// ones are dropped.
					if (item.hasChildren()) {
						aliased.put(item.getName(), item);
						groups.add(item.getName());
					}
				}
				
			}
			// The plain group is always listed, even when no aliased group has that name, so the
			// tab shows at least one instrument type group.
			if (!groups.contains("InstrumentTypeGroup")) {
				groups.add("InstrumentTypeGroup");
			}
			// Sorting uses natural String order, so aliased names "B" and "A" with the plain group
			// give A, B, InstrumentTypeGroup.
			if (groups.size()>1) Collections.sort(groups);
			list.addAll(groups);
			list.add("MitigationTypeGroup");
			list.add("FunctionLibraryGroup");
			list.add("MethodProgramLibrary");
			subgroups = list.toArray(new String[list.size()]);
		}
		// The null check in the condition covers the ReportGallery and unmatched-name cases, where
		// no subgroup array was made.
		for (int i = 0; subgroups != null && i < subgroups.length; i++) {
			RiskItem item;
			// Prebuilt aliased items are reused; every other subgroup name gets a fresh item from
			// getRiskItem.
			if (aliased.containsKey(subgroups[i])) {
				item = (RiskItem) aliased.get(subgroups[i]);
			}
			else {
				item = RiskItemFactory.getRiskItem(environment, subgroups[i]);
			}
			root.addGroup(item);
		}
		return root;
	}

	/**
	 * Falls back in three steps and never returns null: the switch factory, then a class named
	 * after the type, then a plain RiskItem wrapping source.
	 */
	public static RiskItem getRiskItem(Object source, String type) {		
		RiskItem item = null;		
		try { 
			item = useConstructorForContainerNode(source,type);					
		}
		//catch exception and use default
		catch (Exception e) { }
		// Item is null here when type is not a RiskItemsEnum constant or the switch constructor
		// threw.
		if (item == null) {
			// For type "FunctionLibrary", which is not in RiskItemsEnum, this looks for a class
			// FunctionLibraryItem in RiskItem's package.
			String className = RiskItem.class.getPackage().getName() + "." + type + "Item";
			boolean customClass = false;
			try { 
				ClassOp.getClass(className); customClass = true;  
			} 
			catch (ClassNotFoundException e) {}
			if (customClass) {
				// The class is built with source as its only constructor argument; if that fails,
				// item stays null and the plain RiskItem below is used.
				try { item = (RiskItem)ClassOp.create(className, new Object[]{source}); } 
				catch (Exception e) { }						
			}
		}		
		if (item == null) item = new RiskItem(source);		
		// The object type is set on every path, including items from the switch.
		item.setObjectType(type);
		// A name already set by the item class is kept; otherwise only types listed in _nodes are
		// named after their type.
		if (item.getName() == null && _nodes.contains(type)) item.setName(type);		
		return item;
	}
	

	/**
	 * Constant names must match the type strings exactly, because useConstructorForContainerNode
	 * looks them up with Enum.valueOf.
	 */
	public enum RiskItemsEnum {
		AnalysisSetGroup,Analysis,AnalysisGroup,CounterpartyTypeGroup,FittedModelGroup,FunctionLibraryGroup,
		InstrumentTypeGroup,MarketDataSource,
		MarketDataSourceGroup,MethodProgramLibrary,MethodProgramType,MitigationTypeGroup,
		ModelSpecificationGroup,ParameterMatrixGroup,PortfolioDataSourceGroup,PortfolioFileGroup,
		PortfolioFilterGroup,PortfolioInputListGroup,Project,ProjectGroup,ProjectSequenceGroup,
		ReportCategory,ResultGroup,Results,ResultsSequence,SpecificationsLibrary,
		TransformationSetGroup,VariableDefinitionGroup,AggrMapGroup,AggrMap,
		AnalysisSet,BatchReport,Copula,CounterpartyType,
		CrossClassification,Currencies,DatasetPlot,FittedModel,Function_CPackage,
		Function_SAS,Function_SASPackage,HTMLReport,InstrumentType,MethodProgram,
		MitigationType,ModelSpecification,ScenarioCF,ParameterMatrix,PortfolioCptyDataSource,
		PortfolioFile,PortfolioFilter,PortfolioInputList,PortfolioInstDataSource,PortfolioMitDataSource,
		PortfolioStatistics,ProjectSequence,Simulation,TimeGrid,TransformationSet,
		TransitionMatrix,CopulaGroup,TimeGridGroup,TransitionMatrixGroup,DistortionMeasureGroup,
		ScenarioCFGroup,DriverGroup,Driver
	}

	/**
	 * Returns null only when type is not a RiskItemsEnum constant, which tells getRiskItem to try
	 * its reflective lookup next.
	 */
	protected static RiskItem useConstructorForContainerNode(Object source, String type) {		
		
		RiskItem item = null;
		// An empty or null type gets a plain RiskItem at once, without the enum lookup.
		if (StringUtility.isNullOrEmpty(type)) return new RiskItem(source);
		RiskItemsEnum riskItemEnum = null;
		try {
			// The lookup is case-sensitive, so "projectgroup" does not match ProjectGroup and the
			// method returns null.
			riskItemEnum = Enum.valueOf(RiskItemsEnum.class, type);
		} catch (IllegalArgumentException e) {return null;}						
		switch(riskItemEnum) {
	
		case SpecificationsLibrary:
			item = new SpecificationsLibraryItem(source);
			break;
		case ProjectGroup:
			item = new ProjectGroupItem(source);
			break;
		case Project:
			item = new ProjectItem(source);
			break;
		case ProjectSequenceGroup:
			item = new ProjectSequenceGroupItem(source);
			break;
		case ResultGroup:
			item = new ResultGroupItem(source);
			break;
		case Results:
			item = new ResultsItem(source);
			break;
			
		case PortfolioDataSourceGroup:
			item = new PortfolioDataSourceGroupItem(source);
			break;
		case PortfolioFileGroup:
			item = new PortfolioFileGroupItem(source);
			break;
		case PortfolioFilterGroup:
			item = new PortfolioFilterGroupItem(source);
			break;
		case PortfolioInputListGroup:
			item = new PortfolioInputListGroupItem(source);
			break;
			
		case MarketDataSource:
			item = new MarketDataSourceItem(source);
			break;
		case ScenarioCFGroup:
			item = new ScenarioCFGroupItem(source);
			break;
		case ParameterMatrixGroup:
			item = new ParameterMatrixGroupItem(source);
			break;
		case TransformationSetGroup:
			item = new TransformationSetGroupItem(source);
			break;
		case AggrMapGroup:
			item = new AggrMapGroupItem(source);
			break;
		case MarketDataSourceGroup:
			item = new MarketDataSourceGroupItem(source);
			break;
	
			
		case FittedModelGroup:
			item = new FittedModelGroupItem(source);
			break;
		case ModelSpecificationGroup:
			item = new ModelSpecificationGroupItem(source);
			break;
			
		case FunctionLibraryGroup:
			item = new FunctionLibraryGroupItem(source);
			break;
		case MethodProgramLibrary:
			item = new MethodProgramLibraryItem(source);
			break;
		case MethodProgramType:
			item = new MethodProgramTypeItem(source);
			break;
		case CopulaGroup:
			item = new CopulaGroupItem(source);
			break;
		case DriverGroup:
			item = new DriverGroupItem(source);
			break;
			
		case VariableDefinitionGroup:
			item = new VariableDefinitionGroupItem(source);
			break;
		case TimeGridGroup:
			item = new TimeGridGroupItem(source);
			break;
		case TransitionMatrixGroup:
			item = new TransitionMatrixGroupItem(source);
			break;
		case DistortionMeasureGroup:
			item = new DistortionMeasureGroupItem(source);
			break;
			
		case CounterpartyTypeGroup:
			item = new CounterpartyTypeGroupItem(source);
			break;
		case InstrumentTypeGroup:
			item = new InstrumentTypeGroupItem(source);
			break;
		case MitigationTypeGroup:
			item = new MitigationTypeGroupItem(source);
			break;
			
		case ReportCategory:
			item = new ReportCategoryItem(source);
			break;
			
		case Analysis:
			item = new AnalysisItem(source);
			break;
		case InstrumentType:
			item = new InstrumentTypeItem(source);
			break;
		case CrossClassification:
			item = new CrossClassificationItem(source);
			break;			
		case MethodProgram:
			item = new MethodProgramItem(source);
			break;		
		case ResultsSequence:
			item = new ResultsSequenceItem(source);
			break;		
		case AnalysisSetGroup:
			item = new AnalysisSetGroupItem(source);
			break;		
		case AnalysisGroup:
			item = new AnalysisGroupItem(source);
			break;
			
		// Constants without a dedicated item class become plain RiskItems; the inner switch only
		// records which model class the node stands for.
		default:
			item = new RiskItem(source);
			item.setObjectType(type);
			//Default items
			switch(riskItemEnum) {
			case AggrMap:
				item.setObjectClass(AggrMap.class);
				break;
			case AnalysisSet:
				item.setObjectClass(AnalysisSet.class);
				break;
			case Driver:
				item.setObjectClass(Driver.class);
				break;
			case CounterpartyType:
				item.setObjectClass(CounterpartyType.class);
				break;
			case MitigationType:
				item.setObjectClass(MitigationType.class);
				break;
			case ParameterMatrix:
				item.setObjectClass(ParameterMatrix.class);
				break;
			case ScenarioCF:
				item.setObjectClass(ScenarioCF.class);
				break;
	
	
			case PortfolioCptyDataSource:
				item.setObjectClass(PortfolioCptyDataSource.class);
				break;
			case PortfolioFile:
				item.setObjectClass(PortfolioFile.class);
				break;
			case PortfolioFilter:
				item.setObjectClass(PortfolioFilter.class);
				break;
			case PortfolioInputList:
				item.setObjectClass(PortfolioInputList.class);
				break;
			case PortfolioInstDataSource:
				item.setObjectClass(PortfolioInstDataSource.class);
				break;
			case PortfolioMitDataSource:
				item.setObjectClass(PortfolioMitDataSource.class);
				break;
			case TimeGrid:
				item.setObjectClass(TimeGrid.class);
				break;
	
			case ProjectSequence:
				item.setObjectClass(ProjectSequence.class);
				break;
			case PortfolioStatistics:
				item.setObjectClass(PortfolioStatistics.class);
				break;
			case TransformationSet:
				item.setObjectClass(TransformationSet.class);
				break;
			case TransitionMatrix:
				item.setObjectClass(TransitionMatrix.class);
				break;
	
			// Group constants such as TimeGridGroup are unreachable here, because the outer switch
			// already handled them.
			default:
				break;
			}
		}
		
		return item;
	}
	
	/**
	 * Tabs other than the three named ones expand nothing.
	 */
	public static void expandInitialItemsInTree(String tab, JTree tree, TreeModel treeModel) {
		
		
		if (MainWindowBuilder.getAnalysisTabName().equals(tab)) {
			//expand Items in Analysis tab 		
			expandFirstLevelChildNode(SpecificationsLibraryItem.class, treeModel, tree);
			
		}  else if (MainWindowBuilder.getPortfoliosTabName().equals(tab)) {
			//expand Items in Portfolios tab 		
			expandFirstLevelChildNode(PortfolioDataSourceGroupItem.class, treeModel, tree);
			
		}  else if (MainWindowBuilder.getConfigurationTabName().equals(tab)) {
			//expand Items in Configuration tab 		
			expandFirstLevelChildNode(FunctionLibraryGroupItem.class, treeModel, tree);
			expandFirstLevelChildNode(MethodProgramLibraryItem.class, treeModel, tree);
		}  
	}

	/**
	 * Scans only the root's direct children and expands each one whose node is an instance of
	 * classItem, so several matching groups all open.
	 */
	protected static TreePath expandFirstLevelChildNode(Class classItem, TreeModel treeModel, JTree tree) {
		
		Object root = treeModel.getRoot();
		TreePath tp; 				
		int childCount = treeModel.getChildCount(root);
		for ( int i = 0; i < childCount; i++ ) {
			Object child = treeModel.getChild(root, i);			
			if (classItem.isInstance(child)) {
				// The path holds just the root and the child, because only first-level nodes are
				// expanded.
				tp  = new TreePath(new Object[] {root,child});
				if (tp!=null) tree.expandPath(tp);
			}				
		}		
		return null;
	}

	
}
