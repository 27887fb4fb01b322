/*
 * Property delegate that stores values through the MMKV-backed base class. After each write it
 * notifies the FCore singleton that a preference changed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import com.zenvolix.lib.FCore;
import com.tencent.mmkv.MMKV;

public class MmkvProperty<Data> extends MmkvPropertyBase<Data> {
   public MmkvProperty(String key, Data value, MMKV mmkvImpl) {
      super(key, value, mmkvImpl);
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(mmkvImpl, "mmkvImpl");
   }

   @Override
   public void setValue(Object thisRef, KProperty<?> property, Data value) {
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      super.setValue(thisRef, property, value);
      // Runs after the base class has handled the write, so each write of this property sends one
      // notification.
      FCore.instance.get().onPreferenceChanged();
   }
}
