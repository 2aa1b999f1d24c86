// Stand-in for JPush's JPushInterface: keeps the alias and tags in the "jpush" preferences and reports success (code 0) on the main thread; no push arrives here.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        final Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<>(tags);
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias)
                .putStringSet("tags", kept)
                .apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, kept));
        }
    }
}
