package app.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlUtils {


    /**
     * Empty or null parts are dropped. For example, "a=?" and "b=?" give "(a=?) AND (b=?)", and
     * the parentheses stop an OR inside either part from binding across the AND.
     */
    public static String appendSelection(String selection, String newSelection) {
        if (TextUtils.isEmpty(selection)) return newSelection;
        else if (TextUtils.isEmpty(newSelection)) return selection;

        return "(" + selection + ") AND (" + newSelection + ")";
    }

    /**
     * @param args original arguments (nullable)
     * @param add  arguments to be added
     * @return the final arguments.
     */
    public static String[] concatArgs(String[] args, List<String> add) {
        // A null list returns args unchanged, which may itself be null.
        if (add == null) return args;
        final String[] arr;
        if (args != null) {
            // Arrays.asList is fixed-size, so it is copied before appending. The original args
            // stay first so they still line up with the placeholders of the original selection.
            final List<String> list = new ArrayList<>(Arrays.asList(args));
            list.addAll(add);
            arr = list.toArray(new String[list.size()]);
        } else {
            arr = add.toArray(new String[add.size()]);
        }
        return arr;
    }

    public static String[] concatArgArrays(String[] args, String[] add) {
        if (add == null) return args;
        return concatArgs(args, Arrays.asList(add));
    }

    /**
     * Inserts the values when no row matches the selection, otherwise updates the matching rows
     * without the excluded keys.
     *
     * @return 1 after an insert, 0 after an update, -1 on failure
     */
    public static int upsert(SQLiteDatabase db, String table, String selection, String[] selectionArgs, ContentValues cv, String[] excludeOnUpdate) {
        if (db == null) return -1;
        // The matching row count alone decides between insert and update; the excluded keys apply
        // only to the update path.
        if (DatabaseUtils.queryNumEntries(db, table, selection, selectionArgs) == 0) {
            if (db.insert(table, null, cv) == -1) return -1;
            return 1;
        }
        if (excludeOnUpdate != null) {
            for (String key : excludeOnUpdate) {
                // This removes keys from the caller's ContentValues, so the caller sees them gone
                // afterwards.
                cv.remove(key);
            }
        }
        // The count of updated rows is not checked; 0 is returned even when no row changed.
        db.update(table, cv, selection, selectionArgs);
        return 0;
    }
}
