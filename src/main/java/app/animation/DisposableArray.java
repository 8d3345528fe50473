/*
 * Keeps a growable set of distinct non-null objects in a power-of-two open-addressing table with
 * linear probing. add hashes each element and probes from its slot until it finds an equal element
 * or a free one. Once size reaches threshold it doubles and rehashes the table; there is no
 * removal.
 */
package app.animation;

public final class DisposableArray<T> {
    public final float loadFactor;
    public int mask;
    public T[] table;
    public int threshold;
    public int size;

    public DisposableArray() {
        loadFactor = 0.75f;
        // 32 minus the leading zeros of 15 is 4, so the table starts with 16 slots, mask 15 and
        // threshold 12.
        int length = 1 << (32 - Integer.numberOfLeadingZeros(15));
        mask = length - 1;
        threshold = (int) (((float) length) * 0.75f);
        table = (T[]) new Object[length];
    }

    public boolean add(T t) {
        T[] currentTable = table;
        int currentMask = mask;
        // The element must not be null, since hashCode is called on it; the multiply and the xor
        // with the high 16 bits spread the hash before it is masked to a slot index.
        int hashCode = t.hashCode() * -1640531527;
        int index = (hashCode ^ (hashCode >>> 16)) & currentMask;
        T existing = currentTable[index];
        if (existing != null) {
            if (existing.equals(t)) {
                return false;
            }
            // linear probing until an equal element or a free slot is found
            do {
                index = (index + 1) & currentMask;
                existing = currentTable[index];
                if (existing != null && existing.equals(t)) {
                    return false;
                }
            } while (existing != null);
        }
        currentTable[index] = t;
        int newSize = this.size + 1;
        this.size = newSize;
        // Growth doubles the table, e.g. the 12th add grows 16 slots to 32 with threshold 24.
        if (newSize >= this.threshold) {
            T[] oldTable = table;
            int length = oldTable.length;
            int newLength = length << 1;
            int newMask = newLength - 1;
            T[] newTable = (T[]) new Object[newLength];
            int remaining = this.size;
            while (true) {
                if (remaining == 0) {
                    break;
                }
                remaining--;
                // Scanning down from the old end, each outer pass finds the next occupied slot;
                // remaining counts down the size entries so the loop stops after the last one.
                do {
                    length--;
                } while (oldTable[length] == null);
                int hashCode2 = oldTable[length].hashCode() * -1640531527;
                int slot = (hashCode2 ^ (hashCode2 >>> 16)) & newMask;
                if (newTable[slot] != null) {
                    do {
                        slot = (slot + 1) & newMask;
                    } while (newTable[slot] != null);
                }
                newTable[slot] = oldTable[length];
            }
            this.mask = newMask;
            this.threshold = (int) (((float) newLength) * loadFactor);
            this.table = newTable;
        }
        return true;
    }
}
