/*
 * Builds a window that puts a sync configuration panel and a sync panel side by side in a
 * two-column MigLayout, sized and centred on screen; the accessors expose both panels.
 */
package seldanex.ui.sync;

import javax.swing.JFrame;

import net.miginfocom.swing.MigLayout;

public class SyncFrame extends JFrame{

	private static final long serialVersionUID = -1612552074423666435L;
	
	SyncPanel syncPanel;
	SyncConfigPanel syncConfigPanel;
	/**
	 * @wbp.parser.constructor
	 */
	public SyncFrame() {
		setTitle("云端同步");
		
		// Insets are 7 top, 7 left, 5 bottom and 7 right, with a 3-pixel gap between the two
		// columns.
		setLayout(new MigLayout
				(
						"insets 7 7 5 7", 
						"[]3[]", 
						""
				)
		);
		syncPanel = new SyncPanel();	
		syncConfigPanel = new SyncConfigPanel(this);
		// The width is at least 250, prefers 500 and has no upper bound.
		add(syncConfigPanel,"width 250:500:");
		add(syncPanel,"width 100:1000:");
		setSize(600, 350);
		setLocationRelativeTo(null);
		setAutoRequestFocus(false);
		
	}

	public SyncPanel getSyncPanel() {
		return syncPanel;
	}

	/**
	 * Only the field changes; the panel already added to the frame stays displayed.
	 */
	public void setSyncPanel(SyncPanel syncPanel) {
		this.syncPanel = syncPanel;
	}

	public SyncConfigPanel getSyncConfigPanel() {
		return syncConfigPanel;
	}

	public void setSyncConfigPanel(
			SyncConfigPanel syncConfigPanel) {
		this.syncConfigPanel = syncConfigPanel;
	}
	
}
