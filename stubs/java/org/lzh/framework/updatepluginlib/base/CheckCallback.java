/*
 * Stand-in for the UpdatePlugin library's CheckCallback (org.lzh.framework.updatepluginlib), which
 * no registry here serves; the check itself is the app's own UpdateManager.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface CheckCallback {
    void onCheckStart();

    void hasUpdate(Update update);

    void noUpdate();

    void onCheckError(Throwable t);

    void onUserCancel();

    void onCheckIgnore(Update update);
}
