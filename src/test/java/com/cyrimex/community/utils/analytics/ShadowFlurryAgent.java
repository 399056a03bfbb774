package com.cyrimex.community.utils.analytics;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records what reaches Flurry. */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {
    static final List<Object[]> events = new ArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
        events.add(new Object[]{name, params});
        return null;
    }
}
