// Stand-in for the Flutter engine's method channel: only the types the code names. The engine is a host program.
package io.flutter.plugin.common;

public final class MethodChannel
{
    public interface Result
    {
        void success(Object result);
    }
}
