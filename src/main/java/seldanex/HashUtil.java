/*
 * Hashes UTF-8 text with MD5 and returns 32 lowercase hex digits; %032x pads back the leading
 * zeros that BigInteger drops.
 */
package seldanex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtil {

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			return String.format("%032x", new BigInteger(1, digest)); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
