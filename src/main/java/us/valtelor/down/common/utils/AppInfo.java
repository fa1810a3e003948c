/*
 * Exposes the app's package name and label from an Android Context, and reads the Play install
 * referrer asynchronously as an RxJava Single. Each subscription builds and connects its own
 * InstallReferrerClient. When setup reports OK, the referrer string is emitted; any other response
 * emits an empty string. The connection is then closed, and a RemoteException while reading
 * becomes an error. The last two methods return fixed strings.
 */
package us.valtelor.down.common.utils;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import io.reactivex.Single;

public class AppInfo {
    private Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppName() {
        // The label is resolved through the package manager, so it reflects the manifest's label,
        // which may be a localized resource.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public Single<String> getInstallReferrer() {
        return Single.create(e -> {
            final InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(context).build();
            mReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(@InstallReferrerResponse int responseCode) {
                    try {
                        switch (responseCode) {
                            case InstallReferrerResponse.OK:
                                ReferrerDetails response = mReferrerClient.getInstallReferrer();
                                e.onSuccess(response.getInstallReferrer());
                                break;
                            default:
                                // Codes such as service unavailable still complete successfully,
                                // so subscribers never see these as errors.
                                e.onSuccess("");
                        }
                        // Closes the client once the result has been emitted for this
                        // subscription.
                        mReferrerClient.endConnection();
                    } catch (RemoteException ex) {
                        e.onError(ex);
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        });
    }

    public String getReferrerSourceId() {
        return "facebook";
    }

    public String getSDKVersion() {
        return "1.0.6";
    }
}
