/*
 * Holds the one application instance with its account settings and remote file list. It judges the
 * account by downloading server paths: a 200 reply counts as accepted and any IOException as
 * refused. updateLicense reads the result that checkAccount stored, so it appends a licence
 * outcome only after an accepted check. cloudSync builds the sync window on first use and syncs on
 * every call, and main opens the login window on the event thread.
 */
package seldanex;

import java.awt.Window;
import java.io.IOException;

import javax.swing.SwingUtilities;

import seldanex.net.HttpUtil;
import seldanex.ui.login.LoginFrame;
import seldanex.ui.sync.SyncFrame;

public class App {

	public static Scheduler scheduler = new Scheduler();
	static App instance = new App();

	AccountSettings accountSettings = new AccountSettings();
	RemoteData remoteData = new RemoteData();
	boolean accountAccepted;
	SyncFrame syncFrame;

	public static App getInstance() {
		return instance;
	}

	public AccountSettings getAccountSettings() {
		return accountSettings;
	}

	public RemoteData getRemoteData() {
		return remoteData;
	}

	boolean accepts(String path) {
		try {
			HttpUtil.download(accountSettings.url(path));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void checkAccount() {
		accountAccepted = accepts("account"); //$NON-NLS-1$
		LoginFrame.statusMessage = accountAccepted ? "登录成功" : "登录失败"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void updateLicense() {
		if (accountAccepted) {
			// E.g. "登录成功" with a refused licence becomes "登录成功，未升级".
			LoginFrame.statusMessage += accepts("license") ? "，已升级" : "，未升级"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public void refreshUi() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				for (Window window : Window.getWindows()) {
					window.revalidate();
					window.repaint();
				}
			}
		});
	}

	public void cloudSync() {
		if (syncFrame == null) {
			syncFrame = new SyncFrame();
		}
		syncFrame.setVisible(true);
		syncFrame.getSyncConfigPanel().sync();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				new LoginFrame(null).setVisible(true);
			}
		});
	}
}
