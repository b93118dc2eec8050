/*
 * Fetches the account's cloud file names from sync/ as newline-separated text, skipping empty
 * lines. reload fills a fresh list and swaps it in last, so after a failure the list is empty and
 * error holds the message. A successful reload clears error to null.
 */
package seldanex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import seldanex.net.HttpUtil;

public class RemoteData {

	List<String> fileNames = new ArrayList<String>();
	String error;

	public void reload() {
		List<String> names = new ArrayList<String>();
		error = null;
		try {
			String url = App.getInstance().getAccountSettings().url("sync/"); //$NON-NLS-1$
			for (String name : new String(HttpUtil.download(url), "UTF-8").split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
		} catch (IOException e) {
			error = e.getMessage();
		}
		fileNames = names;
	}

	public List<String> getFileNames() {
		return fileNames;
	}

	public String getError() {
		return error;
	}
}
