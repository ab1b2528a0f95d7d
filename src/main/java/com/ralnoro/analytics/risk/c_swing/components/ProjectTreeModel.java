/*
 * Builds a read-only Swing tree over a Project. The project object is the root and every other
 * node is a String key or a display label worked out on demand. getChildren is the single source
 * of structure: getChild, getChildCount, getIndexOfChild and isLeaf each call it afresh, so the
 * tree shows the project's current state on every query. Nothing is cached except two resource
 * bundles, which are loaded on the first such call. Branch nodes are recognised by reference
 * comparison with string literals, so only interned literal keys expand, while computed labels
 * fall through to null and display as leaves. The option helpers read project option maps and turn
 * each set option into a "ProjectTreeValueId."-prefixed label through resource bundle lookups, and
 * the fire methods are the only place registered listeners are told of changes.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowBucket;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.CorrelatedAggregation;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.options.RiskOptionsAnalysisTab;
import com.ralnoro.analytics.risk.c_swing.components.options.RiskOptionsFormatsTab;
import com.ralnoro.analytics.risk.c_swing.components.options.RiskOptionsTablesTab;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The ProjectTreeModel class defines a tree model for a project tree.
 */
public class ProjectTreeModel
   implements TreeModel, ProjectTreeKeys
  {
    /**
     * The root node returned by getRoot; when null, getChildren reports an empty array for every
     * node.
     */
    private Project               _project;
    /**
     * Holds the TreeModelListener registrations; its flat array pairs each listener with its
     * class, and the fire methods walk that array.
     */
    private EventListenerList     _listenerList = new EventListenerList();
    /**
     * Formats cash-flow bucket start dates in the labels under the bucket node; taken once per
     * model from the global UI date format.
     */
    private Format                _dateFormat   = UIUtilities.getGlobalDateFormat();
    /**
     * Four-argument bucket label pattern, index: type(grid(start)); e.g. arguments "0",
     * "maturity", "G1", "abs" give "0: maturity(G1(abs))". It is static, so one instance is shared
     * by every model.
     */
    private static Format         _cashFlowBucketFormat = new MessageFormat("{0}: {1}({2}({3}))");
    /**
     * Loaded on the first getChildren call with a non-null project; getValue reads it without
     * loading it, so getValue depends on getChildren having run first.
     */
    protected ResourceBundle      _projectTreeRB;
    /**
     * Supplies option labels and value texts to getOptions, getOptionValue and getOptionEnumValue;
     * it is loaded together with _projectTreeRB.
     */
    protected ResourceBundle      _optionsRB;

    /**
     * Constructor.  Constructs a ProjectTreeModel for the specified
     * project.
     */
    public ProjectTreeModel(Project project)
      {
        // A null project is accepted: getRoot then returns null and getChildren returns an empty
        // array.
        _project = project;
      }
    
    /////////////////////////////////////////////////////////////////
    //                             
    // Implementation of the TreeModel interface
    //                             
    /////////////////////////////////////////////////////////////////
    
    @Override
    public void addTreeModelListener(TreeModelListener l)
      {
        // Registered under the listener class, so the fire methods can pick listeners out of the
        // flat list.
        _listenerList.add(TreeModelListener.class,l);
      }
    
    /**
     * Indexes a freshly built array from getChildren, so the index must lie within the count
     * getChildCount gave for the same parent; parents without children can produce a null array.
     */
    @Override
    public Object getChild(Object parent, int index)
      {
        Object[] children = getChildren(parent);
        return children[index];
      }
    
    /**
     * A null array from getChildren, meaning an unrecognised or empty node, counts as zero
     * children; isLeaf relies on this.
     */
    @Override
    public int getChildCount(Object parent)
      {
        Object[] children = getChildren(parent);
        return children != null ? children.length : 0;
      }

    /**
     * Matches by reference, not equals. Literal keys are interned, so they match across the fresh
     * arrays, while labels built by concatenation match only the same String instance. Returns -1
     * when the child is absent or the parent has no children.
     */
    @Override
    public int getIndexOfChild(Object parent, Object child)
      {
        Object[] children = getChildren(parent);
        for (int i=0; children!=null && i<children.length; i++)
          {
            if (child == children[i]) return i;
          }
        return -1;
      }
    
    /**
     * The project itself is the root; getChildren recognises it by reference.
     */
    @Override
    public Object getRoot()
      {
        return _project;
      }
    
    /**
     * A node is a leaf exactly when getChildren gives null or an empty array, so an expandable key
     * with no current entries also shows as a leaf.
     */
    @Override
    public boolean isLeaf(Object node)
      {
        return getChildCount(node) == 0;
      }
    
    /**
     * Removes from the same class slot that addTreeModelListener used.
     */
    @Override
    public void removeTreeModelListener(TreeModelListener l)
      {
        _listenerList.remove(TreeModelListener.class,l);
      }
    
    @Override
    public void valueForPathChanged(TreePath path, Object newValue)
      {
      }
    
    /////////////////////////////////////////////////////////////
    //
    // Public methods
    //
    /////////////////////////////////////////////////////////////

    /**
     * Returns the project associated with this model.
     * 
     * @category Accessing
     */
    public Project getProject()
      {
        return _project;
      }
    
    /**
     * Returns the child nodes corresponding to the specified parent
     * node.
     * 
     * @param parent the parent tree nodes.
     * 
     * @return the children of the specified parent node.
     * 
     * @category Accessing
     */
    public Object[] getChildren(Object parent)
      {
        //
        // There is no project to browse.
        //
        if (_project == null) return new Object[0];
        
        //
        // Resource bundles that will be used during traversal.
        //
        if (_projectTreeRB == null)
          {
            // Both bundles are loaded together, keyed only on _projectTreeRB being null, so
            // _optionsRB is set whenever _projectTreeRB is.
            _projectTreeRB = ResourceManager.getResourceBundle(ProjectEditorPrompt.class);
            _optionsRB = ResourceManager.getResourceBundle(RiskOptionsAnalysisTab.class);
          }
        
        //
        // Root is the project.
        //
        if (_project == parent)
          {
            // When the project names an options dataset, an extra label node, the bundle prefix
            // followed by the name, goes between "output" and "option.analysis". It is built by
            // concatenation, so no branch below matches it and it displays as a leaf.
            String optionsDS = getProject().getOptionsDatasetName();
            if(!StringUtility.isNullOrEmpty(optionsDS))
            {
                optionsDS = _projectTreeRB.getString("ProjectEditorPrompt.project.node.option.dataset.label.txt")+optionsDS;
            }
            // The two arrays differ only by that dataset label: with a null or empty name the root
            // has eleven children, otherwise twelve.
            if( StringUtility.isNullOrEmpty(optionsDS)){
              return new String[] {
                          "portfolios",
                          "marketData",
                          "analysis",
                          "models",
                          "reports",
                          "methods",
                          "output",           
                          "option.analysis",
                          "option.out.tables",     
                          "option.out.format",
                          "option.out.olap"};
            }
            else
            {
                return new String[] {
                        "portfolios",
                        "marketData",
                        "analysis",
                        "models",
                        "reports",
                        "methods",
                        "output",        
                        optionsDS,
                        "option.analysis",
                        "option.out.tables",
                        "option.out.format",
                        "option.out.olap"};   
            }
            
          }
        
        //
        // If the parent node is OPTION_OUT_TABLES, return the
        // children of OPTION_OUT_TABLES.
        //
        else if ("option.out.tables" == parent)
          {
            // Null means the option is unset; each of these becomes a child only if a label came
            // back.
            String runSummary= null;
            String detailtime = null;
            String archiveLib = null;
            if(_project != null )
            {
                if( _project.getProjectOptions()!=null)
                {
                    // RUNSUMMARY and DETAILTIME come from the output options and ARCHIVELIB from
                    // the analysis options. getOptionValue gives the bare label for true, null for
                    // false and "label value" otherwise, and these results carry no
                    // "ProjectTreeValueId." prefix.
                    runSummary = this.getOptionValue("RUNSUMMARY", "RiskOptionsTablesTab.button.", "RiskOptionsTablesTab.button.", _optionsRB, _project.getProjectOptions().getOutputOptions());
                    detailtime =this.getOptionValue("DETAILTIME", "RiskOptionsTablesTab.button.","RiskOptionsTablesTab.button.", _optionsRB, _project.getProjectOptions().getOutputOptions());
                    archiveLib = this.getOptionValue("ARCHIVELIB", "RiskOptionsTablesTab.label.archivelib.", "RiskOptionsTablesTab.label.archivelib.", _optionsRB,_project.getProjectOptions().getAnalysisOptions());
                }
            }

            // The order is fixed: the three sub-table keys first, then whichever of run summary,
            // detail time and archive library are set; e.g. with only DETAILTIME true the node has
            // four children.
            ArrayList al = new ArrayList();
            al.add( "option.out.tables.marketstate");
            al.add( "option.out.tables.portfolio");
            al.add( "option.out.tables.analysis");
            if( !StringUtility.isNullOrEmpty(runSummary))
            {
                al.add(runSummary);
            }
            if( !StringUtility.isNullOrEmpty(detailtime))
            {
                al.add(detailtime);
            }
            if( !StringUtility.isNullOrEmpty(archiveLib))
            {
                al.add(archiveLib);
            }
            Object[] o = new Object[al.size()];
            // toArray with a presized array fills and returns that same array.
            o = al.toArray(o);
            return o;
          }
        else if ("option.analysis" == parent)
          {
            // Each option helper returns labels only for options that are set; of their results,
            // only the table sub-keys handled below can expand.
            Object[] children = getOptionsAnalysis();
            return children;
          }
        else if ("option.out.olap" == parent)
          {
            Object[] children = getOptionsOLAP();
            return children;
          }
        else if ("option.out.format" == parent)
          {
            Object[] children = getOptionsOutputFormat();
            return children;
          }        
        else if ("option.out.tables.marketstate" == parent)
          {
            Object[] children = getOptionsTableMarket();
            return children;
          }
        else if ("option.out.tables.portfolio" == parent)
          {
            Object[] children = getOptionsTablePortfolio();
            return children;
          }
        else if ("option.out.tables.portfolio.mods" == parent)
          {
            // Reached through the key that getOptionsTablePortfolio appends after its option
            // labels.
            Object[] children = getPortfolioModifiers();
            return children;
          }  
        else if ("option.out.tables.analysis" == parent)
          {
            Object[] children = getOptionsTableAnalysis();
            return children;
          }         
        else if ("option.out.tables.analysis.mods" == parent)
          {
            // Reached through the key that getOptionsTableAnalysis appends after its option
            // labels.
            Object[] children = getOptionsTableAnalysisModifiers();
            return children;
          }   
        //
        // If the parent node is PORTFOLIOS, return the children
        // of PORTFOLIOS.
        //
        else if ("portfolios" == parent)
          {
            // Fixed grouping; each of the two keys expands to the project's names of that kind.
            return new String[] {"portfolioFile",
                    "portfolioFilter"};
            }
        
            //
            // If the parent node is PORTFOLIO_FILE, return the children
            // of PORTFOLIO_FILE.
            //
            else if ("portfolioFile" == parent)
              {
                // Delegates to the project; a null or empty result makes "portfolioFile" a leaf.
                return _project.getPortfolioFileNames();
              }
            
                //
                // If the parent node is PORTFOLIO_FILTER, return the children
                // of PORTFOLIO_FILTER.
                //
                else if ("portfolioFilter" == parent)
                  {
                    return _project.getPortfolioFilterNames();
                  }
            
            //
        // If the parent node is MARKET_DATA, return the children
        // of MARKET_DATA.
        //
        else if ("marketData" == parent)
          {
            // A grouping node with a single fixed child key.
            return new String[] {"marketDataSource",
                                 };
            }
        
            //
            // If the parent node is MARKET_DATA_SOURCE, return the children
            // of MARKET_DATA_SOURCE.
            //
            else if ("marketDataSource" == parent)
              {
                // Delegates to the project; the data source names shown here are leaves.
                return _project.getMarketDataSourceNames();
              }
            
        //
            // If the parent node is ANALYSIS, return the children
            // of ANALYSIS.
            //
            else if ("analysis" == parent)
              {
                // The three fixed analysis keys; the optional ones below are appended after them.
                String[] children = {"portfolioStatistics",
                                     "crossClassification",
                                     "analyses"};
                
                // Stays null unless an optional branch applies, so in that case the fixed array is
                // returned without copying.
                List l = null;
                
                if (_project.hasCashFlowAnalysis())
                  {
                    l = new ArrayList();
                    l.addAll(Arrays.asList(children));
                    l.add("cashflowAnalysis");
                  }
                
                // The list is created here only if the cash-flow branch did not already create it;
                // e.g. with both analyses enabled the order is the three fixed keys, then
                // "cashflowAnalysis", then "correlatedAggregation".
                if (_project.hasMonteCarloSimulationAnalysis())
                  {
                    if (l == null)
                      {
                        l = new ArrayList();
                        l.addAll(Arrays.asList(children));
                      }
                    l.add("correlatedAggregation");
                  }
                
                return l == null ? children : (String[])l.toArray(new String[l.size()]);
              }
            
                //
                // If the parent node is PORTFOLIO_STATISTICS, return the children
                // of PORTFOLIO_STATISTICS.
                //
                else if ("portfolioStatistics" == parent)
                  {
                    // A missing statistics name returns null, so the node shows as a leaf rather
                    // than with a null child.
                    String value = _project.getPortfolioStatisticsName();
                    return value != null ? new String[] {value} : null;
                  }
            
                //
                // If the parent node is CROSSCLASSIFICATION, return the children
                // of CROSSCLASSIFICATION.
                //
                else if ("crossClassification" == parent)
                  {
                    // Up to two children, in order: the cross-classification name, then the
                    // netting-set key.
                    List values = new ArrayList();
                    String value = _project.getCrossClassificationName();
                    
                    if (value != null)
                      {
                        values.add(value);
                      }
                    
                    if (_project.hasNettingSet())
                      {
                        values.add("crossClassification.nettingSet");
                      }
                    
                    int size = values.size();
                    
                    // Gives null rather than an empty array when neither child applies.
                    return size == 0 ? null : (String[])values.toArray(new String[size]);
                  }
            
                //
                // If the parent node is CROSSCLASSIFICATION_NETTINGSET, return the children
                // of CROSSCLASSIFICATION_NETTINGSET.
                //
                else if ("crossClassification.nettingSet" == parent)
                  {
                    List values = new ArrayList();
                    
                    if (_project.hasNettingSet())
                      {
                        // Type 0 shows as simple, and any other value shows as complete. The
                        // resulting key is concatenated at run time, so it displays as a leaf.
                        String type = _project.getNettingSetType() == 0 ? "simple" : "complete";
                        values.add("crossClassification.nettingSet.type." + type);
                      }
                    
                    int size = values.size();
                    
                    return size == 0 ? null : (String[])values.toArray(new String[size]);
                  }
            
                //
                // If the parent node is ANALYSES, return the children
                // of ANALYSES.
                //
                else if ("analyses" == parent)
                  {
                    // Delegates to the project; each analysis name is a leaf.
                    return _project.getAnalysisNames();
                  }
            
                //
                // If the parent node is CASHFLOW_ANALYSIS, return the children
                // of CASHFLOW_ANALYSIS.
                //
                else if ("cashflowAnalysis" == parent)
                  {
                    // Children in order: the optional asset/liability key, the distribution and
                    // maximum-size labels, then the bucket key when a time grid is set.
                    List values = new ArrayList();
                    
                    if (_project.hasAssetLiabilityAnalysis())
                      {
                        // No branch handles this literal, so it displays as a leaf.
                        values.add("cashflowAnalysis.altype");
                      }
                    
                    // getValue returns "ProjectTreeValueId."-prefixed labels for these two keys,
                    // built from patterns in _projectTreeRB.
                    values.addAll(Arrays.asList(new String[] {
                                                   getValue("cashflowAnalysis.cfdist"),
                                                   getValue("cashflowAnalysis.cfmaxsize") }));
                    
                    CashFlowBucket bucket = _project.getCashFlowBucket();
                    
                    // Only a bucket with a time grid name gets a node. getValue has no branch for
                    // "cashflowAnalysis.bucket", so it returns the key argument itself, the same
                    // interned literal, which keeps the node expandable by the branch below.
                    if (bucket != null && bucket.getTimeGridName() != null)
                      {
                        values.add(getValue("cashflowAnalysis.bucket"));
                      }
                    
                    int size = values.size();
                    
                    return size == 0 ? null : (String[])values.toArray(new String[size]);
                  }
            
                    //
                    // If the parent node is CASHFLOW BUCKET, return the children
                    // of CASHFLOW_BUCKET.
                    //
                    else if ("cashflowAnalysis.bucket" == parent)
                      {
                        // Makes one label per bucket, with the array index as the leading number.
                        CashFlowBucket[] buckets = _project.getCashFlowBuckets();
                        String[] values = new String[buckets.length];
                        // One argument array is reused for every bucket; slots 0 to 2 are
                        // overwritten on each pass and slot 3 by the matching case.
                        Object[] args = new Object[4];
                        
                        for (int i=0; i<buckets.length; i++)
                          {
                            // Concatenating with "" gives a String, so the index shows without
                            // locale grouping, whereas a Number argument would be formatted by
                            // MessageFormat, e.g. 1000 as "1,000".
                            args[0] = "" + i;
                            args[1] = buckets[i].getCashFlowType();
                            args[2] = buckets[i].getTimeGridName();
                          
                            // Start type 0 shows as abs, 1 as rel and 2 as a quoted start date.
                            switch (buckets[i].getStartType())
                              {
                                case 0:
                                  args[3] = "abs";
                                  break;
                                case 1:
                                  args[3] = "rel";
                                  break;
                                case 2:
                                  if (buckets[i].getStartDate() != null)
                                    {
                                      // The quotes and trailing d stay as literal text, because
                                      // MessageFormat treats quotes specially only in the pattern,
                                      // not in arguments. E.g. type "maturity", grid "G1" and a
                                      // start date give "2: maturity(G1('<formatted date>'d))".
                                      args[3] = "'" + _dateFormat.format(buckets[i].getStartDate()) + "'d"; 
                                    }
                                  else
                                    {
                                      // MessageFormat renders a null argument as the text "null",
                                      // e.g. "2: maturity(G1(null))".
                                      args[3] = null;
                                    }
                              }
                            
                            values[i] = _cashFlowBucketFormat.format(args);
                          }
                        
                        return values;
                      }
            
                        //
                        // If the parent node is CORRELATED_AGGREGATION, return the children
                        // of CORRELATED_AGGREGATION.
                        //
                        else if ("correlatedAggregation" == parent)
                          {
                            // A null aggregation gives no children. Otherwise there is one label
                            // for each of covariance source, class variable and copula that is
                            // set, in that order.
                            CorrelatedAggregation aggregation = _project.getCorrelatedAggregation();
                            
                            if (aggregation != null)
                              {
                                List l = new ArrayList();
                                String datasource = aggregation.getMarketDataSourceName();
                                String instrument = aggregation.getCrossClassificationVariableName();
                                Copula copula = aggregation.getCopula();
                                
                                if (datasource != null)
                                  {
                                    l.add(getValue("correlatedAggregation.covmat"));
                                  }
                                if (instrument != null)
                                  {
                                    l.add(getValue("correlatedAggregation.classname"));
                                  }
                                if (copula != null)
                                  {
                                    l.add(getValue("correlatedAggregation.copula"));
                                  }
                                
                                // An aggregation with none of the three set yields an empty array,
                                // which also makes the node a leaf.
                                return l.toArray();
                              }
                            else
                              {
                                return null;
                              }
                          }
            
                            //
                            // If the parent node is MODELS, return the children
                            // of MODELS.
                            //
                            else if ("models" == parent)
                              {
                                // Delegates to the project; model names are leaves.
                                return _project.getModelNames();
                              }
                
                                //
                                // If the parent node is REPORTS, return the children
                                // of REPORTS.
                                //
                                else if ("reports" == parent)
                                  {
                                    // Delegates to the project; report names are leaves.
                                    return _project.getReportNames();
                                  }
                          
                                    //
                                    // If the parent node is METHODS, return the children
                                    // of METHODS.
                                    //
                                    else if ("methods" == parent)
                                      {
                                        // Five fixed keys, each expanded by its own branch below
                                        // into the project's names of that kind.
                                        return new String[]
                                                   {
                                                      "transformationSet",
                                                      "projectMethod",
                                                      "postVaRMethod",
                                                      "postPriceMethod",
                                                      "tradeMethod",
                                                   };
                                      }
                            
                                        //
                                        // If the parent node is TRANSFORMATION_SET, return the children
                                        // of TRANSFORMATION_SET.
                                        //
                                        else if ("transformationSet" == parent)
                                          {
                                            // Delegates to the project; a null or empty result
                                            // leaves the key without children.
                                            return _project.getTransformationSetNames();
                                          }
                              
                                            //
                                            // If the parent node is PROJECT_METHOD, return the children
                                            // of PROJECT_METHOD.
                                            //
                                            else if ("projectMethod" == parent)
                                              {
                                                // Delegates to the project; method names are leaves.
                                                return _project.getProjectMethodNames();
                                              }
                                
                                                //
                                                // If the parent node is POST_VAR_METHOD, return the children
                                                // of POST_VAR_METHOD.
                                                //
                                                else if ("postVaRMethod" == parent)
                                                  {
                                                    // Delegates to the project; method names are leaves.
                                                    return _project.getPostVaRMethodNames();
                                                  }
                                    
                                                    //
                                                    // If the parent node is POST_PRICE_METHOD, return the children
                                                    // of POST_PRICE_METHOD.
                                                    //
                                                    else if ("postPriceMethod" == parent)
                                                      {
                                                        // Delegates to the project; method names are leaves.
                                                        return _project.getPostPriceMethodNames();
                                                      }
                                        
                                                        //
                                                        // If the parent node is TRADE_METHOD, return the children
                                                        // of TRADE_METHOD.
                                                        //
                                                        else if ("tradeMethod" == parent)
                                                          {
                                                            // Delegates to the project; method names are leaves.
                                                            return _project.getTradeMethodNames();
                                                          }
                                                        
                                                            //
                                                            // If the parent node is OUTPUT, return the children
                                                            // of OUTPUT.
                                                            //
                                                            else if ("output" == parent)
                                                              {
                                                                // Two fixed keys; each shows one child holding the
                                                                // project's value, or none when it is unset.
                                                                return new String[] {"directory",
                                                                                     "currency"
                                                                                    };
                                                              }
                                                            
                                                                //
                                                                // If the parent node is OUTPUT_DIRECTORY, return the children
                                                                // of OUTPUT_DIRECTORY.
                                                                //
                                                                else if ("directory" == parent)
                                                                  {
                                                                    String value = _project.getOutputDirectory();
                                                                    // An unset directory gives null, so the key shows as
                                                                    // a leaf.
                                                                    return value != null ? new String[] {value} : null;
                                                                  }
                                                                
                                                                    //
                                                                    // If the parent node is CURRENCY_CODE, return the children
                                                                    // of CURRENCY_CODE.
                                                                    //
                                                                    else if ("currency" == parent)
                                                                      {
                                                                        String value = _project.getCurrencyCode();
                                                                        // An unset currency code gives null, so the key
                                                                        // shows as a leaf.
                                                                        return value != null ? new String[] {value} : null;
                                                                      }
                                                                
                                                                        //
                                                                        // Return null if the child nodes of the parent cannot be determined.
                                                                        //
                                                                        else
                                                                          {
                                                                            // Unrecognised nodes land here, including every
                                                                            // computed label and value leaf; getChildCount and
                                                                            // getIndexOfChild read the null as no children.
                                                                            return null;
                                                                          }
      }
    
    /**
     * Fire the TreeNodesChanged event.  This method should be called if 
     * data in the project has been changed without changing the actual
     * tree structure.
     */
    public void fireTreeNodesChanged(TreeModelEvent te)
      {
        // The array alternates listener class and listener instance, and the instanceof test skips
        // the class entries, so each registered listener is notified once, in registration order.
        Object[] listenerList = _listenerList.getListenerList();
        for (int i = 0; i<listenerList.length; i++)
          {
            if (listenerList[i] instanceof TreeModelListener)
              {
                TreeModelListener l = (TreeModelListener)listenerList[i];
                l.treeNodesChanged(te);
              }
          }
      }

    /**
     * Fire the TreeNodesInserted event.  This method should be called if 
     * nodes have been inserted into the tree.
     */
    public void fireTreeNodesInserted(TreeModelEvent te)
      {
        // Walks the listener array the same way as fireTreeNodesChanged, notifying each listener
        // of the insertion described by the event.
        Object[] listenerList = _listenerList.getListenerList();
        for (int i = 0; i<listenerList.length; i++)
          {
            if (listenerList[i] instanceof TreeModelListener)
              {
                TreeModelListener l = (TreeModelListener)listenerList[i];
                l.treeNodesInserted(te);
              }
          }
      }
    
    /**
     * Fire the TreeNodesRemoved event.  This method should be called if 
     * nodes have been removed from the tree. 
     */
    public void fireTreeNodesRemoved(TreeModelEvent te)
      {
        // Walks the listener array the same way, notifying each listener of the removal described
        // by the event.
        Object[] listenerList = _listenerList.getListenerList();
        for (int i = 0; i<listenerList.length; i++)
          {
            if (listenerList[i] instanceof TreeModelListener)
              {
                TreeModelListener l = (TreeModelListener)listenerList[i];
                l.treeNodesRemoved(te);
              }
          }
      }
    
    /**
     * Fire the TreeNodesStructureChanged event.  This method should be 
     * called if the tree structure has been changed. 
     */
    public void fireTreeStructureChanged(TreeModelEvent te)
      {
        // Walks the listener array the same way; listeners typically reload the subtree under the
        // event path.
        Object[] listenerList = _listenerList.getListenerList();
        for (int i = 0; i<listenerList.length; i++)
          {
            if (listenerList[i] instanceof TreeModelListener)
              {
                TreeModelListener l = (TreeModelListener)listenerList[i];
                l.treeStructureChanged(te);
              }
          }
      }
    
    
  ////////////////////////////////////////////////////////////////////
  //
  // Public methods
  //
  ////////////////////////////////////////////////////////////////////
    
    /**
     * Returns the value with the specified key for the current project.
     * 
     * @param key the key for the desired value.
     * 
     * @return the value with the specified key for the current project.
     * @category Miscellaneous        
     */
    public String getValue(String key)
      {
        // Stays null when no branch matches, and then the key itself is returned.
        String returnValue = null;
        
        // Keys are compared by reference, so callers must pass the literal constants, as
        // getChildren does.
        if ("cashflowAnalysis.cfdist" == key)
          {
            // The outer pattern takes one argument, the distribution wording chosen below.
            String cfdist = _projectTreeRB.getString("ProjectEditorPrompt.project.node." + key + ".label");
            Project project = getProject();
            MessageFormat format = new MessageFormat(cfdist);
            String type;
         
            // Distribution 0 is backward, 1 forward and 2 prorate. Any other value is treated as a
            // ratio: the project's ratio is formatted into the ratio pattern before going into the
            // outer pattern.
            switch (project.getCashFlowDistribution())
            {
                case 0:
                  type = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + ".backward.label");
                  break;
                case 1:
                  type = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + ".forward.label");
                  break;
                case 2:
                  type = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + ".prorate.label");
                  break;
                default:
                  type =  _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + ".ratio.label");
                  MessageFormat f = new MessageFormat(type);
                  String formattedRatio = CashFlowOptionsPrompt.formatCashFlowDistributionRatio(project.getCashFlowDistributionRatio());
                  type = f.format(new Object[]{formattedRatio});
            }
            returnValue = format.format(new Object[]{type});
          }
        
        else if ("cashflowAnalysis.cfmaxsize" == key)
          {
            Project project = getProject();
            // The pattern takes one argument, the formatted maximum cash-flow size.
            String cfmaxsize = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
            MessageFormat f = new MessageFormat(cfmaxsize);
            // Uses the default locale's grouping, e.g. 1000000 becomes "1,000,000" in an English
            // locale.
            String number = NumberFormat.getInstance().format(project.getMaximumCashFlowSize());
            returnValue = f.format(new Object[]{number});
          }
        
        else if ("cashflowAnalysis.bucket.cfbucket" == key)
          {
            String cfbucket = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
            MessageFormat f = new MessageFormat(cfbucket);
            // Needs a cash-flow bucket to exist; its time grid name fills the pattern.
            cfbucket = getProject().getCashFlowBucket().getTimeGridName();
            returnValue = f.format(new Object[] {cfbucket});
          }
        
        else if ("cashflowAnalysis.bucket.cfbucketby" == key)
          {
            String cfbucketby = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
            MessageFormat f = new MessageFormat(cfbucketby);
            // The type is compared by reference with the literal "maturity"; anything that is not
            // that same instance, null included, selects the repricing wording.
            String type = getProject().getCashFlowBucket().getCashFlowType() == "maturity" ? 
                    ".maturity" : ".repricing";
            type = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + type + ".label");
            returnValue = f.format(new Object[] {type});
          }
        
        else if ("cashflowAnalysis.bucket.cfbuckettype" == key)
          {
                String cfbuckettype = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
                MessageFormat f = new MessageFormat(cfbuckettype);
                Project project = getProject();
                CashFlowBucket bucket = project.getCashFlowBucket();
                String type;
     
                // Start type 1 gives the relative wording, 2 a start date, and any other value the
                // absolute wording.
                switch (bucket.getStartType())
                  {
                    case 1:
                      type = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + ".relative.label");
                      break;
                    case 2:
                      Date d = bucket.getStartDate();
                      // Falls back to the project run date, then to the current time, so case 2
                      // always has a date to format.
                      d = d == null ? project.getRunDate() : d;
                      d = d == null ? new Date() : d;
                      type = CashFlowOptionsPrompt.formatCashFlowStartDate(d);
                      // The formatted date is wrapped in a second pattern before going into the
                      // outer one.
                      MessageFormat format = new MessageFormat(_projectTreeRB.getString("ProjectEditorPrompt.project.node.cashflowAnalysis.bucket.cfbucketstart.date.label"));
                      type = format.format(new Object[]{type});              
                      break;
                    default:
                      type =  _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key + ".absolute.label");                 
                  }
     
                returnValue = f.format(new Object[]{type});
              }
        else if ("correlatedAggregation.covmat" == key)
          {
            String covmat = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
            MessageFormat f = new MessageFormat(covmat);
            // Needs a non-null correlated aggregation; getChildren calls this only after checking
            // the aggregation and its data source name.
            returnValue = f.format(new Object[] {getProject().getCorrelatedAggregation().getMarketDataSourceName()});
          }
        else if ("correlatedAggregation.classname" == key)
          {
            String classname = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
            MessageFormat f = new MessageFormat(classname);
            // Called from getChildren only when the class variable name is set, so the pattern
            // receives a non-null name there.
            returnValue = f.format(new Object[] {getProject().getCorrelatedAggregation().getCrossClassificationVariableName()});
          }
        else if ("correlatedAggregation.copula" == key)
          {
            String copula = _projectTreeRB.getString("ProjectEditorPrompt.project.node."+key +".label");
            MessageFormat f = new MessageFormat(copula);
            // String.valueOf gives the copula's toString text, or "null" for a null copula.
            returnValue = f.format(new Object[] {String.valueOf(getProject().getCorrelatedAggregation().getCopula())});
          }
        
        // The prefix marks a computed display value; e.g. key "cashflowAnalysis.bucket" has no
        // branch and comes back unchanged.
        return returnValue != null ? "ProjectTreeValueId." + returnValue : key;
      }
    
    /**
     * Return the options used in the analysis phase.
     * 
     * @return The options used for the analysis phase of the run.
     * 
     * @category Analysis
     */
    public Object[] getOptionsAnalysis()
      {
        // First Deal with boolean options
        String[] booleanOptions = {"BRUTEVAROPT","CPTYPOSMATCH"};
        // The four of these listed as enum keys below are shown by resource lookup of their value;
        // the rest show their label and raw value.
        String[] textOptions = {"VARDEF","ALPHA","PCTLDEF","EPSILON","HLWBND","KERNEL",
                                  "BANDWIDTH","NDENSITY","NBOOT",
                                  "EVTCUTOFF", 
                                  "VAROPTDROP", 
                                  "PSDMETHOD"
                                 };
        // With no project options the map is empty, so every option reads as unset and the node
        // gets no children.
        Map  analysisOptions = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getAnalysisOptions() :
                    new HashMap();
        java.util.List values = new ArrayList();
        
        // An empty enum list sends every boolean option through getOptionValue, which gives its
        // label when true and nothing when false.
        Object [] booleanValues = getOptions( analysisOptions, booleanOptions, new String[]{}, _optionsRB, "RiskOptionsAnalysisTab.button.", "RiskOptionsAnalysisTab.button.");
        values.addAll( Arrays.asList( booleanValues));
        // The PCA entry goes in without the "ProjectTreeValueId." prefix that getOptions applies,
        // and COMPRESS is merged into it only when PCA is set; e.g. both true give "<PCA label>
        // <COMPRESS label>" as one child.
        String pca = getOptionValue( "PCA", "RiskOptionsAnalysisTab.button.", "RiskOptionsAnalysisTab.button.", _optionsRB, analysisOptions);
        if( ! StringUtility.isNullOrEmpty(pca))
        {
            String compress = getOptionValue("COMPRESS", "RiskOptionsAnalysisTab.button.", "RiskOptionsAnalysisTab.button.", _optionsRB, analysisOptions);
            if( ! StringUtility.isNullOrEmpty(compress))
            {
                pca+= " " + compress;
            }
            values.add(pca);
        }
        // The resulting order is the boolean options, then the PCA entry, then the text options in
        // the order listed.
        Object [] textValues = getOptions( analysisOptions, textOptions, new String[] {"KERNEL", "VARDEF", "PCTLDEF", "PSDMETHOD"}, _optionsRB, "RiskOptionsAnalysisTab.label.","RiskOptionsAnalysisTab.label.");        
        values.addAll( Arrays.asList( textValues));        
        Object [] rc = new Object[ values.size()];
        rc = values.toArray( rc);
        return rc;     
      }
    
    /**
     * Return the options for the OLAP folder
     * 
     * @return The options for the OLAP folder for the run
     * 
     * @category Outputs
     */
    public Object[] getOptionsOLAP()
      {
        // Uses the same empty-map fallback as the other option helpers.
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() : 
                    new HashMap();        
        // CUBE and METASUFFIX go through enum lookup; the other five show their label and raw
        // value.
        return getOptions( options, new String[] {"CUBE", "CUBE_NAME", "OUTMETALIB","OLAP_HOST", "OLAPSCHEMA", "OUTFOLDER", "METASUFFIX"}, new String[] {"CUBE", "METASUFFIX"}, _optionsRB, 
                "RiskOptionsOLAPTab.label.","RiskOptionsOLAPTab.label.");
    }
    
    /**
     * Returns the options for the format sub tab in the output tab.
     * 
     * @return The options for the format tab 
     * 
     * @category Outputs
     */
    public Object[] getOptionsOutputFormat()
    {
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() : 
                    new HashMap();        
        // The key list comes from the format tab's OPTIONS, and none is treated as an enum.
        return getOptions( options, RiskOptionsFormatsTab.OPTIONS, new String[] {}, _optionsRB, 
                "RiskOptionsFormatsTab.label.","RiskOptionsFormatsTab.label.");        
    }
    
    /**
     * Returns the options for the table market states.
     * 
     * @return The options for the table market states.
     * 
     * @category Outputs
     */
    public Object[] getOptionsTableMarket()
    {
        // Each key is shown only when it is set in the output options, with labels under the
        // marketstate prefix.
        String[] marketKeys = {"CHOLESKY","COVARIANCE","FIXED","MKTRATES","MKTSTATE","MODCOV","OUTRE",
                                 "SHOCKS","SIMSTATE","STATES"
                                };
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() : 
                    new HashMap();
        return getOptions( options, marketKeys, new String[] {}, _optionsRB, 
                "RiskOptionsTablesTab.marketstate.button.","RiskOptionsTablesTab.marketstate.button.");        
    }
    
    /**
     * Returns the options for portfolio
     * 
     * @return the options for portfolio
     * 
     * @category Outputs
     */
    public Object[] getOptionsTablePortfolio()
    {       
        String[] portfolioKeys = {"AGS","ALLCASHFLOW","ALLMITIGATION","ALLPRICE","ALLSCORE","ERROR","INSTVALS","OPTVALUE",
                "SIMVALUE"
               };
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() : 
                    new HashMap();
        // Reads the portfolio table options; the label and value keys share the portfolio prefix.
        Object[] o = getOptions( options, portfolioKeys, new String[] {}, _optionsRB, 
                "RiskOptionsTablesTab.portfolio.button.","RiskOptionsTablesTab.portfolio.button.");
        // An empty selection gives null, which hides the modifiers key. Otherwise the modifiers
        // key is appended last, so the node gets one expandable child.
        if( o == null || o.length == 0)
        {
            return null;
        }
        List l = new ArrayList();
        l.addAll( Arrays.asList(o));
        l.add( "option.out.tables.portfolio.mods");
        o = new Object[l.size()];
        o = l.toArray(o);
        return o;
    }   
    
    /**
     * Returns the options for table analysis.
     * 
     * @return the options for table analysis
     * 
     * @category Outputs
     */
    public Object[] getOptionsTableAnalysis()
    {
        // The key list comes from the tables tab's ANALYSIS constant.
        String[] keys = RiskOptionsTablesTab.ANALYSIS;
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() :                     
                    new HashMap();
        Object[] foo =  getOptions( options, 
                keys, 
                new String[] {},
                _optionsRB,"RiskOptionsTablesTab.analysis.button.","RiskOptionsTablesTab.analysis.button.");
        List al = new ArrayList();
        // This follows the portfolio table, except that with nothing set the empty array itself is
        // returned rather than null; both read as no children.
        if( foo != null && foo.length != 0 )
        {
            al.addAll( Arrays.asList(foo));
            al.add("option.out.tables.analysis.mods");
            Object[] foo2 = new Object[al.size()];
            foo2 = al.toArray(foo2);
            return foo2;
        }
        return foo;
    }
    
    /**
     * Returns the options modifiers for the portfolio table.
     * 
     * @return The portfolio table modifiers.
     */
    public Object[] getPortfolioModifiers()
    {
        // Reads the same output options and label prefix as the portfolio table.
        String[] keys = {"INSTARRAYS","VALUESTATS"};                
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() :                     
                    new HashMap();
        return getOptions( options, 
                keys, 
                new String[] {}, 
                _optionsRB,
                "RiskOptionsTablesTab.portfolio.button.",
                "RiskOptionsTablesTab.portfolio.button.");
    }
    
    /**
     * Returns the options modifiers for the analysis table.
     * 
     * @return The analysis table modifiers.
     * 
     * @category Outputs
     */
    public Object[] getOptionsTableAnalysisModifiers()
    {
        // COMPVAR is shown by enum lookup, and the other three as plain or boolean options.
        String[] keys = {"DETAILED","EVTSTATS","RSKMWO", "COMPVAR"};                
        Map options = _project.getProjectOptions() != null ? 
                _project.getProjectOptions().getOutputOptions() :                     
                    new HashMap();
        return getOptions( options, 
                keys, 
                new String[] {"COMPVAR"}, 
                _optionsRB,
                "RiskOptionsTablesTab.analysis.button.",
                "RiskOptionsTablesTab.analysis.button.");
    }
    
    /**
     * Returns the values of the ordered options. 
     *
     * 
     * @param options The options
     * @param OPTION_KEYS The option keys
     * @param ENUM_OPTION_KEYS The enum options keys
     * @param rb The resource of label and values
     * @param labelRBKey The resource key for the label. 
     * @param dataRBKey The resource key for the data. 
     * 
     * @return An object array of the values of the options to be displayed.
     * 
     * @category Outputs
     */  
    public Object[] getOptions( Map options,String[] OPTION_KEYS, String[] ENUM_OPTION_KEYS, ResourceBundle rb, String labelRBKey, String dataRBKey)            
    {
        // Collects only non-empty results, keeping the order of OPTION_KEYS.
        List<String> values =  new ArrayList<String>();
        // A null enum list is treated as empty; OPTION_KEYS itself must not be null.
        List<String> enumKeys = Arrays.asList(ENUM_OPTION_KEYS != null ? ENUM_OPTION_KEYS : new String[0] );
        for( int i=0; i<OPTION_KEYS.length; i++)
        {
            String value = null;
            // Keys in the enum list have their value translated through the bundle; the others
            // show the raw value.
            if( enumKeys.contains( OPTION_KEYS[i]) )
            {
                value = this.getOptionEnumValue( OPTION_KEYS[i], labelRBKey, dataRBKey, rb, options);
            }
            else
            {
                value =this.getOptionValue(OPTION_KEYS[i], labelRBKey, dataRBKey, rb, options);
            }
            if( !StringUtility.isNullOrEmpty( value ))
            {
                values.add( value );
            }
        }
        Object[] rcvalues = new Object[values.size()];
        rcvalues = values.toArray( rcvalues);
        for(int i=0; i<rcvalues.length; i++)
        {
            // Each surviving value gets the prefix; e.g. a boolean option set true with label "L"
            // becomes "ProjectTreeValueId.L".
            rcvalues[i] = ("ProjectTreeValueId." + rcvalues[i] );
        }
        return rcvalues;
    }
    
    /**
     * The label for an enum value
     * @param dataKey The data key for the option
     * @param labelRBKey The resource bundle key for the label
     * @param dataRBKey The resource bundle key for the data
     * @param rb The resource bundle
     * @param options The options
     * 
     * @return The label and value for a specific enum option 
     */
    protected String getOptionEnumValue(String dataKey, String labelRBKey, String dataRBKey, ResourceBundle rb, Map options)
    {
        // Unlike getOptionValue, this tolerates a null map.
        if( options == null)
        {
            return null;
        }        
        Object value = null;
        try
        {        
            Object dbdata = options.get( dataKey);         
            // Unset or empty values yield no entry.
            if( StringUtility.isNullOrEmpty(dbdata) )
            {
                return null;
            }
            // A Boolean is not looked up as a value: true shows the label alone and false shows
            // nothing.
            if( dbdata instanceof Boolean)
            {
                if( (Boolean)dbdata)
                {
                    // The label key is labelRBKey plus the lower-cased option key plus ".txt";
                    // e.g. "CUBE" with prefix "RiskOptionsOLAPTab.label." looks up
                    // "RiskOptionsOLAPTab.label.cube.txt".
                    String label = rb.getString(labelRBKey + dataKey.toLowerCase() + ".txt");
                    return label;                    
                }
                else
                {
                    return null;
                }
            }
            // Any exception here, a missing key included, is swallowed and leaves value null, so a
            // value with no translation shows nothing.
            try
            {
                // The value key is dataRBKey plus the trimmed value text plus ".txt".
                value = rb.getString(dataRBKey + String.valueOf(dbdata).trim() + ".txt");                 
            }
            catch(Exception e)
            {
            }
            if( value == null)
            {
                return null;
            }
            // If this lookup fails, the outer catch returns "KEY: value". For a true Boolean whose
            // label is missing, that text ends in "null", because value was never set.
            String label = rb.getString(labelRBKey + dataKey.toLowerCase() + ".txt");
            return label + " " + value;
        }
        catch(MissingResourceException re)
        {
            return dataKey + ": " + value;
        }    
    }
    /**
     * Returns the value for a specific option. 
     * 
     * @param dataKey The data key for the option
     * @param labelRBKey The resource bundle key for the label
     * @param dataRBKey The resource bundle key for the data
     * @param rb The resource bundle
     * @param options The options
     * 
     * @return The value for an option
     */
    protected String getOptionValue(String dataKey, String labelRBKey, String dataRBKey, ResourceBundle rb, Map options)
    {
        // The map must be non-null here, since unlike getOptionEnumValue there is no null check.
        Object value = options.get(dataKey);
        if( ! StringUtility.isNullOrEmpty(value) )
        {
            try
            {
                // The label key is dataRBKey plus the lower-cased option key plus ".txt"; e.g.
                // "RUNSUMMARY" under "RiskOptionsTablesTab.button." becomes
                // "RiskOptionsTablesTab.button.runsummary.txt".
                String label = rb.getString(dataRBKey + dataKey.toLowerCase() + ".txt");
                if( value instanceof Boolean)
                {
                    if( (Boolean)value)
                    {
                        return label;                    
                    }
                    else                
                    {
                        return null;                
                    }
                }
                else
                {
                    // Non-Boolean values appear raw after the label, e.g. label "L" and value 0.05
                    // give "L 0.05".
                    return label + " " + value;                
                }
            }
            catch(MissingResourceException re)
            {
                // The label lookup runs before the Boolean test, so a missing label gives "KEY:
                // value" even for false, e.g. "RUNSUMMARY: false", and for true it gives "KEY:
                // true".
                return dataKey + ": " + value;
            }
        }
        // Unset or empty values give null, and callers drop null results.
        return null;
    }

  }
