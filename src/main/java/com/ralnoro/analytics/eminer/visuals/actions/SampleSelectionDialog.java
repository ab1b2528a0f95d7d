/*
 * Loads sample entries from the DataSourceSamples.xml resource beside this class and turns each
 * top-level element into a map of its attributes, with every entry ticked at the start. The
 * entries are shown in a three-column table sorted by the client locale's collation of the name
 * attribute. Ticking the checkbox column writes back into the same maps. Selecting a row renders
 * that entry's name and description as HTML in the read-only pane below. Callers read the outcome
 * through getSelections.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import java.text.CollationKey;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SampleSelectionDialog extends EMDialog {
	/**
	 * Holds one Map per sample, keyed by XML attribute name plus a Boolean under "selected". The
	 * table model, the description listener and getSelections all index this list, so table row r
	 * is position r here after sorting.
	 */
	private ArrayList m_samples = new ArrayList();
	private DatasetComparator dataComparator = new DatasetComparator();

	public SampleSelectionDialog() {
		super( Main.window );
		Document doc = null;
		try {
			doc = XML.parse( SampleSelectionDialog.class.getResourceAsStream( "DataSourceSamples.xml" ) );
		} catch ( Throwable t ) {
			// If the resource cannot be read or parsed, the error is reported and construction
			// stops here, leaving m_samples empty and no table or title set up.
			ExceptionHandler.handle( t );
			return;
		}
		Element root = doc.getDocumentElement();
		NodeList children = root.getChildNodes();
		for ( int i = 0; i < children.getLength(); i++ ) {
			Node child = children.item( i );
			// Only element children become samples; whitespace text and comments between them are
			// skipped.
			if ( child.getNodeType() == Node.ELEMENT_NODE ) {
				Map map = new HashMap();
				NamedNodeMap attrs = child.getAttributes();
				for ( int k = 0; k < attrs.getLength(); k++ ) {
					Node item = attrs.item( k );
					String name = item.getNodeName();
					String value = item.getNodeValue();
					// Localize display texts when a resource key exists; otherwise keep the raw value
					if ( name.equals( "name" ) || name.equals( "desc" ) ) {
						try {
							value = RB.getString( value );
						} catch ( Exception e ) {
						}
					}
					map.put( name, value );

				}
				// This put runs after the attribute loop, so an XML attribute named selected is
				// overwritten and every sample starts ticked.
				map.put( "selected", Boolean.TRUE );
				m_samples.add( map );
			}
		}

		// The list must be sorted before the model is built, because rows are addressed by index.
		// Every element needs a name attribute, since the comparator calls toString on it.
		Collections.sort( m_samples, dataComparator );

		setTitle( RB.getString( "windowtitle.sample.txt" ) );
		TableModel model = new AbstractTableModel() {
			// Declaring Boolean for column 0 makes JTable render and edit it as a checkbox.
			public Class getColumnClass( int c ) {
				if ( c == 0 )
					return Boolean.class;
				return String.class;
			}

			public int getColumnCount() {
				return 3;
			}

			public String getColumnName( int c ) {
				switch ( c ) {
					case 0:
						return RB.getString( "header.sample.select.txt" );
					case 1:
						return RB.getString( "names.common.name.txt" );
					case 2:
						return RB.getString( "names.common.dataset.txt" );
					default:
						return " ";
				}
			}

			public int getRowCount() {
				return m_samples.size();
			}

			public Object getValueAt( int r, int c ) {
				Map map = (Map)m_samples.get( r );
				switch ( c ) {
					case 0:
						return map.get( "selected" );
					case 1:
						return map.get( "name" );
					case 2:
						return map.get( "data" );
					default:
						return " ";
				}
			}

			public boolean isCellEditable( int r, int c ) {
				return c == 0;
			}

			public void setValueAt( Object value, int r, int c ) {
				// The instanceof check keeps the stored flag a Boolean for callers of
				// getSelections.
				if ( c == 0 && value instanceof Boolean ) {
					Map m = (Map)m_samples.get( r );
					m.put( "selected", value );
				}

			}
		};
		JTable table = new JTable( model );
		// With single selection, getMaxSelectionIndex in the listener is the one selected row.
		table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		final JPanel panel = new JPanel();
		mainPanel.setLayout( new BorderLayout() );
		mainPanel.add( panel, BorderLayout.CENTER );

		panel.setLayout( new BoxLayout( panel, BoxLayout.PAGE_AXIS ) );
		panel.add( new JScrollPane( table ) );

		JTextPane textPane = new JTextPane();
		// Equal max, preferred and minimum sizes stop BoxLayout from growing the description pane,
		// so extra space goes to the table.
		textPane.setMaximumSize( new Dimension( 200, 200 ) );
		textPane.setPreferredSize( new Dimension( 200, 200 ) );
		textPane.setMinimumSize( new Dimension( 200, 200 ) );
		panel.add( new JScrollPane( textPane ) );
		textPane.setEditorKit( new HTMLEditorKit() );
		textPane.setBackground( Color.lightGray );
		textPane.setEditable( false );

		table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent e ) {
				if ( e.getValueIsAdjusting() ) {
					return;
				}
				ListSelectionModel m = (ListSelectionModel)e.getSource();
				int row = m.getMaxSelectionIndex();
				// This bound check also covers the initial selection below on an empty list,
				// because the selection model accepts index 0 whatever the row count.
				if ( row < 0 || row >= m_samples.size() ) {
					return;
				}
				Map map = (Map)m_samples.get( row );
				String desc = (String)( map.get( "desc" ) );
				String name = (String)( map.get( "name" ) );
				textPane.setText( "<HTML><B>" + name + "</B><hr>" + desc + "</HTML>" );
			}
		} );

		// The first row is selected after the listener is registered, so the description is filled
		// as soon as the dialog opens.
		table.getSelectionModel().setSelectionInterval( 0, 0 );

	}

	public void keyPressed( KeyEvent e ) {
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
			onCancel();
		} else if ( e.getKeyCode() == KeyEvent.VK_ENTER && btnOk.isDefaultButton() ) {
			onOK();
		} else if ( e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP ) {
			onHelp();
		}
	}

	/**
	 * Returns the live list of every sample, ticked or not. Callers must test each map's selected
	 * entry.
	 */
	public List getSelections() {
		return m_samples;
	}

	protected List getButtons() {
		ArrayList list = new ArrayList();
		list.add( btnOk );
		list.add( btnCancel );
		return list;
	}

	protected String getHelpFile() {
		return "generateds_1";
	}

	/**
	 * Compares collation keys from the client locale's collator, so rows follow that locale's
	 * ordering rules rather than raw character order.
	 */
	private class DatasetComparator implements Comparator {

		SASStringComparator compCollator;

		DatasetComparator() {
			compCollator = SASCollatorFactory.createCollator( Main.clientLocale );
		}

		public int compare( Object a, Object b ) {
			Map map1 = (Map)a;
			Map map2 = (Map)b;
			String dbName1 = (map1.get( "name" )).toString();
			String dbName2 = (map2.get( "name" )).toString();
			CollationKey key1 = compCollator.getCollationKey( dbName1 );
			CollationKey key2 = compCollator.getCollationKey( dbName2 );
			return key1.compareTo( key2 );
		}
	}

}
