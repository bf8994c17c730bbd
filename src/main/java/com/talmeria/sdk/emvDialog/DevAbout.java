/*
 * Shared integer constants: key codes for enter, delete and escape, file-open mode flags, and seek
 * origins for repositioning within a file.
 */
package com.talmeria.sdk.emvDialog;

public class DevAbout {
	public final static int KEY_ENTER = 0x0d;
	public final static int KEY_DEL = 0x08;
	public final static int KEY_ESC = 0x1b;

	public final static int O_RDONLY = 0x00;
	public final static int O_WRONLY = 0x01;
	public final static int O_RDWR = 0x02;
	public final static int O_CREAT = 0x04;

	public final static int SEEK_SET = 0;
	public final static int SEEK_CUR = 1;
	public final static int SEEK_END = 3;
}
