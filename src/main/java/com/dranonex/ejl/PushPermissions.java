/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.dranonex.ejl;

public final class PushPermissions {
	
	public static final class Names {
		public static final String jpushMessagePermission = "com.dranonex.ejl.permission.JPUSH_MESSAGE";
	}

}
