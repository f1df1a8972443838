/*
 * Produces a Base64 SHA1-with-RSA signature of a string, using a private key given as
 * Base64-encoded PKCS#8 bytes. It returns null when any step fails.
 */
package cn.sharesdk.hellocpp;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * RSA签名
	 * 
	 * @param content
	 *            待签名数据
	 * @param privateKey
	 *            Base64编码的PKCS8私钥
	 */
	public static String sign(String content, String privateKey) {
		// Any exception, such as malformed Base64, a bad key or an unavailable algorithm, is
		// printed and turned into a null return, so callers must check for null.
		try {
			PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM)
					.generatePrivate(privateKeySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			// The content is signed as UTF-8 bytes, so a verifier must hash the same encoding for
			// the signature to match.
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}
