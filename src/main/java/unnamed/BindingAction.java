package unnamed;

/** A command without a parameter. */
public interface BindingAction {
    void call();
}
