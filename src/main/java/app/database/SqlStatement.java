/*
 * A compiled statement that binds its arguments, then runs as an insert or an update/delete.
 */
package app.database;

public interface SqlStatement extends StatementBinder {
    long executeInsert();

    int executeUpdateDelete();
}
