package us.valtelor.down.common.utils;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    private final AppInfo appInfo = new AppInfo(RuntimeEnvironment.getApplication());

    @Test
    public void answersTheManifestsPackageAndLabel() {
        assertEquals("us.valtelor.down", appInfo.getPackageName());
        assertEquals("Down", appInfo.getAppName());
    }

    @Test
    public void emitsThePlayStoresReferrer() {
        GetInstallReferrerService.install(RuntimeEnvironment.getApplication(), "campaign");
        assertReferrer("campaign");
    }

    @Test
    public void emitsEmptyWithoutPlayStore() {
        assertReferrer("");
    }

    private void assertReferrer(String expected) {
        TestObserver<String> referrer = appInfo.getInstallReferrer().test();
        ShadowLooper.idleMainLooper();
        referrer.assertValue(expected);
    }
}
