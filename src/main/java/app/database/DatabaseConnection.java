/*
 * Declares a database connection: transaction control, plain SQL execution with or without bound
 * arguments, compiled statements for binding typed values, and queries that return a Cursor from
 * raw SQL or from an SqlQuery.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;

public interface DatabaseConnection {
    void close();

    void endTransaction();

    void beginTransaction();

    boolean isOpen();

    List<Pair<String, String>> getAttachedDbs();

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    SqlStatement compileStatement(String sql);

    String getPath();

    boolean inTransaction();

    Cursor rawQuery(SqlQuery sqlQuery, CancellationSignal signal);

    void setTransactionSuccessful();

    Cursor query(SqlQuery sqlQuery);

    Cursor query(String sql);
}
