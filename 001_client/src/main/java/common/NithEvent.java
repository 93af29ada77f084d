package common;

import java.io.Serializable;

/**
 * One game event sent between the client and the server: an id and two lists of numbers, bytes
 * for tile values and small counts, ints for larger ones. The lists grow as values are set; a
 * value never set reads as 0.
 */
public class NithEvent implements Serializable {

    private int id;
    private byte[] bytes = new byte[0];
    private int[] ints = new int[0];


    public NithEvent(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public void setByte(int index, int value) {
        if (index >= bytes.length) {
            byte[] grown = new byte[index + 1];
            System.arraycopy(bytes, 0, grown, 0, bytes.length);
            bytes = grown;
        }
        bytes[index] = (byte) value;
    }

    public int getByte(int index) {
        return index < bytes.length ? bytes[index] : 0;
    }

    /** Returns one more than the highest byte index set. */
    public int getByteCount() {
        return bytes.length;
    }

    public void setInt(int index, int value) {
        if (index >= ints.length) {
            int[] grown = new int[index + 1];
            System.arraycopy(ints, 0, grown, 0, ints.length);
            ints = grown;
        }
        ints[index] = value;
    }

    public int getInt(int index) {
        return index < ints.length ? ints[index] : 0;
    }
}
