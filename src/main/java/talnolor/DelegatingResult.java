package talnolor;

public abstract class DelegatingResult<T> extends svf<T> {

    /**
     * Subclasses return the instance that this result delegates to.
     */
    public abstract svf<T> delegate();

}
