// Stand-in for the vendor's private app-base library: the Application base that keeps the app context.
package cn.xiaochuankeji.appbase;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
