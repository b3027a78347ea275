/*
 * Contract a screen implements so GUIConcrete.notifyData can pass it data.
 */
package com.talvonex.hry.dao;

public interface GUIObserver {
    void OnDataUpdate(Object data);

    void notifyData(Object object);
}
