/*
 * verifyPurchase decodes the key into an RSA public key, feeds the JSON to a SHA1withRSA verifier
 * and checks it against the decoded signature; every failure logs a warning under TAG and returns
 * false instead of throwing.
 */
package com.evtaren.thirtydaycardiochallengefree.subscription

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks that a purchase's JSON was signed by Google Play with the app's licence key: an RSA
 * signature (SHA1withRSA) over the JSON, both key and signature in Base64.
 */
object Security {

    private const val TAG = "Security"

    /**
     * The app's Base64 licence key from the Play Console. It is not part of the project and none
     * is made here, so no purchase verifies until it is set.
     */
    const val BASE_64_ENCODED_PUBLIC_KEY = ""

    /**
     * False on a missing key, data or signature, on an unreadable key or signature, and on a
     * signature that does not match the data.
     */
    @JvmStatic
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // TextUtils.isEmpty is true for null as well as for an empty string.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        return try {
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, so these bytes must equal the ones Google
            // Play signed.
            verifier.update(signedData.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            Log.w(TAG, "Purchase verification failed.", e)
            false
        }
    }
}
