/*
 * Provides a small optional-value type and two function interfaces. Option's shared methods, map
 * and getOrElse, branch on isDefined and call get only when it is true, so None's throwing get is
 * not reached through them. Some holds the value, and None is a single shared instance cast to
 * whatever element type is asked for.
 */
package mobi.velvarel.utils;

/**
 * Functional helpers: an Option type and function interfaces.
 */
public final class F {

    private F() {
    }

    public interface Function0<R> {
        R apply();
    }

    public interface Function<A, R> {
        R apply(A a);
    }

    public static <T> Some<T> Some(T value) {
        return Option.Some(value);
    }

    /**
     * An optional value: either a Some holding a value or a None.
     */
    public static abstract class Option<T> {

        public abstract boolean isDefined();

        public abstract T get();

        public <R> Option<R> map(Function<T, R> function) {
            // If the function returns null, the result is still a Some holding null; only
            // ofNullable turns null into None.
            return isDefined() ? Option.<R>Some(function.apply(get())) : Option.<R>None();
        }

        public T getOrElse(T other) {
            return isDefined() ? get() : other;
        }

        public T getOrElse(Function0<T> other) {
            // The supplier runs only when the option is empty, unlike the overload above, where
            // the caller computes the fallback before the call.
            return isDefined() ? get() : other.apply();
        }

        public static <T> Option<T> ofNullable(T value) {
            return value == null ? Option.<T>None() : Some(value);
        }

        @SuppressWarnings("unchecked")
        public static <T> Option<T> None() {
            // The unchecked cast holds because None stores no value of T, so one instance can
            // serve every type.
            return (Option<T>) None.INSTANCE;
        }

        public static <T> Some<T> Some(T value) {
            return new Some<T>(value);
        }
    }

    public static final class Some<T> extends Option<T> {
        private final T mValue;

        private Some(T value) {
            mValue = value;
        }

        @Override
        public boolean isDefined() {
            return true;
        }

        @Override
        public T get() {
            return mValue;
        }
    }

    public static final class None<T> extends Option<T> {
        private static final None<Object> INSTANCE = new None<Object>();

        private None() {
        }

        @Override
        public boolean isDefined() {
            return false;
        }

        @Override
        public T get() {
            throw new IllegalStateException("No value present");
        }
    }
}
