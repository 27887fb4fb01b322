/*
 * Binder contract for exporting and importing a boxed app's data for one user. Stub checks the
 * token, unpacks each transaction's arguments, calls the abstract method and writes its
 * FMessageResult into the reply. A caller must write the descriptor and the arguments in exactly
 * the order each case reads them.
 */
package com.zenvolix.lib.system.server;

import com.zenvolix.lib.common.FMessageResult;

/**
 * Binder interface of the data manager service. Both sides must agree on the descriptor and the
 * transaction codes.
 */
public interface IFDataManagerService extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements com.zenvolix.lib.system.server.IFDataManagerService {
        private static final String DESCRIPTOR = "com.zenvolix.lib.system.server.IFDataManagerService";

        /**
         * Codes start at FIRST_CALL_TRANSACTION, so export is 1 and import is 2. Any other code
         * falls through to Binder's default handling.
         */
        public static final int TRANSACTION_exportAppData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_importAppData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_exportAppData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Export arguments are read as user id, package name and output path, so
                    // callers must write them in that order.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    FMessageResult _result = this.exportAppData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    writeResult(reply, _result);
                    return true;
                }
                case TRANSACTION_importAppData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Import reads only the user id and then the input path.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    FMessageResult _result = this.importAppData(_arg0, _arg1);
                    reply.writeNoException();
                    writeResult(reply, _result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        // A null result travels as a 0 marker; otherwise 1 is followed by the object.
        private static void writeResult(android.os.Parcel reply, FMessageResult result) {
            if (result == null) {
                reply.writeInt(0);
                return;
            }
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells the object it is written as a return value. Some
            // Parcelables use this flag to release resources once they have been written.
            result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }

        /**
         * Stub redeclares both methods without throws RemoteException, so a Stub implementation
         * cannot throw that checked exception.
         */
        public abstract FMessageResult exportAppData(int userId, String packageName, String outFile);

        public abstract FMessageResult importAppData(int userId, String inFile);
    }

    FMessageResult exportAppData(int userId, String packageName, String outFile) throws android.os.RemoteException;

    FMessageResult importAppData(int userId, String inFile) throws android.os.RemoteException;
}
