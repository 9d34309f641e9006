/*
 * Builds content Uris under an authority made of the app's package name plus ".provider"; the
 * backup Uri appends a "backup" path segment to it.
 */
package app.data;

import android.content.Context;
import android.net.Uri;

/**
 * Content Uris of this app's own authority.
 */
final class ProviderUris {
    static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".provider");
    }

    static Uri getBackupUri(Context context) {
        return Uri.withAppendedPath(getContentUri(context), "backup");
    }
}
