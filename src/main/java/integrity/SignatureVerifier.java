/*
 * Derives a key from the app's own signing certificate and uses it to decrypt Base64 strings.
 * computeSignatureHash digests the first certificate and caches the Base64 digest plus its first
 * 16 characters. getCipher builds one CipherHolder from those 16 characters and reuses it.
 * decryptString decodes and runs that holder's cipher. After the digest is computed, verifyLater
 * compares it with a decrypted stored reference and, on a mismatch, posts verifyDelayed to the
 * main thread. State lives on the lazily created singleton, so the first successful computation
 * fixes the key for the process.
 */
package integrity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import crypto.CipherHolder;

import util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureVerifier {
 public static SignatureVerifier instance;
 public byte[] storedBytes = {109, 80, 115, 101, 122, 81, 55, 67, 48, 122, 83, 47, 113, 83, 67, 84, 119, 83, 43, 69, 109, 101, 76, 69, 85, 75, 88, 108, 50, 109, 52, 122, 105, 69, 88, 101, 118, 82, 77, 55, 120, 77, 103, 61};
 public CipherHolder cipher = null;
 public String signatureHash;
 public String encodedDigest;

 private void verifyDelayed(String decrypted, Integer code) {
 code.byteValue();
 int quotient = code.intValue() / getCheckBytes()[0];
 }

 public static void initialize(Context context) {
 }

 /**
  * The method is synchronized so that concurrent first calls still create only one instance.
  */
 public static synchronized SignatureVerifier getInstance() {
 if (instance == null) {
 instance = new SignatureVerifier();
 }
 return instance;
 }

 public static byte[] getCheckBytes() {
 return new byte[]{119, 101, 117, 57, 76, 73, 70, 68, 49, 71, 85, 54, 100, 49, 87, 115, 49, 51, 119, 71, 78, 71, 84, 90, 122, 112, 97, 65, 75, 101, 66, 116, 98, 88, 54, 55, 71, 79, 74, 110, 99, 50, 52, 61};
 }

 // Schedules a delayed check when the decrypted reference value differs from the certificate digest.
 public final void verifyLater(final Context context, final Integer code) {
 // If this object is the singleton, the call re-enters getCipher and computeSignatureHash. It
 // returns the cached hash because signatureHash is assigned before verifyLater is called.
 String decrypted = getInstance().decryptString(context, new String(getCheckBytes()), false);
 // encodedDigest must already be set, and the only shown caller runs after assigning it.
 if (this.encodedDigest.equals(decrypted)) {
 return;
 }
 final String value = decrypted;
 // The main looper and a 1000 ms delay mean the follow-up always runs on the main thread one
 // second later, whatever thread called this.
 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
 @Override
 public void run() {
 SignatureVerifier.this.verifyDelayed(value, code);
 }
 }, 1000L);
 }

 public String decrypt(Context context, String value) {
 return decryptString(context, value, false);
 }

 public final String decryptString(Context context, String value, boolean plain) {
 // A plain flag or an empty value returns the input unchanged.
 if (!plain && !StringUtils.isEmpty(value)) {
 CipherHolder cipherHolder = getCipher(context);
 try {
 cipherHolder.getClass();
 try {
 byte[] decodedData = Base64.decode(value, Base64.DEFAULT);
 value = new String(cipherHolder.cipher.doFinal(decodedData));
 } catch (Exception e) {
 // Wrapping the failure lets the outer catch print it, so any decoding or cipher failure falls
 // through and returns the original input.
 throw new InterruptedException(e.getMessage());
 }
 } catch (Exception e) {
 e.printStackTrace();
 }
 }
 return value;
 }

 public final CipherHolder getCipher(Context context) {
 if (this.cipher == null) {
 this.cipher = new CipherHolder(computeSignatureHash(context));
 }
 return this.cipher;
 }

 // Digest of the first signing certificate; its first 16 characters are cached as the cipher seed.
 public String computeSignatureHash(Context context) {
 String cached = this.signatureHash;
 if (cached != null && !cached.equals("")) {
 return this.signatureHash;
 }
 try {
 String packageName = context.getPackageName();
 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
 Signature[] signatureArr = (Signature[]) PackageInfo.class.getField(new String(new byte[]{115, 105, 103, 110, 97, 116, 117, 114, 101, 115})).get(packageInfo);
 // An empty signature array returns null without caching anything, so the next call tries again.
 if (signatureArr.length > 0) {
 Signature signature = signatureArr[0];
 MessageDigest messageDigest = MessageDigest.getInstance(new String(new byte[]{83, 72, 65}));
 messageDigest.update(signature.toByteArray());
 this.encodedDigest = new String(Base64.encode(messageDigest.digest(), 0));
 // The first 16 characters of the Base64 digest are the only part that seeds the cipher. The full
 // encoded digest is kept for the comparison in verifyLater.
 this.signatureHash = this.encodedDigest.substring(0, 16);
 verifyLater(context, null);
 initialize(context);
 return this.signatureHash;
 }
 return null;
 } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
 e.printStackTrace();
 return null;
 } catch (Exception e2) {
 e2.printStackTrace();
 return null;
 }
 }
}
