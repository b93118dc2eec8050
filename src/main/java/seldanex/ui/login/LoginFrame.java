/*
 * A login window that edits the user name and password held in the application's account settings
 * and shows an HTML info page that a background thread downloads. Pressing login updates a status
 * label on the event thread, then hands work to App.scheduler: it writes the fields into the
 * settings on the event thread, then checks the account, updates the license, refreshes the UI and
 * reloads remote data. A cloud sync follows after a delay. The static statusMessage is shown when
 * the label is built and copied into it again after each login. Other buttons open an upgrade
 * guide, start a cloud sync or hide the window.
 */
package seldanex.ui.login;

import textsupport.TextComponentSupport;

import com.alee.laf.button.WebButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.net.HttpUtil;
import seldanex.FontConfig;
import seldanex.AccountSettings;
import seldanex.HashUtil;
import seldanex.ui.FieldStyle;

public class LoginFrame extends JFrame {

	private static final long serialVersionUID = 8744747853123625446L;

	JPasswordField passwordField;
	JTextField userNameField;

	/**
	 * Account settings from App, read to prefill both fields and written by the login action.
	 */
	AccountSettings loginHelper;

	/**
	 * Static, so every frame shares it; this class only reads it, when the label is built and
	 * after the account check.
	 */
	public static String statusMessage = "";
	JLabel statusLabel;
	JEditorPane infoPane;
	JLabel expiredLabel;

	public JLabel getExpiredLabel() {
		return expiredLabel;
	}

	public void setExpiredLabel(JLabel expiredLabel) {
		this.expiredLabel = expiredLabel;
	}

	public LoginFrame(Window parent) {
		setTitle("\u767b\u5f55/\u5347\u7ea7"); //$NON-NLS-1$
		loginHelper = App.getInstance()
				.getAccountSettings();
		JPanel rootPanel = (JPanel) getContentPane();

		rootPanel.setLayout(new MigLayout(
				"alignx center,aligny center,insets 10 10 10 10", //$NON-NLS-1$
				"[]0[]0[]", "[]5[]5[]")); //$NON-NLS-1$ //$NON-NLS-2$

		JPanel loginPanel = new JPanel();
		add(loginPanel, "wrap,growx ,growy"); //$NON-NLS-1$
		loginPanel.setLayout(new MigLayout(
				"alignx center,insets 0 0 0 0")); //$NON-NLS-1$

		JLabel userNameLabel = new JLabel("\u7528\u6237\u540d: "); //$NON-NLS-1$
		JPanel userPanel = new JPanel();
		loginPanel.add(userPanel, "width :: ,wrap"); //$NON-NLS-1$
		userPanel.setLayout(new MigLayout(
				"alignx center,insets 0 0 0 0")); //$NON-NLS-1$

		userPanel.add(userNameLabel);
		userNameField = new JTextField(loginHelper.getUserName());
		FieldStyle.apply(userNameField);
		userPanel.add(userNameField, "width 100:100:100"); //$NON-NLS-1$
		TextComponentSupport.install(userNameField);
		userNameField.setText(loginHelper.getUserName());

		JLabel passwordLabel = new JLabel("\u5bc6\u7801: "); //$NON-NLS-1$
		userPanel.add(passwordLabel);
		// Prefilled with the stored password, so the comparison in the login action can tell an
		// untouched field from a newly typed one.
		passwordField = new JPasswordField(loginHelper.getPassword());
		FieldStyle.apply(passwordField);
		userPanel.add(passwordField, "width 100:100:100"); //$NON-NLS-1$
		TextComponentSupport.install(passwordField);

		JPanel linkPanel = new JPanel();
		loginPanel.add(linkPanel, "growx,wrap"); //$NON-NLS-1$
		linkPanel.setLayout(new MigLayout(
				"alignx center,insets 0 0 0 0")); //$NON-NLS-1$

		statusLabel = new JLabel(statusMessage);
		linkPanel.add(statusLabel);

		WebButton linkButton = new WebButton("\u5347\u7ea7\u8bf4\u660e/\u6559\u7a0b"); //$NON-NLS-1$
		linkButton.setUndecorated(true);
		linkButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The same colour is used for the selected state, so the link does not change colour while
		// pressed.
		Color color = new Color(50, 80, 220);
		linkButton.setForeground(color);
		linkButton.setSelectedForeground(color);
		linkPanel.add(linkButton, ""); //$NON-NLS-1$

		linkButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				LoginFrame.openUpgradeGuide();
			}
		});

		JButton syncButton = createButton("\u4e91\u7aef\u540c\u6b65"); //$NON-NLS-1$
		linkPanel.add(syncButton);
		syncButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance()
						.cloudSync();
			}
		});

		passwordField.setText(loginHelper.getPassword());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(
				"alignx center ,insets 0 0 0 0")); //$NON-NLS-1$
		rootPanel.add(buttonPanel, "growx,wrap"); //$NON-NLS-1$

		JButton loginButton = createButton("\u767b\u5f55"); //$NON-NLS-1$
		buttonPanel.add(loginButton);

		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Set at once on the event thread; the rest of the login runs on a scheduler
				// thread.
				statusLabel.setText("\u6b63\u5728\u767b\u5f55..."); //$NON-NLS-1$
				App.scheduler
						.execute(new Runnable() {
							public void run() {
								try {
									// An interrupt during this pause is only printed, and the
									// login still goes ahead.
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								try {
									// invokeAndWait makes the field reads and settings writes
									// finish before checkAccount runs, so the check uses the new
									// name and password.
									SwingUtilities.invokeAndWait(new Runnable() {
										public void run() {
											// Lowercased in the field itself, so the saved name
											// matches what is shown.
											userNameField.setText(userNameField.getText().toLowerCase());

											String password = new String(passwordField.getPassword());
											// a changed password is stored as its hash
											if (!password.equals(loginHelper.getPassword())) {
												password = HashUtil.md5(
														password);
												passwordField.setText(password);
											}

											loginHelper.setUserName(userNameField.getText());
											// Read back from the field, so this stores either the
											// new hash or the unchanged stored value.
											loginHelper.setPassword(new String(passwordField.getPassword()));
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}

								App.getInstance()
										.checkAccount();

								App.getInstance()
										.updateLicense();

								// Posted to the event thread after the license update, so it shows
								// whatever message is current at that point.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										statusLabel.setText(statusMessage);
									}
								});

								App.getInstance()
										.refreshUi();

								// Sync runs 1500 ms later on the event thread, while the remote
								// data reload below starts right away on this thread.
								App.scheduler
										.executeDelayed(new Runnable() {

											@Override
											public void run() {
												SwingUtilities.invokeLater(new Runnable() {

													@Override
													public void run() {
														App.getInstance()
																.cloudSync();
													}
												});
											}
										}, 1500);

								App.getInstance()
										.getRemoteData()
										.reload();
							}
						});
			}
		});
		JButton cancelButton = createButton("\u53d6\u6d88"); //$NON-NLS-1$
		buttonPanel.add(cancelButton);

		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only hides the window; field contents and settings keep their values.
				setVisible(false);

			}
		});

		infoPane = new JEditorPane();
		infoPane.setEditable(false);
		infoPane.setBackground(new Color(252, 252, 252));
		infoPane.setFont(FontConfig.textFont);
		infoPane.setContentType("text/html"); //$NON-NLS-1$
		infoPane.setBorder(BorderFactory.createEtchedBorder());
		infoPane.addHyperlinkListener(new HyperlinkListener() {

			@Override
			public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
				HyperlinkEvent.EventType type = hyperlinkEvent.getEventType();
				final URL url = hyperlinkEvent.getURL();

				// Only clicks open the browser; hover enter and exit events are ignored.
				if (type == HyperlinkEvent.EventType.ACTIVATED) {

					try {
						Desktop.getDesktop().browse(url.toURI());
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}

				}

			}
		});
		rootPanel.setBorder(null);
		// Preferred and maximum width is 300 and minimum height is 320, which leaves room for the
		// downloaded page.
		rootPanel.add(infoPane, "width 100:300:300,height 320::"); //$NON-NLS-1$
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// The root panel takes focus when the window opens; setVisible also asks focus for
				// the user name field.
				rootPanel.requestFocus();
			}
		});

		loadInfoPage();
		pack();
		setLocationRelativeTo(null);
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Runs on every call, including hiding the window.
		userNameField.requestFocus();
	}

	void loadInfoPage() {
		// Tries the download up to 20 times with 3 s waits, so about a minute at most; after 20
		// failures the pane stays empty.
		Thread loader = new Thread() {
			public void run() {
				// up to 20 attempts, 3 seconds apart
				for (int i = 0; i < 20; i++) {
					try {
						byte[] data = HttpUtil.download("https://www.vendor.example/downloads/advancedintro.ht"); //$NON-NLS-1$

						final String content = new String(data, "UTF-8"); //$NON-NLS-1$

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The text is set on the event thread because the pane is a Swing
								// component.
								infoPane.setText(content);
							}
						});

					} catch (Exception e) {
						// Any failure in the download or the decoding waits here and then moves on
						// to the next attempt.
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						continue;
					}
					// Reached only after a successful download, which ends the retries.
					break;
				}
			}
		};
		loader.start();

	}

	/**
	 * Static, so it can be called without a frame, as the link button does.
	 */
	public static void openUpgradeGuide() {
		openUrl("https://www.vendor.example/t/1081.html"); //$NON-NLS-1$
	}

	/**
	 * Errors are printed and nothing is returned, so callers cannot tell whether the browser
	 * opened.
	 */
	static void openUrl(String url) {
		try {
			URI uri = new URI(url);
			Desktop.getDesktop().browse(uri);

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Buttons cannot take focus, so clicking one leaves the focus in the text fields; the margins
	 * are 5 px on the left and right only.
	 */
	JButton createButton(String name) {
		JButton button = new JButton(name);
		button.setMargin(new Insets(0, 5, 0, 5));
		button.setFocusable(false);
		return button;
	}

}
