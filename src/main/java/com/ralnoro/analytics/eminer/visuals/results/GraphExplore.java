/*
 * Opens a separate data explorer window for a result: init looks up the first required key's data
 * at this node, passes its file name to a new DataExplorer, registers that window with the
 * application window manager and shows it, and getWindow returns it.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.awt.Window;

	class GraphExplore extends ToolResultView implements ExternalResultView {
		private ResultsContentProvider m_contentProvider;
		private DataExplorer m_dataExplorer;
		private String m_key;
		protected  String [] testarr;
		
		public Window getWindow() {
			return m_dataExplorer;
			}
	
	
			
		@Override
		public void init() throws ResultViewException, Exception {
			super.init();
					
			m_key = getRequiredResultKeys()[0];
			String nid = getNodeid();
			ResultsContentProvider m_contentProvider = getContentProvider();
			ToolResultData m_result = m_contentProvider.getData (nid, m_key);
				
			String dsname = m_result.getFileName();
			m_dataExplorer = new DataExplorer(dsname);
			Main.windowManager.add(m_dataExplorer);
			m_dataExplorer.setVisible(true);
		}
		@Override
		public void term() {
			// References are cleared before the parent's teardown runs.
			m_contentProvider = null; 
			testarr = null;
			super.term();
		}
		
	}
