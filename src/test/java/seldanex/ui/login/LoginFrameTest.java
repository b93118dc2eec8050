/*
 * Drives the app end to end through its Swing windows against a local test server run as a
 * separate Java process on a free loopback port. start points HttpUtil at that server and home at
 * a temporary folder, seeds a saved name and waits for the login window. The tests share that
 * window, home folder and server state and run in name order, so each depends on what the earlier
 * ones left. Helpers find visible windows, click buttons by label on the event thread and poll
 * conditions.
 */
package seldanex.ui.login;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import javax.swing.*;
import org.junit.*;
import org.junit.runners.MethodSorters;
import seldanex.*;
import seldanex.net.HttpUtil;
import seldanex.ui.sync.SyncFrame;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFrameTest {

	static Process server;
	static LoginFrame frame;
	static File folder;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free loopback port; the socket is closed so the server
		// process can bind it.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String port = "" + socket.getLocalPort();
		socket.close();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VendorServer.java", port)
				.inheritIO().start();
		System.setProperty("seldanex.server", "http://127.0.0.1:" + port);
		// This must happen before AccountSettings loads, because its FOLDER is fixed from
		// user.home at class initialisation.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		folder = new File(AccountSettings.FOLDER, "sync");
		folder.mkdirs();
		new AccountSettings().setUserName("bob");
		App.main(null);
		waitFor(() -> (frame = window(LoginFrame.class)) != null);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	@Test
	public void job1StartShowsSavedAccountAndIntroPage() throws Exception {
		assertEquals("bob", frame.userNameField.getText());
		waitFor(() -> frame.infoPane.getText().contains("1081.html"));
	}

	@Test
	public void job2LoginSavesAccountThenSyncs() throws Exception {
		frame.userNameField.setText("Alice");
		frame.passwordField.setText("secret");
		login("登录成功，未升级");
		// The stored password must equal this hash rather than the typed text, and the name must
		// be lowercased. A second login must leave the hash unchanged.
		String hash = "5ebe2294ecd0e0f08eab7690d2a6ee69";
		assertEquals("alice", new AccountSettings().getUserName());
		assertEquals(hash, new AccountSettings().getPassword());
		login("登录成功，未升级");
		assertEquals(hash, new AccountSettings().getPassword());
		waitFor(() -> log().contains("同步完成"));
	}

	/**
	 * Runs before job2LoginSavesAccountThenSyncs, since Errors sorts before Login. The test server
	 * refuses an empty user name with 403, and a sync is still expected to run and log that
	 * refusal.
	 */
	@Test
	public void job2ErrorsEmptyUserNameFailsAndSyncIsRefused() throws Exception {
		frame.userNameField.setText("");
		login("登录失败");
		waitFor(() -> log().contains("同步失败: HTTP 403"));
	}

	@Test
	public void job4CloudSyncUploadsAndDownloads() throws Exception {
		AccountSettings account = App.getInstance().getAccountSettings();
		// Changes the shared settings so the sync uses carol's cloud, which is seeded directly
		// with cloud.txt.
		account.setUserName("carol");
		HttpUtil.upload(account.url("sync/cloud.txt"), "cloud".getBytes());
		Files.write(new File(folder, "local.txt").toPath(), "local".getBytes());
		click(frame, "云端同步");
		waitFor(() -> log().contains("上传: local.txt") && log().contains("下载: cloud.txt"));
		assertEquals("cloud", new String(Files.readAllBytes(new File(folder, "cloud.txt").toPath())));
		assertEquals("local", new String(HttpUtil.download(account.url("sync/local.txt"))));
	}

	@Test
	public void job5SyncAgainAndCancel() throws Exception {
		Files.write(new File(folder, "again.txt").toPath(), "again".getBytes());
		click(window(SyncFrame.class), "立即同步");
		waitFor(() -> log().contains("上传: again.txt"));
		click(frame, "取消");
		assertFalse(frame.isVisible());
	}

	@Test
	public void job6FieldMenuEdits() throws Exception {
		frame.userNameField.setText("carol");
		JPopupMenu menu = frame.userNameField.getComponentPopupMenu();
		click(menu, "全选");
		click(menu, "剪切");
		assertEquals("", frame.userNameField.getText());
		click(menu, "粘贴");
		assertEquals("carol", frame.userNameField.getText());
	}

	void login(String status) throws Exception {
		click(frame, "登录");
		waitFor(() -> frame.statusLabel.getText().equals(status));
	}

	static String log() {
		SyncFrame syncFrame = window(SyncFrame.class);
		return syncFrame == null ? ""
				: ((JTextArea) ((JScrollPane) syncFrame.getSyncPanel().getComponent(0)).getViewport().getView()).getText();
	}

	static <T> T window(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isVisible()) {
				return type.cast(window);
			}
		}
		return null;
	}

	static void click(Container root, String text) throws Exception {
		for (Component component : root.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				// invokeAndWait returns only after the click's listeners have run on the event
				// thread.
				SwingUtilities.invokeAndWait(((AbstractButton) component)::doClick);
			} else if (component instanceof Container) {
				click((Container) component, text);
			}
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 300 tries of 100 ms give about 30 seconds before failing.
		for (int i = 0; !condition.call(); i++) {
			assertTrue("timed out", i < 300);
			Thread.sleep(100);
		}
	}
}
