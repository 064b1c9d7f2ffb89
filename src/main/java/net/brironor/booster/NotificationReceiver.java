/*
 * Starts TempStatusService each time a broadcast reaches this receiver, without passing anything
 * from the incoming intent.
 */
package net.brironor.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        Intent startTempService = new Intent(context, TempStatusService.class);
        context.startService(startTempService);
    }
}
