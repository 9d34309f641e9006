/*
 * Binds typed values into a compiled program by parameter index, and releases it with close.
 */
package app.database;

public interface StatementBinder {
    void close();

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);
}
