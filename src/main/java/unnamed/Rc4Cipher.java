/*
 * Applies the RC4 stream cipher with a key built into the class: each call derives a fresh state
 * from the key and XORs the keystream over the input array in place. Because XOR with the same
 * keystream undoes itself, encrypting the output again restores the original bytes.
 */
package unnamed;

public class Rc4Cipher {

    public Rc4Cipher() {
    }

    public static byte[] encrypt(byte[] src) {
        String key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
        // A fresh state per call means the same input always gives the same output.
        return encrypt(src, key);
    }

    private static byte[] encrypt(byte[] src, String key) {
        if (src == null || key == null) {
            return null;
        } else {
            RC4State state = createRC4State(key);
            return state == null ? null : crypt(src, state);
        }
    }

    private static RC4State createRC4State(String key) {
        if (key == null) {
            return null;
        } else {
            RC4State state = new RC4State();
            int i = 0;

            for(; i < 256; ++i) {
                state.sbox[i] = i;
            }

            state.keyIndex = 0;
            state.swapIndex = 0;
            i = 0;
            int idx = 0;
            int temp = 0;

            while(i < 256) {
                try {
                    // Adds the full char value, not a byte, then reduces mod 256; idx wraps with
                    // key.length so the key repeats across all 256 steps. Any exception here makes
                    // the whole state null.
                    temp = (temp + state.sbox[i] + key.charAt(idx++)) % 256;
                    int swapTmp = state.sbox[i];
                    state.sbox[i] = state.sbox[temp];
                    state.sbox[temp] = swapTmp;
                    idx %= key.length();
                } catch (Exception e) {
                    return null;
                }

                ++i;
            }

            return state;
        }
    }

    private static byte[] crypt(byte[] src, RC4State state) {
        if (src != null && state != null) {
            int i = state.keyIndex;
            int j = state.swapIndex;

            for(int idx = 0; idx < src.length; ++idx) {
                // Pre-increment means the first byte uses i = 1; i and j stay within 0..255.
                i = ++i % 256;
                j = (j + state.sbox[i]) % 256;
                int swapTmp = state.sbox[i];
                state.sbox[i] = state.sbox[j];
                state.sbox[j] = swapTmp;
                int val = (state.sbox[i] + state.sbox[j]) % 256;
                byte encrypted = (byte)(src[idx] ^ state.sbox[val]);
                // Overwrites the caller's array; the returned array is the same object.
                src[idx] = encrypted;
            }

            // Saving i and j would let a reused state continue the keystream, but encrypt builds a
            // new state on every call.
            state.keyIndex = i;
            state.swapIndex = j;
            return src;
        } else {
            return null;
        }
    }

    static class RC4State {
        int[] sbox;
        int keyIndex;
        int swapIndex;

        private RC4State() {
            this.sbox = new int[256];
            this.keyIndex = 0;
            this.swapIndex = 0;
        }
    }
}
