// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DirectUtils), which no registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
	// The phone's own drawing extensions are not had here: the plain Graphics is handed back.
	public static Graphics getDirectGraphics(Graphics g) {
		return g;
	}
}
