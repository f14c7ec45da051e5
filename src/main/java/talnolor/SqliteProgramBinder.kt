/*
 * Adapts an Android SQLiteProgram to BindableStatement by forwarding each bind and the close call
 * unchanged to the wrapped program. Because the methods are final, subclasses cannot alter the
 * forwarding.
 */
package talnolor

import android.database.sqlite.SQLiteProgram

open class SqliteProgramBinder(
    val delegate: SQLiteProgram
) : BindableStatement {
    /**
     * Indices are passed through as given, so they follow SQLite's 1-based parameter numbering.
     */
    final override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    final override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    final override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    final override fun close() {
        delegate.close()
    }

    final override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    final override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

}
