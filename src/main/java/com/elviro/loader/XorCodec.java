/*
 * Decodes a byte array by XOR-ing each byte with a repeating 10-byte key, then builds a String
 * from the result in the platform default charset.
 */
package com.elviro.loader;

public class XorCodec {
    static String seedFirst = "iSwtdgP";
    static String seedSecond = "r89d";
    static String seedThird = "TKWHB";

    public static String xorDecode(byte[] bytes) {
        int i = 0;
        byte[] seed = new byte[10];
        // placeholder key bytes; the remaining bytes stay zero
        seed[0] = (byte) 0;
        seed[1] = (byte) 0;
        seed[2] = (byte) 0;
        seed[3] = (byte) 0;
        byte[] latents = new byte[bytes.length];
        while (i < bytes.length) {
            // The key repeats every seed.length bytes: input index 13 uses seed[3], and index 20
            // uses seed[0].
            latents[i] = (byte) (bytes[i] ^ seed[i % seed.length]);
            i++;
        }
        return new String(latents);
    }

}
