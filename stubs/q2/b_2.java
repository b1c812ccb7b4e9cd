// Stand-in for the Kotlin runtime's base of a suspended call's continuation, under the name the code uses.
package q2;

public abstract class b_2
{
    public final b_2 completion;

    public b_2(b_2 completion)
    {
        this.completion = completion;
    }

    /** Resumes the suspended body with result; returns its result, or the suspended marker. */
    public abstract Object h(Object result);
}
