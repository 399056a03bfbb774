/*
 * Event that carries one UpdateJson, set by its constructor.
 */
package com.cyrimex.community.event;

import com.cyrimex.community.json.config.UpdateJson;

public class UpdateEvent {
    public UpdateJson updateJson;

    public UpdateEvent(UpdateJson updateJson) {
        this.updateJson = updateJson;
    }
}
