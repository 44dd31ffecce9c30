/*
 * Finds a byte pattern inside a byte array in linear time, using a prefix table so it never steps
 * back over the text.
 */
package antivirus.ahundredorso.com.trustlook.sdk.cloudscan;

/**
 * Knuth-Morris-Pratt search over byte arrays.
 */
final class KPM {

    /**
     * Returns the index of the first occurrence of pattern in the whole of text, or -1 when it
     * does not occur.
     */
    static int indexOf(byte[] text, byte[] pattern) {
        if (pattern.length == 0) {
            return 0;
        }
        // next[i] is the length of the longest proper prefix of pattern[0..i] that is also a
        // suffix of it. For example, "abab" gives [0,0,1,2].
        int[] next = new int[pattern.length];
        for (int i = 1, k = 0; i < pattern.length; i++) {
            while (k > 0 && pattern[i] != pattern[k]) {
                k = next[k - 1];
            }
            if (pattern[i] == pattern[k]) {
                k++;
            }
            next[i] = k;
        }
        // k counts how many pattern bytes currently match. On a mismatch, k falls back through
        // next instead of restarting from 0.
        for (int i = 0, k = 0; i < text.length; i++) {
            while (k > 0 && text[i] != pattern[k]) {
                k = next[k - 1];
            }
            if (text[i] == pattern[k]) {
                k++;
            }
            if (k == pattern.length) {
                // With text "aabab" and pattern "abab", k reaches 4 at i=4, so the result is 4-4+1
                // = 1.
                return i - k + 1;
            }
        }
        return -1;
    }
}
