// Stand-in for the Kotlin runtime's waiter of a suspended call, under the name the code uses: g(value) resumes
// the suspended body and hands a finished result on to its completion.
package o2;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import q2.b_2;

public final class k_2
{
    private final b_2 continuation;

    public k_2(b_2 continuation)
    {
        this.continuation = continuation;
    }

    public void g(Object value)
    {
        Object result = continuation.h(value);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED() && continuation.completion != null)
        {
            continuation.completion.h(result);
        }
    }
}
