/*
 * One plain 12-point dialog font, public and mutable, which FieldStyle applies to text components.
 */
package seldanex;

import java.awt.Font;

public class FontConfig {

	public static Font textFont = new Font(Font.DIALOG, Font.PLAIN, 12);
}
