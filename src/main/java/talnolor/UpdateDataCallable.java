/*
 * Runs one prepared update from DataDao inside a transaction: binds data, the icon flag as 1 or 0,
 * and the id to parameters 1 to 3, executes it, and releases the statement back to DataDao
 * afterwards.
 */
package talnolor;

import java.util.concurrent.Callable;

public final class UpdateDataCallable implements Callable {
    final DataDao this$0;
    final String val$data;
    final boolean val$hasIcon;
    final long val$id;

    public UpdateDataCallable(DataDao dao, String data, boolean hasIcon, long id) {
        this$0 = dao;
        val$data = data;
        val$hasIcon = hasIcon;
        val$id = id;
    }

    @Override
    public final Object call() {
        SqlStatement statement = DataDao.updateStatement(this$0).acquire();
        statement.bindString(1, val$data);
        statement.bindLong(2, (long) (val$hasIcon ? 1 : 0));
        statement.bindLong(3, val$id);
        UnitValue unit;
        try {
            // The update is marked successful only after it runs, and endTransaction sits in a
            // finally, so an exception leaves the transaction unmarked; the outer finally releases
            // the statement even if beginTransaction throws.
            DataDao.database(this$0).beginTransaction();
            try {
                statement.executeUpdateDelete();
                DataDao.database(this$0).setTransactionSuccessful();
                unit = UnitValue.INSTANCE;
            } finally {
                DataDao.database(this$0).endTransaction();
            }
        } finally {
            DataDao.updateStatement(this$0).release(statement);
        }
        return unit;
    }
}
