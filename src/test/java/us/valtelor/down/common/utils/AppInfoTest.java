/*
 * Checks AppInfo under Robolectric. The package name and label come from the test app's manifest.
 * getInstallReferrer emits "" when no referrer service is bound, the installed referrer when one
 * is, and a RemoteException when the service fails. Each check subscribes afresh.
 */
package us.valtelor.down.common.utils;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    private final AppInfo appInfo = new AppInfo(getApplication());

    @Test
    public void answersTheManifestsPackageAndLabel() {
        assertEquals("us.valtelor.down", appInfo.getPackageName());
        assertEquals("Down", appInfo.getAppName());
    }

    @Test
    public void emitsThePlayStoresReferrerEmptyOrError() {
        // Before any install() call no service is registered, so the stream emits "" instead of
        // failing.
        referrer().assertValue("");
        GetInstallReferrerService.install("campaign");
        referrer().assertValue("campaign");
        // A null referrer makes the service's c() throw, and that must reach the observer as an
        // error.
        GetInstallReferrerService.install(null);
        referrer().assertError(android.os.RemoteException.class);
    }

    private TestObserver<String> referrer() {
        TestObserver<String> referrer = appInfo.getInstallReferrer().test();
        // Runs queued main-thread work so the bind callback delivers before the caller asserts.
        ShadowLooper.idleMainLooper();
        return referrer;
    }
}
