/*
 * Collects one-line helpers that each build and throw an exception, so callers can raise an error
 * with a composed message in a single call. It also implements a dozen Commons Lang failable
 * functional interfaces, each method delegating straight to a static method on the interface it
 * implements. None of the throwing helpers returns normally, and none reads or writes shared
 * state. The helpers that throw IOException, EOFException or FileNotFoundException declare that
 * checked type, except x, which throws an IOException through rethrow$ without declaring it.
 */
package okio;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableIntFunction;
import org.apache.commons.lang3.function.FailableIntToDoubleFunction;
import org.apache.commons.lang3.function.FailableIntToFloatFunction;
import org.apache.commons.lang3.function.FailableIntToLongFunction;
import org.apache.commons.lang3.function.FailableLongFunction;
import org.apache.commons.lang3.function.FailableLongToDoubleFunction;
import org.apache.commons.lang3.function.FailableLongToIntFunction;
import org.apache.commons.lang3.function.FailableObjDoubleConsumer;
import org.apache.commons.lang3.function.FailableObjIntConsumer;

public final class a_2 implements FailableDoubleFunction, FailableDoubleToIntFunction, FailableDoubleToLongFunction, FailableIntFunction, FailableIntToDoubleFunction, FailableIntToFloatFunction, FailableIntToLongFunction, FailableLongFunction, FailableLongToDoubleFunction, FailableLongToIntFunction, FailableObjDoubleConsumer, FailableObjIntConsumer {
    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        // The unchecked cast to the inferred type parameter lets the calling code compile as if
        // the throw were unchecked, while the JVM throws the original object unchanged.
        throw (T) th;
    }

    @Override // org.apache.commons.lang3.function.FailableObjDoubleConsumer
    public void accept(Object obj, double d) {
        FailableObjDoubleConsumer.k(obj, d);
    }

    @Override // org.apache.commons.lang3.function.FailableObjIntConsumer
    public void accept(Object obj, int i) {
        // The int comes before the object in this call, the reverse of accept's own parameter
        // order.
        FailableObjIntConsumer.b(i, obj);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleFunction
    public Object apply(double d) {
        return FailableDoubleFunction.j(d);
    }

    @Override // org.apache.commons.lang3.function.FailableIntFunction
    public Object apply(int i) {
        return FailableIntFunction.d(i);
    }

    @Override // org.apache.commons.lang3.function.FailableLongFunction
    public Object apply(long j) {
        return FailableLongFunction.h(j);
    }

    @Override // org.apache.commons.lang3.function.FailableIntToDoubleFunction
    public double applyAsDouble(int i) {
        return FailableIntToDoubleFunction.c(i);
    }

    @Override // org.apache.commons.lang3.function.FailableLongToDoubleFunction
    public double applyAsDouble(long j) {
        return FailableLongToDoubleFunction.e(j);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleToIntFunction
    public int applyAsInt(double d) {
        return FailableDoubleToIntFunction.f(d);
    }

    @Override // org.apache.commons.lang3.function.FailableLongToIntFunction
    public int applyAsInt(long j) {
        return FailableLongToIntFunction.i(j);
    }

    @Override // org.apache.commons.lang3.function.FailableIntToLongFunction
    public long applyAsLong(int i) {
        return FailableIntToLongFunction.l(i);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleToLongFunction
    public long applyAsLong(double d) {
        return FailableDoubleToLongFunction.g(d);
    }

    @Override // org.apache.commons.lang3.function.FailableIntToFloatFunction
    public float applyAsFloat(int i) {
        return FailableIntToFloatFunction.a(i);
    }

    public static void p(Object obj) {
        // AssertionError(Object) uses the object's string form as the message, and if the object
        // is a Throwable it also becomes the cause.
        throw new AssertionError(obj);
    }

    public static void m() throws EOFException {
        throw new EOFException();
    }

    public static void o(long j, Object obj) throws EOFException {
        // For limit 8 and content abc, the message reads as a literal backslash-n followed by not
        // found: limit=8 content=abc and an ellipsis; a null content prints as null.
        String str = "\\n not found: limit=" + j + " content=" + obj + "\u2026";
        throw new EOFException(str);
    }

    public static void C(String str) throws FileNotFoundException {
        throw new FileNotFoundException(str);
    }

    public static void v() {
        throw new IllegalArgumentException();
    }

    public static void n(int i, String str) {
        // The int is appended as a character, not a number: 65 adds the letter A to the message.
        throw new IllegalArgumentException(new StringBuilder(str).append((char) i).toString());
    }

    public static void u(StringBuilder sb, int i) {
        // Unlike n, this appends the int in decimal, and it changes the caller's builder in place
        // before the throw.
        sb.append(i);
        String sb2 = sb.toString();
        throw new IllegalArgumentException(sb2.toString());
    }

    public static void B(String str, Object obj) {
        // StringBuilder.append(Object) writes null as the text null, so a null detail still yields
        // a message.
        String str2 = new StringBuilder(str).append(obj).toString();
        throw new IllegalArgumentException(str2.toString());
    }

    public static void y(String str, Object obj) {
        String str2 = new StringBuilder(str).append(obj).toString();
        throw new IllegalArgumentException(str2);
    }

    public static void z(String str, Object obj, Object obj2, Object obj3) {
        String str2 = new StringBuilder(str).append(obj).append(obj2).append(obj3).toString();
        throw new IllegalArgumentException(str2.toString());
    }

    public static void w(Object obj) {
        // Calls toString on the argument itself, so a null argument throws NullPointerException
        // instead of IllegalArgumentException.
        throw new IllegalArgumentException(obj.toString());
    }

    public static void A(String str) {
        throw new IllegalStateException(str);
    }

    public static void x(String str) {
        try {
            // The try block exists so the IOException can be caught as a Throwable and passed to
            // rethrow$, which lets this method omit a throws clause.
            throw new IOException(str);
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public static void D(String str, Object obj) throws IOException {
        str = new StringBuilder(str).append(obj).toString();
        throw new IOException(str);
    }

    public static void q(Object obj, Object obj2) throws IOException {
        // Concatenation renders each argument with String.valueOf, so two null arguments give the
        // message nullnull.
        throw new IOException("" + obj + obj2);
    }

    public static void t(String str, Object obj, Object obj2, Object obj3) throws IOException {
        str = new StringBuilder(str).append(obj).append(obj2).append(obj3).toString();
        throw new IOException(str);
    }

    public static void s(String str, Object obj) {
        str = new StringBuilder(str).append(obj).toString();
        throw new NumberFormatException(str);
    }

    public static void r(String str) {
        throw new UnsupportedOperationException(str);
    }
}
