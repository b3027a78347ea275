// Stand-in for the JPush SDK: the push receiver the manifest declares; it logs what arrives.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("JPushMessageReceiver", "received " + intent.getAction());
    }
}
