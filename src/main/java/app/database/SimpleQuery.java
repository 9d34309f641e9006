package app.database;

/**
 * A query with no arguments to bind.
 */
public class SimpleQuery implements SqlQuery {
    private final String sql;

    public SimpleQuery(String sql) {
        this.sql = sql;
    }

    @Override
    public String getSql() {
        return sql;
    }

    /**
     * Binds nothing, so the SQL must hold no placeholders.
     */
    @Override
    public void bindArgs(StatementBinder binder) {
    }
}
