// Stand-in for the Kotlin runtime's null checks under the name the code uses; hands on to kotlin-stdlib.
package w2;

import kotlin.jvm.internal.Intrinsics;

public final class g_2
{
    public static void e(String name, Object value)
    {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void d(String expression, Object value)
    {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(Object value)
    {
        Intrinsics.checkNotNull(value);
    }
}
