// Stands in for Google Play services' com.google.android.gms.wearable.Asset: bytes named by their SHA-1 digest.
package com.google.android.gms.wearable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Asset {
    private final byte[] data;
    private final String digest;

    private Asset(byte[] data, String digest) {
        this.data = data;
        this.digest = digest;
    }

    public static Asset createFromBytes(byte[] data) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            return new Asset(data, String.format("%040x", new BigInteger(1, sha1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] getData() { return data; }
    public String getDigest() { return digest; }
}
