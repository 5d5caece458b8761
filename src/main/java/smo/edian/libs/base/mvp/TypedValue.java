/*
 * Pairs a value of any type with an int of flags; getLowByte reads the lowest byte of those flags,
 * and every TYPE_ constant fits within that byte.
 */
package smo.edian.libs.base.mvp;

/**
 * 带类型标识的值
 */
public class TypedValue<T> {
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_SEVENTEEN = 17;

    public static final int TYPE_EIGHTEEN = 18;

    private int flags;
    private T value;

    public TypedValue() {
    }

    public TypedValue(int flags, T value) {
        this.flags = flags;
        this.value = value;
    }

    /**
     * Masks off all but the low eight bits, so flags 0x0311 gives 0x11, which is 17, equal to
     * TYPE_SEVENTEEN.
     */
    public int getLowByte() {
        return flags & 0xff;
    }
    public int getFlags() {
        return flags;
    }
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public T getValue() {
        return value;
    }
    public void setValue(T value) {
        this.value = value;
    }

}
