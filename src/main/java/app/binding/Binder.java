package app.binding;

/**
 * Binds a value of type T; the type bound of {@link TypeBinding}'s binder parameter.
 */
public interface Binder<T> {
}
