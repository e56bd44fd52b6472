package popularize.android.ys.com.code;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.concurrent.Executor;

/**
 * Robolectric connects every bindService, naming no component, even for a service that no manifest
 * declares; Android answers such a bindService with false. The UMeng push SDK binds its own services
 * (this manifest does not declare them: there is no manifest merging here) and cannot take the null
 * name. Set in robolectric.properties for all tests.
 */
@Implements(Instrumentation.class)
public class UndeclaredServicesShadow extends ShadowInstrumentation {

    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return declared(intent) && super.bindService(intent, connection, flags);
    }

    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        return declared(intent) && super.bindService(intent, flags, executor, connection);
    }

    private static boolean declared(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0) != null;
    }
}
