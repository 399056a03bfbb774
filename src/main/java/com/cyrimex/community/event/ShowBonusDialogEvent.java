/*
 * Event that carries a type. The second constructor also sets a file and a scheme; the first
 * leaves both null.
 */
package com.cyrimex.community.event;

import java.io.File;

public class ShowBonusDialogEvent {
    public int type;
    public File file;
    public String scheme;

    public ShowBonusDialogEvent(int type) {
        this.type = type;
    }

    public ShowBonusDialogEvent(int type, File file, String scheme) {
        this.type = type;
        this.file = file;
        this.scheme = scheme;
    }
}
