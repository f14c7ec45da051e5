/*
 * Binds message lists to a CustomListView. setupListAdapter installs a MessageAdapter built from a
 * named mapping, along with an item click listener. updateMessages casts the view's adapter to
 * MessageAdapter, so it must be called after setupListAdapter; it then refreshes the list and
 * shows the view only when it has items. ObserverAdapter turns a plain function into an Observer.
 */
package talnolor

import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.ViewUtils
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

object MessageListBinder {
    
    @JvmStatic
    fun setupListAdapter(target: CustomListView, mappingName: String) {
        val context = target.context
        // Creates the shared loader on first use and stores it in MessageMappingLoader.instance so
        // that later calls reuse it.
        val loader = MessageMappingLoader.instance ?: MessageMappingLoader(target.context).let {
            MessageMappingLoader.instance = it
            it
        }
        val messageMapping = loader.getContainer(mappingName)
        target.setAdapter(MessageAdapter(context, messageMapping, null, false, 24, 0))
        
        target.setOnItemClickListener(MessageItemClickListener(target.context))
    }
    
    @JvmStatic
    fun updateMessages(target: CustomListView, messages: Locatable) {
        (target.adapter as MessageAdapter).setMessages(messages)
        target.adapter.notifyDataSetChanged()
        ViewUtils.setVisible(target, target.adapter.getCount() > 0)
    }
    
    class ObserverAdapter(private val func: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(o: Any?) {
            func(o)
        }
        
        /**
         * Equality and hashing both use the wrapped function, so two adapters around the same
         * function count as the same observer.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> &&
                    other is FunctionAdapter &&
                    getFunctionDelegate() == other.getFunctionDelegate()
        }
        
        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
        
        override fun getFunctionDelegate(): Function<*> {
            return func
        }
    }
}
