package unnamed;

/** A command that takes a parameter. */
public interface BindingConsumer<T> {
    void call(T t);
}
