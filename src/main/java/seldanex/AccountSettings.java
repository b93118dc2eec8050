/*
 * Stores the user name and password in a properties file under the user's home folder. It reads
 * the file once when constructed and rewrites the whole file on each set. Getters return an empty
 * string for a missing key, and url() joins a server path with both values as query parameters.
 */
package seldanex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Properties;

public class AccountSettings {

	public static final File FOLDER = new File(System.getProperty("user.home"), ".seldanex"); //$NON-NLS-1$ //$NON-NLS-2$
	static final File FILE = new File(FOLDER, "account.properties"); //$NON-NLS-1$

	Properties properties = new Properties();

	public AccountSettings() {
		// A missing or unreadable file leaves the properties empty.
		try (InputStream in = new FileInputStream(FILE)) {
			properties.load(in);
		} catch (IOException e) {
			// not saved yet
		}
	}

	public String getUserName() {
		return properties.getProperty("user", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setUserName(String userName) {
		save("user", userName); //$NON-NLS-1$
	}

	public String getPassword() {
		return properties.getProperty("password", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setPassword(String password) {
		save("password", password); //$NON-NLS-1$
	}

	void save(String key, String value) {
		properties.setProperty(key, value);
		// FileOutputStream does not create parent folders, so the folder is made first.
		FOLDER.mkdirs();
		try (OutputStream out = new FileOutputStream(FILE)) {
			properties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String url(String path) throws IOException {
		return "https://www.vendor.example/" + path + "?user=" + URLEncoder.encode(getUserName(), "UTF-8") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "&password=" + getPassword(); //$NON-NLS-1$
	}
}
