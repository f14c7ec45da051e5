package talnolor;

public interface FlowProvider {
    <T> Flow<T> subscribe(Scope scope, TypeToken<T> typeToken);
}
