/*
 * Holds the suspended state of migrate on SQLiteToStorageMigration: the label, the migration
 * object, a Cursor kept across the suspension and the delivered result. invokeSuspend stores the
 * result, sets the sign bit of label and re-enters migrate with this object.
 */
package talnolor;

import android.database.Cursor;

@DebugMetadata(c = "de.rendavia.mticket.database.migration.SQLiteToStorageMigration", f = "SQLiteToStorageMigration.kt", l = {29}, m = "migrate")
public final class MigrationContinuation extends ContinuationImpl {
    public Cursor cursor;
    public int label;
    public SQLiteToStorageMigration migration;
    public Object result;
    public final SQLiteToStorageMigration this$0;

    public MigrationContinuation(SQLiteToStorageMigration owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.migrate(this);
    }
}
