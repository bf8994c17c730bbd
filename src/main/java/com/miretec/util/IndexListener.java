/*
 * Callback interface reporting a selected integer index to its implementer.
 */
package com.miretec.util;

public interface IndexListener {
	
	public void onIndexSelected(int index);
}
