/*
 * A reusable Room statement that deletes every row of the htaccess table each time it is executed.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HtaccessDeleteQuery extends SharedSQLiteStatement {

    public HtaccessDeleteQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM htaccess";
    }
}
