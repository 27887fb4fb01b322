/*
 * Binder interface for a service that switches a global flag and per-package module flags and
 * lists installed modules. Stub runs on the service side: onTransact checks the interface
 * descriptor, reads arguments in a fixed order, calls the matching abstract method, and writes a
 * no-exception header before any result. asInterface hands back the local Stub when the binder
 * lives in the same process, and otherwise wraps it in Proxy2. Proxy2 also holds the single static
 * default implementation set through setDefaultImpl.
 */
package com.zenvolix.lib.system.server.pm;

import com.zenvolix.lib.common.pm.InstalledModule;

import java.util.List;

public interface IFXposedManagerService extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements com.zenvolix.lib.system.server.pm.IFXposedManagerService {
        /**
         * Callers must write this token into every transaction for enforceInterface to accept it,
         * and it is the reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.zenvolix.lib.system.server.pm.IFXposedManagerService";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, so sender and Stub must agree on this
         * numbering; for example setModuleEnable is FIRST_CALL_TRANSACTION + 3.
         */
        public static final int TRANSACTION_isXPEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_setXPEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_isModuleEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_setModuleEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_getInstalledModules = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process Stub is returned as is, and any other binder is
         * wrapped in a new Proxy2.
         */
        public static com.zenvolix.lib.system.server.pm.IFXposedManagerService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.zenvolix.lib.system.server.pm.IFXposedManagerService))) {
                return ((com.zenvolix.lib.system.server.pm.IFXposedManagerService) iin);
            }
            return new Proxy2(obj);
        }

        public static com.zenvolix.lib.system.server.pm.IFXposedManagerService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Only the first non-null impl is kept and returns true; a null impl returns false and
         * sets nothing, and any call after one has been set throws.
         */
        public static boolean setDefaultImpl(com.zenvolix.lib.system.server.pm.IFXposedManagerService impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the descriptor query without enforceInterface, since this transaction
                // carries no arguments.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isXPEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isXPEnable();
                    reply.writeNoException();
                    // Booleans travel as ints: true as 1, false as 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setXPEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any nonzero int reads as true.
                    _arg0 = (0 != data.readInt());
                    this.setXPEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isModuleEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.isModuleEnable(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setModuleEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Arguments come off the parcel in the order they were written: the package
                    // name string first, then the flag int.
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setModuleEnable(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstalledModules: {
                    data.enforceInterface(DESCRIPTOR);
                    List<com.zenvolix.lib.common.pm.InstalledModule> _result = this.getInstalledModules();
                    reply.writeNoException();
                    // The list goes back as a typed list after the no-exception header, so the
                    // reader must consume both in that order.
                    reply.writeTypedList(_result);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public abstract List<InstalledModule> getInstalledModules();

        public abstract boolean isModuleEnable(String packageName);

        public abstract boolean isXPEnable();

        public abstract void setModuleEnable(String packageName, boolean enable);

        public abstract void setXPEnable(boolean enable);

        public static class Proxy2 implements IFXposedManagerService {
            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Static and shared by every Proxy2; it stays null until setDefaultImpl succeeds and
             * then cannot be replaced.
             */
            public static IFXposedManagerService defaultImpl;
        }
    }
}
