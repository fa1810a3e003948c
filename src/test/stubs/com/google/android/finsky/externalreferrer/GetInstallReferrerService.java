// Stand-in for the Play Store's install referrer service.
package com.google.android.finsky.externalreferrer;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answers referrer requests from one Bundle, filled once by install().
 */
public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {
    private final Bundle answer = new Bundle();

    /**
     * Registers the service under the com.android.vending package with the bind action, so binding
     * that component yields a new binder carrying the given referrer. A later call swaps in a new
     * binder, while addServiceIfNotPresent keeps a single registration.
     */
    public static void install(String referrer) {
        ComponentName service = new ComponentName("com.android.vending", GetInstallReferrerService.class.getName());
        ShadowPackageManager packages = shadowOf(getApplication().getPackageManager());
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        packages.getInternalMutablePackageInfo("com.android.vending").versionCode = 80837300;
        GetInstallReferrerService binder = new GetInstallReferrerService();
        // A null referrer is stored as a null entry, which c() treats as failure.
        binder.answer.putString("install_referrer", referrer);
        shadowOf(getApplication()).setComponentNameAndServiceForBindService(service, binder);
    }

    @Override
    public Bundle c(Bundle request) throws RemoteException {
        // Both an absent and a null value read as null here, so a null referrer always ends in
        // RemoteException.
        if (answer.get("install_referrer") == null) throw new RemoteException();
        return answer;
    }
}
