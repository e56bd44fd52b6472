package com.pgyersdk.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.update.javabean.AppBean;

import java.io.InputStream;
import java.util.Properties;

import popularize.android.ys.com.code.MyApplication;

/**
 * Stand-in for the Pgyer SDK's PgyUpdateManager (not the real SDK; it asks no Pgyer server).
 * Builder.register() reads the latest release published in release.properties (a classpath
 * resource next to this class: versionCode, versionName, downloadURL), compares its versionCode
 * with the installed one (PackageManager, for the app context taken from
 * MyApplication.getIntance(), since the Builder is given no Context), and answers
 * onUpdateAvailable(AppBean) or onNoUpdateAvailable() on the main thread; a missing or bad
 * resource answers checkUpdateFailed. The stand-in has no download screen of its own (the app
 * opens the download URL itself), so forced / retry / delete-old-apk are accepted and not used.
 */
public class PgyUpdateManager {

    public static class Builder {
        private UpdateManagerListener listener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        public void register() {
            Runnable answer;
            try {
                Context context = MyApplication.getIntance();
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                Properties release = new Properties();
                InputStream in = PgyUpdateManager.class.getResourceAsStream("release.properties");
                try {
                    release.load(in);
                } finally {
                    in.close();
                }
                int latest = Integer.parseInt(release.getProperty("versionCode").trim());
                if (latest > installed) {
                    final AppBean appBean = new AppBean(release.getProperty("versionName"), release.getProperty("downloadURL"));
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdateAvailable(appBean);
                        }
                    };
                } else {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onNoUpdateAvailable();
                        }
                    };
                }
            } catch (final Exception e) {
                answer = new Runnable() {
                    @Override
                    public void run() {
                        listener.checkUpdateFailed(e);
                    }
                };
            }
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
