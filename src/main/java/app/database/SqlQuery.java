package app.database;

/**
 * A query's SQL and the typed values it binds into its program.
 */
public interface SqlQuery {
    /**
     * The text only. Argument values reach the program through bindArgs.
     */
    String getSql();

    void bindArgs(StatementBinder binder);
}
