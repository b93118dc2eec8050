/*
 * Gives a text component a context menu with cut, copy, paste and select all. Each item fires the
 * same-named action from the field's own action map.
 */
package textsupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class TextComponentSupport {

	public static void install(JTextComponent field) {
		JPopupMenu menu = new JPopupMenu();
		add(menu, field, "剪切", DefaultEditorKit.cutAction); //$NON-NLS-1$
		add(menu, field, "复制", DefaultEditorKit.copyAction); //$NON-NLS-1$
		add(menu, field, "粘贴", DefaultEditorKit.pasteAction); //$NON-NLS-1$
		add(menu, field, "全选", DefaultEditorKit.selectAllAction); //$NON-NLS-1$
		// Swing shows a component popup menu on the platform's popup trigger, so no mouse listener
		// is needed.
		field.setComponentPopupMenu(menu);
	}

	static void add(JPopupMenu menu, final JTextComponent field, String label, final String action) {
		menu.add(new JMenuItem(label)).addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// the field as source, so the action edits it even when another field has the focus
				field.getActionMap().get(action).actionPerformed(new ActionEvent(field, e.getID(), action));
			}
		});
	}
}
