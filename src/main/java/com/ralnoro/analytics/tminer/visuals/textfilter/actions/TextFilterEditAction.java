/*
 * Provides the interactive text-filter commands as shared action objects, one per integer type.
 * setProperties picks each action's label, icon and server action name from its type, and
 * actionPerformed dispatches on the same type against the currently bound tmViewer. Local commands
 * such as clear, find and view original act directly on the table or model. Term edits, concept
 * links and searches are wrapped in a TMProcess that releases the registry lock, applies any
 * pending keep toggles, and then submits macro code to the workspace; afterwards the viewers are
 * refreshed through TMService and TMViewerRegistry. In the registry, slot 1 is cast to the terms
 * model, slot 2 to the documents model and view, and slot 6 to the concept-links view.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter.actions;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;
import com.ralnoro.analytics.tminer.visuals.DocumentsTMSASJTable;
import com.ralnoro.analytics.tminer.visuals.DocumentsTableModel;
import com.ralnoro.analytics.tminer.visuals.EMBrowser;
import com.ralnoro.analytics.tminer.visuals.FindTermDialog;
import com.ralnoro.analytics.tminer.visuals.MakeEquivalentTerms;
import com.ralnoro.analytics.tminer.visuals.TMAction;
import com.ralnoro.analytics.tminer.visuals.TMDOReqestProcessRunner;
import com.ralnoro.analytics.tminer.visuals.TMModel;
import com.ralnoro.analytics.tminer.visuals.TMProcess;
import com.ralnoro.analytics.tminer.visuals.TMSASJTable;
import com.ralnoro.analytics.tminer.visuals.TMService;
import com.ralnoro.analytics.tminer.visuals.TMViewer;
import com.ralnoro.analytics.tminer.visuals.TMViewerRegistry;
import com.ralnoro.analytics.tminer.visuals.TMViewerSelection;
import com.ralnoro.analytics.tminer.visuals.TabularView;
import com.ralnoro.analytics.tminer.visuals.TermsTMSASJTable;
import com.ralnoro.analytics.tminer.visuals.TermsTableModel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.RB;
import com.ralnoro.analytics.tminer.visuals.textfilter.TermsTextFilterXMLData;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterConceptLinksViewer;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterDocument;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterResultsViewer;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterTabularViewConcept;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Each instance carries one m_type taken from the ID constants. The constructor is protected, so
 * callers use the public static instances, and enabling one of them changes that command
 * everywhere it is shown.
 */
public class TextFilterEditAction extends TMAction {

  /**
   * Type codes passed to the TMAction constructor and switched on in setProperties and
   * actionPerformed. Each value must stay distinct, or two commands would share a label and a
   * behaviour.
   */
  public static final int ID_TOGGLE_SHOW_FULL_TEXT =1;
  public static final int ID_CLEAR =2;
  public static final int ID_MAKE_EQUIVALENT_TERMS =3;
  public static final int ID_REMOVE_EQUIVALENT_TERMS =4;
  public static final int ID_TOGGLE_KEEP =5;
  public static final int ID_ADD_TERMS =6;
  public static final int ID_CONCEPT_LINKING_OF_TERMS =7;
  public static final int ID_EXPANDLINKS =8;
  public static final int ID_APPLY_SEARCH =9;
  public static final int ID_VIEW_ORIGINAL =10;
  public static final int ID_VIEW_HTML=11;
  public static final int ID_FIND =12;
  public static final int ID_REPEAT_FIND =13;
  public static final int ID_RESET_VIEW  =14;

  /**
   * One shared instance per type code. setTermsViewActionsEnable and the find handlers toggle the
   * enabled state of these same objects.
   */
  public static final TextFilterEditAction CLEAR = new TextFilterEditAction(
      ID_CLEAR);
  public static final TextFilterEditAction TOGGLE_SHOW_FULL_TEXT = new TextFilterEditAction(
		  ID_TOGGLE_SHOW_FULL_TEXT);
  public static final TextFilterEditAction MAKE_EQUIVALENT_TERMS =  new TextFilterEditAction(
		  ID_MAKE_EQUIVALENT_TERMS);
  public static final TextFilterEditAction TOGGLE_KEEP =  new TextFilterEditAction(
		  ID_TOGGLE_KEEP);
  public static final TextFilterEditAction REMOVE_EQUIVALENT_TERMS =  new TextFilterEditAction(
		  ID_REMOVE_EQUIVALENT_TERMS);
  public static final TextFilterEditAction ADD_TERMS =  new TextFilterEditAction(
		  ID_ADD_TERMS);
  public static final TextFilterEditAction CONCEPT_LINKING_OF_TERMS =  new TextFilterEditAction(
		  ID_CONCEPT_LINKING_OF_TERMS);
  public static final TextFilterEditAction EXPANDLINKS =  new TextFilterEditAction(
		  ID_EXPANDLINKS);
  public static final TextFilterEditAction APPLY_SEARCH =  new TextFilterEditAction(
		  ID_APPLY_SEARCH);
  public static final TextFilterEditAction VIEW_ORIGINAL =  new TextFilterEditAction(
		  ID_VIEW_ORIGINAL);
  public static final TextFilterEditAction VIEW_HTML =  new TextFilterEditAction(
		  ID_VIEW_HTML);
  public static final TextFilterEditAction FIND =  new TextFilterEditAction(
		  ID_FIND);
  public static final TextFilterEditAction REPEAT_FIND =  new TextFilterEditAction(
		  ID_REPEAT_FIND);
  public static final TextFilterEditAction RESET_VIEW =  new TextFilterEditAction(
		  ID_RESET_VIEW);

  private static Logger logger = Logger
    .getLogger("com.ralnoro.analytics.tminer.visuals.textfilter.actions");

  /**
   * Row of the last successful find, written by the background find process and read afterwards by
   * the Swing runnable that selects it. -1 means no match has been recorded.
   */
  private int find_row = -1;

  private static final long serialVersionUID = 1L;

  /**
   * m_type is assigned before setProperties because setProperties switches on it; calling them in
   * the other order would give every action the default (empty) setup.
   */
  protected TextFilterEditAction(final int type) {
    super(type);
    m_type = type;
    setProperties();
  }

  /**
   * Chooses a localized label, an optional icon name and a serverAction for m_type. An empty
   * serverAction marks commands handled only on the client, for example CLEAR and FIND. The
   * tooltip is left null for every type.
   */
  protected void setProperties() {
    StringBuffer name = null;
    String icon = null;
    String tooltip = null;
    switch (m_type){
    case ID_TOGGLE_SHOW_FULL_TEXT:
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.tm.tools.toggleshowfulltextaction.txt")); //$NON-NLS-1$
		icon = "FullTextToggle";
		break;
    case ID_CLEAR:
		serverAction = "";
		name = new StringBuffer(RB.getString("menus.tm.edit.clearaction.txt")); //$NON-NLS-1$
		break;
    case ID_MAKE_EQUIVALENT_TERMS:
    	serverAction = "setSynonyms";
    	icon = "EquivalentTerms";
		name = new StringBuffer(RB.getString("menus.textfilter.edit.makeequivalenttermsaction.txt")); //$NON-NLS-1$
		break;
    case ID_REMOVE_EQUIVALENT_TERMS:
    	serverAction = "removeSynonyms";
    	icon = "EquivalentTermsEdit";
		name = new StringBuffer(RB.getString("menus.tm.edit.removeequivalenttermsaction.txt")); //$NON-NLS-1$
		break;
    case ID_TOGGLE_KEEP:
		serverAction = "toggleKeep";
		icon = "CheckboxToggle";
		name = new StringBuffer(RB.getString("menus.tm.edit.togglekeepaction.txt")); //$NON-NLS-1$
		break;
    case ID_ADD_TERMS:
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.textfilter.edit.addterms.txt")); //$NON-NLS-1$
		break;
    case ID_CONCEPT_LINKING_OF_TERMS:
    	serverAction = "getLinks";
		name = new StringBuffer(RB.getString("menus.textfilter.edit.linkaction.txt")); //$NON-NLS-1$
		break;
    case ID_EXPANDLINKS:
    	serverAction = "expandlinks";
		name = new StringBuffer(RB.getString("menus.tm.tools.expandlinksaction.txt")); //$NON-NLS-1$
		break;
    case ID_APPLY_SEARCH:
    	serverAction = "";
		name = new StringBuffer(RB.getString("textfilter.textfiltereditaction.applysearch.txt")); //$NON-NLS-1$
		break;
    case ID_VIEW_ORIGINAL:
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.tm.tools.vieworiginalaction.txt")); //$NON-NLS-1$
		break;
    case ID_VIEW_HTML:
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.tm.tools.viewhtmlaction.txt")); //$NON-NLS-1$
		break;
    case ID_FIND:
    	icon = "Find";
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.tm.edit.findaction.txt")); //$NON-NLS-1$
		break;
    case ID_REPEAT_FIND:
    	icon = "FindSimilarTerms";
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.textfilter.edit.repeatfindaction.txt")); //$NON-NLS-1$
		break;
    case ID_RESET_VIEW:
    	serverAction = "";
		name = new StringBuffer(RB.getString("menus.textfilter.edit.resetview.txt")); //$NON-NLS-1$
		break;
	default:
		break;
	}
    // The icon name is resolved through getImageIcon only when the case set one. CLEAR, ADD_TERMS
    // and several other types therefore get a text-only action.
    if (icon != null) {
        setupAction(name.toString(), getImageIcon(icon), tooltip);
      } else {
        setupAction(name.toString(), null, tooltip);
      }
  }
  
  /**
   * Runs the command for m_type against the viewer currently bound to the action. With no viewer
   * bound it returns at once; the model is read once up front and shared by the cases.
   */
  public void actionPerformed(final ActionEvent e) {
    logger.debug("Into actionPerformed of textfilterEditAction");
    if(tmViewer == null){
    	return;
    }
    final TMModel model = tmViewer.getTMModel();
    logger.debug("Table is: " + tmViewer.getClass());
    boolean test;
    boolean test1;
    switch (m_type){
    case ID_TOGGLE_SHOW_FULL_TEXT:
    	// Only the documents table supports full text. Its slot-2 viewers are removed first, the
    	// table is switched to full text, and it is then re-added to the slot-2 document view.
    	if(tmViewer instanceof DocumentsTMSASJTable){
    		final DocumentsTMSASJTable docsTable = (DocumentsTMSASJTable) tmViewer;
                    TMViewerRegistry.getInstance().removeViewers(2);
                    docsTable.showFullText();
                    // Scrolling is posted with invokeLater so it runs after the events already
                    // queued by showFullText, keeping the selected row in view once the row
                    // heights have changed.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            docsTable.scrollRectToVisible(docsTable.getCellRect(docsTable.getSelectedRow(), 0, true) );
                        }
                    });
              TextFilterDocument docstv = (TextFilterDocument) TMViewerRegistry.getInstance().
                      getTv(2);
              docstv.addView(docsTable);
    		}
            break;
    case ID_CLEAR: //"Clear":
		// Clears only the selection of the active viewer; no server request is made.
		tmViewer.clearSelection();
		break;
    case ID_MAKE_EQUIVALENT_TERMS: //"Make Equivalent Terms":
		// Making terms equivalent needs at least two selected rows; preCheck returns false
		// otherwise and nothing happens.
		boolean test2 = tmViewer.preCheck(2, Integer.MAX_VALUE);
	    if (!test2) {
	      return;
	    }
		try {
	    	setSynonyms(tmViewer);
		} catch (Exception e1) {
	        logger.debug("Message in TMAction is: " + e1.getMessage());
	        TextMiningUtility.handleException(e1);
	      }
		break;
    case ID_REMOVE_EQUIVALENT_TERMS: //"Remove Equivalent Terms":
        // Removing equivalents works only on the terms table, and checkSynonyms must accept at
        // least one selected row.
        if ( !(tmViewer instanceof TermsTMSASJTable) ) {
    		return;
    	}
        test1 = ( (TermsTMSASJTable) tmViewer).checkSynonyms(1,  Integer.MAX_VALUE);
      	if (!test1) {
		      return;
		    }
      	try {
			removeSynonyms(model);
		} catch (Exception e1) {
			logger.debug("Message in TMAction is: " + e1.getMessage());
        	TextMiningUtility.handleException(e1);
		}
		break;
    case ID_TOGGLE_KEEP: //"Toggle Keep":
    	TMSASJTable termsTable = null; 
        int[] selectedRowIds;
        
        // Keep toggling applies only to the terms table with one or more selected rows. Other
        // viewers fall through to the break without any effect.
        if(tmViewer instanceof TermsTMSASJTable){ 
        	termsTable = (TermsTMSASJTable) tmViewer;
        	test1 = tmViewer.preCheck(1, Integer.MAX_VALUE);
            if (!test1) {
              return;
            }
	            selectedRowIds =  termsTable.getSelectedRows();
            if (model instanceof TermsTableModel){
	            try
	            {
	              final TermsTableModel termsModel = (TermsTableModel) model;
	            	  // The selected view rows are passed straight to toggleKeep, and the model is
	            	  // then flagged with a pending interactive-filter save.
	            	  termsModel.toggleKeep(selectedRowIds);
	                  termsModel.setInteractiveFilterViewSavePeding(true);
	            }
	            catch (Exception re)
	            {
	            	logger.debug("Message in TMAction is: " + re.getMessage());
					TextMiningUtility.handleException(re);
				}
            }
        }
            break;

    // Add Terms appends the search string built from the selection to the search-expression box of
    // the node's first result view, separated by one space. For example, box text "a" plus
    // generated text "b" gives "a b".
    case ID_ADD_TERMS: //"Add Terms":
    	TMSASJTable termsTable1 = null;
       int[] selectedRowIds3;
       
       if(tmViewer instanceof TermsTMSASJTable){ 
       	termsTable1 = (TermsTMSASJTable) tmViewer;
        test=    tmViewer.preCheck(1, Integer.MAX_VALUE);
           if (!test) {
             return;
           }

           selectedRowIds3 =  termsTable1.getSelectedRows();

           if (model instanceof TermsTableModel){
	
	           try
	           {
	             final TermsTableModel termsModel = (TermsTableModel) model;
	             String text = termsModel.getSearchString(selectedRowIds3);
	
					// Each lookup step returns quietly when no provider exists, the node has no
					// views, or the first view is null. The break is reached only when tvs[0] is
					// non-null.
					ResultsContentProvider provider = TabularView.getProvider();
					if (provider == null) {
						 return;
					}
					ToolResultView[] tvs = provider.getViews(NodeAction.node);
					if (tvs.length == 0) {
		            return;
		        }
		        if (tvs[0] != null) {
					if (tvs[0].getResultsViewer() instanceof TextFilterResultsViewer) {
						TextFilterResultsViewer resultViewer  = null;
						resultViewer = (TextFilterResultsViewer) tvs[0].getResultsViewer();
						String searchText = "";
						searchText = resultViewer.getExpressionPanel().getTxtSearchExpression().
	                		     getText();
						searchText = searchText + " " + text;
						resultViewer.getExpressionPanel().getTxtSearchExpression().setText(searchText);
					}
					break;
				}
				return;
	       }
	       catch (Exception re)
	       {
	    	 logger.debug("Message ID_TOGGLE_KEEP is : " + re.getMessage());
	    	 TextMiningUtility.handleException(re);
	       }
           }
         return;
       }
			else if (tmViewer instanceof TextFilterConceptLinksViewer){
				test1 = (((TextFilterConceptLinksViewer) tmViewer).preCheck(
						1, Integer.MAX_VALUE));
				if (!test1) {
					return;
				}

	             String[] list1 = null;

				try {
					ResultsContentProvider provider = TabularView.getProvider();
					if (provider == null) {
						 return;
					}
					ToolResultView[] tvs = provider.getViews(NodeAction.node);
					if (tvs.length == 0) {
		            return;
		        }
					
		        String nodesLabelsString = ((TextFilterConceptLinksViewer) tmViewer).getSelectedNodesLabels().toString();
		        list1 = nodesLabelsString.split(";");
				String text = TextMiningUtility.getSearchString(list1);
									
				if (tvs[0] != null) {
					if (tvs[0].getResultsViewer() instanceof TextFilterResultsViewer) {
						TextFilterResultsViewer resultViewer  = null;
						resultViewer = (TextFilterResultsViewer) tvs[0].getResultsViewer();
						String searchText = "";
						searchText = resultViewer.getExpressionPanel().getTxtSearchExpression().
	 		                getText();
						searchText = searchText + " " + text;
						resultViewer.getExpressionPanel().getTxtSearchExpression().setText(searchText);
					}
					break;
	            }
				return;

				} catch (Exception e1) {
					TextMiningUtility.handleException(e1);
				}

			}
			break;

    case ID_CONCEPT_LINKING_OF_TERMS: //"Link":
    	// Linking needs exactly one selected row, since link reads only the first selected index.
    	test = tmViewer.preCheckFindSimilar(1, 1);
		if (test) {
		try {
		logger.debug("Calling link...");
		link(model, tmViewer.getTMViewerSelection());
		}
		catch (Exception e1) {
			TextMiningUtility.handleException(e1);
		}
		}
    	break;
    case ID_EXPANDLINKS:
        // Expanding links uses the same single-row check as linking.
        test1 = tmViewer.preCheckFindSimilar(1, 1);
          if (test1) {
          try {
          logger.debug("Calling ExpandLinks...");
          expandlinks(model, tmViewer.getTMViewerSelection());
          }
          catch (Exception e1) {
        	  TextMiningUtility.logStackTrace(e1);
  			TextMiningUtility.handleException(e1);
  		}
          }
    	break;
    // Apply Search runs the expression typed in the first result view as a document search, then
    // refreshes the documents view. The documents and terms models are taken from registry slots 2
    // and 1 before the process starts.
    case ID_APPLY_SEARCH: //"Apply Search":
		ResultsContentProvider provider = TabularView.getProvider();
		if (provider == null) {
			return;
		}
		ToolResultView[] tvs = provider.getViews(NodeAction.node);
		if (tvs.length == 0) {
            return;
        }
		// This viewer is null when the first result view is not a text-filter viewer; it is only
		// used to hide the concept-link viewer after success.
		final TextFilterResultsViewer resultViewer;
		resultViewer = (tvs[0] != null && tvs[0].getResultsViewer() instanceof TextFilterResultsViewer) ?
            (TextFilterResultsViewer) tvs[0].getResultsViewer() : null;
       final DocumentsTableModel docTableModel = (DocumentsTableModel) TMViewerRegistry.getInstance().getModel(
          2);
		final TermsTableModel terms_model = (TermsTableModel) TMViewerRegistry.
        getInstance().getModel(1);
        // Inside the process the provider and viewer are looked up again. Without a text-filter
        // viewer no search is run, but the document view variables are still refreshed.
        TMProcess process = new TMProcess(){
        	public void run() throws Throwable {
			    ResultsContentProvider provider =
			                TabularView.getProvider();
		        if (provider == null) {
		            return;}
		        ToolResultView[] tvs =
		                provider.getViews(NodeAction.node);
		        if (tvs.length == 0) {
		            return;
		        } 

		        final TextFilterResultsViewer resultViewer;
		        resultViewer = (tvs[0] != null && tvs[0].getResultsViewer() instanceof TextFilterResultsViewer) ?
	                   (TextFilterResultsViewer) tvs[0].getResultsViewer()
	                   : null;
		        if (resultViewer != null) {
		        String txtExpressionPanel = null;
	    		txtExpressionPanel = resultViewer.getExpressionPanel().getTxtSearchExpression().getText();
	    		// The registry is unlocked and any pending keep toggles are applied before the
	    		// search macro is submitted, so the search sees the current keep state.
	    		callDoRequest();
	              	    	if (terms_model.getRanToggleKeep()) {
	                                  terms_model.performTextfilterToggleKeep();
       	    	}
			     applySearch(txtExpressionPanel);
		}
            // Reads the view variables saved for the documents viewer. This can be null when the
            // settings query fails, and null is passed on to the XML data as it is.
            String[] vars = refreshDocumentViewvariables();
            docTableModel.getTMXMLData().setViewVariables(vars);
            docTableModel.setRearrangeColumns(true);
		    }
		};
        try {
        	logger.debug("Calling applyserach...");
        	String message = RB.getString("textfilter.applyingsearch.message.txt");
        	// runProcess reports whether the process completed. Viewer updates, hiding the
        	// concept-link viewer and the search-save flag happen only on success.
        	// setRearrangeColumns is left true in the process and reset to false here after the
        	// update.
        	final boolean success = TMDOReqestProcessRunner.runProcess(process, message, TMAction.WINDOW,
            this);
        	if (success) {
	        	TMService.updateViewers(APPLY_SEARCH, "");
	        	if (resultViewer != null) resultViewer.hideConceptLinkViewer();
	        	docTableModel.setRearrangeColumns(false);
		         ( (TermsTableModel) TMViewerRegistry.getInstance().getModel(
		              1)).
		          setInteractiveFilterViewSearchSave(true);
        	}
        } catch (Exception e1) {
           TextMiningUtility.handleException(e1);
        } 


    	break;
    case ID_VIEW_ORIGINAL: //"View Original":
    	// View Original needs exactly one selected document row. Its URL is read from the model
    	// and opened in an EMBrowser owned by the action window.
    	if (tmViewer instanceof DocumentsTMSASJTable){
    		test1 = tmViewer.preCheck(1, 1);
            if (!test1) {
              return;
            }

            
            DocumentsTableModel documentsModel = (DocumentsTableModel) tmViewer.getTMModel();
            int selectedRow = tmViewer.getTMViewerSelection().getSelectedRows()[0];
            EMBrowser browser = new EMBrowser(WINDOW);
            
            try {
				String url = documentsModel.getUrlAt(selectedRow);
				
	            // The busy indicator is switched on just before opening, and the finally block
	            // switches it off whether openURI succeeds or throws.
	            WaitWindow.setBusy(true, RB.getString("message.textfilter.openingvieworiginal.txt"));
				browser.openURI(url);
				
            } catch (Exception exc) {
            	TextMiningUtility.handleException(exc);
				return;
			} finally {
				WaitWindow.setBusy(false);
			}
        }
    	break;
    case ID_VIEW_HTML: //"View HTML":
    	
    	// View HTML opens the document's text-location file. A missing file raises an exception
    	// with a localized message, which handleException reports.
    	if (tmViewer instanceof DocumentsTMSASJTable){
    		test1 = tmViewer.preCheck(1, 1);
            if (!test1) {
              return;
            }

            
            DocumentsTableModel documentsModel = (DocumentsTableModel) tmViewer.getTMModel();
            int selectedRow = tmViewer.getTMViewerSelection().getSelectedRows()[0];
            EMBrowser browser = new EMBrowser(WINDOW);
            
            try {
				  String textloc = documentsModel.getTextLocAt(selectedRow);
			        File file = new File(textloc);
			        if (!file.exists()) {
			        	 throw new Exception(RB.getString("message.textfilter.viewhtml.txt"));
			        }
	            	WaitWindow.setBusy(true, RB.getString("message.textfilter.openingtextlocation.txt"));

	            	browser.openInputFile(textloc);

            } catch (Exception exc) {
            	TextMiningUtility.handleException(exc);
				return;
			} finally {
				WaitWindow.setBusy(false);
			}
        }
    	break;
	case ID_FIND:
		try {			
    		// Find works only on a TMSASJTable; other viewers return without searching.
    		tmViewer.containsRow("Find"); //$NON-NLS-1$
			if (tmViewer instanceof TMSASJTable) {
				TMSASJTable table = null;
			
				table = (TMSASJTable) tmViewer;
			
				findTerm(table, tmViewer.getTMViewerSelection());
			}
			else {
				return;
			}
		} catch (Exception exc) {
			// Any failure during a find disables REPEAT_FIND before the error is reported, so it
			// cannot repeat a search that did not complete.
			REPEAT_FIND.setEnabled(false);
			logger.debug("Message in textfiltereditAction is: " + exc.getMessage());
		    TextMiningUtility.handleException(exc);
		}
		break;
	case ID_REPEAT_FIND:
		try {			
    		// Repeat Find uses the same table check as Find and disables REPEAT_FIND on any
    		// failure.
    		tmViewer.containsRow("Repeat Find"); //$NON-NLS-1$
			if (tmViewer instanceof TMSASJTable) {
				TMSASJTable table = null;
	
				table = (TMSASJTable) tmViewer;
				repeatFindTerm(table, tmViewer.getTMViewerSelection());
			}
			else {
				return;
			}
		} catch (Exception exc) {
			logger.debug("Message in textfiltereditAction is: " + exc.getMessage());
			REPEAT_FIND.setEnabled(false);
		    TextMiningUtility.handleException(exc);
		}
	    break;
	case ID_RESET_VIEW:
		
		try {
			// Reset View applies only to the concept-links viewer. It clears its selection and
			// then reloads the "_a" node and link datasets through hideAllSubtrees.
			if ( (tmViewer instanceof TextFilterConceptLinksViewer)) {
		    ( (TextFilterConceptLinksViewer)
		       tmViewer).clearSelection();	
		    this.hideAllSubtrees();
			}
		} catch (Exception exc) {
			TextMiningUtility.handleException(exc);
		}

    	break;
    }
  }

  /**
   * Groups the selected terms under one parent term. It stops silently when the model is not a
   * terms model or nothing is selected. Above 500 selected rows it shows a message and stops.
   */
  public void setSynonyms(TMViewer viewer) throws MiningServerException {
    TMViewerSelection selection = viewer.getTMViewerSelection();
    if ( (viewer.getTMModel() instanceof TermsTableModel) == false) {
      return;
    }
    TermsTableModel model = (TermsTableModel) viewer.getTMModel();
    int[] selRow = selection.getSelectedRows();
    int count = selection.getSelectedRowCount();
    if (count <= 0) {
      return;
    }
    else if (count > 500){
    	 JOptionPane.showMessageDialog(TMAction.WINDOW,
  				  RB.getString("message.textfilter.treatassynonyms.txt")); 
    	return;
    }
    // Term text, id key and role are read for each selected row in selection order; keyValues and
    // termValues go to the MakeEquivalentTerms dialog.
    String[] termValues = new String[count];
    int[] keyValues = new int[count];
    String[] roleValues = new String[count]; 
    Map mapRoles = new HashMap();
  	int idVariableIndex = model.getIdVariableColumnIndex();
    for (int i = 0; i < count; i++)
    {
    	termValues[i] = model.getTermAt(selRow[i]);
      keyValues[i] = model.getIdAt(selRow[i]);
      roleValues[i] = model.getRoleAt(selRow[i]);
      mapRoles.put(keyValues[i], roleValues[i]);
    }

    MakeEquivalentTerms makeEquTerms = new MakeEquivalentTerms(keyValues, termValues);
    // A status other than 1 means the dialog was not confirmed, and nothing is sent.
    if (makeEquTerms.getStatus() != 1)
    {
      return;
    }
    // The chosen key becomes PARENT, and the keys from getTermlist become CHILDREN, each followed
    // by a space. For example, the list {12, 40} gives "12 40 ".
    String parent = String.valueOf(makeEquTerms.getSelectedKey());
    StringBuffer buff = new StringBuffer();
    int[] list = makeEquTerms.getTermlist();
    for (int j = 0; j < list.length; j++)
    {
      buff.append(list[j]);
      buff.append(" ");
    }
    String children =  buff.toString();
    String message = RB.getString("messages.tm.setsynonym.txt");
    final String tableName = TabularView.VIEW_NAME;

    if (model.getTMXMLData() instanceof TermsTextFilterXMLData) {
    	((TermsTextFilterXMLData) model.getTMXMLData()).setSQL();
    }
    
    // The process releases the registry lock, applies pending keep toggles and only then adds the
    // synonyms, so both changes reach the server in that order.
    TMProcess process = new TMProcess()
    {
      public void run() throws Throwable
      {
    	  callDoRequest();
      	if(model.getRanToggleKeep()){
    		model.performTextfilterToggleKeep();
    	}
          synonymMacros(parent,children);
      }
    };

    TMDOReqestProcessRunner.run(process, MessageFormat.format(message, new Object[]
                                                                                  {tableName}), TMAction.WINDOW, this);
    // Both the general and the synonym-specific save flags are set after the request runs.
    model.setInteractiveFilterViewSavePeding(true);
    model.setInteractiveFilterViewSaveSynonymPeding(true);
    Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue());
    if(viewer instanceof JComponent) {
    	((JComponent)viewer).updateUI();
    }
    
    viewer.clearSelection();
    // After the selection is cleared, the parent term's row is found by scanning the id column
    // from row 0 for the chosen key as a Double. On -1 the selection is left empty.
    int destValue = makeEquTerms.getSelectedKey();
	int rowId = -1;
	final JTable t;
    JTable table = null;
    if(viewer instanceof JTable) {
    	table = (JTable)viewer;
    	rowId = model.scanTermInColumn(idVariableIndex, 0, new Double(destValue), null);
    	logger.debug("\n rowId is = " + rowId);

    	t = table;
    	final int row = rowId;
    	if (rowId != -1)
    	{
    		// Selection and scrolling are posted to the event thread with invokeLater, so they
    		// happen after the UI refresh triggered above.
    		SwingUtilities.invokeLater(new Runnable()
    		{
    			public void run()
    			{
    				t.getSelectionModel().setSelectionInterval(row, row);
    				t.scrollRectToVisible(t.getCellRect(row, 0, false));
    			}
    		});
    	}
    }
  }
  /**
   * Builds concept links for the single selected term. For a terms model the view row is converted
   * to the term key; for any other model the row index itself is sent as the term id.
   */
  protected void link(TMModel model, TMViewerSelection selection) throws Exception
  {

	  
    int selectedRow = selection.getSelectedRows()[0];

    logger.debug("Selected row is: " +selectedRow);
    int termId;
    if(model instanceof TermsTableModel) {
    	termId = ((TermsTableModel)model).convertRowIdToKey(selectedRow);
    } else {
    	termId = selectedRow;
    }
    logger.debug("\n\nInto link()");
    TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();

    String message = RB.getString("messages.tm.link.txt"); //$NON-NLS-1$
    String tableName = TabularView.VIEW_NAME;
    
    // The concept-links viewer, if it is registered in slot 6, has its selection cleared before
    // the rebuild.
    TMViewer viewer = TMViewManager.getModelViewer(6);
	if( (null != viewer) && (viewer instanceof TextFilterConceptLinksViewer))
	    ((TextFilterConceptLinksViewer)viewer).clearSelection();
    
    String termid = String.valueOf(termId);

    TMProcess process = new TMProcess()
    {
      public void run() throws Throwable
      {
    	  // Pending keep toggles are applied under an unlocked registry before the links are
    	  // built.
    	  if(model instanceof TermsTableModel && ((TermsTableModel)model).getRanToggleKeep()){
    			TMViewerRegistry.getInstance().unLock(null);
          	((TermsTableModel)model).performTextfilterToggleKeep();  
          	
          }
        conceptLinkMacros(termid);
      }
    };
    
    TMDOReqestProcessRunner.run(process, MessageFormat.format(message, new Object[]
                                                                                  {tableName}), TMAction.WINDOW, this);
    // When the runner recorded a request error, the view is not shown or updated.
    if(TMDOReqestProcessRunner.getRequestError()!=null ) { return; }
    
    //assemble dataset name
    String workspace_id = WorkspaceAction.getWorkspace().getId();
    String node = NodeAction.node;
    // Dataset names take the form workspace id, a dot, node id, then a suffix. For example,
    // workspace "W" and node "N" give "W.N_nodeDS" and "W.N_linkDS".
    String nodesDatasetName = workspace_id+'.' + node + "_nodeDS";
    String linksDatasetName = workspace_id+'.' + node + "_linkDS";
    logger.debug("node_ds_name = " + nodesDatasetName);
    logger.debug("link_ds_name = " + linksDatasetName);

    TabularView tv = TMViewManager.getTv(6);
    boolean conceptinit = false;
    // With no slot-6 view a new one is created from the dataset names, and conceptinit marks that
    // it needs no separate update message.
    if (tv == null) {
      tv = new TextFilterTabularViewConcept(nodesDatasetName, linksDatasetName);
      conceptinit = true;
    }
    boolean isConceptViewerShowing = ((TextFilterTabularViewConcept)tv).isShowing();
    TextFilterResultsViewer tmr = null;
    boolean termsIsMax = false;
	// The maximized state of the terms frame is read before the concept view is displayed, so it
	// can be restored afterwards.
	if (WINDOW != null && WINDOW instanceof TextFilterResultsViewer){
		tmr = (TextFilterResultsViewer)WINDOW;
		termsIsMax = tmr.isSelectedFrameMaximized();
	    }
    
    if (WINDOW != null) {
        ( (DefaultResultsViewer) WINDOW).display((ToolResultView) tv);
    }

    // A maximized frame is maximized again. Otherwise the frames are laid out only when the
    // concept viewer was not already showing.
    if(termsIsMax) {
    	tmr.maximizeSelectedFrame();
    } else if(!isConceptViewerShowing && tmr != null) {
    	tmr.layoutFrames();
    }
    // An existing view is told about the rebuilt datasets through an XML root element that carries
    // both dataset names.
    if(!conceptinit) {
    	String returnList1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root link_ds_name=\"" + 
    			linksDatasetName + "\" node_ds_name=\"" + nodesDatasetName + "\"/>";
        TMService.updateViewers(6, returnList1);
        ( (TextFilterConceptLinksViewer) viewer).clearSelection();
    }
  }
  /**
   * Removes the selected terms' synonym groups. The selected rows are converted to keys and then
   * to strings, and one remove macro is submitted per key inside a single process.
   */
  private void removeSynonyms(TMModel model) throws Exception {
    	TMSASJTable termsTable = null;
        int[] selectedRowIds;
        if(tmViewer instanceof TermsTMSASJTable){
        	 termsTable = (TermsTMSASJTable) tmViewer;
        	 selectedRowIds = termsTable.getSelectedRows();
            if (model instanceof TermsTableModel){
	       
	            TermsTableModel termsModel = (TermsTableModel) model;
	            int[] keysToBeRemoved = termsModel.convertRowIdsToKeys(selectedRowIds);
	            String[] stringKeys = TextMiningUtility.intToStringArray(keysToBeRemoved);

	            String tableName = TabularView.VIEW_NAME;
	            String message = RB.getString("messages.tm.removesynonym.txt");
                // setSQL is called on terms XML data before the request, just as setSynonyms does.
                if (model.getTMXMLData() instanceof TermsTextFilterXMLData) {
                	((TermsTextFilterXMLData) model.getTMXMLData()).setSQL();
                }
                
	            TMProcess process = new TMProcess()
	            {
	              public void run() throws Throwable
	              {
	            	  callDoRequest();
	            	  if (termsModel.getRanToggleKeep()) {
                      	  termsModel.performTextfilterToggleKeep();
	            	  }
	            	  // Each key is trimmed before it is put into the macro call. An empty
	            	  // selection runs the process without submitting any remove macro.
	            	  for (int i = 0; i < stringKeys.length; i++) {
                          String key = stringKeys[i].trim();
                          removeSynonymMacros(key);
	            	  }
	              }
	            };

	            TMDOReqestProcessRunner.run(process, MessageFormat.format(message, new Object[]
	  	                                                                                  {tableName}), TMAction.WINDOW, this);
	            // Only the synonym save flag is set here; setSynonyms sets the general flag as
	            // well.
	            termsModel.setInteractiveFilterViewSaveSynonymPeding(true);
            }
        } 
  }
  /**
   * Releases the registry lock, passing this action. The processes call it first, before any macro
   * code is submitted.
   */
  private void callDoRequest() throws Exception
  {
    TMViewerRegistry.getInstance().unLock(this);
  }
  /**
   * Submits three statements: a fileref to the interactive-filter catalog source, an include of
   * that source, and an add_synonyms call carrying workspace id, node id, parent key and
   * space-separated child keys. Failures are reported here and not rethrown.
   */
  public  void synonymMacros(String parent, String childrens) {
		try {
	 	  String buffer = null;
	 	  buffer = "filename temp catalog 'sashelp.emtxtext.filter_interactive.source';";
	 	  buffer = buffer + "\n %include temp;";
	 	  buffer = buffer + "\n %add_synonyms(TM_LIB=" + WorkspaceAction.getWorkspace().getId()
	               + ",TM_NODEID=" + NodeAction.node + ",PARENT=" + parent + ",CHILDREN=" +
		            childrens + ");";
	       TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(),
	    		   buffer);
		} catch (Throwable e) {
			TextMiningUtility.handleException(e);
		}

	}
  /**
   * Uses the same include steps as synonymMacros but calls remove_synonyms for one term id.
   * Failures are reported here and not rethrown.
   */
  public void removeSynonymMacros(String terms) {
		try {
	 	  String buffer = null;
 	      buffer = ("filename temp catalog 'sashelp.emtxtext.filter_interactive.source';");
	 	  buffer = buffer + "\n %include temp;";
	       buffer = buffer + "\n %remove_synonyms(TM_LIB=" + WorkspaceAction.getWorkspace().getId()
	              + ", TM_NODEID=" + NodeAction.node + ", TERM_ID=" + terms + ");";
	       TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(),
	    		   buffer);
		} catch (Throwable e) {
			TextMiningUtility.handleException(e);
		}

	}
  /**
   * Unlocks the registry with a null argument, then submits the concept-link build macro for one
   * term id. Unlike the synonym macros, any failure propagates to the process runner.
   */
  public void conceptLinkMacros(String termId) throws Throwable {
	  TMViewerRegistry.getInstance().unLock(null);
	  String buffer = null;
	  buffer = ("filename temp catalog 'sashelp.emtxtext.filter_interactive.source';");
	  buffer = buffer + "\n %include temp;";
	  buffer = buffer
	           + "\n %concept_links_build(TM_LIB=" + WorkspaceAction.getWorkspace().getId()
	           + ", TM_NODEID=" + NodeAction.node + ", TERMID=" + termId + ");";
	  
	  TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(),
			buffer);

  }
  /**
   * Uses the same pattern as conceptLinkMacros but calls the expand-term macro; errors propagate
   * to the process runner.
   */
  public void exapndLinkMacros(String termId) throws Throwable {
    TMViewerRegistry.getInstance().unLock(null);
	String buffer = null;
	buffer = ("filename temp catalog 'sashelp.emtxtext.filter_interactive.source';");
    buffer = buffer + "\n %include temp;";
	buffer = buffer + "\n %concept_link_expand_term(TM_LIB=" + WorkspaceAction.getWorkspace().getId()
			+ ", TM_NODEID=" + NodeAction.node + ", TERMID=" + termId + ");";

	TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(),
			buffer.toString());

	}
  /**
   * Expands the links of the single selected term. The row-to-key conversion is the same as in
   * link.
   */
  protected void expandlinks(TMModel model, TMViewerSelection selection) throws Exception
  {

	  
    int selectedRow = selection.getSelectedRows()[0];

    logger.debug("Selected row is: " +selectedRow);
    int termId;
    if(model instanceof TermsTableModel) {
    	termId = ((TermsTableModel)model).convertRowIdToKey(selectedRow);
    } else {
    	termId = selectedRow;
    }
    logger.debug("\n\nInto expandlinks()");
    TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();

    String message = RB.getString("messages.tm.expandlinks.txt"); //$NON-NLS-1$
    String tableName = TabularView.VIEW_NAME;
    
    //save conceptLinkTree state first
    TMViewer viewer = TMViewManager.getModelViewer(6);
	// Before the request, the viewer's tree state, the selected term id and the selected node ids
	// as expanded nodes are stored on the viewer, and its selection is cleared.
	if( (null != viewer) && (viewer instanceof TextFilterConceptLinksViewer)) {
	    ((TextFilterConceptLinksViewer)viewer).setStateTable(((TextFilterConceptLinksViewer)viewer).getTreeState());
		((TextFilterConceptLinksViewer)viewer).setSelectedTermId(String.valueOf(termId));
		((TextFilterConceptLinksViewer)viewer).addExpandedNodes(((TextFilterConceptLinksViewer)viewer).getSelectedNodesIds().toString());
		((TextFilterConceptLinksViewer)viewer).clearSelection();
	}
    
    String termid = String.valueOf(termId);

    TMProcess process = new TMProcess()
    {
      public void run() throws Throwable
      {
    	  exapndLinkMacros(termid);

      }
    };

    TMDOReqestProcessRunner.run(process, MessageFormat.format(message, new Object[]
                                                                                  {tableName}), TMAction.WINDOW, this);
    //assemble dataset name
    String nodesDatasetName = WorkspaceAction.getWorkspace().getId() + '.'
	      + NodeAction.node + "_NODEDS";
	  
	  String linksDatasetName = WorkspaceAction.getWorkspace().getId() + '.'
	      + NodeAction.node + "_LINKDS";
    String returnList1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root link_ds_name=\"" + 
                linksDatasetName + "\" node_ds_name=\"" + nodesDatasetName + "\"/>";
    // Even after a request error, the viewer is sent the dataset names, and the method then
    // returns without displaying the view.
    if(TMDOReqestProcessRunner.getRequestError()!=null ) { 
        TMService.updateViewers(6, returnList1);
        return; 
      }
    logger.debug("node_ds_name = " + nodesDatasetName);
    logger.debug("link_ds_name = " + linksDatasetName);

    TabularView ctv = TMViewManager.getTv(6);
    if (ctv == null) {
      ctv = new TextFilterTabularViewConcept(nodesDatasetName, linksDatasetName);
    }
    // The showing state is read before display; frames are laid out only when the concept viewer
    // was not already visible.
    boolean isConceptViewerShowing = ((TextFilterTabularViewConcept)ctv).isShowing();
    ( (DefaultResultsViewer) WINDOW).display((ToolResultView) ctv);

    if(WINDOW != null && WINDOW instanceof TextFilterResultsViewer) {
    	if (!isConceptViewerShowing) {
    	TextFilterResultsViewer tmr = (TextFilterResultsViewer)WINDOW;
    	tmr.layoutFrames();
    	}
    }
    // Unlike link, the slot-6 viewers are always updated here, including when the view was just
    // created.
    TMService.updateViewers(6, returnList1);
  }
  
  /**
   * Reloads the concept-links view from the "_NODEDS_a" and "_LINKDS_a" datasets without
   * submitting a request of its own. The error check reads the runner's last recorded request
   * error.
   */
  protected void hideAllSubtrees() throws Exception
  {
    TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
    TMViewer viewer = TMViewManager.getModelViewer(6);
	if( (null != viewer) && (viewer instanceof TextFilterConceptLinksViewer))
		((TextFilterConceptLinksViewer)viewer).clearSelection();
	    
	  String nodesDatasetName = WorkspaceAction.getWorkspace().getId() + '.'
      + NodeAction.node + "_NODEDS_a";
  
	  String linksDatasetName = WorkspaceAction.getWorkspace().getId() + '.'
      + NodeAction.node + "_LINKDS_a";

    String returnList1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root link_ds_name=\"" + 
                linksDatasetName + "\" node_ds_name=\"" + nodesDatasetName + "\"/>";
    if(TMDOReqestProcessRunner.getRequestError()!=null ) { 
        TMService.updateViewers(6, returnList1);
        return; 
      }

    TabularView ctv = TMViewManager.getTv(6);
    if (ctv == null) {
      ctv = new TextFilterTabularViewConcept(nodesDatasetName, linksDatasetName);
    }
    boolean isConceptViewerShowing = ((TextFilterTabularViewConcept)ctv).isShowing();
    ( (DefaultResultsViewer) WINDOW).display((ToolResultView) ctv);

    if(WINDOW != null && WINDOW instanceof TextFilterResultsViewer) {
    	if (!isConceptViewerShowing) {
    	TextFilterResultsViewer tmr = (TextFilterResultsViewer)WINDOW;
    	tmr.layoutFrames();
    	}
    }
    TMService.updateViewers(6, returnList1);
  }
  
   /**
    * Writes the search text into the search dataset first, then runs search_docs through getMacro
    * with the catalog name. Any Throwable is wrapped in an Exception for the caller.
    */
   private void applySearch(String searchText) throws Exception {

	    createSerachDS(searchText);

	    String catalog =
	        "sashelp.emtxtext.filter_interactive.source";
	    String macro =
	        "search_docs(TM_LIB=" + WorkspaceAction.getWorkspace().getId()
	            + ", TM_NODEID=" + NodeAction.node + ")";
	    try {
	      TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(),
	          TextMiningUtility.getMacro(catalog, macro));
	    }
	    catch (Throwable e) {
	      throw new Exception(e);
	    }

	  }

	  /**
	   * Reads the documents viewer's view-variable setting from the node's client-settings table.
	   * If several rows match, the last one wins. Its value is split on single spaces, so "a b c"
	   * gives three names.
	   */
	  private String[] refreshDocumentViewvariables() throws Exception {
	      String clientSettingsTable = WorkspaceAction.getWorkspace().getId() + '.'
	                                   + NodeAction.node + "_TM_CLIENT_SETTINGS";
	      ResultSet rs = null;
	      String[] variables = null;
	      try {
	            String query = "select value from " + clientSettingsTable +
	                " where viewer='DOCUMENTS' and key='viewvariables'";
	            rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);
	            while (rs.next()) {
	              String key = rs.getString(1);
	              variables = key.split(" ");
	            }
	          }
	          catch (Exception e) {
	            // A failing query yields null rather than an exception; no matching row also
	            // yields null.
	            return null;
	          }
	          finally {
	            // Errors on close are ignored, including when rs is still null because the query
	            // itself failed.
	            try {
	                rs.close();
	            }
	            catch (Exception e){}
	      }
	      return variables;
	  }

	  /**
	   * Writes the search text as the only row of the search dataset. It does nothing when no
	   * client settings map is returned.
	   */
	  private void createSerachDS(String searchData) throws Exception {

		    Map<String, String> clientMap = TextMiningUtility.getSearchClientSettings();
		    if (clientMap == null) {
		      return;
		    }
		    String _datasetName = clientMap.get("dsname") != null ?
		        clientMap.get("dsname") : "";
		    String _viewVariable = clientMap.get("viewvariables") != null
		        ? clientMap.get("viewvariables") : "";

		    //drop all rows in the dataset and prepare to insert
		    if ( (_datasetName == null) ||
		        (_datasetName != null &&
		         _datasetName.trim().equals(""))) {
		      // A blank dsname falls back to workspace id, a dot, node id and
		      // "_searchds_interactive"; a blank viewvariables setting falls back to the column
		      // "query".
		      _datasetName = WorkspaceAction.getWorkspace().getId() + '.'
		          + NodeAction.node + "_searchds_interactive";
		    }
		    if ( (_viewVariable == null) ||
		        (_viewVariable != null &&
		         _viewVariable.trim().equals(""))) {
		      _viewVariable = "query";
		    }

		    StringBuilder insertQuery = new StringBuilder();
		    insertQuery.append("proc sql;");
		    insertQuery.append("\n");
		    // The program deletes all rows and then inserts one row, so the dataset holds just the
		    // latest search text. The text is trimmed and passed through handleSpecialChars before
		    // it is quoted.
		    insertQuery.append("DELETE * FROM " + _datasetName.trim() + ";");
		    insertQuery.append("\n");
		    insertQuery.append("quit;");
		    insertQuery.append("\n");
		    insertQuery.append("proc sql;");
		    insertQuery.append("\n");
		    insertQuery.append("INSERT INTO " + _datasetName.trim() + " (");
		    insertQuery.append(_viewVariable.trim() + ") ");
		    insertQuery.append("VALUES ('" + TextMiningUtility.handleSpecialChars(searchData.trim()) + "');");
		    insertQuery.append("\n");
		    insertQuery.append("quit;");
		    WorkspaceAction.getWorkspace().submitSASCode(insertQuery.toString());
		    logger.debug("sascode = " + insertQuery.toString());
		  }
	  
  
  /**
   * Asks for a search term and finds it in the table's model. Any cell edit in progress is
   * cancelled first, and the dialog is seeded with the model's previous find term.
   */
  public void findTerm(final TMSASJTable table, TMViewerSelection selection) throws Exception{
		if (table == null){
			return;
		}
		final TMModel model = table.getTMModel();
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}

    	if (tmViewer instanceof TMSASJTable){
    		FindTermDialog findTermDialog = new FindTermDialog(TMAction.WINDOW, model.getPreviousFindTerm(), (TMSASJTable) tmViewer);
        	if (findTermDialog.getStatus() != 1) {
        		return;
        	}
    		
        	final String term =  findTermDialog.getFindString();
        	
        	// The search runs under ProcessRunner with a progress message; its result is handed
        	// back through the find_row field.
        	com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process()
            {
              public void run() throws Throwable
              {
            	find_row = model.findTerm(term, selection);
              }
            };
            boolean success = ProcessRunner.run(process, RB.getString("message.textfilter.findingprogress.txt"), TMAction.WINDOW); //$NON-NLS-1$
    		// A completed search with a match enables REPEAT_FIND and selects the row at the
    		// model's find column on the event thread. A completed search with no match leaves
    		// REPEAT_FIND unchanged, and a failed run disables it.
    		if (success) {
    			if (find_row > -1) {
    				REPEAT_FIND.setEnabled(true);
    				SwingUtilities.invokeLater(new Runnable() {
	        			public void run() {
	        				table.getSelectionModel().setSelectionInterval(find_row, find_row);
	        				table.scrollRectToVisible(table.getCellRect(find_row, model.getFindColumn(), false));
	        			}
	        		});
    			}
    		}
    		else{
    			REPEAT_FIND.setEnabled(false);
    		}
    	}
	}
  
  /**
   * Continues the last search through model.repeatFindTerm on the calling thread, with no progress
   * window. On -1 the selection is left unchanged.
   */
  public void repeatFindTerm(final TMSASJTable table, TMViewerSelection selection) throws Exception{
		if (table == null){
			return;
		}
		final TMModel model = table.getTMModel();
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		final int row = model.repeatFindTerm(selection);
		if (row != -1) {
			SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				table.getSelectionModel().setSelectionInterval(row, row);
    				table.scrollRectToVisible(table.getCellRect(row, model.getFindColumn(), true));
    			}
    		});
		}
	}
  
  /**
   * Enables the terms-view actions from the number of rows. Any positive count enables clear, add,
   * link and keep, while MAKE_EQUIVALENT_TERMS needs at least 2, matching its preCheck(2, ...).
   * For example, a count of 1 leaves it disabled.
   */
  public static void setTermsViewActionsEnable(final int rowCount) {
	    if (rowCount > 0) {
	    	CLEAR.setEnabled(true);
	    	ADD_TERMS.setEnabled(true);
	    	CONCEPT_LINKING_OF_TERMS.setEnabled(true);
	    	TOGGLE_KEEP.setEnabled(true);
	    	if(rowCount >= 2) {
	    		MAKE_EQUIVALENT_TERMS.setEnabled(true);
	    	} else {
	    		MAKE_EQUIVALENT_TERMS.setEnabled(false);
	    	}
	    } 
	    else {
            // At zero rows every listed action is disabled, including REMOVE_EQUIVALENT_TERMS,
            // which this method never enables.
            CLEAR.setEnabled(false);
            ADD_TERMS.setEnabled(false);
            CONCEPT_LINKING_OF_TERMS.setEnabled(false);
            TOGGLE_KEEP.setEnabled(false);
            MAKE_EQUIVALENT_TERMS.setEnabled(false);
            REMOVE_EQUIVALENT_TERMS.setEnabled(false);
        }
	  }
}
