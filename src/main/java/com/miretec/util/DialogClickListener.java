/*
 * Callback interface receiving the MessageButton value of a dialog click.
 */
package com.miretec.util;

import com.miretec.app.MessageButton;

public interface DialogClickListener {
	
	public void onDialogClick(MessageButton clickType);
}
