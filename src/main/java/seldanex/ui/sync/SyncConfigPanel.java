/*
 * Shows an editable local folder path and a button that syncs it. sync reads the field's current
 * text and passes that folder to the frame's SyncPanel, so the frame must already have built that
 * panel when this one is constructed. App.cloudSync also calls sync.
 */
package seldanex.ui.sync;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import seldanex.AccountSettings;

public class SyncConfigPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	SyncPanel syncPanel;
	JTextField folderField = new JTextField(new File(AccountSettings.FOLDER, "sync").getPath());

	public SyncConfigPanel(SyncFrame frame) {
		syncPanel = frame.getSyncPanel();
		setLayout(new MigLayout("insets 0", "[grow]"));
		add(new JLabel("本地文件夹:"), "wrap");
		add(folderField, "growx,wrap");
		JButton syncButton = new JButton("立即同步");
		add(syncButton);
		syncButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				sync();
			}
		});
	}

	public void sync() {
		syncPanel.sync(new File(folderField.getText()));
	}
}
