/*
 * Sets a text component's font to the shared FontConfig font as it stands at call time.
 */
package seldanex.ui;

import javax.swing.text.JTextComponent;

import seldanex.FontConfig;

public class FieldStyle {

	public static void apply(JTextComponent field) {
		field.setFont(FontConfig.textFont);
	}
}
