/*
 * Builds content Uris for the app's provider. Both base Uris are read from ProviderUris once, when
 * BackupUris is created. Each UriBuilder from newBuilder picks one of them by its backup flag,
 * appends path and then subPath as segments, and adds a backup query parameter only when a type
 * other than UNDEFINED is set.
 */
package app.data;

import android.content.Context;
import android.net.Uri;

import app.backup.Backup;

/**
 * Content Provider Uris
 */
class BackupUris {
    private final Uri contentUri;
    private final Uri backupUri;
    private Context context;

    public BackupUris(Context context) {
        this.context = context;

        contentUri = ProviderUris.getContentUri(context);
        backupUri = ProviderUris.getBackupUri(context);

    }

    public UriBuilder newBuilder() {
        return new UriBuilder(context);
    }

    /**
     * Fluent builder: each setter returns this so calls can be chained, and build can be called
     * again after further changes. Creating one replaces the outer context with its application
     * context.
     */
    public final class UriBuilder {

        private String path;
        private String subPath;
        private Backup.Type type = Backup.Type.UNDEFINED;
        private boolean backup;

        public UriBuilder(Context context) {
            BackupUris.this.context = context.getApplicationContext();
        }

        public Uri build() {
            Uri.Builder uriBuilder = backup ? backupUri.buildUpon() : contentUri.buildUpon();
            if (path != null) {
                uriBuilder.appendPath(path);
            }
            if (subPath != null) {
                uriBuilder.appendPath(subPath);
            }
            // UNDEFINED adds no parameter, USER adds backup=true, and any other type adds
            // backup=false.
            if (type != Backup.Type.UNDEFINED) { // default
                uriBuilder.appendQueryParameter("backup", Backup.Type.USER.equals(type) ? "true" : "false");
            }
            return uriBuilder.build();
        }

        public UriBuilder setBackup(boolean backup) {
            this.backup = backup;
            return this;
        }

        public UriBuilder setSubPath(String subPath) {
            this.subPath = subPath;
            return this;
        }

        public UriBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public UriBuilder setType(Backup.Type type) {
            this.type = type;
            return this;
        }
    }
}
