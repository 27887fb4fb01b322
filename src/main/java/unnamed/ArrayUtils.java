/*
 * Static array helpers: shared empty arrays, binary searches over the first size elements of a
 * sorted int or long array, capacity rounding for growing arrays, and linear searches by type or
 * by exact class. A binary search returns the index of a match, or the bitwise complement of the
 * insertion point, so a negative result both signals absence and encodes where the value would go.
 * The capacity helpers round a byte count up to a power of two minus 12.
 */
package unnamed;

public class ArrayUtils {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * Only indices 0..size-1 are searched, and they must be sorted ascending; with duplicates, any
     * one matching index may be returned.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        int lo = 0;
        int high = size - 1;
        while (lo <= high) {
            // The unsigned shift keeps the midpoint correct even if lo + high overflows int.
            int mid = (lo + high) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Searching 5 in [1,3,7] ends with lo 2, so this returns -3, and ~(-3) gives back
        // insertion point 2.
        return ~lo;
    }

    public static int binarySearchLong(long[] array, int size, long value) {
        int lo = 0;
        int high = size - 1;
        while (lo <= high) {
            int mid = (lo + high) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * For example, need 10 becomes 40 bytes, which rounds to 52 (64 - 12), giving 13 ints.
     */
    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Returns the smallest (1 << i) - 12 for i from 4 upward that is at least need, so need 100
     * gives 116 (128 - 12); a need above every bound comes back unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    /** Index of the first element that is an instance of type, or -1. */
    public static int indexOfType(Object[] array, Class<?> type) {
        for (int i = 0; i < array.length; i++) {
            if (type.isInstance(array[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first element whose class is exactly cls, or -1. */
    public static int indexOfClass(Object[] array, Class<?> cls) {
        for (int i = 0; i < array.length; i++) {
            // Unlike indexOfType, subclasses do not match here, and null elements are skipped.
            if (array[i] != null && array[i].getClass() == cls) {
                return i;
            }
        }
        return -1;
    }
}
