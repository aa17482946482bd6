// Stand-in for play-services-ads-identifier's AdvertisingIdClient. The served client accepts only a
// Play services package signed by Google, which no Robolectric device can hold; this one binds the
// same ad-id service of the device and asks it for the id through the same binder interface.
package com.google.android.gms.ads.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdClient {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int GET_ID = IBinder.FIRST_CALL_TRANSACTION;

    /** Blocks until the service answers; call it off the main thread. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // This stub never checks the calling thread, unlike the Play services library, whose
        // getAdvertisingIdInfo throws IllegalStateException when called on the main thread.
        final BlockingQueue<IBinder[]> connected = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected.add(new IBinder[]{service});
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // This is the only Play services exception this stub raises; the library also throws
            // GooglePlayServicesRepairableException when Play services is installed but needs an
            // update or repair, and here that one is declared but never thrown.
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder[] service = connected.poll(10, TimeUnit.SECONDS);
            if (service == null || service[0] == null) {
                throw new IOException("The advertising id service did not connect");
            }
            data.writeInterfaceToken(DESCRIPTOR);
            service[0].transact(GET_ID, data, reply, 0);
            reply.readException();
            return new Info(reply.readString());
        } catch (RemoteException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }

    /**
     * Holds only the id, unlike the library's Info, which also answers isLimitAdTrackingEnabled.
     */
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
