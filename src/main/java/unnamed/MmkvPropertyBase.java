package unnamed;

import com.tencent.mmkv.MMKV;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * A Boolean or String value kept in MMKV under key; defaultValue until first set.
 */
public class MmkvPropertyBase<Data> implements ReadWriteProperty<Object, Data> {
    private final String key;
    private final Data defaultValue;
    private final MMKV mmkv;

    public MmkvPropertyBase(String key, Data defaultValue, MMKV mmkv) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.mmkv = mmkv;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Data getValue(Object thisRef, KProperty<?> property) {
        if (defaultValue instanceof Boolean) {
            return (Data) (Boolean) mmkv.decodeBool(key, (Boolean) defaultValue);
        }
        return (Data) mmkv.decodeString(key, (String) defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, Data value) {
        if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else {
            mmkv.encode(key, (String) value);
        }
    }
}
