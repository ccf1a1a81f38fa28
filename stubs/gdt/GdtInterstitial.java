// Stand-in for the GDT ad network's interstitial ads, served by no registry: it logs the app
// and the slot whose ad it is asked to show.
package gdt;

import android.app.Activity;
import android.util.Log;

public class GdtInterstitial {

    public static void show(Activity activity, String appId, String slotId) {
        Log.i("GdtInterstitial", "show app=" + appId + " slot=" + slotId);
    }
}
