package com.talvonex.hry.dao;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so one can reach the others (notifyData) or be found by class.
 */
public class GUIConcrete {
    private static final List<GUIObserver> OBSERVERS = new ArrayList<>();

    public static synchronized void addObserver(GUIObserver observer) {
        if (!OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    /** Removes the screens of class cls that are destroyed (a screen is while its onDestroy runs). */
    public static synchronized void removeObserver(Class cls) {
        for (int i = OBSERVERS.size() - 1; i >= 0; i--) {
            if (OBSERVERS.get(i).getClass() == cls && ((Activity) OBSERVERS.get(i)).isDestroyed()) {
                OBSERVERS.remove(i);
            }
        }
    }

    public static synchronized GUIObserver getObserver(Class cls) {
        for (GUIObserver observer : OBSERVERS) {
            if (observer.getClass() == cls) {
                return observer;
            }
        }
        return null;
    }

    public static void notifyData(Object data) {
        List<GUIObserver> copy;
        synchronized (GUIConcrete.class) {
            copy = new ArrayList<>(OBSERVERS);
        }
        for (GUIObserver observer : copy) {
            observer.OnDataUpdate(data);
        }
    }
}
