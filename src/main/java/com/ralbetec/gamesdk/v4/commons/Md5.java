/*
 * Computes an MD5 digest of a string's bytes and returns it as 32 uppercase hex characters through
 * md5Hex, the only non-private entry point. md5Hex encodes the string, md5Bytes pads the bytes and
 * runs the four-round compression over each 64-byte block while carrying the a–d state from block
 * to block, and toHex renders the 16-byte result. The static initializer fills the per-step
 * constant table once, before any hash can run.
 */
package com.ralbetec.gamesdk.v4.commons;

public final class Md5 {
    /*
     * Initial buffer values defined by the MD5 algorithm (A, B, C, D).
     */
    private static final int INIT_A = 0x67452301;
    private static final int INIT_B = (int) 0xEFCDAB89L;
    private static final int INIT_C = (int) 0x98BADCFEL;
    private static final int INIT_D = 0x10325476;

    /**
     * Shift amounts for the four rounds, four per round.
     */
    private static final int[] SHIFT_AMOUNTS = new int[] { 7, 12, 17, 22,
            5, 9, 14, 20,
            4, 11, 16, 23,
            6, 10, 15, 21 };

    // For each i from 0 to 63
    // K[i] := floor(abs(sin(i + 1)) × 2^32)
    private static final int[] K_TABLE = new int[64];
    static {
        for (int i = 0; i < K_TABLE.length; i++) {
            // The product is below 2^32, so it fits in a long; the int cast then keeps the low 32
            // bits, storing the unsigned constant as its signed int bit pattern.
            K_TABLE[i] = (int) (long) (((long) 1 << 32) * Math.abs(Math.sin(i + 1)));
        }
    }

    /**
     * This method for padding input bytes with message length, then chunk it to
     * 512-bit blocks. Eventually, all 512-bit blocks for digital and hashing
     * purposes is done here.
     * 
     * @param input
     *            A byte array to be digested and padded and chunked
     * @return A 128-bit/16-byte long array as the digest result of input
     */
    private static byte[] md5Bytes(byte[] input) {
        byte[] message;
        /* Padding and 8-byte message length at the end, then chunk to 64 bytes */
        int inputLength = input.length;
        // Rounds the input plus the 0x80 byte and the 8-byte length up to a multiple of 64, always
        // leaving at least 9 padding bytes: 55 input bytes give 64 (9 padding bytes), 56 give 128
        // (72 padding bytes).
        int padLength = (((inputLength + 8) >>> 6) + 1) << 6;
        byte[] padding = new byte[padLength - inputLength];
        padding[0] = (byte) 0x80;
        // The length is counted in bits and written low byte first into the last 8 padding bytes;
        // the 0x80 at index 0 never overlaps them because padding is at least 9 bytes.
        long bitCount = (long) inputLength << 3;
        for (int i = 0; i < 8; i++) {
            padding[padding.length - 8 + i] = (byte) (bitCount);
            bitCount >>>= 8;
        }
        message = input;

        // Initialize MD5 buffers.
        int a = INIT_A;
        int b = INIT_B;
        int c = INIT_C;
        int d = INIT_D;

        // Copy message into 32-bit integer array, M.
        int[] M = new int[16];
        // Input and padding are never joined into one array; each byte is taken from one or the
        // other by its offset.
        for (int blockOffset = 0; blockOffset < padLength; blockOffset += 64) {
            for (int byteOffset = 0; byteOffset < 64; byteOffset++) {
                int bOffset = blockOffset + byteOffset;
                byte b2;
                if (bOffset < inputLength)
                    b2 = message[bOffset];
                else
                    b2 = padding[bOffset - inputLength];
                // Each byte enters at the top while earlier bytes slide down unsigned, so after
                // four bytes the first one is lowest: bytes 01 02 03 04 make 0x04030201. The sign
                // extension of b2 is shifted out by the <<24.
                M[byteOffset >>> 2] = (b2 << 24) | (M[byteOffset >>> 2] >>> 8);
            }

            // Initialize hash values for this chunk.
            int A = a;
            int B = b;
            int C = c;
            int D = d;

            // 64 operations, 16 per round
            for (int i = 0; i < 64; i++) {
                // Steps 0–15, 16–31, 32–47 and 48–63 map to rounds 0–3, each with its own mixing
                // function and word order.
                int roundAmount = i >>> 4;
                int F;
                int g;
                switch (roundAmount) {
                case 0:
                    F = B & C | ~B & D;
                    g = i;
                    break;
                case 1:
                    F = B & D | ~D & C;
                    // Example: i = 16 gives 81 & 15 = 1, so round 1 starts with word 1.
                    g = (5 * i + 1) & 0xf;
                    break;
                case 2:
                    F = B ^ C ^ D;
                    g = (3 * i + 5) & 0xf;
                    break;
                case 3:
                    F = C ^ (~D | B);
                    g = (7 * i) & 0xf;
                    break;
                default:
                    F = 0;
                    g = i;
                    break;
                }
                // Get the g-th of the 16 32-bit words
                int g1 = M[g];
                F = F + A + g1 + K_TABLE[i];
                // The index is round*4 + i%4; for example, i = 17 selects SHIFT_AMOUNTS[5], which
                // is 9.
                int shiftAmount = SHIFT_AMOUNTS[(roundAmount << 2) | (i & 3)];
                A = B + Integer.rotateLeft(F, shiftAmount);
                // Rotates the registers: the new value becomes B while the old B, C and D move to
                // C, D and A.
                int tmp = D;
                D = C;
                C = B;
                B = A;
                A = tmp;
            }

            // Add this chunk's hash to result so far.
            a += A;
            b += B;
            c += C;
            d += D;
        }

        // Produce the final hash value (16 bytes, little endian per word)
        byte[] digest = new byte[16];
        int digestOffset = 0;
        for (int i = 0; i < 4; i++) {
            int h;
            if (i == 0) {
                h = a;
            } else if (i == 1) {
                h = b;
            } else if (i == 2) {
                h = c;
            } else {
                h = d;
            }
            for (int j = 0; j < 4; j++) {
                digest[digestOffset] = (byte) h;
                h >>>= 8;
                digestOffset++;
            }
        }
        return digest; // 128 bits Md5 Hash
    }

    /**
     * This code block is to convert a byte array to text, using hexadecimal
     * {@code String.format} as the text format.
     * 
     * @param digest
     *            A byte array holding raw bytes.
     * @return The result {@link String} in hexadecimal text format.
     */
    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff stops negative bytes from sign-extending, and %02X gives exactly
            // two uppercase digits per byte, so 16 bytes give 32 characters.
            sb.append(String.format("%02X", digest[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Combine two blocks of code above: Generate hexadecimal Md5 Hash from an
     * input string
     * 
     * @param input
     *            A {@link String} input, holding the message we need to hash
     *            using Md5
     * @return The Md5 Hash in Hexadecimal format
     */
    static String md5Hex(String input) {
        // getBytes() without a charset argument uses the platform default charset, so for
        // non-ASCII text the bytes hashed depend on that charset.
        byte[] inputBytes = input.getBytes();
        byte[] digest = md5Bytes(inputBytes);
        String md5Hex = toHex(digest);
        return md5Hex;
    }
}
