package unnamed;

import com.zenvolix.lib.FCore;
import com.tencent.mmkv.MMKV;

public class MmkvProperty<Data> extends MmkvPropertyBase<Data> {
   public MmkvProperty(String key, Data value, MMKV mmkvImpl) {
      super(key, value, mmkvImpl);
      NullChecks.checkParameterNotNull(key, "key");
      NullChecks.checkParameterNotNull(mmkvImpl, "mmkvImpl");
   }

   @Override
   public void setValue(Object thisRef, DelegatedProperty<?> property, Data value) {
      NullChecks.checkParameterNotNull(thisRef, "thisRef");
      NullChecks.checkParameterNotNull(property, "property");
      super.setValue(thisRef, property, value);
      // Runs only after the stored value is updated, so the callback sees the new value.
      FCore.instance.get().onPreferenceChanged();
   }
}
