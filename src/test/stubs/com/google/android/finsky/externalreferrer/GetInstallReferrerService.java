// Stand-in for the Play Store's install referrer service, for Robolectric.
package com.google.android.finsky.externalreferrer;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;

import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {
    private final Bundle answer = new Bundle();

    public static void install(Application application, String referrer) {
        ComponentName service = new ComponentName("com.android.vending", GetInstallReferrerService.class.getName());
        ShadowPackageManager packages = shadowOf(application.getPackageManager());
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        packages.getInternalMutablePackageInfo("com.android.vending").versionCode = 80837300;
        GetInstallReferrerService binder = new GetInstallReferrerService();
        binder.answer.putString("install_referrer", referrer);
        shadowOf(application).setComponentNameAndServiceForBindService(service, binder);
    }

    @Override
    public Bundle c(Bundle request) {
        return answer;
    }
}
