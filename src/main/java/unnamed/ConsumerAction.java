package unnamed;

import io.reactivex.functions.Consumer;

/** An Rx consumer written as an anonymous class by the view models. */
public abstract class ConsumerAction<T> implements Consumer<T> {
    @Override
    public abstract void accept(T t) throws Exception;
}
