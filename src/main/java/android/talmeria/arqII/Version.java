package android.talmeria.arqII;

/**
 * RXSDK Version
 *
 */
public class Version {
	/** RXSDK version */
	public static final String VERSION = "RXSDK_Android_v2.2.6_20151118_release";
}
