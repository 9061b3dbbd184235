/*
 * Implements the constraintlayout Interpolator by sending each input through one of seven static
 * Transition functions, chosen by an int fixed at construction. The class also collects static
 * helpers. Some build an exception message by joining their arguments with no separators and throw
 * it; the others perform unchecked casts to Android credential and back-dispatcher types. None of
 * the helpers reads or changes kind or any other state.
 */
package app.util;

import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialResponse;
import android.credentials.GetCredentialResponse;
import android.window.OnBackInvokedDispatcher;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import java.util.ConcurrentModificationException;

/**
 * Class: TransitionEasing
 * <p>
 * Interpolator that applies one of the {@link Transition} curves, chosen by kind.
 * Also holds shared cast and throw helpers.
 */
public final class TransitionEasing implements Interpolator {

    /**
     * Selects which {@link Transition} curve is applied.
     */
    public final int kind;

    /**
     * Primary class constructor.
     *
     * @param kind Selects which {@link Transition} curve is applied.
     */
    public TransitionEasing(final int kind) {
        // Any int is accepted. Values without a matching arm are not rejected and fall to the
        // default curve.
        this.kind = kind;
    }

    /**
     * Maps the input through the curve selected by {@link #kind}.
     *
     * @return The interpolated value.
     */
    @Override
    public float getInterpolation(final float value) {
        // The explicit arms are 5 through 10 only, so kind 5 maps to Transition.a and kind 10 to
        // Transition.g.
        return switch (this.kind) {
            case 8 -> Transition.e(value);
            case 5 -> Transition.a(value);
            case 9 -> Transition.c(value);
            case 6 -> Transition.h(value);
            case 10 -> Transition.g(value);
            case 7 -> Transition.f(value);
            // Every other kind, including 0 to 4 and any negative value, uses Transition.b.
            default -> Transition.b(value);
        };
    }

    /**
     * Declared void but never returns normally. The message is the format string followed directly
     * by the value and the caller, so "bad " with 2.5 and "X" gives "bad 2.5X".
     */
    public static void throwFormattedIllegalArgument(float illegalValue, String format, Object expectedCaller) {
        throw new IllegalArgumentException(format + illegalValue + expectedCaller);
    }

    public static void throwIllegalArgumentWithDetail(String detailPrefix, Object producerName, Object caller) {
        throw new IllegalArgumentException(detailPrefix + producerName + caller);
    }

    /**
     * The message order differs from the parameter order: format comes first, then callerField,
     * index, lastProducedIndex and producerName.
     */
    public static void throwIllegalArgumentWithValues(Object callerField, String format, Object index, Object lastProducedIndex, Object producerName) {
        throw new IllegalArgumentException(format + callerField + index + lastProducedIndex + producerName);
    }

    /**
     * Concatenation puts lastProducedIndex before index, so format "i" with index 5,
     * lastProducedIndex 3 and size 2 yields "i352". The pieces have no separators between them.
     */
    public static void throwIndexOutOfBounds(Object index, String format, int lastProducedIndex, int size) {
        throw new IndexOutOfBoundsException(format + lastProducedIndex + index + size);
    }

    public static void throwArithmetic(String message) {
        throw new ArithmeticException(message);
    }

    /**
     * An unchecked cast. A null argument passes through as null, while an object of another type
     * throws ClassCastException.
     */
    public static OnBackInvokedDispatcher asOnBackInvokedDispatcher(Object object) {
        return (OnBackInvokedDispatcher) object;
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * The message holds only the argument's String.valueOf text, which is "null" for a null
     * argument.
     */
    public static void throwIllegalArgument(Object arrayLength) {
        throw new IllegalArgumentException(String.valueOf(arrayLength));
    }

    /**
     * Like the other cast helpers, this one throws ClassCastException for an object of the wrong
     * type and returns null unchanged.
     */
    public static CreateCredentialException asCreateCredentialException(Object managerCall) {
        return (CreateCredentialException) managerCall;
    }

    public static CreateCredentialResponse asCreateCredentialResponse(Object get) {
        return (CreateCredentialResponse) get;
    }

    public static GetCredentialResponse asGetCredentialResponse(Object get) {
        return (GetCredentialResponse) get;
    }

}
