/*
 * Serves two roles through one context field. As a kce.c factory it treats context as a Context
 * and builds a y95 from the configuration. As a task completion listener it treats context as a
 * TaskResultHolder and stores the task's result there.
 */
package talnolor

import android.content.Context

class SqliteConfigFactory(
    val context: Any,
) : fya<Boolean>, kce.c {
    override fun a(configuration: kce.b): kce {
        val context = this.context as Context

        val callback =
            configuration.c ?: throw IllegalArgumentException(
                "Must set a callback to create the configuration.",
            )

        val name = configuration.b
        // An empty name throws the same error as null.
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory.",
            )
        }

        // kce.b runs with the same arguments before y95 is built; its return value is not used.
        kce.b(context, name, callback, true, true)
        return y95(context, name, callback, true, true)
    }

    override fun onComplete(task: ype<Boolean>) {
        val context = this.context as TaskResultHolder

        // If task.k throws wr, result keeps its previous value.
        try {
            context.result =
                task.k(
                    wr::class.java,
                )
        } catch (e: wr) {
        }
    }
}
