package talnolor;

/** A value for one consumer: whoever handles it sets {@link #content} to null. */
public class Event<T> {

    public static final Event<Object> Empty = new Event<>(null);

    public T content;

    public Event(T content) {
        this.content = content;
    }

    public boolean hasContent() {
        return content != null;
    }
}
