// Stand-in for the Kotlin runtime's mapOf(pairs...) under the name the code uses.
package n2;

import java.util.LinkedHashMap;
import java.util.Map;

import m2.b_2;

public final class u_2
{
    public static Map<Object, Object> w(b_2... pairs)
    {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (b_2 pair : pairs)
        {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
