package com.cyrimex.community;

import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.utils.WebViewInstance;
import com.cyrimex.stub.server.BackendServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Robolectric's application: native libraries can't load on the host, the app talks to the
 * backend stand-in on loopback, and each test starts with the app's singletons fresh, as a new
 * process would.
 */
public class TestApp extends AppController {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        BackendServer.shared().reset();
        reset(AppInstances.class, "commonPreference");
        reset(AccountManager.class, "sInstance");
        reset(PostReadUtil.class, "sInstance");
        reset(EventBus.class, "defaultInstance");
        // ButterKnife turns clicks off until the main looper runs; a test may end before that.
        set(DebouncingOnClickListener.class, "enabled", true);
        reset(GSYVideoManager.class, "sInstance");
        reset(WebViewInstance.class, "sInstance");
        super.onCreate();
        // Fresco's native memory chunks can't load on the host; its Java-heap chunks can.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    static void reset(Class<?> type, String name) {
        set(type, name, null);
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
