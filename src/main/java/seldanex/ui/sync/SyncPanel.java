/*
 * Runs a two-way sync with the account's cloud folder on the shared scheduler thread and logs each
 * step. A run reloads the remote list, uploads every regular file in the folder, then downloads
 * each remote name not present locally. The first IOException ends the run with a failure line.
 */
package seldanex.ui.sync;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.RemoteData;
import seldanex.net.HttpUtil;

public class SyncPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	JTextArea logArea = new JTextArea(15, 30);

	public SyncPanel() {
		super(new BorderLayout());
		logArea.setEditable(false);
		add(new JScrollPane(logArea));
	}

	static String url(String name) throws IOException {
		// Encoding keeps characters such as & or ? in a file name inside the path.
		return App.getInstance().getAccountSettings().url("sync/" + URLEncoder.encode(name, "UTF-8"));
	}

	void log(final String text) {
		// Appends on the event thread, because sync runs off it.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				logArea.append(text);
			}
		});
	}

	public void sync(final File folder) {
		App.scheduler.execute(new Runnable() {

			@Override
			public void run() {
				RemoteData remoteData = App.getInstance().getRemoteData();
				try {
					remoteData.reload();
					if (remoteData.getError() != null) {
						throw new IOException(remoteData.getError());
					}
					folder.mkdirs();
					for (File file : folder.listFiles()) {
						if (file.isFile()) {
							HttpUtil.upload(url(file.getName()), Files.readAllBytes(file.toPath()));
							log("上传: " + file.getName() + "\n");
						}
					}
					for (String name : remoteData.getFileNames()) {
						File file = new File(folder, name);
						// Local files are never replaced by the cloud copy; files uploaded in this
						// run already exist locally, so they are skipped.
						if (!file.exists()) {
							Files.write(file.toPath(), HttpUtil.download(url(name)));
							log("下载: " + name + "\n");
						}
					}
					log("同步完成\n");
				} catch (IOException e) {
					log("同步失败: " + e.getMessage() + "\n");
				}
			}
		});
	}
}
