/**
 * Computes a table-driven CRC. A static block fills a 256-entry table once. compute inverts the
 * running value, folds in the bytes from offset up to offset+length or the array end, then inverts
 * the result back.
 */
public final class Crc32 {
    private static final int[] table = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int n = i;
            int bits = 8;
            while (--bits >= 0) {
                n = (n & 1) != 0 ? -306674912 ^ (n >>> 1) : n >>> 1;
            }
            table[i] = n;
        }
    }

    static int compute(byte[] data, int crc, int offset, int length) {
        int min = Math.min(offset + length, data.length);
        int value = crc ^ -1;
        while (offset < min) {
            value = table[(value ^ data[offset]) & 255] ^ (value >>> 8);
            offset++;
        }
        return value ^ -1;
    }
}
