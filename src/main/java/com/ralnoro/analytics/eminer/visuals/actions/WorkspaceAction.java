/*
 * Keeps the current mining workspace in a static field and one shared Swing action per workspace
 * command, chosen by a private type code. setWorkspace stores the workspace and calls refresh.
 * refresh disables every command except UNLOCK, then re-enables a subset according to status bits
 * read from the workspace. Every command is passed to the inherited workspaceManager. Close and
 * delete then change enablement afterwards, and delete also clears the workspace and the targets
 * of related FileAction and EditAction instances.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.Point;
import java.awt.event.ActionEvent;

public class WorkspaceAction extends EMAction {

	private static final int ID_CLOSE = 1;
	private static final int ID_DELETE = 2;
	private static final int ID_DUPLICATE = 13;
	private static final int ID_OPEN = 0;
	private static final int ID_PRINTPAGES = 11;
	private static final int ID_PRINTPREVIEW = 111;
	private static final int ID_RENAME = 3;
	private static final int ID_SAVEAS = 15;
	private static final int ID_UNLOCK = 4;
	private static final int ID_ZOOM100 = 100;
	private static final int ID_ZOOM150 = 150;
	private static final int ID_ZOOM200 = 200;
	private static final int ID_ZOOM50 = 50;
	private static final int ID_ZOOM75 = 75;
	private static final int ID_ZOOMTOFIT = 21;
	private static final int ID_COPYTOCLIPBOARD = 5;
	private static final int ID_RESETDIAGRAM = 6;

	public static final WorkspaceAction CLOSE = new WorkspaceAction( ID_CLOSE );
	public static final WorkspaceAction DELETE = new WorkspaceAction( ID_DELETE );
	public static final WorkspaceAction DUPLICATE = new WorkspaceAction( ID_DUPLICATE );
	public static String info;
	public static String node;
	public static final WorkspaceAction OPEN = new WorkspaceAction( ID_OPEN );
	public static Point point;
	public static final WorkspaceAction PRINTPAGES = new WorkspaceAction( ID_PRINTPAGES );
	public static final WorkspaceAction PRINTPREVIEW = new WorkspaceAction( ID_PRINTPREVIEW );
	public static final WorkspaceAction RENAME = new WorkspaceAction( ID_RENAME );
	public static final WorkspaceAction SAVEAS = new WorkspaceAction( ID_SAVEAS );
	public static String toolName;
	public static final WorkspaceAction UNLOCK = new WorkspaceAction( ID_UNLOCK );

	/**
	 * This field is shared by all instances. A null value leaves every action disabled after
	 * refresh.
	 */
	private static MiningWorkspace workspace;
	public static final WorkspaceAction ZOOM100 = new WorkspaceAction( ID_ZOOM100 );
	public static final WorkspaceAction ZOOM150 = new WorkspaceAction( ID_ZOOM150 );
	public static final WorkspaceAction ZOOM200 = new WorkspaceAction( ID_ZOOM200 );
	public static final WorkspaceAction ZOOM50 = new WorkspaceAction( ID_ZOOM50 );
	public static final WorkspaceAction ZOOM75 = new WorkspaceAction( ID_ZOOM75 );
	public static final WorkspaceAction ZOOMTOFIT = new WorkspaceAction( ID_ZOOMTOFIT );
	public static final WorkspaceAction COPYTOCLIPBOARD = new WorkspaceAction( ID_COPYTOCLIPBOARD );
	public static final WorkspaceAction RESETDIAGRAM = new WorkspaceAction( ID_RESETDIAGRAM );

	private int m_type;

	public static MiningWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Disabling everything first means a null workspace, a failing refreshStatus or the early
	 * return below all leave the commands disabled. UNLOCK is never changed here.
	 */
	public static void refresh() {
		OPEN.setEnabled( false );
		CLOSE.setEnabled( false );
		PRINTPAGES.setEnabled( false );
		PRINTPREVIEW.setEnabled( false );
		SAVEAS.setEnabled( false );
		DELETE.setEnabled( false );
		RENAME.setEnabled( false );
		DUPLICATE.setEnabled( false );
		ZOOM50.setEnabled( false );
		ZOOM75.setEnabled( false );
		ZOOM100.setEnabled( false );
		ZOOM150.setEnabled( false );
		ZOOM200.setEnabled( false );
		ZOOMTOFIT.setEnabled( false );
		COPYTOCLIPBOARD.setEnabled( false );
		RESETDIAGRAM.setEnabled( false );

		if ( workspace == null ) {
			return;
		}
		int status = 0;
		try {
			status = workspace.refreshStatus();
		} catch ( Throwable e ) {
			ExceptionHandler.handle( e );
			return;
		}

		// Status bit flags reported by the workspace
		if ( ( status & 2 ) == 0 ) {
			// With bit 2 clear, bit 4 set and bit 0x20 clear, the method returns before the bit-8
			// block, so even RENAME, DUPLICATE and DELETE stay disabled.
			if ( ( status & 4 ) != 0 && ( status & 0x20 ) == 0 ) {
				return;
			}
			OPEN.setEnabled( true );
			RENAME.setEnabled( true );
		} else {
			if ( ( status & 8 ) == 0 ) {
				DUPLICATE.setEnabled( false );
			}
			RENAME.setEnabled( true );
			CLOSE.setEnabled( true );
			PRINTPAGES.setEnabled( true );
			PRINTPREVIEW.setEnabled( true );
			SAVEAS.setEnabled( true );
			ZOOM50.setEnabled( true );
			ZOOM75.setEnabled( true );
			ZOOM100.setEnabled( true );
			ZOOM150.setEnabled( true );
			ZOOM200.setEnabled( true );
			ZOOMTOFIT.setEnabled( true );
			COPYTOCLIPBOARD.setEnabled( true );
			RESETDIAGRAM.setEnabled( true );
		}
		// Bit 8 alone controls this block, whatever bit 2 is. Status 0x02 gives the bit-2 group
		// plus DUPLICATE and DELETE, and 0x0A gives the same group without them. Status 0x20 gives
		// OPEN, RENAME, DUPLICATE and DELETE.
		if ( ( status & 8 ) == 0 ) {
			RENAME.setEnabled( true );
			DUPLICATE.setEnabled( true );
			DELETE.setEnabled( true );
		}
	}

	/**
	 * Enablement is recomputed only when this method or refresh is called, so a status change
	 * within the same workspace needs an explicit refresh.
	 */
	public static void setWorkspace( MiningWorkspace ws ) {
		workspace = ws;
		refresh();
	}

	/**
	 * Labels come from RB, except UNLOCK's literal text. The zoom, copy and reset commands start
	 * disabled until a refresh enables them.
	 */
	private WorkspaceAction( int type ) {
		m_type = type;
		String name = null;
		switch ( m_type ) {
			case ID_CLOSE:
				name = RB.getString( "actions.file.close.txt" );
				break;
			case ID_COPYTOCLIPBOARD:
				name = RB.getString( "menus.main.copytoclipboard.txt" );
				setEnabled( false );
				break;
			case ID_DELETE:
				name = RB.getString( "actions.edit.delete.txt" );
				break;
			case ID_DUPLICATE:
				name = RB.getString( "menus.main.duplicate.txt" );
				break;
			case ID_OPEN:
				name = RB.getString( "actions.file.open.txt" );
				break;
			case ID_PRINTPAGES:
				name = RB.getString( "menus.main.print.txt" );
				break;
			case ID_PRINTPREVIEW:
				name = RB.getString( "menus.main.printPreview.txt" );
				break;
			case ID_RENAME:
				name = RB.getString( "actions.edit.rename.txt" );
				break;
			case ID_RESETDIAGRAM:
				name = RB.getString( "menus.main.resetdiagram.txt" );
				setEnabled( false );
				break;
			case ID_SAVEAS:
				name = RB.getString( "menus.main.saveas.txt" );
				break;
			case ID_UNLOCK:
				name = "Unlock";
				break;
			case ID_ZOOM100:
				name = RB.getString( "menus.main.zoom100.txt" );
				setEnabled( false );
				break;
			case ID_ZOOM150:
				name = RB.getString( "menus.main.zoom150.txt" );
				setEnabled( false );
				break;
			case ID_ZOOM200:
				name = RB.getString( "menus.main.zoom200.txt" );
				setEnabled( false );
				break;
			case ID_ZOOM50:
				name = RB.getString( "menus.main.zoom50.txt" );
				setEnabled( false );
				break;
			case ID_ZOOM75:
				name = RB.getString( "menus.main.zoom75.txt" );
				setEnabled( false );
				break;
			case ID_ZOOMTOFIT:
				name = RB.getString( "menus.main.zoomtofit.txt" );
				setEnabled( false );
				break;
			default:
				name = "Undefined -- " + type;
				break;
		}

		VisualUtilities.setupAction( this, name );
	}

	/**
	 * If workspaceManager.execute throws, the follow-up enablement and target changes for CLOSE
	 * and DELETE are skipped and the error goes to ExceptionHandler.
	 */
	public void actionPerformed( ActionEvent ae ) {
		try {
			switch ( m_type ) {
				case ID_CLOSE:
					workspaceManager.execute( this );
					// After a close, only close, print, print preview, save-as and copy are
					// disabled. Zoom, reset and the others keep their state until the next
					// refresh.
					CLOSE.setEnabled( false );
					PRINTPAGES.setEnabled( false );
					PRINTPREVIEW.setEnabled( false );
					SAVEAS.setEnabled( false );
					COPYTOCLIPBOARD.setEnabled( false );
					break;
				case ID_DELETE:
					workspaceManager.execute( this );
					// The delete runs before the workspace is cleared. setWorkspace(null) then
					// disables every command except UNLOCK via refresh, and the file and edit
					// actions are given null targets.
					setWorkspace( null );
					FileAction.OPEN.setTarget( null );
					FileAction.CLOSE.setTarget( null );
					FileAction.PRINTPAGES.setTarget( null );
					FileAction.PRINTPREVIEW.setTarget( null );
					EditAction.DELETE.setTarget( null );
					break;
				case ID_COPYTOCLIPBOARD:
				case ID_DUPLICATE:
				case ID_OPEN:
				case ID_PRINTPAGES:
				case ID_PRINTPREVIEW:
				case ID_RENAME:
				case ID_RESETDIAGRAM:
				case ID_SAVEAS:
				case ID_UNLOCK:
				case ID_ZOOM100:
				case ID_ZOOM150:
				case ID_ZOOM200:
				case ID_ZOOM50:
				case ID_ZOOM75:
				case ID_ZOOMTOFIT:
					// These commands have no local follow-up after execute.
					workspaceManager.execute( this );
			}
		} catch ( Throwable e ) {
			ExceptionHandler.handle( e );
		}
	}
}
